package analytics2

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.coffee.ClickableLinks
import app.coffee.StringResolver
import app.ui.binding.AnalyticsConsentModalBottomBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Asks on first start whether analytics may be collected; [onAnswer] gets the answer, [onDismissed] runs when the sheet goes without one. */
class AnalyticsBottomSheetFragment(
    private val stringResolver: StringResolver,
    private val onAnswer: (Boolean) -> Unit,
    private val onDismissed: () -> Unit
) : BottomSheetDialogFragment() {

    private var answered = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = AnalyticsConsentModalBottomBinding.inflate(inflater, container, false)
        // the sentence links the privacy page, as the analytics settings' does
        val url = api.ServerUrls.url(stringResolver.resolve(requireContext(), "privacy_policy_url"))
        val links = arrayListOf(stringResolver.resolve(requireContext(), "analytics_privacy_policy_link"))
        ClickableLinks.setLinks(binding.consentDetailText, stringResolver.resolve(requireContext(), "analytics_privacy_policy_text"), links) {
            runCatching { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
        }
        binding.acceptButton.text = "analytics_consent_accept"
        binding.dontAcceptButton.text = "analytics_consent_decline"
        binding.acceptButton.setOnClickListener { answer(true) }
        binding.dontAcceptButton.setOnClickListener { answer(false) }
        return binding.root
    }

    private fun answer(granted: Boolean) {
        answered = true
        onAnswer(granted)
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!answered) onDismissed()
    }
}
