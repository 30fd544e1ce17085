/*
 * Lets the user pick another profile while the profile with id args.profileIdToDelete is being
 * deleted. The list is built from accountViewModel.profiles without that profile and without
 * entries whose count is 255, and an add-profile entry is appended. Tapping the add entry opens
 * the add-profile screen, while tapping a profile selects it and enables save. Confirming sends
 * the chosen id and the id to delete to the view model, shows loadingDialog and observes
 * profileSelectedIdLive. The first non-null id clears that value, shows the machine dialog and,
 * 9000 ms later, closes the dialog and returns to the account screen.
 */
package it.zensalio.striker.homerecipe.account.view

import account.AccountViewModel2
import app.adapters.ProfileAdapter2
import app.alerts.AlertHelper
import analytics2.MachineManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.ui.binding.AccountChooseProfileBinding
import app.dialogs.TimedMessageDialog
import it.zensalio.R
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import app.account.AccountChooseNewProfileFragmentArgs
import app.account.AccountChooseNewProfileFragmentDirections
import app.account.AddUserProfile
import app.account.ProfileHolder
import app.account.UserProfile
import app.ui.restart.BaseFragment

class AccountChooseNewProfileFragment : BaseFragment() {

    private val binding by ViewBindingFragmentPropertyDelegate(this, AccountChooseProfileBinding::inflate)

    private val accountViewModel: AccountViewModel2 by activityViewModels()
    private val args: AccountChooseNewProfileFragmentArgs by navArgs()


    private var profileAdapter: ProfileAdapter2? = null

    /**
     * Built in onCreateView, so onDestroyView and onLoadingFinished can dismiss it only after the
     * view has been created.
     */
    private lateinit var loadingDialog: TimedMessageDialog

    /**
     * Starts at 1, but save is disabled until a tap sets this to the tapped profile's number.
     */
    private var selectedProfileId: Int? = 1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Uses binding.root.context, so reading binding here also inflates the layout that is
        // returned below.
        loadingDialog = TimedMessageDialog(
            binding.root.context,
            "Profile Changed",
            R.drawable.loading_bean_system,
            R.drawable.loading_bean_system_complete,
            -1,
            false
        )
        return binding.root
    }

    override fun onStart() {
        super.onStart()

        // onViewCreated runs before onStart, so the list built there uses the profiles the view
        // model held before this refresh.
        accountViewModel.refreshProfiles()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Back button
        binding.backButton.setOnClickListener { onBackClick(it) }

        // Set header title and subtitle
        binding.header.titleTextview.text =
            stringResolver.resolve(binding.root.context, "account_tab")
        if (MachineManager.getInstance().machine != null) {
            binding.header.machinenameTextview.visibility = View.VISIBLE
            binding.header.machinenameTextview.text = AlertHelper.getMachineName(
                MachineManager.getInstance().machine
            )
        } else {
            binding.header.machinenameTextview.visibility = View.GONE
            binding.header.machinenameTextview.text = ""
        }

        binding.saveButton.isEnabled = false
        binding.saveButton.setOnClickListener { onConfirmClick(it) }

        val profiles = ArrayList<ProfileHolder>()

        // Example: for profiles 1, 2 and 3 with profileIdToDelete = 2, the list holds entries 1
        // and 3, followed by the add entry.
        accountViewModel.profiles.forEachIndexed { index, profile ->
            if (profile.count != 255 && profile.number != args.profileIdToDelete) {
                profiles += UserProfile(
                    profile,
                    false
                )
            }
        }

        // Add profile button
        profiles += AddUserProfile()

        // An entry whose profile is null or has an empty name counts as the add entry, and the id
        // to delete is passed on to the add-profile screen.
        profileAdapter = ProfileAdapter2(profiles) { profile ->
            if (profile?.name.isNullOrEmpty()) {
                // Navigate to add a new profile
                val action =
                    AccountChooseNewProfileFragmentDirections.actionToAccountAddProfile(
                        0, args.profileIdToDelete
                    )
                findNavController().navigate(action)
            } else {
                selectedProfileId = profile?.number

                // Save can be pressed only when the tapped entry has a number, so onConfirmClick
                // normally gets a non-null id.
                binding.saveButton.isEnabled = profile?.number != null
                // Only UserProfile entries change, so afterwards just those whose number matches
                // the tap are selected; the add entry is left as it is.
                profiles.forEach {
                    if (it.profile?.number == selectedProfileId && it is UserProfile) {
                        it.isSelected = true
                    } else if (it.profile?.number != selectedProfileId && it is UserProfile) {
                        it.isSelected = false
                    }
                }

                // The same list object is submitted again after its selection flags have changed.
                profileAdapter?.submitProfiles(profiles)
            }
        }
        binding.profileList.adapter = profileAdapter
    }

    //region Callbacks

    private fun onBackClick(v: View) {
        findNavController().popBackStack()
    }

    private fun onConfirmClick(v: View) {

        // Observe profile id live
        this.observeProfileChange()

        // With a null id no request is sent, but the dialog is still shown.
        selectedProfileId?.let {
            accountViewModel.strikerDeleteProfileSelected(
                it,
                args.profileIdToDelete
            )
        }

        loadingDialog.show()
    }

    private fun observeProfileChange() {
        // Handle profile change result
        accountViewModel.profileSelectedIdLive.observe(viewLifecycleOwner) {
            this.onProfileChangeResult(
                it
            )
        }
    }

    private fun onProfileChangeResult(id: Int?) {
        id?.also {
            // Resetting to null calls this observer again with null, and the also block skips that
            // call, so the steps below run once per result.
            accountViewModel.setProfileSelectedId(null)
            accountViewModel.showMachineDialog()

            // Finish loading after the max sync time
            Handler(Looper.getMainLooper()).postDelayed({
                onLoadingFinished()
            }, 9000L)
        }
    }

    /**
     * Runs on the main looper 9000 ms after the result, even if the view has gone by then.
     */
    private fun onLoadingFinished() {
        // Hide the dialog
        loadingDialog.dismiss()

        // Only if the screen is still visible
        if (isVisible) {
            // Navigate back to the account screen
            val action = AccountChooseNewProfileFragmentDirections.actionAccountChooseNewProfileFragmentToNavigationAccount()

            findNavController().navigate(action)
        }
    }

    override fun onDestroyView() {
        // The dialog is dismissed before super.onDestroyView so it does not outlive the view.
        loadingDialog.dismiss()
        super.onDestroyView()
    }

    //endregion
}
