/*
 * Runs a single synchronization pass with the machine reached through ZensaLio's connect service.
 * start() checks that a machine exists, reads its selected profile index and the defaults for its
 * originalName, and uses those defaults and the user's auto-set-time setting to decide whether to
 * send the phone's clock. nextStep() then stores the serial number decoded from the last Ayla
 * property snapshot, sends hour and minute when isSyncHour is set, and asks the service to reload
 * quantities. start() does nothing while running is true; otherwise it reports to the listener
 * exactly once.
 */
package it.zensalio.handlers

import android.content.Context
import android.util.Base64
import it.zensalio.ZensaLio
import it.zensalio.ayla.constant.AylaProperties
import it.zensalio.itf.SynchronizationCallbacks
import it.zensalio.model.DefaultsTable
import it.zensalio.model.UserData
import it.zensalio.service.ZensaLioWifiConnectService
import it.zensalio.utils.DLog
import it.zensalio.utils.Utils
import java.util.Calendar

class SynchronizationWifiHandler(
    private val mContext: Context,
    private val mEcamService: ZensaLioWifiConnectService,
    private val mListener: SynchronizationCallbacks
) {

    companion object {
        private val TAG = SynchronizationWifiHandler::class.java.name
    }

    /**
     * Set only when a machine was found; while it is true, further start() calls return without
     * doing anything.
     */
    var running = false
    var showFirstConfig: Boolean = false
    var isSyncHour = false
    private var startTimestamp: Long = 0
    private var mCalendar: Calendar? = null
    private var profileId = 0
    var namesOk = false
    var quantitiesOk = false
    private var status: SynchronizationHandler.SynchronizationStatus? = null

    fun start() {
        if (!running) {
            if ((ZensaLio.getInstance().connectService)?.ecamMachine() != null) {
                DLog.d(TAG, "Starting")
                running = true
                showFirstConfig = false

                // connectService is read again here, so if the machine became null after the check
                // above, a NullPointerException escapes start().
                profileId = (
                    ZensaLio.getInstance().connectService?.ecamMachine()
                        ?: throw NullPointerException()
                    ).getSelectedProfileIndex()

                val defaults = DefaultsTable.getInstance(mContext).getDefaultValuesForMachine(
                    (
                        ZensaLio.getInstance().connectService?.ecamMachine()
                            ?: throw NullPointerException()
                        ).originalName
                )
                // The clock is synced only when the machine's defaults allow time settings and the
                // user enabled auto set time; every other path sets status to SYNC_SERIAL_NUMBER
                // instead.
                if (defaults.isTimeSettings) {
                    if (UserData.getInstance(mContext).isAutoSetTime) {
                        // The calendar is captured here, so nextStep sends the time as of start():
                        // at 14:05 the call is setHour(14, 5).
                        mCalendar = Calendar.getInstance()
                        isSyncHour = true
                    } else
                        status = SynchronizationHandler.SynchronizationStatus.SYNC_SERIAL_NUMBER
                } else {
                    status = SynchronizationHandler.SynchronizationStatus.SYNC_SERIAL_NUMBER
                }
            } else
                status = SynchronizationHandler.SynchronizationStatus.SYNCHRONIZATION_KO

            // running is true here only if a machine was found in this call, so a missing machine
            // leads to onSynchronizationFailed.
            if (running) {
                nextStep()
                startTimestamp = System.currentTimeMillis()
                // The listener is called with true on every pass that starts on a connected machine.
                mListener.onSynchronizationComplete(true)
            } else {
                mListener.onSynchronizationFailed()
            }
        }
    }

    private fun nextStep() {
        loadSerialNumber()
        if (isSyncHour)
            if (mCalendar != null) {
                val hour = mCalendar!!.get(Calendar.HOUR_OF_DAY)
                mEcamService.setHour(hour, mCalendar!!.get(Calendar.MINUTE))
            }
        // Sent on every pass, whether or not the hour was sent.
        mEcamService.reloadQty(true)
    }

    private fun loadSerialNumber() {
        val snProp = mEcamService.lastAylaDto?.getProperty<String>(AylaProperties.SERIALNUMBER)
        // With no DTO, no property or no value, the method returns and no serial number is set.
        val sn = snProp?.value ?: return
        // The first five decoded bytes are turned into hex and joined in order.
        val decoded = Base64.decode(sn, Base64.NO_WRAP)
        var serialNumber = ""
        // Needs at least five decoded bytes; a shorter value throws
        // ArrayIndexOutOfBoundsException.
        serialNumber = (serialNumber
                + Utils.byteToHex(decoded[0]) + Utils.byteToHex(decoded[1])
                + Utils.byteToHex(decoded[2]) + Utils.byteToHex(decoded[3])
                + Utils.byteToHex(decoded[4]))

        if (serialNumber.length > 19) serialNumber = serialNumber.substring(0, 19)

        (ZensaLio.getInstance()
            .connectService)?.ecamMachine()?.setSerialNumber(serialNumber)
    }

}
