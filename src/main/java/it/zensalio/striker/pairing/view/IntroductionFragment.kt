/*
 * Fills the question screen's texts from the string resolver and wires its three tap targets in
 * onCreateView. Yes logs its event and navigates to instructionFragment in the pairing graph. No
 * and connect later each log their own event and then share openRecipesHome. onResume hides the
 * host's back button and clears both its back action and its back handler.
 */
package it.zensalio.striker.pairing.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.ui.binding.IntroductionBinding
import app.ui.restart.BaseFragment
import it.zensalio.AnalyticsHelper
import it.zensalio.R
import it.zensalio.striker.homerecipe.HomeRecipeActivity

/**
 * Asks whether the user owns a machine: yes leads to the pairing instructions, no and connect
 * later to the recipes home.
 */
class IntroductionFragment : BaseFragment() {

    private lateinit var binding: IntroductionBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.PAIRING_DO_YOU_OWN_SCREEN)
        binding = IntroductionBinding.inflate(inflater, container, false)

        binding.descriptionView.text = stringResolver.resolve(requireContext(), "do_you_own_title")
        binding.subtitleView.text = stringResolver.resolve(requireContext(), "do_you_own_message")
        // The view names do not match their roles: backButton carries yes, nextButton carries no
        // and titleView carries connect later, as the listeners below show.
        binding.backButton.text = stringResolver.resolve(requireContext(), "yes")
        binding.nextButton.text = stringResolver.resolve(requireContext(), "no")
        binding.titleView.text = stringResolver.resolve(requireContext(), "connect_later")

        binding.backButton.setOnClickListener { onYesClick(it) }
        binding.nextButton.setOnClickListener { onNoClick(it) }
        binding.titleView.setOnClickListener { onConnectLaterClick(it) }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as? PairingActivity)?.apply {
            // With backAction and the handler both null, PairingActivity's back callback falls
            // through to finish, so system back leaves pairing from this screen.
            showHeader(showBack = false, titleKey = "app_name", backAction = null)
            setBackPressHandler(null)
        }
    }

    private fun onYesClick(v: View?) {
        AnalyticsHelper.logDouownYesTapped(requireContext())
        findNavController().navigate(R.id.instructionFragment)
    }

    private fun onNoClick(v: View?) {
        AnalyticsHelper.logDouownNoTapped(requireContext())
        openRecipesHome()
    }

    private fun onConnectLaterClick(v: View?) {
        AnalyticsHelper.logDouownConnectLater(requireContext())
        openRecipesHome()
    }

    private fun openRecipesHome() {
        val intent = Intent(requireActivity(), HomeRecipeActivity::class.java)
        // The extra selects the recipes home, and finishing the activity keeps back on the home
        // screen from returning to this question.
        intent.putExtra("navigation_destination", HomeRecipeActivity.HomeDestination.RECIPES_HOME.value)
        startActivity(intent)
        requireActivity().finish()
    }
}
