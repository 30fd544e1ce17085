/*
 * Full-screen dialog offering two intensity options, whose titles are resolved strings and whose
 * Int data is mapped to FlavorProfile values. Selecting a row stores the profile and enables
 * confirm. Confirm reports the choice to onPositiveButtonClicked and dismisses, while close only
 * dismisses.
 */
package app.dialog2

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import app.beverage.FlavorProfile
import app.coffee.StringResolver
import app.selection.SelectionListAdapter
import app.ui.binding.DialogIntensityBeverageBinding
import it.zensalio.R

class IntensitySelectionDialog (
    context: Context,
    private val stringResolver: StringResolver,
    private val onPositiveButtonClicked: (FlavorProfile) -> Unit
) : Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen) {

    private val binding: DialogIntensityBeverageBinding = DialogIntensityBeverageBinding.inflate(LayoutInflater.from(context), null, false)

    private var selectedOption: FlavorProfile? = null

    init {
        window?.decorView?.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent_dark_blue_striker))

        val dialog = this

        binding.closeButton.setOnClickListener { dialog.dismiss() }
        binding.confirmButton.setOnClickListener {
            // Only an enabled button acts, and a row tap is what enables it. If selectedOption is
            // still null, ORIGINAL is reported.
            if (it.isEnabled) {
                onPositiveButtonClicked(selectedOption ?: FlavorProfile.ORIGINAL)
                dismiss()
            }
        }

        binding.closeButton.setOnClickListener { dialog.dismiss() }

        setupRecyclerView()
        setContentView(binding.root)
    }

    /**
     * Only adds a log line after the standard dialog state is restored.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        Log.d("SHOT", "RestoreIstance")
    }

    private fun setupRecyclerView() {
        binding.recyclerView.adapter = SelectionListAdapter<Int> { data ->
            binding.confirmButton.isEnabled = true

            // Data 0 maps to ORIGINAL and any other value to INTENSE, so the second row, with data
            // 1, gives INTENSE.
            selectedOption = when (data) {
                0 -> FlavorProfile.ORIGINAL
                else -> FlavorProfile.INTENSE
            }
        }.apply {
            submitList(buildIntensityItems())
        }
    }

    /**
     * Rows start unselected, and their data values 0 and 1 are what the click handler maps to
     * FlavorProfile. Titles are looked up by key through stringResolver using the dialog's
     * context.
     */
    private fun buildIntensityItems() = arrayOf(
        app.selection.SelectionListAdapter.SelectionListItem(
            title = stringResolver.resolve(context, "intensity_original"),
            isSelected = false,
            data = 0
        ),
        app.selection.SelectionListAdapter.SelectionListItem(
            title = stringResolver.resolve(context, "intensity_intense"),
            subText = stringResolver.resolve(context, "intensity_intense_sub_title"),
            isSelected = false,
            data = 1
        )
    ).toList()
}
