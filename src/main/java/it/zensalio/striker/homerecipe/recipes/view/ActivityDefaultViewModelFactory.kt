/*
 * Each time it is invoked, it returns the default ViewModel factory of the fragment's host
 * activity, and requireActivity throws if the fragment is not attached.
 */
package it.zensalio.striker.homerecipe.recipes.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityDefaultViewModelFactory(private val fragment: Fragment) :
    Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
