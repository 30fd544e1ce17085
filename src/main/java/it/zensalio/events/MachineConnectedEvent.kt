/*
 * Holds a Bundle fixed at creation, reachable through two read-only properties that return the
 * same object.
 */
package it.zensalio.events

import android.os.Bundle

class MachineConnectedEvent(val bundle: Bundle) {
    val data: Bundle get() = bundle
}
