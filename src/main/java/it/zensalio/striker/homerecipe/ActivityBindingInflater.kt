/*
 * Inflates the home recipe activity's view binding, so it can be passed wherever a
 * LayoutInflater-to-binding function is expected.
 */
package it.zensalio.striker.homerecipe

import android.view.LayoutInflater
import app.ui.binding.ActivityHomeRecipeBinding

internal object ActivityBindingInflater : (LayoutInflater) -> ActivityHomeRecipeBinding {
    override fun invoke(layoutInflater: LayoutInflater) = ActivityHomeRecipeBinding.inflate(layoutInflater)
}
