/*
 * Shows the "still can't find your model" screen with two ways out, each leading to
 * HomeRecipeActivity. The action button opens the recipes home with the welcome dialog extra, and
 * the underlined title opens the account home with the support flag. Both paths finish the hosting
 * activity. On every resume the screen logs an analytics event and points the host toolbar's
 * action back to the model selection fragment. The view model is scoped to the activity, so it is
 * shared with the other fragments there.
 */
package it.zensalio.striker.modelsel.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.ui.binding.FragmentStillCantFindBinding
import androidx.navigation.fragment.NavHostFragment
import it.zensalio.AnalyticsHelper
import it.zensalio.R
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import modelselect.ModelSelectionViewModel

class StillCantFindFragment : Fragment() {

    private val tag = "StillCantFindFragment"

    private val viewModel: ModelSelectionViewModel by activityViewModels()

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentStillCantFindBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentStillCantFindBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The unused View parameter lets this function be passed as a click listener reference.
     */
    private fun navigateToRecipesHome(@Suppress("UNUSED_PARAMETER") view: View) {
        val intent = Intent(requireActivity(), HomeRecipeActivity::class.java)
        intent.putExtra(
            "navigation_destination",
            HomeRecipeActivity.HomeDestination.RECIPES_HOME.value
        )
        intent.putExtra(
            "dialog_to_display",
            HomeRecipeActivity.StartupDialogType.WELCOME_DIALOG.value
        )
        requireActivity().let { activity ->
            activity.startActivity(intent)
            // Finishing right after starting the home activity removes this activity from the back
            // stack, so Back cannot return to this screen.
            activity.finish()
        }
    }

    private fun navigateToAccountSupport(@Suppress("UNUSED_PARAMETER") view: View) {
        val intent = Intent(requireActivity(), HomeRecipeActivity::class.java).apply {
            putExtra(
                "navigation_destination",
                HomeRecipeActivity.HomeDestination.ACCOUNT_HOME.value
            )
            putExtra("go_to_support", true)
        }
        requireActivity().let { activity ->
            activity.startActivity(intent)
            activity.finish()
        }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.PAIRING_STILLCANTFIND)

        // The safe cast means that under any other host activity the toolbar setup is skipped,
        // while the analytics event above is still logged.
        val activity = requireActivity() as? ModelSelectionActivity
        // The lambda navigates through this fragment's NavController to the model selection
        // screen; when it runs is up to the activity.
        activity?.setupToolbar(true, titleKey = "app_name") {
            NavHostFragment.findNavController(this).navigate(R.id.action_stillCantFindFragment_to_modelSelectionFragment)
        }
        activity?.showToolbarButton(show = null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners are attached here because the binding only exists after onCreateView.
        binding.actionButton.setOnClickListener(::navigateToRecipesHome)

        binding.titleText.apply {
            text = viewModel.getUnderlinedText(requireContext(), "find_goto_support")
            setOnClickListener(::navigateToAccountSupport)
        }
    }
}
