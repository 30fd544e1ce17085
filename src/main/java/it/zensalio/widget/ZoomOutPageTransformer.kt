/*
 * Shrinks and fades ViewPager pages as they move off center, and shifts them back toward the
 * middle by the margin the shrink leaves.
 */
package it.zensalio.widget

import android.view.View
import androidx.viewpager.widget.ViewPager

class ZoomOutPageTransformer : ViewPager.PageTransformer {

    override fun transformPage(view: View, position: Float) {
        val pageWidth = view.width
        val pageHeight = view.height

        // At position 0 the page is full size. From 0.35 outward on either side it stays at 0.65.
        // Since both minimums are equal, the alpha formula reduces to alpha = scale.
        val scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position))
        val vertMargin = pageHeight * (1 - scaleFactor) / 2
        val horzMargin = pageWidth * (1 - scaleFactor) / 2
        if (position < 0) {
            view.translationX = horzMargin - vertMargin / 2
        } else {
            view.translationX = -horzMargin + vertMargin / 2
        }

        // Scale the page down (between MIN_SCALE and 1)
        view.scaleX = scaleFactor
        view.scaleY = scaleFactor

        //alpha
        view.alpha = MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA)
    }

    companion object {
        private var MIN_SCALE = 0.65f
        private var MIN_ALPHA = 0.65f
    }
}
