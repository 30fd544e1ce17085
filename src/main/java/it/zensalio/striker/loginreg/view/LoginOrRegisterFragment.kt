/*
 * Runs the onboarding screen that offers login, registration, or continuing without registration,
 * then routes the user onward. onCreateView records whether a device is waiting to be paired and
 * wires the buttons, with registration gated on Bluetooth being enabled. onViewCreated either
 * continues at once when a session is already active or shows the underlined skip link.
 * continueAfterLogin reads the pending-pairing flag set earlier and either opens the recipe home
 * with a machine built from defaults, returns RESULT_OK, or starts pairing. onResume hands the
 * host activity an exit action whose dialog layout depends on the activity's direction and is
 * stored in this fragment's binding fields.
 */
package it.zensalio.striker.loginreg.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.ui.restart.BaseFragment
import it.zensalio.AnalyticsHelper
import it.zensalio.R
import app.ui.binding.ButtonPanelBinding
import app.ui.binding.ErrorDialogBinding
import app.ui.binding.LoginOrRegisterBinding
import app.ui.binding.OptionButtonsBinding
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.model.DefaultsTable
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import it.zensalio.striker.pairing.view.PairingActivity
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import analytics2.MachineManager
import app.coffee.isBleEnabled
import app.coffee.isWifiType
import app.provider.ui.ProviderViewModel

class LoginOrRegisterFragment : BaseFragment() {

    /**
     * Scoped to the host activity, so pendingPairing and sessionActive are shared with the other
     * fragments of that activity.
     */
    private val viewModel by activityViewModels<ProviderViewModel>()
    private val binding by ViewBindingFragmentPropertyDelegate(this, LoginOrRegisterBinding::inflate)
    /**
     * Rebuilt on every showErrorDialog call, so it always holds the most recently shown error
     * dialog and is uninitialized until the first one.
     */
    private lateinit var errorDialogBinding: ErrorDialogBinding
    /**
     * Assigned in onAttach; reading it before attach throws UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context
    /**
     * Written only by ExitDialogAction when the pairing or fallback exit dialog is shown;
     * exitBinding below is written only for the "HOME" direction.
     */
    private lateinit var pairingBinding: OptionButtonsBinding
    private lateinit var exitBinding: ButtonPanelBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = binding.root

        // Computed once per view creation; continueAfterLogin reads this stored flag rather than
        // querying MachineManager again.
        viewModel.pendingPairing = MachineManager.getInstance().pendingDevice != null

        binding.loginButton.setOnClickListener {
            findNavController().navigate(R.id.action_loginOrRegisterFragment_to_loginFragment)
        }
        binding.registerButton.setOnClickListener {
            // The coroutine only posts to the UI thread; if the activity is gone, runOnUiThread is
            // never reached and the click does nothing.
            lifecycleScope.launch(Dispatchers.IO) {
                activity?.runOnUiThread {
                    // The posted block may run after the fragment is hidden, so navigation is
                    // skipped unless it is still visible.
                    if (this@LoginOrRegisterFragment.isVisible) {
                        // Registration needs Bluetooth on; otherwise the error dialog offers a
                        // retry that repeats this same check.
                        if (isBleEnabled(binding.root.context)) {
                            this@LoginOrRegisterFragment.findNavController()
                                .navigate(R.id.action_loginOrRegisterFragment_to_registerFragment)
                        } else {
                            showErrorDialog()
                        }
                    }
                }
            }
        }

        // For SELSARIA or Wi-Fi machines the "continue without registration" link is hidden, so those
        // connections must go through login or registration.
        MachineManager.getInstance().getSelectedMachine()?.let { machine ->
            if (machine.getConnectionType() == "SELSARIA" || isWifiType(machine.getConnectionType())) {
                binding.titleText.visibility = View.GONE
            }
        }

        // titleText is the skip link whose underlined text is set in onViewCreated.
        binding.titleText.setOnClickListener {
            continueAfterLogin()
        }

        // Each of the five icons navigates to login, just like loginButton.
        binding.icon1.setOnClickListener {
            findNavController().navigate(R.id.action_loginOrRegisterFragment_to_loginFragment)
        }
        binding.icon2.setOnClickListener {
            findNavController().navigate(R.id.action_loginOrRegisterFragment_to_loginFragment)
        }
        binding.icon3.setOnClickListener {
            findNavController().navigate(R.id.action_loginOrRegisterFragment_to_loginFragment)
        }
        binding.icon4.setOnClickListener {
            findNavController().navigate(R.id.action_loginOrRegisterFragment_to_loginFragment)

        }
        binding.icon5.setOnClickListener {
            findNavController().navigate(R.id.action_loginOrRegisterFragment_to_loginFragment)

        }

        return view
    }

    /**
     * Runs on every resume, so returning to this fragment restores its exit button configuration
     * in the host activity.
     */
    override fun onResume() {
        super.onResume()
        (requireActivity() as? LoginAndRegistrationActivity)?.run {
            updateBottomButton(
                isVisible = true,
                text = "app_name",
                onClick = ExitDialogAction(this, this@LoginOrRegisterFragment)
            )
            // Set to null so no back-press handler assigned earlier remains on the host activity
            // while this screen shows.
            backPressHandler = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Analytics
        AnalyticsHelper.logScreenEvent(
                requireContext(),
            AnalyticsHelper.ScreenName.ONBOARDING_LOGINREGISTER_SCREEN
        )


        // With an active session the screen is skipped immediately, which may finish the activity
        // or start pairing before the user sees anything.
        if (viewModel.sessionActive) {
            continueAfterLogin()
        } else {
            val textToUnderline =
                getStringResolver().resolve(mContext, "Continue_without_registration")
            val spannableText = SpannableString(textToUnderline)
            // The span covers the whole string, index 0 to its length, so the entire link is
            // underlined.
            spannableText.setSpan(UnderlineSpan(), 0, spannableText.length, 0)
            binding.titleText.text = spannableText
        }

    }


    /**
     * Three outcomes, checked in order: a pending device produces a new selected machine and opens
     * the recipe home; otherwise a selected machine ends this activity with RESULT_OK; otherwise
     * pairing starts.
     */
    private fun continueAfterLogin() {
        if (viewModel.pendingPairing) {
            DefaultsTable.getInstance(requireContext()).also { defaultsTable ->
                val machineDefaults = defaultsTable.machines[MachineManager.getInstance().pendingDevice.getProductCode()]
                // Gets a random UUID and an identifier made of "D", the product code and "00"; for
                // example, a code of 42 gives "D4200".
                val machine = EcamMachine(
                    UUID.randomUUID().toString(),
                    "D${MachineManager.getInstance().pendingDevice.getProductCode()}00",
                    0,
                    0
                ).apply {
                    setName(machineDefaults?.name)
                    setDisplayName(machineDefaults?.name)
                    setModelId(machineDefaults?.appModelId)
                    setOwner(machineDefaults?.type)
                    setConnectionType(machineDefaults?.connectionType)
                }
                // The new machine becomes the selected one before the recipe home starts, so that
                // activity can read it from MachineManager.
                MachineManager.getInstance().setSelectedMachine(machine)
                startActivity(Intent(mContext, HomeRecipeActivity::class.java).apply {
                    // The extras tell HomeRecipeActivity to open on the recipes home and show the
                    // welcome dialog.
                    putExtra("navigation_destination", HomeRecipeActivity.HomeDestination.RECIPES_HOME.value)
                    putExtra("dialog_to_display", HomeRecipeActivity.StartupDialogType.WELCOME_DIALOG.value)
                })
                // No return follows, so control falls through to the selected-machine check below.
                requireActivity().finish()
            }
        }

        // An empty result Intent with RESULT_OK is returned to whatever started this activity.
        MachineManager.getInstance().getSelectedMachine()?.let {
            requireActivity().let { activity ->
                activity.setResult(Activity.RESULT_OK, Intent())
                activity.finish()
            }

        } ?: run {
            // Without a selected machine this activity is not finished, so it stays beneath
            // PairingActivity.
            startActivity(Intent(mContext, PairingActivity::class.java))
        }
    }
    /**
     * Builds a new full-screen dialog on every call; the first button retries the Bluetooth check
     * and the second only closes the dialog.
     */
    private fun showErrorDialog() {
        errorDialogBinding = ErrorDialogBinding.inflate(layoutInflater)
        errorDialogBinding.imageView31.visibility = View.VISIBLE
        errorDialogBinding.dialogTitle.text = getStringResolver().resolve(requireContext(), "oh_no_error")
        errorDialogBinding.dialogMessage.text = getStringResolver().resolve(requireContext(),"offline_connect_message")
        errorDialogBinding.dialogTips.visibility = View.VISIBLE
        errorDialogBinding.dialogTips.text = getStringResolver().resolve(requireContext(),"offline_information_text")
        errorDialogBinding.buttonSecondOption.visibility = View.VISIBLE
        errorDialogBinding.buttonFirstOption.text =  getStringResolver().resolve(requireContext(),"find_try_again")
        errorDialogBinding.buttonSecondOption.text =  getStringResolver().resolve(requireContext(),"go_back_button")

        val dialog = Dialog(requireContext())

        dialog.setContentView(errorDialogBinding.root)
        // Not cancelable, so back or an outside tap cannot close it; one of the two buttons must
        // be used.
        dialog.setCancelable(false)
        val window: Window? = dialog.window
        // MATCH_PARENT in both directions makes the dialog window fill the screen.
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )

        // If Bluetooth is still off, the click does nothing and the dialog stays open.
        errorDialogBinding.buttonFirstOption.setOnClickListener {
            val context = binding.root.context
            if (isBleEnabled(context)) {
                dialog.dismiss()
                dialog.hide()
                // Uses the same navigation action as the register button, so a successful retry
                // ends where a direct tap would.
                this@LoginOrRegisterFragment.findNavController()
                    .navigate(R.id.action_loginOrRegisterFragment_to_registerFragment)
            }


        }

        errorDialogBinding.buttonSecondOption.setOnClickListener {
            dialog.dismiss()
            dialog.hide()
        }

        dialog.create()
        dialog.show()
    }



    /**
     * Passed to the host activity as a plain function, so clicking the bottom button calls invoke
     * and builds a new exit dialog each time.
     */
    private class ExitDialogAction(
        private val activity: LoginAndRegistrationActivity,
        private val fragment: LoginOrRegisterFragment

    ) : () -> Unit {

        override fun invoke() {
            showExitDialog()
        }

        private fun showExitDialog() {
            val dialog = Dialog(
                activity.binding.root.context,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen
            )

            // The direction string picks the layout: "PAIRING" and any unmatched value both use
            // the pairing layout, but the close button behaves differently between them, and only
            // "PAIRING" pops the back stack.
            when (activity.direction) {
                "PAIRING" -> {
                    AnalyticsHelper.logScreenEvent(
                        fragment.requireContext(),
                        AnalyticsHelper.ScreenName.PAIRING_QUIT_SCREEN
                    )

                    // Storing the binding on the fragment replaces any binding from an earlier
                    // exit dialog.
                    fragment.pairingBinding = DataBindingUtil.inflate(
                        LayoutInflater.from(dialog.context),
                        R.layout.dialog_exit_pairing,
                        null,
                        false
                    )
                    // Close in the "PAIRING" case pops the fragment back stack, dismisses the
                    // dialog and finishes the activity, in that order.
                    fragment.pairingBinding.closeButton.setOnClickListener {

                        onPairingQuitClick(fragment, dialog, it)
                    }
                    fragment.pairingBinding.positiveButton.setOnClickListener {
                        onPairingStayClick(dialog, it)

                    }
                    fragment.pairingBinding.negativeButton.setOnClickListener {
                        onPairingCancelClick(dialog, it)
                    }
                    dialog.setContentView(fragment.pairingBinding.root)


                }

                "HOME" -> {
                    // The registration exit layout is used only when direction is exactly "HOME".
                    fragment.exitBinding = DataBindingUtil.inflate(
                        LayoutInflater.from(dialog.context),
                        R.layout.dialog_exit_registration,
                        null,
                        false
                    )
                    // The back button here is the one that leaves: it finishes the activity, while
                    // the other two only dismiss.
                    fragment.exitBinding.backButton.setOnClickListener {
                        onHomeQuitClick(dialog, fragment, it)

                    }
                    fragment.exitBinding.firstButton.setOnClickListener {
                        onHomeStayClick(dialog, it)
                    }
                    fragment.exitBinding.secondButton.setOnClickListener {
                        onHomeExtraClick(dialog, it)
                    }
                    dialog.setContentView(fragment.exitBinding.root)

                }

                else -> {
                    AnalyticsHelper.logScreenEvent(
                        fragment.requireContext(),
                        AnalyticsHelper.ScreenName.PAIRING_QUIT_SCREEN
                    )
                    // Show pairing exit dialog
                    fragment.pairingBinding = DataBindingUtil.inflate(
                        LayoutInflater.from(dialog.context),
                        R.layout.dialog_exit_pairing,
                        null,
                        false
                    )
                    // Close here dismisses and finishes without popping the back stack, unlike the
                    // "PAIRING" case.
                    fragment.pairingBinding.closeButton.setOnClickListener {
                        onPairingExtraClick(dialog, fragment, it)
                    }

                    fragment.pairingBinding.positiveButton.setOnClickListener {
                        onPairingBackClick(dialog, it)

                    }
                    fragment.pairingBinding.negativeButton.setOnClickListener {
                        onPairingCancelClick(dialog, it)
                    }

                    dialog.setContentView(fragment.pairingBinding.root)
                }
            }

            // Shares one Dialog per call using a translucent full-screen theme, so whichever
            // layout was chosen covers the whole screen.
            dialog.create()
            dialog.show()
        }

        private fun onPairingQuitClick(
            fragment: LoginOrRegisterFragment,
            dialog: Dialog,
            view: View
        ) {
            // The pop goes through the activity's supportFragmentManager; if the fragment is
            // detached, activity is null and only the dismiss happens.
            fragment.activity?.supportFragmentManager?.popBackStack()
            dialog.dismiss()
            fragment.activity?.finish()
        }

        private fun onPairingCancelClick(dialog: Dialog, view: View) {
            dialog.dismiss()
        }

        private fun onPairingStayClick(dialog: Dialog, view: View) {
            dialog.dismiss()
        }

        private fun onPairingBackClick(dialog: Dialog, view: View) {
            dialog.dismiss()
        }

        private fun onPairingExtraClick(
            dialog: Dialog,
            fragment: LoginOrRegisterFragment,
            view: View
        ) {
            dialog.dismiss()
            // Finishing goes through fragment.activity, so a detached fragment only dismisses the
            // dialog.
            fragment.activity?.finish()
        }

        private fun onHomeQuitClick(
            dialog: Dialog,
            fragment: LoginOrRegisterFragment,
            view: View
        ) {
            dialog.dismiss()
            // Same exit as the pairing extra click: dismiss first, then finish the activity if the
            // fragment is still attached.
            fragment.activity?.finish()

        }

        private fun onHomeStayClick(dialog: Dialog, view: View) {
            dialog.dismiss()
        }

        private fun onHomeExtraClick(dialog: Dialog, view: View) {
            dialog.dismiss()
        }
    }

}
