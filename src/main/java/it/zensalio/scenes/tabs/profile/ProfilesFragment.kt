/*
 * Lists the coffee machine's profiles and lets the user pick or edit one. The data comes from the
 * shared connect service: the connected machine if there is one, otherwise the offline machine. On
 * view creation it builds a ProfileAdapter and registers itself as the adapter's callback. A pick
 * in the list comes back zero-based through changeProfile and is sent on one-based to
 * profileSelected, which stores it and starts a ProfileSettingHandler. profileAnswerReceived later
 * clears the progress shown over BLE, and refreshProfiles rebuilds the list after changes.
 */
package it.zensalio.scenes.tabs.profile

import android.content.res.TypedArray
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import it.zensalio.ZensaLio
import it.zensalio.ZensaLioManager
import it.zensalio.R
import it.zensalio.activities.base.BaseServiceActivity
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.ecam.model.Profile
import it.zensalio.handlers.ProfileSettingHandler
import it.zensalio.itf.ProfileSelectionCallback
import it.zensalio.itf.ProfilesCallbacks
import it.zensalio.model.DefaultsTable
import it.zensalio.model.MachineDefaults
import it.zensalio.utils.Utils
import it.zensalio.widget.CustomFontButton
import it.zensalio.widget.CustomFontTextView
import it.zensalio.widget.dialogs.DialogSingleButton

class ProfilesFragment : Fragment(), ProfileInterface, ProfilesCallbacks, ProfileSelectionCallback {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            inflateItems(this)
    }
    /**
     * Looks views up with requireView, so it only works once onViewCreated has run. The argument
     * becomes the adapter's callback.
     */
    private fun inflateItems(profilesFragment: ProfilesFragment) {
        initIcons()

        val connectService = ZensaLio.getInstance().connectService
        var defaults: MachineDefaults? = null

        // Machine defaults are keyed by original name. The cast throws if the lookup finds no
        // defaults for that name.
        if (connectService?.ecamMachine() != null) {
            defaults = DefaultsTable.getInstance(activity).getDefaultValuesForMachine(ZensaLio.getInstance().connectService?.ecamMachine()?.originalName) as MachineDefaults
        } else {
            defaults = DefaultsTable.getInstance(activity).getDefaultValuesForMachine(ZensaLio.getInstance().connectService?.fakeOfflineEcam()?.originalName) as MachineDefaults
        }

        // The service keeps the selected index one-based while the adapter expects a row position,
        // so a stored 2 marks row 1. Without a selected index the list is left without an adapter.
        val selectedProfileIndex = ZensaLio.getInstance().connectService?.getSelectedProfileIndex()
        if (selectedProfileIndex != null) {
            // Profiles can be customised in the list only when the defaults allow both the icon
            // and the name to change.
            val profileAdapter = ProfileAdapter(requireActivity(), Utils.asList(ZensaLio.getInstance().connectService?.getProfiles()),
                    ZensaLio.getInstance().connectService?.getSelectedProfileIndex()!!.minus(1), initIcons(), defaults.isProfileIconCustomizable && defaults.isProfileNameCustomizable)
            profileAdapter.setCallback(profilesFragment)

            requireView().findViewById<ListView>(R.id.listAnswer).adapter = profileAdapter
        }

        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

        // A null service or profile set counts as zero. The no-profile text and the retry button
        // are hidden only when more than one profile exists.
        if (ZensaLio.getInstance().connectService?.getProfiles()?.size() ?: 0 > 1) {
            var infoTextNoProfile = requireView().findViewById<CustomFontTextView>(R.id.info_text_no_profile)
            infoTextNoProfile.visibility= View.GONE
            var retryButton = requireView().findViewById<CustomFontButton>(R.id.btn_retry)
            retryButton.visibility = View.GONE
        }
        // The retry stays shown with zero or one profile, so its tap is taken whatever the count.
        requireView().findViewById<CustomFontButton>(R.id.btn_retry).setOnClickListener {
            ZensaLio.getInstance().connectService?.startScan()
        }


    }
    /**
     * Uses the second icon array only when the connected machine's defaults name SET_2 in any
     * letter case. Otherwise, including when offline, it uses the default array. Each entry
     * becomes a drawable id, -1 where none is set, and the TypedArray is recycled once it has been
     * read.
     */
    private fun initIcons(): IntArray {

        var profileIconSet: String
        if (ZensaLio.getInstance().connectService?.ecamMachine() != null) {
            profileIconSet = DefaultsTable.getInstance(requireContext()).getDefaultValuesForMachine(ZensaLio.getInstance().connectService?.ecamMachine()?.originalName)!!.profileIconSet
        } else {
            profileIconSet = "SET_1"
        }

        var icons: TypedArray? = null
        if (profileIconSet.equals("SET_2", ignoreCase = true)) icons = requireContext().resources.obtainTypedArray(R.array.profile_icons_set_2) else icons = requireContext().resources.obtainTypedArray(R.array.profile_icons)
        val iconsMap = IntArray(icons.length())
        for (i in iconsMap.indices) iconsMap[i] = icons.getResourceId(i, -1)
        icons.recycle()
        return iconsMap
    }

    /**
     * Turns the adapter's zero-based row back into the one-based profile number, so row 0 selects
     * profile 1.
     */
    override fun changeProfile(index: Int) {
        profileSelected(index + 1)
    }

    /**
     * Needs a live connect service. commitAllowingStateLoss lets the dialog open even after state
     * is saved, but then it may not be restored.
     */
    override fun editProfile(profile: Profile) {
        val fragment = DialogEditProfile.getInstance("ALERT_HEADER_ATTENTION", profile, ZensaLio.getInstance().connectService!!)

        val ft = fragmentManager!!.beginTransaction()
        fragment.setCallback(this)
        ft.add(fragment, DialogSingleButton::class.java.name)
        ft.commitAllowingStateLoss()
    }

    override fun getProfiles(): SparseArray<Profile>? {
        if (ZensaLio.getInstance().connectService == null) {
            return null
        }
        return ZensaLio.getInstance().connectService?.getProfiles()
    }


    override fun getConnectedEcam(): EcamMachine? {
        return if (ZensaLio.getInstance().connectService != null) ZensaLio.getInstance().connectService?.ecamMachine() else null
    }


    override fun getOfflineEcam(): EcamMachine? {
        return if (ZensaLio.getInstance().connectService != null) ZensaLio.getInstance().connectService?.fakeOfflineEcam() else null
    }

    /**
     * Maps a missing service or index to -1, so getSelectedProfileIndex never actually returns
     * null.
     */
    fun getSelectedProfileIndex_2():Int {

        if (ZensaLio.getInstance().connectService?.getSelectedProfileIndex() != null)
            return ZensaLio.getInstance().connectService?.getSelectedProfileIndex()!!
        else
            return -1
    }
    override fun getSelectedProfileIndex(): Int? {
        return getSelectedProfileIndex_2()
    }


    /**
     * Takes a one-based index. It does nothing without a service and a connected machine, so a
     * pick made while offline is not applied. Over BLE a progress overlay is shown until
     * profileAnswerReceived. Over Wi-Fi the quantities are reloaded before the handler starts.
     */
    override fun profileSelected(index: Int) {
        if (ZensaLio.getInstance().connectService != null) {
            if (ZensaLio.getInstance().connectService!!.ecamMachine() != null) {
                if (ZensaLioManager.getInstance().CONNECTION_TYPE == ZensaLioManager.getInstance().CONNECTION_BLE) {
                    showProgress()
                }
                ZensaLio.getInstance().connectService?.ecamMachine()!!.selectedProfileIndex = index
                if (ZensaLioManager.getInstance().CONNECTION_TYPE == ZensaLioManager.getInstance().CONNECTION_WIFI){
                    ZensaLio.getInstance().connectServiceWifi.reloadQty(false)
                }
                ProfileSettingHandler(requireActivity(), ZensaLio.getInstance().connectService, this).start(index)

            }
        }

    }

    /**
     * Clears the progress whatever the index or result.
     */
    override fun profileAnswerReceived(index: Int, result: Boolean) {
        hideProgress()

    }

    override fun refreshProfiles() {
        inflateItems(this@ProfilesFragment)
    }

    /**
     * Has an effect only when the host activity is a BaseServiceActivity; any other host shows
     * nothing.
     */
    private fun showProgress() {
        (activity as? BaseServiceActivity)?.setProgressMessage(getString(R.string.please_wait), R.drawable.profiles_selected)
    }

    private fun hideProgress() {
        (activity as? BaseServiceActivity)?.hideProgress()
    }
}
