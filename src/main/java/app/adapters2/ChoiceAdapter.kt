/*
 * Backs a single-choice list: each row shows one string with a radio button, and the selected row
 * gets a different background. A tap on the text or the radio button reads the row position from
 * that view's tag and stores it as the selected index. It then hands the chosen string to the
 * listener and calls notifyDataSetChanged so every visible row is rebound.
 */
package app.adapters2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.RadioButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import it.zensalio.R

class ChoiceAdapter(
    private val context: Context,
    private val mChoices: ArrayList<String>,
    private var selectedIndex: Int
): BaseAdapter() {

    private val inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Stays null until setOnChoiceListener is called; taps still change the selection without one.
     */
    private var listener: ((String) -> Unit?)? = null

    private class ViewHolder {
        var textView: TextView? = null
        var radioButton: RadioButton? = null
        var itemLayout: ConstraintLayout? = null
    }

    /**
     * Text and radio taps run the same steps. The listener sees the string before the rebind that
     * moves the check mark and highlight to the tapped row.
     */
    private fun handleTextClick(view: View) {
        val index: Int = view.tag as Int
        selectedIndex = index
        listener?.invoke(mChoices[index])
        notifyDataSetChanged()
    }

    private fun handleRadioClick(view: View) {
        val index: Int = view.tag as Int
        selectedIndex = index
        listener?.invoke(mChoices[index])
        notifyDataSetChanged()
    }

    fun getSelectedIndex(): Int {
        return selectedIndex
    }

    fun setOnChoiceListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    override fun getCount(): Int {
        return this.mChoices.size
    }

    override fun getItem(position: Int): Any {
        return mChoices[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * A row is checked and highlighted only when its position equals selectedIndex. With three
     * choices and index 1, only the middle row is marked; an index outside 0 until size marks
     * none.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view: View? = convertView
        val holder: ViewHolder?
        if (view == null) {
            holder = ViewHolder()
            view = inflater.inflate(R.layout.country_listitem, null)
            holder.textView = view?.findViewById<View>(R.id.choice) as TextView
            holder.radioButton = view.findViewById<View>(R.id.radio_btn) as RadioButton
            holder.itemLayout = view.findViewById<View>(R.id.item_layout) as ConstraintLayout
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }

        holder.textView?.text = mChoices[position]
        // Tags are rewritten on every bind because a recycled row can show a different position,
        // and the click handlers trust these tags.
        holder.radioButton?.tag = position
        holder.textView?.tag = position

        holder.radioButton?.isChecked = selectedIndex == position

        if (selectedIndex == position) {
            holder.itemLayout?.background = ContextCompat.getDrawable(context, R.drawable.rounded_input_field_selected)
        } else {
            holder.itemLayout?.background = ContextCompat.getDrawable(context, R.drawable.rounded_input_field)
        }

        holder.textView?.setOnClickListener {
            handleTextClick(it)
        }
        holder.radioButton?.setOnClickListener {
            handleRadioClick(it)
        }

        return view
    }
}
