/*
 * Holds one Bundle; bundle, data and extras all return that same object, so any of the three reads
 * identical contents.
 */
package it.zensalio.events

import android.os.Bundle

class MachineTimeoutEvent(val bundle: Bundle) {
    val data: Bundle get() = bundle
    val extras: Bundle get() = bundle
}
