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
import app.account.api.AdditionalDataByCountryResponse
import app.session.Repository
import app.ui.binding.AnalyticsConsentModalBottomBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import it.zensalio.ZensaLio
import it.zensalio.model.UserData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Asks on first start whether analytics may be collected; [onAnswer] gets the answer, [onDismissed] runs when the sheet goes without one.
 * A sheet the system rebuilds (the phone turned) has no callbacks and closes: the splash, rebuilt too, asks again.
 */
class AnalyticsBottomSheetFragment(
    private val stringResolver: StringResolver = ZensaLio.getInstance().appComponent.stringResolver,
    private val onAnswer: (Boolean) -> Unit = {},
    private val onDismissed: () -> Unit = {}
) : BottomSheetDialogFragment() {

    private var answered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = AnalyticsConsentModalBottomBinding.inflate(inflater, container, false)
        // the sentence links the privacy page that the user's country's data names, as the analytics settings' does (the label's when it names none)
        val url = api.ServerUrls.url(stringResolver.resolve(requireContext(), "privacy_policy_url"))
        val links = arrayListOf(stringResolver.resolve(requireContext(), "analytics_privacy_policy_link"))
        ClickableLinks.setLinks(binding.consentDetailText, stringResolver.resolve(requireContext(), "analytics_privacy_policy_text"), links) {
            val user = UserData.getInstance(context)
            (ZensaLio.getInstance().appComponent.provide(Repository::class.java) as Repository).loadCommonData(user.locale, user.country, object : Callback<AdditionalDataByCountryResponse> {
                override fun onResponse(call: Call<AdditionalDataByCountryResponse>, response: Response<AdditionalDataByCountryResponse>) = open(response.body()?.privacyPolicyLink ?: url)
                override fun onFailure(call: Call<AdditionalDataByCountryResponse>, t: Throwable) = open(url)
            })
        }
        binding.acceptButton.text = "analytics_consent_accept"
        binding.dontAcceptButton.text = "analytics_consent_decline"
        binding.acceptButton.setOnClickListener { answer(true) }
        binding.dontAcceptButton.setOnClickListener { answer(false) }
        return binding.root
    }

    private fun open(url: String) {
        runCatching { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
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
