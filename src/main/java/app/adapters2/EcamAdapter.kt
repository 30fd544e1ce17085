/*
 * Lists machines, keeping at most one entry per address as batches are merged in. Each row shows
 * the machine's name, a serial formatted from its original name, and a status icon that marks
 * offline owners. The row image comes from per-machine defaults through Glide, or is a fixed
 * drawable for SELSARIA connections. Row views are reused through a ViewHolder kept in the root
 * view's tag.
 */
package app.adapters2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import app.alerts.AlertHelper

import com.bumptech.glide.Glide

import it.zensalio.R
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.model.DefaultsTable
import it.zensalio.model.MachineDefaults

class EcamAdapter(
    private val mContext: Context,
    private val mItems: ArrayList<EcamMachine>
): BaseAdapter() {

    private val inflater: LayoutInflater =
        mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    private class ViewHolder {
        var nameView: TextView? = null
        var idView: TextView? = null
        lateinit var image: ImageView
        lateinit var status: ImageView
    }

    /**
     * Appends only machines whose address is not yet listed, checking against the list as it
     * grows. If two machines in the incoming batch share an address, only the first is added.
     * Observers are not notified here.
     */
    fun addMachines(machines: ArrayList<EcamMachine>) {
        for (machine in machines) {
            var found = false
            for (current in this.mItems) {
                if (current.address == machine.address) found = true
            }
            if (!found) this.mItems.add(machine)
        }
    }

    override fun getCount(): Int {
        return mItems.size
    }

    override fun getItem(position: Int): Any {
        return mItems[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view: View? = convertView
        val holder: ViewHolder?
        if (view == null) {
            holder = ViewHolder()
            view = inflater.inflate(R.layout.ecam_machine_listitem, null)
            // The holder fields are bound only in this branch, and reused rows carry the same
            // holder, so the !! on nameView below holds for every row.
            holder.nameView = view!!.findViewById<View>(R.id.machine_name) as TextView
            holder.image = view.findViewById<View>(R.id.machine_image) as ImageView
            holder.status = view.findViewById<View>(R.id.status_image) as ImageView
            holder.idView = view.findViewById<View>(R.id.machine_id) as TextView
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }

        val machine: EcamMachine = mItems[position]
        // Reset to visible because a recycled view may have been hidden by an earlier SELSARIA row.
        holder.status.visibility = View.VISIBLE

        // An owner equal to "Offline" in any letter case adds the owner as a second line. For
        // example, name Kitchen with owner OFFLINE shows Kitchen, then OFFLINE.
        var machineName: String?
        if (machine.owner.equals("Offline", ignoreCase = true)) {
            holder.status.setImageDrawable(mContext.getDrawable(R.drawable.error_image))
            machineName = machine.name?.let { it + "\n" + machine.owner }
        } else {
            holder.status.setImageDrawable(null)
            machineName = machine.name
        }
        // Falls back to displayName only when the chosen name is null. On the offline path a
        // null name also leaves the chosen name null.
        if (machineName != null) {
            holder.nameView!!.text = machineName
        } else {
            holder.nameView!!.text = machine.displayName
        }

        holder.idView?.text = AlertHelper.formatSerialNumber(machine.originalName)

        // SELSARIA machines hide the status icon and get a fixed image in place of a remote one.
        if (machine.connectionType == "SELSARIA") {
            holder.status.visibility = View.GONE
            holder.image.setImageResource(R.drawable.no_connection)
        } else {
            // When no defaults match the original name, url stays null and that null is what Glide
            // is asked to load.
            val defaults: MachineDefaults? = DefaultsTable.getInstance(mContext).getDefaultValuesForMachine(machine.originalName)
            var url: String? = null
            if (defaults != null) {
                url = defaults.imageUrl
            }
            Glide.with(mContext).load(url).into(holder.image)
        }

        return view
    }
}
