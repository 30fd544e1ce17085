/*
 * Toggles a filters bottom sheet on each click between its expanded and collapsed states.
 */
package it.zensalio.scenes.home

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Listener needed to open and close filters
 */

class FiltersToggleListener(private val filtersLayout: BottomSheetBehavior<*>) : View.OnClickListener {

    override fun onClick(view: View) {
        // Any state other than expanded, including hidden, dragging or settling, expands the
        // sheet.
        if (filtersLayout.state != BottomSheetBehavior.STATE_EXPANDED) {
            filtersLayout.state = BottomSheetBehavior.STATE_EXPANDED
        } else {
            filtersLayout.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }
}
