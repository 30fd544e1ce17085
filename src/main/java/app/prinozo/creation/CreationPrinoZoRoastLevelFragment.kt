/*
 * Shows the answers held in tasteAnswers of the activity-scoped creation view model as a
 * roast-level list. Nothing here starts a load, so the list shows whatever that LiveData holds or
 * later emits. Items are built on the IO dispatcher and submitted on the main thread. A tap logs
 * an analytics event for ids "1" to "4" and passes the answer to selectCream.
 */
package app.prinozo.creation

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.selection.SelectionListAdapter.SelectionListItem
import state.Resource
import prinozo.viewmodel.PrinoZoCreationViewModel
import it.zensalio.AnalyticsHelper
import it.zensalio.model.AnswerResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CreationPrinoZoRoastLevelFragment
    : PrinoZoSelectionFragment<AnswerResponse>() {
    // Ids outside "1" to "4" skip logging but still reach selectCream.
    override fun onItemClick(): (AnswerResponse) -> Unit = {
        when (it.id) {
            "1" -> AnalyticsHelper.logBaRoastLight(requireContext())
            "2" -> AnalyticsHelper.logBaRoastMedium(requireContext())
            "3" -> AnalyticsHelper.logBaRoastDark(requireContext())
            "4" -> AnalyticsHelper.logBaRoastExtraDark(requireContext())
        }
        prinoZoViewModel.selectCream(it)
    }

    override fun getDescription(): String = "bean_adapt_roast_level_subtitle"
    override fun getTitle(): String = "bean_adapt_roast_level"

    private val prinoZoViewModel by activityViewModels<PrinoZoCreationViewModel>()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only a Success with non-null data rebuilds the list; Error and other states keep the
        // current items.
        prinoZoViewModel.tasteAnswers.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success -> {
                    it.data?.let { answersList ->
                        lifecycleScope.launch(Dispatchers.IO) {
                            val items = answersList.map {
                                // Every "#" is stripped from the resolved label, so "Dark#" shows
                                // as "Dark"; an item is selected when its answer equals
                                // creamAnswer's value.
                                SelectionListItem(stringResolver.resolve(binding.root.context,
                                    it.idAnswer).replace("#", ""),
                                    imageUrl = it.image,
                                    data = it,
                                    isSelected = prinoZoViewModel.creamAnswer?.value == it)
                            }
                            // submitList runs on the main thread, so the result leaves the IO
                            // context first.
                            withContext(Dispatchers.Main) {
                                adapter.submitList(items)
                            }
                        }
                    }

                }
                is Resource.Error -> {
                }
                else -> {}
            }
        }
    }
}
