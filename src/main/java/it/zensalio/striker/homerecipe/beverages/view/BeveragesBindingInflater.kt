/*
 * Stateless singleton that turns a LayoutInflater into the beverages screen's view binding, usable
 * wherever an inflater-to-binding function is expected.
 */
package it.zensalio.striker.homerecipe.beverages.view

import android.view.LayoutInflater
import app.ui.binding.FragmentBeveragesBinding
import kotlin.jvm.functions.Function1

internal object BeveragesBindingInflater : Function1<LayoutInflater, FragmentBeveragesBinding> {
    override fun invoke(inflater: LayoutInflater): FragmentBeveragesBinding {
        return FragmentBeveragesBinding.inflate(inflater)
    }
}
