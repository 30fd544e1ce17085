/*
 * Lists the machine's user profiles and opens the edit screen for the one the user taps.
 * onViewCreated fills profileItems from the shared AccountViewModel2 and hands that same list to
 * ProfileAdapter. onStart registers on the EventBus and then asks the view model to refresh. When
 * the matching answer arrives, onProfilesRead rebuilds the list in place and notifies the adapter.
 * Events are received only between onStart and onStop.
 */
package it.zensalio.striker.homerecipe.account.view

import analytics2.MachineManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.account.AccountEditProfileFragmentArgs
import app.account.AccountEditProfileFragmentDirections
import app.account.ProfileHolder
import app.account.UserProfile
import app.adapters.ProfileAdapter
import app.alerts.AlertHelper
import app.ui.binding.FragmentAccountEditProfileBinding
import app.ui.restart.BaseFragment
import account.AccountViewModel2
import it.zensalio.ecam.EcamFrame
import it.zensalio.ecam.model.enums.AnswerId
import it.zensalio.ecam.model.Profile
import it.zensalio.events.AylaResponseEvent
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AccountEditProfileFragment : BaseFragment() {

    val binding: FragmentAccountEditProfileBinding by ViewBindingFragmentPropertyDelegate(this, FragmentAccountEditProfileBinding::inflate)
    val viewModel: AccountViewModel2 by activityViewModels()
    /**
     * The adapter holds this exact list instance, so refreshes must change its contents in place;
     * assigning a new list after the adapter exists would leave the adapter showing stale items.
     */
    private var profileItems : MutableList<ProfileHolder>
    val args: AccountEditProfileFragmentArgs by navArgs()

    init {
        profileItems = mutableListOf()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding!!.root
    }

    override fun onStart() {
        super.onStart()
        // Registration comes before the refresh request, so an answer posted in response to it can
        // reach onProfilesRead.
        EventBus.getDefault().register(this)
        viewModel.refreshProfiles()
    }

    override fun onStop() {
        // Unregistering before super.onStop pairs with the registration in onStart, so no event
        // arrives while the fragment is stopped.
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    // The machine's answer to refreshProfiles (0xA4, its names already kept on the profiles) reaches the list.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfilesRead(event: AylaResponseEvent) {
        // Frames shorter than EcamFrame.OVERHEAD are dropped before their id is read, and any
        // other answer id is ignored.
        if (event.byteResponse.size < EcamFrame.OVERHEAD || EcamFrame.id(event.byteResponse) != AnswerId.RECIPES_NAME_READ_ANSWER_ID.value) return
        // loadProfiles only appends, so without this clear every answer would duplicate the items.
        profileItems.clear()
        loadProfiles()
        // If no adapter has been set yet, the safe call skips the notification.
        binding!!.profileList.adapter?.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.backButton.setOnClickListener {
            findNavController()
                .navigateUp()
        }

        // A fresh list is made on each view creation, before the adapter is built around it, so
        // the adapter and later refreshes share this instance.
        profileItems = mutableListOf()
        loadProfiles()
        Log.d("SHOT", "Il profilo selezionato è: ${args.selectedProfile}")
        binding!!.profileList.adapter =
            ProfileAdapter(profileItems) { profile: Profile? ->
                val nextNavAction =
                    if (profile != null) {
                        // Example: profile.number 3 with args.selectedProfile 3 passes true as the
                        // second argument. The third argument counts only the listed items, so
                        // profiles skipped for 255 are not included.
                        AccountEditProfileFragmentDirections.editProfile(
                            profile.number,
                            args.selectedProfile == profile.number,
                            profileItems.size
                        )
                    } else {
                        // A null profile gives no navigation action, so the tap is only logged.
                        null
                    }
                nextNavAction?.let {
                    findNavController()
                        .navigate(it)
                }
                Log.d("SHOT", "Cliccato su profile " + profile?.name + " da modificare")
            }

        val context = binding!!.root.context

        binding!!.headerLayout.titleTextview.text =
            stringResolver.resolve(context, "account_tab")

        val headerSubtitle = binding!!.headerLayout.machinenameTextview
        // Without a machine, the subtitle is hidden and its text cleared.
        if (MachineManager.getInstance().machine != null) {
            headerSubtitle.visibility = View.VISIBLE
            headerSubtitle.text =
                AlertHelper.getMachineName(MachineManager.getInstance().machine)
        } else {
            headerSubtitle.visibility = View.GONE
            headerSubtitle.text = ""
        }
    }

    // La posizione del profilo parte da 1; i profili con valore 255 vengono saltati
    private fun loadProfiles() {
        viewModel.profiles.forEachIndexed {index: Int, profile: Profile ->
            val actualIndex = index + 1
            // Example: four profiles with the second at 255 give items for positions 1, 3 and 4.
            // Selection is matched against this position in the unfiltered list, not against
            // profile.number.
            if(profile.count != 255) {
                profileItems.add(
                    UserProfile(
                        profile,
                        args.selectedProfile == actualIndex
                    )
                )
            }
        }
    }
}
