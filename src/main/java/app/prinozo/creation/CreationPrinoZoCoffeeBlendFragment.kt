/*
 * Shows the blend and roast answers as a selectable list, logs an analytics event when one is
 * tapped and stores the choice in PrinoZoCreationViewModel. On view creation it copies the bean
 * list from PrinoZoViewModel into the creation view model, if one is present. It then observes
 * blendRoastAnswers and starts loadBlendRoastQuestion. A Loading state shows a blocking dialog,
 * which Error, Success and onDestroyView dismiss. Success builds the list items on the IO
 * dispatcher and submits them on Main. Both view models are scoped to the hosting activity, so
 * their state outlives this fragment's view.
 */
package app.prinozo.creation

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.dialogs.TimedMessageDialog
import state.Resource
import app.selection.SelectionListAdapter.SelectionListItem
import prinozo.viewmodel.PrinoZoCreationViewModel
import prinozo.viewmodel.PrinoZoViewModel
import it.zensalio.AnalyticsHelper
import it.zensalio.R
import it.zensalio.model.AnswerResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CreationPrinoZoCoffeeBlendFragment :
    PrinoZoSelectionFragment<AnswerResponse>() {

    /**
     * Scoped to the activity, so the selected blend and roast answer stays set when this view is
     * rebuilt.
     */
    private val prinoZoViewModel by activityViewModels<PrinoZoCreationViewModel>()
    /**
     * Only its beanList is read here, once in onViewCreated.
     */
    private val beanSystemViewModel by activityViewModels<PrinoZoViewModel>()

    /**
     * Kept so that a later state or view teardown can dismiss it. It is null before the first
     * Loading state and after onDestroyView.
     */
    private var loadingDialog: TimedMessageDialog? = null

    /**
     * Ids "1" and "2" log different events. Any other id logs nothing but is still passed to
     * selectBlendRoast.
     */
    override fun onItemClick(): (AnswerResponse) -> Unit = { answerResponse ->

        when (answerResponse.id) {
            "1" -> AnalyticsHelper.logBaArabica100Selected(requireContext())
            "2" -> AnalyticsHelper.logBaArabicaRobusta(requireContext())
        }

        prinoZoViewModel.selectBlendRoast(answerResponse)
    }

    override fun getTitle(): String {
        return "VIEW_BEANSYSTEM_TITLE_1"
    }

    override fun getDescription(): String {
        return "VIEW_BEANSYSTEM_SUBTITLE_1"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If beanList has no value yet, setCustomModels is skipped and the creation view model
        // keeps its current models.
        beanSystemViewModel.beanList.value?.let { list ->
            prinoZoViewModel.setCustomModels(list)
        }

        // Tied to viewLifecycleOwner so that no callback runs against a destroyed view or binding.
        prinoZoViewModel
            .blendRoastAnswers
            .observe(viewLifecycleOwner) { state ->
                when (state) {
                    is Resource.Error -> {
                        // The dialog is only closed here. The current list is left as it is.
                        loadingDialog?.dismiss()
                    }
                    is Resource.Loading -> {
                        // A duration of -1 keeps the dialog open until dismissed here; each
                        // EmptyArgs dismisses the previous dialog before replacing the stored
                        // reference.
                        loadingDialog?.dismiss()
                        loadingDialog = TimedMessageDialog(
                            view.context,
                            "Loading",
                            R.drawable.loading_bean_system,
                            durationMillis = -1
                        )
                        loadingDialog?.show()
                    }
                    is Resource.Success -> {
                        loadingDialog?.dismiss()
                        // Null data leaves the adapter's current list untouched.
                        state.data?.let { list ->

                            lifecycleScope.launch(Dispatchers.IO) {
                                // isSelected uses equality against the stored answer. If the
                                // stored answer equals the second response, only the second item
                                // is marked. A null blendRoastAnswer leaves every item unselected.
                                val items =
                                    list.map { response ->
                                        SelectionListItem(
                                            title = stringResolver.resolve(
                                                binding.root.context,
                                                response.idAnswer
                                            ),
                                            data = response,
                                            isSelected = prinoZoViewModel
                                                .blendRoastAnswer
                                                ?.value == response
                                        )
                                    }

                                // The adapter is given the finished list on the main thread,
                                // because it feeds the UI.
                                withContext(Dispatchers.Main) {
                                    adapter.submitList(items)
                                }
                            }
                        }
                    }
                }
            }

        // This runs after the observer is attached and again each time the view is recreated, so
        // every return to this screen reloads the answers.
        prinoZoViewModel.loadBlendRoastQuestion()
    }

    /**
     * Dismissing here stops a dialog created with the view's context from staying open after the
     * view is gone.
     */
    override fun onDestroyView() {
        loadingDialog?.dismiss()
        loadingDialog = null
        super.onDestroyView()
    }
}
