// Stand-in for params.com.stepview.StatusViewScroller (StepViewAndroid, not served): a horizontal
// scroller holding a step indicator whose settings are kept as plain values.
package params.com.stepview

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.HorizontalScrollView

class StatusViewScroller @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {

    val statusView = StatusView(context)

    init {
        addView(statusView)
    }

    class StatusView(context: Context) : View(context) {
        var stepCount = 0
        var currentCount = 0
        var statusList: List<String> = emptyList()
        var lineLength = 0f
        var labelsTypeface: Typeface? = null
        var statusTypeface: Typeface? = null
    }
}
