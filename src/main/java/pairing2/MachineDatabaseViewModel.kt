/*
 * Backs the paired-machine screens: it exposes the repository's paired machines, their count and
 * the current user as LiveData, and reports deletion results through deletedDsn and errorData. A
 * deletion runs on IO: the address is first passed to the repository, then the Ayla device is
 * unregistered and the deleted DSN is posted, or the address is posted as an error. Shared state
 * links the calls. updatePin must run before assignMachineToDevice, showDeleteDialog records
 * machineName, and MachineTimer reads countDownTimer to know whether it is still the current
 * timer.
 */
package pairing2

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitenia.aylasdk.AylaUser
import analytics2.MachineManager
import app.coffee.StringResolver
import app.session.Repository
import app.ui.binding.DialogButtonsBinding
import it.zensalio.AnalyticsHelper
import it.zensalio.ZensaLio
import it.zensalio.R
import it.zensalio.ecam.model.EcamMachine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.PairedMachine
import model.ResumePairingMachine
import model.User
import app.ayla.model.PropertyStore
import extensions.observeOnce
import java.util.Date

class MachineDatabaseViewModel(
        application: Application,
        private val repository: Repository,
        private val stringResolver: StringResolver
) : AndroidViewModel(application) {

    /**
     * Both lateinit properties are assigned in init, so they are set before any caller can read
     * them.
     */
    lateinit var machineList: LiveData<List<PairedMachine>>
    lateinit var machineNumber: LiveData<Int>
    var ecamMachine: EcamMachine? = null
    var isPaired = false
    var countDownTimer: CountDownTimer? = null
        private set
    /**
     * Starts empty and is replaced by the IO coroutine in init, so early reads may see the empty
     * list.
     */
    var machines: List<PairedMachine>? = emptyList()
    val logTag = "MachineDatabaseViewModel"
    /**
     * Empty until updatePin is called, and assignMachineToDevice copies it into the matched
     * machine's extraInfo.
     */
    private var pin = ""
    // Current user, read from or added to the local database
    private val mutableUser = MutableLiveData<User>()
    val userLiveData: LiveData<User>
        get() = mutableUser

    private val machineNameData = MutableLiveData<String?>()
    val textData: LiveData<String?> = machineNameData

    private val mutableDeletedDsn = MutableLiveData<String?>()
    val deletedDsn: LiveData<String?>
        get() = mutableDeletedDsn
    private val mutableErrorData = MutableLiveData<String?>()
    val errorData: LiveData<String?>
        get() = mutableErrorData

    var machineName: String = ""
        private set

    /**
     * The !! throws a NullPointerException if the repository returns null.
     */
    val repositoryMachines: List<PairedMachine>
        get() = repository.getPairedMachinesList()!!
    val currentPairing: ResumePairingMachine?
        get() = repository.getPairingState()

    init {
        // The database's LiveData query only when observed, so both are set at once; the list is read on IO.
        machineList = repository.machineList
        machineNumber = repository.getPairedMachinesCount()
        viewModelScope.launch(Dispatchers.IO) {
            machines = repository.getPairedMachinesList()
                AnalyticsHelper.setOwnedMachines(machines)
        }
    }

    fun underlineText(context: Context, textId: String) =
            SpannableString(stringResolver.resolve(context, textId)).apply {
                // The span covers the whole resolved string, from 0 to length, with flags 0.
                setSpan(UnderlineSpan(), 0, length, 0)
            }

    fun clearDeletedDsn() {
        // postValue lets this be called from any thread, and the reset reaches observers
        // asynchronously.
        mutableDeletedDsn.postValue(null)
    }

    fun stopPairing() {
        repository.clearMachines()
    }

    fun updatePin(pin: String) {
        this.pin = pin
    }

    fun startCountDown(millisInFuture: Long, countDownInterval: Long, onTickBehaviour: () -> Unit, onFinishBehaviour: () -> Unit) {
        // A timer that is already running is cancelled first, so only the newest MachineTimer
        // calls its callbacks.
        countDownTimer?.cancel()
        countDownTimer = null
        countDownTimer = MachineTimer(millisInFuture, countDownInterval, this, onTickBehaviour, onFinishBehaviour)
        countDownTimer!!.start()
    }

    fun resumePairingMachine(resumePairingMachine: ResumePairingMachine) {
        repository.resumePairing(resumePairingMachine)
    }

    fun savePairedMachine(pairedMachine: PairedMachine) {
        val currentUser = ZensaLio.app().currentUser.value
        // With no current user, the machine is saved with an empty associatedUserId.
        pairedMachine.associatedUserId = currentUser?.uuid ?: ""
        repository.savePairedMachine(pairedMachine)
    }

    fun assignMachineToDevice(aylaDeviceDto: PropertyStore) {

        // Takes the first registered machine whose DSN or address matches. If nothing matches,
        // null is passed on to registerMachine.
        var machine = MachineManager.getInstance().machinesByName.values.firstOrNull {
            it.dsn == aylaDeviceDto.dsn || it.address == aylaDeviceDto.address
        }
        machine?.extraInfo = pin
        MachineManager.getInstance().registerMachine(machine)

    }

    fun showDeleteDialog(activity: Activity, machineName: String, ecamMachine: EcamMachine, postAction: () -> Unit, optionalAction: (() -> Unit)? = null): Dialog {
                val dialog = Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
        val binding = DataBindingUtil.inflate<DialogButtonsBinding>(LayoutInflater.from(dialog.context), R.layout.dialog_confirmation, null, false)
        binding.secondLabel.text = stringResolver.format(activity, "delete_machine_title")
        // Doubling each % in the name lets the outer String.format print it as a single %, instead
        // of reading it as a format specifier.
        binding.firstLabel.text = String.format(stringResolver.format(activity, "delete_machine_subtitle", machineName.replace("%", "%%")), machineName)
        this.machineName = machineName

        // Only the second button runs postAction. The first button and the back button both run
        // optionalAction, and each of the three logs its own analytics event and dismisses the
        // dialog first.
        binding.secondButton.setOnClickListener {
            AnalyticsHelper.logMachineDeleteYesTapped(activity, ecamMachine)
            dialog.dismiss()
            postAction()
        }
        binding.firstButton.setOnClickListener {
            AnalyticsHelper.logMachineDeleteNoTapped(activity, ecamMachine)
            dialog.dismiss()
            optionalAction?.invoke()
        }
        binding.backButton.setOnClickListener {
            AnalyticsHelper.logMachineDeleteXTapped(activity, ecamMachine)
            dialog.dismiss()
            optionalAction?.invoke()
        }
        dialog.setContentView(binding.root)
        dialog.create()
        dialog.show()
                return dialog
    }

    fun deletePairedMachineByAddress(paired: Boolean, address: String) {
        viewModelScope.launch(Dispatchers.IO) {

            // The repository update happens for both branches, before the paired flag is checked.
            repository.updateAddress(address)
            // For an unpaired machine, the address itself is posted as the error value.
            if (paired) deleteDevice(address) else mutableErrorData.postValue(address)
        }
    }

    /**
     * The address from deletePairedMachineByAddress arrives here and is used as the DSN for the
     * lookup.
     */
    private fun deleteDevice(dsn: String) {
        val aylaDevice = ZensaLio.app().wifiManager.aylaNetwork?.deviceWithDSN(dsn)
        // On success the device's own DSN is posted. On failure it is only logged, so deletedDsn
        // stays unchanged. When the network or device is null, the given value is posted anyway,
        // so observers still treat it as deleted.
        aylaDevice?.unregister({
            mutableDeletedDsn.postValue(aylaDevice.dsn)
        }, {
            Log.e(logTag, "AylaDevice delete failed : " + it)
        }) ?: (run { Log.e(logTag, "AylaDevice null");mutableDeletedDsn.postValue(dsn) })
    }

    fun loadMachineName(address: String?) {
        // A null address leaves machineNameData unchanged. Setting value directly requires the
        // main thread.
        if (address != null)
            observeOnce(repository.getAddressLiveData(address)) {
                machineNameData.value = it
            }
    }

    fun checkUserInLocalDB(user: AylaUser?) {
        user ?: run {
            Log.e(logTag, "AYLAUSER is  null")
            return
        }
        // viewModelScope runs on the main dispatcher, which allows the direct value assignments
        // below.
        viewModelScope.launch {
            Log.e(logTag, "aylaUser.email is ${user.email}")
            mutableUser.value = repository.getUserLiveData(user.email)?.value
            if (mutableUser.value == null) {
                Log.e(logTag, "creating new user")
                // A user not found locally is created with the current epoch milliseconds as
                // lastTimeOnline, then saved.
                mutableUser.value = User(emailAddress = user.email, AylaUserUid = user.uuid, lastTimeOnline = Date().time)
                saveUser(mutableUser.value!!)
            } else {
                Log.e(logTag, "user id ${userLiveData.value!!.id}")
            }
        }
    }

    private fun saveUser(user: User) {
        repository.saveUser(user)
    }

    fun clearErrors() {
        // Unlike clearDeletedDsn, this resets both the error address and the deleted DSN.
        mutableErrorData.postValue(null)
        mutableDeletedDsn.postValue(null)
    }

}
