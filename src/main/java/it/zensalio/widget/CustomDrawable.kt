/*
 * Paints the track of a ComboSeekBar: a thick line split at the current position into a part in
 * the foreground color and a part in the background color, plus one circle per dot when the slider
 * has dots. Every size is a dp value converted through the slider's display metrics, and the line
 * sits at half the intrinsic height. The wrapped base drawable only receives the bounds and is
 * never drawn here.
 */
package it.zensalio.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.TypedValue

class CustomDrawable(private val myBase: Drawable?,
                     private val mySlider: ComboSeekBar,
                     private val mThumbRadius: Float,
                     private val mDots: List<ComboSeekBar.Dot>,
                     color: Int, backgroundColor: Int
) : Drawable() {
    /**
     * Background-colored paint for the part of the line past the current position. All three line
     * paints use a 5 dp stroke.
     */
    private val unselectLinePaint: Paint
    private val unselectShadowLinePaint: Paint
    private val selectLinePaint: Paint
    private val circleLinePaint: Paint
    /**
     * Dot circles up to and including the selected one use this paint. Later dots use the
     * background-colored shadow paint. Both cast a 4 px black shadow.
     */
    private val circleShadowLinePaint: Paint
    private val mTextHeight: Int
    private val mDotRadius: Float
    private val mTextMargin: Float

    init {

        unselectLinePaint = Paint()
        unselectLinePaint.color = backgroundColor
        unselectLinePaint.strokeCap = Paint.Cap.ROUND
        unselectLinePaint.strokeWidth = toPix(5)

        unselectShadowLinePaint = Paint()
        unselectShadowLinePaint.color = backgroundColor
        unselectShadowLinePaint.strokeWidth = toPix(5)
        unselectShadowLinePaint.setShadowLayer(4f, 0f, 0f, Color.BLACK)

        selectLinePaint = Paint()
        selectLinePaint.color = color
        selectLinePaint.strokeCap = Paint.Cap.ROUND
        selectLinePaint.strokeWidth = toPix(5)

        circleLinePaint = Paint()
        circleLinePaint.color = color

        circleShadowLinePaint = Paint()
        circleShadowLinePaint.color = color
        circleShadowLinePaint.setShadowLayer(4f, 0f, 0f, Color.BLACK)

        // An empty Rect has height 0, so the text height adds nothing to the intrinsic height.
        mTextHeight = Rect().height()
        mDotRadius = toPix(8)
        mTextMargin = toPix(0)
    }

    private fun toPix(size: Int): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size.toFloat(), mySlider.context.resources.displayMetrics)
    }

    override fun onBoundsChange(bounds: Rect) {
        myBase?.bounds = bounds
    }

    /**
     * Redraws on every state change but reports that the appearance did not change.
     */
    override fun onStateChange(state: IntArray): Boolean {
        invalidateSelf()
        return false
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun isStateful(): Boolean {
        return true
    }

    override fun draw(canvas: Canvas) {
        val center = intrinsicHeight / 2

        if (mDots.isEmpty()) {

            // Maps progress onto the bounds width. The 30 is added before dividing by max, so
            // progress 50, max 100 and right 400 give (20000 + 30) / 100 = 200.3.
            val updatedX = (mySlider.progress.toFloat() * bounds.right + 30f) / mySlider.max

            canvas.drawLine(0f, center.toFloat(), updatedX, center.toFloat(), selectLinePaint)
            canvas.drawLine(updatedX, center.toFloat(), 30f + bounds.right, center.toFloat(), unselectLinePaint)
        } else {
            // Turns true only after the selected dot's circle is drawn, so only the dots after it
            // take the background color.
            var takeShadow = false
            mDots.forEach { dot ->
                if (dot.isSelected) {
                    canvas.drawLine(mDots[0].mX, center.toFloat(), dot.mX, center.toFloat(), selectLinePaint)
                    canvas.drawLine(dot.mX, center.toFloat(), mDots[mDots.size - 1].mX, center.toFloat(), unselectLinePaint)
                }

                if (takeShadow)
                    canvas.drawCircle(dot.mX, center.toFloat(), mDotRadius, unselectShadowLinePaint)
                else
                    canvas.drawCircle(dot.mX, center.toFloat(), mDotRadius, circleShadowLinePaint)

                if (dot.isSelected)
                    takeShadow = true
            }
        }
    }

    override fun getIntrinsicHeight(): Int {
        // With both text terms at 0, the height is thumb radius plus dot radius. A 20 px thumb and
        // 8 dp at density 2 give 20 + 16 = 36, so draw puts the line at 18.
        return (mThumbRadius + mTextMargin + mTextHeight + mDotRadius).toInt()
    }

    override fun setAlpha(alpha: Int) {

    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }
}
