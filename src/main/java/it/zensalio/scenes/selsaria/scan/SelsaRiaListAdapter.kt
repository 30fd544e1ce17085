/*
 * Feeds a list view with one row per Wi-Fi scan result, showing the SSID and a signal icon. Each
 * row uses the ViewHolder pattern: a view is inflated once, and its holder is stored in the view
 * tag for reuse when the list recycles it. The icon comes from RSSI bands that together cover
 * every Int value.
 */
package it.zensalio.scenes.selsaria.scan

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import selsaria.espressif.response.SelsariaScanResult

import it.zensalio.R

/**
 * list item contain a wiFi network ( SSID and Signal ).
 *
 */
class SelsaRiaListAdapter(context: Context, private val mChoices: List<SelsariaScanResult>) : BaseAdapter() {
    private val mInflater: LayoutInflater
    override fun getCount(): Int {
        return mChoices.size
    }

    override fun getItem(position: Int): Any {
        return mChoices[position]
    }

    override fun getItemId(position: Int): Long {
        // The list position serves as the id, so ids do not stay stable if the list contents
        // change.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {

        // Shadows the parameter so it can be replaced by a newly inflated row when there is none
        // to recycle.
        var convertView = convertView

        val viewHolder: ViewHolder
        if (convertView == null) {
            viewHolder = ViewHolder()
            // With a null parent, the layout params on the item root are not applied.
            convertView = mInflater.inflate(R.layout.item_list_wifi, null)
            viewHolder.name = convertView!!.findViewById<View>(R.id.ssidTextView) as TextView
            viewHolder.signal = convertView.findViewById<View>(R.id.signal_level) as ImageView
            // Storing the holder in the tag lets recycled rows skip the findViewById lookups.
            convertView.tag = viewHolder
        } else {
            viewHolder = convertView.tag as ViewHolder
        }



        val scanResultSelsaria = mChoices[position]
        viewHolder.name.text = mChoices[position].getSsid()
        // For example, -55 shows the medium icon, -71 shows the low icon and -39 shows the high
        // icon. The three ranges do not overlap and leave no gaps, so every rssi sets exactly one
        // icon.
        when (scanResultSelsaria.rssi) {
            in -70..-40 ->  viewHolder.signal.setImageResource(R.drawable.ic_signal_medium)
            in Int.MIN_VALUE..-71 ->   viewHolder.signal.setImageResource(R.drawable.ic_signal_low)
            in -39..Int.MAX_VALUE ->   viewHolder.signal.setImageResource(R.drawable.ic_signal_high)
        }

        return convertView
    }

    private class ViewHolder {
        lateinit var name: TextView
        lateinit var signal: ImageView
    }

    init {
        // The inflater is fetched once from the context when the adapter is built and reused for
        // every row.
        mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }
}
