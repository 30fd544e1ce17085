/*
 * Holds one Bundle exposed three ways, as bundle, data and extras, all returning the same
 * instance.
 */
package it.zensalio.events

import android.os.Bundle

class ParameterWriteEvent(val bundle: Bundle) {
    val data: Bundle get() = bundle
    val extras: Bundle get() = bundle
}
