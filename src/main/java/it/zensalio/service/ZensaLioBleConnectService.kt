/*
 * Binds an Android bound service and forwards the app's machine commands to the IECamService it
 * returns. The service is EcamService, or EcamServiceV2 when the selected machine's protocol
 * version is above 1. start() must run first: it creates the ServiceConnection that
 * reloadConnection reuses, and only onServiceConnected fills mEcamService and posts
 * ServiceConnectEvent. Until then, and after an unexpected loss of the service, nearly every call
 * does nothing through safe calls, and most getters return null. Results such as received
 * parameters and saved bean systems reach listeners as EventBus events rather than return values.
 */
package it.zensalio.service

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.CountDownTimer
import android.os.IBinder
import android.util.Log
import android.util.SparseArray
import androidx.core.app.ActivityCompat
import it.zensalio.ZensaLioManager
import it.zensalio.EcamService
import it.zensalio.EcamServiceV2
import it.zensalio.IECamService
import it.zensalio.ayla.constant.AylaProperties
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.ecam.model.MonitorData
import it.zensalio.ecam.model.Parameter
import it.zensalio.ecam.model.PinParameter
import it.zensalio.ecam.model.Profile
import it.zensalio.ecam.model.RecipeData
import it.zensalio.ecam.model.enums.BeverageTasteValue
import it.zensalio.events.BeanSystemSavedEvent
import it.zensalio.events.MachineTurninOnEvent
import it.zensalio.events.ParameterReceivedEvent
import it.zensalio.events.ServiceConnectEvent
import it.zensalio.handlers.SynchronizationHandler
import it.zensalio.itf.SynchronizationCallbacks
import it.zensalio.model.BeanSystem
import it.zensalio.tracking.StatisticalParametersManager
import it.zensalio.utils.DLog
import it.zensalio.utils.Utils
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.EventBus

/**
 * The activity context binds and unbinds the service, so both calls go through the same Context,
 * as Android requires for unbindService.
 */
class ZensaLioBleConnectService(val activity: Context) : IZensaLioConnectService() {
    val TAG = ZensaLioBleConnectService::class.java.name
    private var mConnection: ServiceConnection? = null
    /**
     * Set in onServiceConnected and cleared by stop() and onServiceDisconnected; stop() unbinds
     * only while it is true, so calling stop() twice unbinds once.
     */
    var isServiceConnectionActive = false

    /**
     * Null until onServiceConnected runs. Most methods use safe calls on it. getProtocolVersion
     * and startSynchronizationHandler dereference it with !! and throw NullPointerException while
     * it is unset.
     */
    var mEcamService: IECamService? = null
    private var mSynchronizationHandler: SynchronizationHandler? = null

    /**
     * Returns false when no handler has been created yet, not just when one exists but is stopped.
     */
    private fun isSynchronizing(): Boolean = mSynchronizationHandler != null && mSynchronizationHandler!!.isRunning

    override fun isRemoteControlEnabled() = true

    override fun checkPinPresence() {
        // Reads one parameter at index 210, the same index that enablePINProtection writes, and
        // does nothing when no service is bound.
        mEcamService?.readParameters(210, 1)
    }

    override fun abortPinRead() {
        mEcamService?.disconnectFromCurrentMachine()
    }

    override fun ecamMachine(): EcamMachine? {
        // Prints whether the service currently reports a connected machine on every call,
        // including the two calls made by readRecipeQty.
        println("Macchina online: ${if (mEcamService?.connectedEcam != null) "si" else "no"}")
        return mEcamService?.connectedEcam
    }

    override fun getEcamMachineFromAddress(address: String): EcamMachine? {
        return mEcamService?.getEcamMachineFromAddress(address)
    }

    override fun turnMachineOn() {
        if (mEcamService != null) {
            // The event is posted before turnOnMode runs, and only when a service is bound, so
            // listeners never hear of a turn-on that was not attempted.
            EventBus.getDefault().post(MachineTurninOnEvent())
            mEcamService?.turnOnMode()
        }
    }

    override fun fakeOfflineEcam(): EcamMachine? {
        return mEcamService?.demoEcam
    }

    override fun getNextCustomRecipe(): RecipeData? {
        return mEcamService?.nextCustomRecipe
    }

    override fun enablePINProtection(newPin: Int) {
        val pinParameter = PinParameter()
        pinParameter.intValue = newPin
        // The high bit is set on the PinParameter before its long value is cut to Int by toInt(),
        // which keeps only the low 32 bits.
        pinParameter.setHighBit(true)
        mEcamService?.writeParameter(210, pinParameter.longValue.toInt())
    }

    override fun disconnectFromCurrentMachine(notify: Boolean) {
        mEcamService?.disconnectFromCurrentMachine()
    }

    override fun reloadConnection(ecamMachine: EcamMachine) {
        // Unbinds first, but mEcamService keeps its old reference until onServiceConnected on the
        // new binding replaces it.
        this.stop()

        val connectIntent: Intent
        // The protocol version picks the service class: for example, 2 selects EcamServiceV2,
        // while 1 or 0 selects EcamService.
        if (ecamMachine.protocolVersion > 1) {
            connectIntent = Intent(activity, EcamServiceV2::class.java)
        } else {
            connectIntent = Intent(activity, EcamService::class.java)
        }

        try {
            // Reuses the ServiceConnection made by start(). If start() never ran, mConnection is
            // null and nothing is bound.
            if (mConnection != null)
                activity.bindService(connectIntent, mConnection!!, Context.BIND_AUTO_CREATE)
        } catch (e: Exception) {
        }
    }

    override fun recipeChange() {
        mEcamService?.readData2()
    }

    override fun startPreparation(recipeData: RecipeData, fromBeanSystem: Boolean) {
        // The order matters. The alarm batch stops before the recipe is sent, and the dispensing
        // batch starts only after it. The taste value is converted to Int and mapped through
        // BeverageTasteValue.fromValue.
        mEcamService?.let {
            it.stopAlarmsBatch()
            it.dispenseRecipe(
                recipeData.id, recipeData.coffeeQty, recipeData.milkQty,
                recipeData.ingredients, BeverageTasteValue.fromValue(recipeData.taste.value.toInt()), recipeData.isInversion
            )
            it.startDispensingBatch()
        }
    }

    override fun saveRecipeData(recipeData: RecipeData) {
        mEcamService?.saveRecipeData(
            recipeData.id, recipeData.coffeeQty, recipeData.milkQty,
            recipeData.ingredients, BeverageTasteValue.fromValue(recipeData.taste.value.toInt()), recipeData.isInversion
        )
    }

    override fun updateRecipeData(recipeData: RecipeData?) {
        if (recipeData != null)
            mEcamService?.updateRecipeData(recipeData)
    }

    override fun startBeverageTimerTask() {
        // Each call creates its own non-daemon Timer. The task runs once after 2000 ms and then
        // cancels its timer, which ends that timer's thread.
        val flowTimeTask = Timer("ReadFlowTime", false)
        flowTimeTask.schedule(object : TimerTask() {
            override fun run() {
                mEcamService?.readFlowTime(AylaProperties.CBS_FLOW_TIME, 1)
                flowTimeTask.cancel()
            }
        }, 2000L)
    }

    override fun stopRecipeDispensing(recipeData: RecipeData) {
        mEcamService?.stopRecipeDispensing(
            recipeData.id, recipeData.coffeeQty, recipeData.milkQty,
            recipeData.ingredients, BeverageTasteValue.fromValue(recipeData.taste.value.toInt()), recipeData.isInversion
        )
    }

    override fun startAlarmsBatch() {
        mEcamService?.startAlarmsBatch()
    }

    override fun stopAlarmsBatch() {
        mEcamService?.stopAlarmsBatch()
    }

    override fun startDispensingBatch() {
        mEcamService?.startDispensingBatch()
    }

    override fun deleteBean(beanSystem: BeanSystem) {
        // Deletion goes through saveBeanSystem with the given BeanSystem. Unlike saveBeanSystem
        // below, it posts no BeanSystemSavedEvent.
        mEcamService?.saveBeanSystem(beanSystem)
    }

    override fun selectBeanSystem(id: Int) {
        mEcamService?.selectBeanSystem(id)
    }

    override fun readBeanSystem(id: Int) {
        mEcamService?.readBeanSystems(id)
    }

    /**
     * Logs each parameter, then wraps the list in a Bundle under the key "parameters_extras".
     * Subscribers to ParameterReceivedEvent must read that same key.
     */
    internal fun sendParameter(parameters: ArrayList<Parameter>) {
        for (parameter in parameters) {
            Log.d(TAG, "sendParameter: ID: " + parameter.index + " Value: " + parameter.longValue.toInt())
        }
        val bundle = Bundle()
        bundle.putParcelableArrayList("parameters_extras", parameters)
        EventBus.getDefault().post(ParameterReceivedEvent(bundle))
    }

    override fun getProfiles(): SparseArray<Profile>? {
        // Holds whatever SparseArray the service exposes, or null when no service is bound, and
        // that value is returned at the end.
        var profiles: SparseArray<Profile>? = null
        mEcamService?.let {
            profiles = it.profiles
        }

        // isD9 becomes true when either the selected machine's model name or its type contains
        // "D9", ignoring case. A null model name with a matching type still sets it.
        var isD9 = false

        if (ZensaLioManager.getInstance().currentSelectedEcam != null) {
            val modelName = ZensaLioManager.getInstance().currentSelectedEcam.modelName
            if (modelName != null) {
                isD9 = modelName.contains("D9", true)
            }
        }

        if (ZensaLioManager.getInstance().currentSelectedEcam != null) {
            if (ZensaLioManager.getInstance().currentSelectedEcam.type != null) {
                val type = ZensaLioManager.getInstance().currentSelectedEcam.type
                if (type.contains("D9", true)) {
                    isD9 = true
                }
            }
        }

        if ("world" == "cina") {
            var index = 1
            if (isD9 && profiles != null) {
                for (i in 0 until profiles!!.size()) {
                    profiles!!.keyAt(i)
                    val profile = profiles!!.valueAt(i)
                    // machine language codes: 0 English, 1 Italian, 2 Chinese, -1 automatic
                    when (ZensaLioManager.getInstance().machineLanguageCode) {
                        0 -> profile.name = "Profile " + index
                        1 -> profile.name = "Profilo " + index
                        2, -1 -> profile.name = "用户 " + index
                    }
                    index++
                }
            }
        }

        return profiles
    }

    override fun checkConnection(activity: Activity, checkConnection: IZensaLioConnectService.CheckConnection) {
        // Checks run in a fixed order: location permission, then Bluetooth active, then not
        // already scanning, then GPS enabled. The first failing check chooses the callback:
        // requestPermission, alertOff or locationSettings. An ongoing scan, or an unbound service,
        // triggers no callback at all.
        if (mEcamService != null) {
            if (ActivityCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            )
                checkConnection.requestPermission()
            else if (mEcamService!!.isBleActive) {
                if (!mEcamService!!.isScanning) {
                    if (Utils.checkIsGPSEnable(activity)) {
                        if (mEcamService != null) {
                            mEcamService?.startEcamScan()
                        }
                    } else {
                        checkConnection.locationSettings()
                    }
                }
            } else {
                checkConnection.alertOff()
            }
        }
    }

    override fun stopScan() {
        // Stops only a scan the service reports as running, so calling this while idle does
        // nothing.
        if (mEcamService != null && mEcamService!!.isScanning) {
            mEcamService?.stopEcamScan()
        }
    }

    override fun scanMachines(): ArrayList<EcamMachine>? {
        return null
    }

    override fun silentDisconnectFromCurrentMachine() {
        mEcamService?.silentDisconnectFromCurrentMachine()
    }

    override fun startScan() {
        mEcamService?.startEcamScan()
    }

    override fun connectToMachine(address: String) {
        mEcamService?.connectToMachine(address)
    }

    override fun startSynchronizationHandler(context: Context, listener: SynchronizationCallbacks) {
        // The handler is created once and then reused. It captures the context, listener and
        // service instance present on the first call, so a later rebind or a different listener
        // does not reach it.
        if (mSynchronizationHandler == null)
            mSynchronizationHandler = SynchronizationHandler(context, mEcamService!!, listener)
        mSynchronizationHandler!!.start()
    }

    override fun stopSynchronizationHandler(result: Boolean) {
        mSynchronizationHandler?.stop(result)
    }

    override fun stopSynchronizationReceiver() {
        mSynchronizationHandler?.unregisterReceiver()
    }

    /**
     * Returns null, not false, when no handler was ever created.
     */
    override fun isSynchronizationHandlerRunning(): Boolean? = mSynchronizationHandler?.isRunning

    override fun onMachineDisconnected(): Boolean? {
        return mEcamService?.isManualDisconnect
    }

    override fun getSelectedProfileIndex(): Int? {
        return mEcamService?.selectedProfileIndex
    }

    override fun getMonitorMode(monitorMode: Int) {
        // Only monitor mode 2 triggers readData2; any other value does nothing.
        if (monitorMode == 2) {
            mEcamService?.readData2()
        }
    }

    override fun getRecipeData(id: Int): RecipeData? {
        return mEcamService?.getRecipeData(id)
    }

    override fun getLastPreparedBeverages(): ArrayList<RecipeData>? {
        return mEcamService?.lastPreparedBeverages
    }

    override fun getClassicBeverages(): ArrayList<RecipeData>? {
        return mEcamService?.classicRecipes
    }

    /**
     * Builds a new list that keeps only recipes with id 200. Unlike the other beverage getters, it
     * returns an empty list instead of null when no service is bound.
     */
    override fun getBeansystemBeverages(): ArrayList<RecipeData> {
        val beansystemRecipes: ArrayList<RecipeData>? = mEcamService?.beansystemRecipes
        val toReturn = ArrayList<RecipeData>()
        if (beansystemRecipes != null)
            for (data in beansystemRecipes) {
                if (data.id == 200) {
                    toReturn.add(data)
                }
            }
        return toReturn
    }

    override fun getCustomBeverages(): ArrayList<RecipeData>? {
        return mEcamService?.customRecipes
    }

    override fun startStatisticalParametersManager() {
        // Passes mEcamService as it is at call time, which can be null if the service is not yet
        // bound.
        StatisticalParametersManager.getInstance(activity).start(mEcamService)
    }

    override fun getProtocolVersion(): Int {
        // Throws NullPointerException if called before the service is bound.
        return mEcamService!!.protocolVersion
    }

    override fun readParameter(index: Int, size: Int, showProgress: Boolean) {
        mEcamService?.readParameters(index, size)
    }

    override fun readStatisticalParameters(index: Int, size: Int) {
        mEcamService?.readStatisticalParameters(index, size)
    }

    override fun writeSettingsParameter(parameter: Parameter) {
        mEcamService?.writeParameter(parameter.index, parameter.longValue.toInt())
    }

    override fun getActiveAlarms(bundle: Bundle, callback: GetActiveAllarms?) {
    }

    override fun getLastMonitorData(dataN: Int): MonitorData? {
        return mEcamService?.getLastMonitorData(dataN)
    }

    override fun getEcamMachines(): ArrayList<EcamMachine>? {
        return mEcamService?.scannedEcamMachines
    }

    override fun start() {
        // Each call to start() replaces mConnection with a new ServiceConnection. reloadConnection
        // and stop() use this latest instance.
        mConnection = object : ServiceConnection {
            override fun onServiceConnected(className: ComponentName, service: IBinder) {
                // The binder must be an IECamService.EcamBinder, or this cast throws.
                // ServiceConnectEvent is posted before isServiceConnectionActive is set, so a
                // subscriber that handles it on the posting thread sees the service but the flag
                // still false.
                mEcamService = (service as IECamService.EcamBinder).getService()
                EventBus.getDefault().post(ServiceConnectEvent())
                isServiceConnectionActive = true
            }

            // Called when the connection with the service disconnects unexpectedly
            override fun onServiceDisconnected(name: ComponentName) {
                // Android calls this only on an unexpected loss of the service. After
                // unbindService it is not called, so stop() clears the flag itself; mEcamService
                // keeps its last reference, which EcamConnectionManager may still hold bound.
                isServiceConnectionActive = false
                mEcamService = null
                DLog.e(TAG, "############### SERVICE UNBIND ###############")
            }
        }

        // Falls back to EcamService when no machine is selected, and when the selected machine's
        // protocol version is 1 or lower.
        val connectIntent: Intent = if (ZensaLioManager.getInstance().currentSelectedEcam != null && ZensaLioManager.getInstance().currentSelectedEcam.protocolVersion > 1) {
            Intent(activity, EcamServiceV2::class.java)
        } else {
            Intent(activity, EcamService::class.java)
        }
        try {
            if (mConnection != null)
                activity.bindService(connectIntent, mConnection!!, Context.BIND_AUTO_CREATE)
        } catch (e: Exception) {
            Log.e(TAG, e.localizedMessage)
        }
    }

    override fun stop() {
        try {
            // The check on the flag stops unbindService from being called for a connection that is
            // not bound, which would otherwise throw IllegalArgumentException, caught and logged
            // below.
            if (isServiceConnectionActive && mConnection != null) {
                activity.unbindService(mConnection!!)
                isServiceConnectionActive = false
            }
        } catch (e: Exception) {
            Log.e(TAG, e.localizedMessage)
        }
    }

    override fun restartApp() {
        // Stops the alarm batch before disconnecting from the machine. The service binding itself
        // stays in place.
        if (mEcamService != null) {
            mEcamService!!.stopAlarmsBatch()
            mEcamService!!.disconnectFromCurrentMachine()
        }
    }

    override fun checkTurninOnErrors(errors: ArrayList<String>) {
    }

    override fun getRequestTimer(timeout: Long?, callback: ((Result<Any>) -> Unit)): CountDownTimer? {
        return null
    }

    override fun getBleManager(): IECamService? {
        return mEcamService
    }

    override fun readRecipeQty(recipeData: RecipeData) {
        // Reads the quantity for the recipe id under the connected machine's selected profile
        // index, and only when both a service and a connected machine exist.
        if (ecamMachine() != null && mEcamService != null) {
            mEcamService!!.readRecipeQty(ecamMachine()!!.selectedProfileIndex, recipeData.id)
        }
    }

    override fun stopDispensingBatch() {
        // Does nothing when no service is bound.
        if (mEcamService != null)
            mEcamService!!.stopDispensingBatch()
    }

    override fun getAllClassicRecipes(): ArrayList<RecipeData>? {
        return mEcamService?.allClassicRecipes
    }

    override fun saveProfileName(profileId: Int, name: String, iconIndex: Int) {
        mEcamService?.saveProfileName(profileId, name, iconIndex)
    }

    override fun profileSelection(profileId: Int) {
        mEcamService?.profileSelection(profileId)
    }

    override fun writeParameter(parameterId: Int, value: Int) {
        mEcamService?.writeParameter(parameterId, value)
    }

    override fun saveBeanSystem(beanSystem: BeanSystem) {
        mEcamService?.saveBeanSystem(beanSystem)
        // BeanSystemSavedEvent is posted even when no service is bound, so listeners may refresh
        // without any save having reached the machine.
        EventBus.getDefault().post(BeanSystemSavedEvent())
    }

    override fun saveRecipeName(id: Int, name: String, iconIndex: Int) {
        // This posts BeanSystemSavedEvent as well, again regardless of whether a service was bound
        // to save the name.
        mEcamService?.saveRecipeName(id, name, iconIndex)
        EventBus.getDefault().post(BeanSystemSavedEvent())
    }
}
