/*
 * Builds and drives the machine settings screen. When a machine is selected and the app is not in
 * demo mode, it fills a grid with setting tiles and on/off switches, chosen from the machine's
 * MachineDefaults flags; otherwise it shows the no-machine layout. Five switches mirror bits of
 * byte 3 of parameter 63, which the view model holds: updateToggles copies those bits into the
 * switches, and switchChanged writes a flipped bit back through the view model's service
 * connection. Each tile carries an Int tag that MachineSettingListener maps to a screen launch, a
 * parameter read or PIN verification, and onActivityResult reacts when those screens return. A
 * renamed machine is saved to the database on a background task, and the old name is restored if
 * the update returns -1.
 */
package it.zensalio.scenes.tabs.device

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import it.zensalio.Constants
import it.zensalio.ZensaLio
import it.zensalio.ZensaLioManager
import it.zensalio.R
import it.zensalio.database.DatabaseAdapter
import it.zensalio.ecam.EcamUtils
import it.zensalio.fragments.base.FirstLevelFragment
import it.zensalio.model.DefaultsTable
import it.zensalio.model.MachineDefaults
import it.zensalio.model.UserAction
import it.zensalio.scenes.tabs.device.settingsActivity.AutoOffSettingActivity
import it.zensalio.scenes.tabs.device.settingsActivity.AutoOnSettingActivity
import it.zensalio.scenes.tabs.device.settingsActivity.GrinderNameSettingActivity
import it.zensalio.scenes.tabs.device.settingsActivity.ShowTimeActivity
import it.zensalio.scenes.tabs.device.settingsActivity.StatisticsActivity
import it.zensalio.tracking.UserActionId
import it.zensalio.tracking.UserActionsTrackingManager
import it.zensalio.utils.ContentsRepository
import it.zensalio.utils.DLog
import it.zensalio.utils.Utils
import it.zensalio.widget.ComboSeekBar
import it.zensalio.widget.CustomFontEditText
import it.zensalio.widget.dialogs.DialogSingleButton
import it.zensalio.widget.dialogs.DialogTwoButtons

import java.lang.ref.WeakReference
import java.sql.SQLException

class RalviTecFragment : FirstLevelFragment() {

    private val TAG = RalviTecFragment::class.java.name

    /**
     * View tags for the setting tiles. MachineSettingListener.onClick compares the clicked tile's
     * tag against these, so each value must differ from the others.
     */
    private val AUTO_START = 10
    private val AUTO_OFF = 20
    private val STAT = 30
    private val MACHINE_TIME = 40
    private val MACHINE_PIN = 50
    private val COFFEE_TYPES_NAMES = 60

    private val USER_CONF_ENERGY = 1
    private val USER_CONF_AC = 3

    internal val CHECK_TIMESET_DELAY = 2000

    /**
     * Both listeners are created in onCreate and shared by every tile or switch. They must exist
     * before inflateGenericSettings attaches them, or those views get a null listener.
     */
    private var mMachineSettingListener: MachineSettingListener? = null
    private var mChangeSettingListener: ChangeSettingListener? = null
    /**
     * Obtained in onCreate. The inflate helpers assert it is non-null, so they must not run before
     * onCreate.
     */
    private var mInflater: LayoutInflater? = null

    /**
     * Grinder count passed to GrinderNameSettingActivity. It is only set when the defaults report
     * two grinders; otherwise it stays 0.
     */
    private var nGrinders: Int = 0

    /**
     * Name held before the latest rename, so saveFailed can put it back. Both saveFailed and
     * saveSuccess clear it to null.
     */
    private var mPreviousMachineName: String? = null

    /**
     * Created lazily on first use, which is the loadData call in onCreate. ViewModelProviders
     * scopes it to this fragment, so it survives configuration changes.
     */
    private val macViewModel by lazy { ViewModelProviders.of(this).get(RalviTecViewModel::class.java) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The switch array and parameter 63 that updateToggles and switchChanged assert on are
        // read from this view model.
        macViewModel.loadData(this)
        mMachineSettingListener = MachineSettingListener(this)
        mChangeSettingListener = ChangeSettingListener(this)
        mInflater = requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_machine_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val ctype = ZensaLioManager.getInstance().CONNECTION_TYPE

        // A blank connection type is handled like BLE, so parameters 50 and 63 are requested here.
        // Over Wi-Fi, inflateGenericSettings asks the view model to read the parameters instead.
        if (ctype.isBlank() || ZensaLioManager.getInstance().CONNECTION_TYPE == ZensaLioManager.getInstance().CONNECTION_BLE) {
            mListener.readParameter(50, 1, false)
            mListener.readParameter(63, 1, false)
        }

        // Records, with the current time, that this screen was opened for the connected machine.
        UserActionsTrackingManager.getInstance(activity)
            .trackAction(mListener.connectedEcam, UserAction(UserActionId.EvRalviTec.value, System.currentTimeMillis()))

        // Demo mode only shows the no-machine layout, and no settings are built.
        if (!ZensaLioManager.getInstance().isInDemoMode()) {
            inflateGenericSettings()
        } else {
            inflateDemoPage()
        }
    }


    override fun onResume() {
        DLog.d(TAG, "onResume")
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    private fun addSetting(settingView: View) {
        // Weight 1 on both the row and the column spec, with a width of 0, makes each tile take an
        // equal share of a column. The height is fixed at 100dp converted to pixels.
        val params = GridLayout.LayoutParams(
                GridLayout.spec(GridLayout.UNDEFINED, 1f),
                GridLayout.spec(GridLayout.UNDEFINED, 1f))
        params.width = 0
        params.height = Utils.convertDpToPixel(100f).toInt()

        settingView.layoutParams = params
        // Tiles are appended in call order, so the order of the addSetting calls in
        // inflateGenericSettings decides where each tile sits in the grid.
        requireView().findViewById<GridLayout>(R.id.general_settings_list).addView(settingView)
    }

    private fun inflateDemoPage() {
        requireView().findViewById<View>(R.id.no_connected_machine_layout).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.connected_machine_layout).visibility = View.GONE
    }

    private fun inflateGenericSettings() {
        requireView().findViewById<View>(R.id.no_connected_machine_layout).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.connected_machine_layout).visibility = View.VISIBLE
        // When no machine is selected, defaults stays null. The method then returns right after
        // switching the layouts, which leaves the grid empty.
        var defaults: MachineDefaults? = null
        val connectedEcam = ZensaLioManager.getInstance().currentSelectedEcam
        if (null != connectedEcam) {
            // Looked up by originalName rather than the user-editable name, so a rename does not
            // change which defaults apply.
            defaults = DefaultsTable.getInstance(activity).getDefaultValuesForMachine(connectedEcam.originalName)
            requireView().findViewById<CustomFontEditText>(R.id.machine_name_edit).setText(connectedEcam.name)
            // The water hardness slider is set up, with a range of 1 to 5, only when the defaults
            // enable water settings.
            if(defaults.isWaterSettings()){
                initWaterHardnessSlider()
            }
        }

        if (defaults == null) return

        // The name is saved when the keyboard's Done ends its editing, not on each keystroke (each
        // save hides the keyboard), and only when the text differs from the stored name. Setting
        // the name programmatically, as onActivityResult does, therefore does not save it again.
        requireView().findViewById<CustomFontEditText>(R.id.machine_name_edit).setOnEditorActionListener { _, _, _ ->
            val mNameEditText = requireView().findViewById<CustomFontEditText>(R.id.machine_name_edit)
            val currentMachineText = mNameEditText.text.toString()
            // The non-null assertion holds because this listener is only attached after
            // defaults were found, which requires a selected machine.
            val machineName = connectedEcam!!.name
            if (currentMachineText != machineName) {
                val newName = requireView().findViewById<CustomFontEditText>(R.id.machine_name_edit).text.toString()
                saveChanges(newName)
            }
            // Returning false leaves the editor action unconsumed, so the keyboard's default
            // handling of the action still runs.
            false
        }

        // Clears the tiles from any earlier build, so a repeated call does not add duplicates.
        requireView().findViewById<GridLayout>(R.id.general_settings_list).removeAllViewsInLayout()

        // Only a two-grinder machine gets the grinder name tile, so nGrinders is 2 whenever that
        // tile is shown.
        if (defaults.getnGrinders() == 2) {
            nGrinders = defaults.getnGrinders()
            addSetting(inflateCoffeeTypeNameSetting())
        }
        if(defaults.isPinSettings()) {
            addSetting(inflatePinSettings())
        }
        if (defaults.isAutoStartSettings()) {
            addSetting(inflateAutoStartSetting())
        }
        if(defaults.isAutoOffSettings()) {
            addSetting(inflateAutoOffSetting())
        }


        // The string array must hold at least five titles, one for each switch index from 0 to 4.
        val titles = resources.getStringArray(R.array.switch_settings_titles)

        // A fresh array is stored in the view model on each build. Every slot is filled below,
        // even when its switch is left out of the grid, so updateToggles can always set all five.
        macViewModel.mSettingsSwitches = arrayOfNulls(5)
        for (i in 0..4) {
            val item = mInflater!!.inflate(R.layout.machine_setting_switch_listitem, null)
            val title = item.findViewById<TextView>(R.id.machine_setting_title)
            val settingSwitch = item.findViewById<SwitchCompat>(R.id.switch_item_switch)
            // The tag is the switch index, 0 to 4. ChangeSettingListener passes it to
            // switchChanged, which maps it to a bit of byte 3.
            settingSwitch.tag = i
            title.text = titles[i]
             macViewModel.mSettingsSwitches!![i] = settingSwitch

            val addSwitch: Boolean
            // Each index must match the order of titles in switch_settings_titles, because the
            // title and the defaults flag are both picked by i.
            when (i) {
                0 -> addSwitch = defaults.isCupWarmerSettings()
                1 -> addSwitch = defaults.isEnergySaveSettings()
                2 -> addSwitch = defaults.isCupLightSettings()
                3 -> addSwitch = defaults.isBuzzerSettings()
                4 -> addSwitch = defaults.isFilterSettings()
                else -> addSwitch = true
            }

            // The MilkCore check reads the model id from the service's machine, while the PD Soul
            // check reads it from the selected machine. A null id at either source makes that
            // check false.
            val appModelId = ZensaLio.getInstance().connectService?.ecamMachine()?.appModelId?.uppercase()
            val isMilkCrema = appModelId?.contains(Constants.APPMODELID_MILKCORE) == true

             var isPdSoul=ZensaLioManager.getInstance().currentSelectedEcam?.appModelId?.uppercase()?.contains(Constants.APPMODELID_PD_SOUL) == true

            // the filter switch is only offered on MilkCore and PD Soul models
            if ((addSwitch && i != 4) || ((addSwitch && i == 4) && (isMilkCrema || isPdSoul))) {
                // Switches 0 to 3 need only their flag. For example, a filter switch (i = 4) whose
                // flag is set is still skipped on a model that matches neither id.
                addSetting(item)
            }

        }


        // The time tile is placed after the switches.
        if (defaults.isTimeSettings()) {
            addSetting(inflateTimeSettings())
        }

        val ctype = ZensaLioManager.getInstance().CONNECTION_TYPE

        if (ctype == ZensaLioManager.getInstance().CONNECTION_WIFI) {
            // Over Wi-Fi, the parameter read starts only after the switches have been built and
            // stored in the view model.
            macViewModel.readParametersFromWifi()
        }

    }

    /**
     * Each inflate helper builds a tile from the same layout with its own tag, icon and title
     * text, and routes its clicks to the shared MachineSettingListener, which dispatches on the
     * tag.
     */
    private fun inflateCoffeeTypeNameSetting(): View {
        val view = mInflater!!.inflate(R.layout.machine_setting_item, null)
        view.tag = COFFEE_TYPES_NAMES
        val image = view.findViewById<ImageView>(R.id.machine_setting_image)
        image.setImageResource(R.drawable.coffee_type_icn)
        val title = view.findViewById<TextView>(R.id.machine_setting_title)
        title.text = "VIEW_F20_COFFEE_TYPE_NAME"
        view.setOnClickListener(mMachineSettingListener)
        return view
    }

    private fun inflateAutoStartSetting(): View {
        val view = mInflater!!.inflate(R.layout.machine_setting_item, null)
        view.tag = AUTO_START
        val image = view.findViewById<ImageView>(R.id.machine_setting_image)
        image.setImageResource(R.drawable.auto_on_icn)
        val title = view.findViewById<TextView>(R.id.machine_setting_title)
        title.text = "VIEW_F20_AUTOSTART"
        view.setOnClickListener(mMachineSettingListener)
        return view
    }

    private fun inflateAutoOffSetting(): View {
        val view = mInflater!!.inflate(R.layout.machine_setting_item, null)
        view.tag = AUTO_OFF
        val image = view.findViewById<ImageView>(R.id.machine_setting_image)
        image.setImageResource(R.drawable.auto_off_icn)
        val title = view.findViewById<TextView>(R.id.machine_setting_title)
        title.text = "VIEW_F20_AUTOOFF"
        view.setOnClickListener(mMachineSettingListener)
        return view
    }

    private fun inflateTimeSettings(): View {
        val view = mInflater!!.inflate(R.layout.machine_setting_item, null)
        view.tag = MACHINE_TIME
        val image = view.findViewById<ImageView>(R.id.machine_setting_image)
        image.setImageResource(R.drawable.show_time_icn)
        val title = view.findViewById<TextView>(R.id.machine_setting_title)
        title.text = "VIEW_F20_SET_TIME"
        view.setOnClickListener(mMachineSettingListener)
        return view
    }

    private fun inflatePinSettings(): View {
        val view = mInflater!!.inflate(R.layout.machine_setting_item, null)
        view.tag = MACHINE_PIN
        val image = view.findViewById<ImageView>(R.id.machine_setting_image)
        image.setImageResource(R.drawable.pin_icn)
        val title = view.findViewById<TextView>(R.id.machine_setting_title)
        title.text = "VIEW_F20_PIN_TITLE"
        view.setOnClickListener(mMachineSettingListener)
        return view
    }

    private fun inflateRecipeStat(): View {
        val view = mInflater!!.inflate(R.layout.machine_setting_item, null)
        view.tag = STAT
        val image = view.findViewById<ImageView>(R.id.machine_setting_image)
        image.setImageResource(R.drawable.statistics_icn)
        val title = view.findViewById<TextView>(R.id.machine_setting_title)
        title.text = "VIEW_D10_NAVBAR_TITLE"
        view.setOnClickListener(mMachineSettingListener)
        return view
    }

    private fun initWaterHardnessSlider() {
        val slider = requireView().findViewById<ComboSeekBar>(R.id.water_hardness_seekbar)
        val minValue = 1
        val maxValue = 5
        Utils.initComboSlider(slider, minValue, maxValue)
    }

    /**
     * Requires inflateGenericSettings to have filled all five switch slots and parameter 63 to be
     * loaded, since both are asserted non-null. The change listener is removed before isChecked is
     * set and restored afterwards, so copying the machine state into a switch does not call
     * switchChanged and write the value back.
     */
    internal fun updateToggles() {
        for (i in 0..4) {
            val settingSwitch = macViewModel.mSettingsSwitches!![i]
            val index = Utils.fromItemIndexToBitIndex(i)
            settingSwitch?.setOnCheckedChangeListener(null)
            val settingsByte = macViewModel.mParameter63!!.value[3]
            // Example: bit index 2 gives mask 4, and a byte of 0x05 ANDed with 4 gives 4, so the
            // switch is on. For bit 7 the mask byte is -128 and both operands are sign-extended,
            // yet the AND is still non-zero exactly when that bit is set.
            val on = settingsByte.toInt() and (1 shl index).toByte().toInt() != 0
            settingSwitch!!.isChecked = on
            settingSwitch.setOnCheckedChangeListener(mChangeSettingListener)
        }
    }

    /**
     * Started for a result so that onActivityResult can reload the name field when the grinder
     * names screen returns OK.
     */
    private fun goToCoffeeTypeNameSetting() {
        if (activity != null && isAdded) {

            val intent = Intent(activity, GrinderNameSettingActivity::class.java)
            intent.putExtra("machine_grinders_count", nGrinders)
            startActivityForResult(intent, Constants.REQUESTCODE_GRINDERS_NAME_SETTING)
        }
    }

    /**
     * The autostart tile does not call this directly; MachineSettingListener requests parameter
     * 1004 instead.
     */
    internal fun goToAutostartSetting() {
        if (activity != null && isAdded) {

            val intent = Intent(activity, AutoOnSettingActivity::class.java)
            // Parameter 63 is handed to the settings screen as an extra. An OK result makes
            // onActivityResult read parameter 63 again from the machine.
            intent.putExtra("parameter_extras", macViewModel.mParameter63)
            startActivityForResult(intent, Constants.REQUESTCODE_GENERIC_SETTING)
        }
    }

    private fun goToAutooffSetting() {
        if (activity != null && isAdded) {

            val intent = Intent(activity, AutoOffSettingActivity::class.java)
            intent.putExtra("parameter_extras", macViewModel.mParameter63)
            startActivityForResult(intent, Constants.REQUESTCODE_GENERIC_SETTING)
        }
    }

    /**
     * Started without a request code, so returning from statistics triggers nothing in
     * onActivityResult.
     */
    private fun goToStat() {
        if (activity != null && isAdded) {
            val intent = Intent(activity, StatisticsActivity::class.java)
            startActivity(intent)
        }
    }

    private fun goToTimeSetting() {
        if (activity != null && isAdded) {
            val intent = Intent(activity, ShowTimeActivity::class.java)
            intent.putExtra("parameter_extras", macViewModel.mParameter63)
            startActivityForResult(intent, Constants.REQUESTCODE_GENERIC_SETTING)
        }
    }

    /**
     * The commit allows state loss, so it does not throw after the activity state has been saved,
     * but the dialog may then not be restored.
     */
    internal fun showTimeNotSetError() {
        if (activity != null && isAdded) {

            val dialog = DialogSingleButton.getInstance(
                    null,
                    "ALERT_TIME_NOT_SET",
                    "ALERT_BUTTON_OK",
                    DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                    })

            val transaction = requireActivity().supportFragmentManager.beginTransaction()
            transaction.add(dialog, DialogSingleButton::class.java.name)
            transaction.commitAllowingStateLoss()
        }
    }


    /**
     * The cases are checked in order and only the first match runs. Non-OK results for the grinder
     * request and the generic request do nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        DLog.d(TAG, "onActivityResult $requestCode $resultCode")
        when {
            requestCode == Constants.REQUESTCODE_GRINDERS_NAME_SETTING && resultCode == Activity.RESULT_OK -> {
                requireView().findViewById<CustomFontEditText>(R.id.machine_name_edit).setText(mListener!!.connectedEcam.name)
            }
            requestCode == Constants.REQUESTCODE_GENERIC_SETTING && resultCode == Activity.RESULT_OK -> {
                mListener!!.readParameter(63, 1, false)
            }
            // Any non-OK result, including cancellation, sets the view model's flag to show the
            // wrong PIN dialog. An OK result while a connection is in progress does nothing.
            requestCode == Constants.REQUESTCODE_VERIFY_PIN -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (!ZensaLioManager.getInstance().isConnecting()) {
                        macViewModel.goToPinSetting()
                    }
                } else {
                    macViewModel.mShowWrongPinDialog = true
                }
            }
        }
    }

    /**
     * Called from ChangeSettingListener with the switch index as tag. Byte 3 is changed in place
     * and the array is stored back in the view model. The request timeout is then started, and the
     * whole parameter is written as its long value converted to Int.
     */
    private fun switchChanged(tag: Int, checked: Boolean) {
        val value = macViewModel.mParameter63!!.value
        val index = Utils.fromItemIndexToBitIndex(tag)
        value[3] = Utils.getValueForRalviTec(checked, index, value[3])
        macViewModel.mParameter63?.value = value
        macViewModel.mTimeoutRequest?.start()

        macViewModel.serviceConnect.writeParameter(macViewModel.mParameter63!!.index, macViewModel.mParameter63!!.getLongValue().toInt())
        // Only turning the filter switch (index 4) on offers to open the maintenance manuals;
        // turning it off shows nothing.
        if (tag == 4 && checked) {
            showMaintenanceManualsDialog()
        }

    }



    /**
     * Added to the child fragment manager, so the dialog belongs to this fragment. OK opens the
     * Maintenance manuals through mListener.
     */
    private fun showMaintenanceManualsDialog() {
        val dialog = DialogTwoButtons.getInstance(null,
                "VIEW_F251_OPEN_MANUAL",
                "ALERT_BUTTON_OK", "ALERT_BUTTON_CANCEL",
                DialogInterface.OnClickListener { dialog, _ ->
                    mListener!!.goToHelpManuals("Maintenance")
                    dialog.dismiss()
                },
                DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }, false)

        childFragmentManager.beginTransaction().add(dialog, DialogSingleButton::class.java.name).commitAllowingStateLoss()
    }

    /**
     * Shows a command error toast only while an activity is attached. Over Wi-Fi it then starts a
     * fresh parameter read through the view model.
     */
    internal fun writeParametersFailed() {
        val context = activity
        if (context != null) {
            EcamUtils.showToastCommandError(context, 1)
        }
        val ctype = ZensaLioManager.getInstance().CONNECTION_TYPE
        if (ctype == ZensaLioManager.getInstance().CONNECTION_WIFI) {
            macViewModel.readParametersFromWifi()
        }
    }

    /**
     * Holds the fragment weakly and forwards a toggle to switchChanged only while the fragment is
     * still reachable. The button's tag must be an Int, or the cast throws.
     */
    private inner class ChangeSettingListener(fragment: RalviTecFragment) : CompoundButton.OnCheckedChangeListener {
        private val mReference: WeakReference<RalviTecFragment>

        init {
            mReference = WeakReference(fragment)
        }

        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            val tag = buttonView.tag as Int
            val fragment = mReference.get()
            if (fragment != null) {
                fragment.switchChanged(tag, isChecked)
            }
        }
    }

    /**
     * Dispatches a tile click on its Int tag. Autostart does not open its screen here; it asks
     * mListener to read parameter 1004. The PIN tile goes through the view model's verification
     * first.
     */
    private inner class MachineSettingListener(fragment: RalviTecFragment) : View.OnClickListener {
        private val mReference: WeakReference<RalviTecFragment>

        init {
            mReference = WeakReference(fragment)
        }

        override fun onClick(v: View) {

            val tag = v.tag as Int
            val fragment = mReference.get()
            if (fragment != null) {
                if (tag == COFFEE_TYPES_NAMES) {
                    fragment.goToCoffeeTypeNameSetting()
                } else if (tag == AUTO_START) {
                    fragment.mListener.readParameter(1004, 1, true)
                } else if (tag == STAT) {
                    fragment.goToStat()
                } else if (tag == AUTO_OFF) {
                    fragment.goToAutooffSetting()
                } else if (tag == MACHINE_TIME) {
                    fragment.goToTimeSetting()
                } else if (tag == MACHINE_PIN) {
                    fragment.macViewModel.verifyPin()
                } else if (tag == USER_CONF_AC || tag == USER_CONF_ENERGY) {
                    fragment.macViewModel.switchChanged(tag, (v as SwitchCompat).isChecked)
                }
            }
        }
    }


    /**
     * Hides the keyboard, keeps the old name for saveFailed, then updates the in-memory name. An
     * empty name leaves that name unchanged, but the database update still runs with the unchanged
     * machine.
     */
    private fun saveChanges(machineName: String) {
        Utils.hideSoftKey(requireActivity())
        mPreviousMachineName = mListener.connectedEcam?.name
        if (mListener.connectedEcam != null && machineName.length > 0) {
            mListener.connectedEcam!!.name = machineName
        }

        UpdateEcamName(requireActivity()).execute()
    }


    /**
     * The background task returns -1 when the activity is gone, when the update throws
     * SQLException, or when updateEcamMachine itself returns -1. onPostExecute treats only -1 as a
     * failure.
     */
    private inner class UpdateEcamName(activity: FragmentActivity) : AsyncTask<Void, Void, Long?>() {

        private val mReference: WeakReference<FragmentActivity>

        init {
            mReference = WeakReference(activity)
        }

        override fun doInBackground(vararg params: Void): Long? {
            var ret: Long = -1
            mReference.get() ?: return ret

            val db = DatabaseAdapter.getInstance(mReference.get())
            try {
                db.open()
                ret = db.updateEcamMachine(mListener.connectedEcam)
                db.close()
            } catch (ex: SQLException) {
                DLog.e(TAG, "Update failed")
            }

            DLog.e(TAG, "No connected machines!!")
            return ret
        }

        override fun onPostExecute(ret: Long?) {
            // A null result would count as success, but doInBackground always returns a non-null
            // Long.
            if (ret != null && ret.toInt() == -1) {
                saveFailed()
            } else {
                saveSuccess()
            }
        }
    }

    /**
     * Sets RESULT_CANCELED on the hosting activity, which matters only if that activity was
     * started for a result.
     */
    internal fun saveFailed() {
        Toast.makeText(requireContext(),  ContentsRepository.getString(requireContext(),"error_P002_message"), Toast.LENGTH_SHORT).show()

        // After a failed rename, the in-memory name is restored to the name held before it.
        mPreviousMachineName?.let { mListener.connectedEcam!!.name = it }
        mPreviousMachineName = null

        requireActivity().setResult(Activity.RESULT_CANCELED)
    }

    /**
     * Clears the saved old name so a later failure cannot restore a stale one, records a tracked
     * action, and sets RESULT_OK on the hosting activity.
     */
    internal fun saveSuccess() {
        mPreviousMachineName = null
        UserActionsTrackingManager.getInstance(activity)
                .trackAction(mListener.connectedEcam, UserAction(UserActionId.EvSaveWaterHardness.value, System.currentTimeMillis()))
        requireActivity().setResult(Activity.RESULT_OK)
    }

    private fun showUnavailableOfflineDialog() {
        val dialog = DialogSingleButton.getInstance(
                null,
                "VIEW_F20_ALERT_MESSAGE",
                "ALERT_BUTTON_OK",
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                })

        val transaction = fragmentManager!!.beginTransaction()
        transaction.add(dialog, DialogSingleButton::class.java.name)
        transaction.commitAllowingStateLoss()
    }

    /**
     * The view model runs for the fragment's started lifetime; onStop stops it, so each start is
     * matched by a stop.
     */
    override fun onStart() {
        super.onStart()
        macViewModel.start()
    }

    override fun onStop() {
        super.onStop()
        macViewModel.stop()
    }
}
