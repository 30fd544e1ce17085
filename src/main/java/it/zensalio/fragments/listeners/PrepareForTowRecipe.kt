/*
 * Click listener that calls prepareBeverageX2 on the callback with this id; with a null callback a
 * click does nothing.
 */
package it.zensalio.fragments.listeners

import android.view.View

import it.zensalio.itf.RecipeDispensingCallback

class PrepareForTowRecipe(val callback: RecipeDispensingCallback?, val id: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        callback?.run {
            prepareBeverageX2(id)
        }
    }
}
