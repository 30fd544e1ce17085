package it.zensalio.widget

import android.content.Context
import android.util.AttributeSet

/**
 * Page indicator whose current page's circle is drawn larger than the others.
 */
class CirclePageIndicatorWithBiggerCircle @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CirclePageIndicator(context, attrs) {
    override fun selectedRadius(): Float = radius * 1.5f
}
