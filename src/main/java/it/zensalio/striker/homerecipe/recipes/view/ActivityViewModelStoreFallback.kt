/*
 * Hands out the ViewModelStore of the fragment's host activity, so ViewModels obtained through it
 * are held by the activity's store, and it throws if the fragment is detached.
 */
package it.zensalio.striker.homerecipe.recipes.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreFallback(private val fragment: Fragment) :
    Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
