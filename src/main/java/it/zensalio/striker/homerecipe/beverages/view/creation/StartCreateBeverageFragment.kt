/*
 * Lets the user start a new beverage either from scratch or from a standard one, then moves to the
 * creation screen with that choice. It shares the activity's CreateBeverageViewModel and asks it
 * whether saving is blocked before wiring anything. When saving is blocked, both cards are
 * disabled and tinted and no click handlers are attached, so neither navigation path can run. Each
 * handler prepares the view model and then navigates with true for the scratch card and false for
 * the standard card.
 */
package it.zensalio.striker.homerecipe.beverages.view.creation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import app.ui.restart.BaseFragment
import app.ui.binding.FragmentStartCreateBeverageBinding
import beverage.creation.CreationFragmentDirections
import it.zensalio.AnalyticsHelper
import it.zensalio.R
import it.zensalio.striker.homerecipe.beverages.viewmodel.creation.CreateBeverageViewModel
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import it.zensalio.widget.CustomFontTextView
import androidx.navigation.fragment.NavHostFragment

class StartCreateBeverageFragment : BaseFragment() {

    private val binding by ViewBindingFragmentPropertyDelegate(this, FragmentStartCreateBeverageBinding::inflate)
    private val viewModel: CreateBeverageViewModel by activityViewModels()

    /**
     * Only loadBeverage is called here. The standard path also loads the customizable beverages
     * before navigating.
     */
    private fun onFullCustomClicked(fragment: StartCreateBeverageFragment, view: View) {
        AnalyticsHelper.logCreateFromScratchTapped(fragment.requireContext())
        fragment.viewModel.loadBeverage()
          val action = CreationFragmentDirections.actionToNewCreationBeverageFragment(true)
        NavHostFragment.findNavController(fragment).navigate(action)
    }

    private fun onOtherCardClicked(fragment: StartCreateBeverageFragment, view: View) {
        AnalyticsHelper.logCreateFromStandardTapped(fragment.requireContext())
        fragment.viewModel.loadBeverage()
        fragment.viewModel.loadCustomizableBeverages()
        val action = CreationFragmentDirections.actionToNewCreationBeverageFragment(false)
        NavHostFragment.findNavController(fragment).navigate(action)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) : View {
        // Checked once, when the view is built. If the blocked state changes while the fragment is
        // showing, the cards keep their state until the view is recreated.
        val isMaxReached = viewModel.isSaveBlocked()
        if (isMaxReached) {
            // no more beverages can be saved: disable both creation cards
            AnalyticsHelper.logReachedMax(requireContext())
			binding.createBeverageScratchBackground.isEnabled = false
            binding.createBeverageScratchBackground.setCardForegroundColor(ContextCompat.getColorStateList(binding.root.context, R.color.disabled_foreground))
			binding.createBeverageStandardBackground.isEnabled = false
			binding.createBeverageStandardBackground.setCardForegroundColor(ContextCompat.getColorStateList(binding.root.context, R.color.disabled_foreground))
            binding.createBeverageSelectLabel.visibility = View.INVISIBLE
			// The tips text takes the place of the now-invisible selection label as the only
			// guidance shown.
			binding.createBeverageTips.text = stringResolver.resolve(requireContext(), "card_view_full_custom")
			binding.createBeverageTips.visibility = View.VISIBLE
        } else {
            val fragment = this
            AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.BEVERAGE_CUSTOM_CHOOSE)
            binding.createBeverageScratchBackground.setOnClickListener {
                onFullCustomClicked(fragment, it)
            }
            binding.createBeverageStandardBackground.setOnClickListener {
                onOtherCardClicked(fragment, it)
            }
        }
        // Sets the host activity's header title by view id on both paths. The safe calls leave it
        // unchanged when the fragment is detached or the view is absent.
        activity?.findViewById<CustomFontTextView>(R.id.common_header_title)?.let {
            it.text = stringResolver.resolve(requireContext(), "create_beverage")
        }
        return binding.root
    }

}
