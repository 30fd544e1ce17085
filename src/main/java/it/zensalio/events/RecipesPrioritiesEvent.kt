/*
 * Stores one non-null Bundle, exposed unchanged through both the bundle property and the data
 * getter.
 */
package it.zensalio.events

import android.os.Bundle

class RecipesPrioritiesEvent(val bundle: Bundle) {
    val data: Bundle get() = bundle
}
