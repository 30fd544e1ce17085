/*
 * Full-screen dialog that lets the user pick a glass size from a list of GlassType items. Tapping
 * an item stores it and enables the confirm button. Confirm passes the stored GlassType and the
 * dialog to onPositiveButtonClicked without dismissing, so the caller decides when to close. The
 * title link and the close button both call overfullDialogVisible first; the link then hands the
 * dialog to the caller, and close dismisses it.
 */
package app.dialog2

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import app.beverage2.GlassType
import app.beverage2.SelectionAdapter
import app.beverage2.SelectionItem
import app.ui.binding.DialogCreateBeverageChangeSizeBinding
import decoration.ListItemDecoration
import it.zensalio.R

class GlassSelectionDialog(
    context: Context,
    glassList: List<SelectionItem<GlassType>>,
    private val onPositiveButtonClicked: (Dialog, GlassType) -> Unit,
    private val onLinkClicked: (Dialog) -> Unit,
    private val overfullDialogVisible: () -> Unit

    ) : Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen) {

    private val binding = DialogCreateBeverageChangeSizeBinding.inflate(LayoutInflater.from(context), null, false)

    /**
     * Null until an item is tapped. Confirm does nothing while this or its data is null.
     */
    private var selectedGlass: SelectionItem<GlassType>? = null

    @Suppress("MemberVisibilityCanBePrivate")
    private var glassAdapter: SelectionAdapter<GlassType>? = null

    init {
        window?.decorView?.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent_dark_blue_striker))

        val dialog = this
        binding.closeButton.setOnClickListener { dismissOnCancel(dialog) }

        binding.messageText.text = "OVERFULL_GLASS"
        binding.subtitleText.text = "overfull_glass_subtitle"
        binding.confirmButton.text = "choose_the_size"

        binding.sizeList.addItemDecoration(ListItemDecoration())

        val glassAdapter = SelectionAdapter<GlassType> { _, data ->
            selectedGlass = data
            binding.confirmButton.isEnabled = true
        }

        glassAdapter.submitList(glassList)

        this.glassAdapter = glassAdapter

        binding.sizeList.adapter = glassAdapter

        binding.confirmButton.setOnClickListener { onConfirmClicked(dialog) }
        binding.titleText.setOnClickListener {onLinkClicked(dialog) }

        binding.closeButton.setOnClickListener { onOverfullDismissed(dialog) }

        setContentView(binding.root)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        Log.d("SHOT", "RestoreIstance")
    }

    private fun dismissOnCancel(dialog: GlassSelectionDialog) {
        dialog.dismiss()
    }

    private fun onConfirmClicked(dialog: GlassSelectionDialog) {
        // Both the item and its data must be non-null. The dialog is left open for the callback to
        // close.
        selectedGlass?.data?.let { data ->
            onPositiveButtonClicked(dialog, data)
        }
    }

    private fun onLinkClicked(dialog: GlassSelectionDialog) {
        overfullDialogVisible()
        // The explicit invoke targets the constructor lambda. A plain onLinkClicked(dialog) here
        // would resolve to this private member function of the same name.
        onLinkClicked.invoke(dialog)
    }

    private fun onOverfullDismissed(dialog: GlassSelectionDialog){
        overfullDialogVisible()
        dialog.dismiss()
    }
}
