/*
 * Runs the first registration step, where the user picks a country and types an email, and leaves
 * storing, validating and showing alerts to the activity-scoped RegistrationViewModel. Watchers on
 * the email field re-check the form, toggle the register button and scroll the form. LiveData
 * observers react to the country dialog's result and to the account-exists flag. Tapping the
 * button logs an event, resets that flag and navigates to the finishing step. onStop asks the view
 * model to clear its state.
 */
package it.zensalio.striker.loginreg.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.ui.restart.BaseFragment
import app.ui.binding.RegisterBinding
import ui.dialog.CountrySelectionDialog
import it.zensalio.AnalyticsHelper
import it.zensalio.R
import app.coffee.ClickableLinks
import app.provider.ui.RegistrationViewModel

class RegisterFragment : BaseFragment() {
    private val tag = "RegisterFragment"
    /**
     * Scoped to the host activity, so the same instance is reached from any fragment of that
     * activity and outlives this fragment's view.
     */
    private val viewModel: RegistrationViewModel by activityViewModels()

    lateinit var binding: RegisterBinding

    /**
     * Re-checks the whole form after each email edit, so the button's state reflects the country
     * field as well.
     */
    private val emailWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            binding.registerButton.isEnabled = viewModel.isFormValid(binding)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        binding = RegisterBinding.inflate(inflater, container, false)

        val view = binding.root

        // Empties the analytics country every time the view is rebuilt.
        AnalyticsHelper.registrationCountry = ""
        // ---- Country field setup ----
        binding.countryInputLayout.hint = stringResolver.resolve(requireContext(), "label_country")
        // The layout, its end icon and the text field each open the same country selector.
        binding.countryInputLayout.setOnClickListener { it:View->
            onCountryFieldClicked(it)
        }
        binding.countryInputLayout.setEndIconOnClickListener { it:View->
            onCountryEndIconClicked(it)
        }
        binding.countryEditText.setOnClickListener {  it:View->
            onCountryButtonClicked(it)
        }

        // ---- Email field setup ----
        binding.emailInputLayout.hint = stringResolver.resolve(requireContext(), "reg_email")
        // Attached before setText, so restoring viewModel.email runs this watcher and sets the
        // button's starting enabled state.
        binding.emailEditText.addTextChangedListener(emailWatcher)
        binding.emailEditText.setText(viewModel.email, TextView.BufferType.EDITABLE)
        binding.emailEditText.setOnFocusChangeListener { v: View, hasFocus: Boolean ->
            onEmailFocusChanged(v, hasFocus)
        }
        binding.emailEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {
                // Runs on every edit, including programmatic setText calls, queuing a scroll to
                // the form's bottom 200 ms later.
                binding.scrollView.postDelayed({
                    scrollToBottom()
                }, 200)
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // A null or true flag takes the else branch. That happens when
                // onAccountExistsChanged rewrites the email: the edit is swallowed and the flag
                // reset, so the existing-account alert stays until the next edit.
                if (viewModel.accountExists.value == false) {
                    viewModel.hideAlert(binding.layoutExistingAccount)
                    if (viewModel.isEmailValid(s.toString()))
                        viewModel.showSuccess(binding.imgEmailAlert, binding.tvEmailAlert, binding.layoutEmailAlert, "msg_doing_right")
                    else
                        viewModel.showError(binding.imgEmailAlert, binding.tvEmailAlert, binding.layoutEmailAlert, "err_valid_email")
                } else {
                    viewModel.accountExists.value = false
                }
            }
        })

        binding.registerButton.setOnClickListener { onNextClicked(it) }

        // A -1 result means the dialog made no change.
        viewModel.countrySelectionResult.observe(viewLifecycleOwner) { result: Int? ->
            onCountrySelectionResult(result)
        }

        viewModel.accountExists.observe(viewLifecycleOwner) { exists: Boolean ->
            onAccountExistsChanged(exists)
        }

        AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.REGISTER_MAIN)
        AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.REGISTRATION_COUNTRYEMAIL)

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        AnalyticsHelper.clearScreenName()
    }

    private fun onCountryFieldClicked(v: View) {
        openCountrySelector()
    }

    private fun onCountryEndIconClicked(v: View) {
        openCountrySelector()
    }

    private fun onCountryButtonClicked(v: View) {
        openCountrySelector()
    }

    /**
     * Losing focus does nothing. Gaining it queues a scroll after a longer 800 ms delay.
     */
    private fun onEmailFocusChanged(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            binding.scrollView.postDelayed({ scrollToBottom() }, 800)
        }
    }

    private fun onNextClicked(v: View) {
        AnalyticsHelper.logRegistrationEvent(requireContext(), AnalyticsHelper.RegistrationEventName.COUNTRY_EMAIL_NEXT)
        hideAlerts()
        // Clearing the flag before leaving means a stale true is not redelivered to a new observer
        // and does not show the existing-account alert again.
        viewModel.accountExists.value = false;
        findNavController().navigate(R.id.action_registerFragment_to_finishRegistrationFragment)
    }

    private fun onCountrySelectionResult(result: Int?) {
        // A result of -1 leaves the country field as it is
        if (result != -1) {
            binding.countryEditText.setText(viewModel.country, TextView.BufferType.EDITABLE)
            binding.registerButton.isEnabled = viewModel.isFormValid(binding)
        }
    }

    private fun onAccountExistsChanged(exists: Boolean) {
        // A false value is ignored.
        if (exists) {
            hideAlerts()
            // This setText reaches the second email watcher while the flag is still true, so it
            // resets the flag instead of showing email validation.
            binding.emailEditText.setText(viewModel.email, TextView.BufferType.EDITABLE)
            // The alert starts with an empty message, which setLinks then replaces with the
            // message plus a tappable sign-in link.
            viewModel.showError(binding.imgAccountAlert, binding.tvAccountAlert, binding.layoutExistingAccount, "")
            val msg = stringResolver.resolve(requireContext(), "reg_email_use")
            val link = stringResolver.resolve(requireContext(), "reg_sign_link")
            // Tapping the link opens login and clears the flag.
            ClickableLinks.setLinks(binding.tvAccountAlert, msg, arrayListOf(link)) {
                findNavController().navigate(R.id.action_registerFragment_to_loginFragment2)
                viewModel.accountExists.value = false
            }
        }
    }

    private fun openCountrySelector() {
        AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.REGISTRATION_COUNTRYE_SEL_SCREEN)
        val dlg = CountrySelectionDialog()
        // Shown on the activity's fragment manager under a fixed tag.
        dlg.show((activity as AppCompatActivity).supportFragmentManager, "CountrySelectionModalBottomSheet")
    }

    private fun hideAlerts(){
        viewModel.hideAlert(binding.layoutEmailAlert)
        viewModel.hideAlert(binding.layoutExistingAccount)
    }

    private fun scrollToBottom() {
        // Scrolls vertically so the form's bottom edge comes into view.
        binding.scrollView.scrollTo(0, binding.formLayout.bottom)
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as? LoginAndRegistrationActivity)?.let {
            it.updateBottomButton(true, text = "BUTTON_REGISTER") {
                viewModel.navigateToLoginOrRegister(requireContext(), findNavController(), R.id.action_registerFragment_to_loginOrRegisterFragment)
            }
            // Removes any custom back handling while this screen is shown.
            it.backPressHandler = null
        }
    }

    override fun onStop() {
        super.onStop()
        viewModel.clearState()
    }
}
