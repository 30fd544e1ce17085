/*
 * Sends the auto-off read and write requests and turns their answers into calls on the activity it
 * holds. The service and the wifi flag are chosen once, at construction, from the connection type.
 * Reads go out through onServiceConnect. Writes go through saveAutooffValue or setAutooffOn, and
 * both start the request timer before sending. Answers arrive as EventBus events on the main
 * thread, and only between start and stop. Each handled answer cancels the timer and forwards the
 * outcome to the activity.
 */
package it.zensalio.scenes.tabs.device.settingsActivity

import android.util.Log

import androidx.lifecycle.ViewModel

import it.zensalio.ZensaLio
import it.zensalio.ZensaLioManager
import it.zensalio.ayla.constant.AylaProperties
import it.zensalio.ecam.model.Parameter
import it.zensalio.events.MachineTimeoutEvent
import it.zensalio.events.ParameterReceivedEvent
import it.zensalio.events.ParameterWriteEvent
import it.zensalio.service.ZensaLioWifiConnectService
import it.zensalio.service.IZensaLioConnectService

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AutoOffSettingViewModel(val activity: AutoOffSettingActivity) : ViewModel() {

    /**
     * Holds the parameter passed in the launching intent. It stays null when the intent has no
     * extras, and then setAutooffOn does nothing.
     */
    private var mParameter63: Parameter? = null
    /**
     * True from the moment a write of parameter 62 is sent until saveSuccess clears it.
     */
    internal var writeOff = false
    private var serviceConnect:IZensaLioConnectService = if (ZensaLioManager.getInstance().CONNECTION_TYPE == ZensaLioManager.getInstance().CONNECTION_WIFI) ZensaLio.getInstance().connectServiceWifi else ZensaLio.getInstance().connectService
    internal val isWifi = ZensaLioManager.getInstance().CONNECTION_TYPE == ZensaLioManager.getInstance().CONNECTION_WIFI

    /**
     * This timer always comes from connectService, whatever the connection type. If that service
     * is null, no request is timed. A failed timer result is reported to the activity as a
     * timeout.
     */
    val mTimeoutRequest = ZensaLio.getInstance().connectService?.getRequestTimer { result ->
        if (result.isFailure) {
            activity.operationTimedOut()
        }
    }

    fun loadData() {
        val extras = activity.intent.extras
        if (extras != null) {
            // If extras exist but lack this key, the !! throws.
            mParameter63 = extras.getParcelable<Parameter>("parameter_extras")!!
        }
    }


    fun onServiceConnect() {
        // Wifi reads by property name through a cast to the wifi service. Other connections read
        // index 62, passing the extra arguments 1 and false.
        if (ZensaLioManager.getInstance().CONNECTION_TYPE == ZensaLioManager.getInstance().CONNECTION_WIFI) {
            (serviceConnect as ZensaLioWifiConnectService).readParameter(AylaProperties.MACHINE_SETTINGS_AUTO_OFF)
        } else {
            serviceConnect.readParameter(62, 1, false)
        }
    }

    fun saveAutooffValue(value: Int) {
        if (value != 5) {
            if (mTimeoutRequest != null) {
                mTimeoutRequest.start()
            }
            writeOff = true
            serviceConnect.writeParameter(62, value)

        } else {
            // value 5 disables auto-off instead of writing a duration
            setAutooffOn(false)
        }
    }


    fun setAutooffOn(on: Boolean) {
        if (mParameter63 != null) {
            if (mTimeoutRequest != null) {
                mTimeoutRequest.start()
            }
            // Only the on/off state inside the stored parameter is changed, and then its whole
            // long value is written as index 63. Success for index 63 does not close the screen,
            // because onParameterWrited finishes only on index 62.
            mParameter63!!.setAutoOffOn(on)
            serviceConnect.writeParameter(63, mParameter63!!.longValue.toInt())
        }
    }

    fun start() {
        try {
            // Exceptions from registering or unregistering are logged, not rethrown, so a repeated
            // start or stop does not crash the screen.
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
            Log.e("AutoOffSettings", e.localizedMessage)
        }
    }

    fun stop() {
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
            Log.e("AutoOffSettings", e.localizedMessage)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onParameterReceived(event: ParameterReceivedEvent) {
        if (event.bundle != null) {
            val parameters: ArrayList<Parameter> = event.bundle
                    .getParcelableArrayList("parameters_extras")
            // Only answers carrying exactly one parameter cancel the timer and update the picker.
            if (parameters.size == 1) {
                if (mTimeoutRequest != null) {
                    mTimeoutRequest.cancel()
                }
                activity.updateCurrentAutooff(parameters[0])
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onParameterWrited(event: ParameterWriteEvent) {
        if (event.bundle != null) {
            // The timer is cancelled for every write answer that has a bundle. A failure on any
            // index calls operationFailed, while a success is acted on only for index 62.
            mTimeoutRequest?.cancel()
            val result = event.bundle.getBoolean("operation_result_extra")
            val index = event.bundle.getInt("parameter_id_extra")
            if (result) {
                if (index == 62) {
                    activity.saveSuccess()
                }
            } else {
                activity.operationFailed()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeoutReceived(event: MachineTimeoutEvent) {
        if (event.bundle != null) {
            // Timeout events without a bundle are ignored.
            activity.operationTimedOut()
        }
    }
}

/**
 * Returns a view model tied to the given activity, whatever class is requested.
 */
class AutoOffSettingFactory(private val activity: AutoOffSettingActivity) : androidx.lifecycle.ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = AutoOffSettingViewModel(activity) as T
}
