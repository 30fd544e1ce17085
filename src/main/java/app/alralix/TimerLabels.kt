/*
 * Picks the translation key for a timer-off option, choosing the table by whether the current
 * machine connects over Wi-Fi.
 */
package app.alralix

import analytics2.MachineManager
import app.coffee.isWifiType

fun timerOffLabel(index: Int): String {
    val wifi = isWifiType(MachineManager.getInstance().connectionType)
    return if (wifi) when (index) {
        1 -> "VIEW_F251_LABEL_TIMER_OFF_1"
        2 -> "VIEW_F251_LABEL_TIMER_OFF_2"
        // On Wi-Fi machines the third option uses the fourth label
        3 -> "VIEW_F251_LABEL_TIMER_OFF_4"
        else -> "VIEW_F251_LABEL_TIMER_OFF_0"
    } else when (index) {
        // Here 1 to 4 map straight through; on Wi-Fi, index 4 falls to else and gets the 0 label.
        1 -> "VIEW_F251_LABEL_TIMER_OFF_1"
        2 -> "VIEW_F251_LABEL_TIMER_OFF_2"
        3 -> "VIEW_F251_LABEL_TIMER_OFF_3"
        4 -> "VIEW_F251_LABEL_TIMER_OFF_4"
        else -> "VIEW_F251_LABEL_TIMER_OFF_0"
    }
}
