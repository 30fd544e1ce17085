/*
 * Builds a bottom sheet for adjusting the mug size, with two modes chosen by mugToGo. In the
 * normal mode it logs a screen event, titles the sheet, wires a one-parameter size selector around
 * initialSize, expands the sheet when it is shown and sets the avatar from the machine's profiles.
 * In mug-to-go mode it only logs a different screen event and returns the layout. Selector changes
 * store selectedSize and enable reset and save; save converts the size to a CupSize for the
 * callback, and reset restores the starting value. The binding is inflated once in the constructor
 * and reused by onCreateView.
 */
package app.dialog2

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.beverage.CupSize
import app.beverage.list.BeverageParamsAdapter
import app.beverage.list.ParamChangeListener
import app.coffee.AvatarResources
import app.coffee.BeverageUtils
import app.coffee.StringResolver
import params.ParamType
import params.SizeParameter
import app.ui.binding.AdjustMugSizeDialogBinding
import it.zensalio.AnalyticsHelper
import it.zensalio.ZensaLio
import it.zensalio.R

/**
 * A bottom sheet dialog fragment for selecting a mug size.
 */
class MugSizeDialogFragment(
    context: Context,
    private val stringResolver: StringResolver,
    private val mugToGo: Boolean,
    private val onCloseButtonClicked: () -> Unit,
    private val onPositiveButtonClicked: (CupSize) -> Unit,
    private val initialSize: SizeParameter? = null,
) : BottomSheetDialogFragment() {

    /**
     * Snapshot of the starting value, which resetSize writes back into initialSize.
     */
    private val initialValue = initialSize?.value
    private val binding = AdjustMugSizeDialogBinding.inflate(LayoutInflater.from(context), null, false)

    /**
     * Only assigned in setupSizeSelector; the reset button that reaches it is wired there too, so
     * it is set before use.
     */
    private lateinit var sizeSelectorAdapter: BeverageParamsAdapter

    /**
     * Stays null until the selector reports a change; confirming while it is null sends
     * CupSize.fromInteger(0).
     */
    private var selectedSize: Double? = null

    private fun onCloseClicked(view: View) {
        onCloseButtonClicked()
        dismiss()
    }

    /**
     * Forces the sheet to open fully instead of stopping at its collapsed height; if the standard
     * bottom sheet view is not found, nothing changes.
     */
    private fun expandBottomSheet(di: DialogInterface) {
        val bottomSheet = (di as BottomSheetDialog).findViewById<View>(
            R.id.design_bottom_sheet
        )
        if (bottomSheet != null) {
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(
            requireContext(),
            R.style.MyTransparentBottomSheetDialogTheme
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding.closeButton.setOnClickListener(this::onCloseClicked)

        if (!mugToGo) {
            AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.BEVERAGE_CHANGEMUG_MODAL)
            binding.beverageMugSizeTitle.text = context?.let {
                stringResolver.resolve(
                    it,
                    "change_profile_mug"
                )
            }
            setupSizeSelector()
            binding.mainContainer.setPadding(
                binding.mainContainer.paddingLeft,
                binding.mainContainer.paddingTop,
                binding.mainContainer.paddingRight,
                BeverageUtils.dpToPx(250).toInt()
            )
            // Expansion waits for the show event, when the sheet view can be looked up; the dialog
            // comes from onCreateDialog, which a DialogFragment runs before onCreateView.
            dialog?.setOnShowListener { di ->
                expandBottomSheet(di)
            }
            updateMugImage()
        } else {
            AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.MUG_TO_GO_SIZE_GUIDE)
        }
        return binding.root
    }

    private fun updateMugImage() {
        val profiles = ZensaLio.getInstance().machineController?.getProfiles()

        var profileCount = 0

        // Counts the entries whose count field differs from 255 and passes the total to analytics,
        // even when no avatar is set below.
        profiles?.let { profileArray ->
            for (i in 0 until profileArray.size()) {
                val key = profileArray.keyAt(i)
                val profile = profileArray.valueAt(i)
                if (profile.count != 255) profileCount++
            }
        }

        AnalyticsHelper.setProfileCount(profileCount)

        // The last error code is used as a key into the same profiles. If the controller or the
        // code is null, no avatar is set; a missing profile passes null to getAvatarIcon.
        ZensaLio.getInstance().machineController?.getLastErrorCode()?.toInt()?.let { profileIndex ->
            val lastProfileCount = profiles?.get(profileIndex)?.count

            val mugImage = AvatarResources.getAvatarIcon(lastProfileCount)

            binding.profileImage.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    mugImage
                )
            )
        }

    }

    /**
     * Sets up the size selector with an adapter and initialSize if available.
     */
    private fun setupSizeSelector() {
        binding.profileImage.visibility = View.VISIBLE
        binding.adjustSizeDescription.visibility = View.VISIBLE
        binding.mugSizeSelector.visibility = View.VISIBLE
        binding.bottomButtonsContainer.visibility = View.VISIBLE

        sizeSelectorAdapter = BeverageParamsAdapter(showHeader = false, stringResolver = stringResolver)
        binding.mugSizeSelector.adapter = sizeSelectorAdapter
        binding.resetButton.setOnClickListener(this::onResetClicked)
        binding.saveMugSizeButton.setOnClickListener(this::onConfirmClicked)

        // Without an initialSize, no list is set up and no change listener is registered.
        initialSize?.let {
            sizeSelectorAdapter.setupParamList(object : ParamChangeListener {
                override fun onParamValueChanged(type: ParamType, size: Double) {
                    setSelectedSize(size)
                    binding.resetButton.isEnabled = true
                    binding.saveMugSizeButton.isEnabled = true
                }
            }, listOf(it))
        }
    }

    /**
     * Handles the click event on the reset button.
     */
    private fun onResetClicked(view: View) {
        resetSize()
    }

    /**
     * Handles the click event on the confirm button.
     */
    private fun onConfirmClicked(view: View) {
        confirmSize()
    }

    /**
     * Sets the selected size.
     */
    fun setSelectedSize(size: Double?) {
        selectedSize = size
    }

    /**
     * Resets the selected size to the initial value.
     */
    private fun resetSize() {
        selectedSize = null
        binding.resetButton.isEnabled = false
        binding.saveMugSizeButton.isEnabled = false

        // In a safe-call assignment the right side is evaluated only when initialSize is non-null,
        // so the non-null assertion runs only then.
        initialSize?.value = initialValue!!
        // Resubmits the restored parameter and forces a full redraw, so the selector shows the
        // starting value again.
        sizeSelectorAdapter.submitList(listOfNotNull(initialSize))
        sizeSelectorAdapter.notifyDataSetChanged()
        AnalyticsHelper.logTogoSizeReset(requireContext())
    }

    /**
     * Confirms the selected size and calls the positive button click callback.
     */
    private fun confirmSize() {
        // The stored Double is truncated: 2.7 becomes 2 and is passed to CupSize.fromInteger.
        onPositiveButtonClicked(CupSize.fromInteger(selectedSize?.toInt() ?: 0))
        dismiss()
    }
}
