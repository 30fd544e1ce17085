/*
 * Full-screen dialog that lets the user swap the order of two ingredient groups, starting with
 * coffee and then milk. Tapping the icon animates the motion layout between its two states and
 * reverses the stored list in step. Confirm dismisses the dialog and hands the current order to
 * onConfirmListener.
 */
package app.dialog2

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import app.ui.binding.DialogCreateBeverageChangeOrderBinding
import params.IngredientGroup
import it.zensalio.R

class IngredientsDialog(
    context: Context,
    private val onConfirmListener: (List<IngredientGroup>) -> Unit
) : Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen) {

    private val binding = DialogCreateBeverageChangeOrderBinding.inflate(
        LayoutInflater.from(
            context
        ), null, false
    )

    private var selectedIngredients = listOf(
        IngredientGroup.COFFEE,
        IngredientGroup.MILK
    )

    init {
        window?.decorView?.setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.transparent_dark_blue_striker
            )
        )

        val dialog = this

        binding.closeButton.setOnClickListener { dialog.dismiss() }
        binding.confirmButton.setOnClickListener {
            dialog.dismiss()
            onConfirmListener(selectedIngredients)
        }
        binding.iconImage.setOnClickListener {
            // Whichever end the layout is at, it animates to the other. Reversing the two-item
            // list on each tap keeps the order matching: one tap gives MILK, COFFEE, and a second
            // restores COFFEE, MILK.
            if (binding.motionLayout.currentState == R.id.swapStart) {
                binding.motionLayout.transitionToEnd()
            } else {
                binding.motionLayout.transitionToStart()
            }
            selectedIngredients = selectedIngredients.reversed()
        }

        setContentView(binding.root)
    }
}
