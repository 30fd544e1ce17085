/*
 * Shows one page for each ingredient tab type and keeps the pages in step with the beverage data
 * of the creation view model it shares with the activity. Each time that data changes, the
 * ingredients are sorted to the tab whose name matches their group. A tab with none is offered for
 * adding, and a tab with any is shown complete. Add and remove taps turn the tab into the
 * IngredientGroup of the same name and go to the view model, whose new data then redraws the
 * pages.
 */
package creation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import app.ingredient.IngredientAdapter
import app.ingredient.IngredientAdapter.IngredientItem
import app.ui.binding.CreateBeverageIngredientsBinding
import app.ui.restart.BaseFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import it.zensalio.AnalyticsHelper
import it.zensalio.striker.homerecipe.beverages.viewmodel.creation.CreateBeverageViewModel
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import params.IngredientGroup

/**
 * The ingredients step of a new beverage: one page for coffee, milk and water each; a group is
 * added with the slot's default quantities, or taken out.
 */
class ChooseIngredientsFragment : BaseFragment() {

    companion object {
        /** [fromStandard]: the ingredients start as those of the beverage chosen before. */
        fun newInstance(fromStandard: Boolean) = ChooseIngredientsFragment().apply {
            // The flag is kept in the arguments bundle, so it outlives a recreation of the
            // fragment, and onCreateView reads it back to choose the title.
            arguments = bundleOf("fromStandard" to fromStandard)
        }
    }

    private val binding by ViewBindingFragmentPropertyDelegate(this, CreateBeverageIngredientsBinding::inflate)
    private val viewModel: CreateBeverageViewModel by activityViewModels()

    /**
     * Matches by enum name, so every TabType needs an IngredientGroup of the same name, or valueOf
     * throws IllegalArgumentException.
     */
    private fun groupOf(item: IngredientItem) = IngredientGroup.valueOf(item.tabType.name)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val adapter = IngredientAdapter(stringResolver,
            { item -> viewModel.addIngredientGroup(groupOf(item)) },
            { _, item -> viewModel.removeIngredientGroup(groupOf(item)) })
        binding.pager.adapter = adapter
        // Tabs are labelled by their position in TabType.values(), the same order as the pages
        // submitted below, so each tab sits over its own page.
        TabLayoutMediator(binding.tabLayout, binding.pager) { tab: TabLayout.Tab, position: Int ->
            tab.text = stringResolver.resolve(requireContext(), IngredientItem.TabType.values()[position].label)
        }.attach()
        // A missing argument reads as false here, which gives the from-scratch title.
        binding.tabTitle1.text = stringResolver.resolve(requireContext(),
            if (arguments?.getBoolean("fromStandard") == true) "create_from_standard" else "create_from_scratch")
        binding.tabTitle2.text = stringResolver.resolve(requireContext(), "ingredients_title")
        // Null data or a null ingredient list gives an empty list, so every tab shows in add mode.
        viewModel.beverageData.observe(viewLifecycleOwner) { data ->
            val ingredients = data?.ingredients.orEmpty()
            adapter.submitList(IngredientItem.TabType.values().map { tab ->
                val list = ingredients.filter { it.group?.name == tab.name }
                // For example, if only one tab's group has ingredients, that tab gets COMPLETE
                // with those ingredients and every other tab gets ADD with an empty list.
                IngredientItem(tab, if (list.isEmpty()) IngredientItem.Mode.ADD else IngredientItem.Mode.COMPLETE, true, list)
            })
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Logged on each resume, so coming back to this step logs the screen again.
        AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.BEVERAGE_CREATE_SCRATCH_INGRIDIENTS)
    }
}
