package it.zensalio.itf

import androidx.viewpager.widget.ViewPager

/**
 * Page indicator that follows a ViewPager.
 */
interface PageIndicator : ViewPager.OnPageChangeListener {

    /**
     * Bind the indicator to a ViewPager.
     */
    fun setViewPager(view: ViewPager)

    /**
     * Bind the indicator to a ViewPager.
     */
    fun setViewPager(view: ViewPager, initialPosition: Int)

    /**
     * <p>Set the current page of both the ViewPager and indicator.</p>
     */
    fun setCurrentItem(item: Int)

    /**
     * Set a page change listener which will receive forwarded events.
     */
    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener)

    /**
     * Notify the indicator that the fragment list has changed.
     */
    fun notifyDataSetChanged()
}
