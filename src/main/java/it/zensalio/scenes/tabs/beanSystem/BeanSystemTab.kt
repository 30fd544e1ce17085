/*
 * Each bean-section tab carries a label string, which is set as the tab text as-is, and icons for
 * the unselected and selected states; COFFEE_CLUB reuses ABOUT_COFFEE's icons.
 */
package it.zensalio.scenes.tabs.beanSystem

import it.zensalio.R

enum class BeanSystemTab(val nameID: String, val iconUnselected: Int, val iconSelected: Int) {
    BEAN("TAB2_SUBSECTION1", R.drawable.bean_system_unselected, R.drawable.bean_system_selected),
    ABOUT_COFFEE("TAB2_SUBSECTION2", R.drawable.about_coffee_unselected, R.drawable.ic_about_coffee_selected),
    COFFEE_CLUB("TAB2_SUBSECTION3", R.drawable.about_coffee_unselected, R.drawable.ic_about_coffee_selected)
}
