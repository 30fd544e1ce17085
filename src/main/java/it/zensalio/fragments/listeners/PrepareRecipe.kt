/*
 * Click listener that passes its id to prepareBeverage on the callback; with a null callback,
 * clicks do nothing.
 */
package it.zensalio.fragments.listeners

import android.view.View

import it.zensalio.itf.RecipeDispensingCallback

/**
 * Listener class- Prepare recipe
 */

class PrepareRecipe(private val callback: RecipeDispensingCallback?, val id: Int) : View.OnClickListener{

    override fun onClick(view: View) {
        callback?.run {
            prepareBeverage(id)
        }
    }

}
