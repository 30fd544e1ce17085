/*
 * Lists EcamMachine entries with a name, an id, a status icon and an image. addAll merges machines
 * while skipping addresses already listed, whereas add appends unconditionally. None of the
 * mutators call notifyDataSetChanged, so changes show only after the list is refreshed. getView
 * marks offline machines with an error icon and appends the status to the name, and it loads an
 * image through Glide from defaults looked up by originalName, except for SELSARIA connections.
 */
package it.zensalio.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import it.zensalio.R
import it.zensalio.ecam.EcamUtils
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.model.DefaultsTable
import it.zensalio.model.MachineDefaults

class EcamAdapter(private val mContext: Context, private val mItems: ArrayList<EcamMachine>) : BaseAdapter() {

    private val mInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater


    /**
     * New machines join mItems during the loop, so a repeated address inside the incoming list is
     * also skipped. For example, with A listed and [A, B, B] incoming, only one B is added. The
     * scan does not stop at the first match.
     */
    fun addAll(machines: ArrayList<EcamMachine>) {
        for (machine in machines) {
            var foundMatch = false
            for (listedMachine in mItems) {
                if (listedMachine.address == machine.address) {
                    foundMatch = true
                }
            }
            if (!foundMatch) {
                mItems.add(machine)
            }
        }
    }

    /**
     * Appends without the address check that addAll does, so duplicate addresses can appear.
     */
    fun add(machine:EcamMachine){
        mItems.add(machine)
    }

    fun clearItems() {
        mItems.clear()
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
        val view: View
        val holder: ViewHolder

        if (convertView == null) {
            holder = ViewHolder()
            view = mInflater.inflate(R.layout.ecam_machine_listitem, null)
            holder.name = view.findViewById<View>(R.id.ecam_name) as TextView
            holder.image = view.findViewById<View>(R.id.ecam_machine_image) as ImageView
            holder.status = view.findViewById<View>(R.id.status_image) as ImageView
            holder.id = view.findViewById<View>(R.id.machine_id) as TextView
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }

        val item = mItems[position]
        // Reset on every bind because SELSARIA rows hide the icon and views are recycled.
        holder.status.visibility = View.VISIBLE
        // The status match ignores case. A machine named Kitchen with status OFFLINE shows Kitchen
        // and OFFLINE on two lines.
        val name = if (item.connectionStatus.equals("Offline", true)) {
            holder.status.setImageDrawable(mContext.getDrawable(R.drawable.error_image))
            // With a null name this yields null, so the fallback below shows modelName without the
            // offline status.
            item.name?.let { "$it\n${item.connectionStatus}" }
        } else {
            holder.status.setImageDrawable(null)
            item.name
        }
        // Falls back to modelName whenever the chosen name is null, offline or not.
        if (name != null) {
            holder.name!!.text = name
        } else {
            holder.name!!.text = (item.modelName)
        }
        holder.id?.text = EcamUtils.getMachineIdToDisplay(item.originalName)
        // SELSARIA rows show a fixed placeholder image and no status icon. Other rows load the image
        // URL looked up by originalName.
        if (item.connectionType == "SELSARIA") {
            holder.status.visibility = View.GONE
            // Clearing any pending Glide load for this recycled ImageView keeps it from later
            // overwriting the placeholder.
            Glide.with(mContext).clear(holder.image)
            holder.image.setImageResource(R.drawable.no_connection)
        }else {
            // With no defaults found, machine is null and so is url, which is still handed to
            // Glide.
            val machine: MachineDefaults? = DefaultsTable.getInstance(mContext).getDefaultValuesForMachine(item.originalName)
            val url: String? = machine?.imageUrl
            Glide.with(mContext).load(url).into(holder.image)
        }

        return view
    }

    /**
     * name and id are nullable while image and status are lateinit; all four are assigned whenever
     * a row is inflated.
     */
    private inner class ViewHolder {
        var name: TextView? = null
        var id: TextView? = null
        lateinit var image: ImageView
        lateinit var status: ImageView
    }
}
