/*
 * Draws a seek bar track in two colours, split at the current position, plus an optional circle
 * for each dot. Without dots, the split comes from the slider's progress and max. With dots, the
 * split is the selected dot's x, and each circle's colour depends on whether it comes after the
 * selected dot. Paints and sizes are fixed in init from the two colours and from dp values
 * converted with the slider's display metrics.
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

class ComboSeekBarDrawable constructor(
    private val background: Drawable?,
    private val mySlider: ComboSeekBar,
    private val trackHeight: Float,
    private val mDots: List<ComboSeekBar.Dot>,
    inactiveColor: Int,
    activeColor: Int
) :
    Drawable() {
    private val activeTrackPaint: Paint
    private val activeDotPaint: Paint
    private val inactiveTrackPaint: Paint
    private val inactivePaint: Paint
    private val inactiveDotPaint: Paint
    private val boundsHeight: Int
    private val dotRadius: Float
    private val padding: Float

    /**
     * Converts dp to pixels for the slider's screen density; for example, 8 dp becomes 16 px at
     * density 2.
     */
    private fun toPixels(dp: Int): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            mySlider.context.resources.displayMetrics
        )
    }

    override fun draw(canvas: Canvas) {
        // Everything is drawn on one horizontal line through the middle of the bounds, where the
        // seek bar centres its thumb.
        val centerY = bounds.centerY()

        if (mDots.isEmpty()) {
            // Maps progress to an x coordinate. Progress 50 of max 100 on a 600 px bound gives
            // (30000 + 30) / 100 = 300.3. Because this is float division, a max of 0 gives
            // infinity or NaN.
            val progressWidth = (mySlider.progress * bounds.right.toFloat() + 30) / mySlider.max

            // Left of the split uses the inactive paint. The remainder uses the active paint and
            // runs 30 px past the right bound.
            canvas.drawLine(0f, centerY.toFloat(), progressWidth, centerY.toFloat(), inactiveTrackPaint)
            canvas.drawLine(
                progressWidth,
                centerY.toFloat(),
                bounds.right.toFloat() + 30,
                centerY.toFloat(),
                activeTrackPaint
            )
        } else {
            // dots after the selected one are drawn with the active paint
            var passedSelected = false
            // Each dot gets a circle. A selected dot first draws both track segments, which then
            // cover circles drawn before it. If no dot is selected, no track is drawn and every
            // circle uses the inactive paint.
            mDots.forEach { currentDot ->
                if (currentDot.selected) {
                    canvas.drawLine(
                        mDots.first().x,
                        centerY.toFloat(),
                        currentDot.x,
                        centerY.toFloat(),
                        inactiveTrackPaint
                    )
                    canvas.drawLine(
                        currentDot.x,
                        centerY.toFloat(),
                        mDots.last().x,
                        centerY.toFloat(),
                        activeTrackPaint
                    )
                }
                if (passedSelected) {
                    canvas.drawCircle(
                        currentDot.x,
                        centerY.toFloat(),
                        dotRadius,
                        activeDotPaint
                    )
                } else {
                    canvas.drawCircle(
                        currentDot.x,
                        centerY.toFloat(),
                        dotRadius,
                        inactiveDotPaint
                    )
                }
                // The flag is set only after the selected dot's own circle, so that dot stays
                // inactive and only later dots use the active paint.
                if (currentDot.selected) passedSelected = true

            }
        }
    }

    override fun getIntrinsicHeight(): Int {
        // boundsHeight is 0 and padding is 0 dp, so a 16 px radius with a trackHeight of 4 gives
        // 20.
        return (padding + boundsHeight + dotRadius + trackHeight).toInt()
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun isStateful(): Boolean {
        return true
    }

    override fun onBoundsChange(bounds: Rect) {
        // Only the optional background receives the new bounds; draw reads this drawable's own
        // bounds directly.
        background?.bounds = bounds
    }

    override fun onStateChange(stateSet: IntArray): Boolean {
        // Every state change triggers a redraw, while returning false reports no change in
        // appearance.
        invalidateSelf()

        return false
    }

    override fun setAlpha(alpha: Int) {
        // Not implemented
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        // Not implemented
    }

    init {
        activeTrackPaint = Paint()
        activeTrackPaint.color = activeColor
        activeTrackPaint.strokeCap = Paint.Cap.ROUND
        activeTrackPaint.strokeWidth = toPixels(5)
        activeDotPaint = Paint()
        activeDotPaint.color = activeColor
        activeDotPaint.strokeWidth = toPixels(5)
        activeDotPaint.setShadowLayer(4f,0f,0f,Color.BLACK)

        inactiveTrackPaint = Paint()
        inactiveTrackPaint.color = inactiveColor
        inactiveTrackPaint.strokeCap = Paint.Cap.ROUND
        inactiveTrackPaint.strokeWidth = toPixels(5)

        inactivePaint = Paint()
        inactivePaint.color = inactiveColor

        inactiveDotPaint = Paint()
        inactiveDotPaint.color = inactiveColor
        inactiveDotPaint.setShadowLayer(4f,0f,0f,Color.BLACK)

        // An empty Rect has height 0, so this adds nothing to the intrinsic height.
        boundsHeight = Rect().height()
        dotRadius = toPixels(8)
        padding = toPixels(0)
    }
}
