/*
 * Lists the two beverage tabs in display order, each with label text and unselected and selected
 * icon drawables.
 */
package it.zensalio.scenes.tabs.beverage

import it.zensalio.R

enum class BeverageTab(val nameID: String, val iconUnselected: Int, val iconSelected: Int) {
    BEVERAGE("TAB1_SUBSECTION1", R.drawable.home_beverages_unselected, R.drawable.home_beverages_selected),
    BEAN("TAB1_SUBSECTION2", R.drawable.home_create_unselected, R.drawable.home_create_selected)
}
