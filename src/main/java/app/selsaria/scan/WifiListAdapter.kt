/*
 * Feeds a fixed list of scan results to an AdapterView, one row per entry showing its SSID and a
 * signal icon picked from its rssi. Rows are recycled through a view holder kept in each view's
 * tag.
 */
package app.selsaria.scan

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import selsaria.espressif.response.SelsariaScanResult
import it.zensalio.R

class WifiListAdapter(context: Context, private val mChoices: List<SelsariaScanResult>) : BaseAdapter() {
    private val inflater = context.getSystemService("layout_inflater") as LayoutInflater

    override fun getCount(): Int = this.mChoices.size
    override fun getItem(position: Int): Any = this.mChoices[position]
    /**
     * The row position doubles as its id, so ids are not stable if the list changes.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Caches the two child views so a recycled row skips the findViewById lookups.
     */
    private inner class ViewHolder {
        lateinit var name: TextView
        lateinit var signal: ImageView
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ViewHolder
        val view: View
        // A new row is inflated without a parent and gets its holder as the tag; a recycled row
        // reuses the holder already in its tag.
        if (convertView == null) {
            val newHolder = ViewHolder()
            val newView = this.inflater.inflate(R.layout.item_list_wifi, null)!!
            newHolder.name = newView.findViewById<View>(R.id.name) as TextView
            newHolder.signal = newView.findViewById<View>(R.id.signal_level) as ImageView
            newView.tag = newHolder
            holder = newHolder
            view = newView
        } else {
            holder = convertView.tag as ViewHolder
            view = convertView
        }
        val item = this.mChoices[position]
        holder.name.text = this.mChoices[position].ssid
        // The bands are checked from weakest rssi upward: -75 shows the low icon, -50 medium, -30
        // high.
        if (item.rssi < -70) {
            holder.signal.setImageResource(R.drawable.ic_signal_low)
        } else if (item.rssi < -40) {
            holder.signal.setImageResource(R.drawable.ic_signal_medium)
        } else {
            holder.signal.setImageResource(R.drawable.ic_signal_high)
        }
        return view
    }
}
