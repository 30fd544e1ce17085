/*
 * Supplies CreationExtras for view model creation from the optional provider or from the hosting
 * activity.
 */
package it.zensalio.striker.homerecipe.beverages.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0

class CreationExtrasProvider(private val extrasProvider: Function0<CreationExtras>?, private val fragment: Fragment) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // The fallback applies only when extrasProvider is null, because its result type is
        // non-null.
        return extrasProvider?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
