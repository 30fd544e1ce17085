/*
 * Binds a list of ReceivedMachine entries to rows showing each entry's user email, and hands the
 * entry to onRemove when the row's action text is tapped. updateItems swaps the whole list and
 * redraws every row.
 */
package machinesharing

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.MachineUserItemBinding
import sharing.ReceivedMachine

/** The people a machine is shared with, one row each; the row's action asks to remove that share. */
class ConnectedUsersAdapter(
    private var items: List<ReceivedMachine>,
    private val onRemove: (ReceivedMachine) -> Unit,
) : RecyclerView.Adapter<ConnectedUsersAdapter.Holder>() {

    class Holder(val binding: MachineUserItemBinding) : RecyclerView.ViewHolder(binding.root)

    fun updateItems(newItems: List<ReceivedMachine>) {
        items = newItems
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(MachineUserItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.binding.userTextTv.text = item.userEmail
        // The listener captures this row's item, so a rebound holder reports the entry it now
        // shows.
        holder.binding.actionTextTv.setOnClickListener { onRemove(item) }
    }

    override fun getItemCount(): Int = items.size
}
