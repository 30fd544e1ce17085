/*
 * Carries one Bundle; the data getter returns the stored bundle without any transformation.
 */
package it.zensalio.events

import android.os.Bundle

class RecipesNamesWritedEvent(val bundle: Bundle) {
    val data: Bundle get() = bundle
}
