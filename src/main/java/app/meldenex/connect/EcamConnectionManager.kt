/*
 * Binds to one of two machine services and routes the controller's machine, recipe, profile and
 * bean calls to whichever instance is bound. startService creates the ServiceConnection and picks
 * EcamServiceV2 or EcamService from the selected machine's type. reconnect and unbind reuse that
 * connection, so startService must run first. Most methods forward through service?. and do
 * nothing while nothing is bound. The handler in reloadHandler is finished when a different
 * service instance connects or the machine is disconnected. Several calls post EventBus events
 * after updating the service or the cached profile data.
 */
package app.meldenex.connect

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.IBinder
import android.util.Log
import android.util.SparseArray
import android.view.View
import api.StateListener
import analytics2.MachineManager
import app.beverage.BeverageType
import app.beverage.MachineSetting
import app.beverage.ProgramCommand
import app.coffee.hasAllBlePermissions
import app.coffee.hasAllBlePermissions as hasBlePermissions
import app.coffee.hasFineLocationPermission
import app.coffee.BeverageUtils
import app.coffee.logDebug
import app.dialogs.CheckboxDialog
import it.zensalio.events.BeanSystemChangedEvent
import it.zensalio.events.DismissDialogsEvent
import it.zensalio.events.OperationResultEvent
import it.zensalio.events.ServiceConnectEvent as ScanServiceConnectEvent
import logging.Logger
import it.zensalio.events.ProfileNameChangedEvent
import app.setup.DeviceSessionHolder
import app.sync.SynchronizationHandler
import it.zensalio.EcamService
import it.zensalio.EcamServiceV2
import it.zensalio.MachineService
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.ecam.model.Profile
import it.zensalio.ecam.model.RecipeData
import it.zensalio.model.BeanSystem
import it.zensalio.model.ParameterModel
import it.zensalio.striker.homerecipe.beverages.model.Beverage
import org.greenrobot.eventbus.EventBus

class EcamConnectionManager(private val context: Context) : MachineController(), StateListener {


    /**
     * Null before the first onServiceConnected and again after onServiceDisconnected or unbind.
     * While it is null, every service?. call below does nothing, but getStatus dereferences it
     * with !! and throws.
     */
    var service: MachineService? = null
    private val tag = EcamConnectionManager::class.java.name
    /**
     * Set true only in onServiceConnected, so it stays false after a bindService call until the
     * system actually connects. unbind calls unbindService only while it is true.
     */
    var bound = false
    /**
     * Created by each startService call. reconnect and unbind reuse it, and while it is null
     * reconnect binds nothing.
     */
    private var serviceConnection: ServiceConnection? = null
    /** The machine type the service was bound for: 2 and above is EcamServiceV2. */
    private var boundMachineType = 0

    /** The machine type the bound service serves, null while no service is bound. */
    fun getProfileIndex(): Int? = service?.let { boundMachineType }

    /**
     * Both dialog buttons end the same way: the dialog is dismissed and the listener's onConfirm
     * runs, so the flow continues whichever button is pressed.
     */
    private fun onAlertOkClicked(
        dialog: CheckboxDialog,
        checkConnection: MachineStateListener,
        view: View
    ) {
        dialog.dismiss()
        checkConnection.onConfirm()
    }

    private fun onAlertCancelClicked(
        dialog: CheckboxDialog,
        checkConnection: MachineStateListener,
        view: View
    ) {
        dialog.dismiss()
        checkConnection.onConfirm()
    }

    /**
     * Returns false while no service is bound; otherwise the service decides whether the address
     * is supported.
     */
    override fun validateMachineCode(force: Boolean, address: String): Boolean {
        Log.d("ConnectionFlow", "3 - connectToMachine")
        return service?.isSupported(address) ?: false
    }

    /**
     * Fires once, after millisInFuture has elapsed. The one-second ticks do nothing, and onFinish
     * hands the callback a failure carrying a plain Exception. Cancelling the timer before then
     * means the callback never runs.
     */
    internal class TimeoutCountDown(
        private val callback: (Result<Any>) -> Unit,
        millisInFuture: Long,
    ) : CountDownTimer(millisInFuture, 1000) {
        override fun onTick(millisUntilFinished: Long) {}
        override fun onFinish() {
            callback(Result.failure(Exception()))
        }
    }

    /**
     * The timer comes back unstarted, so nothing fires until the caller calls start(). A null
     * timeout means 30000 ms, that is 30 one-second ticks before the failure.
     */
    override fun getRequestTimer(timeout: Long?, callback: (Result<Any>) -> Unit): CountDownTimer {
        return TimeoutCountDown(callback, timeout ?: 30000L)
    }

    override fun getConnectedMachine(): EcamMachine? {
        return service?.currentMachine
    }

    /**
     * Acts only while a service is bound; with service null no listener callback runs at all.
     * Without the BLE permissions the listener is confirmed; on API 31 and above a
     * precise-location dialog comes first when fine location is also missing. With the
     * permissions, a connected service that is not busy starts a scan when GPS is on and reports
     * onError when it is off. A busy service gets no callback, and a disconnected one reports
     * onCancel.
     */
    fun checkPrerequisites(activity: Activity, checkConnection: MachineStateListener) {
        android.util.Log.e(tag, "ecamservice is null? ${service == null}")
        if (service != null) {
            android.util.Log.e(tag, "already have permission? ${hasBlePermissions(activity)}")
            if (!hasBlePermissions(activity)) {
                if (!hasFineLocationPermission(activity)) {
                    // API 31 is Android 12; below it no dialog is shown and the listener is
                    // confirmed directly.
                    if (Build.VERSION.SDK_INT >= 31) {
                        val dialog = CheckboxDialog(activity)
                        dialog.setFooterText("ALERT_HEADER_ATTENTION")
                        dialog.setHeaderText("location_precise_message")

                        dialog.setSecondaryButton("ALERT_BUTTON_OK") {
                            onAlertOkClicked(dialog, checkConnection, it)
                        }
                        dialog.setCloseClickListener {
                            onAlertCancelClicked(dialog, checkConnection, it)
                        }


                        dialog.show()
                    } else checkConnection.onConfirm()
                } else if (!hasAllBlePermissions(activity)) {
                    checkConnection.onConfirm()
                }
            } else {
                android.util.Log.e(tag, "is bluetooth on? ${service!!.isConnected}")
                if (service!!.isConnected) {
                    if (!service!!.isBusy) {
                        val isGps = BeverageUtils.isGpsEnabled(activity)
                        if (isGps) {
                            // No checkConnection method is called on this path; the scan is only
                            // started.
                            service?.startScan()
                        } else {
                            checkConnection.onError()
                        }
                    }
                } else {
                    checkConnection.onCancel()
                }
            }
        }
    }

    override fun getSelectedMachine(): EcamMachine? {
        return service?.activeMachine
    }

    override fun resetSelection() {
    }

    override fun setConnectionStep(step: Int) {
    }

    /**
     * Each call builds a new ServiceConnection and replaces the stored one, which reconnect and
     * unbind use from then on. postEvent is captured by that callback, so it also decides whether
     * binds made later by reconnect post the connect event.
     */
    fun startService(postEvent: Boolean) {
            logDebug("ZensaLioBleConnectService started")

            serviceConnection = object : ServiceConnection {
                override fun onServiceConnected(className: ComponentName, service: IBinder) {
                    // Both service classes bound here must return a MachineService.LocalBinder;
                    // any other binder type makes this cast throw ClassCastException.
                    val binder = service as MachineService.LocalBinder

                    // The service reference is only replaced when the binder hands back a
                    // different service instance. Rebinding to the same instance keeps the current
                    // reference.
                    if (this@EcamConnectionManager.service !== binder.service) {
                        // a reload on the previous service ends (a late answer of the machine left starts one after the switch's disconnect),
                        // so that it takes none of the next machine's answers
                        reloadHandler?.finish(false, true)
                        this@EcamConnectionManager.service = binder.service

                        logDebug(this@EcamConnectionManager.service.toString())
                    }

                    // the older connect service drives the same service, which the main version calls through it too
                    it.zensalio.ZensaLio.getInstance().zensaLioBleConnectService.mEcamService = binder.service

                    // Posted on every connect made through this connection, including the ones
                    // started by reconnect, as long as postEvent was true.
                    if (postEvent) EventBus.getDefault().post(ScanServiceConnectEvent())

                    bound = true
                }

                // The system calls this only when the service is lost unexpectedly, not after
                // unbindService, so unbind clears the same fields itself.
                override fun onServiceDisconnected(name: ComponentName) {
                    bound = false
                    this@EcamConnectionManager.service = null
                    Logger.log("############### SERVICE UNBIND ###############")
                }
            }

            // A machineType above 1 selects EcamServiceV2, and a missing selected machine counts
            // as type 0 and gets EcamService. Example: type 2 binds EcamServiceV2, type 1 binds
            // EcamService.
            val intent: Intent =
                if ((MachineManager.getInstance().currentSelectedEcam
                        ?.machineType ?: 0) > 1
                )
                    Intent(context, EcamServiceV2::class.java)
                else
                    Intent(context, EcamService::class.java)

            // Recorded before bindService, so getProfileIndex reports this type once the service
            // connects.
            boundMachineType = MachineManager.getInstance().currentSelectedEcam?.machineType ?: 0
            // A failing bindService is only logged: bound stays false and service keeps its
            // previous value.
            try {
                serviceConnection?.let {
                    context.bindService(
                        intent,
                        it, Context.BIND_AUTO_CREATE
                    )
                }
            } catch (e: Exception) {
                android.util.Log.e(
                    tag, e.localizedMessage ?: ""
                )
            }
        }

    /**
     * Works on a copy of the service's recipes and keeps only those whose beverageId is 200, in
     * their original order. With no service or no recipes the result is an empty list, never null.
     */
    override fun getCustomRecipes(): ArrayList<RecipeData> {
        val list = service?.recipes
        val mutableList = ArrayList<RecipeData>()
        list?.toMutableList()
            ?.let { items -> items.filter { it.beverageId == 200 }.forEach { mutableList.add(it) } }

        return mutableList
    }

    override fun readParameter(id: Int, count: Int, showProgress: Boolean) {
        service?.onRecipeProgress(id, count)
    }

    override fun resetMachine() {
        service?.onSyncStarted()
    }

    override fun getCurrentDevice(): MachineService? {
        return service
    }

    override fun getFavoriteRecipes(): ArrayList<RecipeData>? {
        return service?.customRecipes
    }

    override fun getStandardRecipes(): ArrayList<RecipeData>? {
        return service?.machineRecipes
    }

    override fun getRecipeAt(index: Int): RecipeData? {
        return service?.getRecipeById(index)
    }

    override fun getMachineList(): ArrayList<EcamMachine>? {
        return service?.machines
    }

    /**
     * Only profileId 2 triggers notifyRefresh; every other id does nothing.
     */
    override fun selectProfile(profileId: Int) {
        if(profileId == 2) service?.notifyRefresh()
    }

    override fun getCurrentRecipe(): RecipeData? {
        return service?.selectedRecipe
    }

    /**
     * Returns the service's own SparseArray, not a copy, or null when no service is bound.
     */
    override fun getProfiles(): SparseArray<Profile>? {
        val profiles = service?.profiles

        // isD9 becomes true when either the selected machine's model name or its connection type
        // equals D9, ignoring case. Both checks read the selected machine from MachineManager
        // again each time.
        var isD9 = false

        if (MachineManager.getInstance().currentSelectedEcam != null && MachineManager.getInstance().currentSelectedEcam
                .modelName != null
        ) {
            val displayModel: String =
                MachineManager.getInstance().currentSelectedEcam.modelName
            if (displayModel.equals("D9", ignoreCase = true)) {
                isD9 = true
            }
        }

        if (MachineManager.getInstance().currentSelectedEcam != null && MachineManager.getInstance().currentSelectedEcam
                .connectionType != null
        ) {
            val connectionType: String =
                MachineManager.getInstance().currentSelectedEcam.connectionType
            if (connectionType.equals("D9", ignoreCase = true)) {
                isD9 = true
            }
        }

        if ("prodWorld".equals("cina", ignoreCase = true) && isD9) {
            if (profiles != null) {
                if (profiles.size() > 0) {
                    var number = 1
                    for (i in 0 until profiles.size()) {
                        val profile: Profile = profiles.valueAt(i)
                        val language = MachineManager.getInstance().language
                        if (language == 0) {
                            profile.setName("Profile " + number)
                        } else if (language == 1) {
                            profile.setName("Profilo " + number)
                        } else if (language == 2 || language == -1) {
                            profile.setName("\u7528\u6237 " + number)
                        }
                        number++
                    }
                }
            } else return null
        }

        return profiles
    }

    override fun setEnabled(enabled: Boolean) {
        android.util.Log.d("SHOT", "onSynchronizationComplete")
    }

    /**
     * The parameter list is new, but its ParameterModel objects are the recipe's own. Setting
     * defValue below therefore also changes the recipe, while removing an entry affects only the
     * list sent to the service.
     */
    override fun brewBeverage(
        beverage: Beverage,
        overrideSettings: Boolean,
        customIcon: Boolean,
        enableDuEx: Boolean
    ) {
        service?.let { service ->
            val recipe = beverage.recipeData
            val parameters = arrayListOf<ParameterModel>()
            recipe.parameters?.forEach { x -> parameters.add(x) }

            // For any beverage other than the double espresso, a DUExPER parameter, if present,
            // gets defValue 1 when enableDuEx is true and 0 otherwise. For the double espresso it
            // is left out of the call. Example: a single espresso brewed through
            // navigateToBeverage always sends 0.
            if (beverage.id != BeverageType.ESPRESSO_COFFEE_2X.code) {
                parameters.firstOrNull { t -> t.id == MachineSetting.DUExPER.code }.let { it?.defValue = if (enableDuEx) 1 else 0 }
            } else {
                parameters.removeIf { t -> t.id == MachineSetting.DUExPER.code }
            }

            // The service receives onRecipesLoaded, then onRecipeCreated with the recipe values,
            // then onSyncFinished, in that order.
            if (MachineManager.getInstance().isReady) {
                service.onRecipesLoaded()
                service.onRecipeCreated(
                    recipe.beverageId, recipe.coffee, recipe.milk,
                    parameters, recipe.taste, recipe.isInverted
                )
                service.onSyncFinished()

            } else {
                service.onRecipesLoaded()
                service.onRecipeCreated(
                    recipe.beverageId, recipe.coffee, recipe.milk,
                    parameters, recipe.taste, recipe.isInverted
                )
                service.onSyncFinished()
            }
        }
    }

    /**
     * STOP_PROGRAM cancels instead of brewing. Otherwise a null beverage does nothing, force is
     * passed as overrideSettings, customIcon is true only for SKIP_RINSE, and enableDuEx is always
     * false.
     */
    override fun navigateToBeverage(beverage: Beverage?, operationTriggerId: ProgramCommand, force: Boolean) {
        if (operationTriggerId == ProgramCommand.STOP_PROGRAM) cancelBrewing()
        else beverage?.let { brewBeverage(it, force, operationTriggerId == ProgramCommand.SKIP_RINSE, false) }
    }

    override fun cancelBrewing() {
        service?.onRecipesLoaded()
    }

    override fun setBeverageQuantity(beverageId: Int, quantity: Int) {
    }

    override fun setBeverageTemperature(beverageId: Int, temperature: Int) {
    }

    /**
     * The strength is forwarded as the changed parameter value for that beverage; the quantity and
     * temperature setters above do nothing.
     */
    override fun setBeverageStrength(beverageId: Int, strength: Int) {
        service?.onParamChanged(beverageId, strength)
    }

    override fun reloadBeveragesQty(
        synchronizeBeverages: Boolean,
        synchronousExecution: Boolean,
        resetCounters: Boolean
    ) {

        // A reload still running takes the new machine and profile (reloadMachine); otherwise a new
        // handler is created and registered. Its state callbacks go to a listener that ignores them.
        val synchronizationHandler = reloadHandler?.takeIf { it.isRunning } ?: SynchronizationHandler(
            context,
            service,
            EmptyListener2()
        ).also { reloadHandler = it }
        synchronizationHandler.registerEventBus()
        synchronizationHandler.reloadMachine()
    }

    /**
     * Keeps the last handler even after it has finished. reloadBeveragesQty reuses it only while
     * isRunning is true, and startService and disconnectFromCurrentMachine finish it.
     */
    private var reloadHandler: SynchronizationHandler? = null

    override fun startPolling() {
    }

    override fun stopPolling() {
        service?.onSyncFinished()
    }

    /**
     * With no bound service neither the DismissDialogsEvent nor onDialogsDismissed happens. With
     * one, subscribers get the event before the service is told.
     */
    override fun dismissDialogs() {
        service?.let {
            EventBus.getDefault().post(DismissDialogsEvent())
            it.onDialogsDismissed()
        }
    }

    override fun clearCache() {
        service?.onDisconnected()
    }

    override fun reset() {
        android.util.Log.d("SHOT", "onSynchronizationFailed")
    }

    /**
     * Parameters are loaded into the service before the recipe is reset on the connected machine,
     * which is passed as null when none is connected.
     */
    override fun addRecipe(recipesData: RecipeData) {
        service?.onParametersLoaded(recipesData.beverageId, recipesData.parameters)
        service?.resetRecipeInMachine(recipesData, getConnectedMachine())
    }

    override fun deleteRecipe(recipeData: RecipeData) {
        service?.onRecipeUpdated(recipeData.beverageId , recipeData.coffee, recipeData.milk, recipeData.parameters,recipeData.taste, recipeData.isInverted)
    }

    fun removeRecipe(customRecipe: Int) {
        service?.removeRecipe(customRecipe)
    }

    override fun setCurrentBeverage(beverage: Beverage) {
        updateRecipe(beverage.recipeData)
    }

    override fun updateRecipe(recipeData: RecipeData) {
        // the saved values are the current profile's from now on, a custom beverage's the machine's too, where its card reads them
        getConnectedMachine()?.currentProfile?.putRecipe(recipeData)
        if (recipeData.isCustom) getConnectedMachine()?.recipes?.put(recipeData.beverageId, recipeData)
        if (MachineManager.getInstance().isReady) {
            service?.onRecipeSaved(
                recipeData.beverageId, recipeData.coffee,
                recipeData.milk, recipeData.parameters, recipeData.taste, recipeData.isInverted
            )
            // saveRecipe2 follows onRecipeSaved only when the selected machine has no DSN, adding
            // an onRecipeSelected call for the same recipe.
            if (!MachineManager.getInstance().currentSelectedEcam.hasDsn()) {
                saveRecipe2(recipeData)
            }
        } else {
            service?.onRecipeSaved(
                recipeData.beverageId, recipeData.coffee,
                recipeData.milk, recipeData.parameters, recipeData.taste, recipeData.isInverted
            )
            if (!MachineManager.getInstance().currentSelectedEcam.hasDsn()) {saveRecipe2(recipeData)}
        }
    }

    override fun selectRecipe(recipeData: RecipeData) {
        // Nothing is sent without a connected machine; otherwise its selectedProfile is paired
        // with the recipe's beverageId.
        if (getConnectedMachine() != null) {
            service?.onProfileChanged(
                getConnectedMachine()!!.selectedProfile,
                recipeData.beverageId
            )
        }
    }

    /**
     * The service is told first. Then the cached profile in currentMachine gets the new name and
     * stores icon in its count field. Only after that is ProfileNameChangedEvent posted, so
     * subscribers read the updated cache. A profileId missing from the cache skips both
     * assignments.
     */
    override fun updateProfileName(profileId: Int, name: String, icon: Int) {
        service?.onNameChanged(profileId, name, icon)
        service?.currentMachine?.profiles?.get(profileId)?.name = name
        service?.currentMachine?.profiles?.get(profileId)?.count = icon
        EventBus.getDefault().post(ProfileNameChangedEvent())
    }

    override fun renameProfile(profileId: Int, name: String, icon: Int) {
        service?.onProfileRenamed(profileId, name, icon)
    }

    override fun setActiveProfile(profileId: Int) {
        service?.onProfileSelected(profileId)
    }

    override fun deleteProfile(profileId: Int) {
        service?.onAlarm(profileId)
    }

    override fun setProfileSetting(profileId: Int, profileSetting: Int) {
        service?.onCounterChanged(profileId, profileSetting)
    }

    /**
     * Clears the session, the selected serial, the selected machine and the session id, and
     * finishes any reload. Only then is the bound service stopped; with no service the local state
     * is still cleared.
     */
    override fun disconnectFromCurrentMachine(forceRedirectToHome: Boolean) {
        android.util.Log.i(
            "DEBUG_LOG",
            "disconnectFromCurrentMachine BT")
        if (DeviceSessionHolder.current != null) DeviceSessionHolder.current?.disconnectFromCurrentDevice()
        MachineManager.getInstance().selectedSerial = ""
        MachineManager.getInstance().setSelectedMachine(null)
        if (MachineManager.getInstance() != null)
            MachineManager.getInstance().sessionId = null
        // a reload still running ends with the machine, so that it takes none of the next machine's answers
        reloadHandler?.finish(false, true)
        service?.let { boundService ->
            boundService.onStopped()
        }
    }

    /**
     * newStatus is used as a profile id: the service selects that profile. The
     * OperationResultEvent always reports success for it, whatever the selection did.
     */
    override fun onStatusChanged(newStatus: Int) {
        service?.selectProfile(newStatus)

        val bundle = Bundle()
        bundle.putInt("profile_id_extra", newStatus)
        bundle.putBoolean("operation_result_extra", true)

        EventBus.getDefault().post(OperationResultEvent(bundle))
    }

    /**
     * Call only while a service is bound; service!! throws NullPointerException when it is null.
     */
    fun getStatus(): Int {
        return service!!.status
    }

    /**
     * Null while no service is bound; otherwise the service's connectionState.
     */
    override fun getLastErrorCode(): Int? {
        return service?.connectionState
    }

    /**
     * The event is posted even when no service is bound and nothing was changed.
     */
    override fun setBeanSystem(beanSystem: BeanSystem) {
        service?.onBeanSystemChanged(beanSystem)
        EventBus.getDefault().post(BeanSystemChangedEvent())
    }

    override fun readBean(id: Int) {
        service?.readBeanSystem(id)
    }

    /**
     * unbind first clears service and bound, so the next onServiceConnected sees a different
     * instance, finishes any running reload and takes the new service. The service class follows
     * the new machine's type by the same rule as startService. Without an earlier startService the
     * connection is null and nothing is bound.
     */
    fun reconnect(selectedMachine: EcamMachine) {
        unbind()
        boundMachineType = selectedMachine.machineType

        val intent =
            if (selectedMachine.machineType > 1) Intent(context, EcamServiceV2::class.java) else Intent(
                context,
                EcamService::class.java,
            )

        try {
            serviceConnection?.let {
                context.bindService(intent, it, Context.BIND_AUTO_CREATE)
            }
        } catch (e: Exception) {
            // A failure is only logged, leaving service null and bound false until a later bind
            // succeeds.
            Logger.log("Error Reload Connection", e)
        }
    }

    /**
     * The fields are reset even when unbindService throws or is skipped, so afterwards the manager
     * always looks unbound.
     */
    fun unbind() {
        try {
            if (bound) serviceConnection?.let { context.unbindService(it) }
        } catch (e: Exception) {
            android.util.Log.e(tag, e.localizedMessage ?: "")
        }
        bound = false
        service = null
    }

    /**
     * A null recipe does nothing.
     */
    fun saveRecipe2(recipeData: RecipeData?) {
        recipeData?.let { service?.onRecipeSelected(it) }
    }

    /**
     * Null while no service is bound.
     */
    override fun findMachine(address: String): EcamMachine? =
        service?.findMachine(address)


    override fun isConnected(): Boolean {
        return true
    }




    /**
     * Both callbacks do nothing. The reload handler created in reloadBeveragesQty reports its
     * state here, so those updates reach no one.
     */
    internal class EmptyListener2 : StateListener {
        override fun setEnabled(enabled: Boolean) {}
        override fun reset() {}
    }
}
