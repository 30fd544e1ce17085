/*
 * Declares, without any implementation, what a machine connection service offers: scanning for and
 * connecting to EcamMachine devices, reading and writing parameters, recipes, profiles and bean
 * systems, starting and stopping preparations, and running synchronization, alarm and dispensing
 * batches. Results reach callers as return values, through callback interfaces such as
 * CheckConnection and GetActiveAllarms, or through the Result-based callback of getRequestTimer.
 * Many commands return Unit.
 */
package it.zensalio.service

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.util.SparseArray

import it.zensalio.IECamService
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.ecam.model.MonitorData
import it.zensalio.ecam.model.Parameter
import it.zensalio.ecam.model.Profile
import it.zensalio.ecam.model.RecipeData
import it.zensalio.itf.SynchronizationCallbacks
import it.zensalio.model.BeanSystem

import java.util.ArrayList

import kotlin.Result
import kotlin.Unit

abstract class IZensaLioConnectService {
    abstract fun start()
    abstract fun stop()
    abstract fun isRemoteControlEnabled(): Boolean
    abstract fun getBleManager(): IECamService?
    abstract fun onMachineDisconnected(): Boolean?
    abstract fun isSynchronizationHandlerRunning(): Boolean?
    abstract fun getClassicBeverages(): ArrayList<RecipeData>?
    abstract fun getCustomBeverages(): ArrayList<RecipeData>?
    abstract fun getBeansystemBeverages(): ArrayList<RecipeData>
    abstract fun getAllClassicRecipes(): ArrayList<RecipeData>?
    abstract fun getLastPreparedBeverages(): ArrayList<RecipeData>?
    abstract fun getProfiles(): SparseArray<Profile>?
    abstract fun getSelectedProfileIndex(): Int?
    abstract fun getNextCustomRecipe(): RecipeData?
    abstract fun recipeChange()
    abstract fun readParameter(index: Int, qty: Int, showProgress: Boolean)
    abstract fun readStatisticalParameters(index: Int, qty: Int)
    abstract fun readRecipeQty(recipeData: RecipeData)
    abstract fun getRecipeData(recipeIndex: Int): RecipeData?
    abstract fun updateRecipeData(recipeData: RecipeData?)
    abstract fun turnMachineOn()
    abstract fun startPreparation(recipeData: RecipeData, isCustomRecipe: Boolean)
    abstract fun startSynchronizationHandler(
        context: Context,
        syncCallback: SynchronizationCallbacks
    )
    abstract fun stopSynchronizationHandler(resetFreq: Boolean)
    abstract fun startStatisticalParametersManager()
    abstract fun stopSynchronizationReceiver()
    abstract fun enablePINProtection(selectedPin: Int)
    abstract fun checkPinPresence()
    abstract fun abortPinRead()
    abstract fun startBeverageTimerTask()
    abstract fun getLastMonitorData(errorCounter: Int): MonitorData?
    abstract fun checkTurninOnErrors(monitorErrorCodes: ArrayList<String>)
    abstract fun stopRecipeDispensing(recipeData: RecipeData)
    abstract fun deleteBean(selectedBeanSystem: BeanSystem)
    abstract fun readBeanSystem(beanNumber: Int)
    abstract fun startDispensingBatch()
    abstract fun stopDispensingBatch()
    abstract fun startAlarmsBatch()
    abstract fun stopAlarmsBatch()
    abstract fun silentDisconnectFromCurrentMachine()
    /**
     * Kotlin lets overrides inherit this default but not redeclare it, so a caller that leaves out
     * the argument always passes false.
     */
    abstract fun disconnectFromCurrentMachine(withError: Boolean = false)
    abstract fun reloadConnection(ecamMachine: EcamMachine)
    /**
     * Returns nothing despite the get prefix, so whatever mode it obtains must reach callers by
     * some other path.
     */
    abstract fun getMonitorMode(monitorMode: Int)
    abstract fun restartApp()
    abstract fun saveBeanSystem(beanSystem: BeanSystem)
    abstract fun saveRecipeData(recipeData: RecipeData)
    /**
     * Outcomes come back through the four CheckConnection methods rather than through a return
     * value.
     */
    abstract fun checkConnection(activity: Activity, callback: CheckConnection)
    abstract fun connectToMachine(address: String)
    abstract fun scanMachines(): ArrayList<EcamMachine>?
    abstract fun
            getEcamMachineFromAddress(address: String): EcamMachine?
    abstract fun startScan()
    abstract fun stopScan()
    abstract fun getEcamMachines(): ArrayList<EcamMachine>?
    abstract fun ecamMachine(): EcamMachine?
    abstract fun fakeOfflineEcam(): EcamMachine?
    abstract fun saveProfileName(selectedProfile: Int, name: String, icon: Int)
    abstract fun saveRecipeName(selectedRecipe: Int, name: String, index: Int)
    /**
     * Returns a non-null Int, unlike most getters here, so an implementation needs some value in
     * every state.
     */
    abstract fun getProtocolVersion(): Int
    /**
     * The timeout defaults to 30000 and the returned timer may be null. The callback takes a
     * kotlin Result, so a failure such as a timeout arrives as Result.failure rather than as a
     * thrown exception.
     */
    abstract fun getRequestTimer(
        timeout: Long? = 30000,
        callback: (res: Result<Any>) -> Unit
    ): CountDownTimer?
    abstract fun selectBeanSystem(beanNumber: Int)
    /**
     * The callback is nullable, so implementations must cope with callers that pass none.
     */
    abstract fun getActiveAlarms(bundle: Bundle, callback: GetActiveAllarms?)
    abstract fun profileSelection(profileNum: Int)
    abstract fun writeParameter(parameterId: Int, value: Int)
    abstract fun writeSettingsParameter(parameter: Parameter)

    /**
     * Callback for checkConnection: each method stands for one outcome, and implementers must
     * supply all four.
     */
    interface CheckConnection {
        fun locationSettings()
        fun requestPermission()
        fun alertOff()
        fun notSupported()
    }
}
