/*
 * Shows the connected machine's bean profiles as a selectable list and routes to the detail,
 * creation or starter screens. On resume it registers the view model's event bus, has the host
 * activity (if it is a ProviderListener) show a loading dialog and retry, and asks for the bean
 * list 6000 ms later. The beanList observer closes that loading dialog, drops deleted profiles and
 * reports the rest to analytics. With fewer than two profiles left it goes to the starter screen;
 * otherwise it refills the adapter sorted by title. onPause undoes the onResume registration.
 */
package it.zensalio.striker.homerecipe.prinozo.view

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.callbacks.ProviderListener
import decoration.ListItemDecoration
import app.dialogs.CheckboxDialog
import app.dialogs.TimedMessageDialog
import app.selection.BeanSelectionAdapter
import prinozo.viewmodel.PrinoZoCreationViewModel
import prinozo.viewmodel.PrinoZoViewModel
import it.zensalio.AnalyticsHelper
import it.zensalio.ZensaLio
import it.zensalio.R
import app.ui.binding.PrinoZoHomeBinding
import it.zensalio.model.BeanSystem
import it.zensalio.striker.homerecipe.prinozo.model.BeanSystemCustomModel
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate

class PrinoZoHomeFragment : Fragment() {

    private val binding by ViewBindingFragmentPropertyDelegate(this, PrinoZoHomeBinding::inflate)
    /**
     * Assigned in onViewCreated before the beanList observer is registered, so the observer never
     * reads it uninitialized.
     */
    private lateinit var adapter: BeanSelectionAdapter<BeanSystemCustomModel>
    private val beanViewModel: PrinoZoViewModel by activityViewModels()
    private val creationViewModel: PrinoZoCreationViewModel by activityViewModels()

    /**
     * Stays null when the host activity does not implement ProviderListener; every use goes
     * through ?., so the loading dialogs, retries and cancels are then skipped.
     */
    private var providerListener: ProviderListener? = null

    /**
     * The confirmation applies a profile only on the yes button; the no button and the close icon
     * just dismiss the dialog.
     */
    private fun showChangeBeansDialog(beanSystem: BeanSystem) {
        CheckboxDialog(requireContext()).apply {
            setFooterText("change_beans_dialog_title")
            setHeaderText("change_beans_dialog_subtitle")
            setSecondaryButton("ALERT_BUTTON_YES") {
                AnalyticsHelper.logBeanProfileChanged(requireContext())
                dismiss()
                // The 20-second loading dialog and the retry are triggered before
                // selectBeanSystem, so the wait indicator is already up when the selection request
                // starts.
                providerListener?.onAction(TimedMessageDialog(requireActivity(), "Receiving data from the machine",
                    R.drawable.loading_bean_system, tintColor = -1, timeoutMillis = 20000L))
                providerListener?.onRetry()
                beanViewModel.selectBeanSystem(beanSystem = beanSystem)
            }
            setPrimaryButton("ALERT_BUTTON_NO") {
                dismiss()
            }
            setCloseClickListener {
                dismiss()
            }
        }.show()
    }

    /**
     * Shown instead of the creation screen when seven non-deleted profiles already exist.
     */
    private fun showCantAddBeanDialog() {
        CheckboxDialog(requireContext()).apply {
            setFooterText("bean_cant_add_title")
            setHeaderText("bean_cant_add_subtitle")
            setSecondaryButton("ALERT_BUTTON_OK") {
                dismiss()
            }
            setCloseClickListener {
                dismiss()
            }
        }.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // as? yields null instead of throwing when the activity is not a ProviderListener.
        providerListener = requireActivity() as? ProviderListener
        // Loading dialog with empty text and a 20000 ms timeout, shown before the layout is
        // returned.
        providerListener?.onAction(TimedMessageDialog(requireActivity(), "", R.drawable.loading_bean_system, tintColor = -1, timeoutMillis = 20000L))
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Cancels the pending provider request and stops event delivery while the fragment is not
        // in the foreground; onResume registers them again.
        providerListener?.onCancel()
        beanViewModel.unregisterEventBus()
    }

    override fun onResume() {
        super.onResume()
        beanViewModel.registerEventBus()
        // Uses a shorter 10000 ms timeout than the dialog shown in onCreateView.
        providerListener?.onAction(TimedMessageDialog(requireActivity(), "", R.drawable.loading_bean_system, tintColor = -1, timeoutMillis = 10000L))
        providerListener?.onRetry()
        // The creation view model is activity-scoped, so its state is reset every time this screen
        // comes back to the foreground.
        creationViewModel.resetState()
        // The bean list request runs on the main thread 6000 ms after resume.
        Handler(Looper.getMainLooper()).postDelayed({

            beanViewModel.getBeanListFromMachine()
        }, 6000)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.prinoZoSelection.addItemDecoration(ListItemDecoration())

        val machine = ZensaLio.getInstance().machineManager?.connectedMachine
        // A null machine or modelId makes the ?. chain null, and null == true is false, so
        // isStriker is true only for a connected model whose id contains "striker" in any letter
        // case.
        val isStriker = machine?.modelId?.contains("striker", ignoreCase = true) == true

        adapter = BeanSelectionAdapter(
            onItemSelected = { item ->
                showChangeBeansDialog(item.beanSystem)
            },
            onDetailClicked = { item ->
                findNavController().navigate(
                    R.id.action_prinoZoHomeFragment_to_prinoZoDetailFragment, PrinoZoDetailFragment.createArguments(item, "")
                ) }
        )

        binding.prinoZoSelection.adapter = adapter

        // Initial handler: it navigates only when beanList already holds a value. The observer
        // replaces it once two or more profiles are present.
        binding.addNewButton.setOnClickListener {
            AnalyticsHelper.logAddNewBeanTapped(requireContext(), isStriker)
            beanViewModel.beanList.value?.map { it.beanSystem }?.toTypedArray()?.let {
                findNavController().navigate(R.id.action_prinoZoHomeFragment_to_newCreationPrinoZo)
            }
        }

        beanViewModel.beanList.observe(viewLifecycleOwner) { list ->
            // the list from the machine has come: the loading message that onResume shows closes
            providerListener?.onCancel()
            // A null list stays null here and is counted as zero by the size check below.
            val userBeanList = list?.filter { !it.beanSystem.isDeleted }
            AnalyticsHelper.setBeanSystems(userBeanList)

            // With fewer than two non-deleted profiles (including a null list, counted as zero),
            // the starter screen is shown instead of the selection list; a list published again
            // before this screen has left finds the starter already current.
            if ( (userBeanList?.size?:0) < 2) {
                if (findNavController().currentDestination?.id == R.id.prinoZoHomeFragment)
                    findNavController().navigate(R.id.action_prinoZoHomeFragment_to_prinoZoStarterFragment)
            } else {

                // with seven bean profiles no further one can be added
                binding.addNewButton.setOnClickListener {
                    AnalyticsHelper.logAddNewBeanTapped(requireContext(), isStriker)
                    // Only non-deleted profiles are counted. For example, 7 gives the dialog and 6
                    // opens the creation screen.
                    if (userBeanList != null && userBeanList.size == 7) {
                        showCantAddBeanDialog()
                    } else {
                        beanViewModel.beanList.value?.map { it.beanSystem }?.toTypedArray()?.let {
                            findNavController().navigate(R.id.action_prinoZoHomeFragment_to_newCreationPrinoZo) }
                    }
                }

                if (adapter.currentList == userBeanList) return@observe
                val beanItems = userBeanList?.map {
                    // Each item keeps the whole model as data, which the detail action passes to
                    // PrinoZoDetailFragment.createArguments.
                    BeanSelectionAdapter.BeanSelectionItem(
                        id = it.beanSystem.id,
                        title = it.name,
                        image = it.getDecodedImage(requireContext()),
                        isSelected = it.beanSystem.isEnable,
                        data = it
                    )
                }
                // An empty list is submitted first, then the new items sorted by title in
                // ascending order (for example "Arabica", "Blend", "Robusta").
                // notifyDataSetChanged then rebinds every row.
                adapter.submitList(ArrayList())
                adapter.submitList(beanItems?.toMutableList()?.sortedBy { it.title })
                adapter.notifyDataSetChanged()
            }

        }
    }
}
