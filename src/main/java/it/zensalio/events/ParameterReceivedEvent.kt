/*
 * Wraps one non-null Bundle from the constructor, readable both as bundle and through data.
 */
package it.zensalio.events

import android.os.Bundle

class ParameterReceivedEvent(val bundle: Bundle) {
    val data: Bundle get() = bundle
}
