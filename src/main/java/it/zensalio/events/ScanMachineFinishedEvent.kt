/*
 * Wraps a non-null Bundle from the constructor, readable through bundle or through data.
 */
package it.zensalio.events

import android.os.Bundle

class ScanMachineFinishedEvent(val bundle: Bundle) {
    val data: Bundle get() = bundle
}
