/*
 * Runs a synchronization with the connected machine over the Wi-Fi service. start checks for a
 * connected machine and decides whether the machine clock should be set. syncMachine then copies
 * the device's serial number onto the connected machine, optionally sends the hour and minute, and
 * requests a refresh. The flags and timestamps are instance state, so once started is set, later
 * start calls do nothing.
 */
package app.sync

import android.content.Context
import android.util.Base64
import api.StateListener
import app.coffee.BeverageUtils
import app.meldenex.connect.WifiConnectService
import logging.Logger
import it.zensalio.ZensaLio
import it.zensalio.model.DefaultsTable
import it.zensalio.model.UserData
import java.util.Calendar

class MachineSyncTask(
    private val context: Context,
    private val ecamService: WifiConnectService,
    private val listener: StateListener
) {

    /**
     * Set right after start calls syncMachine, in milliseconds since the epoch.
     */
    private var startTime: Long = 0
    private var syncCalendar: Calendar? = null

    private var selectedProfile = 0
    private var syncResult: SynchronizationHandler.SyncStep? = null
    private var started = false
    private var ended = false
    private var timeSyncNeeded = false

    companion object {
        private val TAG: String = MachineSyncTask::class.java.name
    }

    private fun syncMachine() {
        applySerialNumber()

        // The calendar is captured in start, so the hour and minute sent are those at start time;
        // for 14:05 this calls setHour(14, 5).
        if (timeSyncNeeded && syncCalendar != null) {
            ecamService.setHour(syncCalendar!!.get(Calendar.HOUR_OF_DAY),
                syncCalendar!!.get(Calendar.MINUTE)
            )
        }

        ecamService.refresh(true)
    }

    private fun applySerialNumber() {
        val device = ecamService.getAylaDevice()
        val serialProperty =
            device?.getProperty<String>("d270_serialnumber")
        val serialNumber = serialProperty?.value
        val decoded = Base64.decode(serialNumber, Base64.NO_WRAP)
        // Serial number is built from the first five decoded bytes, at most 19 characters long
        var parsed = (BeverageUtils.toHexByte(decoded[0]) + BeverageUtils.toHexByte(
            decoded[1]) + BeverageUtils.toHexByte(decoded[2]) + BeverageUtils.toHexByte(
            decoded[3]) + BeverageUtils.toHexByte(decoded[4]))
        if (parsed.length > 19) {
            parsed = parsed.substring(0, 19)
        }

        val machine = ZensaLio.getInstance().machineController?.getConnectedMachine()
        machine?.serial = parsed
    }

    fun start() {
        if (!started) {
            if (null == ZensaLio.getInstance().machineController?.getConnectedMachine()) {
                syncResult = SynchronizationHandler.SyncStep.SYNCHRONIZATION_KO
            } else {
                Logger.instance.log("Starting")
                started = true
                ended = false
                selectedProfile = ZensaLio.getInstance().machineController?.getConnectedMachine()!!.selectedProfile
                // The time is set only when the machine model's defaults support time settings and
                // the user has enabled automatic time; otherwise the step recorded is the
                // serial-number one.
                if (DefaultsTable.getInstance(context).getDefaultValuesForMachine(
                        ZensaLio.getInstance().machineController?.getConnectedMachine()!!.originalName).isTimeSettings &&
                    UserData.getInstance(context).isAutoSetTime) {
                    syncCalendar = Calendar.getInstance()
                    timeSyncNeeded = true
                } else {
                    syncResult = SynchronizationHandler.SyncStep.SYNC_SERIAL_NUMBER
                }
            }
            syncMachine()
            // The listener is enabled only after the commands above have been sent.
            startTime = System.currentTimeMillis()
            listener.setEnabled(true)
        }
    }
}
