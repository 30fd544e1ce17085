/*
 * Returns the supplied producer's extras if a producer exists, or otherwise the host activity's
 * default creation extras, which need an attached activity.
 */
package it.zensalio.striker.homerecipe.recipes.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?, private val fragment: Fragment) :
    Function0<CreationExtras> {

    override fun invoke(): CreationExtras {
        return extrasProducer?.let { producer ->
            producer.invoke()
        } ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
