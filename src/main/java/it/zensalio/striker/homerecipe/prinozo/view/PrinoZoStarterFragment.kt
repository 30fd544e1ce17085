/*
 * Shows the bean adaptation start screen and decides where its begin button leads based on the
 * connected machine. When the view is created, it logs a screen event and calls onCancel on the
 * host activity. It then checks whether the machine's model id starts with "striker", ignoring
 * case. For those machines the button opens a CheckboxDialog, and for all other machines it
 * navigates straight to the new creation screen.
 */
package it.zensalio.striker.homerecipe.prinozo.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.callbacks.ProviderListener
import app.dialogs.CheckboxDialog
import it.zensalio.AnalyticsHelper
import it.zensalio.ZensaLio
import it.zensalio.R
import app.ui.binding.PrinoZoStarterBinding
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import androidx.navigation.fragment.NavHostFragment

class PrinoZoStarterFragment : Fragment() {
    private val binding by ViewBindingFragmentPropertyDelegate(this, PrinoZoStarterBinding::inflate)

    private var host: ProviderListener? = null

    private var isStrikerMachine = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.BA_UNLSH)
        // The safe cast gives null when the activity does not implement ProviderListener, and then
        // onCancel is silently skipped.
        host = requireActivity() as? ProviderListener
        host?.onCancel()

        // Striker machines ask first whether the bean adaptation was already done
        isStrikerMachine =
            ZensaLio.getInstance().getConnectionManager()
                ?.getConnectedMachine()?.modelId?.startsWith("striker", true) == true

        binding.titleText.text = "COFFEE_BEAN_NEW_TITLE"
        binding.descriptionText.text = "bean_adapt_home_subtitle"

        if (isStrikerMachine) {
            binding.beginButton.setOnClickListener { view ->
                showPrinoZoDialog(view)
            }
        } else {
            binding.beginButton.setOnClickListener { view ->
                navigateToNewCreation(view)
            }
        }
    }

    private fun showPrinoZoDialog(view: View) {
        val context = binding.root.context

        val dialog = CheckboxDialog(context)

        dialog.setFooterText("new_bean")
        dialog.setHeaderText("new_bean_subtitle")

        // Only the secondary button leads onward, to the same destination as the non-striker path.
        dialog.setSecondaryButton("bean_already_done") { onAlreadyDoneClicked(dialog, it) }
        dialog.setPrimaryButton("bean_be_back") {
            // The safe call does nothing if the fragment is no longer attached to an activity.
            activity?.finish()
        }

        // Closing only dismisses the dialog and leaves the user on this screen.
        dialog.setCloseClickListener { dismissDialog(dialog, it) }

        dialog.show()
    }

    private fun onAlreadyDoneClicked(dialog: CheckboxDialog, view: View) {
        dialog.dismiss()
        NavHostFragment.findNavController(this).navigate(R.id.action_to_new_creation_bean_adapt)
    }

    private fun navigateToNewCreation(view: View) {
        NavHostFragment.findNavController(this).navigate(R.id.action_to_new_creation_bean_adapt)
    }

    private fun dismissDialog(dialog: CheckboxDialog, view: View) {
        dialog.dismiss()
    }
}
