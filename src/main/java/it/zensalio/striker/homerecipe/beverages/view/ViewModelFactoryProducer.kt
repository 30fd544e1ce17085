/*
 * Supplies the hosting activity's default ViewModel factory; invoking it while the fragment is
 * detached throws, because `requireActivity` does.
 */
package it.zensalio.striker.homerecipe.beverages.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProducer(
    private val fragment: Fragment
): (() -> ViewModelProvider.Factory) {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
