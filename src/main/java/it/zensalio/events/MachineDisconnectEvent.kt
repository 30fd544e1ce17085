/*
 * Stores one Bundle; the data property returns that stored instance rather than building a new
 * one.
 */
package it.zensalio.events

import android.os.Bundle

class MachineDisconnectEvent(val bundle: Bundle) {
    val data: Bundle get() = bundle
}
