/*
 * Shows the beverages the shared creation view model lists as customizable, as a list of
 * selectable items, and hands the one tapped back to that view model. Each time the view model
 * publishes a new list, the items are rebuilt with their names resolved through the string
 * resolver.
 */
package beverage.creation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.beverage2.SelectionAdapter
import app.beverage2.SelectionItem
import app.coffee.BeverageUtils
import app.ui.binding.CreateBeverageChooseBinding
import app.ui.restart.BaseFragment
import decoration.ListItemDecoration
import it.zensalio.ecam.model.RecipeData
import it.zensalio.striker.homerecipe.beverages.viewmodel.creation.CreateBeverageViewModel
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate

/** The first step of a beverage made from one of the machine's: the user picks which one. */
class CreateBeverageChooseFragment : BaseFragment() {

    private val binding by ViewBindingFragmentPropertyDelegate(this, CreateBeverageChooseBinding::inflate)
    /**
     * Scoped to the activity, so the choice made here is seen by any other fragment of that
     * activity that asks for the same view model type.
     */
    private val viewModel: CreateBeverageViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding.titleLabel.text = stringResolver.resolve(requireContext(), "create_from_standard")
        // Adds an 8 dp gap under every item but the last.
        binding.selectionPager.addItemDecoration(ListItemDecoration())
        // The click handler ignores the position and passes on the item's data, which is the
        // RecipeData each item is built with below.
        val adapter = SelectionAdapter<RecipeData> { _, item -> viewModel.chooseStandard(item.data) }
        binding.selectionPager.adapter = adapter
        // Tied to the view's lifecycle, so updates stop when the view is destroyed and start again
        // with the new view.
        viewModel.customizableBeverages.observe(viewLifecycleOwner) { recipes ->
            adapter.submitList(recipes.map {
                // The subtitle is left empty, and the recipe itself goes in as the item's data for
                // the click handler above.
                SelectionItem(stringResolver.resolve(requireContext(), BeverageUtils.getBeverageNameKey(it.beverageId)), "",
                    BeverageUtils.getBeverageIcon(it.beverageId, resources), false, it)
            })
        }
        return binding.root
    }
}
