/*
 * Holds one Bundle set at construction, readable equally through bundle or through the data
 * getter.
 */
package it.zensalio.events

import android.os.Bundle

class BeverageSaveResultEvent(val bundle: Bundle) {
    val data: Bundle get() = bundle
}
