/*
 * Stores a single Bundle; data simply returns bundle, so both names give the same object.
 */
package it.zensalio.events

import android.os.Bundle

class ProfileSelectedEvent(val bundle: Bundle) {
    val data: Bundle get() = bundle
}
