/*
 * Connects to a paired machine over Bluetooth or Wi-Fi, checks its PIN, disconnects from it, and
 * fetches, resolves and removes machine shares, handing the results to screens as LiveData.
 * Connection work goes through ZensaLio's connection managers and MachineManager's selected
 * machine, and their answers come back as EventBus events, which reach the @Subscribe methods only
 * while the instance is registered. On Bluetooth, connectToMachine starts the link and monitor
 * data then prompts a PIN read. The PIN parameter is compared with the stored one, and a match
 * starts a SynchronizationHandler, which is given this class as its StateListener. The flags
 * isConnecting, isPinBoxVisible, pinFromMachine and disconnectPending are shared by these steps
 * and decide how each later event is handled. beginConnection drops the current link, shows one
 * reused processing dialog, counts down and then opens the pairing screens.
 */
package machine.viewmodel

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import api.StateListener
import analytics2.MachineManager
import app.alerts.AlertHelper
import app.beverage.AlarmKey
import app.beverage.MachineAlarm
import app.beverage.MachineSwitch
import app.coffee.BeverageUtils
import it.zensalio.utils.Validations
import app.coffee.StringResolver
import app.coffee.isBleEnabled
import app.coffee.isWifiType
import app.coffee.logDebug
import app.meldenex.connect.WifiConnectService
import it.zensalio.events.MachineConnectedEvent
import it.zensalio.events.MachineDisconnectEvent as MachineOfflineEvent
import it.zensalio.events.MonitorData2Event
import it.zensalio.events.ParameterReceivedEvent as ParameterEvent
import it.zensalio.events.ScanMachineConnectedEvent
import it.zensalio.events.ServiceConnectEvent as ScanServiceConnectEvent
import it.zensalio.events.WifiMachineOfflineEvent
import extensions.observeOnce
import app.session.Repository
import app.sync.SynchronizationHandler
import app.ui.binding.ConnectingMachineBaseBinding
import app.ui.binding.PinDialogBaseBinding
import pairing2.PairingViewModel.ConnectionListener
import pairing2.PairingViewModel.FailureReason
import pairing2.PairingViewModel.PairingListener
import it.zensalio.AnalyticsHelper
import it.zensalio.AnalyticsHelper.ConnectionStatus
import it.zensalio.AnalyticsHelper.ScreenName
import it.zensalio.Constants
import it.zensalio.ZensaLio
import it.zensalio.R
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.ecam.model.MonitorData
import it.zensalio.ecam.model.Parameter
import it.zensalio.ecam.model.PinParameter
import it.zensalio.model.UserData
import it.zensalio.striker.pairing.view.PairingActivity
import logging.Logger
import model.PairedMachine
import sharing.EmailFromUuidResponse
import sharing.MachineShareResponse
import sharing.ReceivedMachine
import sharing.UuidFromEmailResponse
import listener.ShareListener
import listener.ShareErrorCallback

/**
 * Acts as the StateListener passed to each SynchronizationHandler it starts, so reset and
 * setEnabled are the callbacks through which a session that began after a PIN match can report
 * back.
 */
class MachineViewModel(
    application: Application,
    private val repository: Repository,
    private val stringResolver: StringResolver
) : AndroidViewModel(application), StateListener {

    /**
     * One binding for the processing dialog, inflated once by the init block and moved into each
     * new dialog by createProcessingDialog.
     */
    private lateinit var dialogProcessingBinding: ConnectingMachineBaseBinding
    private var disconnectionDialog: Dialog? = null
    /**
     * The connected-machine GIF, assigned only when Glide finishes loading it. If the load fails
     * it stays uninitialized, so readers must check isInitialized first.
     */
    private lateinit var gifResource: GifDrawable
    /**
     * The running sync started after a PIN match. A non-null value means one is in progress, and
     * startMachineSession then starts no second one.
     */
    private var machineSession: SynchronizationHandler? = null
    /**
     * Counts the received shares whose resourceId equals the selected machine's DSN. It is reset
     * to 0 on each successful receiveAllShares.
     */
    var receivedShareCount: Int = 0
    /**
     * True from beginConnection until connectToMachine or resetConnection clears it. Read through
     * isConnectionRequested.
     */
    private var connectionRequested = false
    /**
     * The PIN last read from the machine. It is null until a PIN parameter arrives while a machine
     * is connected, and while it is null onMonitorReceived may ask for it and submitPin rejects
     * any input.
     */
    private var pinFromMachine: String? = null
    /**
     * True while a Bluetooth connection attempt is in flight. It gates the 45-second timeout in
     * refreshRunnable, the disconnect handling in onScanMachineDisconnected and the
     * machineConnected callback.
     */
    private var isConnecting = false
    /**
     * Set when the link drops with no PIN box showing, or by the Context overload of disconnect
     * unless withoutCallback is passed. Cleared by connectToMachine and resetConnection.
     */
    private var disconnectPending = false
    /**
     * Set by pauseMonitoring and cleared by the next non-idle monitor data. Until it is cleared,
     * an idle machine no longer triggers onRetry.
     */
    private var isStandbyAcknowledged = false
    /**
     * Whether the PIN entry is showing, set by connectToMachine and setViewingMachine. When false,
     * a disconnect only marks disconnectPending and monitor data requests no PIN.
     */
    private var isPinBoxVisible = false
    /**
     * True from requestPinFromMachine until handlePinParameter runs. This keeps repeated monitor
     * data from sending another PIN read while one is awaited.
     */
    private var isforceShowMachineInfoWithoutReconnect = false
    private var pairingListener: PairingListener? = null
    private var pinListener: ConnectionListener? = null
    /** True while the machine's monitor data says it stands by (the machine-tab screens show wake-up then). */
    @Suppress("UNCHECKED_CAST")
    val readyLive: LiveData<Boolean> get() = inhibitionChangeEvent as LiveData<Boolean>

    private val TAG = "MachineViewModel"

    private val machineLiveList: LiveData<MutableList<PairedMachine>> = repository.getPairedMachinesLiveData()

    /**
     * Read once by navigateToPairing to choose which pairing screen opens.
     */
    private val pairedMachineCount: LiveData<Int> = repository.getPairedMachinesCount()

    /**
     * The combined alarms and switches from the last monitor data. It holds null rather than an
     * empty list when there are none, which machineAlarmLiveData relies on.
     */
    private val mutableAlarms: MutableLiveData<List<AlarmKey>?> = MutableLiveData<List<AlarmKey>?>(null)
    val alarmsLive: LiveData<List<AlarmKey>?> get() = mutableAlarms

    private val mutableConnectedState: MutableLiveData<Boolean?> =
        MutableLiveData()

    fun getConnectedState(): LiveData<Boolean?> = mutableConnectedState

    private val mutableShareNames: MutableLiveData<List<String>?> =
        MutableLiveData(null)

    val shareNamesLive: LiveData<List<String>?> get() = mutableShareNames

    /**
     * The last idle state seen in monitor data, exposed by readyLive as well. It starts null, so
     * the first monitor that carries data always posts a value.
     */
    private val inhibitionChangeEvent: MutableLiveData<Boolean?> =
        MutableLiveData<Boolean?>()
    fun getInhibitionChangeLive(): LiveData<Boolean?> = inhibitionChangeEvent

    /**
     * Set to true when properties arrive and when the sync completes. null means no result, which
     * resetConnectedState and resetConnection restore.
     */
    private val connectionResultEvent: MutableLiveData<Boolean?> =
        MutableLiveData<Boolean?>(null)
    fun getMachineConnectedLive(): LiveData<Boolean?> = connectionResultEvent

    /**
     * An empty string is the generic connection failure posted by connectToMachine and reset, and
     * "other_connection" comes from a disconnect event that carries that flag. null means no
     * error.
     */
    private val mutableErrorMessage: MutableLiveData<String?> =
        MutableLiveData<String?>(null)
    fun getErrorMessageLive(): LiveData<String?> = mutableErrorMessage

    // The stored PIN of the machine being connected: connectToMachine points it at that machine's lookup.
    private var pinLive: LiveData<String> = MutableLiveData()

    /**
     * True after an offline event over either transport. markMachineOffline and clearOfflineState
     * both post false.
     */
    private val mutableMachineOffline: MutableLiveData<Boolean?> =
        MutableLiveData()
    fun getMachineOfflineLive(): LiveData<Boolean?> = mutableMachineOffline

    private val mutableShareList: MutableLiveData<List<ReceivedMachine>?> =
        MutableLiveData(null)
    fun getShareListLive(): MutableLiveData<List<ReceivedMachine>?> = mutableShareList

    /**
     * The backing list, posted as the same instance, so observers hold the object that later
     * additions and removals change.
     */
    private var shareList: MutableList<ReceivedMachine> = ArrayList()

    private val mutablePendingShares: MutableLiveData<List<ReceivedMachine>?> =
        MutableLiveData(null)
    private val sharePendingLiveData: LiveData<List<ReceivedMachine>?> = mutablePendingShares
    private var pendingShareList: MutableList<ReceivedMachine> = ArrayList()

    /**
     * The result of share creation: true on success, false on failure or after hideProcessing.
     * mutableObserved refers to this same instance.
     */
    private val shareCreated: MutableLiveData<Boolean?> by lazy { MutableLiveData<Boolean?>() }
    private var mutableObserved: MutableLiveData<Boolean?> = shareCreated
    fun getMutableObserved(): MutableLiveData<Boolean?> = this.mutableObserved

    private val sharedItemsMutable: MutableLiveData<List<Any>?> = MutableLiveData()
    private val sharedItemsLive: LiveData<List<Any>?> = sharedItemsMutable
    private var sharedItems: MutableList<Any> = ArrayList()

    /**
     * Holds an address built by sendShareByEmail. createShare falls back to that lookup only while
     * this is null or empty.
     */
    private val notificationLD: MutableLiveData<String?> =
        MutableLiveData()
    fun getNotificationLive(): LiveData<String?> = notificationLD

    private val mutableShareMessage: MutableLiveData<String?> = MutableLiveData()
    private val shareMessageLive: LiveData<String?> = mutableShareMessage

    /**
     * Runs during construction, before mainHandler and every property declared below it are
     * initialized. initProcessingDialog may therefore only touch members declared above this block
     * or constructor parameters.
     */
    init {
        initProcessingDialog()
    }

    /**
     * Bound to the main looper, so refreshRunnable runs on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Timeout for a connection still marked as connecting: it cancels brewing and disconnects.
     * onConnectionResult schedules it 45 s after a success, and the Activity overload of
     * disconnect cancels it.
     */
    private val refreshRunnable = Runnable {
        if (this@MachineViewModel.isConnecting) {
            ZensaLio.getInstance().getConnectionManager()?.cancelBrewing()
            this@MachineViewModel.isConnecting = false
            ZensaLio.getInstance().getConnectionManager()?.disconnectFromCurrentMachine()
        }
    }

    /**
     * Fills the processing dialog once: the disconnecting text, an underlined Stop button and the
     * two GIFs.
     */
    private fun initProcessingDialog() {
        val inflater = LayoutInflater.from(getApplication<Application>().getApplicationContext())
        this.dialogProcessingBinding = DataBindingUtil.inflate<ConnectingMachineBaseBinding>(inflater, R.layout.dialog_connecting_machine, null, false)
        val context = dialogProcessingBinding.getRoot().getContext()

        // The dialog opens reading as disconnecting, and startDisconnectCountdown later swaps in
        // the completion text.
        dialogProcessingBinding.connectingText.setText(
            stringResolver.resolve(context, "disconnecting_machine")
        )
        dialogProcessingBinding.btnStop.setText(
            createUnderlinedText(getApplication<Application>().getApplicationContext(), "Stop")
        )
        val imageView: ImageView = dialogProcessingBinding.connectedMachine
        // onResourceReady is overridden, so Glide does not start this GIF itself. The drawable is
        // shown with a loop count of 1, and startDisconnectCountdown starts it later; on a failed
        // load nothing is shown.
        Glide.with(getApplication<Application>().getApplicationContext())
            .asGif()
            .load(R.drawable.machine_connected)
            .into(object : ImageViewTarget<GifDrawable>(imageView) {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                }

                override fun setResource(resource: GifDrawable?) {
                }

                override fun onResourceReady(resource: GifDrawable, transition: Transition<in GifDrawable>?) {
                    this@MachineViewModel.gifResource = resource
                    resource.setLoopCount(1)
                    dialogProcessingBinding.connectedMachine.setImageDrawable(resource)
                }
            })
        // The loading GIF is started as soon as it is ready, and it is what shows while the
        // disconnect countdown runs.
        Glide.with(getApplication<Application>().getApplicationContext())
            .asGif()
            .load(R.drawable.loading_machine_connection)
            .into(object : SimpleTarget<GifDrawable>() {
                override fun onResourceReady(resource: GifDrawable, transition: Transition<in GifDrawable>?) {
                    dialogProcessingBinding.connectingMachine.setImageDrawable(resource)
                    resource.start()
                }
            })
    }

    /**
     * The shares come through the ShareListener passed to requestPasswordReset, as JSON for a list
     * of MachineShareResponse. Each share is appended to shareList, which is not emptied here;
     * clearShareList starts a fresh one.
     */
    fun receiveAllShares(context: Context) {
        viewModelScope.launch {
            repository.requestPasswordReset(
                context,
                object : ShareListener {
                    override fun onSuccess(result: String?) {
                        Log.d("Debug", "Share received successfully " + result)
                        try {
                            val groupType = object : TypeToken<List<MachineShareResponse>>() {
                            }.getType()

                            val res: List<MachineShareResponse> =
                                Gson().fromJson<List<MachineShareResponse>>(result, groupType)

                            // Example: three shares, two of them for the selected machine's DSN,
                            // leave the count at 2.
                            receivedShareCount = 0
                            for (machineShareResponse in res) {
                                shareList.add(machineShareResponse.share)

                                if (machineShareResponse.share
                                        .resourceId == MachineManager.getInstance().currentSelectedEcam.getDsn()
                                ) {
                                    receivedShareCount = receivedShareCount + 1
                                }
                            }

                            // The counter is shared by every lookup callback; the list is posted
                            // once the count reaches the number of shares with that email domain,
                            // or at once when there are none.
                            var counter = 0
                            // Example: with three shares of which two carry that domain,
                            // lookupCount is 2. The list is posted when the second lookup answers,
                            // whether it succeeds or fails.
                            val lookupCount = shareList.count { it.userEmail != null && it.userEmail!!.contains("@gigyaintegration.com") }
                            if (lookupCount == 0) {
                                mutableShareList.postValue(shareList)
                            }
                            shareList.forEachIndexed { _, share ->
                                if (share.userEmail != null && share.userEmail!!.contains("@gigyaintegration.com")) {
                                    // Only the part before the domain is looked up. For "u1@"
                                    // followed by the domain that part is "u1", the reverse of the
                                    // address sendShareByEmail builds.
                                    repository.requestRecoveryCode(
                                        context, share.userEmail!!.split("@gigyaintegration.com")[0]
                                            .toString(),
                                        object : ShareErrorCallback {
                                            override fun onError(errorCode: Int?, errorMessage: String?) {
                                                // Errors count too, so a failed lookup still lets
                                                // the list be posted, with that share's address
                                                // unchanged.
                                                counter++

                                                if (counter == lookupCount) {
                                                    mutableShareList.postValue(shareList)
                                                }

                                                Log.d("SHOT", "UUID per account: " + errorMessage)
                                            }

                                            override fun onSuccess(res: String?) {
                                                Log.d("SHOT", "UUID per account: " + res)
                                                val type2Token = object : TypeToken<EmailFromUuidResponse>() {
                                                }.getType()
                                                val user: EmailFromUuidResponse =
                                                    Gson().fromJson<EmailFromUuidResponse>(res, type2Token)
                                                // With no accounts the email is left as it was.
                                                share.userEmail = user.results?.firstOrNull()?.profile?.email ?: share.userEmail
                                                counter++

                                                if (counter == lookupCount) {
                                                    mutableShareList.postValue(shareList)
                                                }
                                            }
                                        })
                                }
                            }
                        } catch (e: Exception) {
                            // Any exception in the parsing or the loop ends here with only a log.
                            // Shares added before it stay in shareList.
                            Log.d(TAG, "Error on parsing Received machineShare!")
                        }
                    }

                    // A failed fetch leaves shareList and the posted list as they were.
                    override fun onError(errorCode: Int?, errorMessage: String?) {
                        Log.e(
                            "Debug",
                            "Error during the receive of share: " + errorCode + " (" + errorMessage + ")"
                        )
                    }
                })
        }
    }

    /**
     * Deletes the share through requestPairingStatus using its id. Only on success is it removed
     * from shareList and the list posted again; remove matches by equals, so a share no longer in
     * the list changes nothing.
     */
    fun removeShare(share: ReceivedMachine, context: Context) {
        repository.requestPairingStatus(
            context, share.id, object : ShareListener {
                override fun onSuccess(result: String?) {
                    Log.d(
                        TAG,
                        "Successfully removed share!"
                    )
                    shareList.remove(share)
                    mutableShareList.postValue(shareList)
                }

                override fun onError(errorCode: Int?, errorMessage: String?) {
                    Log.d(
                        TAG,
                        "Error on remove share!"
                    )
                }
            })
    }

    fun hideProcessing() {
        // Uses setValue, so it must run on the main thread. getMutableObserved returns this same
        // object, so its observers see the false as well.
        shareCreated.setValue(false)
    }

    fun requestPinFromMachine() {
        isforceShowMachineInfoWithoutReconnect = true
        // Asks for parameter 210, which onParameterReceived turns into a PinParameter. The flag
        // set above stops onMonitorReceived from asking again until handlePinParameter handles the
        // answer.
        ZensaLio.getInstance().getConnectionManager()?.readParameter(210, 1, false)
    }

    fun clearShareList() {
        // Replaces the list instead of emptying it, so a list already posted to observers keeps
        // its contents.
        this.shareList = ArrayList<ReceivedMachine>()
    }

    fun resetConnectedState() {
        this.isPinBoxVisible = false
        // Posts null only when a result is set, which avoids a needless notification.
        if (connectionResultEvent.getValue() != null) {
            connectionResultEvent.postValue(null)
        }
    }

    fun setConnectedValue(connected: Boolean?) {
        mutableConnectedState.postValue(connected)
    }

    fun resetErrorMessage() {
        this.isPinBoxVisible = false
        mutableErrorMessage.postValue(null)
    }

    fun setViewingMachine(viewingMachine: Boolean) {
        this.isPinBoxVisible = viewingMachine
    }

    fun markMachineOffline() {
        // Posts false, the same as clearOfflineState.
        mutableMachineOffline.postValue(false)
    }

    /** Drops the link to the machine; with withoutCallback the drop is not reported as pending. */
    fun disconnect(context: Context, machine: EcamMachine, withoutCallback: Boolean = false) {
        // A call that passes an Activity and an explicit Boolean resolves to the more specific
        // Activity overload further down. This overload is reached with a plain Context, or when
        // the third argument is left out.
        ZensaLio.getInstance().getConnectionManager()?.disconnectFromCurrentMachine()
        disconnectPending = !withoutCallback
    }

    fun clearReadyState() {
        // Posts false as the idle state, which readyLive observers see as not standing by.
        inhibitionChangeEvent.postValue(false)
    }

    private fun startDisconnectCountdown(activity: Activity, machineName: String, fromOnboarding: Boolean) {
        // Three seconds after the disconnect starts, the dialog switches from the loading GIF to
        // its done state and plays the connected GIF once. It then hands over to the five-second
        // auto close, about eight seconds in all.
        object : CountDownTimer(3000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                dialogProcessingBinding.connectingMachine.setVisibility(View.INVISIBLE)
                dialogProcessingBinding.connectedMachine.setVisibility(View.VISIBLE)
                dialogProcessingBinding.textClosing.setVisibility(View.VISIBLE)
                dialogProcessingBinding.btnClose.setVisibility(View.VISIBLE)
                dialogProcessingBinding.btnStop.setVisibility(View.VISIBLE)
                dialogProcessingBinding.completeText.setText(
                    stringResolver.format(dialogProcessingBinding.getRoot().getContext(), "disconnect_machine_ok", machineName)
                )
                dialogProcessingBinding.connectingText.setVisibility(View.INVISIBLE)
                dialogProcessingBinding.completeText.setVisibility(View.VISIBLE)
                // gifResource is assigned only when the Glide load completes; if the load is still
                // pending at this point, the animation is skipped.
                if (this@MachineViewModel::gifResource.isInitialized) {
                    gifResource.setLoopCount(1)
                    gifResource.start()
                }
                this@MachineViewModel.startAutoCloseTimer(activity, fromOnboarding)
            }
        }.start()
    }

    /**
     * Resets the per-connection flags and the session before anything else, so state left by a
     * previous machine does not affect this one.
     */
    fun connectToMachine(machine: EcamMachine) {
        isPinBoxVisible = true
        disconnectPending = false
        connectionRequested = false
        machineSession = null
        // the PIN is asked of the machine being connected, whatever a read for the machine left was waiting for
        pinFromMachine = null
        isforceShowMachineInfoWithoutReconnect = false
        // The stored pin for this address is compared in handlePinParameter once its lookup has answered.
        machine.getAddress()?.let { pinLive = repository.getAddressLiveData(it) }

        // getMachineAddressFor returns the repository's connection type for the machine, and that
        // type chooses the Wi-Fi or the Bluetooth path.
        if (isWifiType(getMachineAddressFor(machine))) {
            // Wi-Fi connections never set isConnecting, so the Bluetooth disconnect handling and
            // the machineConnected callback stay off for them.
            isConnecting = false
            ZensaLio.getInstance().enableWifiMode()
            MachineManager.getInstance().setSelectedAddress(machine.getAddress())
            MachineManager.getInstance().setReconnectPending(true)
            // Makes the Wi-Fi connection the active one; onMonitorReceived and
            // handleMachineConnected compare against it to choose their path.
            MachineManager.getInstance().activeConnection = MachineManager.getInstance().wifiConnection
            ZensaLio.getInstance().setActiveManager(ZensaLio.getInstance().wifiManager)
            ZensaLio.getInstance().wifiManager.connect(false, machine.getAddress())
        } else {
            ZensaLio.getInstance().enableBluetoothMode()
            // With a null or empty address nothing is started and isConnecting stays false; only
            // the flags above change.
            if (!machine.getAddress().isNullOrEmpty()) {
                MachineManager.getInstance().setSelectedAddress(machine.getAddress())
                // A different profile in the BLE manager needs a full reconnect; only a matching
                // profile goes straight to code validation. Either way the machine is connecting.
                isConnecting = true
                if (ZensaLio.getInstance().bleManager.getProfileIndex() != machine.getMachineType()) {
                    MachineManager.getInstance().setReconnectPending(true)
                    ZensaLio.getInstance().bleManager.reconnect(machine)
                } else {
                    // A false result posts the empty error message, the generic failure.
                    if (!ZensaLio.getInstance().bleManager.validateMachineCode(false, machine.getAddress())) {
                        logDebug("Not success")
                        mutableErrorMessage.postValue("")
                    }
                }
            }
        }
    }

    /**
     * The setter posts a copy of the list. A get right after a set may still return the old value,
     * because postValue applies later on the main thread.
     */
    var shareNames: List<String>?
        get() = mutableShareNames.value
        set(shareNames) { mutableShareNames.postValue(
            if (shareNames != null) shareNames.toMutableList() else null
        )
    }

    /**
     * The dialog only asks for confirmation: the primary button dismisses it and then runs
     * disconnectAction, and the other two buttons only dismiss it. It is returned already shown.
     */
    fun showDisconnectDialog(activity: Activity, machineName: String, disconnectAction: () -> Unit): Dialog {
        AnalyticsHelper.logScreenEvent(activity, ScreenName.MACHINE_DISCONNECT_MODAL)
        val connectFragmentDialog = Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
        val dialogBinding = DataBindingUtil.inflate<PinDialogBaseBinding>(
            LayoutInflater.from(connectFragmentDialog.getContext()),
            R.layout.dialog_disconnect_machine, null, false
        )

        dialogBinding.titleText.setText(
            stringResolver.format(activity, "disconnect_machine_message", machineName)
        )
        dialogBinding.primaryButton.setOnClickListener {
            connectFragmentDialog.dismiss()
            disconnectAction()
        }
        dialogBinding.secondaryButton.setOnClickListener {
            connectFragmentDialog.dismiss()
        }
        dialogBinding.backButton.setOnClickListener {
            connectFragmentDialog.dismiss()
        }
        connectFragmentDialog.setContentView(dialogBinding.getRoot())
        connectFragmentDialog.create()
        connectFragmentDialog.show()
        return connectFragmentDialog
    }

    fun setPinListener(listener: ConnectionListener?) {
        this.pinListener = listener
    }

    fun setConnectionListener(listener: PairingListener?) {
        this.pairingListener = listener
    }

    /**
     * Closes the processing dialog after five seconds. countdown is lowered before it is
     * displayed, so the first tick, which fires at start, reads "Closing in 4 sec".
     */
    private fun startAutoCloseTimer(activity: Activity, fromOnboarding: Boolean) {
        var countdown: Long = 5000
        object : CountDownTimer(countdown, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                countdown = countdown - 1000L
                dialogProcessingBinding.textClosing.text = String.format("Closing in %d sec", countdown / 1000)
            }

            override fun onFinish() {
                if (disconnectionDialog != null) {
                    disconnectionDialog!!.dismiss()
                }
                // From onboarding the dialog closes, if there is one, but no pairing screen is
                // opened.
                if (!fromOnboarding) {
                    this@MachineViewModel.navigateToPairing(activity)
                }
            }
        }.start()
    }

    fun registerEventBus() {
        try {
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
            Log.e(TAG, (if (e.getLocalizedMessage() != null) e.getLocalizedMessage() else ""))
        }
    }

    /**
     * Each call wraps the same binding root in a new Dialog.
     */
    private fun createProcessingDialog(activity: Activity): Dialog {
        // dismiss is overridden to reset the images before the dialog window closes.
        val dialog: Dialog = object : Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen) {
            // Resets the images, then closes the dialog
            override fun dismiss() {
                dialogProcessingBinding.connectedMachine.setVisibility(View.VISIBLE)
                dialogProcessingBinding.connectingMachine.setVisibility(View.INVISIBLE)
                super.dismiss()
            }
        }

        (dialogProcessingBinding.getRoot().getParent() as? ViewGroup)?.removeView(dialogProcessingBinding.getRoot())
        // setContentView would throw if the root still had a parent from an earlier dialog, which
        // is why the removeView call comes just before it.
        dialog.setContentView(dialogProcessingBinding.getRoot())
        dialog.create()

        return dialog
    }

    fun unregisterEventBus() {
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
            Log.e(TAG, (if (e.getLocalizedMessage() != null) e.getLocalizedMessage() else ""))
        }
    }

    /**
     * Starts at most one sync. It needs a current device, because the !! throws when there is
     * none.
     */
    private fun startMachineSession() {
        if (machineSession == null) {
            machineSession = SynchronizationHandler(
                getApplication<Application>().getApplicationContext(),
                ZensaLio.getInstance().getConnectionManager()?.getCurrentDevice()!!, this
            )
            machineSession!!.start()
        }
    }

    /**
     * Waits once for the paired-machine count: more than one machine opens the paired list, and
     * zero or one opens the introduction. The caches of the three managers are cleared before the
     * activity starts.
     */
    private fun navigateToPairing(activity: Activity) {
        Logger.log("Disconnecting complete!")
        observeOnce(pairedMachineCount) { count: Int ->
            val activityIntent = Intent(activity, PairingActivity::class.java)
            if (count > 1) {
                activityIntent.putExtra(
                    "navigation_destination", PairingActivity.NavDestination.PAIRED_MACHINES_LIST_FRAGMENT.getId()
                )
            } else {
                activityIntent.putExtra("navigation_destination", PairingActivity.NavDestination.INTRODUCTION_FRAGMENT.getId())
            }

            ZensaLio.getInstance().wifiManager?.clearCache()

            ZensaLio.getInstance().getConnectionManager()?.clearCache()

            ZensaLio.getInstance().bleManager?.clearCache()

            activity.startActivity(activityIntent)
        }
    }

    fun stopMachineMonitoring() {
        ZensaLio.getInstance().getConnectionManager()?.stopPolling()
    }

    /**
     * Cancels brewing, drops the current link and makes the Bluetooth manager active. Unless
     * called from onboarding, it then shows the processing dialog, where Stop and Close both
     * dismiss it and open the pairing screens.
     */
    fun beginConnection(activity: Activity, machine: EcamMachine, fromOnboarding: Boolean) {
        connectionRequested = true
        isPinBoxVisible = false
        pinFromMachine = null
        ZensaLio.getInstance().getConnectionManager()?.cancelBrewing()
        ZensaLio.getInstance().getConnectionManager()?.disconnectFromCurrentMachine()
        ZensaLio.getInstance().setActiveManager(ZensaLio.getInstance().bleManager)
        if (!fromOnboarding) {
            disconnectionDialog = createProcessingDialog(activity)
            disconnectionDialog?.show()
            val goBack = View.OnClickListener {
                disconnectionDialog?.dismiss()
                this.navigateToPairing(activity)
            }
            dialogProcessingBinding.btnClose.setOnClickListener(goBack)
            dialogProcessingBinding.btnStop.setOnClickListener(goBack)
        }

        // Also runs from onboarding: no dialog is shown then, but both timers still run and the
        // auto close skips navigation.
        startDisconnectCountdown(activity, AlertHelper.getMachineName(machine) ?: "", fromOnboarding)
    }

    fun pauseMonitoring() {
        // Marks standby as seen, so idle monitor data stops calling onRetry until the machine
        // reports non-idle again.
        isStandbyAcknowledged = true
        ZensaLio.getInstance().getConnectionManager()?.dismissDialogs()
    }

    fun isValidEmail(email: String): Boolean {
        return email.length > 0 && Validations().checkEmail(email) && email.length > 7
    }

    val isDisconnectPending: Boolean
        get() = this.disconnectPending

    /**
     * Read from the repository, while currentMachine below reads MachineManager's selection.
     */
    val selectedMachine: EcamMachine?
        get() {
            return repository.getCurrentMachine()
        }

    val machineAddress: String?
        get() {
            return repository.getConnectionType()
        }

    fun getMachineAddressFor(machine: EcamMachine): String? {
        return repository.getConnectionType(machine)
    }

    val machineListLive: LiveData<MutableList<PairedMachine>>
        get() {
            return this.machineLiveList
        }

    fun fetchMonitorData() {
        // Runs on the IO dispatcher, and only a selected machine that has a DSN gets a Wi-Fi
        // monitor fetch.
        viewModelScope.launch(Dispatchers.IO) {
            val machineInfo = MachineManager.getInstance().currentSelectedEcam

            if (machineInfo != null && machineInfo.hasDsn()) {
                ZensaLio.getInstance().wifiManager.fetchMonitorProperty()
            }
        }
    }

    /**
     * StateListener override: ends any running session, drops it and posts the empty generic
     * error.
     */
    override fun reset() {
        BeverageUtils.logDebugTrace("DEBUG_LOG onSynchronizationFailed")
        Log.d("ConnectionFlow", "onSynchronizationFailed")
        machineSession?.finish(false, true)
        machineSession = null
        mutableErrorMessage.postValue("")
    }

    fun getMachineList(): List<PairedMachine>? {
        return repository.getPairedMachinesList()
    }

    fun isConnectionRequested(): Boolean {
        return connectionRequested
    }

    val connectionListener: PairingListener?
        get() {
            return this.pairingListener
        }

    /**
     * MachineDisconnectEvent is imported as MachineOfflineEvent, so onScanMachineDisconnected
     * receives each event that this method receives.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onBTMachineOfflineEvent(event: MachineOfflineEvent) {
        Log.d("OFFLINE", "machine is offline event")
        mutableMachineOffline.postValue(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMachineConnected(event: MachineConnectedEvent) {
        Log.d("ConnectionFlow", "properties received!")
        ZensaLio.getInstance().wifiManager.loadProfiles()
        // The connected result is also set to true by setEnabled when a sync completes.
        connectionResultEvent.postValue(true)
    }

    /**
     * Runs on a background thread, hence postValue throughout. It updates the idle state only when
     * it changes, posts the combined alarms and, on Bluetooth, either asks for a retry or requests
     * the PIN.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onMonitorReceived(event: MonitorData2Event) {
        Log.d("ConnectionFlow", "onMonitorReceived")
        if (event.data != null) {
            val bundle = event.data
            val receivedMonitorData: MonitorData? =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    bundle.getParcelable("monitor_data_extra", MonitorData::class.java)
                } else {
                    bundle.getParcelable<Parcelable>("monitor_data_extra") as? MonitorData
                }
            // Compares with the last value that was set. With no monitor data and no earlier value
            // both sides are null, so nothing is posted.
            val isSameMonitor = inhibitionChangeEvent.getValue() == receivedMonitorData?.isIdle()
            if (!isSameMonitor) {
                inhibitionChangeEvent.postValue(receivedMonitorData != null && receivedMonitorData.isIdle())
                standbyMutable.postValue(receivedMonitorData != null && receivedMonitorData.isIdle())
                AnalyticsHelper.setMachineConnectionStatus(
                    if (receivedMonitorData != null && receivedMonitorData.isIdle()) ConnectionStatus.ONLINE_STANDBY
                    else ConnectionStatus.ONLINE_READY
                )
            }
            val foundAlarms: MutableList<AlarmKey> = ArrayList()
            for (alarm in BeverageUtils.getAlarms(receivedMonitorData)) {
                if (alarm != MachineAlarm.IGNORE_ALARM) {
                    foundAlarms.add(alarm)
                }
            }

            val foundSwitches: MutableList<AlarmKey> =
                ArrayList()
            for (machineSwitch in BeverageUtils.getMachineSwitches(receivedMonitorData)) {
                if (machineSwitch != MachineSwitch.IGNORE_SWITCH) {
                    foundSwitches.add(machineSwitch)
                }
            }

            Log.d(
                "SHOT",
                "Alarm Errors: " + foundAlarms.size + " | Switch Errors: " + foundSwitches.size
            )
            // Example: two alarms and one switch give a list of three. No entries posts null,
            // which turns machineAlarmLiveData false.
            val combinedErrors: MutableList<AlarmKey> =
                ArrayList()
            if (!foundAlarms.isEmpty()) {
                combinedErrors.addAll(foundAlarms)
            }
            if (!foundSwitches.isEmpty()) {
                combinedErrors.addAll(foundSwitches)
            }
            if (combinedErrors.size == 0) {
                mutableAlarms.postValue(null)
            } else {
                mutableAlarms.postValue(combinedErrors)
            }
            // Only non-idle data clears the acknowledgement; data missing from the event keeps it.
            if (receivedMonitorData != null && !receivedMonitorData.isIdle()) {
                isStandbyAcknowledged = false
            }

            // Example on Bluetooth: idle data while standby is not acknowledged calls onRetry.
            // Non-idle or missing data, with the PIN box showing, no read pending and no PIN yet,
            // requests the PIN.
            if (MachineManager.getInstance().activeConnection == MachineManager.getInstance().bleConnection) {
                if (receivedMonitorData != null && receivedMonitorData.isIdle() && !isStandbyAcknowledged) {
                    pairingListener?.onRetry()
                } else if ((receivedMonitorData == null || !receivedMonitorData.isIdle()) && isPinBoxVisible && !isforceShowMachineInfoWithoutReconnect && pinFromMachine == null) {
                    requestPinFromMachine()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onParameterReceived(event: ParameterEvent) {
        Log.e(TAG, "onParameterReceived")
        if (event.data != null) {
            val receivedParameter: ArrayList<Parameter>? =
                event.data.getParcelableArrayList<Parameter>("parameters_extras")

            if (receivedParameter == null ||
                receivedParameter.size == 0
            ) {
                return
            }
            Log.e(TAG, "onParameterReceived: index " + receivedParameter[0].getType())
            Log.e(TAG, "onParameterReceived: index " + receivedParameter.size)
            // Only a single parameter of type 210 is handled. Lists with more entries are ignored,
            // and so are PINs longer than Constants.PIN_LENGTH.
            if (receivedParameter.size == 1 && receivedParameter[0].getType() == 210) {
                val newPinParam = PinParameter(receivedParameter[0])
                if (newPinParam.getPinString().length <= Constants.PIN_LENGTH) {
                    handlePinParameter(newPinParam)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onScanMachineConnected(event: ScanMachineConnectedEvent) {
        // POSTING runs on the sender's thread; handleMachineConnected moves its work into a
        // coroutine of its own.
        handleMachineConnected(event.data.getString("ecam_machine_address_extra"))
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onScanMachineDisconnected(event: MachineOfflineEvent) {
        // The other-connection flag is reported whether or not a connection is in progress.
        if (event.data
                .getBoolean("other_connection", false)
        ) {
            mutableErrorMessage.postValue("other_connection")
        }
        // While connecting, the address goes to handleMachineDisconnected. Otherwise the current
        // selection is cleared only when the addresses match.
        if (isConnecting) {
            handleMachineDisconnected(event.data.getString("ecam_machine_address_extra"))
        } else if (event.data.getString("ecam_machine_address_extra") == MachineManager.getInstance().currentSelectedEcam?.getAddress()) {
            // only the machine selected is cleared: a late disconnect of the machine left keeps the machine switched to
            MachineManager.getInstance().setCurrentSelectedEcam(null)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScanServiceConnect(event: ScanServiceConnectEvent) {
        Log.e(TAG, "onScanServiceConnect")
        Log.d("ConnectionFlow", "1 - onScanServiceConnect")
        // A service connection reconnects the selected machine, and nothing happens when none is
        // selected.
        if (MachineManager.getInstance().currentSelectedEcam != null) {
            MachineManager.getInstance().setReconnectPending(false)
            val machine = MachineManager.getInstance().currentSelectedEcam
            connectToMachine(machine)
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onWifiMachineOfflineEvent(event: WifiMachineOfflineEvent) {
        Log.d("OFFLINE", "machine is offline event")
        mutableMachineOffline.postValue(true)
    }

    /**
     * StateListener override: resets the machine, drops the session and posts the connected result
     * as true.
     */
    override fun setEnabled(enabled: Boolean) {
        BeverageUtils.logDebugTrace("DEBUG_LOG onSynchronizationComplete")
        Log.d("ConnectionFlow", "onSynchronizationComplete")
        ZensaLio.getInstance().getConnectionManager()?.resetMachine()
        this.machineSession = null
        connectionResultEvent.postValue(true)
    }

    /**
     * Looks up the account for the email. The last result's uuid is turned into an address with
     * the domain and posted to notificationLD, and no results posts nothing. onError uses
     * setValue, which LiveData allows only on the main thread.
     */
    fun sendShareByEmail(receiverEmail: String, context: Context) {
        repository.sendEmailVerification(
            receiverEmail, context, object : ShareErrorCallback {
                override fun onError(errorCode: Int?, errorMessage: String?) {
                    Log.d("SHOT", "UUID Error request: " + errorMessage)
                    notificationLD.setValue(null)
                }

                override fun onSuccess(result: String?) {
                    val type2Token = object : TypeToken<UuidFromEmailResponse>() {
                    }.getType()
                    val user: UuidFromEmailResponse = Gson().fromJson<UuidFromEmailResponse>(result, type2Token)
                    Log.d("SHOT", "UUID per account: " + result)
                    var userEmail = ""
                    user.results?.map {
                        userEmail = it.uuid + "@gigyaintegration.com"
                    }
                    if (userEmail.length > 0) {
                        notificationLD.postValue(userEmail)
                    }
                }
            })
    }

    /**
     * On failure it falls back to sendShareByEmail only while notificationLD holds no address, so
     * once an address has been found the lookup is not repeated. Both callbacks use setValue or
     * read the current value, which ties them to the main thread.
     */
    fun createShare(context: Context, deviceId: String, receiverEmail: String) {
        repository.requestDeviceLogin(
            context, deviceId, receiverEmail, object : ShareListener {
                override fun onSuccess(result: String?) {
                    Log.d("Debug", "Share created successfully " + result)
                    shareCreated.postValue(true)
                    notificationLD.setValue(null)
                }

                override fun onError(errorCode: Int?, errorMessage: String?) {
                    Log.e("Debug", "Error during the creation of share: " + errorCode + " (" + errorMessage + ")")
                    shareCreated.postValue(false)
                    if (notificationLD.getValue().isNullOrEmpty()) {
                        sendShareByEmail(receiverEmail, context)
                    }
                }
            })
    }

    /**
     * Resolves textId and underlines the whole resolved text.
     */
    fun createUnderlinedText(context: Context, textId: String): SpannableString {
        val text = stringResolver.resolve(context, textId)
        val result = SpannableString(text)
        result.setSpan(UnderlineSpan(), 0, result.length, 0)
        return result
    }

    val isViewingMachine: Boolean
        get() {
            return this.isPinBoxVisible
        }

    /**
     * True only when the repository reports a connection other than NC while the selected
     * machine's own type is "NC". With no machine selected the result is false.
     */
    val isMachineInvalid: Boolean
        get() {
            if (!repository.isConnectionNc()) {
                val machineInfo = MachineManager.getInstance().currentSelectedEcam
                if (machineInfo?.getConnectionType() == "NC") {
                    return true
                }
            }
            return false
        }

    /**
     * With no PIN box showing, the drop is only recorded in disconnectPending. With the box
     * showing and a connection in progress, a stored machineAddress reselects that machine and
     * asks for a Bluetooth reload. Without a stored address, the failure is reported as Bluetooth
     * off or out of range, depending on the adapter.
     */
    fun handleMachineDisconnected(address: String?) {
        Log.e(TAG, "onMachineDisconnected")
        if (!isPinBoxVisible) {
            disconnectPending = true
        } else {
            if (isConnecting) {
                Log.e(TAG, "onMachineDisconnected -> connectionRequest")
                onConnectionResult(address, false)
                Log.e(TAG, "onMachineDisconnected -> machine lose")
                val prefs: SharedPreferences =
                    getApplication<Application>().getApplicationContext().getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE)
                val storedAddress: String? = prefs.getString("machineAddress", null)
                if (storedAddress != null) {
                    MachineManager.getInstance().setCurrentSelectedEcam(
                        ZensaLio.getInstance().getConnectionManager()?.findMachine(storedAddress)
                    )
                    pairingListener?.reloadBTConnection(0)
                } else {
                    Log.e(TAG, "Connection failed for disconnection")

                    val reason = if (!BluetoothAdapter.getDefaultAdapter()
                            .isEnabled
                    ) FailureReason.BLUETOOTH_OFF else FailureReason.AWAY_FROM_RANGE

                    pairingListener?.onFailed(
                        reason
                    )
                }
            }
        }
    }

    /**
     * Only a success with an address schedules the 45-second refreshRunnable; a failure, as passed
     * from handleMachineDisconnected, schedules nothing.
     */
    private fun onConnectionResult(address: String?, success: Boolean) {
        Log.e(TAG, "onConnectionResult")
        if (success && address != null) {
            val machine: EcamMachine? = ZensaLio.getInstance().getConnectionManager()
                ?.findMachine(address)
            machine?.getDisplayName()
            machine?.getOriginalName()
            if (machine?.getName() != null) {
                machine.getName()
                machine.getOriginalName()
            }
            mainHandler.postDelayed(refreshRunnable, 45000L)
        }
    }

    /**
     * Analytics is set to online-ready at once, before the coroutine does any work. On Wi-Fi the
     * property fetch is skipped while Bluetooth is off and otherwise gets the current time in
     * seconds. On Bluetooth, while connecting, the pairing listener is told
     * machineConnected(false).
     */
    private fun handleMachineConnected(address: String?) {
        Log.d(TAG, "onMachineConnected")
        viewModelScope.launch(Dispatchers.IO) {
            if (MachineManager.getInstance().activeConnection == MachineManager.getInstance().wifiConnection) {
                if (!isBleEnabled(getApplication<Application>().getApplicationContext())) {
                    return@launch
                }
                val userData = UserData.getInstance(getApplication<Application>().getApplicationContext())
                ZensaLio.getInstance().wifiManager.getFirstAylaProperties(
                    true, System.currentTimeMillis() / 1000, userData
                )
            } else if (isConnecting) {
                connectionListener?.machineConnected(false)
            }
        }

        AnalyticsHelper.setMachineConnectionStatus(ConnectionStatus.ONLINE_READY)
    }

    /**
     * Checks a PIN typed by the user against the one read from the machine. A match stores the PIN
     * on the selected machine and starts the session, and a mismatch notifies both listeners.
     * While pinFromMachine is null, any input is rejected.
     */
    fun submitPin(pin: String) {
        if (pin == pinFromMachine) {
            ZensaLio.getInstance().getConnectionManager()?.cancelBrewing()
            val selectedMachine = MachineManager.getInstance().currentSelectedEcam
            selectedMachine?.setExtraInfo(pin)
            startMachineSession()
        } else {
            pinListener?.onPinRejected()
            pairingListener?.onWrongPin()
        }
    }

    /**
     * Clears the pending-read flag first. If no machine is connected, pinFromMachine stays null
     * and the next monitor data can request the PIN again.
     */
    private fun handlePinParameter(parameter: PinParameter) {
        isforceShowMachineInfoWithoutReconnect = false
        if (parameter.getPinString() == "0000" || !parameter.isHighBitSet()) {
            PinParameter().setIntValue(
                if (parameter.getPinString() == "0000") BeverageUtils.generateRandomCode()
                else parameter.getIntValue()
            )
        }
        // A connected machine is required; without one the PIN is dropped.
        if (ZensaLio.getInstance().getConnectionManager()?.getConnectedMachine() != null) {
            pinFromMachine = parameter.getPinString()
            val pinFromDb = MachineManager.getInstance()?.currentSelectedEcam?.getExtraInfo()
            Log.d(
                "ConnectionFlow",
                "pinParameterReceived - pinFromDb: " + pinFromDb + ", pinFromMachine: " + pinFromMachine
            )
            // Compared with what the repository returned for this address, once that lookup has answered.
            observeOnce(pinLive) { storedPin: String? ->
                if (storedPin == pinFromMachine) {
                    ZensaLio.getInstance().getConnectionManager()?.cancelBrewing()
                    startMachineSession()
                } else {
                    pinListener?.onPinRejected()
                    pairingListener?.onWrongPin()
                }
            }
        }
    }

    // Members the home screen (HomeRecipeActivity) calls.
    private var manualDisconnection = false
    private var hasErrors = false
    private var connectionFlowListener: pairing2.PairingViewModel.StateListener? = null
    private val standbyMutable: MutableLiveData<Boolean?> = MutableLiveData(null)
    val currentMachineStandbyLiveData: LiveData<Boolean?>
        get() = standbyMutable
    /**
     * True whenever mutableAlarms holds a list, which onMonitorReceived posts only when it has at
     * least one entry.
     */
    val machineAlarmLiveData: LiveData<Boolean?> = androidx.lifecycle.MediatorLiveData<Boolean?>().apply {
        addSource(mutableAlarms) { alarms -> value = alarms != null }
    }
    val machineErrorsLiveData: LiveData<List<AlarmKey>?>
        get() = mutableAlarms
    val machinesLiveData: LiveData<MutableList<PairedMachine>>
        get() = machineLiveList
    val currentMachine: EcamMachine?
        get() = MachineManager.getInstance().currentSelectedEcam
    /**
     * Falls back to "NC" when no machine is selected or its connection type is null.
     */
    val currentConnectionType: String
        get() = getConnectionType(MachineManager.getInstance().currentSelectedEcam) ?: "NC"

    fun isConnecting(): Boolean = isConnecting

    /**
     * Returns disconnectPending, the same flag that isDisconnectPending reads.
     */
    fun isConnectionLost(): Boolean = disconnectPending

    fun isManualDisconnection(): Boolean = manualDisconnection

    fun getSavedMachines(): List<PairedMachine>? = getMachineList()

    fun getConnectionType(machine: EcamMachine?): String? = machine?.getConnectionType()

    fun setAutoReconnect(enabled: Boolean) {
        MachineManager.getInstance().setReconnectPending(enabled)
    }

    fun setConnectionFlowListener(listener: pairing2.PairingViewModel.StateListener?) {
        connectionFlowListener = listener
    }

    fun setHasErrors(errors: Boolean) {
        hasErrors = errors
    }

    fun clearOfflineState() {
        mutableMachineOffline.postValue(false)
    }

    fun resetConnection() {
        // Clears the flags set by connectToMachine and beginConnection, without touching the link
        // itself.
        isConnecting = false
        connectionRequested = false
        disconnectPending = false
        // a sync still running ends with its connection, so that it takes none of the next machine's answers
        machineSession?.finish(false, true)
        machineSession = null
        // set at once, so that an observer added next does not first receive the connection of the machine left
        connectionResultEvent.value = null
    }

    /**
     * Cancels the pending 45-second timeout first, so it cannot disconnect again later, and clears
     * the standby state. disconnectPending is left as it was.
     */
    fun disconnect(activity: Activity, machine: EcamMachine, manual: Boolean) {
        Log.d(TAG, "disconnect ${machine.getAddress()} from ${activity.localClassName}")
        manualDisconnection = manual
        isConnecting = false
        mainHandler.removeCallbacks(refreshRunnable)
        ZensaLio.getInstance().getConnectionManager()?.disconnectFromCurrentMachine()
        standbyMutable.postValue(null)
    }

    fun refreshMachineState() {
        ZensaLio.getInstance().getConnectionManager()?.getCurrentDevice()?.refreshState()
    }

    /** Wakes the current machine: a machine of the cloud through the cloud, a Bluetooth one through the older connect service, bound to the same machine service. */
    fun turnOnMachine() {
        val controller = ZensaLio.getInstance().getConnectionManager()
        if (controller is WifiConnectService) controller.turnOn() else ZensaLio.getInstance().getConnectService()?.turnMachineOn()
    }
}
