package it.zensalio.scenes.tabs.beanSystem

import android.os.Bundle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import it.zensalio.ZensaLio
import it.zensalio.ZensaLioManager
import it.zensalio.model.BeanSystem
import it.zensalio.utils.DLog

/**
 * beansList is keyed by bean id and keeps insertion order; id 0 marks the start of a fresh read.
 */
class BeanSystemViewModel : ViewModel() {

    var beanHeader = MutableLiveData<String>()
    var selectBean = MutableLiveData<Int>()
    var detailBean = MutableLiveData<BeanSystem>()
    var deleteBean = MutableLiveData<BeanSystem>()
    var updateBeanSystemList = MutableLiveData<List<BeanSystem>>()
    var beansList: LinkedHashMap<Int, BeanSystem> = LinkedHashMap()

    /* =====================================================================================================================
    HANDLE BEAN SYSTEM LIST
    ==================================================================================================================== */
    fun checkBeanReceived(payload: Bundle) {
        DLog.e("BeanSystemViewModel", "checkBeanReceived")
        var beanGot = false

        if (payload.containsKey("bean_system_extra")) {
            val bean = payload.getParcelable<BeanSystem>("bean_system_extra")!!
            // An id of 0 starts a new read cycle, so earlier beans are dropped first.
            if(bean.id == 0)
                beansList.clear()
            beanGot = beansList.containsKey(bean.id)

            // A repeated id keeps the first copy received.
            beansList.putIfAbsent(bean.id, bean)
        } else {
            val beanId = payload.getInt("bean_system_id")
            if(beanId == 0)
                beansList.clear()
            beanGot = beansList.containsKey(beanId)
        }

        // Seven entries, ids 0 to 6, mean the full set has arrived.
        if (beansList.size == 7) {
            // Update the Interface with all the beans
            updateBeanSystemList.postValue(beansList.toList().map { e -> e.second })
        } else if (!beanGot) {
            //If the current bean was the new bean then check if we have all beans received
            //otherwise load the first one not received yet
            val listId = beansList.toList().map { e -> e.first }
            // Check every bean id present to understand which one must be read
            for(i in 2..7) {
                // Checks ids 1 to 6 in order and asks for the lowest missing one, reading beans
                // one at a time. For example, with ids 0, 1 and 2 stored, id 3 is requested.
                if(!listId.contains(i-1)) {
                    //Send command
                    ZensaLio.getInstance().connectService?.readBeanSystem(i-1)
                    // Only one request is sent per call; the next reply triggers the following
                    // one.
                    break
                }
            }
        }
    }

    /* =====================================================================================================================
    SEND COMMAND TO GET BEANS
    ==================================================================================================================== */
    // Get the current machine bean
    fun getBeansFromMachine() {
        // Reading starts at id 0, which clears the list when its reply arrives in
        // checkBeanReceived.
        if(ZensaLioManager.getInstance().CONNECTION_TYPE == ZensaLioManager.getInstance().CONNECTION_BLE) {
            ZensaLio.getInstance().connectService?.getBleManager()?.readBeanSystems(0)
        } else {
            ZensaLio.getInstance().connectServiceWifi?.readBeanSystem(0)
        }
    }

    /* =====================================================================================================================
    DEFAULT BEAN
    ==================================================================================================================== */
    fun getDefaultBeans() {
        DLog.e("BeanSystemViewModel", "getDefaultBeans")

        //Clean List
        beansList.clear()
        //Default Bean
        val bean = BeanSystem(
            0, "Default", null, true, true,
            5f, 1, 0, 200
        )
        // Leaves a single bean with id 0, so the list never reaches the seven-bean size.
        beansList.put(bean.id, bean)
        //Update Interface
        updateBeanSystemList.postValue(beansList.toList().map { e -> e.second })
    }
}
