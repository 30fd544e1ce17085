/*
 * Yields the provider's CreationExtras, or, with no provider, the extras of the activity hosting
 * the fragment.
 */
package it.zensalio.striker.homerecipe.beverages.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0

class ExtrasSupplier(private val extrasProvider: Function0<CreationExtras>?, private val fragment: Fragment) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return extrasProvider?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
