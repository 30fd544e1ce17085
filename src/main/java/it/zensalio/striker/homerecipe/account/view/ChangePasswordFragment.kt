/*
 * Runs the change-password screen: three input fields are checked live by text watchers, and the
 * save button is enabled only when every check passes. Pressing save either starts the request
 * through the activity-scoped AccountViewModel2 or, when isBleEnabled fails, opens a full-screen
 * error dialog that can retry with the same passwords. The outcome comes back on
 * viewModel.machineStatusLive, and handleChangeResult turns each ResultStatus into an inline
 * message, a dialog or a move to the login activity. The binding, the loading dialog and the view
 * model are shared by all the handlers, and the loading dialog must exist before save or retry can
 * show it.
 */
package it.zensalio.striker.homerecipe.account.view

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import app.status.ResultStatus
import app.coffee.isBleEnabled
import app.dialogs.CheckboxDialog
import app.dialogs.TimedMessageDialog
import app.ui.restart.BaseFragment
import app.alerts.AlertHelper
import account.AccountViewModel2
import analytics2.MachineManager
import androidx.navigation.fragment.NavHostFragment
import it.zensalio.R
import app.ui.binding.ErrorDialogBinding
import app.ui.binding.ChangePasswordBinding
import it.zensalio.striker.loginreg.view.LoginAndRegistrationActivity
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate

class ChangePasswordFragment : BaseFragment() {
    /**
     * Scoped to the host activity, so this fragment shares one instance with the activity's other
     * fragments, including any status the instance already holds.
     */
    val viewModel: AccountViewModel2 by activityViewModels()
    /**
     * Nullable because it is only built in onCreateView; save and retry show it before the request
     * starts, and handleChangeResult hides it on every result.
     */
    private var loadingDialog: TimedMessageDialog? = null
    /**
     * Inflated again on each showErrorDialog call, so it always refers to the most recent error
     * dialog.
     */
    private lateinit var errorDialogBinding: ErrorDialogBinding

    val binding: ChangePasswordBinding by ViewBindingFragmentPropertyDelegate(
        this,
        ChangePasswordBinding::inflate
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // A new loading dialog is built each time the view is created, using the binding's
        // context.
        loadingDialog = TimedMessageDialog(
            binding.root.context,
            stringResolver.resolve(requireContext(), "save_password_change"),
            R.drawable.loading_bean_system,
            R.drawable.loading_bean_system_complete,
            -1,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.header.titleTextview.text = stringResolver.resolve(binding.root.context, "account_tab")
        // The machine name row is shown only when a current machine exists; otherwise it is hidden
        // and its text cleared, so no old name is left behind.
        if(MachineManager.getInstance().getCurrentMachine()!=null){
            binding.header.machinenameTextview.visibility = View.VISIBLE
            binding.header.machinenameTextview.text =
                AlertHelper.getMachineName(MachineManager.getInstance().getCurrentMachine())
        }else{
            binding.header.machinenameTextview.visibility = View.GONE
            binding.header.machinenameTextview.text = ""
        }
        binding.currentPasswordLayout.hint = stringResolver.resolve(requireContext(), "old_password_hint")
        binding.newPasswordLayout.hint = stringResolver.resolve(requireContext(), "new_password_hint")
        binding.confirmPasswordLayout.hint = stringResolver.resolve(requireContext(), "hint_confirm_password")

        binding.backButton.setOnClickListener { onBackClicked(this,it) }
        // INVISIBLE rather than GONE keeps the space for these rows, so later messages appear
        // without shifting the layout.
        binding.confirmPasswordCheckContainer.visibility = View.INVISIBLE
        binding.currentPasswordCheckContainer.visibility = View.INVISIBLE
        // Sets the first state of the new-password rules row before any watcher is attached, so
        // this setup triggers no validation.
        resetNewPasswordState()
        addTextWatchers()
        binding.saveButton.setOnClickListener { onSaveClicked(binding, this,it) }
        // LiveData delivers its latest value to a new observer once it becomes active, so a status
        // the shared view model already holds also reaches handleChangeResult.
        viewModel.machineStatusLive.observe(viewLifecycleOwner) { status ->
            handleChangeResult(
                this,status
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs when the fragment is destroyed, not when its view is, so the bus registration can
        // outlive one view.
        viewModel.unregisterBus()
    }

    /**
     * Shows the match or mismatch message under the confirmation field. Save is enabled only when
     * the passwords match, all three fields are non-empty and the new password passes the rules and
     * differs from the current one. A mismatch or an empty confirmation always disables it.
     */
    private fun validateConfirmPassword() {
        // Short-circuits on an empty confirmation, so passwordsMatch is only asked about non-empty
        // text.
        val isValid: Boolean = !TextUtils.isEmpty(binding.confirmPasswordInput.text)
                && viewModel.passwordsMatch(
            binding.newPasswordInput.text.toString(),
            binding.confirmPasswordInput.text.toString()
        )
        if (isValid) {
            binding.confirmPasswordCheckContainer.visibility = View.VISIBLE
            showValidState(
                binding.confirmPasswordCheckTw,
                "reg_pass_match",
                binding.checkLogoCfPassIw
            )
            // This branch can only turn save on; when these extra checks fail it leaves the button
            // as it was, and the caller's later steps decide.
            if (areAllFieldsFilled() && viewModel.isPasswordValid(binding.newPasswordInput.text.toString())
                && binding.newPasswordInput.text.toString() != binding.currentPasswordInput.text.toString()) {
                binding.saveButton.isEnabled = true
            }
        } else {
            binding.confirmPasswordCheckContainer.visibility = View.VISIBLE
            showInvalidState(
                binding.confirmPasswordCheckTw,
                "reg_pass_dont_match",
                binding.checkLogoCfPassIw
            )
            binding.saveButton.isEnabled = false
        }
    }

    /**
     * Compares the raw field text, so a field holding only spaces counts as filled.
     */
    private fun areAllFieldsFilled(): Boolean {
        val newPassword = binding.newPasswordInput.text.toString()
        val confirmPassword = binding.confirmPasswordInput.text.toString()
        val currentPassword = binding.currentPasswordInput.text.toString()
        return newPassword.isNotEmpty() && confirmPassword.isNotEmpty() && currentPassword.isNotEmpty()
    }

    /**
     * Chooses one of three states for the new-password row and then settles the save button. For
     * example, with current "abc1" and new "abc1" the first branch shows the must-differ error; a
     * new password that fails isPasswordValid shows the rules error; a valid, different one shows
     * the success text, and save is enabled only if the confirmation matches and all three fields
     * are filled.
     */
    private fun validateNewPassword() {
        val newPassword = binding.newPasswordLayout.editText?.text.toString()
        val currentPassword = binding.currentPasswordLayout.editText?.text.toString()
        // The equality check comes first, so a new password equal to the current one is reported
        // as such even when it would also pass isPasswordValid.
        if (newPassword == currentPassword) {
            binding.currentPasswordCheckContainer.visibility = View.INVISIBLE
            binding.saveButton.isEnabled = false
            binding.newPasswordRulesTw.visibility = View.GONE
            showInvalidState(
                binding.newPasswordCheckTw,
                "password_should_be_different_error_message",
                binding.checkLogoNewPassIw
            )
        } else if (!viewModel.isPasswordValid(binding.newPasswordLayout.editText?.text.toString())) {
            binding.currentPasswordCheckContainer.visibility = View.INVISIBLE
            showInvalidState(
                binding.newPasswordCheckTw,
                "err_password_length_more",
                binding.checkLogoNewPassIw
            )
            binding.newPasswordCheckContainer.visibility = View.VISIBLE
            binding.newPasswordRulesTw.visibility = View.GONE
            binding.saveButton.isEnabled = false
        } else {
            binding.currentPasswordCheckContainer.visibility = View.INVISIBLE
            showValidState(
                binding.newPasswordCheckTw,
                "msg_doing_right",
                binding.checkLogoNewPassIw
            )
            binding.newPasswordCheckContainer.visibility = View.VISIBLE
            binding.newPasswordRulesTw.visibility = View.GONE
            binding.checkLogoNewPassIw.visibility = View.VISIBLE
            // Save is first turned off and then turned back on only when the match and fill checks
            // below both pass, so this method always leaves the button in a settled state.
            binding.saveButton.isEnabled = false

            if (viewModel.passwordsMatch(
                    binding.newPasswordInput.text.toString(),
                    binding.confirmPasswordInput.text.toString()
                )
            ) {

                binding.confirmPasswordCheckContainer.visibility = View.VISIBLE
                showValidState(
                    binding.confirmPasswordCheckTw,
                    "reg_pass_match",
                    binding.checkLogoCfPassIw
                )
                if (areAllFieldsFilled()) {
                    binding.saveButton.isEnabled = true
                }
            } else {
                showInvalidState(
                    binding.confirmPasswordCheckTw,
                    "reg_pass_dont_match",
                    binding.checkLogoCfPassIw
                )
                binding.confirmPasswordCheckContainer.visibility = View.VISIBLE
                binding.saveButton.isEnabled = false
            }
        }
    }

    /**
     * Pops two entries off the navigation back stack, this screen and the one beneath it, before
     * starting the login activity.
     */
    private fun navigateToLogin() {
        NavHostFragment.findNavController(this).popBackStack()
        NavHostFragment.findNavController(this).popBackStack()
        val intent = Intent(context, LoginAndRegistrationActivity::class.java)
        startActivity(intent)
    }

    /**
     * Builds a non-cancelable full-screen dialog whose retry button resends the passwords captured
     * when save was pressed, not the text currently in the fields.
     */
    private fun showErrorDialog(currentPassword: String, newPassword: String) {
        errorDialogBinding = ErrorDialogBinding.inflate(layoutInflater)
        errorDialogBinding.apply {
            imageView31.visibility = View.VISIBLE
            dialogTitle.text = stringResolver.resolve(requireContext(), "oh_no_error")
            dialogMessage.text = stringResolver.resolve(requireContext(), "offline_connect_message")
            dialogTips.visibility = View.VISIBLE
            dialogTips.text =
                stringResolver.resolve(requireContext(), "offline_information_text")
            buttonSecondOption.visibility = View.VISIBLE
            buttonFirstOption.text = stringResolver.resolve(requireContext(), "find_try_again")
            buttonSecondOption.text = stringResolver.resolve(requireContext(), "go_back_button")

            val dialog = Dialog(requireContext())
            dialog.setContentView(errorDialogBinding.root)
            // With cancelling turned off, back presses and outside taps do not close it; only its
            // two buttons do.
            dialog.setCancelable(false)
            // MATCH_PARENT for both dimensions, so the dialog fills the window.
            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Retry only once the connection check passes; otherwise the dialog stays open
            errorDialogBinding.buttonFirstOption.setOnClickListener {
                if (isBleEnabled(binding.root.context)) {
                    dialog.dismiss()
                    dialog.hide()
                    loadingDialog?.show()
                    // The retry calls changePassword directly and skips the field checks, since
                    // the values were already checked when save was enabled.
                    changePassword(currentPassword, newPassword)
                }
            }
            // Going back only closes the dialog; no request is sent and the loading dialog stays
            // hidden.
            errorDialogBinding.buttonSecondOption.setOnClickListener {
                dialog.dismiss()
                dialog.hide()
            }
            dialog.create()
            dialog.show()
        }
    }

    /**
     * The fragment and view parameters are not used beyond finding the nav controller; this only
     * leaves the screen.
     */
    private fun onBackClicked(fragment: ChangePasswordFragment, view: View?) {
        NavHostFragment.findNavController(fragment).popBackStack()
    }

    /**
     * Reads both passwords at click time; when isBleEnabled passes it shows the loading dialog and
     * sends the request, otherwise it opens the error dialog with the same values so a retry can
     * reuse them.
     */
    private fun onSaveClicked(binding: ChangePasswordBinding, fragment: ChangePasswordFragment, view: View?) {
        val currentPassword = binding.currentPasswordInput.text.toString()
        val newPassword = binding.newPasswordInput.text.toString()

        if (isBleEnabled(fragment.binding.root.context)) {
            fragment.loadingDialog?.show()
            fragment.changePassword(currentPassword, newPassword)
        } else {
            fragment.showErrorDialog(currentPassword, newPassword)
        }
    }

    /**
     * Receives every status from the shared view model; each branch clears the rows it does not
     * use so that only the row tied to the outcome stays visible.
     */
    private fun handleChangeResult(
        fragment: ChangePasswordFragment,
        status: ResultStatus?
    ) {
        // Hidden before the status is checked, so the loading dialog closes for every value,
        // including null and the statuses handled by the empty else branch.
        fragment.loadingDialog?.hide()
        when (status) {
            ResultStatus.SUCCESS -> {
                fragment.binding.confirmPasswordCheckContainer.visibility = View.VISIBLE
                fragment.showValidState(
                    fragment.binding.confirmPasswordCheckTw,
                    "password_changed",
                    fragment.binding.checkLogoCfPassIw
                )
                fragment.binding.saveButton.isEnabled = false
                fragment.binding.currentPasswordCheckContainer.visibility = View.INVISIBLE
                fragment.binding.newPasswordCheckContainer.visibility = View.INVISIBLE

                // The success message is set first, but navigateToLogin leaves the screen right
                // after it.
                fragment.navigateToLogin()
            }

            // A wrong current password is reported on the current-password row, with its own icon
            // view, checkLogoIw.
            ResultStatus.WRONG -> {
                fragment.binding.currentPasswordCheckContainer.visibility = View.VISIBLE
                fragment.showInvalidState(
                    fragment.binding.currentPasswordCheckTw,
                    "password_error",
                    fragment.binding.checkLogoIw
                )
                fragment.binding.newPasswordCheckContainer.visibility = View.INVISIBLE
                fragment.binding.confirmPasswordCheckContainer.visibility = View.INVISIBLE
            }
            // The duplicate dialog opens first; the inline error text is then written into the
            // confirmation row.
            ResultStatus.DUPLICATED -> {
                fragment.showDuplicatedPasswordDialog()
                fragment.binding.currentPasswordCheckContainer.visibility = View.INVISIBLE
                fragment.showInvalidState(
                    fragment.binding.confirmPasswordCheckTw,
                    "password_duplicated_error",
                    fragment.binding.checkLogoCfPassIw
                )
                fragment.binding.newPasswordCheckContainer.visibility = View.INVISIBLE
                fragment.binding.confirmPasswordCheckContainer.visibility = View.INVISIBLE
            }
            // This status gets no inline message, only the Wi-Fi dialog.
            ResultStatus.NOT_DOCUMENTED -> {
                fragment.showWifiErrorDialog()
            }
            // Handled exactly like WRONG: the same message on the current-password row.
            ResultStatus.ERROR -> {
                fragment.binding.currentPasswordCheckContainer.visibility = View.VISIBLE
                fragment.showInvalidState(
                    fragment.binding.currentPasswordCheckTw,
                    "password_error",
                    fragment.binding.checkLogoIw
                )
                fragment.binding.newPasswordCheckContainer.visibility = View.INVISIBLE
                fragment.binding.confirmPasswordCheckContainer.visibility = View.INVISIBLE
            }

            else -> {
            }
        }
    }

    /**
     * Used when the confirmation field is emptied; it hides the row but leaves its last text and
     * icon in place.
     */
    private fun hideConfirmContainerState() {
        binding.confirmPasswordCheckContainer.visibility = View.INVISIBLE
    }

    /**
     * Brings the new-password area back to its first state: the rules text shows, the check text
     * is gone and the icon is invisible but keeps its space.
     */
    private fun resetNewPasswordState() {
        binding.newPasswordRulesTw.visibility = View.VISIBLE
        binding.newPasswordRulesTw.text = "reg_password_hint"
        binding.newPasswordCheckContainer.visibility = View.VISIBLE
        binding.newPasswordCheckTw.visibility = View.GONE
        binding.checkLogoNewPassIw.visibility = View.INVISIBLE
    }

    /**
     * Only forwards to the view model; the result arrives later through machineStatusLive, not as
     * a return value.
     */
    private fun changePassword(currentPassword: String, newPassword: String) {
        viewModel.changeUserPassword(requireContext(),currentPassword, newPassword)
    }

    /**
     * Shows the given text in green with the ok icon and is shared by all three rows;
     * showInvalidState differs only in its colour and icon.
     */
    private fun showValidState(textView: TextView, message: String, icon: ImageView) {
        textView.visibility = View.VISIBLE
        textView.text = message
        textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.green))
        icon.visibility = View.VISIBLE
        icon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.atom_icons_alert_ok))
    }

    /**
     * Makes both the text and the icon visible, so it also shows rows that were hidden before.
     */
    private fun showInvalidState(textView: TextView, message: String, icon: ImageView) {
        textView.visibility = View.VISIBLE
        textView.text = message
        textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.red))
        icon.visibility = View.VISIBLE
        icon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.atom_icons_alert_not_ok))
    }

    /**
     * Each watcher acts in onTextChanged, so validation runs on every keystroke.
     */
    private fun addTextWatchers() {
        binding.currentPasswordLayout.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Emptying the current password always disables save; when text is present it only
                // re-checks if a new password has been typed, because validateNewPassword compares
                // the two.
                if (s?.length == 0) {
                    binding.saveButton.isEnabled = false
                } else if (binding.newPasswordLayout.editText?.text.toString().length > 0) {
                    validateNewPassword()
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        binding.newPasswordLayout.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // An empty new password resets its row; otherwise the confirmation is checked
                // first and validateNewPassword second, so the second method, which always sets
                // the save button, has the final word.
                if (s.isNullOrEmpty()) {
                    resetNewPasswordState()
                } else {
                    validateConfirmPassword()
                    validateNewPassword()
                }
                // Runs after the checks above, so an empty current password keeps save off
                // whatever they decided.
                if (binding.currentPasswordLayout.editText?.text.isNullOrEmpty()) {
                    binding.saveButton.isEnabled = false
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        binding.confirmPasswordLayout.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // An empty confirmation hides its row and disables save.
                if (s.isNullOrEmpty()) {
                    hideConfirmContainerState()
                    binding.saveButton.isEnabled = false
                } else {
                    validateConfirmPassword()
                }
                // Same final rule as for the new password: without a current password, save stays
                // disabled.
                if (binding.currentPasswordLayout.editText?.text.isNullOrEmpty()) {
                    binding.saveButton.isEnabled = false
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * Both buttons of this dialog only dismiss it. The title combines two resolved strings on
     * separate lines.
     */
    private fun showDuplicatedPasswordDialog() {
        val dialog = CheckboxDialog(requireContext()).apply {
            setPrimaryButton(
                stringResolver.resolve(requireContext(), "password_duplicated_btn"),
                View.OnClickListener { v -> onDuplicatedOkClicked(this, v) }
            )
            setCloseClickListener(View.OnClickListener { v -> onDuplicatedCancelClicked(this, v) })
            setFooterText(
                stringResolver.resolve(requireContext(), "oh_no_error") + "\n" +
                        stringResolver.resolve(requireContext(), "password_duplicated_error")
            )
            setHeaderText(
                stringResolver.resolve(requireContext(), "password_duplicated_text")
            )
        }
        dialog.show()
    }

    private fun onDuplicatedOkClicked(dialog: CheckboxDialog, v: View) {
        dialog.dismiss()
    }

    private fun onDuplicatedCancelClicked(dialog: CheckboxDialog, v: View) {
        dialog.dismiss()
    }

    /**
     * The header and footer are both filled from the same string key, and both buttons only
     * dismiss the dialog, so nothing is retried from here.
     */
    private fun showWifiErrorDialog() {
        val dialog = CheckboxDialog(requireContext()).apply {
            setPrimaryButton(
                stringResolver.resolve(requireContext(), "reset_wifi_dialog_button"),
                View.OnClickListener { v -> onWifiRetryClicked(this, v) }
            )
            setCloseClickListener(View.OnClickListener { v -> onWifiCancelClicked(this, v) })
            setHeaderText(
                stringResolver.resolve(requireContext(), "MAS_LABEL_13")
            )
            setFooterText(
                stringResolver.resolve(requireContext(), "MAS_LABEL_13")
            )
        }
        dialog.show()
    }

    /**
     * Dismisses without sending the request again; the user has to press save once more.
     */
    private fun onWifiRetryClicked(dialog: CheckboxDialog, v: View) {
        dialog.dismiss()
    }

    private fun onWifiCancelClicked(dialog: CheckboxDialog, v: View) {
        dialog.dismiss()
    }

}
