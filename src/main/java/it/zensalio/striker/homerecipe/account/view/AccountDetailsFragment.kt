/*
 * Shows the signed-in user's account details and sends each editable field to its edit screen.
 * onViewCreated fills the header, wires the navigation clicks and observes two view-model streams
 * before and after requesting the user profile. Each account-info emission fills the text views
 * and the shared userInformation holder, then requests country-specific data. Each emission of
 * that data rebinds the terms, privacy and marketing links. The edit-field clicks read
 * userInformation when tapped, so they send whatever values the latest emission left there.
 */
package it.zensalio.striker.homerecipe.account.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import account.AccountViewModel2
import app.account.AccountDetailsFragmentDirections
import app.account.GigyaAccountUserInformation
import app.account.AccountWebViewFragment
import app.account.api.AdditionalDataByCountryResponse
import app.ui.restart.BaseFragment
import analytics2.MachineManager
import app.dialogs.ExpandedBottomSheet
import app.coffee.LocaleHelper
import app.coffee.setStrikeThrough
import app.alerts.AlertHelper
import app.ui.binding.AccountDetailsBinding
import it.zensalio.gigya.dto.enums.GigyaAccountInfoDto
import it.zensalio.model.UserData
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate

class AccountDetailsFragment : BaseFragment() {
    val binding: AccountDetailsBinding by ViewBindingFragmentPropertyDelegate(this, AccountDetailsBinding::inflate)
    /**
     * Starts with empty strings, so tapping an edit row before any account info arrives passes ""
     * as the current value.
     */
    private val userInformation = GigyaAccountUserInformation("", "", "")
    /**
     * Scoped to the hosting activity, so every fragment in that activity that asks for this view
     * model gets the same instance and the same LiveData values.
     */
    val viewModel: AccountViewModel2 by activityViewModels()

    // Falls back to the stored user country when no country code can be resolved
    private fun resolveCountry(fallbackCountry: String?): String = LocaleHelper.getCountryCode(fallbackCountry).takeUnless { it.isNullOrEmpty() } ?: UserData.getInstance(context).country

    /**
     * Runs on every commonDataLive emission and replaces the earlier listeners. When extraData is
     * null, each web view gets null content. Terms and privacy pass a link as the first argument,
     * while marketing passes text as the second.
     */
    private fun setupConsentLinks(extraData: AdditionalDataByCountryResponse?) {
        binding.termsTv.setOnClickListener {
            ExpandedBottomSheet(stringResolver.resolve(requireContext(), "VIEW_I10_TERMCOND"), AccountWebViewFragment.newInstance(extraData?.termsConditionsLink, null)).show(parentFragmentManager, "ACC")
        }
        binding.privacyTv.setOnClickListener {
            ExpandedBottomSheet(stringResolver.resolve(requireContext(), "VIEW_I10_PRIVACY"), AccountWebViewFragment.newInstance(extraData?.privacyPolicyLink, null)).show(parentFragmentManager, "ACC")
        }
        binding.marketingInfoTv.setOnClickListener {
            ExpandedBottomSheet(stringResolver.resolve(requireContext(), "marketing_information"), AccountWebViewFragment.newInstance(null, extraData?.marketingConsensText)).show(parentFragmentManager, "ACC")
        }
    }

    /**
     * Any null along the response chain gives empty strings. userInformation keeps the same name,
     * surname and phone that are shown, so the edit screens open with the displayed values.
     */
    private fun bindAccountInfo(response: GigyaAccountInfoDto?) {
        val profile = response?.response?.user?.profile
        val phone = response?.response?.user?.data?.phones?.mobile
        userInformation.name = profile?.firstName ?: ""
        userInformation.surname = profile?.lastName ?: ""
        userInformation.telephone = phone ?: ""
        binding.countryValue.text = profile?.country ?: ""
        binding.emailValue.text = profile?.email ?: ""
        binding.nameValue.text = profile?.firstName ?: ""
        binding.surnameValue.text = profile?.lastName ?: ""
        binding.telephoneValue.text = phone ?: ""
        val locale = UserData.getInstance(context).locale
        // Each account-info emission triggers a new country-data request, whose result reaches
        // setupConsentLinks through commonDataLive.
        viewModel.getCommonDataByCountry(locale, resolveCountry(profile?.country))
    }

    /**
     * The delegate inflates the binding, so the inflater and container arguments go unused.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.headerLayout.titleTextview.text = stringResolver.resolve(binding.root.context, "account_tab")
        // The header shows the selected machine's name only when one is selected. Otherwise the
        // view is hidden and its text is cleared.
        if (MachineManager.getInstance().selectedMachine != null) {
            binding.headerLayout.machinenameTextview.visibility = View.VISIBLE
            binding.headerLayout.machinenameTextview.text = AlertHelper.getMachineName(MachineManager.getInstance().selectedMachine)
        } else {
            binding.headerLayout.machinenameTextview.visibility = View.GONE
            binding.headerLayout.machinenameTextview.text = ""
        }
        binding.backButton.setOnClickListener { findNavController().navigateUp() }
        // Each edit row passes its current value and a fixed field key to the same actionEditField
        // destination.
        binding.nameLayout.setOnClickListener {
            findNavController().navigate(AccountDetailsFragmentDirections.actionEditField(userInformation.name, "Name"))
        }
        binding.surnameLayout.setOnClickListener {
            findNavController().navigate(AccountDetailsFragmentDirections.actionEditField(userInformation.surname, "Surname"))
        }
        binding.telephoneLayout.setOnClickListener {
            findNavController().navigate(AccountDetailsFragmentDirections.actionEditField(userInformation.telephone, "Telephone"))
        }
        binding.passwordValueModifyTv.setOnClickListener {
            findNavController().navigate(AccountDetailsFragmentDirections.actionChangePassword())
        }
        binding.termsTv.setStrikeThrough()
        binding.privacyTv.setStrikeThrough()
        binding.marketingInfoTv.setStrikeThrough()
        binding.passwordValueModifyTv.setStrikeThrough()
        // Registered before getUserProfile so the observer is already attached when that request
        // is made. LiveData also delivers the latest value once the view lifecycle is active.
        viewModel.accountInfoLive.observe(viewLifecycleOwner) { response -> bindAccountInfo(response)
        }
        viewModel.getUserProfile(requireContext())
        viewModel.commonDataLive.observe(viewLifecycleOwner) { extraData -> setupConsentLinks(extraData)
        }
    }
}
