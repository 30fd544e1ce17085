/*
 * Reads the connected machine's bean-system parameters and reduces them to a yes/no value in
 * resultData. The value is true when the espresso counter has reached a threshold of 3 on a
 * striker model or 5 otherwise. The answer is taken from a bean-system parameter event on
 * EventBus, which reaches this object only between registerBus and unregisterBus. The handler also
 * keeps the flow time in seconds and reports the drink count to analytics.
 */
package prinozo.viewmodel

import android.app.Application
import android.os.Build
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.AndroidViewModel
import analytics2.DebugConfig
import analytics2.MachineManager
import it.zensalio.events.BeanSystemParReceivedEvent as SystemBeanParEvent
import it.zensalio.AnalyticsHelper
import it.zensalio.ZensaLio
import it.zensalio.ayla.constant.AylaProperties.CBS_FLOW_TIME
import it.zensalio.ayla.constant.AylaProperties.CBS_OPTIMAL_ESPRESSO_COUNTER
import it.zensalio.ecam.model.Parameter
import it.zensalio.striker.homerecipe.prinozo.model.BeanSystemCustomModel
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PrinoZoDetailViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Kept across events: a value missing from a later event leaves the earlier one in place.
     */
    private var espressoCounter: Int? = null
    private var flowTime: Int? = null

    var customModel: BeanSystemCustomModel? = null

    /**
     * Starts as null, so observers can tell "no answer yet" apart from false.
     */
    private val resultLiveData = MutableLiveData<Boolean>(null)
    val resultData: LiveData<Boolean> get() = resultLiveData

    private var threshold: Int? = null

    companion object {
        private const val TAG = "PrinoZoDetailViewModel"
    }

    /**
     * The bean-system parameters, from the flow time (502) to the espresso counter (505): over WiFi the machine's
     * datapoint of them is fetched from the cloud, over Bluetooth they are read from the machine.
     */
    fun connectWifi() {
        // The Bluetooth read asks for CBS_OPTIMAL_ESPRESSO_COUNTER - CBS_FLOW_TIME + 1 consecutive
        // parameters, that is 505 - 502 + 1 = 4, so both ends are covered.
        if (MachineManager.getInstance().activeConnection == MachineManager.getInstance().wifiConnection)
            ZensaLio.getInstance().wifiService.requestProperty("d260_beansystem_par")
        else
            ZensaLio.getInstance().machineController?.readParameter(CBS_FLOW_TIME, CBS_OPTIMAL_ESPRESSO_COUNTER - CBS_FLOW_TIME + 1)
    }

    /**
     * Ignores case, and gives false when there is no controller or no connected machine.
     */
    fun isStriker(): Boolean {
        return "striker".equals(
            ZensaLio.getInstance().machineController?.getConnectedMachine()?.modelId,
            true
        )
    }

    /**
     * Registering twice makes EventBus throw; the error is only logged.
     */
    fun registerBus() {
        try {
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
            Log.e(TAG, "", e)
        }
    }

    fun unregisterBus() {
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
            Log.e(TAG, "", e)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSystemBeanParReceived(event: SystemBeanParEvent?) {
        // Recomputed on each event, so it follows the machine connected at that moment.
        threshold = if (isStriker()) 3 else 5
        event
            ?.bundle
            ?.let { bundle ->
                val parameters: ArrayList<Parameter> = when {
                    // API 33 and later use the typed overload. If no list is present, the handler
                    // ends without touching the result.
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ->
                        bundle.getParcelableArrayList("bean_system_par_extra", Parameter::class.java)
                    else ->
                        bundle.getParcelableArrayList<Parameter>("bean_system_par_extra")
                } ?: return@let

                // An empty list leaves resultData unchanged.
                if (parameters.isNotEmpty()) {

                    // 505 holds the espresso counter
                    parameters.singleOrNull { it.type == CBS_OPTIMAL_ESPRESSO_COUNTER }?.let {
                        // Reached only when exactly one parameter has this type; if the type is
                        // absent or duplicated, the earlier counter is kept.
                        espressoCounter = it.longValue.toInt()
                        Log.d(
                            PrinoZoDetailViewModel.TAG,
                            "EspressoCounter is $espressoCounter"
                        )
                    }

                    // 502 holds the flow time in milliseconds
                    parameters.singleOrNull { it.type == CBS_FLOW_TIME }?.let {
                        // Integer division drops the remainder, so 2500 ms gives 2 seconds.
                        flowTime = (it.longValue / 1000).toInt()
                        Log.d(
                            PrinoZoDetailViewModel.TAG,
                            "FlowTime is $flowTime"
                        )
                    }
                    // A counter that was never received is reported as 0.
                    AnalyticsHelper.setDrinkCount(espressoCounter ?: 0)

                    if (DebugConfig.SKIP_BREW_BA_FLOW) {
                        // A counter of 100 is above either threshold, so this flag always yields
                        // true.
                        espressoCounter = 100
                    }
                    // Example: a counter of 4 gives true on a striker (threshold 3) and false on
                    // another model (threshold 5); a missing counter gives false.
                    if (espressoCounter != null && threshold != null && espressoCounter!! >= threshold!!) {
                        resultLiveData.value = true
                    } else {
                        resultLiveData.value = false
                    }
                }
            }
    }
}
