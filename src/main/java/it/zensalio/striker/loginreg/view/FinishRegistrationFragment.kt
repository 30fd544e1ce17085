/*
 * Runs the last registration step, where the user enters a password and a confirmation, accepts
 * consents and submits the account through the activity-scoped RegistrationViewModel with a Gigya
 * login callback. Text watchers update validity flags, inline alerts and the register button state
 * on each edit. The consent checkboxes swap between plain and linked text, and the links open a
 * legal-document bottom sheet. A global layout listener, added in onCreateView and removed in
 * onDestroyView, watches the root height to sense the soft keyboard. The Gigya error code decides
 * between navigating on and showing a retry dialog.
 */
package it.zensalio.striker.loginreg.view

import android.app.Dialog
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.TextViewCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import backpress.BackPressHandler
import app.ui.restart.BaseFragment
import com.gigya.android.sdk.GigyaLoginCallback
import com.gigya.android.sdk.account.models.GigyaAccount
import com.gigya.android.sdk.network.GigyaError
import app.ui.binding.ControlPanelBinding
import app.ui.binding.FragmentFinishRegistrationBinding
import ui.dialog.LegalDocumentDialog
import it.zensalio.AnalyticsHelper
import it.zensalio.ZensaLio
import it.zensalio.R
import it.zensalio.gigya.dto.enums.GigyaResponseCode
import it.zensalio.model.UserAction
import kotlin.jvm.internal.Ref
import logging.Logger
import org.json.JSONArray
import org.json.JSONObject
import app.statistics.ActionTracker
import it.zensalio.tracking.UserActionId
import app.coffee.ClickableLinks
import app.coffee.isBleEnabled
import app.provider.ui.RegistrationViewModel

/**
 * Fragment that collects and checks the new password, handles consent checkboxes and sends the
 * registration, routing its result to navigation or a retry dialog.
 */
class FinishRegistrationFragment : BaseFragment() {

    /**
     * Set to true when the root view shrinks and to false when it grows; see
     * onGlobalLayoutChanged.
     */
    private var keyboardVisible: Boolean = false
    /**
     * Kept so onDestroyView can take the same listener instance off the observer.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Updated only by the password watcher; onGlobalLayoutChanged reads it to decide whether to
     * log a wrong-password event.
     */
    var passwordValid = false
    /**
     * Updated only by the confirmation watcher, from a match check against the password text at
     * that moment.
     */
    var confirmPasswordValid = false

    private val TAG = "FinishRegistrationFragment"
    /**
     * One instance is shared by both fields, so each visibility toggle puts back this masking
     * rather than the platform default.
     */
    private val passwordMask = PasswordMaskTransformation()
    /**
     * Scoped to the activity, so the same instance, with its state, is shared with the other
     * registration fragments and the legal-document sheet.
     */
    private val viewModel by activityViewModels<RegistrationViewModel>()

    /**
     * Assigned in onCreateView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentFinishRegistrationBinding

    /**
     * Attached to both inputs, so the register button state is worked out again after an edit in
     * either field.
     */
    private val passwordTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            binding.primaryButton.isEnabled = viewModel.isButtonEnabled(binding)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.REGISTRATION_PWD_SCREEN)
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = FragmentFinishRegistrationBinding.inflate(inflater, container, false)

        val view: View = binding.root
        Logger.debug("Fetched RegistrationViewModel $viewModel")

        val fragmentBinding = binding

        // Tracks changes of the root height to notice the soft keyboard showing or hiding.
        val rect = Rect()
        fragmentBinding.root.getWindowVisibleDisplayFrame(rect)
        // A mutable box, so the listener lambda and onGlobalLayoutChanged share the last seen
        // height across calls.
        val latestScreenHeight = Ref.IntRef()
        // The root has not been laid out yet, so this is normally 0; the first layout pass
        // therefore takes the growing branch (0 < 1800, for example), and with both fields empty
        // no event is sent.
        latestScreenHeight.element = fragmentBinding.root.height
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            onGlobalLayoutChanged(fragmentBinding, rect, latestScreenHeight, this@FinishRegistrationFragment)
        }
        layoutListener = listener
        fragmentBinding.root.viewTreeObserver.addOnGlobalLayoutListener(listener)

        fragmentBinding.passwordLayout.hint = stringResolver.resolve(requireContext(), "hint_password")
        fragmentBinding.emailLayout.hint = stringResolver.resolve(requireContext(), "hint_confirm_password")
        // Both inputs start masked; the end-icon toggles check for this mask to decide which way
        // to switch.
        fragmentBinding.passwordInput.transformationMethod = passwordMask
        fragmentBinding.emailInput.transformationMethod = passwordMask

        fragmentBinding.passwordLayout.setEndIconOnClickListener { v ->
            togglePasswordVisibility(fragmentBinding, this@FinishRegistrationFragment, v)
        }
        fragmentBinding.emailLayout.setEndIconOnClickListener { v ->
            toggleConfirmPasswordVisibility(fragmentBinding, this@FinishRegistrationFragment, v)
        }

        fragmentBinding.passwordInput.addTextChangedListener(passwordTextWatcher)
        fragmentBinding.passwordInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // On a valid password the flag is set and the success alert is shown; otherwise
                // the flag is cleared and the length error is shown in the same alert views.
                if (viewModel.isPasswordValid(s.toString())) {
                    passwordValid = true
                    viewModel.showSuccessAlert(
                        fragmentBinding.imgAlert,
                        fragmentBinding.tvAlert,
                        fragmentBinding.layoutAlert,
                        "msg_doing_right"
                    )
                } else {
                    passwordValid = false
                    viewModel.showErrorAlert(
                        fragmentBinding.imgAlert,
                        fragmentBinding.tvAlert,
                        fragmentBinding.layoutAlert,
                        "err_password_length_more"
                    )
                }
            }
        })

        // This replaces the hint assigned to the confirmation field a few lines above, so this key
        // is the one shown.
        fragmentBinding.emailLayout.hint = stringResolver.resolve(requireContext(), "reg_confirm_password")

        fragmentBinding.emailInput.addTextChangedListener(passwordTextWatcher)
        fragmentBinding.emailInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Compares the current password text with the new confirmation text; editing only
                // the password does not run this check.
                if (viewModel.passwordsMatch(fragmentBinding.passwordInput.text.toString(), s.toString())) {
                    confirmPasswordValid = true
                    viewModel.showSuccessAlert(
                        fragmentBinding.imgConfirmAlert,
                        fragmentBinding.tvConfirmAlert,
                        fragmentBinding.layoutConfirmAlert,
                        stringResolver.resolve(requireContext(), "reg_pass_match")
                    )
                } else {
                    confirmPasswordValid = false
                    viewModel.showErrorAlert(
                        fragmentBinding.imgConfirmAlert,
                        fragmentBinding.tvConfirmAlert,
                        fragmentBinding.layoutConfirmAlert,
                        stringResolver.resolve(requireContext(), "reg_pass_dont_match")
                    )
                }
            }
        })

        // The secondary button goes back, and the primary button starts registration after the
        // Bluetooth check in onRegisterClicked.
        fragmentBinding.secondaryButton.setOnClickListener { btn -> onBackClicked(this@FinishRegistrationFragment, btn) }
        fragmentBinding.primaryButton.setOnClickListener { btn -> onRegisterClicked(this@FinishRegistrationFragment, btn) }
        // marketingCheckBox drives tocText, and termsCheckBox drives privacyText and the
        // policy-accepted flag.
        fragmentBinding.marketingCheckBox.setOnClickListener { cb ->
            onTermsCheckChanged(this@FinishRegistrationFragment, fragmentBinding, cb)
        }
        fragmentBinding.termsCheckBox.setOnClickListener { cb ->
            onPolicyCheckChanged(this@FinishRegistrationFragment, fragmentBinding, cb)
        }

        //set up terms text:
        setupTermsText()
        // Both texts start with clickable links; the check handlers reapply these setups whenever
        // their box is unchecked.
        setupPrivacyText()

        return view
    }

    /**
     * The activity is shared by several fragments, so the bottom button and back handler are set
     * again on each resume; for any other activity type the safe cast makes this a no-op.
     */
    override fun onResume() {
        super.onResume()
        (requireActivity() as? LoginAndRegistrationActivity)?.run {
            updateBottomButton(
                true,
                text = "BUTTON_REGISTER"
            ) {
                viewModel.navigateTo(
                    requireContext(),
                    this@FinishRegistrationFragment.findNavController(),
                    R.id.action_finishRegistrationFragment_to_loginOrRegisterFragment
                )
            }
            // A system back press goes to the register screen, the same target as the secondary
            // button.
            backPressHandler = (object : BackPressHandler {
                override fun onBackPressed() {
                    this@FinishRegistrationFragment.findNavController()
                        .navigate(R.id.action_finishRegistrationFragment_to_registerFragment)
                }
            })
        }
    }

    override fun onDestroyView() {
        // The root is already detached here, so the listener is taken off the window's observer,
        // which it joined when the root was attached.
        layoutListener?.let { requireActivity().window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(it) }
        // Cleared so the lambda, which holds the binding, is not kept past this view's life.
        layoutListener = null
        super.onDestroyView()
    }

    /**
     * Shows a full-screen retry dialog. It is also called from the asynchronous Gigya callback, so
     * the isAdded and isVisible guard skips the dialog once the fragment is gone or hidden.
     */
    private fun showGenericDialog() {
        if (isAdded && isVisible) {
            val dialog = Dialog(requireContext(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
            val dialogBinding: ControlPanelBinding = DataBindingUtil.inflate(
                LayoutInflater.from(dialog.context),
                R.layout.dialog_generic,
                null,
                false
            )

            dialogBinding.leftButton.setOnClickListener { view ->
                onDialogRetryClick(dialogBinding, this, dialog, view)
            }
            dialogBinding.backButton.setOnClickListener { view -> onDialogCancelClick(dialog, view) }

            dialog.setContentView(dialogBinding.root)
            dialog.create()
            dialog.show()
        }
    }

    /**
     * Retries only while isBleEnabled returns true; otherwise the click does nothing and the
     * dialog stays open.
     */
    private fun onDialogRetryClick(
        dialogBinding: ControlPanelBinding,
        fragment: FinishRegistrationFragment,
        dialog: Dialog,
        view: View
    ) {
        if (isBleEnabled(dialogBinding.root.context)) {
            fragment.registerAccount()
            dialog.dismiss()
        }
    }

    private fun onDialogCancelClick(dialog: Dialog, view: View) {
        dialog.dismiss()
    }

    /**
     * Stores the chosen document in the shared view model before showing the sheet; the cast fails
     * if the fragment is not attached to an AppCompatActivity.
     */
    private fun showTocSheet(documentType: RegistrationViewModel.LegalDocument) {
        viewModel.selectLegalDocument(documentType)
        val tocBottomSheet = LegalDocumentDialog()
        (activity as AppCompatActivity).supportFragmentManager
            .let { tocBottomSheet.show(it, "TOCModalBottomSheet") }
    }

    private fun registerAccount() {
        // The application context is captured once so the callbacks do not depend on the fragment
        // still being attached.
        val appContext = requireContext().applicationContext
        viewModel.register(object : GigyaLoginCallback<GigyaAccount>() {
            override fun onSuccess(obj: GigyaAccount) {
                AnalyticsHelper.logRegistrationEvent(appContext, AnalyticsHelper.RegistrationEventName.REGISTRATION_SUCCESS)
                viewModel.onRegistrationSuccess()
                // The connected machine is read through a safe call, so it is null when there is
                // no machine controller.
                ActionTracker.getInstance(appContext).trackAction2(
                    ZensaLio.getInstance().machineController?.getConnectedMachine(),
                    UserAction(
                        UserActionId.EvRegistrationComplete.value,
                        System.currentTimeMillis()
                    )
                )
            }

            override fun onError(error: GigyaError) {
                //handle error:
                Logger.error("error: " + error.errorCode)

                // A pending-verification error is logged as a successful registration, since the
                // account exists and only awaits verification.
                if (error.errorCode == GigyaResponseCode.ACCOUNT_PENDING_VERIFICATION.code) {
                    AnalyticsHelper.logScreenEvent(appContext, AnalyticsHelper.ScreenName.REGISTRATION_ALMSTDONE_SCREEN)
                    AnalyticsHelper.logRegistrationEvent(appContext, AnalyticsHelper.RegistrationEventName.REGISTRATION_SUCCESS)
                } else {
                    AnalyticsHelper.logRegistrationEvent(appContext, AnalyticsHelper.RegistrationEventName.REGISTRATION_FAILS, true)
                }

                if (error.errorCode == GigyaResponseCode.ACCOUNT_PENDING_VERIFICATION.code) {
                    // launchWhenResumed holds the navigation until the fragment is resumed, so a
                    // callback that arrives while it is paused does not navigate at that moment.
                    lifecycleScope.launchWhenResumed {
                        this@FinishRegistrationFragment.findNavController()
                            .navigate(R.id.action_finishRegistrationFragment_to_registrationVerificationFragment)
                    }
                } else if (error.errorCode == GigyaResponseCode.VALIDATION_ERROR.code) {
                    // Only the first entry of validationErrors is checked; an empty array makes
                    // getJSONObject(0) throw JSONException, and a missing key makes get throw too.
                    val validationErrors = JSONObject(error.data).get("validationErrors") as JSONArray
                    // An existing unique ID sends the user back to the earlier screen, and any
                    // other validation error shows the retry dialog.
                    if (validationErrors.getJSONObject(0).optInt("errorCode") == GigyaResponseCode.UNIQUE_ID_EXISTS.code) {
                        navigateToPreviousScreenWithError()
                    } else {
                        showGenericDialog()
                    }
                } else if (error.errorCode == GigyaResponseCode.PROVIDER_ERROR.code) {
                    showGenericDialog()
                } else if (error.errorCode == GigyaResponseCode.REQUEST_EXPIRED.code) {
                    showGenericDialog()
                } else if (error.errorCode == GigyaResponseCode.MISSING_REQUIRED_PARAMETER.code) {
                    showGenericDialog()
                } else {
                    showGenericDialog()
                }
            }
        })
    }

    private fun navigateToPreviousScreenWithError() {
        // Sets the back event in the shared view model before navigating, so the register screen
        // can observe that it was reached through an error.
        viewModel.navigateBackEvent().value = true
        //onback to previous screen
        lifecycleScope.launchWhenResumed {
            this@FinishRegistrationFragment.findNavController()
                .navigate(R.id.action_finishRegistrationFragment_to_registerFragment)
        }
    }

    /**
     * Infers keyboard changes from root height alone. For example, going from 1800 to 1100 marks
     * the keyboard visible. Going back from 1100 to 1800 marks it hidden and, if either validity
     * flag is false while both fields hold text, logs REGISTRATION_WRONG_PW. An equal height
     * changes neither flag.
     */
    private fun onGlobalLayoutChanged(
        binding: FragmentFinishRegistrationBinding,
        rect: Rect,
        latestScreenHeight: Ref.IntRef,
        fragment: FinishRegistrationFragment
    ) {
        binding.root.getWindowVisibleDisplayFrame(rect)
        val currentScreenHeight = binding.root.height
        if (latestScreenHeight.element < currentScreenHeight) { //screen is regaining its previous full height
            fragment.run { keyboardVisible = false }
            if (!fragment.passwordValid || !fragment.confirmPasswordValid) {
                if (!binding.passwordInput.text.isNullOrEmpty() && !binding.emailInput.text.isNullOrEmpty()) {
                    fragment.run {
                        // Layout passes can arrive after detachment, and the null check keeps
                        // requireContext from throwing then.
                        if (context != null) {
                            AnalyticsHelper.sendEvent(requireContext(), AnalyticsHelper.RegistrationEventName.REGISTRATION_WRONG_PW.label)
                        }
                    }
                }
            }
        } else if (latestScreenHeight.element > currentScreenHeight) { //screen is shrinking in height, keyboard popped up
            fragment.run { keyboardVisible = true }
        }
        // Stored on every pass, so the next call compares against the latest height.
        latestScreenHeight.element = currentScreenHeight
    }

    /**
     * Switches the password field between masked and plain. PasswordMaskTransformation extends
     * PasswordTransformationMethod, so the is-check is true while masked. The caret position is
     * saved first and restored after the switch; if the layout has no EditText, nothing happens.
     */
    private fun togglePasswordVisibility(binding: FragmentFinishRegistrationBinding, fragment: FinishRegistrationFragment, view: View) {
        val edit = binding.passwordLayout.editText
        val cursorLocation = edit?.selectionEnd ?: 0

        edit?.apply {
            if (transformationMethod is PasswordTransformationMethod) {
                transformationMethod = null
            } else {
                transformationMethod = fragment.passwordMask
            }
            setSelection(cursorLocation)
        }
    }

    /**
     * Same toggle as togglePasswordVisibility, applied to the confirmation field inside
     * emailLayout.
     */
    private fun toggleConfirmPasswordVisibility(binding: FragmentFinishRegistrationBinding, fragment: FinishRegistrationFragment, view: View) {
        val edit = binding.emailLayout.editText
        val cursorLocation = edit?.selectionEnd ?: 0
        edit?.apply {
            if (transformationMethod is PasswordTransformationMethod) {
                transformationMethod = null
            } else {
                transformationMethod = fragment.passwordMask
            }
            setSelection(cursorLocation)
        }
    }

    /**
     * Logs the back tap and goes to the register screen.
     */
    private fun onBackClicked(fragment: FinishRegistrationFragment, view: View) {
        AnalyticsHelper.logRegistrationEvent(fragment.requireContext(), AnalyticsHelper.RegistrationEventName.BACK_TAPPED)
        fragment.findNavController().navigate(R.id.action_finishRegistrationFragment_to_registerFragment)
    }

    /**
     * With Bluetooth off, the retry dialog is shown instead of registering; the dialog's retry
     * button checks Bluetooth again before calling registerAccount.
     */
    private fun onRegisterClicked(fragment: FinishRegistrationFragment, view: View) {
        if (!isBleEnabled(fragment.binding.root.context)) {
            fragment.run {
                showGenericDialog()
            }
        } else {
            AnalyticsHelper.logRegistrationEvent(fragment.requireContext(), AnalyticsHelper.RegistrationEventName.REGISTER_TAPPED)
            fragment.run {
                registerAccount()
            }
        }
    }

    /**
     * Handles marketingCheckBox. It works out the button state again, and when the box is checked
     * it replaces tocText with the plain resolved string in bold dark style. When unchecked, it
     * goes back to the gray style and rebuilds the linked text.
     */
    private fun onTermsCheckChanged(fragment: FinishRegistrationFragment, binding: FragmentFinishRegistrationBinding, view: View) {
        fragment.run {
            binding.primaryButton.isEnabled = viewModel.isButtonEnabled(fragment.binding)
            if (binding.marketingCheckBox.isChecked) {
                TextViewCompat.setTextAppearance(binding.tocText, R.style.TextDarkBlueStrikerBoldSmall)
                binding.tocText.text = stringResolver.resolve(requireContext(), "reg_terms")
            } else {
                TextViewCompat.setTextAppearance(binding.tocText, R.style.TextBrownGrayStrikerSmall)
                fragment.run { setupTermsText() }
            }
        }
    }

    /**
     * Handles termsCheckBox. It records acceptance in the view model and swaps privacyText between
     * plain bold text when checked and gray linked text when unchecked; the button state is not
     * worked out again here.
     */
    private fun onPolicyCheckChanged(fragment: FinishRegistrationFragment, binding: FragmentFinishRegistrationBinding, view: View) {
        fragment.run {
            viewModel.setPolicyAccepted(binding.termsCheckBox.isChecked)
            if (binding.termsCheckBox.isChecked) {
                TextViewCompat.setTextAppearance(binding.privacyText, R.style.TextDarkBlueStrikerBoldSmall)
                binding.privacyText.text = stringResolver.resolve(requireContext(), "reg_policy_text")
            } else {
                TextViewCompat.setTextAppearance(binding.privacyText, R.style.TextBrownGrayStrikerSmall)
                fragment.run { setupPrivacyText() }
            }
        }
    }

    /**
     * Makes two labels inside the policy text clickable. The callback gets the clicked label and
     * compares it with each in turn, so if both labels resolve to the same string, only the
     * privacy-policy branch runs.
     */
    private fun setupPrivacyText() {
        val message = stringResolver.resolve(requireContext(), "reg_policy_text")
        val reg_privacy_link = stringResolver.resolve(requireContext(), "reg_privacy_link")
        val reg_read_link = stringResolver.resolve(requireContext(), "reg_read_link")
        val clickables = arrayListOf(reg_privacy_link, reg_read_link)
        ClickableLinks.setLinks(
            binding.privacyText, message, clickables
        ) { s ->
            if (s == reg_privacy_link) {
                AnalyticsHelper.logRegistrationEvent(requireContext(), AnalyticsHelper.RegistrationEventName.PRIVACY_POLICY_TAPPED)
                showTocSheet(RegistrationViewModel.LegalDocument.PRIVACY_POLICY)
            } else if (s == reg_read_link) {
                AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.REGISTRATION_MKTCONSENT_SCREEN)
                AnalyticsHelper.logRegistrationEvent(requireContext(), AnalyticsHelper.RegistrationEventName.READ_TAPPED)
                showTocSheet(RegistrationViewModel.LegalDocument.MARKETING_CONSENTS)
            }
        }
    }

    /**
     * Makes the single terms label clickable; with one label the callback ignores which text was
     * tapped and always opens the terms and conditions.
     */
    private fun setupTermsText() {
        val fullText = stringResolver.resolve(requireContext(), "reg_terms")
        val tocLabels = arrayOf(stringResolver.resolve(requireContext(), "reg_terms_link"))
        // The spread copies the array into the ArrayList that setLinks takes.
        val termsLabelsList = arrayListOf(*tocLabels)

        ClickableLinks.setLinks(
            binding.tocText, fullText, termsLabelsList
        ) {
            AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.REGISTRATION_TC_SCREEN)
            AnalyticsHelper.logRegistrationEvent(requireContext(), AnalyticsHelper.RegistrationEventName.TC_TAPPED)
            showTocSheet(RegistrationViewModel.LegalDocument.TERMS_AND_CONDITIONS)
        }
    }

    /**
     * Masks password text by wrapping the source in MaskedCharSequence, so each visible character
     * is an asterisk.
     */
    private class PasswordMaskTransformation :
        PasswordTransformationMethod() {
        override fun getTransformation(source: CharSequence, view: View?): CharSequence {
            return MaskedCharSequence(source)
        }

        /**
         * Holds a reference to the source, not a copy, so its length follows the text as it is
         * edited, while get masks each index.
         */
        private class MaskedCharSequence(
            private val mSource: CharSequence
        ) : CharSequence by mSource {
            /**
             * Shows every character of the source text as an asterisk
             */
            override fun get(index: Int): Char = '*'

            override val length: Int
                get() = mSource.length
        }
    }
}
