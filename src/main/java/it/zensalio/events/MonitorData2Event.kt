/*
 * Stores a var Bundle named extras; data has no backing field and returns the current extras each
 * time.
 */
package it.zensalio.events

import android.os.Bundle

class MonitorData2Event
constructor(var extras: Bundle) {
    val data: Bundle get() = extras
}
