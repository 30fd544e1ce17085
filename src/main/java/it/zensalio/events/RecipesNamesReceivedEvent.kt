/*
 * Wraps a Bundle set once at construction and read through either bundle or data.
 */
package it.zensalio.events

import android.os.Bundle

class RecipesNamesReceivedEvent(val bundle: Bundle) {
    val data: Bundle get() = bundle
}
