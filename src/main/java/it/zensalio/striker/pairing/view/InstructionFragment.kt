/*
 * Entry screen of pairing, offering three routes out. The primary button starts
 * ModelSelectionActivity for a result. The secondary button navigates to pairing with this
 * screen's destination argument. The underlined description text disconnects the current machine
 * and opens recipes home with a startup dialog chosen by login state. A screen event is logged in
 * onCreateView and cleared in onDestroy. onResume sets a header back action that depends on the
 * activity's "destination" extra and the pairing state, and it passes null as the back-press
 * handler.
 */
package it.zensalio.striker.pairing.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import analytics2.MachineManager
import app.pairing.machine.InstructionFragmentArgs
import app.pairing.machine.InstructionFragmentDirections
import app.ui.binding.InstructionFragmentBinding
import app.ui.restart.BaseFragment
import it.zensalio.AnalyticsHelper
import it.zensalio.ZensaLio
import it.zensalio.R
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import it.zensalio.striker.modelsel.view.ModelSelectionActivity
import pairing2.PairingViewModel

class InstructionFragment : BaseFragment() {

    private val pairingViewModel: PairingViewModel by activityViewModels()
    private val args: InstructionFragmentArgs by navArgs()
    private lateinit var binding: InstructionFragmentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The screen name set here is cleared in onDestroy, so the two calls bracket the
        // fragment's lifetime.
        AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.PAIRING_SEARCH_OPTIONS_SCREEN)
        binding = InstructionFragmentBinding.inflate(inflater, container, false)

        // The description text works as a link; onViewCreated gives it underlined text.
        binding.descriptionText.setOnClickListener { onHomeRecipesClick(it) }
        binding.secondaryButton.setOnClickListener { onPairLaterClick(it) }
        binding.primaryButton.setOnClickListener { onSelectModelClick(it) }

        return binding.root
    }

    override fun onDestroy() {
        AnalyticsHelper.clearScreenName()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        val activity = requireActivity() as? PairingActivity

        if (activity != null) {
            activity.showHeader(
                showBack = true,
                titleKey = "app_name",
                backAction = {
                    val destination = activity.intent.getStringExtra("destination")

                    if (destination == "toMachineFragment") {
                        // Reached only when the activity intent's "destination" extra equals
                        // "toMachineFragment"; machine home opens on top, and this activity is not
                        // finished.
                        val intent = Intent(activity, HomeRecipeActivity::class.java)
                        intent.putExtra("navigation_destination", HomeRecipeActivity.HomeDestination.MACHINE_HOME.value)
                        activity.startActivity(intent)
                    }
                    else {
                        // While pairing is in progress, back navigates to this same instruction
                        // destination; otherwise it goes to the paired machines list.
                        if (pairingViewModel.isPairingInProgress()) {
                            findNavController().navigate(
                                R.id.instructionFragment
                            )
                        }
                        else
                            findNavController().navigate(
                                R.id.pairedMachinesListFragment
                            )
                    }

                })

            // Passes null in place of a handler, replacing any handler an earlier screen of this
            // activity set, such as the manual screen.
            activity.setBackPressHandler(null)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val stepTextKey = "turn on"
        // The bold range runs from 0 to the length of the resolved "turn on" string; for example,
        // if it resolves to "Turn on", the first 7 characters of the step text become bold.
        val stepTextSize = stringResolver.resolve(requireContext(), stepTextKey).length
        binding.stepLabel.text = pairingViewModel.createBoldText(requireContext(), "turn_on_wifi", 0,stepTextSize)

        val titleTextKey = "enable_bluetooth"
        // Same scheme: the heading's bold prefix is as long as the resolved "enable_bluetooth"
        // string.
        val titleSize = stringResolver.resolve(requireContext(), titleTextKey).length
        binding.headingText.text = pairingViewModel.createBoldText(requireContext(), "enable_bluetooth_wifi_gps", 0, titleSize)

        val btnTextKey = "connect_later"

        val btnStr = stringResolver.resolve(requireContext(), btnTextKey)
        binding.descriptionText.text = pairingViewModel.createUnderlinedText(requireContext(), btnStr)
    }

    private fun onSelectModelClick(v: View?) {
        AnalyticsHelper.logSearchNotConnectedMachine(requireContext())

        val activity = requireActivity()
        val intent = Intent(activity, ModelSelectionActivity::class.java)
        // The request is started from the activity, so result 11000 reaches the activity's
        // onActivityResult, not this fragment.
        activity.startActivityForResult(intent, 11000)
    }

    private fun onHomeRecipesClick(v: View?) {
        AnalyticsHelper.logUserSearchConnectLater(requireContext())

        val activity = requireActivity()
        // The machine is disconnected and the stored machine cleared before leaving, so recipes
        // home opens with no selected machine.
        ZensaLio.getInstance().machineController?.disconnectFromCurrentMachine()
        MachineManager.getInstance().ralviTec = null

        val intent = Intent(activity, HomeRecipeActivity::class.java)
        intent.putExtra("navigation_destination", HomeRecipeActivity.HomeDestination.RECIPES_HOME.value)

        // A logged-in user with no connected machine gets the enjoy dialog, a logged-in user with
        // a connected machine gets no dialog, and a logged-out user gets the welcome dialog.
        if (MachineManager.getInstance().IS_USER_LOGGED) {
            if (ZensaLio.getInstance().machineController?.getConnectedMachine() == null) {
                intent.putExtra("dialog_to_display", HomeRecipeActivity.StartupDialogType.ENJOY_DIALOG.value)
            }
        } else {
            intent.putExtra("dialog_to_display", HomeRecipeActivity.StartupDialogType.WELCOME_DIALOG.value)
        }

        activity.startActivity(intent)
    }

    private fun onPairLaterClick(v: View?) {
        AnalyticsHelper.logSearchMachineTapped(requireContext())
        // The destination argument received by this screen is forwarded unchanged, with null as
        // the first argument.
        val action = InstructionFragmentDirections.toPairing(null, args.destination)
        findNavController().navigate(action)
    }

    companion object
}
