/*
 * Lets the user create or replace an account profile on the current machine by typing a name and
 * picking one color and one icon from fixed lists. Clicks on the two lists flip selection flags in
 * place and write the picked names into a shared AccountModifier. The save button validates the
 * typed name, fills in the id, icon and display name, and hands the modifier to the
 * activity-scoped AccountViewModel2. The fragment then waits for the view model's selected-profile
 * LiveData to report a non-negative id, which removes a replaced profile and starts a delayed
 * return to the account screen while the loading dialog stays open.
 */
package it.zensalio.striker.homerecipe.account.view

import app.adapters.ColorAdapter
import app.adapters.ProfileItemAdapter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.ui.restart.BaseFragment
import app.dialogs.CheckboxDialog
import app.dialogs.ErrorDialog
import app.dialogs.TimedMessageDialog
import app.alerts.AlertHelper
import it.zensalio.AnalyticsHelper
import it.zensalio.R
import app.ui.binding.AccountAddProfileBinding
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import analytics2.MachineManager
import app.account.AccountAddProfileFragmentArgs
import app.account.AccountModifier
import app.account.ColorModifier
import app.account.ProfileIcon
import app.coffee.AvatarResources
import account.AccountViewModel2
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AccountAddProfileFragment : BaseFragment() {

    private val binding by ViewBindingFragmentPropertyDelegate(this, AccountAddProfileBinding::inflate)
    private val viewModel: AccountViewModel2 by activityViewModels()
    private val args by navArgs<AccountAddProfileFragmentArgs>()

    private lateinit var modifyColorAdapter: ColorAdapter
    private lateinit var chooseProfileAdapter: ProfileItemAdapter
    private lateinit var loadingDialog: TimedMessageDialog
    /**
     * Holds the delayed return to the account screen, so a second selected-id emission during an
     * active wait does not start another navigation.
     */
    private var backToAccount: Job? = null

    /**
     * Built up across the screen: color and name come from the list clicks, and id, profileName
     * and icon are filled on save, so the clicks made before saving decide the avatar.
     */
    private var accountModifier = AccountModifier(0, null, "", "", "", "")
    /**
     * Written only by checkNameAvailable and copied into accountModifier.profileName on save.
     */
    private var profileName = ""
    /**
     * The same list instances go to the adapters; clicks change isSelected on these objects, and
     * the list is then passed back to the adapter to redraw.
     */
    private val colors = mutableListOf(
        ColorModifier(
            "blue",
            false,
            R.drawable.ic_circle_light_blue_striker
        ),
        ColorModifier(
            "green",
            false,
            R.drawable.ic_circle_light_green
        ),
        ColorModifier(
            "orange",
            false,
            R.drawable.ic_circle_orange_striker
        ),
        ColorModifier(
            "red",
            false,
            R.drawable.ic_circle_red_striker
        ),
    )
    private val profiles = mutableListOf(
        ProfileIcon(
            "profile_1",
            false,
            R.drawable.ic_profile_1
        ),
        ProfileIcon(
            "profile_2",
            false,
            R.drawable.ic_profile_2
        ),
        ProfileIcon(
            "profile_3",
            false,
            R.drawable.ic_profile_3
        ),
    )

    /**
     * Called from the color click callback after the flags in colors have changed.
     */
    private fun updateColors() {
        // The adapter is refreshed only when isComputingLayout() on the list returns false.
        if (!binding.colorsList.isComputingLayout()) {
            modifyColorAdapter.setColors(colors)
        }
    }

    private fun updateProfiles() {
        if (!binding.profileList.isComputingLayout()) {
            chooseProfileAdapter.setProfiles(profiles)
        }
    }

    /**
     * Scans viewModel.profiles in order and stops at the first profile whose name equals the typed
     * one. profileName then becomes the formatted default name numbered by that position, so a
     * clash at index 0 gives number 1, and the result is false. With no clash, including an empty
     * list, the typed name is stored and true is returned.
     */
    private fun checkNameAvailable(name: String): Boolean {
        viewModel.profiles.forEachIndexed { index, profile ->
            if (profile.name == name) {
                profileName = stringResolver.format(
                    binding.root.context,
                    "PROFILE_DEFAULT_NAME",
                    index+1)
                return false
            }
        }
        profileName = name
        return true
    }

    /**
     * Shown when the typed name clashes; the footer embeds the rejected name, and both the OK
     * button and the close control only dismiss it.
     */
    private fun showNameErrorDialog(name: String) {
        val dialog = CheckboxDialog(requireContext())

        dialog.setFooterText(stringResolver.format(requireContext(),
            "striker_profile_error_name",
            name))

        dialog.setHeaderText(stringResolver.resolve(requireContext(), "add_profile_alert_subtitle"))

        dialog.setSecondaryButton(stringResolver.resolve(requireContext(), "ALERT_BUTTON_OK")) { dialog.dismiss() }

        dialog.setCloseClickListener { dialog.dismiss() }
        dialog.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Created here so it already exists when the save handler shows it and when the delayed
        // navigation dismisses it.
        loadingDialog = TimedMessageDialog(
            binding.root.context,
            "Account Added",
            R.drawable.loading_bean_system,
            R.drawable.loading_bean_system_complete,
            -1,
            false
        )
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Requests a profile refresh on every start; checkNameAvailable and the save handler both
        // read viewModel.profiles.
        viewModel.refreshProfiles()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.nameInput.hint = stringResolver.resolve(requireContext(), "account_name")

        // Null and negative ids are ignored, so only a real selected id starts the exit path.
        viewModel.profileSelectedIdLive.observe(viewLifecycleOwner, { selectedProfileId ->
            if (selectedProfileId != null && selectedProfileId >= 0) {
                // A profile passed as profileIdToDelete is removed only after the new selection
                // has been reported.
                if (args.profileIdToDelete >= 0) {
                    viewModel.removeMachineProfile(args.profileIdToDelete)
                }
                // Every answer to the selection lands here: one move, cancelled with this view.
                if (backToAccount?.isActive != true) backToAccount = viewLifecycleOwner.lifecycleScope.launch {
                    // Waits 8000 ms before showing the machine dialog, closing the loading dialog
                    // and navigating. Because the job runs in viewLifecycleOwner's scope, leaving
                    // the view cancels it and none of the three steps run.
                    delay(8000)
                    viewModel.showMachineDialog()
                    loadingDialog.dismiss()
                    findNavController().navigate(R.id.navigation_account)
                }
            }
        })

        binding.headerBinding.titleTextview.text = stringResolver.resolve(binding.root.context, "account_tab")

        // The machine name is shown only when a current machine exists; otherwise the label is
        // hidden and emptied so no earlier name remains.
        if (MachineManager.getInstance().getCurrentMachine() != null) {
            binding.headerBinding.machinenameTextview.visibility = View.VISIBLE
            binding.headerBinding.machinenameTextview.text =
                AlertHelper.getMachineName(MachineManager.getInstance().getCurrentMachine())
        } else {
            binding.headerBinding.machinenameTextview.visibility = View.GONE
            binding.headerBinding.machinenameTextview.text = ""
        }

        binding.backButton.setOnClickListener {
            findNavController().navigateUp()
        }

        // A click marks only the color whose name matches, so clicking green leaves only green
        // selected. A null click clears every flag and stores the text "null" as the color.
        modifyColorAdapter = ColorAdapter(colors) { colorClicked ->
            colors.map {
                it.isSelected = it.name == colorClicked?.name
            }
            Log.d("SHOT", "Ho cliccato sul colore: $colorClicked")
            accountModifier.color = colorClicked?.name.toString()
            updateColors()
        }
        binding.colorsList.adapter = modifyColorAdapter

        // Icons follow the same selection rule; the icon name, such as profile_2, goes into
        // accountModifier.name, while the typed text ends up in profileName.
        chooseProfileAdapter = ProfileItemAdapter(profiles) { profileClicked ->
            profiles.map {
                it.isSelected = it.name == profileClicked?.name
            }
            Log.d("SHOT", "Ho cliccato sul profilo: $profileClicked")
            accountModifier.name = profileClicked?.name.toString()
            updateProfiles()
        }
        binding.profileList.adapter = chooseProfileAdapter

        binding.saveButton.setOnClickListener {
            // If the typed name fails isPasswordAllowed, only an error dialog is shown and nothing
            // is sent.
            if(viewModel.isPasswordAllowed(binding.nameInput.text.toString())) {
                // The loading dialog opens before the name check; the clash branch closes it again
                // before showing its own dialog.
                loadingDialog.show()
                if (checkNameAvailable(binding.nameInput.text.toString())) {
                    AnalyticsHelper.logProfileEvent(
                        requireContext(),
                        AnalyticsHelper.ProfileEventName.PROFILE_CREATED
                    )
                    AnalyticsHelper.setProfileCountLogged(false)

                    // With a profileIdToDelete, the new id is the number of the last profile in
                    // the list whose count is 255, or 0 if none matches; otherwise profileIdToEdit
                    // is used as given.
                    if (args.profileIdToDelete >= 0) {
                        var profileIdDeleted = 0

                        viewModel.profiles.forEach { profile ->
                            if (profile.count == 255) {
                                profileIdDeleted = profile.number
                            }
                        }
                        accountModifier.id = profileIdDeleted
                    } else {
                        accountModifier.id = args.profileIdToEdit
                    }

                    // The avatar is looked up from the modifier's fields as set so far, before
                    // profileName and icon are written.
                    val accountIcon = AvatarResources.getProfileAvatar(accountModifier)
                    accountModifier.profileName = profileName
                    accountModifier.icon = accountIcon.iconId

                    // Sends the profile, then stores and selects its id; the observer above
                    // finishes the flow once the selected id is published.
                    viewModel.sendProfileToMachine(accountModifier)
                    viewModel.saveSelectedProfile(accountModifier.id)
                    viewModel.setSelectedMachineProfile(accountModifier.id)
                } else {
                    loadingDialog.dismiss()
                    showNameErrorDialog(binding.nameInput.text.toString())
                }
            } else {
                val errorDialog = ErrorDialog(binding.root.context)

                errorDialog.setErrorMessage(stringResolver.resolve(binding.root.context, "ALERT_BODY_INVALID_INPUT_NAME"))

                errorDialog.show()
            }
        }

        binding.nameInputLayout.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // The save button is enabled as soon as the text is non-empty, and a null text
            // disables it.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    if (s.isNotEmpty()) {
                        binding.saveButton.isEnabled = true
                    }
                } else {
                    binding.saveButton.isEnabled = false
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }
}
