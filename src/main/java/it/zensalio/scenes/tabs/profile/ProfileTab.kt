/*
 * Declares the four profile sub-tabs, each with its label key and its unselected and selected
 * icons.
 */
package it.zensalio.scenes.tabs.profile

import it.zensalio.R

/**
 * Declaration order sets both tab index and pager position: PROFILES is 0, SUPPORT is 3.
 */
enum class ProfileTab(val nameID:String, val iconUnselected: Int, val iconSelected: Int) {
    PROFILES("TAB4_SUBSECTION1", R.drawable.profiles_unselected, R.drawable.profiles_selected),
    ACCOUNT("TAB4_SUBSECTION2", R.drawable.account_unselected, R.drawable.account_selected),
    APPSETTINGS("TAB4_SUBSECTION3", R.drawable.appsettings_unselected, R.drawable.appsettings_selected),
    SUPPORT("TAB4_SUBSECTION4", R.drawable.support_unselected, R.drawable.support_selected)
}
