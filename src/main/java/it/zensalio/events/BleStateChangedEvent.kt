/*
 * Stores a single Bundle; data is a computed getter that returns the stored bundle each time.
 */
package it.zensalio.events

import android.os.Bundle

class BleStateChangedEvent(val bundle: Bundle) {
    val data: Bundle get() = bundle
}
