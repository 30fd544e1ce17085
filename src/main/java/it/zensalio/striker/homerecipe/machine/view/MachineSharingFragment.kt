/*
 * Lists the people the selected machine is shared with, and lets the user remove a share or open
 * the add-user screen. When the view is created, it clears the share list in the activity-scoped
 * MachineViewModel, reloads it, and then observes it. Each list it receives is filtered by
 * onSharesLoaded down to the shares for the selected machine before it reaches the adapter.
 * Tapping a row opens a yes/no dialog, and its yes button removes that share through the view
 * model.
 */
package it.zensalio.striker.homerecipe.machine.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.ui.binding.MachineSharingBinding
import app.dialogs.CheckboxDialog
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import machinesharing.ConnectedUsersAdapter
import machinesharing.MachineRoutes
import analytics2.MachineManager
import sharing.ReceivedMachine
import app.ui.restart.BaseFragment
import machine.viewmodel.MachineViewModel

class MachineSharingFragment : BaseFragment() {
    private val binding by ViewBindingFragmentPropertyDelegate(this, MachineSharingBinding::inflate)
    private val viewModel: MachineViewModel by activityViewModels()

    /**
     * Holds the last confirmation dialog shown; each new confirmation replaces it.
     */
    private var alertDialog: CheckboxDialog? = null

    private fun loadShares() {
        viewModel.receiveAllShares(requireContext())
    }

    private fun openAddUser(view: View) {
        findNavController().navigate(MachineRoutes.addUser())
    }

    private fun navigateBack(view: View) {
        findNavController().navigateUp()
    }

    /**
     * A null list only makes the list view visible and leaves the adapter unchanged. Example:
     * three shares with one whose resourceId equals the selected dsn give a one-item adapter, with
     * the separator, heading and list shown. No match hides those three, shows the empty text, and
     * gives the adapter an empty list.
     */
    private fun onSharesLoaded(adapter: ConnectedUsersAdapter, shareList: List<ReceivedMachine>?) {
        binding.connectedUsersList.visibility = View.VISIBLE
        shareList?.let { users ->
            val filteredUsers = mutableListOf<ReceivedMachine>()
            for (user in users) {
                // The selection is read from the MachineManager singleton, not from
                // viewModel.selectedMachine, once for each share.
                if (user.resourceId == MachineManager.getInstance().selectedMachine.dsn) {
                    filteredUsers.add(user)
                }
            }

            if (filteredUsers.isEmpty()) {
                binding.separator.visibility = View.GONE
                binding.noSharedMachineFoundText.visibility = View.VISIBLE
                binding.peopleConnectedText.visibility = View.GONE
                binding.connectedUsersList.visibility = View.GONE
            } else {
                binding.separator.visibility = View.VISIBLE
                binding.noSharedMachineFoundText.visibility = View.GONE
                binding.peopleConnectedText.visibility = View.VISIBLE
                binding.connectedUsersList.visibility = View.VISIBLE
            }
            adapter.updateItems(filteredUsers)
        }
    }

    private fun showRemoveConfirmation(receivedMachine: ReceivedMachine) {
        val context = binding.root.context
        val mAlertDialog = CheckboxDialog(context)
        val title = stringResolver.resolve(context, "sharing_remove_people_title")
        // The owner profile is read, but the subtitle gets no name argument
        receivedMachine.ownerProfile
        val subtitle = stringResolver.format(context, "sharing_remove_people_subtitle", null)
        // The title key goes into the footer and the subtitle into the header.
        mAlertDialog.setFooterText(title)
        mAlertDialog.setHeaderText(subtitle)
        // Yes is the secondary button and removes the share; No and the close icon only dismiss
        // the dialog.
        mAlertDialog.setSecondaryButton("ALERT_BUTTON_YES") { view: View -> removeShare(receivedMachine, mAlertDialog, view) }
        mAlertDialog.setPrimaryButton("ALERT_BUTTON_NO") { view: View -> onRemoveCancelled(mAlertDialog, view) }
        mAlertDialog.setCloseClickListener { view: View -> onRemoveDialogDismissed(mAlertDialog, view) }
        alertDialog = mAlertDialog
        mAlertDialog.show()
    }

    private fun removeShare(receivedMachine: ReceivedMachine, dialog: CheckboxDialog, view: View) {
        // The dialog is dismissed right after the request is made, without waiting for a result.
        viewModel.removeShare(receivedMachine, requireContext())
        dialog.dismiss()
    }

    private fun onRemoveCancelled(dialog: CheckboxDialog, view: View) {
        dialog.dismiss()
    }

    private fun onRemoveDialogDismissed(dialog: CheckboxDialog, view: View) {
        dialog.dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter starts empty and gets rows only through updateItems.
        val adapter = ConnectedUsersAdapter(
            emptyList()
        ) { showRemoveConfirmation(it) }

        binding.connectedUsersList.adapter = adapter
        binding.addUserButton.setOnClickListener { openAddUser(it) }
        binding.backButton.setOnClickListener { navigateBack(it) }
        // The view model is scoped to the activity and outlives this view, so its list is cleared
        // before the reload and before the observer is attached.
        viewModel.clearShareList()
        loadShares()
        viewModel.getShareListLive().observe(viewLifecycleOwner) { onSharesLoaded(adapter, it) }
    }
}
