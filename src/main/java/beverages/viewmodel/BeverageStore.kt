package beverages.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import it.zensalio.ayla.constant.AylaProperties.CBS_FLOW_TIME
import it.zensalio.ecam.model.Parameter
import it.zensalio.events.BeanSystemParReceivedEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * What the machine reported after the last brew with a bean profile: whether the flow time came
 * (parameter 502) and the flow time in seconds, 8 until one is reported.
 */
class BeverageStore private constructor() {

    private val flowTimeReceived = MutableLiveData<Boolean?>()
    private var flowTime = 8

    fun connectedState(): LiveData<Boolean> = flowTimeReceived as LiveData<Boolean>

    fun selectedProfileId(): Int = flowTime

    fun setStatus(seconds: Int) {
        flowTime = seconds
    }

    fun clear() {
        flowTimeReceived.postValue(null)
    }

    @Subscribe
    fun onBeanParameterReceived(event: BeanSystemParReceivedEvent) {
        val parameters = event.bundle?.getParcelableArrayList<Parameter>("bean_system_par_extra")
        if (parameters.isNullOrEmpty()) return
        val parameter = parameters.singleOrNull { it.type == CBS_FLOW_TIME }
        if (parameter != null) flowTime = (parameter.longValue / 1_000).toInt()
        flowTimeReceived.postValue(parameter != null)
    }

    companion object {
        val shared = BeverageStore().also { EventBus.getDefault().register(it) }
    }
}
