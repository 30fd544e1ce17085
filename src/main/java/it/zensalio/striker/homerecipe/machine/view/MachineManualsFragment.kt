/*
 * Shows a locally stored help manual in a WebView and picks its section from the navigation
 * arguments. Availability comes from the activity-scoped ManualViewModel, and a loading dialog
 * shows and hides as that model reports loading. Once the manual is available, one of three
 * loaders builds a file URL and loads it. If the manual is unavailable, the fragment navigates up.
 * The header shows machine status and name, and links that don't start with HelpManuals.scheme go
 * to an external app.
 */
package it.zensalio.striker.homerecipe.machine.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.alerts.AlertHelper
import app.coffee.PrinoZoStatusHelper
import app.coffee.HelpManuals
import app.dialogs.TimedMessageDialog
import app.machine.MachineManualsFragmentArgs
import app.ui.binding.MachineManualsBinding
import app.ui.restart.BaseFragment
import analytics2.MachineManager
import it.zensalio.AnalyticsHelper
import it.zensalio.R
import it.zensalio.model.UserData
import it.zensalio.striker.homerecipe.prinozo.PrinoZoActivity
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import machine.viewmodel.ManualViewModel
import machine.viewmodel.MachineViewModel
import java.io.File

class MachineManualsFragment : BaseFragment() {

    private val bindingDelegate = ViewBindingFragmentPropertyDelegate(this, MachineManualsBinding::inflate)
    private val binding: MachineManualsBinding by bindingDelegate

    /**
     * Activity-scoped, so an availability value that is already set survives recreation of this
     * fragment and is read directly in onViewCreated.
     */
    private val manualViewModel: ManualViewModel by activityViewModels()

    private val machineViewModel: MachineViewModel by activityViewModels()

    /**
     * Created in onCreateView, so it exists before onViewCreated and every availability callback
     * touch it.
     */
    private lateinit var loadingDialog: TimedMessageDialog

    private val args: MachineManualsFragmentArgs by navArgs()

    /**
     * Any exception from parsing or starting the intent, such as no app handling the URL, is
     * swallowed, so the tap simply does nothing.
     */
    private fun openExternalUrl(localUrl: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(localUrl)
            startActivity(intent)
        } catch (e: Exception) { }
    }

    private fun loadMaintenanceManual() {

        val file: File? = HelpManuals.getManualFile(requireContext())

        file?.let {

            if (file.exists() || file.isDirectory){

                val context = this.context

                val userData: UserData = UserData.getInstance(context)
                val locale: String = userData.locale

                var url = "file:///" + file.absolutePath + File.separator + "index.html?" + "locale=" + locale + "&" + "section="

                val machine = MachineManager.getInstance()?.machine

                // With no machine or an empty originalName, the URL falls back to section Slide88
                // and carries no sku parameter.
                url += if (machine == null || machine?.originalName.isNullOrEmpty()) {
                    "Slide88"
                } else {
                    "Maintenance" + "&sku=" + AlertHelper.extractSerialPrefix(machine!!.originalName)
                }

                binding.manualWebView.loadUrl(url)
            }
        }
    }

    /**
     * Builds the same URL as loadMaintenanceManual, but a known machine gets section Slide90
     * instead of Maintenance.
     */
    private fun loadSlideManual() {

        val file: File? = HelpManuals.getManualFile(requireContext())

        file?.let {

            if (file.exists() || file.isDirectory) {

                val context = this.context

                val userData: UserData = UserData.getInstance(context)
                val locale: String = userData.locale

                var url = "file:///" + file.absolutePath + File.separator + "index.html?" + "locale=" + locale + "&" + "section="

                val machine = MachineManager.getInstance()?.machine

                url += if (machine == null || machine?.originalName.isNullOrEmpty()) {
                    "Slide88"
                } else {
                    "Slide90" + "&sku=" + AlertHelper.extractSerialPrefix(machine!!.originalName)
                }

                binding.manualWebView.loadUrl(url)
            }
        }
    }

    /**
     * The alarm parameter depends on errorName: for "alarm" errorValue is passed as is, otherwise
     * it is offset by 16, so errorValue 3 yields alarm=19. A null errorValue is concatenated as
     * the text null.
     */
    private fun loadParagraphManual(errorValue: Int?) {

        val file: File? = HelpManuals.getManualFile(requireContext())

        file?.let {

            if (file.exists() || file.isDirectory) {

                val context = this.context

                val userData: UserData = UserData.getInstance(context)
                val locale: String = userData.locale

                var url = "file:///" + file.absolutePath + File.separator + "index.html?" + "locale=" + locale + "&" + "section="

                val machine = MachineManager.getInstance()?.machine

                url += if (machine == null || machine?.originalName.isNullOrEmpty()) {
                    "ParagraphList"
                } else {
                    // Without a machine name the section is ParagraphList with no sku or alarm,
                    // whatever the error arguments are.
                    if(args.errorName == "alarm"){
                        "ParagraphList" + "&sku=" + AlertHelper.extractSerialPrefix(machine!!.originalName) + "&alarm=" + errorValue
                    } else {
                        "ParagraphList" + "&sku=" + AlertHelper.extractSerialPrefix(machine!!.originalName) + "&alarm=" + (errorValue?.plus(16))
                    }
                }

                binding.manualWebView.loadUrl(url)
            }
        }
    }

    /**
     * The dialog is closed on both outcomes. Removing the availability observers after a true
     * value stops later emissions from reloading the manual.
     */
    private fun onManualAvailabilityChanged(available: Boolean) {
        loadingDialog.hide()
        loadingDialog.dismiss()
        if(available){
            manualViewModel.manualAvailable.removeObservers(viewLifecycleOwner)
            // The arguments are checked in a fixed order: maintenance wins, then a non-empty
            // errorName, and the slide manual is the default.
            if(args.maintenance) {
                loadMaintenanceManual()
            } else if(!args.errorName.isNullOrEmpty()){
                loadParagraphManual(args.errorValue)
            } else {
                loadSlideManual()
            }
        } else
            findNavController().navigateUp()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.MACHINE_MANUAL_SCREEN)

        val context = binding.root.context
        loadingDialog =
            TimedMessageDialog(context, "", R.drawable.loading_bean_system, tintColor = -1)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A false or unset value means the manual is still being prepared, so the loading dialog
        // follows the model's loading state. A value that is already true loads the manual at
        // once.
        if (manualViewModel.manualAvailable.value == false || manualViewModel.manualAvailable.value == null) {
            manualViewModel.observeLoading(binding.root.context) { loading: Boolean ->
                if (loading) {
                    loadingDialog.show()
                } else {
                    loadingDialog.dismiss()
                }
            }
        }
        else
            onManualAvailabilityChanged(true)

        // Later emissions decide between loading the manual and leaving the screen.
        manualViewModel.manualAvailable.observe(viewLifecycleOwner) { manualAvailable: Boolean ->
            onManualAvailabilityChanged(manualAvailable)
        }

        // Passes three actions: an offline dialog, a sleeping dialog and launching
        // PrinoZoActivity. updatePrinoZoView decides when each runs.
        PrinoZoStatusHelper.updatePrinoZoView(
            binding.headerBinding.prinozoImageview,
            binding.headerBinding.prinozoTextview,
            machineViewModel.readyLive,
            requireContext(),
            {
                PrinoZoStatusHelper.showMachineOfflineDialog(
                    requireContext(),
                    stringResolver
                )
            },
            {
                PrinoZoStatusHelper.showMachineSleepingDialog(
                    requireContext(),
                    stringResolver
                )
            },
            { startActivity(Intent(requireContext(), PrinoZoActivity::class.java)) }
        )

        binding.headerBinding.titleTextview.text = stringResolver.resolve(binding.root.context,"machine_tab")
        // set machine name:
        val machineName = binding.headerBinding.machinenameTextview
        // The name view is shown only when a machine is present; otherwise it is hidden and its
        // text cleared.
        MachineManager.getInstance()?.machine?.let {
            machineName.visibility = View.VISIBLE
            machineName.text = AlertHelper.getMachineName(it)
        } ?: run {
            machineName.visibility = View.GONE
            machineName.text = ""
        }

        binding.backButton.setOnClickListener {
            findNavController().navigateUp()
        }

        binding.webViewBackButton.setOnClickListener {
            // Calls a NavigateBack function defined by the manual page, which works only because
            // JavaScript is enabled below.
            binding.manualWebView.loadUrl("javascript:NavigateBack()")
        }

        binding.manualWebView.settings.apply {
            allowFileAccess = true
            javaScriptCanOpenWindowsAutomatically = true
            javaScriptEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
        }
        binding.manualWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // The web view is made visible only after a page has finished loading.
                view.visibility = View.VISIBLE
                super.onPageFinished(view, url)
            }
            // links that leave the local manual are handed to an external app
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {
                Log.d("SHOT", url)
                // Returning true for every URL means the WebView never follows a navigation
                // itself. URLs that start with HelpManuals.scheme are consumed without being
                // opened anywhere.
                if (!url.startsWith(HelpManuals.scheme))
                    openExternalUrl(url)
                return true
            }
        }
    }

}
