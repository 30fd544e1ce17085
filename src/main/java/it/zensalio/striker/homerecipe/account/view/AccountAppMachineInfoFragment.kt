/*
 * Shows the app version, Android release and phone model on an account screen, lets the user copy
 * them together with serial data of paired machines, and pages through the user's machines.
 * Machine lists come from the MachineDatabaseViewModel LiveData observed in onViewCreated. Each
 * delivery rebuilds the shared machines, machineKeys and machineAddresses lists, taking network
 * and local machines for a logged-in user and only local ones otherwise. refreshMachineList then
 * removes duplicate addresses and installs a new pager adapter on the UI thread. The copy action
 * reads the texts set in onViewCreated and the current machines list, so it reflects the last
 * delivery.
 */
package it.zensalio.striker.homerecipe.account.view

import account.AccountViewModel2
import app.alerts.AlertHelper
import analytics2.MachineManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager
import app.ui.restart.BaseFragment
import app.coffee.BeverageUtils
import app.coffee.isWifiType
import com.google.android.material.snackbar.Snackbar
import it.zensalio.ZensaLio
import it.zensalio.R
import app.ui.binding.AccountAppMachineInfoBinding
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import java.util.Locale
import model.PairedMachine
import app.pairing.machine.PairedMachineFragment
import pairing2.MachineDatabaseViewModel

class AccountAppMachineInfoFragment : BaseFragment() {

    /**
     * onCreateView returns the root of this binding, and every view access in the fragment,
     * listeners included, goes through it.
     */
    val binding by ViewBindingFragmentPropertyDelegate(this, AccountAppMachineInfoBinding::inflate)

    private val accountViewModel: AccountViewModel2 by activityViewModels()

    private val machineListViewModel: MachineDatabaseViewModel by activityViewModels()

    /**
     * machines and machineKeys grow in step: every add to one is paired with an add to the other,
     * so machineKeys[i] holds the user id recorded for machines[i].
     */
    private val machines = ArrayList<EcamMachine>()
    private val machineKeys = ArrayList<String>()
    /**
     * Only addFilteredMachines fills this, with the addresses of locally paired machines taken
     * while a user is logged in.
     */
    private val machineAddresses = ArrayList<String>()
    private val extraKeys = ArrayList<String>()
    private var listReady: Boolean = false

    private fun navigateBack(view: View) {
        findNavController().navigateUp()
    }

    /**
     * The message is built from the on-screen texts rather than recomputed, so it copies exactly
     * what onViewCreated displayed, followed by the device section.
     */
    private fun copyAppInfo(binding: AccountAppMachineInfoBinding, view: View) {

        val appVersion = binding.appVersionValue.text
        val operatingSystem = binding.osValueText.text
        val phoneModel = binding.modelValueText.text
        val deviceInfo = buildDeviceInfo()

        val message = "App version: $appVersion " +
            "\nOS: $operatingSystem " +
            "\nPhone Model: " +
            " $phoneModel " +
            "\n" +
            deviceInfo

        // If the clipboard service is unavailable the safe call skips setting the clip, but the
        // confirmation snackbar is still shown.
        val clipboard = ContextCompat.getSystemService(requireContext(), ClipboardManager::class.java)
        val clip: ClipData = ClipData.newPlainText("label", message)
        clipboard?.setPrimaryClip(clip)
        showSnackbar(stringResolver.resolve(requireContext(), "data_copy_title"))
    }

    /**
     * Keeps machines whose serial has more than 12 characters (a null serial counts as empty and
     * is dropped), then one machine per address, the first one found. The regex strips everything
     * but ASCII letters, digits and spaces, so "AB-12/3" becomes "AB123". If no machine qualifies
     * the result is empty and the copied text ends after the phone model.
     */
    private fun buildDeviceInfo(): String {
        val regex = Regex("[^A-Za-z0-9 ]")
        var message = ""
        machines.filter { machine ->
            (machine.serialNumber ?: "").length > 12
        }.distinctBy { it.address }.forEach { machine ->
            val type = machine.owner ?: ""
            val serial = regex.replace(machine.serialNumber, "") ?: ""
            message += "*********************************** " +
                "\nModel Type:  $type " +
                "\nSerial Number:  $serial" +
                "\n"
        }
        return message
    }

    private fun showSnackbar(s: String) {
        val snackbar = Snackbar.make(binding.root, s, Snackbar.LENGTH_SHORT)
        snackbar.view.setBackgroundColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.dark_blue_striker
            )
        )
        snackbar.show()
    }

    /**
     * Receives each LiveData emission, which may be null or empty.
     */
    private fun onMachinesLoaded(machines: List<PairedMachine>?) {
        // each delivery is the whole list: the one before is replaced
        this.machines.clear()
        machineKeys.clear()
        machineAddresses.clear()

        // Check if user is logged in
        if (MachineManager.getInstance().IS_USER_LOGGED) {

            // Get user uuid string
            val userId = ZensaLio.getInstance().currentUser.value?.uuid

            // Add network machines
            val networkMachines = ZensaLio.getInstance().wifiManager.wifiMachines
            if (networkMachines != null && networkMachines.isNotEmpty()) {
                addNetworkMachines(userId)
            }

            // Add locally paired machines
            if (machines != null && machines.isNotEmpty()) {
                addFilteredMachines(machines, userId)
            }
        } else {
            // Use local machines if user is not logged in
            if (machines != null && machines.isNotEmpty()) {
                // Without a login every local machine is taken, whatever its connection type or
                // user id.
                this.machines.addAll(machines.map { it.toEcamMachine() })
                machineKeys.addAll(machines.map { it.associatedUserId })
            }
        }
        // On an empty result the pager keeps the adapter and pages from the previous delivery.
        if (this.machines.size == 0) return

        // Pager and adapter changes must run on the main thread; if the call is already on it, the
        // block runs at once.
        requireActivity().runOnUiThread {
            refreshMachineList()
        }
    }

    private fun addNetworkMachines(userId: String?) {
        val networkMachines = ZensaLio.getInstance().wifiManager.wifiMachines
        networkMachines.forEach { machine ->
            Log.e("network", machine.address)

            // machineAddresses is filled only by addFilteredMachines, which runs after this, so this
            // address check finds nothing.
            if (isWifiType(machine.connectionType) && !machineAddresses.contains(machine.address)) {
                this.machines.add(machine)
                machineKeys.add(userId.toString())
            }
        }
    }

    private fun addFilteredMachines(machines: List<PairedMachine>, userId: String?) {
        machines.forEach { pairedMachine ->
            // Check connection type and filter by user ID
            if (isWifiType(pairedMachine.connectionType)) {
                if (pairedMachine.associatedUserId == userId) {
                    val machine = pairedMachine.toEcamMachine()
                    Log.e("local", machine.address)
                    this@AccountAppMachineInfoFragment.machines.add(machine)
                    machineKeys.add(pairedMachine.associatedUserId)
                    machineAddresses.add(machine.address)
                }
            } else {
                val machine = pairedMachine.toEcamMachine()
                Log.e("local", machine.address)
                this@AccountAppMachineInfoFragment.machines.add(machine)
                machineKeys.add(pairedMachine.associatedUserId)
                machineAddresses.add(machine.address)
            }
        }
    }

    private fun refreshMachineList() {
        binding.viewPager.adapter?.notifyDataSetChanged()
        listReady = true
        // Network machines are added before local ones, so when both share an address the network
        // entry is the one kept here.
        val distinctAddressMachines = machines.distinctBy {
            it.address
        }
        setupViewPager(distinctAddressMachines)
    }

    private fun setupViewPager(items: List<EcamMachine>) {
        Log.e("TAG", "entered in viewpager")
        val viewPager = binding.viewPager

        if (viewPager.adapter != null) {
            viewPager.removeAllViews()
        }

        // The adapter gives each page 0.7 of the pager width when there are several, letting
        // neighbours show at the edges, and 1.0 for a single machine.
        viewPager.adapter = MachinePagerAdapter(childFragmentManager, items, 0.7f, 1.0f)
        viewPager.pageMargin = BeverageUtils.dpToPx(8).toInt()

        // Starting padding is 80dp left and 24dp right for several pages, and 80dp on both sides
        // for one page.
        if (items.size > 1) {
            viewPager.setPadding(BeverageUtils.dpToPx(80).toInt(), 0, BeverageUtils.dpToPx(24).toInt(), 0)
        } else {
            viewPager.setPadding(BeverageUtils.dpToPx(80).toInt(), 0, BeverageUtils.dpToPx(80).toInt(), 0)
        }

        // Earlier listeners are removed before a new one is added, so only the current item list
        // drives the padding.
        viewPager.clearOnPageChangeListeners()
        viewPager.addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    // Do nothing
                }

                // On the last page the padding swaps to 24dp left and 80dp right; any other page
                // goes back to 80dp left and 24dp right. A single page keeps its symmetric
                // padding.
                override fun onPageSelected(position: Int) {
                    if (items.size > 1) {
                        if (position == items.size - 1) {
                            viewPager.setPadding(BeverageUtils.dpToPx(24).toInt(), 0, BeverageUtils.dpToPx(80).toInt(), 0)
                        } else {
                            viewPager.setPadding(BeverageUtils.dpToPx(80).toInt(), 0, BeverageUtils.dpToPx(24).toInt(), 0)
                        }
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                    // Do nothing
                }
            },
        )
        viewPager.visibility = View.VISIBLE
    }

    inner class MachinePagerAdapter(
        fm: FragmentManager,
        private val items: List<EcamMachine>,
        private val multiPageWidth: Float,
        private val singlePageWidth: Float
    ) :
        FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return items.size
        }

        override fun getPageWidth(position: Int): Float {
            return if (items.size > 1) multiPageWidth else singlePageWidth
        }

        override fun getItemId(position: Int): Long {
            // FragmentPagerAdapter builds each page fragment's tag from this id, so a machine with
            // the same address reuses the fragment already held by childFragmentManager. Position
            // is used only when the address is null.
            return items[position].address?.hashCode()?.toLong() ?: position.toLong()
        }

        override fun getItem(position: Int): Fragment {
            // Called only when no fragment with this item's id is already attached to the child
            // fragment manager.
            return PairedMachineFragment.create(items[position], true, false, stringResolver)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val pm: PackageManager = requireContext().packageManager
        val pi: PackageInfo = pm.getPackageInfo(requireContext().packageName, 0)
        val versionName: String = pi.versionName
        val versionCode: String = pi.longVersionCode.toString()

        val brand = Build.MANUFACTURER
        // Lowercasing with Locale.ROOT keeps the result independent of the device language. The
        // manufacturer keeps its original case.
        val model = Build.MODEL.lowercase(Locale.ROOT)

        with(binding) {

            headerLayout.titleTextview.text = stringResolver.resolve(root.context, "account_tab")

            // Setup machine name text view visibility based on selected machine
            val selectedMachine = MachineManager.getInstance().selectedMachine

            val machineNameText = headerLayout.machinenameTextview

            // The header shows a machine name only when MachineManager has a selected machine.
            // Otherwise the view is hidden and its text cleared.
            if (selectedMachine != null) {
                machineNameText.visibility = View.VISIBLE
                machineNameText.text = AlertHelper.getMachineName(selectedMachine)
            } else {
                machineNameText.visibility = View.GONE
                machineNameText.text = ""
            }

            backButton.setOnClickListener {
                navigateBack(it)
            }
            // Shown as "name (code)", for example a versionName of 3.1 with versionCode 42 gives
            // "3.1 (42)".
            appVersionValue.text = "$versionName ($versionCode)"
            osValueText.text = String.format("Android %s", Build.VERSION.RELEASE)
            modelValueText.text = "$brand $model"

            copyAllButton.setOnClickListener {
                copyAppInfo(this, it)
            }
        }

        with(machineListViewModel) {
            // Tied to the view lifecycle, so updates stop when the view is destroyed.
            machineList.observe(viewLifecycleOwner) {
                // Every emission, including null, replaces the machine lists and may rebuild the
                // pager.
                onMachinesLoaded(it)
            }
        }
    }
}
