/*
 * Shows the finished to-go brew, lets the user toggle that beverage as a favourite, and closes or
 * navigates away. The brewed beverage comes from an activity-scoped brew view model, and the
 * favourites list comes from a shared beverages view model. A click on the favourite button calls
 * add, remove or replace on that model. The filtered LiveData observer then hides the loading
 * dialog and refreshes the button state.
 */
package it.zensalio.striker.homerecipe.beverages.view.brewing

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import app.ui.restart.BaseFragment
import beverages.viewmodel.BeveragesViewModel
import app.dialogs.TimedMessageDialog
import app.dialog2.FavouriteBeverageDialog
import it.zensalio.AnalyticsHelper
import it.zensalio.R
import app.ui.binding.BrewingCompletedTogoBinding
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import it.zensalio.striker.homerecipe.beverages.model.Beverage
import it.zensalio.striker.homerecipe.beverages.viewmodel.brewing.BrewBeveragesViewModel
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate

class BrewingTogoBeverageCompletedFragment : BaseFragment() {

    private val bindingDelegate = ViewBindingFragmentPropertyDelegate(this, BrewingCompletedTogoBinding::inflate)
    private val binding by bindingDelegate

    private val brewViewModel: BrewBeveragesViewModel by activityViewModels()
    private val beverageListViewModel: BeveragesViewModel by activityViewModels()

    private lateinit var loadingDialog: TimedMessageDialog

    private fun onSaveClick(view: View) {
        saveBeverage()
    }


    private fun onCloseClick(view: View) {
        loadingDialog.dismiss()
        activity?.finish()
    }

    private fun saveBeverage() {
        // With no current beverage the click does nothing.
        val beverage = brewViewModel.getBeverage() ?: return

        // Removing a favourite shows the dialog, which stays up until the observer receives the
        // updated list.
        if (beverage.isFavorite) {
            loadingDialog.show()
            beverageListViewModel.removeFavorite(beverage)
        } else {
            // A null list counts as 1, so it takes the add branch. With 11 favourites the beverage
            // is added directly; with 12 the replace dialog opens.
            val numberOfFavorite = beverageListViewModel.getFilteredLiveData().value?.size ?: 1
            // Up to 12 favourites; beyond that the user picks one to replace
            if (numberOfFavorite < 12) {
                loadingDialog.show()
                beverageListViewModel.addFavorite(beverage)
            } else {
                // The first callback receives the favourite the user chose to replace. The second
                // callback opens the favourites home in a new HomeRecipeActivity and closes this
                // one.
                FavouriteBeverageDialog(
                    binding.root.context,
                    beverageListViewModel.getFilteredLiveData().value!!,
                    { toReplace ->
                        loadingDialog.show()
                        beverageListViewModel.replaceFavorite(toReplace, beverage)
                    },
                    {
                        val intent = Intent(
                            requireActivity(),
                            HomeRecipeActivity::class.java
                        ).apply {
                            putExtra("navigation_destination", HomeRecipeActivity.HomeDestination.PREFERITE_HOME.value)
                            putExtra("go_to_favorite", true)
                        }
                        requireActivity().startActivity(intent)
                        requireActivity().finish()
                    }
                ).show()
            }
        }
    }

    private fun observeBeverages() {
        // LiveData delivers values only once the view lifecycle is started, so loadingDialog is
        // already assigned when this callback runs.
        beverageListViewModel.getFilteredLiveData().observe(viewLifecycleOwner) {
            onBeveragesChanged(it)
        }
    }

    private fun onBeveragesChanged(beverages: List<Beverage>?){
        // Runs on every emission, including those not caused by a save here, so dismissing the
        // dialog must tolerate it not being shown.
        loadingDialog.dismiss()

        val beverage = brewViewModel.getBeverage() ?: return
        // The flag is derived from id membership and written back into the beverage object held by
        // the brew view model. A null list means not a favourite.
        beverage.isFavorite = beverages?.any{ it.id == beverage.id} ?: false
        binding.prefIconButton.isActivated = beverage.isFavorite
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.BEVERAGE_ITS_ENOUGH_MODAL)
        brewViewModel.getBeverage()?.let { AnalyticsHelper.logBrewFinished(requireContext(), it) }

        observeBeverages()

        loadingDialog = TimedMessageDialog(
            binding.root.context,
            "beverages_send_params",
            R.drawable.loading_save,
            R.drawable.loading_save_completed,
            -1,
            true
        )

        binding.baseBrewHeader.commonHeaderTitle.setText("VIEW_C110_SUBTITLEMESSAGE")
        binding.baseBrewHeader.closeBtn.visibility = View.GONE
        brewViewModel.getBeverage()?.let {
            binding.beverageIcon.setImageDrawable(ContextCompat.getDrawable(binding.root.context, it.drawable))
        }
        binding.beverageTitle.text = brewViewModel.getBeverage()?.name
        // This load triggers the first emission, which sets the initial state of the favourite
        // button.
        beverageListViewModel.loadAllBeverages()
        binding.prefIconButton.setOnClickListener { onSaveClick(it) }
        binding.itsOkBtn.setOnClickListener { onCloseClick(it) }

        return binding.root

    }

    override fun onStart() {
        super.onStart()
        // Bus listening on the shared model is off while this fragment is started. onStop turns it
        // back on.
        beverageListViewModel.unregisterFromBus()
    }

    override fun onStop() {
        super.onStop()
        beverageListViewModel.registerWithBus()

    }
}
