package app.dialog2

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import app.ui.binding.DialogCreateBeverageChangeSizeBinding
import decoration.ListItemDecoration
import it.zensalio.R

/**
 * A dialog telling the user that the ingredients of the beverage exceed every available container.
 *
 * @param context The context of the dialog.
 * @param onPositiveButtonClicked Callback function for the positive button.
 * @param overfullDialogVisible Callback function invoked when either button is clicked.
 * @param goToEditIngredientFragment Callback function invoked when either button is clicked.
 */
class OverfullDialog(
    context: Context,
    private val onPositiveButtonClicked: (Dialog) -> Unit,
    private val overfullDialogVisible: () -> Unit,
    private val goToEditIngredientFragment: () -> Unit,
) :
    Dialog(
        context,
        android.R.style.Theme_Translucent_NoTitleBar_Fullscreen
    ) {

    private val binding = DialogCreateBeverageChangeSizeBinding.inflate(LayoutInflater.from(context), null, false)

    init {
        window?.decorView?.setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.transparent_dark_blue_striker
            )
        )
        binding.closeButton.setOnClickListener(this::onCloseButtonClicked)
        binding.messageText.text = "Error Glass Overfull"
        binding.subtitleText.text =
            "The ingredients quantity of your beverage exceeds any type of container available. Please adjust the quantity of the ingredients to proceed with the creation of the beverage."
        binding.confirmButton.text = "Go to ingredients"
        binding.sizeList.addItemDecoration(ListItemDecoration())
        binding.confirmButton.isEnabled = true
        binding.confirmButton.setOnClickListener(this::onGoToIngredientsClicked)


        setContentView(binding.root)
    }

    /**
     * Handles the click event on the close button.
     */
    private fun onCloseButtonClicked(view: View) {
        // Close and confirm behave the same: both callbacks fire in the same order, then the
        // dialog is dismissed.
        overfullDialogVisible()
        goToEditIngredientFragment()
        dismiss()
    }

    /**
     * Handles the click event on the confirm button.
     */
    private fun onGoToIngredientsClicked(view: View) {
        // overfullDialogVisible runs before navigation, so the caller can update its visibility
        // state before the ingredient screen opens.
        overfullDialogVisible()
        goToEditIngredientFragment()
        dismiss()
    }
}
