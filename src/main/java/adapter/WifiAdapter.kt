/*
 * Lists the Wi-Fi networks a module reports, one row per network, and tracks at most one selected
 * row by its position. A tap moves the selection, rebinds the old and new rows so their selected
 * state redraws, then calls back. Submitting a list clears the selection first and also calls
 * back, so the caller never holds a selection made for an older list.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import it.zensalio.R
import selsaria.espressif.response.SelsariaScanResult

/** The networks a Wi-Fi module sees, one row each; a tap selects a row and tells the caller. */
class WifiAdapter(context: Context, private val onSelectionChanged: () -> Unit) :
    ListAdapter<SelsariaScanResult, WifiAdapter.Holder>(DIFF) {

    private val inflater = LayoutInflater.from(context)

    /** The selected row, -1 while none is. */
    var selectedPosition = -1
        private set

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(inflater.inflate(R.layout.include_wifi_network_item_binding, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.name.text = getItem(position).ssid
        holder.itemView.isSelected = position == selectedPosition
        holder.itemView.setOnClickListener {
            val previous = selectedPosition
            // The position is read when the row is tapped, not when it was bound, so the row
            // actually tapped is selected even after updates have shifted rows.
            selectedPosition = holder.bindingAdapterPosition
            notifyItemChanged(previous)
            notifyItemChanged(selectedPosition)
            onSelectionChanged()
        }
    }

    override fun submitList(list: List<SelsariaScanResult>?) {
        val previous = selectedPosition
        selectedPosition = -1
        if (previous != -1) notifyItemChanged(previous)
        super.submitList(list)
        onSelectionChanged()
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<SelsariaScanResult>() {
            // Rows match by SSID, so a new signal strength for the same SSID, such as rssi -60
            // becoming -72, redraws that row in place.
            override fun areItemsTheSame(oldItem: SelsariaScanResult, newItem: SelsariaScanResult) = oldItem.ssid == newItem.ssid
            override fun areContentsTheSame(oldItem: SelsariaScanResult, newItem: SelsariaScanResult) = oldItem.ssid == newItem.ssid && oldItem.rssi == newItem.rssi
        }
    }
}
