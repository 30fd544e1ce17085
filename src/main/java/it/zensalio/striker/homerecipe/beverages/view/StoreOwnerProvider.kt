/*
 * Returns the ViewModelStore of the activity hosting the fragment, scoping view models to that
 * activity.
 */
package it.zensalio.striker.homerecipe.beverages.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0

class StoreOwnerProvider(private val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
