/*
 * Adapts a list of BeverageDetail entries for an AdapterView, mapping each entry to one row that
 * shows its icon, name and value; item ids are just the positions.
 */
package it.zensalio.scenes.tabs.beverage

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import it.zensalio.R
import it.zensalio.widget.CustomFontTextView
import java.util.ArrayList

class BeverageDetailsAdapter(val detailsList: ArrayList<BeverageDetail>) : BaseAdapter() {
    override fun getCount(): Int = detailsList.size

    override fun getItem(position: Int): Any = detailsList[position]

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Each call inflates a new row and leaves convertView unused, which the ViewHolder lint
     * suppression covers. A null parent throws at the !! on the next line.
     */
    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val inflater = parent!!.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.beverage_detail_item, null)
        val currentDetail = detailsList[position]
        view.findViewById<ImageView>(R.id.beverage_detail_item_icon).setImageResource(currentDetail.image)
        view.findViewById<CustomFontTextView>(R.id.beverage_detail_item_name).text = currentDetail.name
        view.findViewById<CustomFontTextView>(R.id.beverage_detail_item_value).text = currentDetail.value
        return view
    }
}
