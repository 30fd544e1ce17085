/*
 * Shows the grinder-level step of a creation flow. The grinder selector view reports each choice
 * through onValue, which logs analytics only when the value changes and then passes it to two
 * activity-scoped view models. On view creation the fragment underlines and strikes through the
 * info hint, wires a bottom sheet to it and registers itself as the selector listener. It then
 * replays any grinder value already stored in the bean system model, so the view models and the
 * selector start from that value.
 */
package app.prinozo.creation

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.prinozo.PrinoZoInfoFragment
import app.coffee.setStrikeThrough
import app.dialogs.TitledBottomSheet
import app.ui.restart.BaseFragment
import prinozo.viewmodel.PrinoZoCreationViewModel
import prinozo.viewmodel.PrinoZoRefineCreationViewModel
import it.zensalio.AnalyticsHelper
import app.ui.binding.PrinoZoGrindBinding
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate

class GrinderLevelFragment : BaseFragment(), ValueCallback {
    private val grinderViewModel: PrinoZoCreationViewModel by activityViewModels()
    private val prinoZoViewModel: PrinoZoRefineCreationViewModel by activityViewModels()
    private val binding by ViewBindingFragmentPropertyDelegate(
        this,
        PrinoZoGrindBinding::inflate
    )

    /**
     * Last level passed to onValue; it is null until the first call, so the first value always
     * counts as a change for analytics.
     */
    private var selectedGrinderLevel: String? = null

    @Suppress("LongParameterList")
    private fun bindInfoClick(
        title: String,
        aboveSubtitle: String,
        bottomSubtitle: String,
        image: String
    ) {
        // Each tap opens a new sheet, tagged GRIND, on the parent fragment manager.
        binding.infoHint.setOnClickListener { view ->
            TitledBottomSheet(
                title,
                PrinoZoInfoFragment(aboveSubtitle, bottomSubtitle, image)
            ).show(
                parentFragmentManager,
                "GRIND"
            )
        }
    }

    override fun onValue(grinderLevel: String) {
        Log.d("SHOT", grinderLevel)
        // A repeated value skips analytics but still updates both view models below.
        if (selectedGrinderLevel != grinderLevel) {
            AnalyticsHelper.logBaInitialGrinderLevel(requireContext(), grinderLevel)
        }
        selectedGrinderLevel = grinderLevel
        grinderViewModel.selectGrinder(grinderLevel)
        prinoZoViewModel.setGrinderInput(grinderLevel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val infoText = stringResolver.resolve(
            requireContext(),
            "grinder_level_info"
        )
        // The underline covers the whole resolved text, and SPAN_INCLUSIVE_INCLUSIVE makes text
        // inserted at either end inherit it.
        binding.infoHint.text = SpannableStringBuilder(infoText).apply {
            setSpan(
                UnderlineSpan(),
                0,
                infoText.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        bindInfoClick(
            "grinder_level_info",
            "grinder_level_dialog_subtitle",
            "",
            "grind"
        )
        binding.infoHint.setStrikeThrough()
        binding.grinderSelectView.setGrinderSelectListener(this)
        if (prinoZoViewModel.beanSystemModel?.beanSystem?.grinder != null) {
            val grinderLevel: Float? =
                prinoZoViewModel.beanSystemModel?.beanSystem?.grinder
            // Float.toString turns a stored 4.0 into "4.0", so the replayed level reaches the view
            // models and analytics in that decimal form.
            onValue(grinderLevel.toString())
            binding.grinderSelectView.setGrinderUI(grinderLevel ?: 4.0F)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = binding.root
}
