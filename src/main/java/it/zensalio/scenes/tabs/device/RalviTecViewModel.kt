/*
 * Backs a machine settings screen: it holds the water hardness (parameter 50) and a word of toggle
 * bits (parameter 63), writes changes through the active connect service, and reacts to PIN (210)
 * and machine clock (1004) readings. loadData must run first to bind the fragment, and start/stop
 * register this object with EventBus. Replies arrive as events and all go through
 * parameterReceived, where reading 50 triggers a read of 63. Writes start mTimeoutRequest, and
 * parameterReceived cancels it. Over Wi-Fi, readParametersFromWifi feeds cached device data into
 * the same path.
 */
package it.zensalio.scenes.tabs.device

import android.content.Intent
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModel
import it.zensalio.Constants
import it.zensalio.ZensaLio
import it.zensalio.ZensaLioManager
import it.zensalio.R
import it.zensalio.ayla.constant.AylaProperties
import it.zensalio.ecam.EcamManagerV2
import it.zensalio.ecam.EcamUtils
import it.zensalio.ecam.model.Parameter
import it.zensalio.ecam.model.PinParameter
import it.zensalio.events.MachineTimeoutEvent
import it.zensalio.events.ParameterReceivedEvent
import it.zensalio.events.ParameterWriteEvent
import it.zensalio.scenes.tabs.device.settingsActivity.PinInsertActivity
import it.zensalio.service.ZensaLioWifiConnectService
import it.zensalio.service.IZensaLioConnectService
import it.zensalio.utils.Utils
import it.zensalio.widget.ComboSeekBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RalviTecViewModel : ViewModel() {

    /**
     * Set only by loadData; any method run before it throws because the property is lateinit.
     */
    lateinit var fragment: RalviTecFragment
    private var mParameter50: Parameter? = null
    /**
     * Starts as four zero bytes and is overwritten when parameter 63 arrives; only byte 3 is
     * changed by the toggles.
     */
    internal var mParameter63: Parameter? = null

    private var mPinParameter: PinParameter? = null
    internal var mShowWrongPinDialog = false
    private var autoStart = false
    private var userRequestedPin = false
    /**
     * -1 means no first clock reading is being held for comparison.
     */
    private var lastSeconds = -1
    private val TIMEOUT: Long = 30000
    /**
     * Chosen once at construction: the Wi-Fi service when the connection type is Wi-Fi, otherwise
     * connectService.
     */
    val serviceConnect = if (ZensaLioManager.getInstance().CONNECTION_TYPE == ZensaLioManager.getInstance().CONNECTION_WIFI) ZensaLio.getInstance().connectServiceWifi as IZensaLioConnectService else ZensaLio.getInstance().connectService
    internal val isWifi = ZensaLioManager.getInstance().CONNECTION_TYPE == ZensaLioManager.getInstance().CONNECTION_WIFI

    /**
     * This timer always comes from connectService. Its callback acts only on a failed Result and
     * moves the failure report to the UI thread.
     */
    val mTimeoutRequest = ZensaLio.getInstance().connectService?.getRequestTimer {
        if (it.exceptionOrNull() != null) {
            fragment.activity?.runOnUiThread {
                fragment.writeParametersFailed()
            }
        }
    }

    lateinit var mSettingsSwitches: Array<SwitchCompat?>

    fun loadData(ralviTecFragment: RalviTecFragment) {
        fragment = ralviTecFragment
        mParameter63 = Parameter(63, byteArrayOf(0, 0, 0, 0))
    }

    internal fun switchChanged(position: Int, enabled: Boolean) {
        // Settings toggles are bit flags in the last byte of parameter 63
        val bytes = mParameter63!!.value

        // Example: with bitPosition 2 and byte 3 equal to 0b0001, enabling gives 0b0101, and
        // disabling clears only bit 2 with the inverted mask 0b...1011.
        val bitPosition: Int = Utils.fromItemIndexToBitIndex(position)

        if (enabled) {
            bytes[3] = (1 shl bitPosition or bytes[3].toInt()).toByte()
        } else {
            bytes[3] = ((1 shl bitPosition).inv() and bytes[3].toInt()).toByte()
        }
        // The timer starts before the write, so a missing reply ends in writeParametersFailed; any
        // later parameterReceived call cancels it.
        mTimeoutRequest?.start()
        // The whole parameter value is sent, not only the changed bit.
        serviceConnect.writeParameter(mParameter63!!.index, mParameter63!!.longValue.toInt())
    }

    internal fun verifyPin() {
        // The flag lets a 210 reading open the PIN screen only after this request; goToPinSetting
        // clears it.
        userRequestedPin = true
        mTimeoutRequest?.start()
        fragment.mListener.readParameter(210, 1, true)
    }

    internal fun goToPinSetting() {
        userRequestedPin = false
        val pinInsertIntent = Intent(fragment.getActivity(), PinInsertActivity::class.java)
        fragment.startActivityForResult(pinInsertIntent, Constants.REQUESTCODE_CHANGE_PIN)
    }


    fun parameterReceived(parameters: ArrayList<Parameter>) {
        // Cancelled on any reply, whichever parameters it carries.
        mTimeoutRequest?.cancel()
        for (parameter in parameters) {
            when (parameter.index) {
                50 -> {
                    fragment.activity?.runOnUiThread {
                        val comboSeekBar = fragment.requireView().findViewById<ComboSeekBar>(R.id.water_hardness_seekbar)
                        comboSeekBar.onItemClickListener = (object : AdapterView.OnItemClickListener {
                            override fun onItemClick(adapterView: AdapterView<*>?, view: View, position: Int, id: Long) {
                                setWaterHardness(position)
                            }
                        })
                        comboSeekBar.setSelection(parameter.longValue.toInt())
                    }
                    mParameter50 = parameter
                    // Reads are chained: toggles are requested only once the hardness reply has
                    // been handled.
                    fragment.mListener.readParameter(63, 1, true)
                }
                63 -> {
                    // A failed write is reported, but the returned value is still copied so the
                    // toggles show the machine's state.
                    if (!parameter.isWriteDone) {
                        EcamUtils.showToastCommandError(fragment.context, 2)
                    }
                    mParameter63?.value = parameter.value
                    fragment.activity?.runOnUiThread {
                        fragment.updateToggles()
                    }
                }

                210 -> {
                    if (!userRequestedPin) {
                        // This return leaves the whole method, so any parameters after 210 in the
                        // same list are not handled.
                        return
                    }
                    mPinParameter = PinParameter(parameter)
                    if (mPinParameter!!.isEnabled) {
                        val pinInsertIntent = Intent(fragment.getActivity(), PinInsertActivity::class.java)
                        pinInsertIntent.putExtra("current_pin_extra", mPinParameter!!.pin)
                        pinInsertIntent.putExtra("pin_enabled_extra", mPinParameter!!.isEnabled)
                        fragment.startActivityForResult(pinInsertIntent, Constants.REQUESTCODE_VERIFY_PIN)
                    } else {
                        goToPinSetting()
                    }
                }
                // Example: the first reading of 100 is stored and a second read is scheduled after
                // CHECK_TIMESET_DELAY. If it returns 103, the difference is 3 and autostart setup
                // opens; if it returns 100, the time-not-set error shows. lastSeconds is reset
                // either way, so the next check starts fresh.
                1004 -> {
                    // The machine clock is read twice; an unchanged value means the time is not set
                    if (lastSeconds == -1) {
                        lastSeconds = parameter.longValue.toInt()
                        autoStart = true
                        // Handler() binds to the calling thread's Looper; the event subscriber
                        // delivers on the main thread.
                        Handler().postDelayed({
                            fragment.mListener.readParameter(1004, 1, false)
                        }, fragment.CHECK_TIMESET_DELAY.toLong())
                    } else {
                        val diff: Int = parameter.longValue.toInt() - lastSeconds
                        lastSeconds = -1
                        when {
                            diff != 0 -> {
                                fragment.goToAutostartSetting()
                            }
                            else -> {
                                fragment.showTimeNotSetError()
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Touches views directly, so it must run on the UI thread. The cast requires serviceConnect to
     * be the Wi-Fi service.
     */
    fun readParametersFromWifi() {
        val comboSeekBar = fragment.requireView().findViewById<ComboSeekBar>(R.id.water_hardness_seekbar)
        comboSeekBar.onItemClickListener = (object : AdapterView.OnItemClickListener {
            override fun onItemClick(adapterView: AdapterView<*>?, view: View, position: Int, id: Long) {
                setWaterHardness(position)
            }
        })
        mParameter50 = Parameter(50, ZensaLio.getInstance().connectServiceWifi.waterHardness)
        // The selection is the low nibble of byte 9; for example, 0x23 selects item 3.
        comboSeekBar.setSelection((ZensaLio.getInstance().connectServiceWifi.waterHardness[9].toInt() and 0x000F).toByte().toInt())
        // Parsed settings go through parameterReceived as if they were machine replies.
        parameterReceived(ArrayList(EcamManagerV2.getParametersFromByte((serviceConnect as ZensaLioWifiConnectService).readAylaParameter(AylaProperties.MACHINE_SETTINGS_USER_CONF))))
    }

    internal fun setWaterHardness(position: Int) {
        mTimeoutRequest?.start()
        // The seek bar position is written as the raw value. mParameter50 must already be set,
        // either by a 50 reading or by the Wi-Fi path.
        serviceConnect.writeParameter(mParameter50!!.index, position)
    }

    fun start() {
        try {
            // EventBus throws on double registration, so the error is logged instead of crashing;
            // stop handles unregistering the same way.
            EventBus.getDefault().register(this)
        } catch (e: java.lang.Exception) {
            Log.e("RalviTecModel", e.localizedMessage)
        }
    }

    fun stop() {
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: java.lang.Exception) {
            Log.e("RalviTecModel", e.localizedMessage)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onParameterReceived(parameterReceivedEvent: ParameterReceivedEvent) {
        // A null bundle is ignored, but a bundle without the list throws at the !! on the next
        // line.
        if (parameterReceivedEvent.bundle != null) {
            val parameters = parameterReceivedEvent.bundle.getParcelableArrayList<Parameter>("parameters_extras")
            parameterReceived(parameters!!)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onParameterWrited(parameterWriteEvent: ParameterWriteEvent) {
        if (parameterWriteEvent.bundle != null) {
            // The bundle's boolean decides between the success and failure callbacks.
            if (parameterWriteEvent.bundle.getBoolean("operation_result_extra")) {
                fragment.saveSuccess()
            } else {
                fragment.saveFailed()
            }
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeoutReceived(timeoutReceivedEvent: MachineTimeoutEvent) {
        // Only timeouts carrying request id -112 are reported; all others are ignored.
        if (timeoutReceivedEvent.bundle != null && timeoutReceivedEvent.bundle.getInt("request_id_extra") == -112) {
            fragment.writeParametersFailed()
        }
    }

}
