/*
 * Backs a list view with one flat sequence: all alarm codes first, then all switch codes. Each row
 * shows the text and icon that Utils gives for the code after it passes through
 * MachineAlarm.fromInt or MachineSwitch.fromInt. Rows reuse inflated views through a ViewHolder
 * stored in the view's tag.
 */
package it.zensalio.scenes.tabs.device

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import it.zensalio.R
import it.zensalio.ecam.model.enums.MachineAlarm
import it.zensalio.ecam.model.enums.MachineSwitch
import it.zensalio.utils.Utils
import it.zensalio.widget.CustomFontTextView

/**
 * Both lists are held by reference and changed in place by updateItems and clearItems, so the
 * caller's lists change with them.
 */
class AlarmAdapter(private val mContext: Context,
                   private val mAlarms: ArrayList<Int>,
                   private val mSwitches: ArrayList<Int>) : BaseAdapter() {

    private val mInflater: LayoutInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int {
        return mAlarms.size + mSwitches.size
    }

    override fun getItem(position: Int): Any {
        // Positions below the alarm count index the alarms, and the rest are offset past them.
        // With 2 alarms and 3 switches, position 3 returns mSwitches[1].
        return if (position < mAlarms.size) mAlarms[position] else mSwitches[position - mAlarms.size]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
        val holder: ViewHolder
        val rowView: View
        if (convertView == null) {
            holder = ViewHolder()
            rowView = mInflater.inflate(R.layout.item_list_alarm, null)!!
            holder.icon = rowView.findViewById<ImageView>(R.id.alarm_icon)
            holder.title = rowView.findViewById<CustomFontTextView>(R.id.alarm_text)
            // The holder travels with the row, so a recycled convertView skips the findViewById
            // lookups.
            rowView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
            rowView = convertView
        }
        if (position < mAlarms.size) {
            val alarm = MachineAlarm.fromInt(mAlarms[position])
            holder.title!!.text = Utils.getAlarmString(alarm).toString()
            holder.icon!!.setImageResource(Utils.getAlarmIcon(alarm))
        } else {
            val machineSwitch = MachineSwitch.fromInt(mSwitches[position - mAlarms.size])
            holder.title!!.text = Utils.getSwitchString(machineSwitch).toString()
            holder.icon!!.setImageResource(Utils.getSwitchIcon(machineSwitch))
        }
        return rowView
    }

    /**
     * Uses the same boundary as getItem and getView, so callers can tell an alarm row from a
     * switch row.
     */
    fun isAlarm(position: Int): Boolean {
        return position < mAlarms.size
    }

    /**
     * Neither this nor clearItems notifies the list view, so the caller must trigger a redraw for
     * the change to show.
     */
    fun updateItems(newAlarms: ArrayList<Int>, newSwitches: ArrayList<Int>) {
        mAlarms.clear()
        mAlarms.addAll(newAlarms)
        mSwitches.clear()
        mSwitches.addAll(newSwitches)
    }

    fun clearItems() {
        mAlarms.clear()
        mSwitches.clear()
    }

    private inner class ViewHolder {
        var icon: ImageView? = null
        var title: TextView? = null
    }

}
