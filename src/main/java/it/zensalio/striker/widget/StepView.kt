/*
 * Shows a horizontal row of numbered, labelled steps, one item per pair given to setSteps, with a
 * divisor after every item but the last. The constructor may override stepDivisorWidth from XML
 * attributes. Each setSteps call clears the row and rebuilds every item. The width is read only
 * while items are built, so a change to it shows only after the next setSteps.
 */
package it.zensalio.striker.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.ui.binding.ItemInactiveStepBinding
import app.ui.binding.ViewStepBinding
import it.zensalio.R

class StepView @JvmOverloads constructor(
    context: Context,
    private val attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val binding = ViewStepBinding.inflate(LayoutInflater.from(context), this, true)
    private var steps = listOf<Pair<Int, String>>()
    /**
     * Width in pixels given to each item's divisor. It defaults to 60 and can be replaced by the
     * stepDivisorWidth attribute or set before setSteps.
     */
    var stepDivisorWidth = 60

    init {

        // attrs is null when the view is built in code, so the default width stays.
        val a = attrs?.let {
            context.obtainStyledAttributes(
                attrs,
                R.styleable.StepView, 0, 0
            )
        }
        if (a != null) {
            stepDivisorWidth = a.getInt(R.styleable.StepView_stepDivisorWidth, stepDivisorWidth)
            a.recycle()
        }

    }

    fun setSteps(stepList: List<Pair<Int, String>>) {
        steps = stepList
        binding.root.apply {
            layoutParams =
                LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            // weightSum matches the number of weight-1 items, so with 4 steps each item takes a
            // quarter of the width.
            weightSum = steps.size.toFloat()
            orientation = HORIZONTAL
            // Clearing first makes repeated calls replace the row instead of appending to it.
            removeAllViews()

            for (i in steps.indices) {
                val step = ItemInactiveStepBinding.inflate(LayoutInflater.from(context))
                step.apply {
                    numberText.text = steps[i].first.toString()
                    labelText.text = steps[i].second
                    // The divisor's existing layout params are reused, so only their width
                    // changes.
                    val param = divisor.layoutParams as ViewGroup.LayoutParams
                    param.width = stepDivisorWidth
                    divisor.layoutParams = param
                    // The last step hides its divisor so no connector trails the final item. With
                    // a single step, its only divisor is hidden.
                    divisor.visibility =
                        if (i == steps.size - 1) View.GONE else View.VISIBLE
                }
                // Each step item gets equal weight so the row splits evenly.
                step.root.layoutParams = LayoutParams(
                    0,
                    LayoutParams.WRAP_CONTENT,
                    1.0f
                )
                addView(step.root)
            }
        }
    }
}
