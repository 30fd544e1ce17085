/*
 * Yields creation extras for a ViewModel: the given producer's result when a producer was passed,
 * or otherwise the host activity's default extras.
 */
package it.zensalio.striker.homerecipe.recipes.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasFallback(
    private val extrasProducer: (() -> CreationExtras)?, private val fragment: Fragment) :
    Function0<CreationExtras> {

    override fun invoke(): CreationExtras {
        // Only a null producer reaches the activity default.
        return extrasProducer?.let { producer ->
            producer.invoke()
        } ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
