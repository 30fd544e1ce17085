/*
 * Defines the four main tabs, each pairing the drawable used when the tab is unselected with the
 * one used when it is selected.
 */
package it.zensalio.scenes.tabs

import androidx.annotation.DrawableRes
import it.zensalio.R

enum class MainTab(@DrawableRes val iconUnselected: Int, @DrawableRes val iconSelected: Int) {
    HOME(R.drawable.tab_1_unselected, R.drawable.tab_1_selected),
    BEAN(R.drawable.tab_2_unselected, R.drawable.tab_2_selected),
    ABOUT_COFFEE(R.drawable.tab_about_coffee_unselected, R.drawable.tab_about_coffee_selected),
    DEVICE(R.drawable.tab_3_unselected, R.drawable.tab_3_selected)
}
