package it.zensalio.striker.homerecipe.beverages.view

import android.content.Intent
import it.zensalio.striker.homerecipe.HomeRecipeActivity

/**
 * Reopens the home activity on the favorites destination and closes the current one.
 */
internal class OpenFavoritesAction(private val fragment: HomeBeveragesFragment) : Function0<Unit> {
    override fun invoke() {
        // Start HomeRecipeActivity from the captured fragment's activity.
        val intent = Intent(fragment.requireActivity(), HomeRecipeActivity::class.java)
        intent.putExtra(
            "navigation_destination",
            HomeRecipeActivity.HomeDestination.PREFERITE_HOME.value
        )
        // Both extras are set; the destination alone and the favorite flag are read by the
        // receiver.
        intent.putExtra("go_to_favorite", true)
        // Use the captured fragment's activity to start the new activity.
        fragment.requireActivity().startActivity(intent)
        // Finish the activity associated with the captured fragment.
        fragment.requireActivity().finish()
    }
}
