/*
 * Lets the user either pick a color plus a profile picture, or pick a single avatar, and reports
 * the choice to a listener carried in the fragment arguments. onViewCreated reads that listener
 * and the active profile id, then picks a mode from MachineManager: a non-default user on a
 * machine whose model is not "maestosa" gets the avatar list with the profile container hidden,
 * and everyone else gets the color and profile lists. Each adapter click rewrites the selection
 * flags of its backing list, writes into the shared modifier, refreshes the list and re-checks the
 * save button. Save then passes the modifier to onProfileSaved, or in avatar mode passes the view
 * model's machine profile id to onIconSelected.
 */
package app.account

import account.AccountViewModel2
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.adapters.ColorAdapter
import app.adapters.ProfileItemAdapter
import app.adapters.SizedColorAdapter
import app.coffee.AvatarResources
import app.coffee.PrinoZoStatusHelper
import app.coffee.BtProfile
import app.ui.binding.DialogEditAccountBinding
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate

class AccountEditProfileFragment2 : Fragment() {

    companion object{
        /**
         * The listener is stored through putSerializable, so it must serialize along with the
         * arguments. The active profile key is written only when activeProfile is not null, and
         * the later getInt then reads 0 for the missing key.
         */
        fun newInstance(listener: EditProfileListener?, activeProfile: Int?): AccountEditProfileFragment2 {

            val fragment = AccountEditProfileFragment2()
            val args = Bundle()
            args.putSerializable("LISTENER_ARGS", listener)
            activeProfile?.let { args.putInt("PROFILEACTIVE_ARGS",it)}
            fragment.arguments = args

            return fragment
        }
    }

    private lateinit var modifyColorAdapter: ColorAdapter

    private lateinit var chooseProfileAdapter: ProfileItemAdapter

    private val viewModel: AccountViewModel2 by activityViewModels()

    private lateinit var modifyBtIconAdapter : SizedColorAdapter

    /**
     * Holds the current selection. Icon and color start null, so the save button stays disabled
     * until both are set.
     */
    private var modifier = AccountModifier(0, null, null, "", "", "")

    private val binding by ViewBindingFragmentPropertyDelegate(this, DialogEditAccountBinding::inflate)

    /**
     * This is a var so it can be replaced by strikerColors before the color adapter receives it.
     */
    private var colors = listOf(
        ColorModifier("brown", false, it.zensalio.R.drawable.ic_circle_brown),
        ColorModifier("blue", false, it.zensalio.R.drawable.ic_circle_light_blue),
        ColorModifier("green", false, it.zensalio.R.drawable.ic_circle_light_green),
        ColorModifier("orange", false, it.zensalio.R.drawable.ic_circle_orange),
        ColorModifier("red", false, it.zensalio.R.drawable.ic_circle_red),
        ColorModifier("yellow", false, it.zensalio.R.drawable.ic_circle_yellow),
    )

    private val strikerColors = listOf(
        ColorModifier("blue", false, it.zensalio.R.drawable.ic_circle_light_blue_striker),
        ColorModifier("green", false, it.zensalio.R.drawable.ic_circle_light_green),
        ColorModifier("orange", false, it.zensalio.R.drawable.ic_circle_orange_striker),
        ColorModifier("red", false, it.zensalio.R.drawable.ic_circle_red_striker),
    )

    private val profiles = listOf(
        ProfileIcon("profile_1", false, it.zensalio.R.drawable.ic_profile_1),
        ProfileIcon("profile_2", false, it.zensalio.R.drawable.ic_profile_2),
        ProfileIcon("profile_3", false, it.zensalio.R.drawable.ic_profile_3),
    )

    /**
     * Filled from AvatarResources only in avatar mode, and empty otherwise.
     */
    private var icons : List<BtProfile> = listOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before any click handler exists, so the button starts disabled because modifier's
        // icon and color are null.
        updateSaveButton()
        val listener =
            arguments?.let { arguments ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // From API 33 the typed getSerializable is used. Older versions use the
                    // untyped call with a safe cast, which yields null if the stored object is not
                    // an EditProfileListener.
                    arguments.getSerializable("LISTENER_ARGS", EditProfileListener::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    arguments.getSerializable("LISTENER_ARGS") as? EditProfileListener
                }
            }

        // This must come before ColorAdapter is built, because the adapter and the click handler
        // both use whichever list colors holds at that point.
        if(PrinoZoStatusHelper.isStriker()){
            colors = strikerColors
        }

        // Apart from the default user and Maestosa machines, only the profile icon can be chosen
        val userId = analytics2.MachineManager.getInstance().userId
        if(userId != analytics2.MachineManager.getInstance().defaultUserId) {
            // String?.equals returns false for a null modelId, so a missing machine also leads to
            // avatar mode.
            if (!analytics2.MachineManager.getInstance().machine?.modelId.equals(
                    other = "maestosa",
                    ignoreCase = true
                )
            ) {
                binding.profileContainer.visibility = View.GONE
                icons = AvatarResources.getAvatars()
                icons.forEach{
                    if(arguments?.getInt("PROFILEACTIVE_ARGS")  == it.profileId)
                        it.isSelected = true
                }

                // A click marks only the clicked avatar as selected and stores its profileId both
                // as icon and, as a string, as color, which enables save. It also pushes the id to
                // the view model, where onConfirmClick later reads it.
                modifyBtIconAdapter = SizedColorAdapter(icons,{ profile ->
                    icons.forEach{it ->
                        it.isSelected = it.profileId == profile?.profileId
                    }
                    Log.d("SHOT","Ho cliccato sull'icona: "+profile)
                    modifier.icon = profile?.profileId
                    modifier.color = profile?.profileId.toString()
                    updateBtIconList()
                    updateSaveButton()
                    viewModel.setMachineProfileId(profile?.profileId)
                })
                binding.colorsList.adapter = modifyBtIconAdapter
                // Avatar mode confirms through onConfirmClick, not onSaveClick.
                binding.saveButton.setOnClickListener { onConfirmClick(listener,it) }

                // Returning here skips the color and profile adapters, so modifyColorAdapter and
                // chooseProfileAdapter stay uninitialised in this mode.
                return
            }
        }

        // A color click sets only modifier.color. A profile click sets name and icon, so save is
        // enabled only after one of each has been picked.
        modifyColorAdapter = ColorAdapter(colors) { color ->
            colors.forEach { it.isSelected = it.name == color?.name }
            Log.d("SHOT","Ho cliccato sul colore: "+color)
            modifier.color = color?.name.toString()
            updateColorList()
            updateSaveButton()
        }

        binding.colorsList.adapter = modifyColorAdapter

        chooseProfileAdapter = ProfileItemAdapter(profiles) { profile ->
            profiles.forEach { it.isSelected = it.name == profile?.name }
            Log.d("SHOT","Ho cliccato sul profilo: "+profile)
            modifier.name = profile?.name.toString()
            // Here icon holds a drawable resource id, whereas in avatar mode it holds a profileId.
            modifier.icon = profile?.image
            updateProfileList()
            updateSaveButton()
        }

        binding.profileList.adapter = chooseProfileAdapter

        binding.saveButton.setOnClickListener { onSaveClick(listener,it) }
    }

    private fun updateSaveButton() {
        // For example, after a color pick with no profile pick, icon is still null and the button
        // stays disabled.
        binding.saveButton.isEnabled = (modifier.color != null && modifier.icon != null)
    }
    private fun updateBtIconList(){
        // Refreshes only when the list is not computing its layout; modifyBtIconAdapter is initialised only in icon-only
        // mode.
        if(!binding.colorsList.isComputingLayout()){
            modifyBtIconAdapter.setColors(icons)
        }
    }
    private fun updateColorList() {
        // The refresh is skipped while the list is in a layout pass. The selection flags are
        // already updated in colors, so the next refresh shows them.
        if (!binding.colorsList.isComputingLayout()) modifyColorAdapter.setColors(colors)
    }

    private fun updateProfileList() {
        if (!binding.profileList.isComputingLayout()) chooseProfileAdapter.setProfiles(profiles)
    }

    private fun onSaveClick(listener: EditProfileListener?, view: View) {
        Log.d("SHOT","Ho cliccato il profilo da salvare è : "+ modifier)
        listener?.onProfileSaved(modifier)
    }

    private fun onConfirmClick(listener: EditProfileListener?, view: View) {
        // If the view model holds no profile id yet, the listener is not called.
        viewModel.machineProfileIdLive.value?.let { listener?.onIconSelected(it) }

    }
}
