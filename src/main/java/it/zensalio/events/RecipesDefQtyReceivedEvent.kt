/*
 * Keeps a non-null Bundle; data returns that same reference and adds no copying or checks.
 */
package it.zensalio.events

import android.os.Bundle

class RecipesDefQtyReceivedEvent(val bundle: Bundle) {
    val data: Bundle get() = bundle
}
