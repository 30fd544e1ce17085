/*
 * Backs HomeActivity's home screen. It reads the launch extras, routes to a drawer item or an
 * alarm once the connect service is ready, sets up the profile icons and filters, and reacts to
 * machine events delivered by EventBus. loadData should run before onServiceConnected, or the
 * defaults -1 and 0 are used. start and stop bracket the event subscriptions. prepareRequest and
 * deleteRequest are one-shot markers shared between callers and the monitor and timeout handlers,
 * which reset them to -1 once consumed.
 */
package it.zensalio.scenes.home

import android.os.AsyncTask
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import it.zensalio.ZensaLio
import it.zensalio.ZensaLioManager
import it.zensalio.R
import it.zensalio.ayla.constant.AylaProperties
import it.zensalio.database.DatabaseAdapter
import it.zensalio.ecam.EcamManagerV2
import it.zensalio.ecam.EcamUtils
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.ecam.model.Parameter
import it.zensalio.ecam.model.RecipeData
import it.zensalio.events.MachineTimeoutEvent
import it.zensalio.events.MonitorData2Event
import it.zensalio.events.ParameterReceivedEvent
import it.zensalio.handlers.FilterHandler
import it.zensalio.itf.DesiredOrderCallback
import it.zensalio.itf.FiltersCallbacks
import it.zensalio.itf.ParametersReadListener
import it.zensalio.model.DefaultsTable
import it.zensalio.model.UserData
import it.zensalio.scenes.tabs.profile.ProfileActivity
import it.zensalio.service.ZensaLioWifiConnectService
import it.zensalio.utils.BeverageDispensingTask
import it.zensalio.utils.DLog
import it.zensalio.utils.DialogUtils
import it.zensalio.utils.Utils
import it.zensalio.widget.CustomFontTextView

import java.lang.ref.WeakReference
import java.sql.SQLException

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeViewModel(val activity: HomeActivity) : ViewModel() {

    /**
     * Shared FilterHandler obtained in initFilters; it stays null until then.
     */
    private var mFilterHandler: FilterHandler? = null

    /**
     * Drawable resource ids for profile pictures, filled by initProfiles; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    internal lateinit var profileIcons: IntArray

    private var startingItem: Int = 0

    private val TAG = HomeViewModel::class.java.name

    /**
     * Alarm to open after the service connects, or -1 for none; onServiceConnected consumes it
     * once.
     */
    private var alarmIndex = -1

    /**
     * Must be assigned before startFilterHandler runs, or that call throws.
     */
    internal lateinit var mDesiredOrderCallback: DesiredOrderCallback

    /**
     * Recipe id waiting for a monitor update before dispensing; -1 means nothing is pending.
     */
    var prepareRequest = -1

    /**
     * Pending delete marker, -1 when idle; here it is cleared only by a 117 timeout.
     */
    internal var deleteRequest = -1

    val gotoAlarmManual: MutableLiveData<Int> = MutableLiveData<Int>()

    fun loadData() {
        val intent = activity.intent
        val extras = intent.extras
        if(extras != null) {

            // Missing keys keep the defaults, so a plain launch opens drawer item 0 with no alarm.
            alarmIndex = extras.getInt("support_alarm_index_extra", -1)
            startingItem = extras.getInt("drawer_item_extra", 0)

        }
    }

    fun startFilterHandler() {
        // Requires initFilters to have set mFilterHandler; otherwise the !! throws.
        mDesiredOrderCallback.selectedFilters(mFilterHandler!!.getSelectedFilters())
    }

    internal fun initFilters() {
        mFilterHandler = FilterHandler.getInstance(activity)

        // bind runs only when getInstance returned a handler, and the activity must implement
        // FiltersCallbacks or the cast throws.
        if (mFilterHandler != null) {
            mFilterHandler!!.bind(activity as FiltersCallbacks,
                    activity.findViewById(R.id.bottom_filters_layout))
        }
    }

    private fun initIcons(): IntArray {
        var selectedMachine: EcamMachine? = null
        val profileIconSetKey: String

        if(activity.connectedEcam != null) {
            selectedMachine = activity.connectedEcam
            // The icon set key comes from the per-machine defaults, looked up by the machine's
            // original name.
            profileIconSetKey = DefaultsTable.getInstance(activity).getDefaultValuesForMachine(selectedMachine!!.getOriginalName()).getProfileIconSet()
        } else {
            profileIconSetKey = "SET_1"
        }

        val icons: IntArray

        // Any key other than SET_2, compared without case, falls back to the first set, so with no
        // machine ("SET_1") the default icons are used.
        if (profileIconSetKey.equals("SET_2", ignoreCase = true)) {
            val icons2 = activity.resources.obtainTypedArray(R.array.profile_icons_set_2)
            icons = IntArray(icons2.length())
            for (i in icons.indices)
                // Entries that are not resource references become -1.
                icons[i] = icons2.getResourceId(i, -1)
            // Recycling releases the typed array, so it must come after the last getResourceId.
            icons2.recycle()
        } else {
            val icons1 = activity.resources.obtainTypedArray(R.array.profile_icons)
            icons = IntArray(icons1.length())
            for (i in icons.indices)
                icons[i] = icons1.getResourceId(i, -1)
            icons1.recycle()
        }

        return icons
    }

    private fun initProfiles() {
        profileIcons = initIcons()
        activity.refreshProfileImage()
        val openProfilePage = object: View.OnClickListener {
            override fun onClick(view: View) {
                activity.startActivity(ProfileActivity.newIntent(activity))
            }
        }
        val currentProfileIcon = activity.findViewById<ImageView>(R.id.current_profile_icon)
        currentProfileIcon.setOnClickListener(openProfilePage)
    }

    fun onServiceConnected() {

        if (ZensaLioManager.getInstance().getCurrentSelectedEcam() != null) {

            // Over Wi-Fi with a machine selected, the service's alarm batch is stopped first.
            if (ZensaLioManager.getInstance().CONNECTION_TYPE == ZensaLioManager.getInstance().CONNECTION_WIFI) {

                ZensaLio.getInstance().connectService?.stopAlarmsBatch()
                DLog.e(TAG, "***Alarm stop***")
            }

        }


        // Either routes to the starting drawer item or posts the alarm; the index is then reset so
        // a later reconnection routes normally.
        if (alarmIndex == -1) {
            activity.fragmentRouter(startingItem)
        } else {
            // postValue hands the value to observers on the main thread, so this works from any
            // thread.
            gotoAlarmManual.postValue(alarmIndex)
            alarmIndex = -1
        }

        initProfiles()
    }


    fun checkSubtitle() {
        val beanSystem = if (ZensaLioManager.getInstance() != null)
            ZensaLioManager.getInstance().selectedBeanSystem
        else
            null

        // The bean title shows only on Wi-Fi with a bean system id of at least 1; otherwise only
        // the title layout is hidden and the bean image keeps its visibility.
        if (beanSystem != null && beanSystem.id >= 1 && Utils.isWifi()) {
            activity.findViewById<ImageView>(R.id.image_selected_bean).visibility = View.VISIBLE
            activity.findViewById<LinearLayout>(R.id.beanSelectionTitle).visibility = View.VISIBLE
            activity.findViewById<CustomFontTextView>(R.id.subtitle).text = beanSystem.name
        } else {
            activity.findViewById<LinearLayout>(R.id.beanSelectionTitle).visibility = View.GONE
        }

    }

    fun checkAdvancedBSPopUp() {

        val selectedBSId = ZensaLioManager.getInstance().selectedBeanSystemId
        DLog.e(TAG, "Selected BS is : " + selectedBSId)

        // -1 means no bean system is selected, so there is nothing to check.
        if (selectedBSId == -1) {
            return
        }

        val aylaDeviceDto = (ZensaLio.getInstance().getConnectService() as ZensaLioWifiConnectService).lastAylaDto

        // The bean system property holds Base64 text of the parameter bytes.
        val bsArray = aylaDeviceDto?.getProperty<String>(AylaProperties.BEANSYSTEM_PAR)?.getValue()

        // If the property is missing, bsArray is null and the popup check is skipped.
        if (bsArray == null) {
            return
        }
        val parameters = EcamManagerV2.getParametersFromByte(Base64.decode(bsArray, Base64.NO_WRAP))
        if (parameters != null && parameters.size > 0) {
            // singleOrNull yields null when no parameter, or more than one, matches the counter
            // index, so the counter becomes 0 and no popup shows.
            val espressoCounter = parameters
                    .filter { p -> p.getIndex() == AylaProperties.CBS_OPTIMAL_ESPRESSO_COUNTER }
                    .singleOrNull()?.getLongValue()?.toInt() ?: 0
            val isAdvancedBSShown = UserData.getInstance(activity).isAdvancedBSShowed(selectedBSId)

            DLog.e(TAG, "Advanced BS isShown : " + isAdvancedBSShown)
            DLog.e(TAG, "BS Espresso counter is : " + espressoCounter)

            // Example: a counter of 5 on a bean system not yet flagged shows the popup and stores
            // the flag, so later calls with 6 or more stay silent.
            if (espressoCounter >= 5 && !isAdvancedBSShown) {
                EcamUtils.showAdvancedBSPopup(activity)
                UserData.getInstance(activity).setAdvancedBSShowed(selectedBSId)
            }
        }

    }

    /**
     * Writes a machine's selected profile on a background thread; the model is held weakly and the
     * write is skipped if it has been collected.
     */
    private inner class UpdateSelectedProfileInDb(model: HomeViewModel) : AsyncTask<EcamMachine?, Void, Void>() {

        private val mReference: WeakReference<HomeViewModel>

        init {
            mReference = WeakReference(model)
        }

        override fun doInBackground(vararg machines: EcamMachine?): Void? {
            if (mReference.get() != null) {

                // Only the first argument is used, and a null machine writes nothing.
                if (machines[0] != null) {
                    mReference.get()!!.updateSelectedProfileInDb(machines[0]!!.getAddress(), machines[0]!!.getSelectedProfileIndex())
                }
            }
            return null
        }
    }

    /**
     * Opens the shared adapter, updates the row for the address and closes it in finally; an
     * SQLException is logged and the update is lost.
     */
    private fun updateSelectedProfileInDb(address: String, profileId: Int) {

        DLog.e(TAG, "updateSelectedProfileInDb")
        val databaseAdapter = DatabaseAdapter.getInstance(activity)
        try {
            databaseAdapter.open()
            databaseAdapter.updateSelectedProfile(address, profileId)
        } catch (e: SQLException) {
            DLog.e(TAG, "Unable to store selected profile in Db! " + e.message)
        } finally {
            // The adapter is closed whether or not the update succeeded.
            databaseAdapter.close()
        }

    }

    fun start() {
        try {
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
            DLog.e(TAG, e.localizedMessage)
        }

    }

    /**
     * Pairs with start; any exception is logged rather than thrown.
     */
    public fun stop() {
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
            DLog.e(TAG, e.localizedMessage)
        }

    }

    /**
     * POSTING runs these handlers on the thread that posted the event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onHomeMonitorData2Received(event: MonitorData2Event) {
        DLog.e(TAG, "onHomeMonitorData2Received")
        if (prepareRequest != -1) {


            val recipe: RecipeData? = ZensaLio.getInstance().getConnectService()?.getRecipeData(prepareRequest)
            // The marker is cleared before dispatching so a later monitor event cannot start the
            // same recipe again.
            prepareRequest = -1


            if (recipe != null)
                // A null recipe drops the request silently, because the marker is already reset.
                BeverageDispensingTask(activity, ZensaLio.getInstance().getConnectService(), recipe, false).execute()


        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onHomeParameterReceived(event: ParameterReceivedEvent) {

        DLog.e(TAG, "onHomeParameterReceived")

        try {

            if (event != null && event.bundle != null) {
                var parameters = event.bundle.getParcelableArrayList<Parameter>("parameters_extras")

                // The fragment is found using this class's name as its tag, and its third child
                // fragment receives the parameters if it implements ParametersReadListener.
                val fragment = activity.getSupportFragmentManager().findFragmentByTag(TAG)
                val size = if (fragment != null) {
                    if (fragment.getChildFragmentManager() != null && fragment.getChildFragmentManager().getFragments() != null)
                        fragment.getChildFragmentManager().getFragments().size
                    else
                        0
                } else
                    0

                // At least three child fragments are needed so that get(2) stays in range.
                if (size > 2) {
                    val frag1 = activity.getSupportFragmentManager().findFragmentByTag(TAG)

                    val fragment1 = if (frag1 != null && frag1.getChildFragmentManager() != null && frag1.getChildFragmentManager().getFragments() != null)
                        frag1.getChildFragmentManager().getFragments().get(2)
                    else
                        null


                    if (fragment1 is ParametersReadListener) {
                        // A missing parameters list makes the !! throw, and the catch below logs
                        // it.
                        fragment1.parametersReceived(parameters!!, activity)
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
            DLog.e(TAG, "Exception:" + e.message)
        }

    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onHomeTimeoutReceived(event: MachineTimeoutEvent) {

        DLog.e(TAG, "onHomeTimeoutReceived")

        if (event != null && event.bundle != null) {

            // A bundle without the key yields 0, which matches no case.
            val requestId = event.bundle.getInt("request_id_extra")

            DLog.e(TAG, "onHomeTimeoutReceived " + requestId)

            DLog.d(TAG, "requestId: " + requestId)
            when {
                // These request ids all show the generic error without touching the pending
                // markers.
                requestId == -87 || requestId == -126 ||
                        requestId == -125 || requestId == -107 || requestId == -95 -> DialogUtils.showGenericError(activity)
                requestId == 117 -> {
                    // Only one marker is cleared per timeout, prepare before delete; with neither
                    // pending, the timeout is ignored.
                    if (prepareRequest != -1) {
                        prepareRequest = -1
                        DialogUtils.showGenericError(activity)
                    } else if (deleteRequest != -1) {
                        deleteRequest = -1
                        DialogUtils.showGenericError(activity)
                    }
                }
                else -> {
                }
            }

        }

    }


    fun readParameter() {
        DLog.e(TAG, "readParameter")
        // Over Wi-Fi the temperature setting is read as an Ayla property; otherwise the connect
        // service is asked directly, and the call is skipped when the service is null.
        if (ZensaLioManager.getInstance().CONNECTION_TYPE == ZensaLioManager.getInstance().CONNECTION_WIFI) {
            ZensaLio.getInstance().connectServiceWifi.readParameter(AylaProperties.MACHINE_SETTINGS_TEMPERATURE)
        } else {
            ZensaLio.getInstance().connectService?.readParameter(61, 1, false)
        }

    }


}

/**
 * Ignores modelClass and always builds a HomeViewModel, so it is only fit for requests of that
 * class.
 */
class HomeFactory(private val activity: HomeActivity) : androidx.lifecycle.ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = HomeViewModel(activity) as T
}
