/*
 * Keeps a mutable extras Bundle; data is a getter over extras, so the two always give the same
 * object.
 */
package it.zensalio.events

import android.os.Bundle

class MonitorData1Event
constructor(var extras: Bundle) {
    val data: Bundle get() = extras
}
