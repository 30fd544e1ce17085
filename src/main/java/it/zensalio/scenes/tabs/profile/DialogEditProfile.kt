/*
 * Shows a non-cancelable dialog for renaming a machine profile and picking its icon from a
 * swipeable pager, then sends both to the machine through the connect service. getInstance hands
 * in the profile and the service before onCreateDialog reads them. onCreateDialog builds the views
 * from the machine's defaults, registers for broadcasts and EventBus events, and fills the fields
 * from the profile. On Wi-Fi, saving applies the change locally at once. Otherwise the
 * write-result broadcast or a matching timeout event leads to saveSuccess or saveFailed, and
 * onDestroy removes both registrations.
 */
package it.zensalio.scenes.tabs.profile

import android.app.AlertDialog
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.res.TypedArray
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import it.zensalio.Constants
import it.zensalio.ZensaLioManager
import it.zensalio.R
import it.zensalio.adapters.ImagesPagerAdapter
import it.zensalio.database.UpdateProfilesTask
import it.zensalio.ecam.model.Profile
import it.zensalio.events.MachineTimeoutEvent
import it.zensalio.model.DefaultsTable
import it.zensalio.model.MachineDefaults
import it.zensalio.model.UserAction
import it.zensalio.service.IZensaLioConnectService
import it.zensalio.tracking.UserActionId
import it.zensalio.tracking.UserActionsTrackingManager
import it.zensalio.utils.ContentsRepository
import it.zensalio.utils.DLog
import it.zensalio.utils.Utils
import it.zensalio.widget.CustomFontButton
import it.zensalio.widget.CustomFontEditText
import it.zensalio.widget.CustomFontTextView
import it.zensalio.widget.PagerContainerCustom
import it.zensalio.widget.ZoomOutPageTransformer
import it.zensalio.widget.dialogs.DialogSingleButton

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DialogEditProfile : DialogFragment() {


    /**
     * The inflated dialog layout. It is assigned in onCreateDialog, so updateNameLength and the
     * save paths must not run before the dialog is created.
     */
    private lateinit var mRootView: View
    private lateinit var profile: Profile
    private lateinit var serviceConnect: IZensaLioConnectService
    private var mCallback: ProfileInterface? = null
    private var mProfileReceiver: ProfileSettingReceiver? = null

    /**
     * Shown as the denominator of the length counter and used as the input length limit. It is
     * replaced in onCreateDialog by the protocol-specific constant.
     */
    private var maxNameLength = 10

    private var dismissListener: DialogInterface.OnDismissListener? = null

    override fun onDestroy() {
        unregisterReceiver()
        super.onDestroy()
    }

    fun setCallback(mCallback: ProfileInterface) {
        this.mCallback = mCallback
    }

    /**
     * Listens for the machine's answer to a profile-name write. The weak reference lets it skip
     * work once the dialog instance has been cleared.
     */
    private inner class ProfileSettingReceiver(reference: DialogEditProfile) : BroadcastReceiver() {

        private val mReference: WeakReference<DialogEditProfile>

        init {
            mReference = WeakReference(reference)
        }

        /**
         * A true operation_result_extra leads to saveSuccess and false leads to saveFailed. An
         * intent without extras is ignored, which leaves the dialog open.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            DLog.d(TAG, "onReceive ${action!!}")
            val editProfileDialog = mReference.get()
            if (editProfileDialog != null) {
                when (action) {
                    "action_profile_name_write_result" -> {
                        val extras = intent.extras
                        if (extras != null) {
                            if (extras.getBoolean("operation_result_extra")) {
                                saveSuccess()
                            } else {
                                saveFailed()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Called once from onCreateDialog. EventBus throws if the same subscriber is registered twice;
     * the catch only logs it so the local broadcast registration below still happens.
     */
    private fun registerReceiver() {
        try {
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
            Log.e("DialogEditProfile", e.localizedMessage)
        }
        if (mProfileReceiver == null)
            mProfileReceiver = ProfileSettingReceiver(this)

        val intentFilter = IntentFilter()
        intentFilter.addAction("action_profile_name_write_result")
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(mProfileReceiver!!, intentFilter)
    }

    /**
     * Requires registerReceiver to have run first, because mProfileReceiver is dereferenced with
     * !! here. Clearing the field lets a later registerReceiver create a fresh receiver.
     */
    fun unregisterReceiver() {

        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
            Log.e("DialogEditProfile", e.localizedMessage)
        }

        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(mProfileReceiver!!)
        mProfileReceiver = null
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = requireActivity().layoutInflater

        mRootView = inflater.inflate(R.layout.dialog_edit_profile, null)
        val builder = AlertDialog.Builder(activity)
        builder.setView(mRootView)
        builder.setTitle(null)
        // Back presses and outside touches do not close the dialog, so it ends only through the
        // close button or a completed save.
        isCancelable = false

        val defaultsTable = DefaultsTable.getInstance(requireContext())
        val zensalioManager = ZensaLioManager.getInstance()
        val ecamMachine = zensalioManager.getCurrentSelectedEcam()
        // These per-machine defaults decide the icon set, whether the icon and the name can be
        // changed, and which character rule saveChanges applies.
        val machineDefaults = defaultsTable.getDefaultValuesForMachine(ecamMachine.originalName)

        val title = mRootView.findViewById<View>(R.id.dialog_title) as CustomFontTextView
        title.text = "VIEW_F22_HEADER"

        val btn = mRootView.findViewById<View>(R.id.dialog_btn) as CustomFontButton
        btn.setOnClickListener { saveChanges(mRootView, machineDefaults) }

        val closeButton = mRootView.findViewById<ImageButton>(R.id.close_btn)
        closeButton.setOnClickListener { dismiss() }

        val iconsTypedArray: TypedArray
        // The SET_2 match ignores case, so "set_2" also selects the second icon array; any other
        // value falls back to the default icons.
        iconsTypedArray = if (machineDefaults.profileIconSet.equals("SET_2", ignoreCase = true)) {
            resources.obtainTypedArray(R.array.profile_icons_set_2)
        } else {
            resources.obtainTypedArray(R.array.profile_icons)
        }

        // When the icon is not customizable, the pager gets a one-element array holding only the
        // set's first icon. The loop below then rewrites index 0 with the same id; otherwise it
        // copies every id in the set.
        val iconIds: IntArray = if (!machineDefaults.isProfileIconCustomizable) {
            intArrayOf(iconsTypedArray.getResourceId(0, -1))
        } else {
            IntArray(iconsTypedArray.length())
        }
        for (i in iconIds.indices) {
            iconIds[i] = iconsTypedArray.getResourceId(i, -1)
        }
        // Read all resource ids before recycling, because the TypedArray cannot be used after
        // recycle.
        iconsTypedArray.recycle()

        val pagerAdapter = ImagesPagerAdapter(requireContext(), iconIds)

        // Keeping as many offscreen pages as there are icons keeps every page alive. Turning off
        // clipChildren lets neighbouring icons draw outside the pager's bounds beside the current
        // one.
        mRootView.findViewById<PagerContainerCustom>(R.id.pager_container).viewPager.offscreenPageLimit = iconIds.size
        mRootView.findViewById<PagerContainerCustom>(R.id.pager_container).viewPager.clipChildren = false
        mRootView.findViewById<PagerContainerCustom>(R.id.pager_container).viewPager.pageMargin = resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin)

        mRootView.findViewById<PagerContainerCustom>(R.id.pager_container).viewPager.adapter = pagerAdapter
        mRootView.findViewById<PagerContainerCustom>(R.id.pager_container).viewPager.setPageTransformer(true, ZoomOutPageTransformer())

        registerReceiver()

        // A disabled field still shows the profile's name, and that text is still what gets saved.
        if (!machineDefaults.isProfileNameCustomizable) {
            mRootView.findViewById<CustomFontEditText>(R.id.profile_name_edit).isEnabled = false
        }

        // Both branches install a LengthFilter, so typing stops at the limit that matches the
        // connected protocol. The same value feeds the counter text.
        if (ZensaLioManager.getInstance().isProtocolV2) {
            maxNameLength = Constants.MAX_PROFILE_NAME_LENGTH_V2

            mRootView.findViewById<CustomFontEditText>(R.id.profile_name_edit).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxNameLength))
        } else {
            maxNameLength = Constants.MAX_PROFILE_NAME_LENGTH

            mRootView.findViewById<CustomFontEditText>(R.id.profile_name_edit).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxNameLength))
        }

        // updateViews moves the pager and sets the text after the adapter and filters are in
        // place. The TextWatcher is added afterwards, so this initial setText does not trigger it,
        // and updateViews updates the counter itself.
        updateViews(mRootView)

        mRootView.findViewById<CustomFontEditText>(R.id.profile_name_edit).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateNameLength()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })
        return builder.create()
    }

    /**
     * After the normal dismissal, this forwards the event to dismissListener if one has been set.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(dialog)
    }

    fun setProfile(profile: Profile) {
        this.profile = profile
    }

    /**
     * In ASCII mode the name needs at least one character, all of them English letters, digits or
     * spaces. "Anna 2" passes, but "Zoë" fails. The other mode also accepts accented Latin, Greek
     * and Cyrillic letters, so "Zoë" and "Ελένη" pass. Either failure shows an error dialog and
     * leaves this dialog open.
     */
    private fun saveChanges(view: View, machineDefaults: MachineDefaults) {
        val text = view.findViewById<CustomFontEditText>(R.id.profile_name_edit).text.toString()

        if (machineDefaults.isASCII) {
            if (!text.matches("^[a-zA-Z0-9 ]+$".toRegex())) {
                showInvalidCharsError()
            } else {
                doCompleteSaveProfileName(text)
            }
        } else {
            // Latin, Greek and Cyrillic letters and digits, up to 10 characters
            if (
                !text.matches("^[\\p{InBasic_Latin}\\p{InLatin_ExtendedA}\\p{InLatin_ExtendedB}\\p{InLatin1_Supplement}\\p{Greek}\\p{Cyrillic}\\p{InLatin_Extended_Additional}\\p{InGreek_Extended}0-9]{0,10}$".toRegex())
            ) {
                showInvalidCharsError()
            } else {
                doCompleteSaveProfileName(text)
            }
        }
    }

    /**
     * Sends the name and the pager position plus one, so the first icon is sent as 1. On Wi-Fi the
     * local profile, stored list and database are updated right away and the dialog closes. On
     * other connection types nothing changes locally until the broadcast receiver or the timeout
     * handler reports back.
     */
    private fun doCompleteSaveProfileName(text: String)
    {
        if (serviceConnect != null) {


            Utils.hideSoftKey(requireActivity())
            val id = profile.id

            serviceConnect.saveProfileName(id, text,
                    mRootView.findViewById<PagerContainerCustom>(R.id.pager_container).viewPager.currentItem + 1)
        }
        if (ZensaLioManager.getInstance().CONNECTION_TYPE == ZensaLioManager.getInstance().CONNECTION_WIFI) {

            val trackingManager = UserActionsTrackingManager.getInstance(requireActivity())
            trackingManager.trackAction(serviceConnect.ecamMachine(), UserAction(UserActionId.EvChangeProfileNameIcon.value, System.currentTimeMillis()))

            Toast.makeText(requireActivity(),
                    ContentsRepository.getString(requireActivity(), "VIEW_F2_ALERT_MESSAGE"),
                    Toast.LENGTH_SHORT).show()
            profile.name = mRootView.findViewById<CustomFontEditText>(R.id.profile_name_edit).text.toString()
            profile.imageIdx = mRootView.findViewById<PagerContainerCustom>(R.id.pager_container).viewPager.currentItem + 1

            // The service's profile map is updated in place under the profile id, so other screens
            // that read it see the new name without reloading. A null map is skipped.
            var list = serviceConnect.getProfiles()
            if (list != null) {
                list.put(profile.id, profile)
            }
            UpdateProfilesTask(requireActivity()).execute(serviceConnect.getBleManager())



            // mCallback must have been set through setCallback before saving, or the !! throws
            // here.
            mCallback!!.refreshProfiles()
            dismiss()
        }
    }

    /**
     * Runs when the machine confirms the name write. It applies the same local update as the Wi-Fi
     * path and also resets the machine's names checksum, so the changed names are not taken as
     * still matching the old checksum.
     */
    private fun saveSuccess() {
        val trackingManager = UserActionsTrackingManager.getInstance(requireActivity())
        trackingManager.trackAction(serviceConnect.ecamMachine(), UserAction(UserActionId.EvChangeProfileNameIcon.value, System.currentTimeMillis()))
        Toast.makeText(requireActivity(),
                ContentsRepository.getString(requireActivity(), "VIEW_F2_ALERT_MESSAGE"),
                Toast.LENGTH_SHORT).show()
        profile.name = mRootView.findViewById<CustomFontEditText>(R.id.profile_name_edit).text.toString()
        profile.imageIdx = mRootView.findViewById<PagerContainerCustom>(R.id.pager_container).viewPager.currentItem + 1

        var list = serviceConnect.getProfiles()
        if (list != null) {
            list.put(profile.id, profile)
        }

        serviceConnect.ecamMachine()?.resetNamesChecksum()

        UpdateProfilesTask(requireActivity()).execute(serviceConnect.getBleManager())

        mCallback!!.refreshProfiles()
        dismiss()
    }

    private fun updateViews(view: View) {
        // Stored icon indexes start at 1 while pager positions start at 0. An imageIdx of 3 opens
        // the pager on position 2, the third icon.
        view.findViewById<PagerContainerCustom>(R.id.pager_container).viewPager.currentItem = profile.imageIdx - 1
        var name = profile.name
        // A profile without a stored name shows the default name for its id, and saving would then
        // store that default text.
        if (name == null) {
            name = Utils.getDefaultProfileName(resources, profile.id)
        }
        view.findViewById<CustomFontEditText>(R.id.profile_name_edit).setText(name)
        updateNameLength()
    }

    /**
     * Shows the count as "length/max", for example "4/10". The save button is enabled only while
     * the field holds at least one character, so an empty name cannot be submitted.
     */
    fun updateNameLength() {
        val length = (mRootView.findViewById<View>(R.id.profile_name_edit) as CustomFontEditText).length()
        (mRootView.findViewById<View>(R.id.nameLength) as TextView).text = length.toString() + "/" + maxNameLength
        val button = mRootView.findViewById<CustomFontButton>(R.id.dialog_btn)
        button.isEnabled = length > 0
    }

    private fun saveFailed() {
        Toast.makeText(
            requireActivity(),
            ContentsRepository.getString(requireActivity(), "ALERT_GENERIC_ERROR"),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * The error dialog's only button just dismisses it, which returns the user to the still-open
     * edit dialog. commitAllowingStateLoss lets the transaction go through even after the
     * activity's state has been saved.
     */
    private fun showInvalidCharsError() {
        val errorDialog = DialogSingleButton.getInstance(
                "ALERT_HEADER_ATTENTION",
                "ALERT_BODY_INVALID_INPUT_NAME",
                "ALERT_BUTTON_OK",
                DialogInterface.OnClickListener { dialogInterface, _ -> dialogInterface.dismiss() }
        )
        val ft = requireFragmentManager().beginTransaction()
        ft.add(errorDialog, DialogSingleButton::class.java.name)
        ft.commitAllowingStateLoss()
    }

    /**
     * POSTING delivers the event on whatever thread posted it. Events carrying any other request
     * id, or no bundle, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onTimeoutReceived(event: MachineTimeoutEvent) {
        val bundle = event.bundle

        // -91: request id of the profile name write
        if (bundle != null && bundle.getInt("request_id_extra") == -91) {
            saveFailed()
        }
    }

    companion object {

        private val TAG = ProfileActivity::class.java.name


        /**
         * This is the intended way to create the dialog. profile and serviceConnect are lateinit
         * and are read in onCreateDialog, so both must be set before the dialog is shown.
         */
        fun getInstance(btnLabel: String, profile: Profile, serviceConnect: IZensaLioConnectService): DialogEditProfile {
            val frag = DialogEditProfile()
            frag.setProfile(profile)
            frag.serviceConnect = serviceConnect
            return frag
        }
    }



}
