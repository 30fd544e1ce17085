/*
 * A switch that applies a font from its XML attributes and passes non-empty text through an
 * injected string resolver before showing it. Each setText outside edit mode injects the resolver
 * again from the application's component. Empty or null text is shown as null. In the layout
 * editor, text is shown unchanged.
 */
package it.zensalio.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.Switch
import it.zensalio.ZensaLio
import app.coffee.FontHelper
import app.coffee.StringResolver

class CustomFontSwitch : Switch {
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
            // Injecting before each resolve sets stringResolver even for setText calls made while
            // the superclass constructor runs.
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
