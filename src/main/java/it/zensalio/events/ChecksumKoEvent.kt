/*
 * Keeps one non-null Bundle from the constructor, exposed both directly as bundle and through
 * data.
 */
package it.zensalio.events

import android.os.Bundle

class ChecksumKoEvent(val bundle: Bundle) {
    val data: Bundle get() = bundle
}
