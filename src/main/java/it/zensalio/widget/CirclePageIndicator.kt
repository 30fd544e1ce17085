/*
 * Draws a row of dots, one per page of the attached ViewPager's adapter. It listens to that pager
 * so the filled dot follows the selected page. Nothing is drawn until setViewPager is called, or
 * while the adapter is absent or empty. The selected dot's radius comes from selectedRadius, which
 * subclasses may enlarge.
 */
package it.zensalio.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * One circle per page of a ViewPager; the current page's circle is filled.
 */
open class CirclePageIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs), ViewPager.OnPageChangeListener {

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = Color.GRAY }
    private val pagePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY }
    /**
     * 4 dp in pixels, e.g. 12 px at density 3; the distance between dot centres is three radii.
     */
    protected val radius = 4 * resources.displayMetrics.density
    private var pager: ViewPager? = null
    private var current = 0

    var pageColor: Int
        get() = pagePaint.color
        set(value) { pagePaint.color = value; invalidate() }

    fun setFillColor(color: Int) { fillPaint.color = color; invalidate() }

    fun setStrokeColor(color: Int) { strokePaint.color = color; invalidate() }

    fun setViewPager(viewPager: ViewPager) {
        // Unregisters from a previous pager so that only the current one moves the selection.
        pager?.removeOnPageChangeListener(this)
        pager = viewPager
        viewPager.addOnPageChangeListener(this)
        current = viewPager.currentItem
        invalidate()
    }

    /** Radius of the current page's circle. */
    protected open fun selectedRadius(): Float = radius

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = pager?.adapter?.count ?: 0
        if (count == 0) return
        val step = radius * 3
        // Centres the row: with width 300, radius 12 and 4 pages, the step is 36 and the first
        // centre is at (300 - 108) / 2 = 96.
        var x = (width - step * (count - 1)) / 2f
        val y = height / 2f
        for (i in 0 until count) {
            if (i == current) {
                canvas.drawCircle(x, y, selectedRadius(), fillPaint)
            } else {
                // Unselected dots get a fill first and then an outline drawn over it.
                canvas.drawCircle(x, y, radius, pagePaint)
                canvas.drawCircle(x, y, radius, strokePaint)
            }
            x += step
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) { current = position; invalidate() }

    override fun onPageScrollStateChanged(state: Int) {}
}
