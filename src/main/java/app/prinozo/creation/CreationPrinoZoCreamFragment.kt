/*
 * Shows the crema options as a selectable list with images, logs an analytics event for the tapped
 * option and stores it with setCreamAnswer. It observes answersLiveData, whose TypedArgs variants
 * drive the screen: EmptyArgs shows a blocking loading dialog, ValueArgs carries the answer list,
 * and KeyedValueArgs is ignored. The items are built on the IO dispatcher and submitted on Main.
 * loadRefineQuestions is started once the observer is in place.
 */
package app.prinozo.creation

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.dialogs.TimedMessageDialog
import app.recipes.TypedArgs
import app.selection.SelectionListAdapter.SelectionListItem
import prinozo.viewmodel.PrinoZoRefineCreationViewModel
import it.zensalio.AnalyticsHelper
import it.zensalio.R
import it.zensalio.model.AnswerResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CreationPrinoZoCreamFragment :
    PrinoZoSelectionFragment<AnswerResponse>() {

    /**
     * Activity-scoped, so the chosen cream answer in creamAnswerLive is kept across view
     * recreation.
     */
    private val creamViewModel by activityViewModels<PrinoZoRefineCreationViewModel>()

    private var loadingDialog: TimedMessageDialog? = null

    /**
     * Ids "1", "2" and "3" each log their own event. Any other id only updates the stored answer.
     */
    override fun onItemClick(): (AnswerResponse) -> Unit = { answerResponse ->

        when (answerResponse.id) {
            "1" -> AnalyticsHelper.logBaDarkCrema(requireContext())
            "2" -> AnalyticsHelper.logBaLightCrema(requireContext())
            "3" -> AnalyticsHelper.logBaNoCrema(requireContext())
        }

        creamViewModel.setCreamAnswer(answerResponse)
    }

    override fun getTitle(): String {
        return "VIEW_BEANSYSTEM_TITLE_5"
    }

    override fun getDescription(): String {
        return "VIEW_BEANSYSTEM_SUBTITLE_5"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        creamViewModel
            .answersLiveData
            .observe(viewLifecycleOwner) { state ->
                when (state) {
                    is TypedArgs.KeyedValueArgs<*> -> {

                    }
                    is TypedArgs.EmptyArgs<*> -> {
                        // The earlier dialog is closed first so that replacing the reference does
                        // not leave it open and unreachable.
                        loadingDialog?.dismiss()
                        loadingDialog = TimedMessageDialog(
                            view.context,
                            "Loading",
                            R.drawable.loading_bean_system,
                            durationMillis = -1
                        )
                        loadingDialog?.show()
                    }
                    is TypedArgs.ValueArgs<*> -> {
                        // The payload is cast unchecked to a nullable list. A null value leaves
                        // the list unchanged.
                        loadingDialog?.dismiss()
                        (state.value as List<AnswerResponse>?)?.let { list ->

                            lifecycleScope.launch(Dispatchers.IO) {
                                // An item is marked selected when it equals creamAnswerLive's
                                // current value. When nothing is chosen yet, no item is marked.
                                val items =
                                    list.map { response ->
                                        SelectionListItem(
                                            title = stringResolver.resolve(
                                                binding.root.context,
                                                response.idAnswer
                                            ),
                                            imageUrl = response.image,
                                            data = response,
                                            isSelected = creamViewModel.creamAnswerLive.value == response
                                        )
                                    }

                                // The list is submitted on the main thread because the adapter
                                // drives the UI.
                                withContext(Dispatchers.Main) {
                                    adapter.submitList(items)
                                }
                            }
                        }
                    }
                }
            }

        // Runs on every view creation, so each visit triggers a fresh load.
        creamViewModel.loadRefineQuestions()
    }

    /**
     * Closes any loading dialog still showing before the view it was built from is destroyed.
     */
    override fun onDestroyView() {
        loadingDialog?.dismiss()
        loadingDialog = null
        super.onDestroyView()
    }
}
