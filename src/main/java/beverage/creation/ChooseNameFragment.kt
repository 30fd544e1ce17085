/*
 * Collects the name and icon for a beverage being created and pushes both into a view model shared
 * across the activity. An icon tap and each text change both call updateRecipeDetails, and the
 * selectedIcon field carries the last icon between them so that either event sends a full name,
 * icon and position triple. Names the view model rejects are sent as an empty string. The maximum
 * length depends on whether the machine supports long names.
 */
package beverage.creation

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.activityViewModels
import app.ui.restart.BaseFragment
import decoration.ListItemDecoration
import it.zensalio.AnalyticsHelper
import it.zensalio.Constants
import app.ui.binding.CreateBeverageChooseNameBinding
import it.zensalio.striker.homerecipe.beverages.viewmodel.creation.CreateBeverageViewModel
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import analytics2.MachineManager
import app.beverage2.SelectionAdapter

class ChooseNameFragment : BaseFragment() {

    private val bindingDelegate: ViewBindingFragmentPropertyDelegate<CreateBeverageChooseNameBinding> =
        ViewBindingFragmentPropertyDelegate(this, CreateBeverageChooseNameBinding::inflate)
    private val binding: CreateBeverageChooseNameBinding by bindingDelegate
    private val viewModel: CreateBeverageViewModel by activityViewModels()

    /**
     * Holds the last icon picked as (item data, list position); while it is null, text changes
     * send 0 for both.
     */
    private var selectedIcon: Pair<Int, Int>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Only scripts outside the CJK charset get the ASCII-keyboard flag; otherwise the field
        // keeps just the Done action, so the keyboard is not asked to drop non-ASCII input.
        if (!viewModel.hasCjkCharset()) {
            binding.beverageNameEditText.imeOptions =
                EditorInfo.IME_FLAG_FORCE_ASCII or EditorInfo.IME_ACTION_DONE
        } else {
            binding.beverageNameEditText.imeOptions = EditorInfo.IME_ACTION_DONE
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.BEVERAGE_CREATE_SCRATCH_NAME)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            selectionList.addItemDecoration(ListItemDecoration())
            // A tap always records the icon, but resends details only when the field has text;
            // with an empty field the icon waits in selectedIcon until the next text change.
            selectionList.adapter =
                SelectionAdapter<Int>(onItemSelected = { selectedIndex, item ->
                    val userInput = beverageNameEditText.text
                    selectedIcon = Pair(item.data, selectedIndex)
                    if (userInput?.isNotEmpty() == true) {
                        // An invalid name is sent as an empty string, so the view model still gets
                        // the new icon and position.
                        viewModel.updateRecipeDetails(
                            if (viewModel.isValidName(userInput)) userInput.toString() else "",
                            item.data,
                            selectedIndex
                        )
                    }
                }).apply {
                    submitList(viewModel.beverageIcons)
                }

            beverageNameLayout.hint = stringResolver.resolve(
                binding.root.context,
                "VIEW_C229_PLACEHOLDER"
            )
            // The placeholder goes on the layout and the field's own hint is cleared, so only one
            // hint is shown.
            beverageNameEditText.hint = ""

            // The existing filters are copied and a length filter is appended, so any filters
            // already on the field stay in force. The counter maximum is set to the same constant
            // as the filter.
            binding.beverageNameEditText.filters =
                binding.beverageNameEditText.filters.toMutableList().apply {
                    if (MachineManager.getInstance().isLongNameSupported()) {
                        beverageNameLayout.counterMaxLength = Constants.MAX_RECIPE_NAME_LENGTH_V2
                        add(InputFilter.LengthFilter(Constants.MAX_RECIPE_NAME_LENGTH_V2))
                    } else {
                        beverageNameLayout.counterMaxLength = Constants.MAX_RECIPE_NAME_LENGTH
                        add(InputFilter.LengthFilter(Constants.MAX_RECIPE_NAME_LENGTH))
                    }
                }.toTypedArray()

            beverageNameEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // If a valid name changes to an invalid one, the view model receives an empty
                    // string with the current icon. The error only shows when the text is
                    // non-empty, so clearing the field hides it while the stored name stays empty.
                    if (viewModel.isValidName(s)) {
                        errorLayout.visibility = View.GONE
                        viewModel.updateRecipeDetails(s.toString(), selectedIcon?.first ?: 0, selectedIcon?.second ?: 0)
                    } else {
                        viewModel.updateRecipeDetails("", selectedIcon?.first ?: 0, selectedIcon?.second ?: 0)
                        errorLayout.visibility = if (s?.length!! > 0) View.VISIBLE else View.GONE
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })
        }
    }
}
