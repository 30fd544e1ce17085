/*
 * Shows the machine's beverages in a list whose rows open info, open brewing, toggle a favourite
 * or start creation. A footer search runs over the recipes the recipes view model holds. The three
 * view models are scoped to the activity, so their data outlives this fragment's view. onStart
 * registers the beverages view model on the bus and reloads the list, and onStop unregisters it;
 * favourite changes show a loading dialog that the next favourites update closes.
 */
package it.zensalio.striker.homerecipe.beverages.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.alerts.AlertHelper
import app.beverage.list.BeverageListAdapter
import app.coffee.PrinoZoStatusHelper
import app.dialog2.FavouriteBeverageDialog
import app.dialogs.TimedMessageDialog
import app.ui.binding.FragmentBeveragesBinding
import app.ui.restart.BaseFragment
import beverages.viewmodel.BeveragesStore
import beverages.viewmodel.BeveragesViewModel
import it.zensalio.R
import it.zensalio.striker.homerecipe.beverages.BrewBeveragesActivity
import it.zensalio.striker.homerecipe.beverages.model.Beverage
import it.zensalio.striker.homerecipe.beverages.view.creation.CreateBeverageActivity
import kotlinx.coroutines.launch
import machine.viewmodel.MachineViewModel
import recipes.viewmodel.RecipesViewModel

/** The beverages tab: the machine's beverages, to brew, to mark as favourite, or to create one. */
class HomeBeveragesFragment : BaseFragment() {

    /**
     * Set only between onCreateView and onDestroyView; reading binding outside that window throws.
     */
    private var bindingOrNull: FragmentBeveragesBinding? = null
    private val binding get() = bindingOrNull!!

    private val viewModel: BeveragesViewModel by activityViewModels()
    private val machineViewModel: MachineViewModel by activityViewModels()
    private val recipesViewModel: RecipesViewModel by activityViewModels()

    var loadingDialog: TimedMessageDialog? = null
    private var adapter: BeverageListAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        bindingOrNull = BeveragesBindingInflater(inflater)
        // Built once per view with the view's context, and dismissed in onDestroyView.
        loadingDialog = TimedMessageDialog(binding.root.context, "SENDING_DATA_LOADING_TEXT", R.drawable.loading_save)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callbacks, in order: info, brew (its second argument is ignored), favourite toggle,
        // and create, which starts CreateBeverageActivity.
        adapter = BeverageListAdapter(
            true,
            { showInfo(it) },
            { beverage, _ -> refreshBeverage(beverage) },
            { beverage, isFavorite -> toggleFavorite(beverage, isFavorite) },
            { startActivity(Intent(requireContext(), CreateBeverageActivity::class.java)) },
            true,
            stringResolver,
            null
        )
        binding.recyclerView.adapter = adapter
        // toList hands the adapter a new list each time, so its diff compares against a separate
        // instance rather than one the view model may later change.
        viewModel.beveragesLiveData.observe(viewLifecycleOwner) { adapter?.submitList(it.toList()) }
        // Any favourites update closes the loading dialog shown by toggleFavorite and redraws
        // every row.
        viewModel.favoritesLiveData.observe(viewLifecycleOwner) {
            dismissLoading()
            adapter?.notifyDataSetChanged()
        }
        binding.header.titleTextview.text = "beverages_tab"
        binding.header.machinenameTextview.text = viewModel.machine()?.let { AlertHelper.getMachineName(it) } ?: ""
        PrinoZoStatusHelper.updatePrinoZoView(
            binding.header.prinozoImageview, binding.header.prinozoTextview, machineViewModel.readyLive, requireContext(),
            { PrinoZoStatusHelper.showMachineOfflineDialog(requireContext(), stringResolver) },
            { PrinoZoStatusHelper.showMachineSleepingDialog(requireContext(), stringResolver) },
            OpenPrinoZoAction(this)
        )
        // the footer's search opens the recipes with the text typed, and hands them all on
        recipesViewModel.fetchRecipesByTemperature()
        binding.footer.inputEditText.hint = stringResolver.resolve(requireContext(), "search_recipe_text")
        // The search coroutine gets the recipes held at the moment of the action, as an array
        // copy; returning true consumes the editor action.
        binding.footer.inputEditText.setOnEditorActionListener { _, _, _ ->
            viewLifecycleOwner.lifecycleScope.launch(block = SearchRecipesCoroutine(binding, recipesViewModel.allRecipes.value.orEmpty().toTypedArray(), this))
            true
        }
    }

    override fun onStart() {
        super.onStart()
        viewModel.registerWithBus()
        viewModel.loadAllBeverages()
    }

    override fun onStop() {
        super.onStop()
        viewModel.unregisterFromBus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The dialog is closed before the binding is dropped so it does not outlive the view it
        // was built for.
        loadingDialog?.dismiss()
        bindingOrNull = null
    }

    /** The machine is ready again: its beverages are read anew. */
    fun onMachineReady() = viewModel.loadAllBeverages()

    fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    /** Opens the brewing screens on [beverage] as it now stands. */
    fun refreshBeverage(beverage: Beverage) {
        // The beverage is handed over through this shared store rather than the intent, and is set
        // before the activity starts.
        BeveragesStore.selectedBeverage = beverage
        startActivity(BrewBeveragesActivity.createIntent(requireContext()))
    }

    /** Reads the beverages again, then opens the brewing screens on the fresh copy of [beverage]. */
    fun reloadBeverage(beverage: Beverage) {
        viewModel.loadAllBeverages()
        // The lookup reads whatever list the LiveData holds right after the load call, and falls
        // back to the given beverage when no item has its id.
        refreshBeverage(viewModel.beveragesLiveData.value?.find { it.id == beverage.id } ?: beverage)
    }

    private fun showInfo(beverage: Beverage) {
        findNavController().navigate(R.id.action_navigation_beverages_to_show_info_beverages, bundleOf("beverage" to beverage))
    }

    /** At most 12 favourites: past that the user picks the one the beverage replaces. */
    private fun toggleFavorite(beverage: Beverage, isFavorite: Boolean) {
        // The filtered list counts as the current favourites; a null value counts as none.
        val favorites = viewModel.filteredLiveData.value.orEmpty()
        // Removing always goes ahead; adding goes ahead below 12, so 11 favourites become 12,
        // while at 12 the dialog lets the user pick the one to replace.
        when {
            isFavorite -> {
                loadingDialog?.show()
                viewModel.removeFavorite(beverage)
            }
            favorites.size < 12 -> {
                loadingDialog?.show()
                viewModel.addFavorite(beverage)
            }
            else -> FavouriteBeverageDialog(
                requireContext(), favorites, BeverageSelectionHandler(this, viewModel, beverage), OpenFavoritesAction(this)
            ).show()
        }
    }
}
