/*
 * A toggle button whose on and off labels are both set to its text whenever the text is set, so it
 * shows the same label in either state.
 */
package it.zensalio.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatToggleButton

class CustomToggleButton : AppCompatToggleButton {
    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        // Copies the text set during construction into both labels; the other two constructors
        // rely on the setText override for this.
        textOff = text
        textOn = text
    }

    override fun setText(text: CharSequence?, type: BufferType) {
        super.setText(text, type)
        textOff = text
        textOn = text
    }
}
