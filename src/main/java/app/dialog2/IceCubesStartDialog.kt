package app.dialog2

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import app.coffee.StringResolver
import app.ui.binding.DialogIceIntensityBeverageBinding
import it.zensalio.R

/**
 * Dialog prompting the user to start with ice cubes in the mug.
 */
class IceCubesStartDialog(
    context: Context,
    private val stringResolver: StringResolver,
    private val iceCubes: Int?,
    private val onPositiveButtonClicked: () -> Unit,
) :
    Dialog(
        context,
        android.R.style.Theme_Translucent_NoTitleBar_Fullscreen
    ) {

    private val binding = DialogIceIntensityBeverageBinding.inflate(LayoutInflater.from(context), null, false)

    init {
        window?.decorView?.setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.transparent_dark_blue_striker
            )
        )
        binding.closeButton.setOnClickListener(this::onCloseButtonClicked)
        // iceCubes may be null; how the string is formatted in that case is left to
        // StringResolver.format.
        binding.messageText.text = stringResolver.format(
            binding.root.context,
            "ice_cubes_lets_start_title",
            iceCubes
        )
        binding.confirmButton.setOnClickListener(this::onConfirmClicked)
        // This replaces the listener set on the close button earlier. Both handlers only dismiss,
        // so nothing changes in behavior.
        binding.closeButton.setOnClickListener(this::onCancelClicked)
        setContentView(binding.root)
    }

    /**
     * Handles the click event on the close button.
     */
    private fun onCloseButtonClicked(view: View) {
        dismiss()
    }

    /**
     * Handles the click event on the confirm button.
     */
    private fun onConfirmClicked(view: View) {
        onPositiveButtonClicked()
        dismiss()
    }

    /**
     * Handles the click event on the cancel button.
     */
    private fun onCancelClicked(view: View) {
        dismiss()
    }

    /**
     * Restores the instance state of the dialog and logs it.
     *
     * @param savedInstanceState The state of the dialog.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        Log.d("SHOT", "RestoreIstance")
    }
}
