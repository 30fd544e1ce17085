/*
 * Resolves CreationExtras from the optional provider, falling back to the activity's default
 * extras when that provider is null.
 */
package it.zensalio.striker.homerecipe.beverages.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0

class ExtrasAccessor(private val extrasProvider: Function0<CreationExtras>?, private val fragment: Fragment) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return extrasProvider?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
