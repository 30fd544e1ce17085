/*
 * Hosts a given fragment inside a bottom sheet dialog with a title and a close button, and forces
 * the sheet to fill the screen height and stay expanded. onCreateView wires the show listener, the
 * close button and the title, then embeds the fragment through the child fragment manager. When
 * the dialog shows, the sheet view is resized and pinned open.
 */
package app.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.binding.BottomSheetExpandedBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import it.zensalio.R
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate

class ExpandedBottomSheet(private val mTitle: CharSequence, private val fragment: Fragment) : BottomSheetDialogFragment() {

    private val binding: BottomSheetExpandedBinding by ViewBindingFragmentPropertyDelegate(this, ExpandedBottomSheetInflater)

    private object ExpandedBottomSheetInflater : (LayoutInflater) -> BottomSheetExpandedBinding {
        override fun invoke(inflater: LayoutInflater): BottomSheetExpandedBinding {
            return BottomSheetExpandedBinding.inflate(inflater)
        }
    }

    /**
     * Reassigning the same params object to the view makes the new height take effect on the next
     * layout.
     */
    private fun matchParentHeight(view: View) {
        with(view.layoutParams) {
            height = ViewGroup.LayoutParams.MATCH_PARENT
            view.layoutParams = this
        }
    }

    /**
     * Runs on show, when the dialog's sheet container can be found by its Material id. If it is
     * absent, nothing changes.
     */
    private fun expandSheetOnShow(di: DialogInterface) {
        val bottomSheetDialog = di as BottomSheetDialog
        val bottomSheet: View? = bottomSheetDialog.findViewById(R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            val behaviour = BottomSheetBehavior.from(bottomSheet)
            matchParentHeight(bottomSheet)
            behaviour.setState(BottomSheetBehavior.STATE_EXPANDED)

            // Dragging snaps the sheet back to expanded, so it cannot be collapsed by hand
            behaviour.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        behaviour.setState(BottomSheetBehavior.STATE_EXPANDED)
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            })
        }
    }

    private fun dismissOnClick(view: View) {
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The listener is set before the dialog is shown, so expandSheetOnShow runs on the first
        // show.
        dialog?.setOnShowListener { expandSheetOnShow(it) }
        binding.closeButton.setOnClickListener { dismissOnClick(it) }
        binding.title.text = mTitle
        // replace swaps out any fragment already in the container. commit is asynchronous, so the
        // child appears only once the transaction runs.
        childFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).commit()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
