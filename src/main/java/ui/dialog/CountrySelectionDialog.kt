/*
 * Shows a bottom sheet where the user picks a country from an adapter supplied by the
 * activity-scoped RegistrationViewModel. A tap only stores the id locally and toggles the confirm
 * button. The choice reaches the view model only on confirm, which also logs an analytics event.
 * While resumed inside LoginAndRegistrationActivity, the activity's back press is routed to
 * dismiss this sheet.
 */
package ui.dialog

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import app.provider.ui.RegistrationViewModel
import app.ui.binding.CountrySelectionModalBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import it.zensalio.AnalyticsHelper
import it.zensalio.R
import it.zensalio.striker.loginreg.view.LoginAndRegistrationActivity
import backpress.BackPressHandler

class CountrySelectionDialog :  BottomSheetDialogFragment() {

    /**
     * Cleared in onDestroyView so the views are not held after the fragment's view is gone.
     */
    private var binding: CountrySelectionModalBinding? = null
    /**
     * Scoped to the activity, so the same instance is shared with the host and with
     * LegalDocumentDialog.
     */
    private val viewModel: RegistrationViewModel by activityViewModels()
    /**
     * Stays empty until the list listener or setSelectedCountry sets it; confirm passes it on
     * unchanged.
     */
    private var selectedCountry: String = ""

    private fun onCancelClick(view: View){
        dismiss()
    }

    private fun onConfirmClick(view: View){
        val ctx = requireContext()
        AnalyticsHelper.logRegistrationEvent(ctx, AnalyticsHelper.RegistrationEventName.COUNTRY_SELECTED)

        viewModel.selectCountry(selectedCountry)
        dismiss()
    }

    fun setSelectedCountry(id: String){
        selectedCountry = id
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = CountrySelectionModalBinding.inflate(inflater, container, false)
        val views = binding?.root

        binding?.apply {
            closeButton.setOnClickListener(::onCancelClick)
            confirmButton.setOnClickListener(::onConfirmClick)

            val ctx = root.context
            val listAdapter = viewModel.countryAdapter(ctx)
            countryList.adapter = listAdapter
            listAdapter?.apply {
                // Each choice stores the id, then enables confirm only while the adapter reports a
                // selection, for example index 2 enables it and -1 disables it.
                setOnChoiceListener {
                    setSelectedCountry(it)
                    confirmButton.isEnabled = getSelectedIndex() != -1
                }

            }
            // Sets the initial state, so an adapter that already holds a selection from an earlier
            // visit opens with confirm enabled.
            confirmButton.isEnabled = listAdapter?.getSelectedIndex() != -1
        }

        val sheet = dialog as BottomSheetDialog
        // Opens the sheet fully expanded instead of at its peek height.
        sheet.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)

        return views
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Installed on every resume, and the safe cast skips other host activities.
     */
    override fun onResume() {
        super.onResume()

        (requireActivity() as? LoginAndRegistrationActivity)?.backPressHandler = (object: BackPressHandler {
            override fun onBackPressed() {
                dismiss()
            }
        })
    }
}
