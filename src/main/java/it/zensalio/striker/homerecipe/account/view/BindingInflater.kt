/*
 * Adapts the generated FragmentEditInfoBinding inflate call into a plain function value, so a
 * binding delegate can take it.
 */
package it.zensalio.striker.homerecipe.account.view

import android.view.LayoutInflater
import app.ui.binding.FragmentEditInfoBinding

internal object BindingInflater : (LayoutInflater) -> FragmentEditInfoBinding {
    override fun invoke(inflater: LayoutInflater): FragmentEditInfoBinding {
        return FragmentEditInfoBinding.inflate(inflater)
    }
}
