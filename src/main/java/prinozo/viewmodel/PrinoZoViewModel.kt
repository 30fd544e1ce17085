/*
 * Gathers the machine's bean-system profiles and exposes them to the UI as LiveData, along with
 * whether the active profile may be deleted and a one-shot save/delete action signal. Profiles
 * arrive one at a time as EventBus events. processBundle stores each one in beanMap and asks the
 * machine for the next missing id until the map reaches Constants.MAX_BEAN_SYSTEM_SIZE, and only
 * then publishes the list. Select, rename, delete and image upload send commands from
 * Dispatchers.Default coroutines and publish results with postValue. registerEventBus must run
 * before any events are delivered. The action set by save or delete is emitted only when the
 * machine's confirming event arrives.
 */
package prinozo.viewmodel

import analytics2.MachineManager
import android.app.Application
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import it.zensalio.events.BeanSystemReceivedEvent
import it.zensalio.events.BeanSystemSavedEvent
import it.zensalio.events.ParameterReceivedEvent as ParameterEvent
import it.zensalio.tracking.UserActionId
import app.statistics.ActionTracker
import com.android.volley.Response
import com.mitenia.aylasdk.AylaDatum
import it.zensalio.AnalyticsHelper
import it.zensalio.Constants
import it.zensalio.ZensaLio
import it.zensalio.model.BeanSystem
import it.zensalio.model.DefaultsTable
import it.zensalio.model.UserAction
import it.zensalio.striker.homerecipe.prinozo.model.BeanSystemCustomModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import image.ImageCropper

class PrinoZoViewModel(application: Application) : AndroidViewModel(application) {

    private val mutableBeanList = MutableLiveData<List<BeanSystemCustomModel>?>()
    val beanList: LiveData<List<BeanSystemCustomModel>?> = mutableBeanList

    /**
     * Profiles received so far, keyed by bean-system id and kept in arrival order, which is the
     * order of the published list. Only processBundle fills it and only getBeanListFromMachine(0)
     * empties it.
     */
    private val beanMap = LinkedHashMap<Int, BeanSystemCustomModel>()

    private val mutableAction = MutableLiveData<CustomModelAction?>()
    val action: LiveData<CustomModelAction?> = mutableAction

    /**
     * Stays null until a list is published; after that it is true only when the first enabled
     * profile is not a default one.
     */
    private val mutableCanDelete = MutableLiveData<Boolean?>(null)
    val canDelete: LiveData<Boolean?> = mutableCanDelete

    /**
     * Set by saveNewBeanName and deleteBeanProfile, echoed on action by the saved/parameter
     * events, and cleared only by clearPendingAction.
     */
    private var pendingAction: CustomModelAction? = null

    /**
     * isProcessed ends up false only for a profile id not yet in beanMap; a bundle whose parcel is
     * missing or not a BeanSystem leaves it true.
     */
    private fun processBundle(bundle: Bundle) {

        var isProcessed = true

        if (bundle.containsKey("bean_system_extra")) {

            val beanSystem = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable(
                    "bean_system_extra",
                    BeanSystem::class.java
                )
            } else {
                bundle.getParcelable<Parcelable>("bean_system_extra") as? BeanSystem
            }

            beanSystem?.let { system ->
                isProcessed = beanMap.containsKey(system.id)
                // putIfAbsent keeps the first copy received for an id, so a repeated id neither
                // replaces the entry nor grows the map.
                beanMap.putIfAbsent(system.id, BeanSystemCustomModel(system))
            }

        } else {

            // getInt returns 0 when the key is absent, so a bundle with neither key is checked
            // against id 0.
            val index = bundle.getInt("bean_system_id")

            isProcessed = beanMap.containsKey(index)
        }

        // Only a full map is published. Every image is rescaled to 1024x768 and re-encoded in
        // place on the shared models before the list goes out.
        if (beanMap.size == Constants.MAX_BEAN_SYSTEM_SIZE) {

            Log.d("PrinoZoViewModel", "BeanList size == 6")

            val result = beanMap.values

            result.forEach {
                val decodeImage = it.getDecodedImage(getApplication())
                it.beanSystem.image = ImageCropper.encode(
                    Bitmap.createScaledBitmap(
                        /* src = */ decodeImage,
                        /* dstWidth = */ 1024,
                        /* dstHeight = */ 768,
                        /* filter = */ false
                    )
                )
            }

            // first throws NoSuchElementException if no profile in the full map is enabled.
            val activeCustomModel = result.first { custom -> custom.beanSystem.isEnable }
            mutableCanDelete.value = !activeCustomModel.isDefault
            mutableBeanList.value = result.toList()
            // Send analytics
            AnalyticsHelper.logPrinoZoUserHasUsed(getApplication(), result.any { !it.isDefault && it.beanSystem.isEnable })

        } else if (!isProcessed) {

            Log.d("PrinoZoViewModel", "BeanList size != 6")

            val availableItems = beanMap.keys.toList()

            ZensaLio.getInstance().connectServiceWifi?.refreshAylaDevice()

            // Requests a single profile, the lowest missing id from 1 to 6, then stops. Each
            // received event triggers the next request. For example, with ids 1 and 2 stored,
            // index 4 gives id 3, readBean(3) is sent and the loop breaks.
            for (index in 2 until 8) {
                Log.d("PrinoZoViewModel", "pos = $index")
                if (!availableItems.contains(index - 1)) {
                    viewModelScope.launch(Dispatchers.Default) {
                        ZensaLio.getInstance().machineController?.readBean(index - 1)
                        Log.d("PrinoZoViewModel", "readbean id = ${index - 1}")
                    }
                    break
                }
            }
        }
    }

    /**
     * Does nothing unless the connected machine reports isReady == true; false, null or no machine
     * all return silently.
     */
    fun selectBeanSystem(isEdit: Boolean = false, beanSystem: BeanSystem) {

        val machineState = ZensaLio.getInstance().machineController?.getConnectedMachine()?.monitorData?.isReady
        if (machineState != true) {
            return
        }

        viewModelScope.launch(Dispatchers.Default) {

            ZensaLio.getInstance().machineController?.setActiveProfile(beanSystem.id)
            ZensaLio.getInstance().machineController?.setProfileSetting(61, beanSystem.temperature)

            // toList copies only the list. The BeanSystemCustomModel objects are the same ones
            // already published, so the assignments below change them in place before the new list
            // is posted.
            val result = beanList.value?.toList()

            if (isEdit) {
                result?.find { it.beanSystem.id == beanSystem.id }?.beanSystem = beanSystem
            }

            // Exactly the chosen id ends up enabled; all others are disabled. Each takes a copy, as
            // the bean systems read are shared with the other listeners of the machine. The chosen
            // one is written to the machine enabled, which leaves the others disabled.
            result?.forEach { it.beanSystem = it.beanSystem.copy(isEnable = it.beanSystem.id == beanSystem.id) }
            result?.find { it.beanSystem.id == beanSystem.id }?.let { ZensaLio.getInstance().machineController?.setBeanSystem(it.beanSystem) }

            // False when the list is null or no entry is enabled.
            val active = result?.let { list ->
                list.firstOrNull { custom ->
                    custom.beanSystem.isEnable
                }?.let {
                    !it.isDefault
                }
            } ?: false

            mutableCanDelete.postValue(active)
            mutableBeanList.postValue(result)
        }
    }

    /**
     * Updates only the local list and writes nothing to the machine. postValue makes it callable
     * from any thread, but the published list may lag until the main thread runs.
     */
    fun replaceBeanSystem(beanCreated: BeanSystem) {

        val result = beanList.value?.toList()

        result?.find { it.beanSystem.id == beanCreated.id }?.beanSystem = beanCreated

        val active = result?.let { list ->
            list.firstOrNull { custom ->
                custom.beanSystem.isEnable
            }?.let {
                !it.isDefault
            }
        } ?: false

        mutableCanDelete.postValue(active)
        mutableBeanList.postValue(result)
    }

    fun writeUpdateImage(
        mBitmapEncoded: String, prinoZoProfile: BeanSystemCustomModel,
        successListener: Response.Listener<AylaDatum?>
    ) {

        // Builds the datum key from the profile id, e.g. id 3 gives "BS3IMG"; deleteBeanProfile
        // builds the same key.
        val datumKey = java.lang.String.format("BS%sIMG", prinoZoProfile.beanSystem.id)

        viewModelScope.launch(Dispatchers.Default) {
            val aylaNetwork = ZensaLio.getInstance().connectServiceWifi.aylaNetworkInstance
            val dsn = MachineManager.getInstance().selectedMachine.dsn

            // The image is uploaded whether or not the datum lookup succeeds
            aylaNetwork.readDatum(
                dsn,
                datumKey,
                {
                    // successListener is called, with null, only when writeDatum returns true. A
                    // failed write gives no callback at all.
                    if (ZensaLio.getInstance().connectServiceWifi.aylaNetworkInstance.writeDatum(
                        MachineManager.getInstance().selectedMachine.dsn, datumKey, mBitmapEncoded
                    )) successListener.onResponse(null)
                },
                {
                    if (ZensaLio.getInstance().connectServiceWifi.aylaNetworkInstance.writeDatum(
                        MachineManager.getInstance().selectedMachine.dsn, datumKey, mBitmapEncoded
                    )) successListener.onResponse(null)
                })
        }
    }

    /**
     * Always true on machines flagged with a CJK charset, even for null input. Otherwise at least
     * one character is required and every character must be in U+0020..U+00FF, so "Café" passes
     * while "" and "€" fail.
     */
    fun isValidBeanName(input: CharSequence?) =
        hasCjkCharset() || input != null && Regex("^[ -\\xFF]+\$").matches(input)

    fun deleteBeanProfile(beanSystemProfile: BeanSystemCustomModel) {

        // The pending action is recorded after the readiness check, so it is set only when the
        // delete is sent.
        val machineState = ZensaLio.getInstance().machineController?.getConnectedMachine()?.monitorData?.isReady
        if (machineState != true) {
            return
        }

        pendingAction = CustomModelAction.DELETE

        //Send analytics for delete bean profile
        ActionTracker.getInstance(getApplication()).trackAction2(
            ZensaLio.getInstance().machineController?.getConnectedMachine(),
            UserAction(
                UserActionId.EvBeanSystemDeleted.value,
                System.currentTimeMillis()
            )
        )

        // The delete takes about four seconds of fixed delays. The deleted entry stays in the
        // published list, flagged isDeleted, rather than being removed.
        viewModelScope.launch(Dispatchers.Default) {

            ZensaLio.getInstance().machineController?.setBeanSystem(beanSystemProfile.beanSystem.copy(isDeleted = true))

            val datumKey = java.lang.String.format("BS%sIMG", beanSystemProfile.beanSystem.id)


            delay(1000)

            // The image datum is read only while the selected machine is the connected one. Both
            // the success and the error callback post DELETE.
            if (MachineManager.getInstance().connectedMachine == MachineManager.getInstance().selectedMachine) {

                val aylaNetwork = ZensaLio.getInstance().connectServiceWifi.aylaNetworkInstance
                val dsn = MachineManager.getInstance().selectedMachine.dsn

                aylaNetwork.readDatum(
                    dsn,
                    datumKey,
                    { mutableAction.postValue(CustomModelAction.DELETE) },
                    { mutableAction.postValue(CustomModelAction.DELETE) })
            }

            delay(1000)

            val result = beanList.value?.toList()

            result?.let { list ->
                list.find { it.beanSystem.id == beanSystemProfile.beanSystem.id }?.let {
                    it.beanSystem = it.beanSystem.copy(isDeleted = true)
                }
            }

            delay(2000)

            val active = result?.let { list ->
                list.firstOrNull { custom ->
                    custom.beanSystem.isEnable
                }?.let {
                    !it.isDefault
                }
            } ?: false

            mutableCanDelete.postValue(active)
            mutableBeanList.postValue(result)
        }
    }

    /**
     * 0, the default, clears beanMap so the profiles are collected again from scratch. null keeps
     * the map but still sends setCurrentBean(0).
     */
    fun getBeanListFromMachine(beanId: Int? = 0) {
        if (beanId == 0) {
            beanMap.clear()
        }

        viewModelScope.launch(Dispatchers.Default) {
            ZensaLio.getInstance().connectServiceWifi?.refreshAylaDevice()
            ZensaLio.getInstance().connectServiceWifi?.setCurrentBean(beanId ?: 0)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBeanParameterReceived(event: ParameterEvent) {
        // The two assignments on the main thread let active observers see the pending action once,
        // then null, so observers attached later do not receive it again.
        mutableAction.value = pendingAction
        mutableAction.value = null

        ZensaLio.getInstance().machineController?.selectProfile(2)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBeanSystemReceived(event: BeanSystemReceivedEvent) {

        Log.e("PrinoZoViewModel", "onBeanSystemReceived")

        // Analytics records a creation for every received profile, including ones already in
        // beanMap; any exception from tracking is ignored.
        processBundle(event.bundle)

        // Send analytics for create bean profile
        try {
            ActionTracker.getInstance(getApplication()).trackAction2(
                ZensaLio.getInstance().machineController?.getConnectedMachine(),
                UserAction(
                    UserActionId.EvBeanSystemCreated.value,
                    System.currentTimeMillis()
                )
            )
        } catch (e: Exception) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBeanSystemSaved(event: BeanSystemSavedEvent) {
        mutableAction.value = pendingAction
        mutableAction.value = null

        ZensaLio.getInstance().machineController?.selectProfile(2)
    }

    fun hasAsianCharset(): Boolean {
        // False when no defaults entry exists for the selected machine's name, as well as when the
        // flag is off.
        return DefaultsTable.getInstance(getApplication()).getDefaultValuesForMachine(
            MachineManager.getInstance().selectedMachine.originalName
        )?.isAsianCharset == true
    }

    fun hasCjkCharset(): Boolean {
        return DefaultsTable.getInstance(getApplication()).getDefaultValuesForMachine(
            MachineManager.getInstance().selectedMachine?.originalName
        )?.isCjkCharset == true
    }

    fun registerEventBus() {
        try {
            // Unregistering first lets this be called repeatedly, because EventBus throws when an
            // already registered subscriber registers again.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }

            EventBus.getDefault().register(this)
        } catch (ex: Exception) {
            Log.e("PrinoZoViewModel", "", ex)
        }
    }

    fun unregisterEventBus() {
        try {
            EventBus.getDefault().unregister(this)
        } catch (ex: Exception) {
            Log.e("PrinoZoViewModel", "", ex)
        }
    }

    companion object

    /**
     * Clearing the action here is the only way to stop later saved or parameter events from
     * re-emitting the last save or delete.
     */
    fun clearPendingAction() {
        pendingAction = null
    }

    fun saveNewBeanName(beanSystem: BeanSystemCustomModel, newName: String) {

        // The action is set before the write and without the readiness check that select and
        // delete use. The local list is not renamed here.
        pendingAction = CustomModelAction.SAVE

        // The saved system keeps its enabled flag and is not deleted, whatever the source entry held.
        val saveableBeanSystem = BeanSystem(
            beanSystem.beanSystem.id,
            newName,
            beanSystem.beanSystem.image,
            /* isEnable = */ beanSystem.beanSystem.isEnable,
            /* isDeleted = */ false,
            beanSystem.beanSystem.grinder,
            beanSystem.beanSystem.temperature,
            beanSystem.beanSystem.aroma,
            200
        )

        viewModelScope.launch(Dispatchers.Default) {
            ZensaLio.getInstance().machineController?.setBeanSystem(saveableBeanSystem)
        }
    }

    // The brew screen: it hears the bean-system events while shown; ready means the active bean profile is an adapted one (null until one was reported)
    val prinoZoReady: LiveData<Boolean?> get() = canDelete

    /**
     * Only subscribes to EventBus; nothing is scheduled or repeated.
     */
    fun startPolling() = registerEventBus()

    fun stopPolling() = unregisterEventBus()

    /**
     * Uses beanId 0, so the collected profiles are discarded and requested again.
     */
    fun refresh() = getBeanListFromMachine()
}
