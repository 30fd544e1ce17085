/*
 * A composite view offering thirteen radio buttons, each paired with an arrow image. A click, or a
 * float passed to setGrinderUI, resolves to an index. The chosen button's tag text is shown in
 * tvGrinderValue, updateSelection checks only that button and shows only its arrow, and the
 * registered ValueCallback receives the value as a string.
 */
package it.zensalio.striker.homerecipe.prinozo.view.creation

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import grinder.GrinderIndex
import app.prinozo.creation.ValueCallback
import app.ui.binding.ViewGrinderSelectBinding
import com.google.android.material.radiobutton.MaterialRadioButton

class GrinderSelectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val binding = ViewGrinderSelectBinding.inflate(LayoutInflater.from(context), this, true)
    private var grinderListener: ValueCallback? = null

    /**
     * radioIds and arrowsImagesId must keep the same length and order, because index i in one
     * pairs with index i in the other and every selection index addresses both.
     */
    private val radioIds = arrayOf(
        binding.radioButton1.id,
        binding.radioButton1Point5.id,
        binding.radioButton2.id,
        binding.radioButton2Point5.id,
        binding.radioButton3.id,
        binding.radioButton3Point5.id,
        binding.radioButton4.id,
        binding.radioButton4Point5.id,
        binding.radioButton5.id,
        binding.radioButton5Point5.id,
        binding.radioButton6.id,
        binding.radioButton6Point5.id,
        binding.radioButton7.id
    )

    private val arrowsImagesId = arrayOf(
        binding.img1.id,
        binding.img1Point5.id,
        binding.img2.id,
        binding.img2Point5.id,
        binding.img3.id,
        binding.img3Point5.id,
        binding.img4.id,
        binding.img4Point5.id,
        binding.img5.id,
        binding.img5Point5.id,
        binding.img6.id,
        binding.img6Point5.id,
        binding.img7.id
    )

    init {
        // Shows "0" until a button is clicked or setGrinderUI is called.
        binding.tvGrinderValue.text = 0.toString()
        setupClickListeners()
    }

    private fun updateSelection(targetIndex: Int) {
        for (index in radioIds.indices) {
            binding.root.findViewById<MaterialRadioButton>(radioIds[index])!!.isChecked =
                targetIndex == index
            binding.root.findViewById<View>(arrowsImagesId[index])!!
                .setVisibility(if (targetIndex == index) View.VISIBLE else View.GONE)
        }
        // For text longer than one character, the span covers index 2 only: with "3.5" the "5" is
        // drawn at 55 dip. The text must be set before this runs, which is why callers write it
        // first.
        if (binding.tvGrinderValue.text.length > 1) {
            // Resize the third character of the displayed value
            val string = SpannableString(binding.tvGrinderValue.text.toString())
            string.setSpan(
                AbsoluteSizeSpan(55, true),
                2,
                3,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.tvGrinderValue.text = string
        }
    }

    private fun setupClickListeners() {
        for (index in radioIds.indices) {
            binding.root.findViewById<MaterialRadioButton>(radioIds[index])!!.setOnClickListener {
                onRadioClicked(index, it)
            }
        }
    }

    private fun onRadioClicked(index: Int, view: View) {
        // The value comes from the button's tag, not its label.
        val value = binding.root.findViewById<MaterialRadioButton>(radioIds[index])!!.tag.toString()
        binding.tvGrinderValue.text = value
        updateSelection(index)
        grinderListener?.onValue(value)

    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one.
     */
    fun setGrinderSelectListener(listener: ValueCallback) {
        this.grinderListener = listener
    }

    fun setGrinderUI(value: Float) {
        // The index returned by GrinderIndex must lie in 0..12, or the array lookup throws.
        val index: Int = GrinderIndex.indexOf(value)
        binding.tvGrinderValue.text =
            binding.root.findViewById<MaterialRadioButton>(radioIds[index])!!.tag.toString()
        // Unlike a click, the listener gets the float's own string (3.5f gives "3.5", 3f gives
        // "3.0") rather than the tag, and it is told before the selection is redrawn.
        grinderListener?.onValue(value.toString())
        updateSelection(index)
    }

}
