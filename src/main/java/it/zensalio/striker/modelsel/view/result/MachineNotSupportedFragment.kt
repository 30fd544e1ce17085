package it.zensalio.striker.modelsel.view.result

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.ui.binding.MachineNotSupportedBinding
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import it.zensalio.striker.modelsel.view.ModelSelectionActivity

/**
 * Shown when the serial is well formed but names no machine the app supports: try another serial
 * (back to the entry screen) or explore the app without a machine.
 */
class MachineNotSupportedFragment : Fragment() {

    lateinit var binding: MachineNotSupportedBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MachineNotSupportedBinding.inflate(inflater, container!!, false)
        return binding.root
    }

    private fun navigateBack(@Suppress("UNUSED_PARAMETER") view: View?) {
        NavHostFragment.findNavController(this).navigateUp()
    }

    private fun navigateToHome(@Suppress("UNUSED_PARAMETER") view: View) {
        val intent = Intent(requireActivity(), HomeRecipeActivity::class.java)
        requireActivity().let { activity ->
            activity.startActivity(intent)
            activity.finish()
        }
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as? ModelSelectionActivity)?.setupToolbar(true, titleKey = "app_name") { navigateBack(null) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // primaryButton is the layout's button_yes_explore, secondaryButton its primaryButton.
        binding.primaryButton.setOnClickListener(::navigateToHome)
        binding.secondaryButton.setOnClickListener(::navigateBack)
    }
}
