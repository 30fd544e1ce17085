package it.zensalio.events

import android.os.Bundle

/** Posted when the GATT link to a scanned machine is up; the bundle names the machine address. */
class ScanMachineConnectedEvent(val bundle: Bundle) {
    val data: Bundle get() = bundle
}
