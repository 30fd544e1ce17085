/*
 * Single-choice list of strings where each row has a radio button and selectedItem holds the
 * chosen index, starting at the index passed in. Clicking a radio button stores that row's
 * position and redraws the whole list, so the previously checked row is unchecked on rebind.
 * selectedItem is public, so the caller can read the final choice.
 */
package it.zensalio.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.RadioButton
import android.widget.TextView
import it.zensalio.R

class ChoiceAdapter(context: Context,private val mChoices:ArrayList<String>, index:Int):BaseAdapter() {

    private val mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    var selectedItem = index
    override fun getCount(): Int {
        return mChoices.size
    }

    override fun getItem(position: Int): Any {
        return mChoices[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
        val view:View
        val holder:ViewHolder
        if(convertView == null) {
            holder = ViewHolder()
            view = mInflater.inflate(R.layout.choices_listitem, null)
            holder.choice = view.findViewById<View>(R.id.choice) as TextView
            holder.radioButton = view.findViewById<View>(R.id.radio_btn) as RadioButton
            view.tag = holder
        }else{
            holder = convertView.tag as ViewHolder
            view = convertView
        }
        holder.choice!!.text = mChoices[position]
        holder.radioButton!!.tag = position
        // Checked state comes only from selectedItem; with selectedItem 2 only the third row is
        // checked, so a recycled row never keeps a stale check.
        holder.radioButton!!.isChecked = selectedItem == position
        holder.radioButton!!.setOnClickListener {
            selectedItem =  it.tag as Int
            notifyDataSetChanged()
        }
        return view
    }

    private inner class ViewHolder{
        var choice:TextView? = null
        var radioButton: RadioButton? = null
    }
}
