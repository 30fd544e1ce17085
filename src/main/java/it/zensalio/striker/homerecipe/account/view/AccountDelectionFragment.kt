/*
 * Lets the user delete their account by typing a confirmation key, then runs the deletion through
 * the activity-scoped view model and routes the result. onViewCreated wires three pieces: a text
 * watcher that enables the delete button, the button that shows a loading dialog and calls
 * deleteAccount, and a deleteStatus observer that either navigates to the leave screen or offers a
 * retry dialog. If a pause interrupts a request, requestPending and paused record it, and onResume
 * then decides from a fresh profile load instead. A global layout listener infers keyboard
 * visibility from root height changes and is detached in onDestroyView.
 */
package it.zensalio.striker.homerecipe.account.view

import account.AccountViewModel
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import analytics2.MachineManager
import app.account.AccountDeletionDirections
import app.alerts.AlertHelper
import app.dialogs.ErrorDialog
import app.dialogs.TimedMessageDialog
import app.ui.binding.AccountDeletionBinding
import app.ui.restart.BaseFragment
import androidx.navigation.fragment.NavHostFragment
import it.zensalio.AnalyticsHelper
import it.zensalio.R
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate

class AccountDelectionFragment : BaseFragment() {
    /**
     * Created in onCreateView, so every show and dismiss below must run after that. The delete,
     * retry and resume paths all share this one instance.
     */
    private lateinit var loadingDialog: TimedMessageDialog
    val binding: AccountDeletionBinding by ViewBindingFragmentPropertyDelegate(
        this,
        AccountDeletionBinding::inflate
    )

    /**
     * Scoped to the activity, so deleteStatus and profileStatus outlive this fragment's view and
     * can still hold values from an earlier request.
     */
    val viewModel: AccountViewModel by activityViewModels()
    /**
     * Written only by the layout listener: true after a layout pass shrank the root, false after
     * it grew back.
     */
    private var keyboardVisible = false
    /**
     * Set on every pause but cleared only in onResume when a request is pending, so it can stay
     * true across pauses with nothing pending.
     */
    private var paused = false
    /**
     * Read from hasActiveSession when delete is tapped and passed to the leave screen on success.
     */
    private var deleteConfirmed = false

    // Utilizzo per verificare se è stata effettuata una richiesta di eliminazione account.
    private var requestPending = false
    /**
     * Held so onDestroyView can detach it; null before onViewCreated and after the view is
     * destroyed.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null


    /**
     * Used only after the profile reload in onResume returns a status other than 403005; it offers
     * a single dismiss option and no retry.
     */
    private fun showDeleteFailedDialog() {
        val context = binding.root.context
        val dlg = ErrorDialog(context)
        val resolver = stringResolver
        dlg.setErrorTitle(resolver.resolve(context, "oh_no_error"))
        dlg.setErrorMessage(resolver.resolve(context, "delete_account_failed_body"))
        dlg.showDetailText(resolver.resolve(context, "delete_account_failed_subtitle"))
        dlg.setFirstOptionVisible(true)

        dlg.setFirstOptionText(resolver.resolve(context, "VIEW_A103_CANCEL_BUTTON"))
        dlg.setFirstOptionClickListener { dlg.dismiss() }

        dlg.show()
        AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.ACCOUNT_DELETE_OHNO_SINGLE)
        AnalyticsHelper.logAccountDeleteErrorBackground(requireContext())
    }

    /**
     * Shown whenever deleteStatus delivers anything but true, null included.
     */
    private fun showNoInternetDialog() {
        val context = binding.root.context
        val dlg = ErrorDialog(context)
        val resolver = stringResolver
        dlg.setErrorTitle(resolver.resolve(context, "oh_no_error"))
        dlg.setErrorMessage(resolver.resolve(context, "delete_account_internet_connection"))
        dlg.showDetailText(resolver.resolve(context, "delete_account_support"))
        dlg.setFirstOptionVisible(true)
        dlg.setFirstOptionText(resolver.resolve(context, "ALERT_BUTTON_RETRY"))
        dlg.setSecondOptionText(resolver.resolve(context, "go_back_button"))
        // The first option retries the deletion, as the app's other retry dialogs do; only the
        // second option just dismisses.
        dlg.setFirstOptionClickListener {
            AnalyticsHelper.logAccountDetailsOhNoGoBack(requireContext())
            dlg.dismiss()
            loadingDialog.show()
            // The dialog's context is the same binding root context it was built with, so this
            // matches the context used by the delete button.
            viewModel.deleteAccount(dlg.context)
            // Viene impostata la variabile a true se l'utente clicca sul bottone ALERT_BUTTON_RETRY
            requestPending = true
        }
        dlg.setSecondOptionClickListener { dlg.dismiss() }
        dlg.show()
        AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.ACCOUNT_DELETE_OHNO)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = binding.root.context
        val resolver = stringResolver
        loadingDialog = TimedMessageDialog(
            context,
            resolver.resolve(context, "delete_account_msg"),
            R.drawable.loading_machine_connection,
            R.drawable.loading_machine_connection,
            -1,
            false
        )

        // Logged once per view creation, so returning from the back stack logs the screen again.
        AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.ACCOUNT_DELETION_SCREEN)

        return binding.root
    }

    override fun onDestroyView() {
        // The root is already detached here, so the listener is taken off the window's observer,
        // which it joined when the root was attached.
        layoutListener?.let { requireActivity().window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(it) }
        layoutListener = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Cleared on destroy rather than destroyView, so the screen name stays set while the
        // fragment sits on the back stack without a view.
        AnalyticsHelper.clearScreenName()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        // Se una richiesta di eliminazione è stata interrotta dalla pausa, ricontrolla lo stato del profilo.
        if (paused && requestPending) {
            paused = false
            requestPending = false
            // This observer is added on each resume that finds a pending request; earlier
            // observers are removed first, and a value held before the reload is ignored.
            viewModel.profileStatus.removeObservers(viewLifecycleOwner)
            // The flag is set to true only after observe returns, so a value delivered immediately
            // on registration is skipped. It is set before loadUserProfile, so a result posted
            // during that call is still handled.
            var loadRequested = false
            viewModel.profileStatus.observe(viewLifecycleOwner) {
                if (!loadRequested) return@observe
                loadingDialog.dismiss()
                // Only 403005 leads to the leave screen; any other status, null included, ends in
                // the failure dialog.
                if (it == 403005) {
                    NavHostFragment.findNavController(this).navigate(AccountDeletionDirections.actionToAccountLeave())
                } else {
                    showDeleteFailedDialog()
                }
            }
            loadingDialog.show()
            loadRequested = true
            viewModel.loadUserProfile(binding.root.context)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = binding.root.context
        // The exact text the user must type. It goes to isValidChange and is also compared
        // directly by the layout listener to log misspellings.
        val deleteKey = stringResolver.resolve(context, "delete_key")
        with(binding) {
            // r is refreshed on each layout pass, but the keyboard decision below uses only
            // root.height.
            val r = Rect()
            root.getWindowVisibleDisplayFrame(r)
            // Height at registration time; if the root is not yet measured this is 0, and the
            // first real layout counts as the root growing.
            var screenHeight = root.height
            layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                root.getWindowVisibleDisplayFrame(r)
                val screenH = root.height
                // Example: root height drops from 1800 to 1100, so the keyboard counts as shown.
                // Back to 1800 counts as hidden, and a non-empty field text that differs from
                // deleteKey logs one misspelling event for that close.
                if (screenHeight < screenH) {
                    keyboardVisible = false
                    val editText = editTextValueContainer.editText
                    if (editText?.text != null && editText.text.isNotEmpty() && editText.text.toString() != deleteKey) {
                        this@AccountDelectionFragment.context?.let {
                            AnalyticsHelper.logAccountMispellingDelete(it)
                        }
                    }
                } else if (screenHeight > screenH) {
                    keyboardVisible = true
                }
                // Stored on every pass, so equal heights change nothing and each transition is
                // seen only once.
                screenHeight = screenH
            }
            root.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)

            editTextValueContainer.hint = stringResolver.resolve(context, "delete_account_hint")

            infoText.text = stringResolver.resolve(context, "delete_account_body")
            infoType.text = stringResolver.resolve(context, "delete_account_subtitle")
            headerLayout.titleTextview.text = stringResolver.resolve(context, "account_tab")

            // With no selected machine the name view is hidden and emptied, so a reused header
            // never shows a stale name.
            if (MachineManager.getInstance().getSelectedMachine() != null) {
                with(headerLayout.machinenameTextview) {
                    visibility = View.VISIBLE
                    text = AlertHelper.getMachineName(MachineManager.getInstance().getSelectedMachine())
                }
            } else {
                with(headerLayout.machinenameTextview) {
                    visibility = View.GONE
                    text = ""
                }
            }
            btnBack.setOnClickListener { NavHostFragment.findNavController(this@AccountDelectionFragment).navigateUp() }
            editTextValueContainer.editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // When isValidChange returns true the field shows the error style and delete
                    // stays disabled. Otherwise delete is enabled only for non-empty text, so
                    // clearing the field disables it again.
                    val isInputNotValid = viewModel.isValidChange(s.toString(), deleteKey)
                    if (isInputNotValid) {
                        confirmCheckContainer.visibility = View.VISIBLE
                        confirmCheckText.setTextColor(ContextCompat.getColor(requireContext(), R.color.red))
                        editTextValueContainer.setHintTextAppearance(R.style.HintError)
                        editTextValueContainer.background = this@AccountDelectionFragment.context?.let {
                            ContextCompat.getDrawable(
                                it,
                                R.drawable.rounded_input_field_error
                            )
                        }
                        btnDelete.isEnabled = false
                    } else {
                        editTextValueContainer.setHintTextAppearance(R.style.HintGreyishBrownStrikerSmall)
                        confirmCheckContainer.visibility = View.GONE
                        editTextValueContainer.background = this@AccountDelectionFragment.context?.let {
                            ContextCompat.getDrawable(
                                it,
                                R.drawable.rounded_input_field
                            )
                        }
                        btnDelete.isEnabled = s?.isNotEmpty() == true
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })
            btnDelete.setOnClickListener {
                AnalyticsHelper.logAccountDeleteTapped(requireContext())
                AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.ACCOUNT_DELETION_INPROGRESS_SCREEN)
                loadingDialog.show()
                // Read before deleteAccount runs, so it reflects the session at the moment of the
                // tap.
                deleteConfirmed = viewModel.hasActiveSession()
                viewModel.deleteAccount(root.context)
                // Viene impostata la variabile a true se l'utente clicca sul bottone di eliminazione
                requestPending = true
            }
            // Fires for each value deleteStatus posts while the view lives. Because the view model
            // is activity-scoped, a recreated view can receive a value left from an earlier
            // request.
            viewModel.deleteStatus.observe(viewLifecycleOwner) {
                loadingDialog.dismiss()
                // Clearing this means onResume will not reload the profile for a request that has
                // already reported back.
                requestPending = false
                if (it == true) {
                    Log.i("DELETE", "CANCELLATO")
                    NavHostFragment.findNavController(this@AccountDelectionFragment)
                        .navigate(AccountDeletionDirections.actionToAccountLeave(deleteConfirmed))
                } else {
                    showNoInternetDialog()
                }
            }
        }
    }
}
