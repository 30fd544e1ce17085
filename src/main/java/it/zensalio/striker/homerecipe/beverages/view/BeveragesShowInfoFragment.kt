/*
 * Shows the details of one beverage received through navigation arguments and lets the user mark
 * or unmark it as a favourite. onCreateView builds the loading dialog and returns the bound view.
 * onViewCreated then fills in the image, header, texts and favourite button. A favourite click
 * goes through toggleFavorite, which asks the activity-scoped BeveragesViewModel to remove, add or
 * replace a favourite, then updates both the button state and the beverage's own isFavorite flag.
 * When the filtered list already has 12 or more entries, a dialog lets the user pick one to
 * replace or jump to the favourites home screen.
 */
package it.zensalio.striker.homerecipe.beverages.view

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import app.ui.restart.BaseFragment
import app.beverage.ServingTemperature
import app.dialogs.TimedMessageDialog
import app.dialog2.FavouriteBeverageDialog
import app.coffee.PrinoZoStatusHelper
import app.beverages.nav.BeveragesShowInfoArgs
import beverages.viewmodel.BeveragesViewModel

import it.zensalio.R
import app.ui.binding.FragmentBeveragesShowInfoBinding
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import it.zensalio.striker.homerecipe.HomeRecipeActivity.HomeDestination
import it.zensalio.striker.homerecipe.beverages.model.Beverage
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate

class BeveragesShowInfoFragment : BaseFragment() {

    /* region [ FIELDS ] --------------------------------------------------------------------- */

    private lateinit var loadingDialog: TimedMessageDialog

    /* endregion */

    /* region [ ARGS ] ----------------------------------------------------------------------- */

    private val args: BeveragesShowInfoArgs by navArgs();

    /* endregion */

    /* region [ ViewBinding ] ---------------------------------------------------------------- */

    private val binding: FragmentBeveragesShowInfoBinding by ViewBindingFragmentPropertyDelegate(
        this,
        FragmentBeveragesShowInfoBinding::inflate
    );

    /* endregion */

    /* region [ VIEW MODEL ] ----------------------------------------------------------------- */

    private val viewModel: BeveragesViewModel by activityViewModels()

    /* endregion */

    /* region [ Fragment Lifecycle ] --------------------------------------------------------- */

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Created here because it needs the binding's context. This lateinit field must be set
        // before any favourite click calls show().
        loadingDialog = TimedMessageDialog(
            context = binding.root.context,
            bodyText = "SENDING_DATA_LOADING_TEXT",
            resourceId = R.drawable.loading_bean_system,
            tintColor = Color.WHITE
        )

        return binding.root;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // show beverage image
        showBeverageImage(args.beverage);

        initUI();
    }

    /* endregion */

    /* region [ Init UI ] -------------------------------------------------------------------- */

    private val prefIconEnabled = PrinoZoStatusHelper.isStriker()

    /**
     * The favourite button is hidden unless isStriker() returned true when the fragment instance
     * was constructed. Its activated state starts from the beverage's stored flag.
     */
    private fun initUI() = with(binding) {
        // back button
        baseInfoHeader.closeBtn.setOnClickListener { navigateBack(it) }

        // beverage type
        baseInfoHeader.commonHeaderTitle.text = getBeverageTypeLabel(args.beverage)

        // beverage name
        beverageName.text = stringResolver.resolve(context = requireContext(), key = args.beverage.name)

        // beverage description
        beverageDescription.text =
            stringResolver.resolve(context = requireContext(), key = "coffee_pot_info_text")

        // Favorites button
        prefIconButton.visibility = if (prefIconEnabled) View.VISIBLE else View.GONE
        prefIconButton.isActivated = args.beverage.isFavorite
        prefIconButton.setOnClickListener { onFavoriteClick(it) }
    }

    // the resolved type label is itself used as a key and resolved once more
    private fun getBeverageTypeLabel(beverage: Beverage) = stringResolver.resolve(
        context = requireContext(),
        key = when(beverage.beverageType) {
            // Only HOT produces a label key; any other serving temperature passes an empty key to
            // the outer resolve.
            ServingTemperature.HOT -> stringResolver.resolve(context = requireContext(), key = "hot_beverages")
            else -> ""
        }
    )

    /* endregion */

    /* region [ Event handlers ] ------------------------------------------------------------- */

    private fun onFavoriteClick(view: View){
        toggleFavorite(args.beverage)
    }

    /**
     * Changes the button and the beverage object immediately after calling the view model, without
     * waiting for a result. Because args.beverage is the same object on every click, the flipped
     * isFavorite decides which branch the next click takes.
     */
    private fun toggleFavorite(beverage: Beverage) {
        if (beverage.isFavorite) {
            loadingDialog.show()
            viewModel.removeFavorite(beverage)
            binding.prefIconButton.isActivated = false
            beverage.isFavorite = false
        } else {
            // A null list counts as size 1, so adding is still allowed before data arrives. This
            // also means the else branch only runs with a non-null list, which it forces with !!.
            // Example: 11 entries adds directly, while 12 opens the replacement dialog.
            if ((viewModel.filteredLiveData.value?.size ?: 1) < 12) {
                loadingDialog.show()
                viewModel.addFavorite(beverage)
                binding.prefIconButton.isActivated = true
                beverage.isFavorite = true
            } else {
                // onSaveClicked receives the entry chosen to be swapped out for this beverage. The
                // button turns active only after the user saves.
                FavouriteBeverageDialog(
                    context = binding.root.context,
                    beverageList = viewModel.filteredLiveData.value!!,
                    onSaveClicked = {
                        loadingDialog.show()
                        viewModel.replaceFavorite(it, beverage)
                        binding.prefIconButton.isActivated = true
                        beverage.isFavorite = true
                    },
                    onNavigateToFavourites = {
                        val intent = Intent(
                            requireActivity(),
                            HomeRecipeActivity::class.java
                        ).apply {
                            // Starts HomeRecipeActivity on the favourites destination and finishes
                            // the current activity, which also tears down this fragment.
                            putExtra("navigation_destination", HomeDestination.PREFERITE_HOME.value)
                            putExtra("go_to_favorite", true)
                        }
                        val activity = requireActivity()
                        activity.startActivity(intent)
                        activity.finish()
                    }
                ).show()
            }
        }
    }

    private fun navigateBack(view: View){
        findNavController().navigateUp()
    }

    /* endregion */

    /* region [ Helper methods ] ------------------------------------------------------------- */

    private fun showBeverageImage(beverage: Beverage) {
        // Loads the drawable from the resource id stored in the beverage, with no theme applied.
        binding.beverageImage.setImageDrawable(ResourcesCompat.getDrawable(resources, beverage.drawable, null))
    }

    /* endregion */
}
