package app.setup

import bleclient.GattClient

/**
 * Process-wide holder for the active GATT client. It is null when no session is set.
 */
object DeviceSessionHolder {
    var current: GattClient? = null
    var selectedName: String = ""
}
