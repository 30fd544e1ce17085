/*
 * A text input field that applies a font from its XML attributes and sends non-empty text through
 * an injected string resolver. Each setText outside edit mode first injects the resolver from the
 * application's component. Empty or null text becomes null. In the layout editor, text is passed
 * through unchanged.
 */
package it.zensalio.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText
import it.zensalio.ZensaLio
import app.coffee.FontHelper
import app.coffee.StringResolver

class CustomFontTextInputEditText : TextInputEditText {
    lateinit var stringResolver: StringResolver
    /**
     * This constructor applies no font.
     */
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        FontHelper.applyFont(this, context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        FontHelper.applyFont(this, context, attrs)
    }

    override fun setText(text: CharSequence?, type: BufferType) {
        if (!isInEditMode) {
            // Injecting here sets the lateinit resolver before use, including for setText calls
            // made during superclass construction.
            ZensaLio.getInstance().getAppComponent().viewComponentFactory().create().inject(this)
            super.setText(
                if (!TextUtils.isEmpty(text)) stringResolver.resolve(
                    context,
                    text.toString()
                ) else null, type
            )
        } else {
            super.setText(text, type)
        }
    }
}
