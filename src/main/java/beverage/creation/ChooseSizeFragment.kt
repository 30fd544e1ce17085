/*
 * Shows the glass types offered by the shared creation view model as a selectable list and passes
 * the chosen type back to it. It also sets the title in the hosting activity's header, and logs a
 * screen event each time the screen resumes.
 */
package beverage.creation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.ui.restart.BaseFragment
import decoration.ListItemDecoration
import it.zensalio.AnalyticsHelper
import it.zensalio.R
import app.ui.binding.BeverageSizeBinding
import it.zensalio.striker.homerecipe.beverages.viewmodel.creation.CreateBeverageViewModel
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import it.zensalio.widget.CustomFontTextView
import app.beverage2.GlassType
import app.beverage2.SelectionAdapter

class ChooseSizeFragment : BaseFragment() {

    private val bindingDelegate: ViewBindingFragmentPropertyDelegate<BeverageSizeBinding> =
        ViewBindingFragmentPropertyDelegate(this, BeverageSizeBinding::inflate)
    private val binding: BeverageSizeBinding by bindingDelegate
    private val viewModel: CreateBeverageViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment creation, before onCreateView installs the adapter on the same
        // list.
        binding.selectionPager.addItemDecoration(ListItemDecoration())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        with(binding.selectionPager) {
            // Only the item's data is forwarded; the selected position is ignored here.
            adapter = SelectionAdapter<GlassType>(onItemSelected = { _, item ->
                viewModel.selectGlassType(item.data)
            }).apply {
                submitList(viewModel.getGlassTypeItems())
            }
        }
        (activity?.findViewById<CustomFontTextView>(R.id.common_header_title))?.text =
            stringResolver.resolve(requireContext(), "create_from_scratch")
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.BEVERAGE_CREATE_SCRATCH_SIZE)
    }
}
