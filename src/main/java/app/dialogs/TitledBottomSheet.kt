/*
 * Hosts a given fragment in a bottom sheet dialog under a title with a close button, and opens the
 * sheet at full screen height. onCreateView wires the show listener, the close button and the
 * title, then embeds the fragment through the child fragment manager. When the dialog shows, the
 * sheet view is resized and set to expanded.
 */
package app.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.binding.BottomSheetBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import it.zensalio.R
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate

class TitledBottomSheet(private val mTitle: CharSequence, private val fragment: Fragment) : BottomSheetDialogFragment() {

    private val binding: BottomSheetBinding by ViewBindingFragmentPropertyDelegate(this, TitledBottomSheetInflater)

    private object TitledBottomSheetInflater : (LayoutInflater) -> BottomSheetBinding {
        override fun invoke(inflater: LayoutInflater): BottomSheetBinding {
            return BottomSheetBinding.inflate(inflater)
        }
    }

    /**
     * Reassigning the params object makes the new height apply on the next layout.
     */
    private fun matchParentHeight(view: View) {
        with(view.layoutParams) {
            height = ViewGroup.LayoutParams.MATCH_PARENT
            view.layoutParams = this
        }
    }

    /**
     * Expands the sheet once on show but adds no state callback, so later drags follow the default
     * sheet behaviour, unlike in ExpandedBottomSheet.
     */
    private fun expandSheetOnShow(di: DialogInterface) {
        val bottomSheetDialog = di as BottomSheetDialog
        val bottomSheet: View? = bottomSheetDialog.findViewById(R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            val behaviour = BottomSheetBehavior.from(bottomSheet)
            matchParentHeight(bottomSheet)
            behaviour.setState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }

    private fun dismissOnClick(view: View) {
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.setOnShowListener { expandSheetOnShow(it) }
        binding.closeButton.setOnClickListener { dismissOnClick(it) }
        binding.titleView.text = mTitle
        // replace drops any fragment already in fragmentContainer, and the commit runs
        // asynchronously.
        childFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).commit()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
