package it.zensalio.service

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Base64
import android.util.SparseArray
import analytics2.MachineManager
import it.zensalio.IECamService
import it.zensalio.ZensaLio
import it.zensalio.ZensaLioManager
import it.zensalio.ayla.adapter.MiteNiaAdapter
import it.zensalio.ayla.callback.MiteNiaCB
import it.zensalio.ayla.constant.AylaProperties
import it.zensalio.ecam.EcamManagerV2
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.ecam.model.MonitorData
import it.zensalio.ecam.model.Parameter
import it.zensalio.ecam.model.Profile
import it.zensalio.ecam.model.RecipeData
import it.zensalio.events.BeanSystemSavedEvent
import it.zensalio.events.MonitorData2Event
import it.zensalio.events.ParameterReceivedEvent
import it.zensalio.itf.SynchronizationCallbacks
import it.zensalio.model.BeanSystem
import it.zensalio.model.UserData
import app.ayla.model.PropertyStore
import org.greenrobot.eventbus.EventBus

/**
 * The connect service of a Wi-Fi machine: it reads and writes the machine's datapoints through the
 * cloud (the last device read is kept in lastAylaDto); Bluetooth-only calls do nothing here.
 */
class ZensaLioWifiConnectService(val context: Context) : IZensaLioConnectService() {

    var aylaNetworkInstance: MiteNiaAdapter = MiteNiaAdapter(context, null)
    var lastAylaDto: PropertyStore? = null
    private var connectedEcam: EcamMachine? = null
    private var selectedProfile = 1

    /** The water settings datapoint as the machine last stored it. */
    val waterHardness: ByteArray get() = readAylaParameter(AylaProperties.MACHINE_SETTINGS_WATER)

    fun setAylaCallback(callback: MiteNiaCB<String>) {
        aylaNetworkInstance = MiteNiaAdapter(context, callback)
    }

    /** The raw bytes of a datapoint of the last device read, empty when it is absent. */
    fun readAylaParameter(name: String): ByteArray {
        val value = lastAylaDto?.getProperty<String>(name)?.value ?: return ByteArray(0)
        return Base64.decode(value, Base64.NO_WRAP)
    }

    /** Reads the machine's datapoints from the cloud again, so that [name] holds its current value. */
    fun readParameter(name: String) {
        connect()
    }

    fun connect() {
        val dsn = (connectedEcam ?: ZensaLioManager.getInstance().currentSelectedEcam)?.dsn ?: return
        aylaNetworkInstance.getDevice(dsn, true, null)?.let { lastAylaDto = it }
    }

    fun getFirstAylaProperties(sameLan: Boolean, startTime: Long) {
        connect()
        readMonitor(sameLan)
    }

    /** The machine's monitor as the cloud holds it, read now: kept on the machine and posted, as a Bluetooth machine's answer is. */
    fun readMonitor(sameLan: Boolean) {
        val monitorData = MonitorData(2, getLastMonitorData(0)?.value ?: return)
        connectedEcam?.monitorData = monitorData
        EventBus.getDefault().post(MonitorData2Event(Bundle().apply { putParcelable("monitor_data_extra", monitorData) }))
    }

    fun sendParameter(parameters: ArrayList<Parameter>) {
        val bundle = Bundle()
        bundle.putParcelableArrayList("parameters_extras", parameters)
        EventBus.getDefault().post(ParameterReceivedEvent(bundle))
    }

    fun readBeanSystemPar() {
        readAylaParameter(AylaProperties.BEANSYSTEM_PAR)
    }

    /** Reads the machine's datapoints from the cloud again. */
    fun refreshAylaDevice() = connect()

    /** Reads the bean systems of the connected machine from [beanNumber] on, through its controller. */
    fun setCurrentBean(beanNumber: Int) {
        ZensaLio.getInstance().machineController?.readBean(beanNumber)
    }

    fun reloadQty(showProgress: Boolean) {
        connect()
    }

    /** The recipes of a profile as the cloud holds them (one datapoint each), into the machine's wifiRecipe by id. */
    fun loadRecipeByProfile(profileIndex: Int, reload: Boolean) {
        if (reload) connect()
        val machine = connectedEcam ?: return
        val names = Regex("d\\d+_${profileIndex}_(rec|cstm_recipe|bs_recipe)_.*")
        lastAylaDto?.properties?.filter { it.name?.matches(names) == true && it.value != null }?.forEach {
            val recipe = EcamManagerV2.getRecipeDataFromByteArray(Base64.decode(it.value, Base64.NO_WRAP))
            machine.wifiRecipe.put(recipe.id, recipe)
        }
    }

    fun loadCustomRecipeNames1_3(): Bundle = customRecipeNames(AylaProperties.RECIPE_CUSTOM_NAME_1_3, 3)

    fun loadCustomRecipeNames4_5(): Bundle = customRecipeNames(AylaProperties.RECIPE_CUSTOM_NAME_4_5, 2)

    /** A custom recipe names datapoint: per recipe a name of 20 bytes (UTF-16, zero-filled) and an icon byte. */
    private fun customRecipeNames(name: String, count: Int): Bundle {
        val data = readAylaParameter(name)
        val names = ArrayList<String>()
        val icons = ArrayList<Int>()
        for (i in 0 until count) {
            if ((i + 1) * 21 > data.size) break
            names.add(String(data, i * 21, 20, Charsets.UTF_16BE).trimEnd('\u0000'))
            icons.add(data[i * 21 + 20].toInt() and 0xFF)
        }
        return Bundle().apply { putStringArrayList("names_extra", names); putIntegerArrayList("icons_extra", icons) }
    }

    /** The machine clock: hour and minute are the parameters 95 and 96. */
    fun setHour(hour: Int, minute: Int) {
        writeParameter(95, hour)
        writeParameter(96, minute)
    }

    /** The recipe priorities of a profile: one byte each. */
    fun getRecipePriority(profileIndex: Int): IntArray =
        readAylaParameter(String.format(AylaProperties.RECIPE_PRIORITY, AylaProperties.OFFSET_RECIPES_PRIORITY + profileIndex - 1, profileIndex))
            .map { it.toInt() and 0xFF }.toIntArray()

    /** The machines of the account's cloud, as the main version's Wi-Fi controller lists them, each with its state in the cloud. */
    override fun scanMachines(): ArrayList<EcamMachine> {
        val cloud = ZensaLio.getInstance().wifiManager
        return ArrayList(cloud.wifiMachines.onEach { it.connectionStatus = cloud.aylaNetwork?.deviceWithDSN(it.dsn)?.connectionStatus?.stringValue })
    }

    private fun write(name: String, value: ByteArray) {
        val dsn = connectedEcam?.dsn ?: return
        aylaNetworkInstance.setProperty(dsn, name, Base64.encodeToString(value, Base64.NO_WRAP), null)
    }

    override fun start() = connect()
    override fun stop() {}
    override fun isRemoteControlEnabled() = lastAylaDto != null
    override fun getBleManager(): IECamService? = null
    override fun onMachineDisconnected(): Boolean? = connectedEcam == null
    override fun isSynchronizationHandlerRunning(): Boolean? = false
    override fun getClassicBeverages(): ArrayList<RecipeData>? = null
    override fun getCustomBeverages(): ArrayList<RecipeData>? = null
    override fun getBeansystemBeverages(): ArrayList<RecipeData> = ArrayList()
    override fun getAllClassicRecipes(): ArrayList<RecipeData>? = null
    override fun getLastPreparedBeverages(): ArrayList<RecipeData>? = null
    override fun getProfiles(): SparseArray<Profile>? = connectedEcam?.profiles
    override fun getSelectedProfileIndex(): Int? = selectedProfile
    override fun getNextCustomRecipe(): RecipeData? = null
    override fun recipeChange() = connect()
    override fun readParameter(index: Int, qty: Int, showProgress: Boolean) = connect()
    override fun readStatisticalParameters(index: Int, qty: Int) = connect()
    override fun readRecipeQty(recipeData: RecipeData) = connect()
    override fun getRecipeData(recipeIndex: Int): RecipeData? = connectedEcam?.recipes?.get(recipeIndex)
    override fun updateRecipeData(recipeData: RecipeData?) {}
    /** Presses the machine's on/off key through the main version's Wi-Fi controller, as home's Turn on does, then reads its monitor again. */
    override fun turnMachineOn() = ZensaLio.getInstance().wifiManager.turnOn { getFirstAylaProperties(false, 0) }
    override fun startPreparation(recipeData: RecipeData, isCustomRecipe: Boolean) {}
    override fun startSynchronizationHandler(context: Context, syncCallback: SynchronizationCallbacks) {}
    override fun stopSynchronizationHandler(resetFreq: Boolean) {}
    override fun startStatisticalParametersManager() {}
    override fun stopSynchronizationReceiver() {}
    override fun enablePINProtection(selectedPin: Int) {}
    override fun checkPinPresence() {}
    override fun abortPinRead() {}
    override fun startBeverageTimerTask() {}
    override fun getLastMonitorData(errorCounter: Int): MonitorData? = lastAylaDto?.let { MonitorData(2, it) }
    override fun checkTurninOnErrors(monitorErrorCodes: ArrayList<String>) {}
    override fun stopRecipeDispensing(recipeData: RecipeData) {}
    override fun deleteBean(selectedBeanSystem: BeanSystem) = saveBeanSystem(selectedBeanSystem)
    override fun readBeanSystem(beanNumber: Int) = connect()
    override fun startDispensingBatch() {}
    override fun stopDispensingBatch() {}
    override fun startAlarmsBatch() {}
    override fun stopAlarmsBatch() {}
    override fun silentDisconnectFromCurrentMachine() { connectedEcam = null }
    /**
     * Forgets the machine, which the main version's Wi-Fi controller, where [connectToMachine] connected it, disconnects too; the
     * Bluetooth service, which the pick of a machine of the cloud stopped, is bound and the current one again.
     */
    override fun disconnectFromCurrentMachine(withError: Boolean) {
        connectedEcam?.let { ZensaLio.getInstance().run { wifiManager.disconnectFromCurrentMachine(withError); connectService = zensaLioBleConnectService.also { it.start() } } }
        connectedEcam = null; lastAylaDto = null
    }
    override fun reloadConnection(ecamMachine: EcamMachine) { connectedEcam = ecamMachine; connect() }
    override fun getMonitorMode(monitorMode: Int) = readMonitor(false)
    override fun restartApp() = disconnectFromCurrentMachine(false)
    override fun saveBeanSystem(beanSystem: BeanSystem) { EventBus.getDefault().post(BeanSystemSavedEvent()) }
    override fun saveRecipeData(recipeData: RecipeData) {}
    override fun checkConnection(activity: Activity, callback: CheckConnection) {}
    /**
     * Connects the machine through the cloud as the main version does from its card: its Wi-Fi controller, which the app then drives
     * the machine through, claims the machine for this app and reads it, and its connection leads the scan on.
     */
    override fun connectToMachine(address: String) {
        connectedEcam = getEcamMachineFromAddress(address)
        MachineManager.getInstance().setCurrentSelectedEcam(connectedEcam)
        MachineManager.getInstance().activeConnection = MachineManager.getInstance().wifiConnection
        ZensaLio.getInstance().enableWifiMode()
        ZensaLio.getInstance().wifiManager.run { connect(false, address); getFirstAylaProperties(true, System.currentTimeMillis() / 1000, UserData.getInstance(context)) }
        connect()
    }
    override fun getEcamMachineFromAddress(address: String): EcamMachine? = scanMachines().firstOrNull { it.dsn == address || it.address == address }
    override fun startScan() {}
    override fun stopScan() {}
    override fun getEcamMachines(): ArrayList<EcamMachine>? = scanMachines()
    override fun ecamMachine(): EcamMachine? = connectedEcam
    override fun fakeOfflineEcam(): EcamMachine? = null
    override fun saveProfileName(selectedProfile: Int, name: String, icon: Int) {}
    override fun saveRecipeName(selectedRecipe: Int, name: String, index: Int) {}
    override fun getProtocolVersion(): Int = 2
    override fun getRequestTimer(timeout: Long?, callback: (res: Result<Any>) -> Unit): CountDownTimer? = null
    override fun selectBeanSystem(beanNumber: Int) {}
    override fun getActiveAlarms(bundle: Bundle, callback: GetActiveAllarms?) {}
    override fun profileSelection(profileNum: Int) { selectedProfile = profileNum }
    override fun writeParameter(parameterId: Int, value: Int) {}
    override fun writeSettingsParameter(parameter: Parameter) = write(AylaProperties.MACHINE_SETTINGS_USER_CONF, parameter.value)
}
