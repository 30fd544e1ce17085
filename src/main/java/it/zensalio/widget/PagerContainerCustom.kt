package it.zensalio.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager

/**
 * Holds a ViewPager whose neighbouring pages stay visible: children are not clipped, and touches
 * anywhere on the container go to the pager.
 */
class PagerContainerCustom @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    lateinit var viewPager: ViewPager

    init {
        clipChildren = false
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        viewPager = getChildAt(0) as? ViewPager ?: ViewPager(context).also { addView(it) }
    }

    override fun onTouchEvent(event: android.view.MotionEvent): Boolean = viewPager.dispatchTouchEvent(event)
}
