/*
 * Shows the flavour answers held by the activity-scoped creation view model as a selectable list,
 * and records the user's pick. onViewCreated registers an observer on flavourAnswers and then
 * starts the load. Each Success result is mapped to list items on the IO dispatcher and handed to
 * the adapter on the main thread. A tap logs an analytics event chosen by answer id, then stores
 * the answer in both shared view models.
 */
package app.prinozo.creation

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.dialogs.TimedMessageDialog
import app.selection.SelectionListAdapter.SelectionListItem
import state.Resource
import prinozo.viewmodel.PrinoZoCreationViewModel
import prinozo.viewmodel.PrinoZoRefineCreationViewModel
import it.zensalio.AnalyticsHelper
import it.zensalio.R
import it.zensalio.model.AnswerResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CreationPrinoZoFlavourFragment
    : PrinoZoSelectionFragment<AnswerResponse>() {
    // Ids "1" to "3" each log their own analytics event and any other id logs nothing, but every
    // tapped answer is still stored in both view models.
    override fun onItemClick(): (AnswerResponse) -> Unit = {
        when (it.id) {
            "1" -> AnalyticsHelper.logBaBalancedWatery(requireContext())
            "2" -> AnalyticsHelper.logBaBalancedYes(requireContext())
            "3" -> AnalyticsHelper.logBaBalancedBurned(requireContext())
        }
        prinoZoViewModel.selectFlavour(it)
        flavourSelectionViewModel.setFlavourAnswer(it)
    }

    override fun getDescription(): String = "VIEW_BEANSYSTEM_SUBTITLE_6"
    override fun getTitle(): String = "VIEW_BEANSYSTEM_TITLE_6"

    // Activity scope lets the stored selection outlive this fragment and be read by other
    // fragments of the same activity.
    private val prinoZoViewModel by activityViewModels<PrinoZoCreationViewModel>()
    private val flavourSelectionViewModel by activityViewModels<PrinoZoRefineCreationViewModel>()

    // Assigned in onCreate, so reading it before then throws.
    private lateinit var loadingDialog: TimedMessageDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadingDialog = TimedMessageDialog(context = binding.root.context,
            bodyText = "Loading",
            resourceId = R.drawable.loading_bean_system,
            durationMillis = -1)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.BA_FLAVOUR_CHOICE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed and
        // added again when it is recreated.
        prinoZoViewModel.flavourAnswers.observe(viewLifecycleOwner) {
            // Only a Success with non-null data changes the list; any other state leaves the shown
            // items as they are.
            when (it) {
                is Resource.Success -> {
                    it.data?.let { answersList ->
                        lifecycleScope.launch(Dispatchers.IO) {
                            // Each answer becomes one item labelled from its idAnswer; with
                            // answers A, B and C and B stored as flavourAnswer, only B's item is
                            // marked selected, by equality.
                            val items = answersList.map {
                                SelectionListItem(
                                    stringResolver.resolve(binding.root.context,
                                        it.idAnswer),
                                    imageUrl = it.image,
                                    data = it,
                                    isSelected = prinoZoViewModel.flavourAnswer?.value == it)
                            }
                            // The adapter is updated on the main thread, so the built list is
                            // passed back from IO before submitList.
                            withContext(Dispatchers.Main) {
                                adapter.submitList(items)
                            }
                        }
                    }
                }
                else -> {}
            }
        }
        // Runs on every view creation; the list itself fills only through the flavourAnswers
        // observer above.
        prinoZoViewModel.loadSystemTasteAndCreamQuestions()
    }
}
