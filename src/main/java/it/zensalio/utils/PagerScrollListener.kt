/*
 * Forwards ViewPager page selections to a callback held through a weak reference, so the listener
 * does not keep the callback alive, and ignores scroll events.
 */
package it.zensalio.utils

import androidx.viewpager.widget.ViewPager

import it.zensalio.itf.PagerScrollCallback

import java.lang.ref.WeakReference

class PagerScrollListener(listener: PagerScrollCallback) : ViewPager.OnPageChangeListener {
    private val mReference = WeakReference(listener)

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Once the callback has been collected, selections are dropped silently.
     */
    override fun onPageSelected(position: Int) {
        if (mReference.get() != null) {
            mReference.get()!!.pageChanged(position)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
