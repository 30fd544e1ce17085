/*
 * Shows one saved coffee machine as a card with a delete icon, a connect/disconnect button, an
 * optional wake-up button and a status label, and passes user taps back to callbacks from the
 * host. The secondary constructor stores the machine, view model and callbacks. onViewCreated
 * decides once whether this card is the selected machine, draws it through updateViews, then
 * subscribes to three view-model LiveData streams. Each stream handler adjusts statusVisible and
 * the label, then calls updateConnectButton to pick the button text. onConnectButtonClick later
 * reads that text back to choose between connecting and disconnecting.
 */
package app.machine

import analytics2.MachineManager
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.alerts.AlertHelper
import app.coffee.isBleMachine
import app.ui.binding.FragmentMachineCardBinding
import app.ui.restart.BaseFragment
import com.mitenia.aylasdk.AylaUser
import com.bumptech.glide.Glide
import it.zensalio.AnalyticsHelper
import it.zensalio.ZensaLio
import it.zensalio.R
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.model.DefaultsTable
import it.zensalio.model.MachineDefaults
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import it.zensalio.widget.CustomFontButton
import machine.viewmodel.MachineViewModel

class MachineCardFragment() : BaseFragment() {

    lateinit var hostActivity: Activity
    private val binding by ViewBindingFragmentPropertyDelegate(this, FragmentMachineCardBinding::inflate)
    /**
     * When true, the card shows its status label and, for the selected machine, offers connect. It
     * is also passed as the isMrMachine argument to the connect and disconnect callbacks.
     */
    private var statusVisible = true
    private var machine: EcamMachine? = null
    private var viewModel: MachineViewModel? = null
    /**
     * These callbacks are set only by the secondary constructor and must be set before any click
     * handler runs.
     */
    private lateinit var connectAction: (machine: EcamMachine, isMrMachine: Boolean, incompatibleMachine: Boolean) -> Unit
    private lateinit var disconnectAction: (machine: EcamMachine, isMrMachine: Boolean) -> Unit
    private lateinit var deleteAction: (machine: EcamMachine) -> Unit
    private lateinit var wakeupAction: (machine: EcamMachine) -> Unit
    private var index = 0

    /**
     * Computed once in onViewCreated and not refreshed when the selected machine changes
     * afterwards.
     */
    private var isConnectedMachine: Boolean = false
    private var defaults: MachineDefaults? = null

    constructor(
        activity: Activity,
        machine: EcamMachine,
        machineViewModel: MachineViewModel,
        index: Int,
        performConnectAction: (machine: EcamMachine, isMrMachine: Boolean, incompatibleMachine: Boolean) -> Unit,
        performDisconnectAction: (machine: EcamMachine, isMrMachine: Boolean) -> Unit,
        performDeleteMachineAction: (machine: EcamMachine) -> Unit,
        performWakeupAction: (machine: EcamMachine) -> Unit) : this() {
        this.hostActivity = activity
        this.machine = machine
        this.viewModel = machineViewModel
        this.connectAction = performConnectAction
        this.disconnectAction = performDisconnectAction
        this.deleteAction = performDeleteMachineAction
        this.wakeupAction = performWakeupAction
        this.index = index
        // Defaults are keyed by the serial prefix of originalName. A prefix with no entry leaves
        // defaults null, which makes hasNoConnection false.
        defaults = DefaultsTable.getInstance(activity).machines[AlertHelper.extractSerialPrefix(machine.originalName)]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The card counts as connected when its address equals the selected machine's address. If
        // nothing is selected and this machine's address is null, both sides are null and the
        // result is still true.
        isConnectedMachine = MachineManager.getInstance().selectedMachine?.address == machine?.address
        if (isConnectedMachine) {
            statusVisible = false
        }
        updateViews()

        // Null offline values are skipped, so onConnectionChanged only ever receives a real
        // Boolean.
        viewModel?.getMachineOfflineLive()?.observe(viewLifecycleOwner) { it?.let(this::onConnectionChanged) }
        viewModel?.shareNamesLive?.observe(viewLifecycleOwner, this::onMachineListChanged)
        viewModel?.readyLive?.observe(viewLifecycleOwner, this::onConnectedChanged)
    }

    private fun onDeleteClick(view: View) {
        // updateViews dims the icon to 0.3 for unavailable machines, so taps on a dimmed icon do
        // nothing.
        if (view.alpha < 1f) return
        machine?.let {
            AnalyticsHelper.logMachineDeleteIconTapped(requireContext(), it)
            // The selected machine is disconnected, with isMrMachine true, before the delete
            // callback runs.
            if(isConnectedMachine) {
                disconnectAction(it,true)
            }
            deleteAction(it)
        }
    }

    /**
     * The branches are tested in order. A selected BLE machine whose type is not "NC" gets false
     * from the first branch, even though the BLE branch would return true. A logged-in user whose
     * uuid equals the serial number gets true. Any other non-"NC" machine is false.
     */
    private fun isAvailable(): Boolean {
        return when {
            isConnectedMachine && machine?.connectionType != "NC" -> false
            isBleMachine(machine?.connectionType) -> true
            MachineManager.getInstance().IS_USER_LOGGED && machine?.serialNumber == (ZensaLio.instance.userLive?.value as? AylaUser)?.uuid -> true
            machine?.connectionType != "NC" -> false
            else -> true
        }
    }

    /**
     * Reads the connection type from the defaults table, not from machine.connectionType.
     */
    private fun hasNoConnection() = defaults?.connectionType == "NC"

    private fun onConnectionChanged(connected: Boolean) {
        // Only the selected machine's card reacts. Both branches end with statusVisible false.
        if (isConnectedMachine) {
            if(connected) {
                statusVisible = !isConnectedMachine
                binding.valueLabel.visibility = if(statusVisible)  View.VISIBLE else View.GONE
            } else {
                statusVisible = false
                val isReady = viewModel?.readyLive?.value ?: false
                // While offline, the label stays visible only if the view model reports the
                // machine ready.
                binding.valueLabel.visibility = if(isReady)View.VISIBLE else View.GONE
            }
            updateConnectButton()
        }
    }

    private fun onMachineListChanged(list: List<String?>?) {
        // A null list is ignored. The content frame is revealed by the first non-null list.
        list ?: return

        binding.contentFrame.visibility = View.VISIBLE
        when {
            isConnectedMachine -> {
                if (list.contains(machine?.originalName) || hasNoConnection()) {
                    statusVisible = false
                    val isReady = viewModel?.readyLive?.value ?: false
                    binding.valueLabel.visibility = if(isReady)View.VISIBLE else View.GONE
                } else {
                    // isConnectedMachine is true here, so this sets statusVisible to false and
                    // hides the label.
                    statusVisible = !isConnectedMachine
                    binding.valueLabel.visibility = if(statusVisible)  View.VISIBLE else View.GONE
                }
            }
            // Another card whose name is listed, or whose defaults say "NC", hides its status.
            // Otherwise statusVisible becomes true and the label shows.
            list.contains(machine?.originalName) || hasNoConnection() -> {
                statusVisible = false
                binding.valueLabel.visibility = View.GONE
            }
            else -> {
                statusVisible = !isConnectedMachine
                binding.valueLabel.visibility = if(statusVisible)  View.VISIBLE else View.GONE
            }
        }

        updateConnectButton()
    }

    private fun onConnectedChanged(connected: Boolean?) {
        // Matching uses originalName against the selected machine, whereas onViewCreated matched
        // by address.
        connected ?: return
        val machineName = MachineManager.getInstance().selectedMachine?.originalName
        if (machine?.originalName == machineName) {
            // When ready, the label reads "standby", the wake-up button appears and the first
            // button switches to the empty style. Its text is left unchanged.
            if (connected) {
                binding.valueLabel.visibility = View.VISIBLE
                binding.valueLabel.text = stringResolver.resolve(requireContext(), "standby")
                binding.spacer.visibility = View.VISIBLE
                binding.secondButton.visibility = View.VISIBLE
                binding.firstButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_azure_empty_button_color))
                binding.firstButton.background = ContextCompat.getDrawable(requireContext(), R.drawable.btn_brown_empty_selector)
                binding.secondButton.setOnClickListener { onWakeupClick(it) }
            } else {
                // When not ready, the wake-up button is hidden and the first button is set to
                // disconnect. updateConnectButton may then replace that text.
                binding.valueLabel.visibility = if(statusVisible) View.VISIBLE else View.GONE
                binding.spacer.visibility = View.GONE
                binding.secondButton.visibility = View.GONE
                binding.firstButton.text = stringResolver.resolve(requireContext(), "VIEW_F10_DISCONNECT_MACHINE")
                binding.firstButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_azure_button_color))
                binding.firstButton.background = ContextCompat.getDrawable(requireContext(), R.drawable.btn_brown_selector)

                updateConnectButton()
            }
        }
    }

    private fun onWakeupClick(view: View) {
        this.machine?.let { wakeupAction.invoke(it) }
    }

    private fun updateConnectButton() {
        // A ready selected machine always shows its label, whatever the stream handlers set.
        if (isConnectedMachine) {
            val isReady = viewModel?.readyLive?.value ?: false
            if (isReady) {
                binding.valueLabel.visibility = View.VISIBLE
            }
        }

        // Examples: selected, statusVisible true and not ready gives connect; selected with
        // statusVisible false gives disconnect. An unselected machine whose defaults say "NC"
        // gives "select"; any other unselected machine gives connect.
        val format = when {
            isConnectedMachine -> {
                // The button is hidden for a selected machine whose defaults say "NC".
                binding.firstButton.visibility = if (hasNoConnection()) View.GONE else View.VISIBLE
                val isReady = viewModel?.readyLive?.value ?: false
                if (statusVisible && !isReady) "VIEW_F102_BUTTON_CONNECT" else "VIEW_F10_DISCONNECT_MACHINE"
            }
            hasNoConnection() -> "select"
            else -> "VIEW_F102_BUTTON_CONNECT"
        }
        binding.firstButton.text = binding.firstButton.stringResolver.resolve(requireContext(), format)
        // The listener is re-attached on every call, replacing the previous one.
        binding.firstButton.setOnClickListener { onConnectButtonClick(binding.firstButton) }
    }

    private fun onConnectButtonClick(btn: CustomFontButton) {
        // The current button text is compared with the resolved strings, so the chosen action
        // depends on the text updateConnectButton last set. Text that matches none of them does
        // nothing.
        when (binding.firstButton.text) {
            btn.stringResolver.resolve(requireContext(), "select"), btn.stringResolver.resolve(requireContext(), "VIEW_F102_BUTTON_CONNECT") -> {
                // statusVisible goes in as isMrMachine, and hasNoConnection as
                // incompatibleMachine.
                machine?.let { connectAction.invoke(it, statusVisible, hasNoConnection()) }
            }
            btn.stringResolver.resolve(requireContext(), "VIEW_F10_DISCONNECT_MACHINE") -> {
                machine?.let { disconnectAction.invoke(it, statusVisible) }
            }
        }
    }

    private fun updateViews() {
        defaults?.let {
            // For "NC" machines the label is hidden but preset to the offline text, so later
            // handlers that reveal it show that text.
            if (it.connectionType == "NC") {
                binding.valueLabel.visibility = View.GONE
                binding.valueLabel.text = binding.valueLabel.stringResolver.resolve(requireContext(), "offline_status")
            }
        }
        updateConnectButton()
        // The image URL comes from the same defaults lookup, keyed by serial prefix. Nothing loads
        // when the entry or its URL is missing.
        DefaultsTable.getInstance(requireContext()).machines[AlertHelper.extractSerialPrefix(machine?.originalName)]?.let {
            it.imageUrl?.let { url ->
                Glide.with(requireContext()).load(url).into(binding.rightIcon)
            }
        }
        // INVISIBLE keeps the icon's space in the layout while hiding delete for the selected
        // connectable machine.
        binding.leftIcon.visibility = if (isConnectedMachine && machine?.connectionType != "NC") View.INVISIBLE else View.VISIBLE
        binding.leftIcon.alpha = if (isAvailable()) 1f else 0.3f
        binding.leftIcon.setOnClickListener { onDeleteClick(it) }

        binding.titleLabel.text = AlertHelper.getMachineName(machine)
        binding.subtitleLabel.text = AlertHelper.formatSerialNumber(machine?.originalName)
    }

}
