/*
 * Process-wide mutable slots for the current SelsariaClient, which is null until set, and for a
 * selected name.
 */
package app.setup

import selsaria.espressif.SelsariaClient

object DeviceSessionHolder {
    var current: SelsariaClient? = null
    var selectedName: String = ""
}
