package app.coffee

import android.content.Context
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.LiveData
import com.mitenia.aylasdk.change.PropertyChange
import it.zensalio.AnalyticsHelper
import it.zensalio.ZensaLio
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.ecam.model.MonitorData
import it.zensalio.ecam.model.MonitorDataV2
import it.zensalio.model.DefaultsTable
import it.zensalio.widget.CustomFontTextView
import analytics2.MachineManager
import app.ayla.model.PropertyStore
import sharing.MachineStatus
import app.alerts.AlertHelper

object PrinoZoStatusHelper {

    /**
     * Determina se la macchina attualmente connessa è ECAM Maestosa.
     *
     * @return True se la macchina è una Maestosa, altrimenti false.
     */
    @JvmStatic
    fun isMaestosa(): Boolean {
        // A missing machine or model name yields false.
        return MachineManager.getInstance().currentMachine?.modelName?.let {
            it.contains("maestosa", true)
        } == true
    }

    /** A machine of the older protocol (machine type 1 or none connected): its recipes carry their own bounds. */
    fun isLegacyMachine(): Boolean = !MachineManager.getInstance().isNewProtocol()

    /**
     * Determina se la macchina attualmente connessa è Linea Striker.
     *
     * @return True se la macchina è una Linea Striker, altrimenti false.
     */
    @JvmStatic
    fun isStriker(): Boolean {
        return MachineManager.getInstance().currentMachine?.modelId?.let {
            it.contains("striker", true)
        } == true
    }

    /**
     * Determina se la macchina attualmente connessa è una STRIKER_COLD-BREW.
     *
     * @return True se la macchina è una STRIKER_COLD-BREW, altrimenti false.
     */
    fun isStrikerColdBrew(): Boolean {
        return MachineManager.getInstance().currentMachine?.modelId?.let {
            it.equals("STRIKER_COLD-BREW", true)
        } == true
    }

    /**
     * Determina se la macchina attualmente connessa è effettivamente connessa alla rete/dispositivo.
     *
     * @return True se la macchina è connessa, altrimenti false.
     */
    fun isMachineConnected(): Boolean {
        // Here, connected means only that the current machine has a DSN. A null machine counts as
        // not connected.
        return MachineManager.getInstance().currentMachine?.hasDsn() == true
    }

    /**
     * Determina se la macchina attualmente connessa è offline.
     *
     * @return True se la macchina è offline, altrimenti false.
     */
    fun isMachineOffline(): Boolean {
        // Offline is detected by comparing the owner field with the offline status label, not by
        // the DSN check used by isMachineConnected.
        return MachineManager.getInstance().currentMachine?.owner == MachineStatus.MACHINE_OFFLINE.label
    }

    /**
     * Aggiorna lo stato di visualizzazione della vista PrinoZo in base allo stato della macchina.
     *
     * @param prinozoImageview La vista immagine per PrinoZo.
     * @param prinozoTextview La vista testo per PrinoZo.
     * @param isInStandby Il valore booleano che indica se la macchina è in modalità standby.
     * @param context Il contesto dell'applicazione.
     * @param offlineCallback Il listener da utilizzare quando la macchina è offline.
     * @param standbyCallback Il listener da utilizzare quando la macchina è in standby.
     * @param navigateToPrinoZoCallback Il listener da utilizzare quando la macchina è accesa.
     */
    fun updatePrinoZoView(
        prinozoImageview: ImageView,
        prinozoTextview: CustomFontTextView,
        isInStandby: LiveData<Boolean>,
        context: Context,
        offlineCallback: Function0<Unit>,
        standbyCallback: Function0<Unit>,
        navigateToPrinoZoCallback: Function0<Unit>,
    ) {
        //check if bean adapt is connected
        if (MachineManager.getInstance().currentMachine == null || !isMachineConnected() || !AnalyticsHelper.isMachineOwned()) {
            //reset bean adapt if disconnected
            if (MachineManager.getInstance().currentMachine != null && !isMachineConnected() || !AnalyticsHelper.isMachineOwned()) {
                // && binds tighter than ||, so views are hidden when a machine exists without a
                // DSN, or whenever the machine is not owned, whatever currentMachine is.
                prinozoTextview.visibility = View.GONE
                prinozoImageview.visibility = View.GONE
            } else {

                // Only reached when currentMachine is null and the machine is owned: the icon
                // stays visible but dimmed and routes taps to the offline callback.
                prinozoImageview.alpha = 0.5f
                prinozoTextview.alpha = 0.5f
                prinozoTextview.visibility = View.VISIBLE
                prinozoImageview.visibility = View.VISIBLE
                // Imposta il listener onClick per l'immagine
                prinozoImageview.setOnClickListener {
                    offlineCallback()
                }
            }
        } else {
            prinozoTextview.visibility = View.VISIBLE
            prinozoImageview.visibility = View.VISIBLE
            // The LiveData is read once, and a null value counts as not in standby. Later changes
            // do not refresh the view unless this method is called again.
            if (isInStandby.value == true) {
                // Alpha is set in every branch because the same views are reused across calls, and
                // an earlier dimmed state would otherwise persist.
                prinozoImageview.alpha = 0.5f
                prinozoTextview.alpha = 0.5f
                // Each call replaces the previous click listener, so only the callback for the
                // current state fires.
                prinozoImageview.setOnClickListener {
                    standbyCallback()
                }
            } else {
                // Offline is checked only after standby, so a machine that is both in standby and
                // offline shows the standby callback.
                if(isMachineOffline()){
                    prinozoImageview.alpha = 0.5f
                    prinozoTextview.alpha = 0.5f
                    prinozoImageview.setOnClickListener {
                        offlineCallback()
                    }
                }else{
                    prinozoImageview.alpha = 1f
                    prinozoTextview.alpha = 1f
                    prinozoImageview.setOnClickListener {
                        AnalyticsHelper.logHeaderPrinoZoTapped(context)
                        navigateToPrinoZoCallback()
                    }
                }

            }
        }
    }

    fun getMachineDisplayName(
        context: Context,
        machine: EcamMachine?,
        stringResolver: StringResolver
    ): String {
        if (machine?.name?.isNotEmpty() == true) {
            // The unpaired placeholder name is resolved through the serial prefix of the current
            // machine, not the passed one. It yields an empty string when the prefix has no entry
            // in the defaults table or the current machine's name differs.
            return if (machine?.name == "millcore_unpaired") {
                val originalName =
                    MachineManager.getInstance().currentMachine?.getOriginalName() ?: ""
                val code: String = AlertHelper.extractSerialPrefix(originalName)
                val modelList = DefaultsTable.getInstance(context).machines


                val model = modelList.get(code)
                if(model != null && AlertHelper.getMachineName(MachineManager.getInstance().currentMachine) == "millcore_unpaired"){
                    model.name
                }else{
                    ""
                }

            } else {
                machine?.name ?: ""
            }
        } else if (machine?.modelName?.isNotEmpty() == true) {
            return machine?.modelName ?: ""
        } else {
            // This literal is returned only when both name and modelName are null or empty.
            return "undefined machine"
        }
    }

    /**
     * Determina se i dati Base64 di una variazione di proprietà rappresentano una nuova MachineUpdate.
     *
     * @param change La variazione di proprietà con i dati Base64.
     * @param minimumTrailingCounter Counter minimo richiesto per una nuova MachineUpdate; se null si usa quello dell'ultimo monitor salvato.
     * @return True se si tratta di una nuova MachineUpdate, altrimenti false.
     */
    fun isNewMonitorUpdate(
        change: PropertyChange<*>,
        minimumTrailingCounter: Long? = null,
    ): Boolean {
        val propertyStore: PropertyStore? = ZensaLio.getInstance().deviceManager.propertyStore

        // A non-String or null value becomes an empty string, which decodes to an empty byte array
        // rather than failing.
        val encodedData = change.value as? String ?: ""
        val dataBytes = Base64.decode(encodedData, Base64.NO_WRAP)
        val lastMonitorData = (propertyStore?.getProperty<String>(change.propertyName)
            ?.value as? String)?.let { Base64.decode(it, Base64.NO_WRAP) } ?: ByteArray(0)
        
        val monitor: MonitorData = MonitorDataV2(2, dataBytes)
        val lastMonitor: MonitorDataV2 = MonitorDataV2(2, lastMonitorData)
        // Without a stored monitor for this property there is nothing to compare against, so the
        // result is always false, even when minimumTrailingCounter is given.
        if (lastMonitor.value.isEmpty()) {
            // There's no lastMonitorData
            return false
        }
        // An explicit minimum overrides the stored counter, but a stored monitor must still exist
        // for it to be used.
        val minimumCounter =
            minimumTrailingCounter ?: lastMonitor.trailingCounter
        Log.e(
            "MachineUtils",
            "FLOW Update DSS Monitor - MData: " + monitor.trailingCounter + " LastMData: " + lastMonitor.trailingCounter
        )
        // An update counts as new when its trailing counter is at least the minimum, so an equal
        // counter also returns true. For example, a stored counter of 12 accepts an incoming 12 or
        // 13 and rejects 11.
        return monitor.trailingCounter >= minimumCounter
    }

    /**
     * Mostra un dialogo di alert riguardante la macchina offline.
     *
     * @param context Il contesto dell'applicazione.
     */
    fun showMachineOfflineDialog(context: Context, stringResolver: StringResolver) {
        // A missing model name is formatted as an empty string in the title.
        val title = stringResolver.format(
            context,
            "machine_offline_title",
            MachineManager.getInstance().currentMachine?.modelName ?: ""
        )
        val message = stringResolver.resolve(context, "machine_offline_message")

        MessageDialog.showDialog(
            context,
            title,
            message,
            stringResolver.resolve(context, "ALERT_BUTTON_OK"),
            {},
            {}
        )
    }

    /**
     * Mostra un dialogo di alert riguardante la macchina in standby.
     *
     * @param context Il contesto dell'applicazione.
     */
    fun showMachineSleepingDialog(context: Context, stringResolver: StringResolver) {
        val title = stringResolver.format(
            context,
            "machine_is_sleeping",
            MachineManager.getInstance().currentMachine?.modelName ?: ""
        )
        val message = stringResolver.resolve(context, "wakeup_message")

        MessageDialog.showDialog(
            context,
            title,
            message,
            stringResolver.resolve(context, "ALERT_BUTTON_OK"),
            {},
            {}
        )
    }


}
