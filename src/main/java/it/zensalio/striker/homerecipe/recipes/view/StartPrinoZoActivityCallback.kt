/*
 * When invoked, it opens PrinoZoActivity with an explicit intent built from the fragment's
 * context, and requireContext throws if the fragment is detached.
 */
package it.zensalio.striker.homerecipe.recipes.view

import android.content.Intent
import it.zensalio.striker.homerecipe.prinozo.PrinoZoActivity

internal class StartPrinoZoActivityCallback(private val fragment: RecipesFragment) :
    () -> Unit {

    fun startPrinoZoActivity() {
        val context = fragment.requireContext()

        val intent = Intent(context, PrinoZoActivity::class.java)

        fragment.startActivity(intent)
    }

    override fun invoke() {
        startPrinoZoActivity()
    }
}
