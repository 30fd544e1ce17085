/*
 * Launches PrinoZoActivity with the fragment's context; unlike OpenFavoritesAction, it leaves the
 * current activity running.
 */
package it.zensalio.striker.homerecipe.beverages.view

import android.content.Intent
import it.zensalio.striker.homerecipe.prinozo.PrinoZoActivity

internal class OpenPrinoZoAction(private val fragment: HomeBeveragesFragment) : Function0<Unit> {
    override fun invoke() {
        // Start PrinoZoActivity using the captured fragment's context.
        fragment.startActivity(Intent(fragment.requireContext(), PrinoZoActivity::class.java))
    }
}
