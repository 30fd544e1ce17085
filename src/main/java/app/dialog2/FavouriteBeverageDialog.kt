/*
 * Shows a full-screen translucent dialog that lists beverages so the user can pick one. The
 * adapter's click callback records the choice and enables Save. Save passes the recorded beverage
 * to onSaveClicked and then closes the dialog. Close and confirm only dismiss, while the link view
 * dismisses and then calls onNavigateToFavourites.
 */
package app.dialog2

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import app.beverage2.BeverageAdapter
import app.coffee.setStrikeThrough
import app.ui.binding.FavoriteBeveragesDialogBinding
import it.zensalio.R
import it.zensalio.striker.homerecipe.beverages.model.Beverage

class FavouriteBeverageDialog(
    context: Context,
    private val beverageList: List<Beverage>,
    private val onSaveClicked: (Beverage) -> Unit,
    private val onNavigateToFavourites: () -> Unit
) : Dialog(
    context,
    android.R.style.Theme_Translucent_NoTitleBar_Fullscreen
) {

    private val binding: FavoriteBeveragesDialogBinding = FavoriteBeveragesDialogBinding.inflate(
        LayoutInflater.from(context), null, false
    )
    /**
     * Stays null until an item is tapped. Save skips the callback for a null selection but still
     * dismisses.
     */
    private var selectedBeverage: Beverage? = null

    init {
        window?.decorView?.setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.transparent_dark_blue_striker
            )
        )

        val dialog = this

        val beverageAdapter = BeverageAdapter(
            showSelectionStroke = true,
            onItemClick = { beverage: Beverage, _: Boolean ->
                binding.saveButton.isEnabled = true
                selectedBeverage = beverage
            })

        binding.favoriteBeverages.adapter = beverageAdapter

        beverageAdapter.submitList(beverageList)

        binding.closeButton.setOnClickListener { dialog.dismiss() }
        binding.saveButton.setOnClickListener {
            selectedBeverage?.let(onSaveClicked)
            dialog.dismiss()
        }

        binding.confirmButton.setOnClickListener { dialog.dismiss() }

        binding.dialogLink.setStrikeThrough()
        binding.dialogLink.setOnClickListener {
            // The dialog is dismissed before the callback, so navigation starts with the dialog
            // already closing.
            dialog.dismiss()
            onNavigateToFavourites()
        }

        setContentView(binding.root)
    }
}
