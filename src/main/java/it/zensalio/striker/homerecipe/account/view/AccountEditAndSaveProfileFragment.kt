/*
 * Lets the user rename a machine profile and change its avatar, then sends the edit through the
 * activity-scoped view model. onViewCreated looks up the profile from the navigation argument,
 * adds a text watcher that enables Save only for allowed, non-empty names, and seeds the avatar
 * state. Avatar picks come back through the EditProfileListener callbacks and are written into the
 * shared `modifier`. Save checks the name against existing profiles, builds a new AccountModifier
 * and passes it to one of two view-model calls depending on machine type. Completion arrives
 * through profileUpdatedLive, which closes the loading dialog and navigates back.
 */
package it.zensalio.striker.homerecipe.account.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.account.AccountEditAndSaveProfileFragmentArgs
import app.account.AccountEditProfileFragment2
import app.account.AccountModifier
import app.account.ChooseNewProfileDirections
import app.account.EditProfileListener
import app.alerts.AlertHelper
import app.coffee.AvatarResources
import app.coffee.PrinoZoStatusHelper
import app.coffee.setStrikeThrough
import app.dialogs.CheckboxDialog
import app.dialogs.ErrorDialog
import app.dialogs.TimedMessageDialog
import app.dialogs.TitledBottomSheet
import app.ui.restart.BaseFragment
import account.AccountViewModel2
import analytics2.MachineManager
import it.zensalio.AnalyticsHelper
import it.zensalio.R
import app.ui.binding.AccountEditBinding
import it.zensalio.ecam.model.Profile
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate

class AccountEditAndSaveProfileFragment : BaseFragment(), EditProfileListener {

    private val binding by ViewBindingFragmentPropertyDelegate(this, AccountEditBinding::inflate)
    private val viewModel: AccountViewModel2 by activityViewModels()

    private val args: AccountEditAndSaveProfileFragmentArgs by navArgs()

    private var bottomSheet: TitledBottomSheet? = null
    private lateinit var loadingDialog: TimedMessageDialog
    /**
     * Length of the input after each edit, shown in the counter as "n/10".
     */
    private var charCount = 0

    /**
     * Set from PrinoZoStatusHelper in onViewCreated; it picks the save call and decides whether
     * the delete button is shown.
     */
    private var striker: Boolean = false

    private var profile: Profile? = null

    /**
     * Avatar id the profile had when the screen opened (profile.count), or null if no profile was
     * found; new picks are compared against it.
     */
    private var originalIcon: Int? = 0

    /**
     * Working copy of the edit. The avatar callbacks change only its icon in place; saveProfile
     * replaces the whole object but carries that icon over.
     */
    private var modifier =  AccountModifier(0, 16, "", "", "", "")

    private var validatedName = ""

    /**
     * Returns null when no id was passed, otherwise whatever getProfileAt returns for it.
     */
    private fun findProfile(profileIdToEdit: Int?) = profileIdToEdit?.let { id ->
        viewModel.getProfileAt(id)
    }

    /**
     * Linear scan with exact, case-sensitive comparison that stops at the first match. On a match,
     * validatedName gets the default profile name formatted with the 1-based position, so a match
     * at index 2 formats with 3. The profile being edited is also in the list, so keeping its own
     * name counts as taken.
     */
    private fun isNameAvailable(nameToCheck: String): Boolean {
        viewModel.profiles.forEachIndexed { index, profile ->
            if (profile.name == nameToCheck) {
                validatedName = stringResolver.format(binding.root.context, "PROFILE_DEFAULT_NAME", index +1)
                return false
            }
        }
        validatedName = nameToCheck
        return true
    }

    /**
     * Informational only: OK and close both just dismiss, and nothing is saved.
     */
    private fun showDuplicateNameDialog(nameToCheck: String) {
        val checkboxDialog = CheckboxDialog(requireContext())
        checkboxDialog.setFooterText(stringResolver.format(requireContext(),
            "striker_profile_error_name",
            nameToCheck,
        ))
        checkboxDialog.setHeaderText(stringResolver.resolve(requireContext(), "add_profile_alert_subtitle"))
        checkboxDialog.setSecondaryButton(stringResolver.resolve(requireContext(), "ALERT_BUTTON_OK")
        ) {
            checkboxDialog.dismiss()
        }
        checkboxDialog.setCloseClickListener { checkboxDialog.dismiss() }
        checkboxDialog.show()
    }

    private fun saveProfile() {
        // The analytics event is logged before any branching, so it is sent on every save attempt.
        AnalyticsHelper.logProfileEvent(
            requireContext(),
            AnalyticsHelper.ProfileEventName.PROFILE_EDITED
        )

        // When the current userId is neither empty nor the default id, the typed name goes into
        // both the fourth and fifth arguments; otherwise the fifth is left empty.
        if (MachineManager.getInstance().userId != MachineManager.getInstance().defaultUserId &&
            MachineManager.getInstance().userId != ""
        ) {

            modifier = AccountModifier(
                args.profileIdToEdit,
                modifier.icon,
                "",
                binding.valueInput.text.toString(),
                binding.valueInput.text.toString(),
                ""
            )

            Log.d("SHOT", "L'account in edit è: $modifier")
        } else {
            modifier =  AccountModifier(args.profileIdToEdit, modifier.icon, "", binding.valueInput.text.toString(),"", "")
        }

        // The loading dialog appears only in that same userId case; the profileUpdatedLive
        // observer dismisses it.
        if (MachineManager.getInstance().userId != MachineManager.getInstance().defaultUserId &&
            MachineManager.getInstance().userId != ""
        ) {
            loadingDialog.show()
        }

        // Striker machines use sendProfileToMachine; other machines use updateMachineProfile.
        if (striker) {
            viewModel.sendProfileToMachine(modifier)
        } else {
            viewModel.updateMachineProfile(modifier)
        }
    }

    private fun showDeleteProfileDialog() {
        val deleteProfileDialog = CheckboxDialog(binding.root.context)
        deleteProfileDialog.setFooterText(stringResolver.format(requireContext(),
            "striker_delete_profile_title",
            "${profile?.name}" )
        )
        deleteProfileDialog.setHeaderText(stringResolver.format(requireContext(),
            "striker_delete_profile_subtitle",
            "${profile?.name}")
        )
        // If the profile is currently selected, nothing is removed here: the user is sent to
        // choose a replacement, with this id passed along. Otherwise it is removed at once and the
        // machine dialog is shown.
        deleteProfileDialog.setSecondaryButton("ALERT_BUTTON_YES") {

            if (args.isSelected) {
                deleteProfileDialog.dismiss()
                val action = ChooseNewProfileDirections.actionToChooseNewProfile(args.profileIdToEdit)
                findNavController().navigate(action)
            } else {
                viewModel.removeMachineProfile(args.profileIdToEdit)
                viewModel.showMachineDialog()
                deleteProfileDialog.dismiss()
            }
        }
        deleteProfileDialog.setPrimaryButton("ALERT_BUTTON_NO") {
            deleteProfileDialog.dismiss()
        }
        deleteProfileDialog.setCloseClickListener { deleteProfileDialog.dismiss() }
        deleteProfileDialog.show()
    }

    private fun showCantDeleteDialog() {
        val cantDeleteDialog = CheckboxDialog(binding.root.context)
        cantDeleteDialog.setFooterText(stringResolver.resolve(requireContext(), "striker_cant_delete_title"))
        cantDeleteDialog.setHeaderText(stringResolver.resolve(requireContext(), "striker_cant_delete_subtitle"))
        cantDeleteDialog.setSecondaryButton("ALERT_BUTTON_OK") {
            cantDeleteDialog.dismiss()
        }
        cantDeleteDialog.setCloseClickListener { cantDeleteDialog.dismiss() }
        cantDeleteDialog.show()
    }

    /*
     * EditProfileListener
     */
    override fun onProfileSaved(accountModifier: AccountModifier) {
        // Avatar chosen from the bottom sheet: the preview is updated and Save is enabled if the
        // new iconId differs from the original or the original is unknown. It never disables Save,
        // and the sheet is closed afterwards.
        Log.d("SHOT", "Ho cliccato e chiuso: $accountModifier" )
        val avatar = AvatarResources.getProfileAvatar(accountModifier)
        binding.profileLogo.setImageDrawable(
            ContextCompat.getDrawable(binding.root.context, avatar.drawableRes))

        if (originalIcon == null || originalIcon != avatar.iconId) {
            binding.saveUpdateButton.isEnabled = true
        }
        modifier.icon = avatar.iconId

        bottomSheet?.dismiss()
    }

    /*
     * BaseFragment
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        // True when userId is the default or empty, which is exactly the case where saveProfile
        // does not show the loading dialog; only then is the dialog cancelable.
        val profileEditable = MachineManager.getInstance().userId == MachineManager.getInstance().defaultUserId ||
                MachineManager.getInstance().userId == ""

        loadingDialog = TimedMessageDialog(binding.root.context, "",
            R.drawable.loading_bean_system, tintColor = -1).apply { setCancelable(profileEditable) }

        // Non-CJK charsets force an ASCII keyboard; both branches use the Done action.
        if (!viewModel.isCjkCharset) {
            binding.valueInput.imeOptions = EditorInfo.IME_FLAG_FORCE_ASCII or EditorInfo.IME_ACTION_DONE
        }
        else {
            binding.valueInput.imeOptions = EditorInfo.IME_ACTION_DONE
        }

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the machine profile id that onViewCreated publishes for the avatar picker.
        viewModel.clearMachineProfileId()
    }

    override fun onStart() {
        super.onStart()
        viewModel.registerBus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        striker = PrinoZoStatusHelper.isStriker()

        // Any non-null selected id is reset to null straight away, so a selection emitted while
        // this screen is visible is consumed here.
        viewModel.profileSelectedIdLive.observe(viewLifecycleOwner) {
            if (it != null) viewModel.setProfileSelectedId(null)
        }

        // Resetting the flag to false keeps a later re-observation from navigating up again.
        viewModel.profileUpdatedLive.observe(viewLifecycleOwner) {
            if (it == true) {
                viewModel.showMachineDialog()
                viewModel.setProfileUpdated(false)
                loadingDialog.dismiss()
                findNavController().navigateUp()
            }
        }

        binding.backButton.setOnClickListener {
            findNavController().navigateUp()
        }

        binding.headerLayout.titleTextview.text = stringResolver.resolve(binding.root.context, "account_tab")

        if (MachineManager.getInstance().selectedMachine != null) {
            binding.headerLayout.machinenameTextview.visibility = View.VISIBLE
            binding.headerLayout.machinenameTextview.text =
                AlertHelper.getMachineName(MachineManager.getInstance().selectedMachine)
        } else {
            binding.headerLayout.machinenameTextview.visibility = View.GONE
            binding.headerLayout.machinenameTextview.text = ""
        }

        profile = findProfile(args.profileIdToEdit)

        binding.valueInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Save is enabled only for allowed, non-empty text. The error hint shows only for
                // non-empty disallowed text, and the counter is refreshed either way.
                if (viewModel.isPasswordAllowed(s)) {
                    binding.inputErrorLayout.visibility = View.GONE
                    binding.saveUpdateButton.isEnabled = binding.valueInput.length() != 0
                }
                else {
                    binding.inputErrorLayout.visibility =
                        if (binding.valueInput.length() > 0) View.VISIBLE else View.GONE
                    binding.saveUpdateButton.isEnabled = false
                }
                charCount = binding.valueInput.length()
                binding.counterView.text = "$charCount/10"
            }
        })

        binding.accountTitleView.text = "${profile?.name}"
        // setText fires the watcher, which may enable Save; the explicit disable below keeps Save
        // off until the user changes the name or the avatar. With an Asian charset the field
        // starts empty.
        binding.valueInput.setText(if (viewModel.isAsianCharset) "" else "${profile?.name}")

        originalIcon = profile?.count

        binding.saveUpdateButton.isEnabled = false
        binding.changeAvatarText.setStrikeThrough()
        binding.deleteAccountButton.visibility = if (striker) View.VISIBLE else View.GONE
        // isActivated serves as a flag read by the click listener; the button stays clickable so a
        // single-profile user gets the explanation dialog.
        binding.deleteAccountButton.isActivated = args.profilesSize > 1
        binding.deleteAccountButton.setOnClickListener {
            if (it.isActivated) {
                showDeleteProfileDialog()
            } else {
                showCantDeleteDialog()
            }
        }

        // The icon is seeded from profile.count, and the same value is published as the machine
        // profile id that the avatar-text picker reads.
        modifier.icon = profile?.count
        viewModel.setMachineProfileId(modifier.icon)

        binding.profileLogo.setImageDrawable(
            ContextCompat.getDrawable(
                binding.root.context, AvatarResources.getAvatarIcon(profile?.count)
            )
        )

        // The two picker entry points differ: this one passes the title key as given and the view
        // model's machine profile id, while the logo resolves the title and passes profile.count.
        binding.changeAvatarText.setOnClickListener {
            bottomSheet = TitledBottomSheet(
                "change_avatar",
                AccountEditProfileFragment2.newInstance(this, viewModel.machineProfileIdLive.value))
            bottomSheet?.show(parentFragmentManager, "EDT")
        }

        binding.profileLogo.setOnClickListener {
            bottomSheet = TitledBottomSheet(
                stringResolver.resolve(requireContext(), "change_avatar"),
                AccountEditProfileFragment2.newInstance(this, profile?.count))
            bottomSheet?.show(parentFragmentManager, "EDT")
        }

        // Three outcomes follow. A unique name saves; a taken name still saves if the avatar
        // changed; otherwise the duplicate dialog shows. For example, opening profile "Anna" and
        // pressing Save with only a new avatar saves, because the name matches itself but the icon
        // differs.
        binding.saveUpdateButton.setOnClickListener {
            if (viewModel.isPasswordAllowed(binding.valueInput.text.toString())) {
                // Se il nome è disponibile salvo direttamente
                if (isNameAvailable(binding.valueInput.text.toString())) {
                    saveProfile()
                    // Se il nome è already taken e sto solo cambiando l'avatar salvo
                } else if (modifier.icon != originalIcon) {
                    saveProfile()
                    // Se il nome è already taken e NON sto solo cambiando l'avatar mostro il popup
                } else {
                    loadingDialog.dismiss()
                    showDuplicateNameDialog(binding.valueInput.text.toString())
                }
            }
            else {
                // A disallowed name only shows an error, and nothing is saved.
                val errorDialog = ErrorDialog(binding.root.context)
                errorDialog.setErrorMessage(stringResolver.resolve(binding.root.context,"ALERT_BODY_INVALID_INPUT_NAME"))
                errorDialog.show()
            }
        }
    }
    /**
     * Same as onProfileSaved but takes a raw icon id; Save is enabled whenever it differs from
     * originalIcon, including null against a real id.
     */
    override fun onIconSelected(icon: Int?) {
        Log.d("SHOT", "Ho cliccato e chiuso: $icon" )
        binding.profileLogo.setImageDrawable(
            ContextCompat.getDrawable(
                binding.root.context, AvatarResources.getAvatarIcon(icon)
            ))

        if (originalIcon != icon) {
            binding.saveUpdateButton.isEnabled = true
        }
        modifier.icon = icon
        bottomSheet?.dismiss()
    }
}
