/*
 * Lists the device section's tabs, each with the text key set on its tab and the drawables for its
 * unselected and selected states. Declaration order sets each tab's index and pager position.
 */
package it.zensalio.scenes.tabs.device

import androidx.annotation.DrawableRes
import it.zensalio.R

enum class DeviceTab(val nameID: String,
                     @param:DrawableRes val iconUnselected: Int,
                     @param:DrawableRes val iconSelected: Int) {

    STATUS("TAB3_SUBSECTION1",
        R.drawable.machine_status_unselected,
        R.drawable.machine_status_selected),

    MANUALS("TAB3_SUBSECTION2",
        R.drawable.manuals_unselected,
        R.drawable.manuals_selected),

    SETTINGS("TAB3_SUBSECTION3",
        R.drawable.machine_settings_unselected,
        R.drawable.machine_settings_selected

    )


}
