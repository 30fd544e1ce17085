/*
 * Draws a full background ring and, over it, a round-capped arc whose sweep is progress/100 of a
 * turn, starting at twelve o'clock.
 */
package it.zensalio.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Ring that fills clockwise from the top as progress goes from 0 to 100.
 */
class CircleProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val stroke = 6 * resources.displayMetrics.density
    private val backPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = stroke; color = Color.LTGRAY }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = stroke; color = Color.DKGRAY; strokeCap = Paint.Cap.ROUND }
    private val oval = RectF()

    var progress: Float = 0f
        private set

    fun setProgress(value: Float) {
        // Out-of-range input is clamped, so 150 draws a full ring and -5 an empty one.
        progress = value.coerceIn(0f, 100f)
        invalidate()
    }

    fun setColor(color: Int) { paint.color = color; invalidate() }

    fun setBackColor(color: Int) { backPaint.color = color; invalidate() }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Inset by the stroke width so the stroke, centred on the oval's edge, stays inside the
        // view.
        oval.set(stroke, stroke, width - stroke, height - stroke)
        canvas.drawOval(oval, backPaint)
        // -90 degrees is the top; e.g. progress 25 sweeps 90 degrees, ending at three o'clock.
        canvas.drawArc(oval, -90f, 360f * progress / 100f, false, paint)
    }
}
