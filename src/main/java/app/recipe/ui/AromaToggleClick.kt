/*
 * A click handler that can be passed straight to setOnClickListener as a (View) -> Unit. Each
 * click flips a step row's expandable section between open and closed and swaps the header chevron
 * to match.
 */
package app.recipe.ui

import android.view.View
import androidx.core.content.ContextCompat
import app.ui.binding.StepItemBinding
import it.zensalio.R

class AromaToggleClick(private val binding: StepItemBinding) : (View) -> Unit {

    private fun toggleAroma(view: View) {
        binding.run {
            stepExpandable.toggle(true)

            // isExpanded is read after the toggle, so it gives the new state: the up chevron shows
            // once the section opens, and the down chevron once it closes.
            if (stepExpandable.isExpanded) {
                stepHeaderIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        root.context,
                        R.drawable.chevron_up_bordered
                    )
                )
            } else {
                stepHeaderIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        root.context,
                        R.drawable.chevron_bottom_bordered
                    )
                )
            }
        }
    }

    override fun invoke(view: View) {
        toggleAroma(view)
    }
}
