/*
 * Shows a bottom sheet of filter groups where the user picks options, and hands the result back
 * through callbacks given at construction. onCreateView inflates the view, wires the close, apply
 * and reset buttons and builds a FilterGroupAdapter over filterGroupList. Every change in the
 * adapter goes to onFilterValueChangedAction, and the host can answer with updateResultCount.
 * Closing, cancelling and resetting clear isSelected on the option objects of filterGroupList
 * itself, so the caller's groups change in place. The companion builds the three default groups.
 */
package app.recipes

import android.content.DialogInterface
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.coffee.StringResolver
import app.recipe.ui.FilterGroupAdapter
import app.ui.binding.FiltersModalBottomBinding
import app.filters.FilterGroup
import app.filters.FilterGroupInfo
import app.filters.FilterItem
import app.filters.FilterOption
import app.filters.FilterValue
import app.filters.SelectedFilter
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import it.zensalio.AnalyticsHelper
import it.zensalio.R
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import backpress.BackPressHandler

class FilterBottomSheetFragment : BottomSheetDialogFragment {
  /**
   * Non-null only between onCreateView and onDestroyView; every use checks for null, so late
   * adapter callbacks or result counts touch no destroyed views.
   */
  var binding: FiltersModalBottomBinding? = null
    private set

  lateinit var stringResolver: StringResolver
  lateinit var filterGroupList: List<FilterGroup>
  lateinit var showResultAction: (List<FilterGroup>, SelectedFilter?) -> Unit
  lateinit var onFilterValueChangedAction: (List<FilterGroup>, SelectedFilter?) -> Unit
  lateinit var closeAction: () -> Unit
  private lateinit var filterGroupAdapter: FilterGroupAdapter
  private var showAllGroups: Boolean = false

  /**
   * Sets every lateinit field. onCreateView reads filterGroupList and stringResolver, so a
   * fragment built with the empty constructor needs these assigned before it is shown.
   */
  constructor(
    stringResolver: StringResolver,
    filterGroupList: List<FilterGroup>,
    showAllGroups: Boolean = false,
    showResultAction: (List<FilterGroup>, SelectedFilter?) -> Unit,
    onFilterValueChangedAction: (List<FilterGroup>, SelectedFilter?) -> Unit,
    closeAction: () -> Unit
  ) : this() {
    this.stringResolver = stringResolver
    this.filterGroupList = filterGroupList
    this.showResultAction = showResultAction
    this.onFilterValueChangedAction = onFilterValueChangedAction
    this.closeAction = closeAction
    this.showAllGroups = showAllGroups
  }

  constructor() { }

  /**
   * Runs closeAction first and only then clears the selections and dismisses, the reverse of the
   * order in onCancel.
   */
  private fun onCloseClicked(view: View) {
    this.closeAction()
    for (element in filterGroupList) {
      for (item in element.options) {
        item.isSelected = false
      }
    }
    this.dismiss()
  }

  /**
   * Ignores taps on a disabled button; otherwise logs the event, passes the adapter's current
   * groups and selected filter to showResultAction, then closes.
   */
  private fun onApplyClicked(view: View) {
    if (view.isEnabled) {
      AnalyticsHelper.logRecipesShowResults(this.requireContext())
      val groups: List<FilterGroup> = filterGroupAdapter.groups
      this.showResultAction(groups, filterGroupAdapter.selectedFilter)
      this.dismiss()
    }
  }

  /**
   * Reports an empty result to showResultAction, clears every option and builds a new adapter from
   * the cleared list. The sheet stays open, and the reset button stays disabled until the adapter
   * reports active filters again.
   */
  private fun onResetClicked(binding: FiltersModalBottomBinding, view: View) {
    if (view.isEnabled) {
      this.showResultAction(ArrayList(), null)
      for (element in filterGroupList) {
        for (item in element.options) {
          item.isSelected = false
        }
      }
      updateFilterAdapter(filterGroupList)
      binding.resetButton.setEnabled(false)
    }
  }

  private fun updateFilterAdapter(data: List<FilterGroup>) {
    // Each call creates a new adapter that replaces the one on the RecyclerView. Its callback
    // enables reset whenever any filter is active and forwards the adapter's groups and selected
    // filter on each change.
    filterGroupAdapter = FilterGroupAdapter(
      this.requireContext(),
      this.stringResolver,
      this.showAllGroups
    ) { hasActiveFilters: Boolean ->
      val currentBinding = this.binding
      if (currentBinding != null) {
        currentBinding.resetButton.setEnabled(hasActiveFilters)
      }

      val groups = filterGroupAdapter.groups
      val selected = filterGroupAdapter.selectedFilter
      this.onFilterValueChangedAction(groups, selected)
    }
    val currentBinding = this.binding
    if (currentBinding != null) {
      currentBinding.filtersGroupsRecyclerView.setAdapter(filterGroupAdapter)
    }

    // toMutableList gives the adapter its own list, though the FilterGroup objects in it are
    // shared with filterGroupList.
    filterGroupAdapter.submitList(data.toMutableList())
  }

  /**
   * With 12 results the button reads the resolved filters_show_results text followed by " (12)";
   * nothing happens once the view is gone.
   */
  fun updateResultCount(resultCount: Int) {
    val currentBinding = this.binding
    if (currentBinding != null) {
      currentBinding.saveFiltersButton.setText(stringResolver.resolve(this.requireContext(), "filters_show_results") + " (" + resultCount + ")")
    }
  }

  /**
   * Called when the dialog is cancelled rather than dismissed; selections are cleared before
   * closeAction runs.
   */
  override fun onCancel(dialog: DialogInterface) {
    super.onCancel(dialog)
    for (element in filterGroupList) {
      for (item in element.options) {
        item.isSelected = false
      }
    }
    this.closeAction()
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = BottomSheetDialog(this.requireContext(), R.style.MyTransparentBottomSheetDialogTheme)

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    this.binding = FiltersModalBottomBinding.inflate(inflater, container, false)
    val root = this.binding?.root
    // The cast holds because onCreateDialog returns a BottomSheetDialog. Opening fully expanded
    // with skipCollapsed set means dragging down hides the sheet instead of stopping at the
    // collapsed height.
    val behavior = (this.dialog as BottomSheetDialog).behavior
    behavior.state = BottomSheetBehavior.STATE_EXPANDED
    behavior.skipCollapsed = true
    this.setStyle(DialogFragment.STYLE_NORMAL, R.style.FilterBottomSheetDialogTheme)
    val currentBinding = this.binding
    if (currentBinding != null) {
      currentBinding.closeButton.setOnClickListener { view -> this.onCloseClicked(view) }
      currentBinding.saveFiltersButton.setOnClickListener { view -> this.onApplyClicked(view) }
      // The reset handler captures this binding so it can disable the reset button itself.
      currentBinding.resetButton.setOnClickListener { view -> this.onResetClicked(currentBinding, view) }
      this.updateFilterAdapter(this.filterGroupList)
    }

    return root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    this.binding = null
  }

  /**
   * While resumed inside HomeRecipeActivity, back presses dismiss the sheet. dismiss() does not go
   * through onCancel, so this path neither clears selections nor runs closeAction.
   */
  override fun onResume() {
    super.onResume()
    val activity = this.requireActivity()
    if (activity is HomeRecipeActivity) {
      activity.setBackPressHandler(object : BackPressHandler {
        override fun onBackPressed() {
          this@FilterBottomSheetFragment.dismiss()
        }
      })
    }
  }

  companion object {
    /**
     * Builds the default filter groups with every option unselected.
     */
    fun defaultFilterGroups(): MutableList<FilterGroup> {
      // Returns a fresh list of new items on each call: BEVERAGE_TYPE with HOT and COLD,
      // BEVERAGE_INGREDIENTS with COFFEE_MILK, COFFEE and MILK, and BEVERAGE_CATEGORY with
      // STANDARD and CUSTOM. Each FilterItem repeats its group's key beside its own value key.
      val filterGroupList = ArrayList<FilterGroup>()
      var filterGroupInfo = FilterGroupInfo.BEVERAGE_TYPE
      val filterValueHot = FilterValue.HOT
      val filterValueCold = FilterValue.COLD
      filterGroupList.add(
        FilterGroup(
          filterGroupInfo, mutableListOf(
            *arrayOf<FilterOption>(
              FilterItem(filterGroupInfo.getKey(), filterValueHot.getKey(), filterValueHot, false),
              FilterItem(filterGroupInfo.getKey(), filterValueCold.getKey(), filterValueCold, false)
            )
          )
        )
      )
      // filterGroupInfo is reused. Each FilterItem reads its key when it is created, so
      // reassigning the variable leaves the items already added unchanged.
      filterGroupInfo = FilterGroupInfo.BEVERAGE_INGREDIENTS
      val filterValueCoffeeMilk = FilterValue.COFFEE_MILK
      val filterValueCoffee = FilterValue.COFFEE
      val filterValueMilk = FilterValue.MILK
      filterGroupList.add(
        FilterGroup(
          filterGroupInfo, mutableListOf(
            *arrayOf<FilterOption>(
              FilterItem(filterGroupInfo.getKey(), filterValueCoffeeMilk.getKey(), filterValueCoffeeMilk, false),
              FilterItem(filterGroupInfo.getKey(), filterValueCoffee.getKey(), filterValueCoffee, false),
              FilterItem(filterGroupInfo.getKey(), filterValueMilk.getKey(), filterValueMilk, false)
            )
          )
        )
      )
      filterGroupInfo = FilterGroupInfo.BEVERAGE_CATEGORY
      val filterValueStandard = FilterValue.STANDARD
      val filterValueCustom = FilterValue.CUSTOM
      filterGroupList.add(
        FilterGroup(
          filterGroupInfo, mutableListOf(
            *arrayOf<FilterOption>(
              FilterItem(filterGroupInfo.getKey(), filterValueStandard.getKey(), filterValueStandard, false),
              FilterItem(filterGroupInfo.getKey(), filterValueCustom.getKey(), filterValueCustom, false)
            )
          )
        )
      )
      return filterGroupList
    }
  }
}
