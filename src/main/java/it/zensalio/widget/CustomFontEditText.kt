/*
 * An edit text that gets the app font from layout attributes in its two attribute constructors;
 * any text set on it is first resolved through StringResolver.
 */
package it.zensalio.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import it.zensalio.ZensaLio
import app.coffee.FontHelper
import app.coffee.StringResolver

/**
 * Edit text with the app font; the text set on it is resolved through StringResolver, as CustomFontTextView does.
 */
class CustomFontEditText : AppCompatEditText {
    lateinit var stringResolver: StringResolver
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        FontHelper.applyFont(this, context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        FontHelper.applyFont(this, context, attrs)
    }

    override fun setText(text: CharSequence?, type: BufferType) {
        if (!isInEditMode) {
            // Injects before stringResolver is read, on every call, because the superclass
            // constructor may already call setText before this class's code has run.
            ZensaLio.getInstance().getAppComponent().viewComponentFactory().create().inject(this)
            // Empty or null text becomes null without reaching the resolver.
            super.setText(if (!TextUtils.isEmpty(text)) stringResolver.resolve(context, text.toString()) else null, type)
        } else {
            // The layout editor gets the raw text and no injection.
            super.setText(text, type)
        }
    }
}
