/*
 * Shows filter options as two kinds of rows, toggle buttons for FilterItem and radio-style rows
 * for SelectedFilter machines. getItemViewType picks which holder onCreateViewHolder builds. A
 * click flips isChecked directly on the option object in currentList. It then reports the change
 * through the matching checked or unchecked callback and redraws every row. Options that another
 * click unchecks also fire their unchecked callback, so the owner hears about every flag that
 * changes.
 */
package app.recipe.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.alerts.AlertHelper
import app.coffee.StringResolver
import app.ui.binding.MachineViewBinding
import app.ui.binding.SingleFilterItemBinding
import app.filters.FilterItem
import app.filters.FilterOption
import app.filters.SelectedFilter
import com.bumptech.glide.Glide
import it.zensalio.model.DefaultsTable

class FilterAdapter(
    private val mContext: Context,
    private val stringResolver: StringResolver,
    private val singleSelection: Boolean,
    private val onItemCheckedCallback: (FilterItem) -> Unit,
    private val onItemUncheckedCallback: (FilterItem) -> Unit,
    private val onMachineCheckedCallback: (SelectedFilter) -> Unit,
    private val onMachineUncheckedCallback: (SelectedFilter) -> Unit
) : ListAdapter<FilterOption, RecyclerView.ViewHolder>(FilterDiffCallback()) {

    class SingleFilterViewHolder(val binding: SingleFilterItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    class MachineFilterViewHolder(val binding: MachineViewBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        /**
         * viewType comes from getItemViewType, so 0 means FilterItem and any other value builds a
         * machine row.
         */
        return if (viewType == 0) {
            val binding = SingleFilterItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            SingleFilterViewHolder(binding)
        } else {
            val binding =
                MachineViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            MachineFilterViewHolder(binding)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Every option that is not a FilterItem gets type 1, and onBindViewHolder casts it to
        // SelectedFilter, so the list may hold only these two kinds.
        return if (currentList[position] is FilterItem) 0 else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SingleFilterViewHolder -> {
                val binding = holder.binding
                val item = getItem(position) as FilterItem
                binding.root.tag = item
                binding.toggleButton.text = stringResolver.resolve(mContext, item.label)
                binding.toggleButton.isChecked = item.isChecked
                // The listener is set again on every bind, so a recycled row captures the item now
                // at this position and not the one it showed before.
                binding.toggleButton.setOnClickListener {
                    onItemClicked(item, it)
                }
            }

            is MachineFilterViewHolder -> {
                val binding = holder.binding
                val item = getItem(position) as SelectedFilter
                // The serial text is still filled in below, but isInvisible hides it while keeping
                // its layout space. The radio is always shown on these rows.
                binding.descriptionText.isInvisible = true
                binding.selectRadio.isVisible = true
                binding.selectRadio.isChecked = item.isChecked

                binding.titleText.text = AlertHelper.getMachineName(item.machine)
                binding.descriptionText.text =
                    AlertHelper.formatSerialNumber(item.machine?.originalName)

                // The icon is found by the serial prefix of the machine's original name; when no
                // entry matches, no image is loaded and the view is cleared.
                val machines = DefaultsTable.getInstance(mContext).machines
                val key: String = AlertHelper.extractSerialPrefix(item.machine?.originalName)
                val drinkMaker = machines[key]
                // Clearing matters for recycled holders, whose view could otherwise keep the icon
                // of the machine it showed before.
                if (drinkMaker?.imageUrl == null) Glide.with(mContext).clear(binding.iconView)
                drinkMaker?.imageUrl?.let { url ->
                    Glide.with(mContext).load(url).into(binding.iconView)
                }

                binding.rootLayout.setOnClickListener {
                    onMachineClicked(item, it)
                }


            }
        }
    }

    /**
     * Example with singleSelection: A is checked and B is clicked. B becomes true, uncheckOthers
     * sets A false and calls the unchecked callback for A, then the checked callback runs for B.
     * Clicking a checked item only unchecks it, so no option may end up checked.
     */
    private fun onItemClicked(item: FilterItem, view: View) {
        item.isChecked = !item.isChecked
        if (item.isChecked) {
            if (singleSelection) {
                uncheckOthers(item)
            }
            onItemCheckedCallback(item)
        } else {
            onItemUncheckedCallback(item)
        }
        // The flags were changed on the same objects and no new list is submitted, so the diff
        // never runs. A full refresh is what rebinds the rows to show the new states.
        notifyDataSetChanged()
    }

    /**
     * Unlike onItemClicked, others are unchecked before the toggle and whatever singleSelection
     * is. With M1 checked, clicking M2 unchecks M1 and then checks M2. Clicking M1 again skips it
     * in uncheckOthers and flips it to false, which clears the selection.
     */
    private fun onMachineClicked(machine: SelectedFilter, view: View) {
        uncheckOthers(machine)
        machine.isChecked = !machine.isChecked
        if (machine.isChecked) {
            onMachineCheckedCallback(machine)
        } else {
            onMachineUncheckedCallback(machine)
        }
        notifyDataSetChanged()
    }

    /**
     * This walks the whole list, FilterItems and machines alike. Options that are already
     * unchecked get no callback, so each callback stands for a real change.
     */
    private fun uncheckOthers(selected: FilterOption) {
        currentList.forEach {
            if (it != selected && it.isChecked) {
                it.isChecked = false
                when (it) {
                    is FilterItem -> onItemUncheckedCallback(it)
                    is SelectedFilter -> onMachineUncheckedCallback(it)
                }
            }
        }
    }

}
