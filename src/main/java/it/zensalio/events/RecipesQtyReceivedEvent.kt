/*
 * Holds one Bundle; data is an alias getter that returns that same stored instance.
 */
package it.zensalio.events

import android.os.Bundle

class RecipesQtyReceivedEvent(val bundle: Bundle) {
    val data: Bundle get() = bundle
}
