// Stand-in for net.cachapa.expandablelayout.ExpandableLayout (ExpandableLayout library, not served):
// a FrameLayout that shows its children when expanded and hides them when collapsed, without animation.
package net.cachapa.expandablelayout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class ExpandableLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var expanded = true

    val isExpanded: Boolean get() = expanded

    fun setExpanded(expand: Boolean) {
        expanded = expand
        for (i in 0 until childCount) getChildAt(i).visibility = if (expand) View.VISIBLE else View.GONE
    }

    @Suppress("UNUSED_PARAMETER")
    fun toggle(animate: Boolean) = setExpanded(!expanded)
}
