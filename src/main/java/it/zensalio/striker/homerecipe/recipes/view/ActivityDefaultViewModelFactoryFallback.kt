/*
 * Each time it is invoked, it returns the host activity's default ViewModel factory, and it throws
 * through requireActivity when the fragment has no activity.
 */
package it.zensalio.striker.homerecipe.recipes.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityDefaultViewModelFactoryFallback(private val fragment: Fragment) :
    Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
