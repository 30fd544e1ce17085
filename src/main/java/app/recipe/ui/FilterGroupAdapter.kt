/*
 * Shows filter groups, each with its own nested FilterAdapter, and tracks the user's choices apart
 * from the submitted list. submitList passes the full list to ListAdapter and rebuilds groups as
 * copies that hold only the selected options. The nested adapters' check and uncheck callbacks
 * then edit those copies, matching groups by info. After each change, hasEnabledFiltersCallback
 * reports whether any option or machine filter is chosen.
 */
package app.recipe.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.coffee.StringResolver
import app.ui.binding.RecipeFilterGroupBinding
import app.filters.FilterGroup
import app.filters.FilterOption
import app.filters.SelectedFilter

class FilterGroupAdapter(
    private val mContext: Context,
    private val stringResolver: StringResolver,
    val multiSelect: Boolean,
    private val hasEnabledFiltersCallback: (Boolean) -> Unit
) :
    ListAdapter<FilterGroup, FilterGroupAdapter.FilterGroupViewHolder>(FilterGroupDiffCallback()) {
    /**
     * Set only by the nested adapters' machine check callback and cleared by the uncheck callback.
     */
    var selectedFilter: SelectedFilter? = null
        private set
    val groups = mutableListOf<FilterGroup>()
    override fun submitList(list: MutableList<FilterGroup>?) {
        super.submitList(list)
        // Groups are rebuilt after super.submitList, so earlier choices are dropped and replaced
        // by the options flagged as selected in the new list.
        groups.clear()
        // keep only the selected options of each group
        list?.forEach { group ->
            groups.add(FilterGroup(group.info, group.options.filter { it.isSelected }.toMutableList()))
        }
        // Only a non-empty selection is reported here; a list with nothing selected does not send
        // false.
        if (collectSelectedFilters().isNotEmpty()) {
            hasEnabledFiltersCallback.invoke(true)
        }
    }

    /**
     * Counts only options whose isSelected flag is true, so an option added by a callback counts
     * only if its flag is set.
     */
    private fun collectSelectedFilters(): List<FilterOption> {
        val result = mutableListOf<FilterOption>()
        groups.forEach { g ->
            g.options.forEach { o ->
                if (o.isSelected) {
                    result.add(o)
                }
            }
        }
        return result
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterGroupViewHolder {
        val binding =
            RecipeFilterGroupBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FilterGroupViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FilterGroupViewHolder, position: Int) {
        val binding = holder.binding
        val currentItem: FilterGroup = getItem(position)
        binding.root.tag = currentItem
        // A new FilterAdapter is created on each bind; choices live in groups and selectedFilter,
        // which outlast it.
        val adapter = FilterAdapter(
            mContext = mContext,
            stringResolver = stringResolver,
            singleSelection = multiSelect,
            onItemCheckedCallback = { itemSelected ->
                if (multiSelect) {
                    // With multiSelect true, the group's options are cleared before the add, so
                    // the copy keeps one option. A group whose info matches nothing in groups is
                    // skipped.
                    groups.firstOrNull { it.info == currentItem.info }?.options?.clear()
                    groups.firstOrNull { it.info == currentItem.info }?.options?.add(itemSelected)

                } else {
                    groups.firstOrNull { it.info == currentItem.info }?.options?.add(itemSelected)
                }
                hasEnabledFiltersCallback.invoke(collectSelectedFilters().isNotEmpty() || selectedFilter != null)

            },
            onItemUncheckedCallback = { itemRemove ->
                groups.firstOrNull { it.info == currentItem.info }?.options?.remove(itemRemove)
                hasEnabledFiltersCallback.invoke(collectSelectedFilters().isNotEmpty() || selectedFilter != null)
            },
            onMachineCheckedCallback = { machine ->
                selectedFilter = machine
            },
            onMachineUncheckedCallback = {
                selectedFilter = null
            }
        )
        binding.filterRecyclerView.adapter = adapter
        adapter.submitList(currentItem.options)
        binding.filterGroupTitle.text = currentItem.info.name
    }

    class FilterGroupViewHolder(val binding: RecipeFilterGroupBinding) :
        RecyclerView.ViewHolder(binding.root)


}
