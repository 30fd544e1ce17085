/*
 * Lets the user rename the current machine through RalviTecViewModel, which, like
 * MachineViewModel, is shared at activity scope. onCreateView inflates the binding and builds the
 * loading dialog, then onViewCreated fills the header, seeds the name field and wires the
 * listeners. A single saved flag is shared by the text watcher, the Save button and the Back
 * button: edits clear it, Save sets it, and Back checks it to decide between leaving at once and
 * asking through showExitDialog. Saving shows the loading dialog, calls renameMachine, and leaves
 * the screen after a fixed delay.
 */
package it.zensalio.striker.homerecipe.ralvitec.view

import app.alerts.AlertHelper
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.ui.restart.BaseFragment
import app.dialogs.CheckboxDialog
import app.dialogs.TimedMessageDialog
import app.coffee.PrinoZoStatusHelper
import it.zensalio.AnalyticsHelper
import it.zensalio.R
import app.ui.binding.RalviTecEditNameBinding
import it.zensalio.striker.homerecipe.prinozo.PrinoZoActivity
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import machine.viewmodel.MachineViewModel
import analytics2.MachineManager
import androidx.navigation.fragment.NavHostFragment
import app.ralvitec.RalviTecViewModel

class RalviTecEditNameFragment : BaseFragment() {
    private val binding: RalviTecEditNameBinding by ViewBindingFragmentPropertyDelegate(
        this,
        RalviTecEditNameBinding::inflate
    )
    private val nameViewModel: RalviTecViewModel by activityViewModels()
    private val machineViewModel: MachineViewModel by activityViewModels()
    /**
     * Assigned only in onCreateView, so the Save handler depends on onCreateView having run first;
     * reading it earlier would throw UninitializedPropertyAccessException.
     */
    private lateinit var loadingDialog: TimedMessageDialog

    // True while there are no unsaved edits to the name
    private var saved = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Cancelable, so the user can close it with the back key, but the delayed callback still
        // fires and navigates afterwards.
        loadingDialog = TimedMessageDialog(
            binding.root.context,
            "",
            R.drawable.loading_machine_connection,
            durationMillis = -1
        ).apply { setCancelable(true) }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.MACHINE_NAME_CHANGE)

        PrinoZoStatusHelper.updatePrinoZoView(
            prinozoImageview = binding.header.prinozoImageview,
            prinozoTextview = binding.header.prinozoTextview,
            isInStandby = machineViewModel.readyLive,
            context = requireContext(),
            offlineCallback = {
                PrinoZoStatusHelper.showMachineOfflineDialog(
                    requireContext(),
                    stringResolver
                )
            },
            standbyCallback = {
                PrinoZoStatusHelper.showMachineSleepingDialog(
                    requireContext(),
                    stringResolver
                )
            },
            navigateToPrinoZoCallback = {
                startActivity(Intent(requireContext(), PrinoZoActivity::class.java))
            })

        binding.header.titleTextview.text = stringResolver.resolve(binding.root.context, "machine_tab")

        // Queried twice from the singleton; when there is no current machine the label is hidden
        // and its text cleared, so no earlier name can show.
        if (MachineManager.getInstance().currentMachine != null) {
            binding.header.machinenameTextview.visibility = View.VISIBLE
            binding.header.machinenameTextview.text =
                AlertHelper.getMachineName(MachineManager.getInstance().currentMachine)
        } else {
            binding.header.machinenameTextview.visibility = View.GONE
            binding.header.machinenameTextview.text = ""
        }

        // The field opens with the machine's name, and Save is enabled only while it holds one.
        binding.editTextValue.setText(nameViewModel.getName())
        // The field is filled before the watcher is attached, so seeding it does not mark the
        // screen as unsaved.
        binding.saveButton.isEnabled = !binding.editTextValue.text.isNullOrEmpty()

        binding.editTextValue.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Keeps Save disabled while the field is empty, so the button never submits an
                // empty name.
                binding.saveButton.isEnabled = !(s.isNullOrEmpty())
                // Every keystroke marks the screen unsaved, even one that restores the original
                // text; only Save sets the flag back.
                saved = false
            }
        })

        binding.saveButton.setOnClickListener {
            // Set before the rename is requested, so pressing Back after Save leaves without a
            // prompt even if the rename has not completed.
            saved = true

            loadingDialog.show()

            // The text is sent exactly as typed, with no trimming.
            nameViewModel.renameMachine(binding.editTextValue.text.toString())

            // The dialog stays up and the screen leaves only after a fixed 5000 ms, whether or not
            // the rename has finished. The callback is not removed if the fragment goes away
            // first, so it navigates only while the view still exists.
            Handler(Looper.getMainLooper()).postDelayed({
                loadingDialog.dismiss()
                if (!isAdded || view == null) return@postDelayed
                NavHostFragment.findNavController(this).navigateUp()
            }, 5000)
        }

        binding.backButton.setOnClickListener {
            // For example, open the screen and press Back with no edits: saved is still true, so
            // it leaves directly.
            if (saved) NavHostFragment.findNavController(this).navigateUp()
            else showExitDialog()
        }
    }

    /**
     * Only the Yes button leaves the screen and discards the edit; No and the close icon just
     * dismiss the dialog, so the edit stays and saved remains false.
     */
    private fun showExitDialog() {
        val dialog = CheckboxDialog(requireContext())

        dialog.setSecondaryButton(stringResolver.resolve(requireContext(), "ALERT_BUTTON_YES")) {
            dialog.dismiss()
            NavHostFragment.findNavController(this).navigateUp()
        }
        dialog.setPrimaryButton(stringResolver.resolve(requireContext(), "ALERT_BUTTON_NO")) {
            dialog.dismiss()
        }
        dialog.setCloseClickListener {
            dialog.dismiss()
        }

        dialog.setFooterText(stringResolver.resolve(requireContext(), "exit_without_saving_title"))
        dialog.setHeaderText(
            stringResolver.resolve(
                requireContext(),
                "exit_without_saving_settings"
            )
        )
        dialog.show()
    }
}
