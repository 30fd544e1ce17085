/*
 * A view model for the selected machine's settings screen. It requests settings by parameter
 * number, either through the connection manager or as Wi-Fi property requests, and keeps the
 * answers in a list exposed as LiveData. Answers arrive as EventBus events, so registerEventBus
 * must run before any read whose answer should be collected. Writes go out by parameter number and
 * are often followed by a read of the same number. setParamOnMachine edits parameter 63 bit by bit
 * and does nothing until parameter 0x3F has been received. Auto-on timers are saved in the
 * repository per machine serial number; name and pin changes go to the machine record, the local
 * database and the repository.
 */
package app.ralvitec

import android.app.Application
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import analytics2.MachineManager
import app.meldenex.connect.MachineController
import app.coffee.PrinoZoStatusHelper
import app.coffee.BeverageUtils
import it.zensalio.events.AylaResponseEvent
import it.zensalio.events.ParameterReceivedEvent as ParameterEvent
import app.lordenix.MachineDatabase
import app.session.Repository
import app.util.LiveDataUtils
import it.zensalio.ZensaLio
import it.zensalio.ecam.EcamFrame
import it.zensalio.ecam.EcamManagerV2
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.ecam.model.Parameter
import it.zensalio.ecam.model.enums.AnswerId
import it.zensalio.model.DefaultsTable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import model.AutoOnTimer
import model.PairedMachine
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.sql.SQLException

class RalviTecViewModel(application : Application, private val repository: Repository) : AndroidViewModel(application) {

    /**
     * Plain holder for the screen's selection; nothing in this class reads it.
     */
    private var selectedIndex = 0
    private val parametersMutable = MutableLiveData<List<Parameter>>()
    private val parameters: LiveData<List<Parameter>> = parametersMutable
    /**
     * Backing store for parametersMutable, with at most one entry per parameter type. It is filled
     * only by onParameterReceived.
     */
    private val parameterList = mutableListOf<Parameter>()

    private var timers = mutableListOf<AutoOnTimer>()
    private val timersView: List<AutoOnTimer> = timers
    private val timersMutable = MutableLiveData<List<AutoOnTimer>>(null)

    private val timersMutableSource = MutableLiveData<List<AutoOnTimer>>()
    private var timersLiveData : LiveData<List<AutoOnTimer>> = timersMutableSource

    /**
     * Starts false and is posted true after a timer is added or deleted and after updateSuccess.
     * It is never reset to false here.
     */
    private val successMutable = MutableLiveData<Boolean> (false)
    private var successLiveData : LiveData<Boolean> = successMutable

    /**
     * Fed only by parameter 194 answers. It is separate from the temperature field below.
     */
    private val temperatureMutable = MutableLiveData<Int>()
    private var temperatureLiveData : LiveData<Int> = temperatureMutable

    /**
     * Fires once, five seconds after each water hardness write made by sendWaterHardness.
     */
    private val autoOnMutable = MutableLiveData<Unit>()
    private var autoOnLiveData : LiveData<Unit> = autoOnMutable

    /**
     * Set only by setName and renameMachine. It is not loaded from the machine here.
     */
    private var name = ""

    /**
     * hardness and temperature start at 1 and are only set by their setters. No machine read
     * updates them and no write sends them.
     */
    private var hardness = 1
    private var temperature = 1

    private var pinCode = ""

    fun getTimers() : LiveData<List<AutoOnTimer>>{
        return timersLiveData
    }

    fun getTemperature() : Int{
        return temperature
    }

    fun getName() : String{
        return name
    }

    fun getParameters() : LiveData<List<Parameter>>{
        return parameters
    }
    fun getPinCode() : String{
        return pinCode
    }

    fun getSelectedIndex() : Int{
        return selectedIndex
    }

    fun getSuccess() : LiveData<Boolean>{
        return successLiveData
    }

    fun getAutoOnLiveData() : LiveData<Unit>{
        return autoOnLiveData
    }

    fun getTemperatureLiveData() : LiveData<Int>{
        return temperatureLiveData
    }

    fun getHardness() : Int{
        return hardness
    }

    fun setName(value: String) {
        name = value
    }

    fun setSelectedIndex(index: Int){
        selectedIndex = index
    }

    fun setHardness(value: Int) {
        hardness = value
    }

    fun setTemperature(value: Int) {
        temperature = value
    }

    fun setPinCode(pinCode: String) {
        this.pinCode = pinCode
    }

    /**
     * Registering makes onParameterReceived and onAylaResponseReceived receive events. A failure,
     * such as a second registration, is logged and otherwise ignored.
     */
    fun registerEventBus() {
        try {
            EventBus.getDefault().register(this)
        } catch (e: Exception){
            Log.e("RalviTecViewModel", "", e)
        }
    }

    fun unregisterEventBus() {
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception){
            Log.e("RalviTecViewModel", "", e)
        }
    }

    /**
     * Requests the auto-on hour (64) and then the minute (65) in a background coroutine. The
     * answers come back through onParameterReceived.
     */
    fun readAutoOnData(){
        viewModelScope.launch(Dispatchers.IO) {
            sendHour()
            sendMinute()
        }
    }

    fun readSettings(){
        Log.d("TEST", "read settings: ")
        // The defaults are taken from the current machine's advertised name and decide which
        // settings are requested. An empty name still gives a lookup.
        val defaults = DefaultsTable.getInstance(getApplication<Application>()).getDefaultValuesForMachine(getMachineName())
        // The one-second delays space out the requests so they reach the machine one at a time.
        // User configuration is always requested first; each later group is requested only if the
        // defaults flag for it is set.
        viewModelScope.launch(Dispatchers.IO) {
        Log.d("TEST", "standard config")
            sendUserConf()
            if (defaults.isWaterSettings) {
                delay(1000)
                Log.d("TEST", "read water hardness")
                sendWaterHardnessSetting()
            }
            if (defaults.isAutoOffSettings) {
                delay(1000)
                Log.d("TEST", "read auto off")
                sendAutoOff()
            }
            if (defaults.isTimeSettings) {
                delay(1000)
                Log.d("TEST", "read show time")
                sendTimerParams()
            }
            if (defaults.isGlobalTemperature) {
                Log.d("TEST", "read temperature")
                delay(1000)
                sendTemperature()
                // Also reads parameter 194, whose answer is the only source that feeds
                // temperatureLiveData.
                sendStartup()
            }
            if (defaults.isAutoStartSettings) {
                Log.d("TEST", "read auto on")
                delay(1000)
                // This launches its own coroutine, so this coroutine does not wait for the hour
                // and minute reads.
                readAutoOnData()
            }
        }
    }

    /**
     * On the active Wi-Fi connection the read uses readParameterDirect; otherwise it uses
     * readParameter. Nothing is sent if there is no connection manager.
     */
    fun sendStartup(){
        val controller = ZensaLio.getInstance().getConnectionManager()
        if(MachineManager.getInstance().activeConnection == MachineManager.getInstance().wifiConnection)
            controller?.readParameterDirect(194, 1)
        else
            controller?.readParameter(194, 1)
    }

    /**
     * Writes parameter 62 and does not read it back.
     */
    fun sendAutoOffToMachine(value: Int){
        viewModelScope.launch(Dispatchers.IO) {
            val controller = ZensaLio.getInstance().getConnectionManager()
            controller?.writeParameter(62, value)
        }
    }

    fun sendAutoOnToMachine(timer: AutoOnTimer){
        viewModelScope.launch(Dispatchers.IO) {
            setParamOnMachine(autostart = true)
            // The 12-hour time is written in 24-hour form: "7" PM is 19, 12 PM is 12 and 12 AM is 0.
            val hour = Integer.parseInt(timer.hour) % 12 + if (timer.type == "PM") 12 else 0
            ZensaLio.getInstance().getConnectionManager()?.writeParameter(64, hour)
            ZensaLio.getInstance().getConnectionManager()?.writeParameter(65, Integer.parseInt(timer.min))
            // read back, so that the auto-on held (which the list's switches show) is the time written
            sendHour()
            sendMinute()
        }
    }

    fun setPin(pin: String, flag:Boolean) {
        // A non-numeric or empty pin is ignored. In that case nothing is set, written or saved.
        val value = pin.toIntOrNull() ?: return
        // The machine record keeps the pin string as given. The written value goes through
        // withFlag, which may change it.
        val machine = MachineManager.getInstance().currentSelectedEcam
        machine.setPin(pin)
        val controller = ZensaLio.getInstance().getConnectionManager()
        controller?.writeParameter(210, withFlag(value, flag))
        saveMachineToDb(machine)
        saveMachineToCloud(machine)
    }

    /**
     * Out-of-range pins become 0, then bit 15 is added for the flag. For example, 1234 with the
     * flag gives 1234 + 32768 = 34002, -5 without the flag gives 0, and 12345 with the flag gives
     * 32768.
     */
    private fun withFlag(pin: Int, flag: Boolean): Int {
        val validPin = if (pin in 0..9999) pin else 0
        return if (flag) validPin + 32768 else validPin
    }

    /**
     * Writes parameter 50 without reading it back. The delayed autoOnMutable post tells observers
     * the write has had time to settle.
     */
    fun sendWaterHardness(value: Int){
        viewModelScope.launch(Dispatchers.IO) {
            ZensaLio.getInstance().getConnectionManager()?.writeParameter(50, value)
            delay(5000)
            autoOnMutable.postValue(Unit)
        }
    }

    fun setMachineTemperature(value: Int){
        viewModelScope.launch(Dispatchers.IO) {
            val controller = ZensaLio.getInstance().getConnectionManager()
            controller?.writeParameter(61, value)
            // read back, so that the parameters held take the value written in place of the old one
            sendTemperature()
        }
    }

    /**
     * Only the first non-null argument is used, in the order cupWarmer, energy, cupLight, beep,
     * autostart. With all arguments null, bitFlag is 0 and the current byte is written back
     * unchanged.
     */
    fun setParamOnMachine(
        cupWarmer: Boolean? = null,
        energy: Boolean? = null,
        cupLight: Boolean? = null,
        beep: Boolean? = null,
        autostart: Boolean? = null
    ) {
        // The current value of parameter 0x3F (63) comes from the last posted list. If that
        // parameter has not been received, the method writes nothing.
        val param = parameters.value?.firstOrNull { it -> it.type == 0x3F }
        var bitFlag = 1
        var data = false

        when {
            cupWarmer != null -> {
                data = cupWarmer
                bitFlag = 0x20
                Log.d("RalviTecViewModel", "setParamOnMachine cupWarmer $cupWarmer")
            }
            energy != null -> {
                data = energy
                bitFlag = 0x10
                Log.d("RalviTecViewModel", "setParamOnMachine energy $energy")
            }
            cupLight != null -> {
                data = cupLight
                bitFlag = 0x08
                Log.d("RalviTecViewModel", "setParamOnMachine cupLight $cupLight")
            }
            beep != null -> {
                data = beep
                bitFlag = 0x04
                Log.d("RalviTecViewModel", "setParamOnMachine beep $beep")
            }
            // Autostart uses bit 0x01 and is inverted: autostart = true clears the bit and false
            // sets it.
            autostart != null -> {
                data = !autostart
                Log.d("RalviTecViewModel", "setParamOnMachine autostart $autostart")
            }
            else -> {
                bitFlag = 0
            }
        }



        param?.let { parameter ->
            parameter.value?.let {
                // Setting ORs the flag in; clearing ANDs with its complement within one byte. For
                // example, a stored 0x0C (12) with cupWarmer = true gives 12 | 32 = 44, and with
                // beep = false gives 12 & 251 = 8.
                val bitmask = if(data) {
                    (BeverageUtils.bytesToInt(it) or bitFlag) and 255
                } else {
                    BeverageUtils.bytesToInt(it) and (bitFlag xor 255)
                }
                viewModelScope.launch(Dispatchers.IO) {
                    val controller = ZensaLio.getInstance().getConnectionManager()
                    controller?.writeParameter(63, bitmask)
                    // Only on a MachineController connection is parameter 63 read again, two
                    // seconds later, so the stored bits catch up with the write.
                    if(ZensaLio.getInstance().getConnectionManager() is MachineController){
                        delay(2000)
                        sendUserConf()
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAylaResponseReceived(event: AylaResponseEvent){
        // The cloud's answer to a parameter read is taken as the same answer over Bluetooth: the
        // temperature count (194), the auto-on hour and minute and the others alike.
        if (event.byteResponse.size < EcamFrame.OVERHEAD || EcamFrame.id(event.byteResponse) != AnswerId.PARAMETER_READ_ANSWER_ID.value) return
        val param = EcamManagerV2.getParametersFromByte(event.byteResponse)
        // The non-empty check matters because onParameterReceived takes the first element of this
        // list.
        if (param.isNotEmpty()) onParameterReceived(ParameterEvent(Bundle().apply { putParcelableArrayList("parameters_extras", ArrayList(param)) }))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onParameterReceived(event: ParameterEvent) {
        event.bundle?.let {
            // The bundle must hold a non-empty list under "parameters_extras". The !! and first()
            // throw otherwise. Only the first parameter of the list is handled.
            val param = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelableArrayList("parameters_extras", Parameter::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelableArrayList<Parameter>("parameters_extras")
            }!!.first()

            Log.d("RalviTecViewModel", "onParameterReceived -> ${param.type} = ${param.value}")
            when {
                // For parameter 0x46, a zero value (as the sync reads it) starts a full re-read of
                // the settings. Any other value is stored like every other parameter.
                param.type == 0x46 -> {
                    if (param.longValue == 0L) {
                        readSettings()
                    } else {
                        // Removing by type and then adding keeps one entry per type, with the
                        // newest one at the end.
                        parameterList.removeIf { isSameId(param, it) }
                        parameterList.add(param)
                        parametersMutable.postValue(parameterList)
                    }
                }
                else -> {
                    parameterList.removeIf { isSameId(param, it) }
                    parameterList.add(param)
                    parametersMutable.postValue(parameterList)
                    if(param.type==194) {
                        // If the value decodes to 0 or less, 4 is posted instead; a decoded 3
                        // posts 3.
                        temperatureMutable.postValue(if(BeverageUtils.bytesToInt(param.value)>0)BeverageUtils.bytesToInt(param.value) else 4)
                    }
                }
            }
        }
    }

    /**
     * The current machine is read on the calling thread. The timer is saved with that machine's
     * serial number in the background.
     */
    fun addTimer(hour:String, min:String, type:String) {
        val machine = MachineManager.getInstance().currentSelectedEcam
        viewModelScope.launch(Dispatchers.IO) {
            val autoOn = AutoOnTimer(machineSerialNumber = machine.serialNumber, hour = hour, min = min, type=type)
            repository.saveAddress(autoOn)
            successMutable.postValue(true)
        }
    }

    /**
     * setParamOnMachine with autostart = false sets bit 0x01 of parameter 63, per its inverted
     * branch.
     */
    fun updateSuccess(autoOnEnabled: Boolean) {
        // Switching auto-on off clears the machine's autostart flag; switching on was written
        // with the timer, and read back. Either way the timer list is reloaded.
        if (!autoOnEnabled) setParamOnMachine(autostart = false)
        successMutable.postValue(true)
    }

    /**
     * Only the auto-on hour and minute are read, not the full set that readSettings requests.
     */
    fun loadParameters() {
        readAutoOnData()
    }

    fun deleteTimer(timer: AutoOnTimer){
        viewModelScope.launch(Dispatchers.IO) {
            repository.deleteAddressItem(timer)
            successMutable.postValue(true)
        }
    }

    /**
     * The new name is stored in three places in order: this view model, the selected machine
     * record and then its persisted copies.
     */
    fun renameMachine(newName: String) {
        this.name = newName
        val machine = MachineManager.getInstance().currentSelectedEcam
        machine.setName(newName)
        saveMachineToDb(machine)
        saveMachineToCloud(machine)

    }

    /**
     * Returns an empty string when no machine is selected.
     */
    fun getPin() : String{
        return MachineManager.getInstance().currentSelectedEcam?.pin ?: ""
    }

    /**
     * Returns an empty string when no machine is selected or it has no original name. readSettings
     * looks up its defaults with this value.
     */
    fun getMachineName(): String {
        val machine = MachineManager.getInstance().currentSelectedEcam
        val name = machine?.originalName ?: ""
        Log.d("RalviTecViewModel", "La macchinetta: $name")
        return name
    }

    /**
     * Each time the repository list for the machine's serial number changes, the list is copied
     * without null entries into timersMutableSource.
     */
    fun loadTimers() {
        val machine = MachineManager.getInstance().currentSelectedEcam
        LiveDataUtils.observeValue(repository.getAddressesLiveData(machine.serialNumber)) {
            // Assigning value is a main-thread call. A null list from the repository is passed on
            // as null.
            timersMutableSource.value = it?.filterNotNull()
        }
    }

    /**
     * Routing is the same for every settings read below: striker status uses the "mach" property
     * names, the active Wi-Fi connection uses the "mchn" names, and anything else reads the
     * parameter number through the connection manager.
     */
    private fun sendUserConf() {
        if(PrinoZoStatusHelper.isStriker())
        ZensaLio.getInstance().getWifiService().requestProperty("d284_mach_sett_user_conf")
        else if(MachineManager.getInstance().activeConnection == MachineManager.getInstance().wifiConnection)
            ZensaLio.getInstance().getWifiService().requestProperty("d284_mchn_sett_user_conf")
        else {
            val controller = ZensaLio.getInstance().getConnectionManager()
            controller?.readParameter(63, 1)
        }
    }


    /**
     * Reads the temperature setting, parameter 61 on the direct path.
     */
    private fun sendTemperature() {
        if (PrinoZoStatusHelper.isStriker()) {
            ZensaLio.getInstance().getWifiService().requestProperty("d281_mach_sett_temperature")
        }else if(MachineManager.getInstance().activeConnection == MachineManager.getInstance().wifiConnection) {
            ZensaLio.getInstance().getWifiService().requestProperty("d281_mchn_sett_temp")
        }else {
            val controller = ZensaLio.getInstance().getConnectionManager()
            controller?.readParameter(61, 1)
        }
    }

    /**
     * Reads water hardness, parameter 50 on the direct path. These are the same number that
     * sendWaterHardness writes.
     */
    private fun sendWaterHardnessSetting(){
        if (PrinoZoStatusHelper.isStriker()) {
            ZensaLio.getInstance().getWifiService().requestProperty("d283_mach_sett_water_hard")
        }else if(MachineManager.getInstance().activeConnection == MachineManager.getInstance().wifiConnection) {
            ZensaLio.getInstance().getWifiService().requestProperty("d283_mchn_sett_water")
        }else {
            val controller = ZensaLio.getInstance().getConnectionManager()
            controller?.readParameter(50, 1)
        }

    }

    /**
     * Reads auto-off, parameter 62 on the direct path, which sendAutoOffToMachine writes.
     */
    private fun sendAutoOff() {
        if (PrinoZoStatusHelper.isStriker()) {
            ZensaLio.getInstance().getWifiService().requestProperty("d282_mach_sett_auto_off")
        }else if(MachineManager.getInstance().activeConnection == MachineManager.getInstance().wifiConnection) {
            ZensaLio.getInstance().getWifiService().requestProperty("d282_mchn_sett_aoff")
        }else {
            val controller = ZensaLio.getInstance().getConnectionManager()
            controller?.readParameter(62, 1)
        }

    }

    /**
     * sendMinute and sendHour always go through the connection manager, whatever the active
     * connection.
     */
    private fun sendMinute(){
        val controller = ZensaLio.getInstance().getConnectionManager()
        controller?.readParameter(65, 1)
    }

    private fun sendHour(){
        val controller = ZensaLio.getInstance().getConnectionManager()
        controller?.readParameter(64, 1)
    }

    /**
     * Reads parameters 95 and 96, one after the other, through the connection manager.
     */
    private fun sendTimerParams(){
        val controller = ZensaLio.getInstance().getConnectionManager()
        controller?.readParameter(95, 1)
        ZensaLio.getInstance().getConnectionManager()?.readParameter(96, 1)
    }


    /**
     * Parameters match by type alone, so a newer answer replaces the older one whatever its value.
     */
    private fun isSameId(param: Parameter, other: Parameter): Boolean{
        return other.type == param.type
    }

    /**
     * Saves a PairedMachine built from the machine through the repository.
     */
    private fun saveMachineToCloud(machine: EcamMachine) {
        repository.savePairedMachine(PairedMachine.fromEcamMachine(machine))
    }

    private fun saveMachineToDb(machine: EcamMachine) {
        val db = MachineDatabase.getInstance(getApplication<Application>())
        // The database is closed in finally whether or not the update worked. A SQLException is
        // logged and not passed to the caller.
        try {
            db.open()
            db.updateEcamMachine(machine)
        } catch (e: SQLException) {
            Log.d("RalviTecViewModel", e.localizedMessage ?: "")
        } finally {
            db.close()
        }
    }
}
