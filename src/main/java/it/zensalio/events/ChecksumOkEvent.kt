/*
 * Wraps a non-null Bundle passed at construction; data adds no logic and simply returns bundle.
 */
package it.zensalio.events

import android.os.Bundle

class ChecksumOkEvent(val bundle: Bundle) {
    val data: Bundle get() = bundle
}
