/*
 * Holds a reassignable Bundle. data reads extras on each access, so assigning a new bundle to
 * extras changes what data returns.
 */
package it.zensalio.events

import android.os.Bundle

class MonitorData0Event
constructor(var extras: Bundle) {
    val data: Bundle get() = extras
}
