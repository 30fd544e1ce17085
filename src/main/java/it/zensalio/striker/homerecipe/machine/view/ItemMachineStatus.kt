/*
 * Renders one status row of the machine screen: an icon, a message and an optional action button,
 * inflated into this layout when the view is built. Each show method rewrites the row and returns
 * the view itself, so callers can chain setting its tag and layout parameters.
 */
package it.zensalio.striker.homerecipe.machine.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ItemMachineStatusBinding
import it.zensalio.R

class ItemMachineStatus @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val binding: ItemMachineStatusBinding =
        ItemMachineStatusBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

    /**
     * A null listener does not make the row unclickable, so clickability is turned off explicitly
     * for a row that was earlier shown as a failure or status.
     */
    fun showSuccess(alarmValue: String): ItemMachineStatus = binding.run {
        statusBtn.visibility = View.GONE
        root.setOnClickListener(null)
        root.isClickable = false
        statusImage.setImageResource(R.drawable.atom_icons_status_ok)
        statusMessageText.text = alarmValue
        return@run this@ItemMachineStatus
    }

    fun showFailure(
        message: String,
        btnTextValue: String? = null,
        hasBtn: Boolean = false,
        btnCallback: () -> Unit,
    ): ItemMachineStatus = binding.run {
        statusImage.setImageResource(R.drawable.atom_icons_status_ko)
        statusMessageText.text = message
        // With a button, only the button runs the callback and the row's own listener is left
        // unchanged; without one, the whole row takes the click.
        when {
            hasBtn -> statusBtn.run {
                visibility = View.VISIBLE
                text = btnTextValue
                setOnClickListener {
                    btnCallback()
                }
            }
            else -> {
                statusBtn.visibility = View.GONE
                root.setOnClickListener { btnCallback() }
            }
        }
        return@run this@ItemMachineStatus
    }

    /** A status row without the action button: the whole row takes the click. */
    fun showStatus(message: String, callback: () -> Unit): ItemMachineStatus = binding.run {
        // The icon is left as it was last set.
        statusBtn.visibility = View.GONE
        statusMessageText.text = message
        root.setOnClickListener { callback() }
        return@run this@ItemMachineStatus
    }

}
