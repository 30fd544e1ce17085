/*
 * Backs a list of autostart entries, showing each entry's time in 12- or 24-hour format with an
 * on/off switch and a delete button. Switch changes and deletions are not applied to the list
 * here; they are reported to the AutostartCallback with the row position. updateItem replaces the
 * list and redraws it. Rows are recycled through a ViewHolder kept in the view tag, and one shared
 * switch listener finds the row from the position stored in the switch's tag.
 */
package it.zensalio.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import it.zensalio.R
import it.zensalio.ecam.model.Autostart
import it.zensalio.itf.AutostartCallback
import it.zensalio.utils.Utils
import java.lang.ref.WeakReference
import java.util.Calendar

class AutostartAdapter(private val mContext:Context, private val mItems:ArrayList<Autostart>, private val is24:Boolean, val mCallback:AutostartCallback):BaseAdapter() {

    private val mInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * One listener instance serves every row's switch and tells rows apart by the position tag set
     * in getView.
     */
    private val mListener = AutoStartStateChangeListener(this)

    override fun getCount(): Int {
        return mItems.size
    }

    override fun getItem(position: Int): Any {
       return mItems[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Clears and refills the list passed to the constructor, so the caller's own list changes too.
     */
    fun updateItem(items:ArrayList<Autostart>){
        mItems.clear()
        mItems.addAll(items)

        notifyDataSetChanged()
    }


    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
        val item:Autostart
        val view:View
        val viewHolder:ViewHolder
        if(convertView == null) {
            viewHolder = ViewHolder()
            view = mInflater.inflate(R.layout.autostart_listitem, null)
            viewHolder.value = view.findViewById<View>(R.id.value) as TextView
            viewHolder.toggle = view.findViewById(R.id.autostart_switch)
            viewHolder.deleteBtn = view.findViewById<View>(R.id.delete_btn) as ImageView
            view.tag = viewHolder
        }else{
            viewHolder = convertView.tag as ViewHolder
            view = convertView
        }
        item = mItems[position]

        // Only hour and minute are overwritten on the current moment; the rest of the date and
        // time stays, and the chosen formatter decides what is shown.
        val cal = Calendar.getInstance()
        cal.set(Calendar.HOUR_OF_DAY, item.hour)
        cal.set(Calendar.MINUTE, item.minute)
        val value: String =
                if (is24) {
                    Utils.timeFormatter24.format(cal.time)
                } else {
                    Utils.timeFormatter12.format(cal.time)
                }
        viewHolder.value!!.text=(value)
        // Detaching the listener before setting isChecked keeps the bind of a recycled row from
        // reporting a state change to the callback.
        viewHolder.toggle!!.setOnCheckedChangeListener(null)

        viewHolder.toggle!!.isChecked = item.isActive
        // The shared listener has no other way to know which row changed, so the position travels
        // in the switch tag.
        viewHolder.toggle!!.tag = position
        viewHolder.toggle!!.setOnCheckedChangeListener(mListener)
        // A new lambda is set on every bind and captures this position, so a recycled delete
        // button reports the row it now shows.
        viewHolder.deleteBtn!!.setOnClickListener {
            mCallback.deleteAutostart(position)
        }
        return view
    }

    private class  AutoStartStateChangeListener(adapter: AutostartAdapter): CompoundButton.OnCheckedChangeListener {

        private val mReference = WeakReference(adapter)
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            if (null != mReference.get()) {
                val pos = buttonView.tag as Int
                mReference.get()!!.toggleButtonCheckedStateChanged(pos, isChecked)
            }
        }
    }

    private fun toggleButtonCheckedStateChanged(index: Int, state: Boolean){
        mCallback.setAutostartState(index, state)
    }

    private inner class ViewHolder{
        var value:TextView? = null
        var toggle:SwitchCompat? = null
        var deleteBtn:ImageView? = null
    }
}
