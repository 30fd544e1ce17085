/*
 * Holds one Bundle; data returns that stored bundle itself rather than a copy.
 */
package it.zensalio.events

import android.os.Bundle

class SetMachineTimeEvent(val bundle: Bundle) {
    val data: Bundle get() = bundle
}
