/*
 * Shows a full-screen translucent dialog that offers two ice options and reports the chosen
 * CoolingLevel to the caller. The cube counts for both options come from the mug size.
 * currentValue is fixed at construction from the ice parameter and feeds both the list subtexts
 * and the reminder title. Picking a row enables the action button, shows the title and records
 * selectedIce. Confirming passes the choice on and dismisses, while the close button only
 * dismisses.
 */
package app.dialog2

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.beverage.CoolingLevel
import app.beverage.CupSize
import app.coffee.StringResolver
import app.selection.SelectionListAdapter
import app.selection.SelectionListAdapter.SelectionListItem
import app.ui.binding.SelectIceDialogBinding
import it.zensalio.R
import it.zensalio.model.ParameterModel

/**
 * Dialog to select the ice level for a mug.
 */
class IceLevelDialog(
    context: Context,
    mugSize: CupSize,
    private val iceParameter: ParameterModel,
    private val stringResolver: StringResolver,
    private val onPositiveButtonClicked: (CoolingLevel) -> Unit,
) :
    Dialog(
        context,
        android.R.style.Theme_Translucent_NoTitleBar_Fullscreen
    ) {

    private val binding = SelectIceDialogBinding.inflate(LayoutInflater.from(context), null, false)

    /**
     * Declared before init, so it is already set when init and buildIceOptions read it; it never
     * changes afterwards.
     */
    private var currentValue = valueForMugSize(mugSize)

    init {
        window?.decorView?.setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.transparent_dark_blue_striker
            )
        )
        binding.closeButton.setOnClickListener(this::onCancelClicked)
        binding.actionButton.setOnClickListener(this::onConfirmClicked)
        binding.closeButton.setOnClickListener(this::onDismissClicked)
        val recyclerView: RecyclerView = binding.iceOptionsList
        // Each row click enables confirming and maps position 0 to COLD and any other position to
        // EXTRA_COLD, matching the data values 0 and 1 built below.
        val adapter = SelectionListAdapter<Int> { position ->
            binding.actionButton.isEnabled = true
            binding.titleTextView.visibility = View.VISIBLE
            selectedIce = if (position == 0) CoolingLevel.COLD else CoolingLevel.EXTRA_COLD
            binding.titleTextView.text = when (position) {
                0 -> stringResolver.format(
                    context,
                    "ice_dialog_remember",
                    currentValue
                )

                // The extra option adds two cubes: with a currentValue of 3, the reminder shows 3
                // for position 0 and 5 for position 1.
                1 -> stringResolver.format(
                    context,
                    "ice_dialog_remember",
                    currentValue + 2
                )

                else -> ""
            }

        }
        adapter.submitList(buildIceOptions())
        recyclerView.adapter = adapter

        setContentView(binding.root)
    }

    /**
     * Initialized after init, but only written by later row clicks, so the null initializer never
     * overwrites a choice.
     */
    private var selectedIce: CoolingLevel? = null

    /**
     * Returns the ice parameter value that matches the mug size.
     */
    private fun valueForMugSize(size: CupSize): Int {
        // Medium mugs use the default value, large ones the maximum, and every other size the
        // minimum.
        return when (size) {
            CupSize.MID -> iceParameter.defValue
            CupSize.LARGE -> iceParameter.maxValue
            else -> iceParameter.minValue
        }
    }

    /**
     * Builds the list of ice options.
     */
    private fun buildIceOptions(): List<SelectionListItem<Int>> {
        // Both items start unselected, and their subtexts use the same counts as the reminder
        // title set on click.
        return listOf(
            SelectionListItem(
                title = stringResolver.resolve(context, "ice_title"),
                image = ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_atom_icons_iced_medium
                ),
                data = 0,
                subText = stringResolver.format(context, "ice_cubes", currentValue),
                isSelected = false
            ),
            SelectionListItem(
                title = stringResolver.resolve(context, "extra_ice_title"),
                image = ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_atom_icons_iced_extra_medium
                ),
                data = 1,
                subText = stringResolver.format(context, "ice_cubes", currentValue + 2),
                isSelected = false
            )
        )
    }

    /**
     * Handles the click event on the cancel button.
     */
    private fun onCancelClicked(view: View) {
        dismiss()
    }

    /**
     * Handles the click event on the confirm button.
     */
    private fun onConfirmClicked(view: View) {
        // The button stays disabled until a row is picked, so this guard ignores clicks before a
        // selection; COLD is the fallback if no level was recorded.
        if (view.isEnabled) {
            onPositiveButtonClicked(selectedIce ?: CoolingLevel.COLD)
            dismiss()
        }
    }

    /**
     * Handles the click event on the dismiss button.
     */
    private fun onDismissClicked(view: View) {
        dismiss()
    }

    /**
     * Logs the restore instance event.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        Log.d("SHOT", "RestoreIstance")
    }
}
