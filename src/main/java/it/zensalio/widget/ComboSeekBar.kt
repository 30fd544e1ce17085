/*
 * Turns a seek bar into a discrete picker. setAdapter makes one Dot per label and sets max to the
 * last index, so each progress step is a dot, then installs ComboSeekBarDrawable over the dots.
 * When the user lifts the thumb, the current progress becomes the selection, each dot's selected
 * flag is updated, and the item click listener gets the index as both position and id. Optional
 * thumb text is drawn centred on the thumb.
 */
package it.zensalio.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.AdapterView
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * Seek bar with one dot per label; the thumb snaps to the nearest dot and the item click listener
 * hears the chosen index.
 */
class ComboSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatSeekBar(context, attrs), SeekBar.OnSeekBarChangeListener {

    class Dot(val id: Int) {
        var mX: Float = 0f
        var isSelected: Boolean = false
        val x: Float get() = mX
        val selected: Boolean get() = isSelected
    }

    private val dots = ArrayList<Dot>()
    private var thumbText: String? = null
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; textAlign = Paint.Align.CENTER }
    var onItemClickListener: AdapterView.OnItemClickListener? = null
    var selectedState: Int = 0
        private set

    init {
        setOnSeekBarChangeListener(this)
        textPaint.textSize = 12 * resources.displayMetrics.scaledDensity
    }

    fun setAdapter(labels: List<String>) {
        dots.clear()
        labels.indices.forEach { dots.add(Dot(it)) }
        // One label gives max 0, and an empty list also gives 0 rather than -1.
        max = Math.max(dots.size - 1, 0)
        placeDots(width)
        progressDrawable = ComboSeekBarDrawable(progressDrawable, this, 10f, dots, Color.LTGRAY, Color.DKGRAY)
        setSelection(selectedState)
    }

    fun setSelection(index: Int) {
        // Clamped to the dot range, e.g. index 7 with 3 dots selects 2.
        selectedState = index.coerceIn(0, Math.max(dots.size - 1, 0))
        dots.forEach { it.isSelected = it.id == selectedState }
        progress = selectedState
        invalidate()
    }

    fun setThumbText(text: String) {
        thumbText = text
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        placeDots(w)
    }

    /** Each dot where the thumb stops, on the track as it is drawn (already shifted by paddingLeft). */
    private fun placeDots(w: Int) {
        val width = (w - paddingLeft - paddingRight).toFloat()
        // Dots are spread evenly over the padded track width, e.g. 300 px and 4 dots give 0, 100,
        // 200 and 300; a single dot sits at 0.
        dots.forEach { it.mX = if (dots.size > 1) width * it.id / (dots.size - 1) else 0f }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val text = thumbText ?: return
        val bounds = thumb?.bounds ?: return
        // The x position adds paddingLeft and subtracts thumbOffset to match where the thumb is
        // drawn. The y position subtracts the mean of ascent and descent to centre the text
        // vertically.
        canvas.drawText(text, paddingLeft + bounds.exactCenterX() - thumbOffset, bounds.exactCenterY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint)
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        // Runs only on touch release, so dragging does not notify the listener; the AdapterView
        // argument is null.
        setSelection(progress)
        onItemClickListener?.onItemClick(null, this, selectedState, selectedState.toLong())
    }
}
