/*
 * Holds one Bundle; the data getter returns that same stored object, so bundle and data are
 * interchangeable.
 */
package it.zensalio.events

import android.os.Bundle

class BeanSystemReceivedEvent(val bundle: Bundle) {
    val data: Bundle get() = bundle
}
