/*
 * Shows a legal text in a bottom sheet, chosen by the documentType of the activity-scoped
 * RegistrationViewModel. Terms and privacy policy load a link from additionalData into the
 * WebView. Marketing consents render an HTML string from the same object. Missing data falls back
 * to an empty string. Close and back press, when hosted by LoginAndRegistrationActivity, both
 * dismiss the sheet.
 */
package ui.dialog

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import app.provider.ui.RegistrationViewModel
import app.ui.binding.TocModalBottomBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import it.zensalio.R
import it.zensalio.striker.loginreg.view.LoginAndRegistrationActivity
import backpress.BackPressHandler

class LegalDocumentDialog: BottomSheetDialogFragment() {
    private var binding: TocModalBottomBinding? = null
    private val viewModel: RegistrationViewModel by activityViewModels()

    private fun onCloseClick(view: View){
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Expands the sheet and applies the theme before the content view is inflated.
        val sheet = dialog as BottomSheetDialog
        sheet.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)

        binding = TocModalBottomBinding.inflate(inflater, container, false)
        val views = binding?.root

        binding?.apply {
           // Any other document type leaves the title and web view as inflated.
           when (viewModel.documentType) {
               RegistrationViewModel.LegalDocument.TERMS_AND_CONDITIONS -> {
                   title.text = "terms_link"
                   // When additionalData or the link is null, loadUrl gets an empty string.
                   webView.loadUrl(viewModel.additionalData?.termsConditionsLink ?: "")
               }
               RegistrationViewModel.LegalDocument.PRIVACY_POLICY -> {
                   title.text = "privacy_policy_link"
                   webView.loadUrl(viewModel.additionalData?.privacyPolicyLink?:"")
               }
               RegistrationViewModel.LegalDocument.MARKETING_CONSENTS -> {
                   title.text = "VIEW_I10_MARKETING"
                   // Renders the consent text as HTML with no base URL, so relative links in it
                   // are not resolved against any site.
                   webView.loadDataWithBaseURL(null, viewModel.additionalData?.marketingConsensText ?: "", "text/html", "UTF-8", null)
               }
               else -> {}
           }
            closeButton.setOnClickListener(::onCloseClick)

        }

        return views
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null

    }

    /**
     * Replaces the activity's back handler on each resume so that back closes this sheet.
     */
    override fun onResume() {
        super.onResume()

        (requireActivity() as? LoginAndRegistrationActivity)?.backPressHandler = (object:
            BackPressHandler {
            override fun onBackPressed() {
                dismiss()
            }
        })
    }
}
