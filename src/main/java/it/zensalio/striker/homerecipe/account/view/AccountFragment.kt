/*
 * Shows the account tab. It has a header with the selected machine's name, rows for details,
 * settings, support and favourites, a login/logout button, and a horizontal list of machine
 * profiles the user can switch between. onViewCreated builds all of this once: login state and the
 * selected machine's connection type decide whether the profile list appears and which tap handler
 * it gets, while onResume only re-reads the profiles and resets the login button. Profile switches
 * go through AccountViewModel2, and the chosen id comes back on profileSelectedIdLive, which
 * rebuilds the list through setListProfiles and refreshes the favourites title. The shared
 * loadingDialog is created by showWelcomeDialog and must exist before any observer or tap handler
 * touches it.
 */
package it.zensalio.striker.homerecipe.account.view

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.account.AccountDirections
import app.account.AddUserProfile
import app.account.ProfileHolder
import app.account.UserProfile
import app.adapters.ProfileAdapter2
import app.alerts.AlertHelper
import app.ui.restart.BaseFragment
import app.coffee.isWifiType
import app.coffee.setStrikeThrough
import app.dialogs.CheckboxDialog
import app.dialogs.TimedMessageDialog
import it.zensalio.AnalyticsHelper
import it.zensalio.ZensaLio
import it.zensalio.R
import it.zensalio.ecam.model.Profile
import it.zensalio.model.UserData
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import it.zensalio.striker.loginreg.view.LoginAndRegistrationActivity
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import machine.viewmodel.MachineViewModel
import analytics2.MachineManager
import app.ui.binding.AccountHomeBinding
import account.AccountViewModel2

class AccountFragment : BaseFragment() {
    /**
     * Replaced on every showWelcomeDialog call, so observers and tap handlers use whichever
     * instance was built last. showWelcomeDialog must run before any of them, which the top of
     * onViewCreated ensures.
     */
    private lateinit var loadingDialog: TimedMessageDialog
    /**
     * Set only by showProximityBlock. It stays null until the first proximity error, and each
     * later error replaces it with a new dialog.
     */
    private var proximityDialog: CheckboxDialog? = null

    private val accountViewModel: AccountViewModel2 by activityViewModels()
    private val machineViewModel: MachineViewModel by activityViewModels()
    private var profileAdapter: ProfileAdapter2? = null
    /**
     * Snapshot of accountViewModel.profiles, read again in onResume, in onViewCreated and on each
     * profile-selected event. setListProfiles and the free-slot search index into it by position,
     * so it must be assigned before either runs.
     */
    private lateinit var machineProfiles : List<Profile>

    private val binding by ViewBindingFragmentPropertyDelegate(this, AccountHomeBinding::inflate)

    /**
     * Set once in onViewCreated from a case-insensitive prefix match on the connected machine's
     * model id. It picks selectMachineProfile over saveSelectedProfile and adds the trailing
     * add-profile item to the list.
     */
    private var isStriker = false
    /**
     * Holds a 1-based profile number after currentProfileIndex(), but setListProfiles turns it
     * into a 0-based list position, so its meaning depends on which ran last.
     */
    private var selectedIndex: Int? = 1
    /**
     * Given to the adapter constructor, then replaced by a new list on every setListProfiles call
     * and handed over through submitProfiles.
     */
    private var profileItems: MutableList<ProfileHolder> = mutableListOf()

    //region Apertura
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Paired with clearScreenName in onDestroy.
        AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.ACCOUNT_SCREEN)
        return binding.root
    }


    override fun onDestroy() {
        super.onDestroy()
        AnalyticsHelper.clearScreenName()
    }

    override fun onResume() {
        super.onResume()
        // Runs each time the fragment returns to the foreground, for example after the login
        // activity started by showLoginButton closes. Only the snapshot and the button are
        // refreshed here; the profile list and containers built in onViewCreated stay as they
        // were.
        machineProfiles = accountViewModel.profiles
        if (MachineManager.getInstance().IS_USER_LOGGED) {
            showLogoutButton()
        } else {
            showLoginButton()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val isBT = MachineManager.getInstance().connectionType == MachineManager.getInstance().bleConnection
        // in bt o senza connessione la dialog di benvenuto si chiude da sola
        if (!isBT && MachineManager.getInstance().connectionType != "") {
            showWelcomeDialog("", false)
        } else {
            showWelcomeDialog("", true)
        }

        binding.deleteLink.setOnClickListener {
            findNavController().navigate(AccountDirections.actionToAccountDeletion())
        }

        applyStrikeThrough()

        val machineController = ZensaLio.getInstance().getMachineController()
        // If the controller, machine or model id is missing, the safe-call chain yields null, the
        // comparison with true fails, and isStriker stays false.
        isStriker = machineController?.getConnectedMachine()?.modelId?.startsWith("striker", ignoreCase = true) == true

        // Handles the id the view model posts after a profile switch. It closes the loading
        // dialog, refreshes the snapshot and rebuilds the list around that profile number.
        accountViewModel.profileSelectedIdLive.observe(viewLifecycleOwner) { profileId: Int? ->
            if (profileId != null) {
                if(loadingDialog.isShowing) {
                    loadingDialog.dismiss()
                }
                Log.d("PROFILI changeAccountBusResponse", profileId.toString())

                // Resets the live value right after use. The observer ignores null, so the same id
                // is not handled twice when the view is recreated and the LiveData redelivers its
                // latest value.
                accountViewModel.setProfileSelectedId(null)

                machineProfiles = accountViewModel.profiles

                setListProfiles(profileId);

                updateFavoriteTitle()
            }
        }

        // The changed row is not known here, so every row is redrawn.
        accountViewModel.profileUpdatedLive.observe(viewLifecycleOwner) {
            accountViewModel.showMachineDialog()
            profileAdapter?.notifyDataSetChanged()
        }

        // LiveData delivers only once the view lifecycle is started, which is after this method
        // returns, so a true value hides the list even where the branches below made it visible.
        machineViewModel.readyLive.observe(viewLifecycleOwner) {
            if (it == true){
                binding.rwLogoContainer.visibility = View.GONE
            }
        }

        binding.headerLayout.titleTextview.text = stringResolver.resolve(binding.root.context, "account_tab")

        val machine = MachineManager.getInstance().currentSelectedEcam
        // The machine name line appears only while a machine is selected; otherwise it is hidden
        // and emptied.
        if (machine != null) {
            binding.headerLayout.machinenameTextview.visibility = View.VISIBLE
            binding.headerLayout.machinenameTextview.text = AlertHelper.getMachineName(MachineManager.getInstance().currentSelectedEcam)
        } else {
            binding.headerLayout.machinenameTextview.visibility = View.GONE
            binding.headerLayout.machinenameTextview.text = ""
        }

        binding.accountDetailContainer.setOnClickListener {
            AnalyticsHelper.logAccountDetailsTapped(requireContext())
            val isLogged = MachineManager.getInstance().IS_USER_LOGGED
            // The destination depends on the login flag read at tap time, not when the view was
            // built.
            val action = if(isLogged) AccountDirections.actionToAccountDetails() else AccountDirections.actionToAccountDetailsNotLogged()
            findNavController().navigate(action)
        }

        binding.settingsContainer.setOnClickListener {
            AnalyticsHelper.logAccountSettingsTapped(requireContext())
            findNavController().navigate(AccountDirections.actionToAccountSettings())
        }

        binding.supportContainer.setOnClickListener {
            AnalyticsHelper.logAccountSupportTapped(requireContext())
            navigateToSupport()
        }
        updateFavoriteTitle()

        machineProfiles = accountViewModel.profiles
        // Three layouts follow: not logged in; logged in with a profile already imposed by the
        // machine; and logged in otherwise. Each decides whether the profile list and favourites
        // row appear and which tap handler the list uses.
        if (!MachineManager.getInstance().IS_USER_LOGGED) {
            // When not logged in, the list is offered only if a machine is selected and its
            // connection type is not "NC".
            if (MachineManager.getInstance().getCurrentSelectedEcam() != null && MachineManager.getInstance().getCurrentSelectedEcam().connectionType != "NC") {
                binding.rwLogoContainer.visibility = View.VISIBLE
                binding.deleteLink.visibility = View.VISIBLE

                binding.profileFavouriteContainer.visibility = View.VISIBLE
                binding.profileFavouriteContainer.setOnClickListener {
                    navigateToFavorites()
                }

                // Either login check allows editing. With neither, the proximity dialog opens, and
                // its retry runs the same navigation once the user manager reports logged in.
                binding.editProfileLink.setOnClickListener {
                    if (MachineManager.getInstance().isLoggedIn()) {
                        navigateToEditProfile()
                    }else{
                        if (ZensaLio.getInstance().userManager.isLoggedIn()) {
                            navigateToEditProfile()
                        } else {
                            showProximityError { navigateToEditProfile() }
                        }
                    }
                }

                selectedIndex = currentProfileIndex()

                // Tap handler for the not-logged-in list. It mirrors handleProfileTap, but it logs
                // no profile-change event and also refreshes the welcome dialog with the profile
                // name on a BLE or empty connection.
                profileAdapter = ProfileAdapter2(profileItems) { profile: Profile? ->
                    Log.d("SHOT", "Ho cliccato " + profile?.getNumber() + " - " + profile?.getName())
                    // A tap on an unnamed item, such as the add item, looks for a free slot, which
                    // is marked by count 255.
                    if (profile?.getName().isNullOrEmpty()) {
                        var emptyProfile: Int = 0
                        var emptyCount: Int = 0
                        // Keeps the number of the last free slot seen. For example, counts [3,
                        // 255, 255] for profiles 1..3 give emptyCount 2 and emptyProfile 3, so the
                        // add screen opens for slot 3.
                        machineProfiles.forEach {
                            if (it.count == 255) {
                                emptyCount++
                                emptyProfile = it.getNumber()
                            }
                        }

                        if (emptyCount > 0) {
                            findNavController().navigate(
                                AccountDirections.actionToAccountAddProfile(emptyProfile)
                            )
                        } else {
                            showAddProfileAlert()
                        }
                    } else {
                        loadingDialog.setBodyText(stringResolver.format(requireContext(), "Welcome_profile", profile?.getName() ?: ""))
                        loadingDialog.show()

                        if (isStriker) {
                            profile?.let { accountViewModel.selectMachineProfile(it.getNumber()) }
                        } else {
                            accountViewModel.saveSelectedProfile(profile?.getNumber())
                        }

                        // On a connection that is neither BLE nor empty, the list is rebuilt at
                        // once. Otherwise non-empty profiles are counted for analytics and the
                        // favourites title is taken from the controller's profile with that
                        // number.
                        if (MachineManager.getInstance().connectionType != MachineManager.getInstance().bleConnection && MachineManager.getInstance().connectionType != "") {
                            Log.d("PROFILI when", id.toString())
                            profile?.let { setListProfiles(it.getNumber()); }
                        } else {
                            profile?.getName()?.let { showWelcomeDialog(it, true) }
                            profile?.getNumber()?.let {
                                var count = 0
                                val profiles =  ZensaLio.getInstance().getMachineController()?.getProfiles();
                                // With no controller the size is -1, and 0 until -1 is an empty
                                // range, so count stays 0.
                                val profilesSize = profiles?.size() ?: -1;
                                for (index in 0 until profilesSize) {
                                    val p = profiles?.valueAt(index)
                                    if( p?.count != 255 )
                                        ++count
                                }

                                AnalyticsHelper.setProfileCount(count)

                                setListProfiles(it)
                                binding.profileFavTitle.text = stringResolver.format(requireContext(), "favorite_title", profiles?.get(it)?.name ?: "")
                            }
                        }
                    }
                }

                binding.rwLogo.adapter = profileAdapter

                // selectedIndex is nullable, so profile number 1 is used if it is null.
                setListProfiles(selectedIndex ?: 1)
            } else {
                binding.rwLogoContainer.visibility = View.GONE
                binding.profileFavouriteContainer.visibility = View.GONE
            }

            // The user is not logged in here, so the button offers login whichever branch ran
            // above.
            showLoginButton()
        } else {
            val profile = MachineManager.getInstance().currentSelectedEcam?.currentProfile
            // The machine imposes a profile when its current profile is marked selected. The list
            // is then hidden, leaving only the favourites row and logout.
            val imposingProfile = profile != null && profile.isSelected

            if (imposingProfile){
                binding.rwLogoContainer.visibility = View.GONE

                if(MachineManager.getInstance().currentSelectedEcam != null)
                {
                    binding.profileFavouriteContainer.visibility = View.VISIBLE
                } else {
                    binding.profileFavouriteContainer.visibility = View.GONE
                }

                binding.profileFavouriteContainer.setOnClickListener {
                    navigateToFavorites()
                }
                // Sets a title without a profile name, replacing the text updateFavoriteTitle
                // wrote earlier.
                binding.profileFavTitle.text = stringResolver.format(requireContext(), "favourite")

                binding.btnLoginLogout.setOnClickListener {
                    AnalyticsHelper.logAccountLogoutTapped(requireContext())
                    showLogoutDialog()
                }
            } else if (MachineManager.getInstance().getCurrentSelectedEcam() != null && accountViewModel.userCountry != "NC" && MachineManager.getInstance().getCurrentSelectedEcam()?.connectionType != "NC") {

                // Even with a usable machine and country, a machine the view model reports as NC
                // gets only the favourites row.
                val isNcMachine = accountViewModel.isNcMachineConnected

                if (isNcMachine) {
                    binding.rwLogoContainer.visibility = View.GONE
                    binding.profileFavouriteContainer.visibility = View.VISIBLE
                    binding.profileFavouriteContainer.setOnClickListener {
                        navigateToFavorites()
                    }
                } else {
                    accountViewModel.showMachineDialog()

                    binding.rwLogoContainer.visibility = View.VISIBLE

                    binding.profileFavouriteContainer.visibility = View.VISIBLE
                    binding.profileFavouriteContainer.setOnClickListener {
                        navigateToFavorites()
                    }

                    showLogoutButton()

                    binding.editProfileLink.setOnClickListener {
                        if (MachineManager.getInstance().isLoggedIn()) {
                            navigateToEditProfile()
                        }else{
                            if (ZensaLio.getInstance().userManager.isLoggedIn()) {
                                navigateToEditProfile()
                            } else {
                                showProximityError { navigateToEditProfile() }
                            }
                        }
                    }

                    selectedIndex = currentProfileIndex()
                    // Each tap needs one of the two login checks. Otherwise it goes through the
                    // proximity dialog, whose retry calls handleProfileTap once the user is logged
                    // in.
                    profileAdapter = ProfileAdapter2(profileItems) { profile: Profile? ->

                        if (MachineManager.getInstance().isLoggedIn()) {
                            handleProfileTap(profile)
                        }else{
                            if (ZensaLio.getInstance().userManager.isLoggedIn()) {
                                handleProfileTap(profile)
                            } else {
                                showProximityError { handleProfileTap(profile) }
                            }
                        }
                    }

                    binding.rwLogo.adapter = profileAdapter

                    setListProfiles(selectedIndex ?: 1)
                }
            } else {
                // No selected machine, or an "NC" country or connection, hides both profile rows.
                binding.rwLogoContainer.visibility = View.GONE
                binding.profileFavouriteContainer.visibility = View.GONE
            }
        }

        // Runs on the view model's logout result. The loading dialog closes for any result, but
        // the UI and the login flag change only on true.
        accountViewModel.logoutDoneLive.observe(viewLifecycleOwner) { result: Boolean? ->
            loadingDialog.dismiss()

            if (result == true) {
                if ("prodWorld".equals("cina", ignoreCase = true)) {
                    val userData = UserData.getInstance(
                        context
                    )
                    userData.removeChinaSessionToken()
                }
                val machine = MachineManager.getInstance().currentSelectedEcam
                // For a Wi-Fi machine the activity disconnects it and both profile rows are
                // hidden; other connection types keep them.
                val isWifi = isWifiType(machine?.connectionType)
                if (isWifi) {
                    (activity as? HomeRecipeActivity)?.disconnectMachine(MachineManager.getInstance().currentSelectedEcam)
                    binding.rwLogoContainer.visibility = View.GONE
                    binding.profileFavouriteContainer.visibility = View.GONE
                }

                showLoginButton()

                // Cleared after the button reset, so the next onResume also shows the login
                // button.
                MachineManager.getInstance().IS_USER_LOGGED = false
            }
        }

        // One-shot deep links: the arguments are cleared after navigating so a recreated view does
        // not navigate again.
        if (arguments?.getBoolean("go_to_support_page") == true) {
            navigateToSupport()
            arguments?.clear()
        }

        if (arguments?.getBoolean("go_to_preferite_page") == true) {
            navigateToFavorites()
            arguments?.clear()
        }
    }

    // region UI Dialogs
    /**
     * Dialog di conferma logout:
     * - se la connessione è wifi il sottotitolo riporta il nome della macchina
     * - altrimenti viene mostrato il sottotitolo bt
     * YES esegue il logout mostrando la dialog di benvenuto, NO chiude la dialog
     */
    private fun showLogoutDialog() {
        var machineName = ""
        val connectedMachine = MachineManager.getInstance()?.getCurrentSelectedEcam()

        // A missing machine or a null name leaves machineName empty.
        connectedMachine?.let {
            machineName= it.getName() ?: ""
        }

        val dialog = CheckboxDialog(binding.root.context)
        dialog.setFooterText(stringResolver.resolve(requireContext(), "logout_dialog_title"))
        val connectionType = MachineManager.getInstance().connectionType
        var subtitle: String
        // Only the Wi-Fi connection type gets the subtitle with the machine name; empty, BLE and
        // any other type get the BT subtitle.
        subtitle =
            if (connectionType == "" || connectionType == MachineManager.getInstance().bleConnection) {
                stringResolver.resolve(requireContext(), "logout_dialog_subtitle_bt")
            } else if (connectionType == MachineManager.getInstance().wifiConnection) {
                stringResolver.format(requireContext(), "logout_dialog_subtitle_wifi", machineName)
            } else {
                stringResolver.resolve(requireContext(), "logout_dialog_subtitle_bt")
            }

        dialog.setHeaderText(subtitle)
        dialog.setSecondaryButton("ALERT_BUTTON_YES") {
            dialog.dismiss()
            // Rebuilds loadingDialog without auto-close before showing it, so it stays open until
            // the logoutDoneLive observer dismisses it.
            showWelcomeDialog("", false)
            loadingDialog.show()
            accountViewModel.logout(dialog.context)
        }
        dialog.setPrimaryButton("ALERT_BUTTON_NO") { dialog.dismiss() }
        dialog.setCloseClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Mostra la dialog di blocco prossimità:
     * - il secondary button (RETRY) riprova dopo 5 secondi ed esegue completion se l'utente risulta connesso
     * - il primary button (GO BACK) chiude la dialog
     */
    private fun showProximityError(completion: () -> Unit) {
        // Builds a fresh dialog into proximityDialog before showing it, so the retry always runs
        // the completion passed to this call.
        showProximityBlock(completion)

        AnalyticsHelper.logScreenEvent(
            requireContext(),
            AnalyticsHelper.ScreenName.ERROR_PROXIMITY_SAFETY
        )
        proximityDialog?.show()
    }

    private fun showProximityBlock(completion: () -> Unit) {
        val dialog = CheckboxDialog(requireContext())
        val secondLabel = stringResolver.resolve(binding.root.context, "ALERT_BUTTON_RETRY")
        val primaryLabel = stringResolver.resolve(binding.root.context, "go_back_button")
        dialog.setSecondaryButton(secondLabel) {
            // Button secondario
            AnalyticsHelper.logErrorsTryAgainProximity(requireContext())

            // Retry shows the loading dialog, waits 5000 ms on the main thread, then hides it. It
            // runs completion and closes only if the user manager now reports logged in; otherwise
            // the proximity dialog stays open for another try.
            Handler(Looper.getMainLooper()).postDelayed({
                loadingDialog.hide()

                val isLogged: Boolean = ZensaLio.getInstance().userManager.isLoggedIn()

                if (isLogged) {
                    completion()
                    dialog.dismiss()
                }
            }, 5000)
            loadingDialog.show()
        }
        dialog.setPrimaryButton(primaryLabel) {
            // primary button
            AnalyticsHelper.logErrorsGoBackProximity(requireContext())
            dialog.dismiss()
        }
        dialog.setCloseClickListener { dialog.dismiss() }
        dialog.setOnDismissListener {  }
        dialog.setFooterText(stringResolver.format(binding.root.context, stringResolver.resolve(requireContext(), "proximity_blocker_title")))
        dialog.setHeaderText(stringResolver.resolve(binding.root.context, stringResolver.resolve(requireContext(), "proximity_blocker_subtitle")))
        proximityDialog = dialog
    }

    /**
     * Shown when a tap on an unnamed item finds no slot with count 255; OK and close only dismiss
     * it.
     */
    private fun showAddProfileAlert() {
        val dialog = CheckboxDialog(binding.root.context)
        dialog.setFooterText(stringResolver.resolve(requireContext(), "add_profile_alert_title"))
        dialog.setHeaderText(stringResolver.resolve(requireContext(), "add_profile_alert_subtitle"))
        dialog.setSecondaryButton(stringResolver.resolve(requireContext(), "ALERT_BUTTON_OK")) {
            dialog.dismiss()
        }
        dialog.setCloseClickListener { dialog.dismiss() }
        dialog.show()
    }
    // endregion

    private fun setListProfiles(selected: Int) {
        Log.d("PROFILI setListProfiles", selected.toString());

        // Returns before selectedIndex or the list change when isComputingLayout() reports true, so that call can
        // stop the list from being rebuilt while it is in that state.
        if (binding.rwLogo.isComputingLayout()) return
        // Profile numbers are 1-based and list positions 0-based, so selected 3 marks the item at
        // position 2 of machineProfiles. Positions also count slots with count 255, even though
        // those are left out of profileItems.
        selectedIndex = selected - 1;

        // An empty snapshot leaves the adapter's current list untouched.
        if (!machineProfiles.isNullOrEmpty()) {
            // A new list is built each time instead of editing the one the adapter already holds.
            profileItems = mutableListOf()

            machineProfiles.forEachIndexed { index: Int,profile: Profile ->
                if (profile.getCount() != 255)
                    profileItems.add(if (selectedIndex != index) UserProfile(profile, false) else UserProfile(profile, true))
            }

            // Only Striker machines get the trailing add-profile item, so the adapter must handle
            // both a plain list of UserProfile and one ending in AddUserProfile.
            if (isStriker) {
                profileItems.add(AddUserProfile())
            }

            profileAdapter?.submitProfiles(profileItems)
        }
    }

    private fun updateFavoriteTitle() {
        val profiles = ZensaLio.getInstance().getMachineController()?.getProfiles()
        // Size is 0 without a controller, so the loop does not run and the count stays 0.
        val size = profiles?.size() ?: 0

        // conta i profili non vuoti
        var count = 0
        for (i in 0 until size) {
            val p = profiles?.valueAt(i)
            if (p?.count != 255) {
                ++count
            }
        }

        AnalyticsHelper.setProfileCount(count)

        // This value is used as the key into the controller's profile map. When it is null, the
        // favourites title keeps its current text.
        val lastProfileValue = ZensaLio.getInstance().getMachineController()?.getLastErrorCode()?.toInt()

        lastProfileValue?.let { profileNumber ->
            val currentProfile = profiles?.get(profileNumber)
            val formattedFavoriteTitle = stringResolver.format(requireContext(),"favorite_title", currentProfile?.name ?: "")
            // Aggiorna la TextView con il titolo formattato
            binding.profileFavTitle.text = formattedFavoriteTitle
        }
    }

    private fun applyStrikeThrough() {
        binding.editProfileLink.setStrikeThrough()
        binding.profileSubtitle.setStrikeThrough()
        binding.accountDetailSubtitle.setStrikeThrough()
        binding.settingsSubtitle.setStrikeThrough()
        binding.supportSubtitle.setStrikeThrough()
        binding.deleteLink.setStrikeThrough()
    }

    /**
     * Callers pass this value as the 1-based profile number to setListProfiles and to the
     * edit-profile route.
     */
    private fun currentProfileIndex(): Int = accountViewModel.userProfileSelected

    private fun navigateToFavorites() {
        findNavController().navigate(
            AccountDirections.actionToAccountProfileFavorites()
        )
    }

    private fun navigateToSupport() {
        findNavController().navigate(AccountDirections.actionToAccountSupport())
    }

    private fun showLoginButton() {
        binding.btnLoginLogout.text = binding.btnLoginLogout.stringResolver.resolve(requireContext(), "login_or_register")
        // Also hides the delete-account link, which onViewCreated may have shown for a selected
        // machine; showLogoutButton shows it again.
        binding.deleteLink.visibility = View.GONE

        binding.btnLoginLogout.setOnClickListener {
            val intent = Intent(binding.btnLoginLogout.context, LoginAndRegistrationActivity::class.java)
            startActivity(intent)
        }
    }

    private fun showLogoutButton() {
        binding.btnLoginLogout.text = binding.btnLoginLogout.stringResolver.resolve(requireContext(), "logout_button")
        binding.deleteLink.visibility = View.VISIBLE

        binding.btnLoginLogout.setOnClickListener {
            AnalyticsHelper.logAccountLogoutTapped(requireContext())
            showLogoutDialog()
        }
    }

    /**
     * Crea la dialog di benvenuto
     *
     * @param name nome del profilo mostrato nel testo Welcome_profile
     * @param autoClose chiusura automatica della dialog (e.g. bt)
     */
    private fun showWelcomeDialog(name: String, autoClose: Boolean) {
        val text = stringResolver.format(requireContext(), "Welcome_profile", name)
        // Each call replaces loadingDialog with a new instance built with the progress and
        // complete drawables and the -1 argument; the body text is then set to the same formatted
        // string.
        loadingDialog = TimedMessageDialog(
            binding.root.context,
            text,
            R.drawable.login_progress,
            R.drawable.login_complete,
            -1,
            autoClose
        )

        loadingDialog.setBodyText(stringResolver.format(requireContext(), "Welcome_profile", name))
    }

    private fun navigateToEditProfile() {
        // Reads the view model's current profile number at tap time, not when the list was built.
        val selectedIndex = currentProfileIndex()
        findNavController().navigate(
            AccountDirections.actionToAccountEditProfile(
                selectedIndex
            )
        )
    }

    /**
     * Tap handler for the logged-in list. A named profile logs the change event, shows the loading
     * dialog and asks the view model to switch; the list is then rebuilt at once on a connection
     * that is neither BLE nor empty, or else profiles are counted for analytics and the favourites
     * title is set.
     */
    private fun handleProfileTap(profile: Profile?) {
        Log.d("SHOT", "Ho cliccato " + profile?.getNumber() + " - " + profile?.getName())
        if (profile?.getName().isNullOrEmpty()) {
            val emptyIndex = machineProfiles
                .withIndex()
                .lastOrNull { (_, p) -> p.count == 255 }
            // emptyCount is the last free slot's position plus one, so it is above zero whenever
            // any free slot exists. For example, free slots at positions 1 and 3 give emptyCount 4
            // and emptyProfile equal to the number at position 3.
            val emptyCount = emptyIndex?.index?.plus(1) ?: 0
            val emptyProfile = emptyIndex?.value?.getNumber() ?: 0

            if (emptyCount > 0) {
                findNavController().navigate(AccountDirections.actionToAccountAddProfile(emptyProfile))
            } else {
                showAddProfileAlert()
            }
        } else {
            AnalyticsHelper.logProfileEvent(requireContext(), AnalyticsHelper.ProfileEventName.USER_PROFILE_CHANGE, true)
            loadingDialog.setBodyText(stringResolver.format(requireContext(), "Welcome_profile", profile?.getName() ?: ""));
            loadingDialog.show()

            if (isStriker) {
                profile?.let { accountViewModel.selectMachineProfile(it.getNumber()) }
            } else {
                accountViewModel.saveSelectedProfile(profile?.getNumber())
            }

            if (MachineManager.getInstance().connectionType != MachineManager.getInstance().bleConnection && MachineManager.getInstance().connectionType != "") {
                profile?.let { setListProfiles(it.getNumber()); }
            } else {
                profile?.getNumber()?.let {
                    var count = 0
                    val profiles =  ZensaLio.getInstance().getMachineController()?.getProfiles();
                    // With no controller this is -1, which gives an empty loop, so the analytics
                    // count is 0.
                    val profilesSize = profiles?.size() ?: -1;
                    for (index in 0 until profilesSize) {
                        val p = profiles?.valueAt(index)
                        if( p?.count != 255 )
                            ++count
                    }

                    AnalyticsHelper.setProfileCount(count)

                    setListProfiles(it)
                    binding.profileFavTitle.text = stringResolver.format(requireContext(), "favorite_title", profiles?.get(it)?.name ?: "")
                }
            }
        }
    }

    companion object
}
