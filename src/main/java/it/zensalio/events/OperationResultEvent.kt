package it.zensalio.events

import android.os.Bundle

/** Posted when a machine operation ends; the bundle holds its result flag. */
class OperationResultEvent(val bundle: Bundle) {
    val data: Bundle get() = bundle
}
