/*
 * Shows the ways to locate the serial and sends each tap through the NavHostFragment's controller
 * to a destination id. onResume logs the screen event. When the host is ModelSelectionActivity, it
 * also sets that activity's toolbar, whose back action finishes the activity.
 */
package it.zensalio.striker.modelsel.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.ui.binding.FragmentModelSelectionBinding
import it.zensalio.AnalyticsHelper
import it.zensalio.R

/**
 * Where to find the serial: on the machine's label, on its display or on its box; or still can't
 * find it. Each choice opens its entry screen.
 */
class ModelSelectionFragment : Fragment() {

    /**
     * Set in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentModelSelectionBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentModelSelectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun navigateTo(destinationId: Int) {
        NavHostFragment.findNavController(this).navigate(destinationId)
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, so the event is logged and the toolbar set again every time the
        // screen returns, for example after going back from an entry screen.
        AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.PAIRNG_FIND_MANUALLY)
        (requireActivity() as? ModelSelectionActivity)?.setupToolbar(true, titleKey = "app_name") {
            // Closes the whole activity rather than popping this screen.
            requireActivity().finish()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding names by layout id: second* = label_link_*, first* = display_link_*,
        // titleText/headerImage = box_link_*, subtitleText = btn_cant_find.
        binding.secondLabel.setOnClickListener { navigateTo(R.id.manualSerialEntryFragment) }
        // The label and the image of each choice lead to the same destination, so either tap
        // works; change each pair together.
        binding.secondImage.setOnClickListener { navigateTo(R.id.manualSerialEntryFragment) }
        binding.firstLabel.setOnClickListener { navigateTo(R.id.interactiveDisplaySerialEntryFragment) }
        binding.firstImage.setOnClickListener { navigateTo(R.id.interactiveDisplaySerialEntryFragment) }
        binding.titleText.setOnClickListener { navigateTo(R.id.boxManualSerialEntryFragment) }
        binding.headerImage.setOnClickListener { navigateTo(R.id.boxManualSerialEntryFragment) }
        binding.subtitleText.setOnClickListener { navigateTo(R.id.stillCantFindFragment) }
    }
}
