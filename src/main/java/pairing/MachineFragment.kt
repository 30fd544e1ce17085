package pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import it.zensalio.ecam.model.EcamMachine

/** A page of the FAQ machines carousel: the machine's model name; a tap hands its type (the owner field of a paired machine) to [onClick]. */
class MachineFragment(private val machine: EcamMachine? = null, private val onClick: (String) -> Unit = {}) : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            text = machine?.modelName
            setOnClickListener { machine?.owner?.let(onClick) }
        }
}
