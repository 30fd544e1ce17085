/*
 * Holds one Bundle fixed at construction, with data as a plain read-through getter over it.
 */
package it.zensalio.events

import android.os.Bundle

class ProfilesNamesReceivedEvent(val bundle: Bundle) {
    val data: Bundle get() = bundle
}
