/*
 * Shows the analytics consent setting and a privacy paragraph with a link. The checkbox starts
 * from the consent stored in AppPreferences. Each toggle stores the new value and then turns
 * AnalyticsHelper and Firebase consent on or off. The link opens the privacy page named in the
 * country common data, or a server URL built from a resolved string when that data is not yet
 * present.
 */
package it.zensalio.striker.homerecipe.account.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.activityViewModels
import account.AccountViewModel2
import app.coffee.AppPreferences
import app.coffee.ClickableLinks
import com.google.firebase.analytics.FirebaseAnalytics
import app.ui.binding.ConsentSettingsBinding
import androidx.navigation.fragment.findNavController
import it.zensalio.AnalyticsHelper
import it.zensalio.model.UserData
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import app.ui.restart.BaseFragment

class AccountConsentSettingsFragment : BaseFragment() {

    //region Fields

    val binding by ViewBindingFragmentPropertyDelegate(this, ConsentSettingsBinding::inflate)
    private val viewModel: AccountViewModel2 by activityViewModels()

    //endregion

    //region Methods

    private fun updateAnalyticsConsent(granted: Boolean?) {
        // A null or false value is treated as a refusal.
        if (granted == true) {
            // Enable Google Analytics
            AnalyticsHelper.setAnalyticsEnabled(true)

            // Sets analytics storage and ad storage to the same status, GRANTED here and DENIED in
            // the else branch.
            FirebaseAnalytics.getInstance(requireActivity()).setConsent(
                mapOf(
                    FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE to FirebaseAnalytics.ConsentStatus.GRANTED,
                    FirebaseAnalytics.ConsentType.AD_STORAGE to FirebaseAnalytics.ConsentStatus.GRANTED
                )
            )

            // Only the granted path runs these three calls, in this order: set the application,
            // flush deferred events, then set user properties. Refusing does none of them.
            AnalyticsHelper.setApplication(requireActivity().application)
            AnalyticsHelper.flushDeferredEvents(requireActivity().application)
            AnalyticsHelper.initializeUserProperties(this@AccountConsentSettingsFragment.resources, requireActivity())
        } else {
            // Disable Google Analytics
            AnalyticsHelper.setAnalyticsEnabled(false)

            FirebaseAnalytics.getInstance(requireActivity()).setConsent(
                mapOf(
                    FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE to FirebaseAnalytics.ConsentStatus.DENIED,
                    FirebaseAnalytics.ConsentType.AD_STORAGE to FirebaseAnalytics.ConsentStatus.DENIED
                )
            )
        }
    }

    //endregion

    //region Callbacks

    private fun onBackClick(v: View) {
        findNavController().popBackStack()
    }

    /**
     * The preference is saved before analytics is updated, and both branches pass on isChecked
     * unchanged.
     */
    private fun onConsentChanged(button: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            // Update the user consent
            AppPreferences.setAnalyticsConsent(true)

            // Update analytics flag
            updateAnalyticsConsent(true)
        } else {
            // Update the user consent
            AppPreferences.setAnalyticsConsent(false)

            // Update analytics flag
            updateAnalyticsConsent(false)
        }
    }

    //endregion

    //region Life cycle

    private fun setupPrivacyText() {
        val infoText: String = stringResolver.resolve(requireContext(), "analytics_privacy_policy_text")
        val textLinks: ArrayList<String> = arrayListOf(stringResolver.resolve(requireContext(), "analytics_privacy_policy_link"))
        // This URL is the fallback used when the common data has no privacy link when the link is
        // clicked.
        val url: String = api.ServerUrls.url(stringResolver.resolve(requireContext(), "privacy_policy_url"))
        // The user's country's data names its privacy page, as for the account details' link; the label's page until it comes.
        val user = UserData.getInstance(context)
        // The result is read from commonDataLive only at click time, so a click made before the
        // data arrives uses the fallback URL.
        viewModel.getCommonDataByCountry(user.locale, user.country)

        ClickableLinks.setLinks(binding.consentDetailText, infoText, textLinks) {
            // startActivity can throw, for example when no app can handle the link. The error is
            // only logged and the screen stays open.
            try {
                startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(viewModel.commonDataLive.value?.privacyPolicyLink ?: url))
                )
            } catch (ex: Exception) {
                Log.e("AccountConsentSettingsFragment", "unable to parse url")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Close button
        binding.closeButton.setOnClickListener { onBackClick(it) }

        // Get whether the user allow the app to send analytics data to google
        binding.termsCheckBox.isChecked = (AppPreferences.getAnalyticsConsent() == true)
        // The listener is attached after the initial isChecked is set, so loading the stored value
        // does not save it again or call the analytics setup.
        binding.termsCheckBox.setOnCheckedChangeListener(::onConsentChanged)

        // Set privacy policy paragraph
        this.setupPrivacyText()
    }

    //endregion
}
