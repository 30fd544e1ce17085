/*
 * Runs the machine-search screen of the pairing flow: it shows animated machine images while a
 * scan runs, then switches to either a "no machine found" layout or a pager of PairingFragment
 * cards. Scan results reach the fragment through a ScanListener given to the activity-scoped
 * SearchViewModel in onCreateView, and permission and activity results restart the scan through
 * that view model. The event bus is registered in onStart or on a rescan and unregistered in
 * onDestroyView. When the navigation arguments carry a user key whose value equals the serial
 * prefix of a saved or found machine, autoConnectToSavedMachine connects to it. That connection
 * records a resume-pairing entry and then opens login or the pairing-started screen.
 */
package it.zensalio.striker.pairing.view

import analytics2.CountryCatalog
import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanResult
import android.companion.CompanionDeviceManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager.widget.ViewPager
import app.coffee.AppPreferences
import app.coffee.BeverageUtils
import app.coffee.LocaleHelper
import app.coffee.MessageDialog
import app.coffee.areBlePermissionsGranted
import app.coffee.blePermissions
import app.coffee.isWifiType
import app.coffee.logDebug
import app.dialog.SimpleErrorDialogFragment
import app.dialog.SingleButtonDialog
import app.dialog.SpannableTwoButtonDialog
import app.pairing.machine.PairingFragment
import machine.UserViewModel
import app.ui.binding.FragmentSearchingBinding
import app.ui.restart.BaseFragment
import it.zensalio.ZensaLio
import it.zensalio.R
import it.zensalio.AnalyticsHelper
import it.zensalio.AnalyticsHelper.ScreenName
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.model.UserData
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import it.zensalio.striker.loginreg.view.LoginAndRegistrationActivity
import it.zensalio.striker.modelsel.view.ModelSelectionActivity
import it.zensalio.striker.scan.ScanActivity
import logging.Logger
import model.ResumePairingMachine
import pairing2.MachineDatabaseViewModel
import pairing2.PairingViewModel
import pairing2.SearchViewModel
import analytics2.MachineManager
import app.alerts.AlertHelper.extractSerialPrefix
import sharing.MachineStatus
import java.util.Date
import java.util.Locale

class SearchingFragment : BaseFragment() {
    /**
     * Request code matched in onActivityResult; a scan starts there only if the BLE permissions
     * are granted by then.
     */
    private val bluetoothRequestCode = 299
    /**
     * Result code for the enable-Bluetooth request; a refusal sends the user back to the
     * instruction screen.
     */
    private val enableBluetoothRequestCode = 1

    /**
     * Set by connectToMachine; onConnectionFailed reconnects to this machine's address once the
     * terms are accepted.
     */
    private var selectedMachine: EcamMachine? = null
    /**
     * connectionStarted and searchDone are only ever set to true in this class, so at most one
     * auto-connect runs for the life of the fragment.
     */
    private var connectionStarted: Boolean = false
    private var searchDone = false
    private var selectedCountry: String? = null
    /**
     * Index of the user's locale country in countryCodes, or -1 when it is absent; filled by
     * initLocaleSettings.
     */
    private var countryIndex = -1
    /**
     * Codes of every CountryCatalog.CountryEntry, in declaration order, used to check the locale's
     * country.
     */
    private var countryCodes: MutableList<String> = CountryCatalog.CountryEntry.values().map { it.code }.toMutableList()

    /**
     * The three view models are shared with the activity, so scan state, filteredMachines and the
     * image views outlive this fragment's view.
     */
    private val machineViewModel: SearchViewModel by activityViewModels()
    /**
     * Comes from the navigation arguments and supplies the user key used for auto-connect and the
     * user id passed to each card.
     */
    private val userViewModel: UserViewModel by navArgs()
    private val pairingViewModel: PairingViewModel by activityViewModels()
    private val machineDatabaseViewModel: MachineDatabaseViewModel by activityViewModels()


    /**
     * Assigned in initLocaleSettings, which runs from onCreateView.
     */
    private lateinit var preferences: SharedPreferences
    private lateinit var binding: FragmentSearchingBinding

    /**
     * Turns a fixed list of machines into one PairingFragment page each; the list is a snapshot
     * taken when scan results are shown.
     */
    private inner class MachinePagerAdapter(fm: FragmentManager, machines: List<EcamMachine>) :
        FragmentStatePagerAdapter(fm) {
        private val machines = machines
        /**
         * Every PairingFragment built by getItem is appended here.
         */
        private val pageFragments:MutableList<PairingFragment> = mutableListOf()

        override fun getCount(): Int {
            return machines.size
        }

        /**
         * With two or more machines each page takes 70% of the pager width, so a neighbouring card
         * stays partly visible; a single machine fills the pager.
         */
        override fun getPageWidth(position: Int): Float {
            return if (this.machines.size > 1) 0.70f else 1f
        }

        override fun getItem(position: Int): Fragment {
            // A missing or non-numeric user id becomes 0, for example "abc" gives 0.
            val pairingFragment = PairingFragment(this.machines[position],userViewModel.getUserId()?.toIntOrNull() ?: 0)
            pageFragments.add(pairingFragment)
            return  pairingFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Logger.debug("DEBUG_LOG onCreateView")
        binding = FragmentSearchingBinding.inflate(inflater, container, false)
        // The listener must be set before a scan can report results, which is why it is set first
        // here.
        machineViewModel.setListener(listener)
        initLocaleSettings()

        binding.secondaryButton.setOnClickListener { onScanButtonClick(it)}

        binding.titleText.setOnClickListener { onRecipesClick(it) }

        binding.primaryButton.setOnClickListener { onModelSelectionClick(it) }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.debug("DEBUG_LOG onViewCreated")
        binding.titleText.text = pairingViewModel.createUnderlinedText(requireContext(), "connect_later")

        binding.footerText.setOnClickListener { ignoreClick(it) }
        binding.bottomContainer.setOnClickListener { ignoreLongClick(it) }
        // The image views live in the activity-scoped view model and survive view recreation. A
        // View can have only one parent, so each image still attached to an earlier flipper is
        // detached before addView, which would otherwise throw.
        for (i in 0 until machineViewModel.machineImages.size) {
            if (machineViewModel.machineImages[i]?.parent != null) {
                (machineViewModel.machineImages[i]?.parent as ViewGroup).removeView(
                    machineViewModel.machineImages[i]
                )
            }
            binding.viewFlipper.addView(machineViewModel.machineImages[i])
        }
        binding.viewFlipper.startFlipping()
        // At this point the pager has no adapter yet, so this call finds no match to act on; the
        // real attempt repeats in the scan-results callback.
        if (userViewModel.getUserKey() != null) {
            autoConnectToSavedMachine()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the connecting state and the event-bus registration made in onStart or
        // onScanButtonClick, so a later view starts clean.
        machineViewModel.resetConnecting()
        machineViewModel.unregisterEventBus()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 199 is the code the permissions are re-requested with below. An empty result, as when
        // the request is interrupted, is ignored.
        if (requestCode == 199) {
            if (grantResults.isEmpty()) {
                return
            }
            // allGranted stays true only if every entry is granted; for example [GRANTED, DENIED]
            // gives false, and the else branches run.
            var allGranted = true
            for (result in grantResults) {
                allGranted = allGranted && result == PackageManager.PERMISSION_GRANTED
            }
            if (allGranted) {
                machineViewModel.startScan()
            } else if (!shouldShowRequestPermissionRationale("android.permission.BLUETOOTH_SCAN")
                && !shouldShowRequestPermissionRationale("android.permission.BLUETOOTH_CONNECT")
                && !shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION")
            ) {
                // no rationale to show for any permission: stop asking
                showNoMachineFound()
            } else {
                // At least one permission still has a rationale, so the same request is made again
                // and its answer comes back to this method.
                requestPermissions(blePermissions.toTypedArray(), 199)
            }
        }
    }

    private fun initLocaleSettings() {
        machineViewModel.flagIfLoggedIn()
        // The stored user locale gives the country that is looked up, for example "IT" for it_IT.
        val current: Locale = LocaleHelper.parseLocale(
            UserData.getInstance(
                requireContext()
            ).locale
        )
        if ("prodWorld".contains("russia", ignoreCase = true)) {
            selectedCountry = "RU"
        } else if ("prodWorld".contains("cina", ignoreCase = true)) {
            selectedCountry = "CN"
        } else {
            // countryCodes holds the countries of the world region, so a country outside it
            // gives -1 and "GB" is chosen.
            countryIndex = countryCodes.indexOf(current.country)
            selectedCountry =
                if (countryIndex != -1) countryCodes[countryIndex] else "GB" // Se non trovato, usa "GB"
        }
        // Sends the full locale string (for example "it_IT") and the chosen country, with "GB" as
        // the fallback when none was set.
        machineViewModel.fetchAdditionalCommonData(current.toString(), selectedCountry ?: "GB")
        preferences = requireActivity().getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE)
        ZensaLio.getInstance().initialize(ZensaLio.getInstance())
    }

    private val listener = object : SearchViewModel.ScanListener {
        // A cancelled scan rechecks the Bluetooth permission through the view model, passing this
        // fragment.
        override fun onScanCancelled() {
            machineViewModel.checkBluetoothPermission(this@SearchingFragment)
        }

        override fun onMachineUnresponsive() {
            // requireActivity throws when the fragment is not attached; the catch keeps that from
            // escaping this callback.
            try {
                val buttonHandler =
                    DialogInterface.OnClickListener { dialog, which -> dialog!!.dismiss() }
                SimpleErrorDialogFragment.newInstance(
                    "ALERT_HEADER_ATTENTION",
                    "error_P001_message",
                    true
                ).show(requireActivity().supportFragmentManager, "error_dialog")
            } catch (ex: Exception) {

            }
        }

        // Shows the terms-of-use dialog. "Yes" retries the connection to selectedMachine and
        // records the terms as shown; "No" closes both dialogs and records them as not shown.
        override fun onConnectionFailed() {
            val termsAccepted =
                DialogInterface.OnClickListener { dialog: DialogInterface, _: Int ->
                    dialog.dismiss()
                    machineViewModel.connectToAddress(selectedMachine?.address)
                    AppPreferences.setTermsAndConditionShown(true)
                }
            val termsRejected = DialogInterface.OnClickListener { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                MessageDialog.dismissDialog()
                AppPreferences.setTermsAndConditionShown(false)
            }
            val title =
                stringResolver.resolve(requireContext(), "terms_of_use_title")
            val urlToClick =
                stringResolver.resolve(requireContext(), "terms_link")
            // The message is built as "<terms message> <terms link> ?".
            val message = stringResolver.resolve(
                requireContext(),
                "terms_of_use_message"
            ) +
                    " " + urlToClick + " ?"
            val fragment = SpannableTwoButtonDialog.createWithText(
                title,
                message,
                "ALERT_BUTTON_YES",
                "ALERT_BUTTON_NO",
                termsAccepted,
                termsRejected,
                false,
                true,
                machineViewModel.userInfo?.termsConditionsLink,
                urlToClick
            )
            Logger.log(machineViewModel.userInfo?.termsConditionsLink)
            fragment.show(requireActivity().supportFragmentManager, "")
        }

        override fun onDefaultsMissing() {
            val alertDialog = SingleButtonDialog.createWithText(
                "ALERT_HEADER_ATTENTION",
                "UNKNOWN_MACHINE_UPDATE_TRANSCODE_TABLE",
                "ALERT_BUTTON_OK"
            ) { dialog, _ -> dialog.dismiss() }
            // The dialog is added through a transaction tagged with the dialog class name.
            val ft = requireActivity().supportFragmentManager.beginTransaction()
            ft.add(alertDialog, SingleButtonDialog::class.java.name)
            ft.commit()
        }

        override fun onScanResults(
            machines: ArrayList<EcamMachine>?,
            machinesFound: ArrayList<EcamMachine>?
        ) {
            logDebug("scanAllMachine")
            // Null lists become empty lists, and null entries are dropped. The first callback
            // handles the no-machine case and the second builds the card pager. Both wrap their
            // work in runOnUiThread, so the view changes run on the main thread whatever thread
            // the view model calls them from.
            machineViewModel.filterAndDisplayResults(machines?.filterNotNull() ?: ArrayList(),
                machinesFound?.filterNotNull() ?: ArrayList(), {
                requireActivity().runOnUiThread {
                    AnalyticsHelper.logScreenEvent(
                        requireContext(),
                        ScreenName.PAIRING_NOMACHINEFOUND
                    )
                    binding.bottomContainer.visibility = View.GONE
                    binding.secondaryButton.visibility = View.VISIBLE
                    binding.topContainer.visibility = View.VISIBLE

                    binding.primaryButton.text = "find_machine_manually"

                }
            }, {
                requireActivity().runOnUiThread {
                    AnalyticsHelper.logScreenEvent(
                        requireContext(),
                        ScreenName.PAIRING_CHOOSE_MACHINE_SCREEN
                    )
                    binding.bottomContainer.visibility = View.GONE

                    binding.primaryButton.text = "find_machine_manually"
                    binding.secondaryButton.visibility = View.VISIBLE
                    binding.contentContainer.visibility = View.VISIBLE
                    // toList copies filteredMachines, so later changes to that list do not reach
                    // this adapter until the next scan result builds a new one.
                    binding.pager.adapter =
                        MachinePagerAdapter(
                            childFragmentManager,
                            machineViewModel.filteredMachines.toList()
                        )

                    binding.pager.pageMargin = BeverageUtils.dpToPx(8).toInt()
                    binding.pager.setPadding(
                        BeverageUtils.dpToPx(24).toInt(), 0, BeverageUtils.dpToPx(24).toInt(), 0
                    )

                    // Worked padding: two or more machines get 80dp left and 24dp right; a single
                    // machine gets 80dp on both sides plus the one-machine count text.
                    if (machineViewModel.filteredMachines.size > 1) {
                        binding.pager.setPadding(
                            BeverageUtils.dpToPx(80).toInt(), 0, BeverageUtils.dpToPx(24).toInt(), 0
                        )
                    } else {
                        binding.countText.text = "one_machine_found"
                        binding.pager.setPadding(
                            BeverageUtils.dpToPx(80).toInt(), 0, BeverageUtils.dpToPx(80).toInt(), 0
                        )
                    }

                    // Listeners from earlier scan results are cleared so only this one runs on
                    // page change.
                    binding.pager.clearOnPageChangeListeners()
                    binding.pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                        override fun onPageScrolled(
                            position: Int,
                            positionOffset: Float,
                            positionOffsetPixels: Int
                        ) {
                        }

                        // The padding flips for the last page. With 3 machines, position 2 gets
                        // 24dp left and 80dp right, and positions 0 and 1 get 80dp left and 24dp
                        // right. With one machine the padding is left unchanged.
                        override fun onPageSelected(position: Int) {
                            if (machineViewModel.filteredMachines.size > 1) {
                                if (position == machineViewModel.filteredMachines.size - 1) {
                                    binding.pager.setPadding(
                                        BeverageUtils.dpToPx(24).toInt(), 0, BeverageUtils.dpToPx(80).toInt(), 0
                                    )
                                } else {
                                    binding.pager.setPadding(
                                        BeverageUtils.dpToPx(80).toInt(), 0, BeverageUtils.dpToPx(24).toInt(), 0
                                    )
                                }
                            }
                        }

                        override fun onPageScrollStateChanged(state: Int) {}
                    })

                    MessageDialog.dismissDialog()
                    // A model identified (a user key) connects the machine of that model among the results
                    if (userViewModel.getUserKey() != null) {
                        autoConnectToSavedMachine()
                    }
                }
            })
        }
    }

    private fun onScanButtonClick(view: View) {
        // Clears the old results and restores the searching layout before scanning again.
        machineViewModel.filteredMachines.clear()
        binding.contentContainer.visibility = View.GONE
        binding.topContainer.visibility = View.GONE
        binding.bottomContainer.visibility = View.VISIBLE

        binding.secondaryButton.visibility = View.GONE
        binding.primaryButton.text = "i_have_non_connected"

        // The event bus is registered only when the mode switches to regular search, because
        // onStart already registers it while the mode is regular.
        if (machineViewModel.getSearchMode() !== SearchViewModel.SearchMode.REGULAR_SEARCH) {
            machineViewModel.setSearchMode(SearchViewModel.SearchMode.REGULAR_SEARCH)
            machineViewModel.registerEventBus()
        }
        machineViewModel.startScan()
    }


    private fun onRecipesClick(view: View) {
        // Disconnects and clears the selected machine before leaving for recipes, so the recipe
        // screens start with no machine.
        ZensaLio.getInstance().machineController?.disconnectFromCurrentMachine()
        MachineManager.getInstance().setSelectedMachine(null)

        val intent = Intent(requireActivity(), HomeRecipeActivity::class.java).apply {
            putExtra("navigation_destination", HomeRecipeActivity.HomeDestination.RECIPES_HOME.value)
        }

        // Startup dialog choice: a logged-in user with no machine profiles gets the enjoy dialog,
        // a logged-in user with profiles gets none, and a user who is not logged in gets the
        // welcome dialog.
        if (MachineManager.getInstance().IS_USER_LOGGED) {
            if (ZensaLio.getInstance().machineController?.getProfiles() == null) {
                intent.putExtra(
                    "dialog_to_display", HomeRecipeActivity.StartupDialogType.ENJOY_DIALOG.value
                )
            }
        } else {
            intent.putExtra(
                "dialog_to_display", HomeRecipeActivity.StartupDialogType.WELCOME_DIALOG.value
            )
        }
        requireActivity().startActivity(intent)
    }


    private fun onModelSelectionClick(view: View) {
        val intent = Intent(requireActivity(), ModelSelectionActivity::class.java)
        // Started from the activity, so result 11000 is delivered to the activity's
        // onActivityResult, not to this fragment's.
        requireActivity().startActivityForResult(intent, 11000)
    }


    /**
     * Shows the same layout as the no-machine scan callback, but runs directly, since its callers
     * (permission result and onStart) run on the main thread.
     */
    private fun showNoMachineFound() {
        AnalyticsHelper.logScreenEvent(requireContext(), ScreenName.PAIRING_NOMACHINEFOUND)
        binding.primaryButton.text = "find_machine_manually"
        binding.topContainer.visibility = View.VISIBLE
        binding.secondaryButton.visibility = View.VISIBLE
        binding.bottomContainer.visibility = View.GONE
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        when {
            // Companion-device result: EXTRA_DEVICE holds a BluetoothDevice or a BLE ScanResult;
            // each is logged, and then a regular scan starts.
            requestCode == 1223 -> {
                Logger.log("CONNECTION MANAGER FLOW: Received")
                if (resultCode == Activity.RESULT_OK) {

                    val deviceToPair: Parcelable? = data?.let {
                        // The typed getParcelableExtra exists only from API 33, so older versions
                        // use the untyped form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            it.getParcelableExtra(CompanionDeviceManager.EXTRA_DEVICE, Parcelable::class.java)

                        } else {
                            it.getParcelableExtra<Parcelable>(CompanionDeviceManager.EXTRA_DEVICE)
                        }
                    }
                    if (deviceToPair is BluetoothDevice) {
                        Logger.log("Device name ${deviceToPair.name} ${deviceToPair.address} ${deviceToPair.uuids}")
                    } else {
                        val scanResult: ScanResult = deviceToPair as ScanResult
                        val device = scanResult.device
                        Logger.log("Device name ${device?.name} ${device?.address} ${device?.uuids}")

                    }
                    machineViewModel.startScan()

                }
            }
            // Result of the enable-Bluetooth prompt: a toast reports the outcome, and a scan
            // starts only on RESULT_OK.
            requestCode == 99 -> {
                if (resultCode == Activity.RESULT_OK) {
                    Toast.makeText(
                        requireActivity(),
                        stringResolver.resolve(
                            requireContext(),
                            "toast_bt_enabled"
                        ),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    machineViewModel.startScan()

                } else {
                    Toast.makeText(
                        requireActivity(),
                        stringResolver.resolve(
                            requireContext(),
                            "toast_bt_not_enabled"
                        ),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }
            requestCode == bluetoothRequestCode -> {
                // The permissions are checked again rather than trusting resultCode, because the
                // user may have changed them in another screen.
                if (areBlePermissionsGranted(requireContext())) {
                    machineViewModel.startScan()
                }
            }
            requestCode == enableBluetoothRequestCode -> {
                if (resultCode == Activity.RESULT_OK) {
                    machineViewModel.startScan()
                } else {
                    findNavController()
                        .navigate(R.id.instructionFragment)
                }
            }
        }
    }


    /**
     * ignoreClick and ignoreLongClick are empty click handlers on the footer and the bottom
     * container; having a listener makes those views consume taps.
     */
    private fun ignoreClick(view: View) {
    }

    private fun ignoreLongClick(view: View) {
    }

    private fun connectToMachine(selectedMachine: EcamMachine) {
        this.selectedMachine = selectedMachine
        UserData.getInstance(this.context).let {
            // A first connection, or a machine with a different address from the last one, resets
            // the generated app id and sets the profile on the machine to 1.
            if (it.lastMachineConnected.isNullOrEmpty() || it.lastMachineConnected != selectedMachine.address
            ) {
                it.setLastAppIdGenerated("")
                it.setUserProfileOnMachine(1)
            }
        }
        // The entry is stamped with the current time in milliseconds and the machine's profile
        // count; it is stored before the machine is marked selected and last connected.
        val resumePairingMachine = ResumePairingMachine(
            1,
            selectedMachine.address,
            selectedMachine.originalName,
            selectedMachine.displayName,
            selectedMachine.name,
            selectedMachine.modelId,
            selectedMachine.owner,
            selectedMachine.machineType,
            selectedMachine.pin,
            selectedMachine.profiles.size(),
            selectedMachine.connectionType,
            Date().time, true
        )
        machineDatabaseViewModel.resumePairingMachine(resumePairingMachine)
        MachineManager.getInstance().setSelectedMachine(selectedMachine)
        UserData.getInstance(this.context).setLastMachineConnected(selectedMachine.address)
        // A user who is not logged in goes to login/registration with result code 12; for Wi-Fi
        // machines the serial number is first stored as the current selected machine user id.
        if (MachineManager.getInstance().IS_USER_LOGGED == false) {
            val loginRegIntent = Intent(requireActivity(), LoginAndRegistrationActivity::class.java)
            loginRegIntent.putExtra("pairingType", "machine_connection")
            if (isWifiType(selectedMachine.connectionType)) {
                Log.e(ScanActivity.TAG, "intialized currentSelectedMachineUserID with " + selectedMachine.serialNumber)
                MachineManager.getInstance().currentSelectedMachineUserID = selectedMachine.serialNumber
            }
            requireActivity().startActivityForResult(loginRegIntent, 12)
        } else {
            // When the machine has no original name, or its status equals the offline label, Wi-Fi
            // is marked provisioned and its Wi-Fi status set to "NC" before pairing starts.
            if (!(selectedMachine.originalName != null && selectedMachine.getStatus() != MachineStatus.MACHINE_OFFLINE.label)) {
                Exception().printStackTrace()
                pairingViewModel.setWifiProvisioned(true)
                selectedMachine.setWifiStatus("NC")
            }
            findNavController().navigate(R.id.pairingStartedFragment)
        }
    }

    /**
     * Tries two sources in order: saved database machines first, then the filtered scan results,
     * the second only if the first started nothing. A machine matches when the user key equals the
     * serial prefix of its original name. searchDone stops the loop after the first match.
     */
    private fun autoConnectToSavedMachine() {
        //per prima cosa controllare il db
        machineDatabaseViewModel.machineList.value?.forEach {
            if (!searchDone && userViewModel.getUserKey() == extractSerialPrefix(it.toEcamMachine().originalName)) {
                // The adapter is set only after scan results are shown; until then the machine
                // cannot be presented, so the match waits for the scan-results callback.
                if(binding.pager.adapter != null) {
                    MachineManager.getInstance().setSelectedMachine(it.toEcamMachine())
                    connectionStarted = true
                    searchDone = true
                    // A database match sets pairing-in-progress to false, while a scan-result
                    // match below sets it to true.
                    pairingViewModel.setPairingInProgress(false)
                    binding.bottomContainer.visibility = View.INVISIBLE
                    binding.pager.visibility = View.INVISIBLE
                    binding.secondaryButton.visibility = View.INVISIBLE
                    connectToMachine(it.toEcamMachine())
                }
            }
        }
        if(!connectionStarted) {
            machineViewModel.filteredMachines.forEach {
                if (!searchDone && userViewModel.getUserKey() == extractSerialPrefix((it?.originalName ?: ""))) {
                    if(binding.pager.adapter != null) {
                        connectionStarted = true
                        searchDone = true
                        pairingViewModel.setPairingInProgress(true)
                        binding.bottomContainer.visibility = View.INVISIBLE
                        binding.pager.visibility = View.INVISIBLE
                        binding.secondaryButton.visibility = View.INVISIBLE
                        // A null entry in filteredMachines never reaches here unless the user key
                        // equals the prefix of an empty name, and even then the let skips the
                        // connection.
                        it?.let { machine -> connectToMachine(machine) }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, so returning from login or model selection counts as another
        // view of the searching screen.
        AnalyticsHelper.logScreenEvent(requireContext(), ScreenName.PAIRING_SEARCHING_SCREEN)
        val activity = requireActivity() as? PairingActivity
        // The toolbar back button goes to the instruction screen instead of popping the back
        // stack; any toolbar action from another screen is cleared.
        activity?.setupToolbar(true, title = "app_name", onBackClick = {
            findNavController().navigate(R.id.instructionFragment)
        })
        activity?.setToolbarAction(null)
    }

    override fun onStart() {
        super.onStart()
        // Regular search registers the event bus, and a cancelled model selection shows the
        // no-machine layout; any other mode does nothing here.
        when (machineViewModel.getSearchMode()) {
            SearchViewModel.SearchMode.REGULAR_SEARCH -> {
                Log.e("start", "start")
                machineViewModel.registerEventBus()
            }
            SearchViewModel.SearchMode.MACHINE_SELECTION_CANCELLED -> {
                showNoMachineFound()
            }
            else -> {
            }
        }
    }

    companion object
}
