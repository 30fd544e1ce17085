/*
 * Shows the last step of a creation flow: the suggested and coffee parameters in a list, and a
 * save button. If the connected machine's model id starts with "striker", the button opens the
 * improvement screen. Otherwise it sends the bean system through the creation view model. Both
 * paths need Bluetooth on; if it is off, an error dialog offers a retry. When the creation state
 * becomes SAVE, a timed confirmation leads to a dialog that selects or replaces the new bean
 * system and then returns home after a fixed delay.
 */
package it.zensalio.striker.homerecipe.prinozo.view.creation

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import app.beverage.list.BeverageItemAdapter
import params.ParamType
import params.TemperatureParam
import app.coffee.isBleEnabled
import app.dialogs.CheckboxDialog
import app.dialogs.TimedMessageDialog
import androidx.navigation.fragment.NavHostFragment
import state.Resource
import app.ui.binding.PrinoZoCompleteBinding
import app.ui.binding.ZensalioErrorDialogBinding
import app.ui.restart.BaseFragment
import prinozo.viewmodel.PrinoZoCreationViewModel
import prinozo.viewmodel.PrinoZoViewModel
import prinozo.viewmodel.CustomModelAction
import it.zensalio.ZensaLio
import it.zensalio.R
import it.zensalio.model.BeanSystem
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate

class CreationPrinoZoCompleteFragment : BaseFragment() {
    private val binding by ViewBindingFragmentPropertyDelegate(this, PrinoZoCompleteBinding::inflate)

    /**
     * Both view models are activity-scoped, so this fragment shares their state with the other
     * screens of the flow.
     */
    private val creationViewModel by activityViewModels<PrinoZoCreationViewModel>()
    private val prinoZoViewModel by activityViewModels<PrinoZoViewModel>()

    /**
     * Assigned in onCreate; saveBeanSystem, showBeanSelectDialog and the state observer all assume
     * it is already set.
     */
    private lateinit var loadingDialog: TimedMessageDialog
    private lateinit var errorDialogBinding: ZensalioErrorDialogBinding
    /**
     * Posts to the main thread; its pending callbacks are cleared in onDestroyView so delayed
     * navigation cannot run after the view is gone.
     */
    private val delayHandler = Handler(Looper.getMainLooper())

    private fun navigateToHome() {
        val navController = NavHostFragment.findNavController(this)
        navController.navigate(R.id.action_go_to_prinoZoHomeFragment)
    }

    /**
     * The dialog fills the screen and can't be cancelled. Retry closes it only once Bluetooth is
     * on, then repeats the save button's striker/non-striker branch; while Bluetooth is off,
     * tapping retry does nothing.
     */
    private fun showErrorDialog() {
        errorDialogBinding = ZensalioErrorDialogBinding.inflate(layoutInflater)
        errorDialogBinding.imageView31.visibility = View.VISIBLE
        errorDialogBinding.subtitleText.text = stringResolver.resolve(requireContext(), "oh_no_error")
        errorDialogBinding.titleText.text = stringResolver.resolve(requireContext(), "offline_connect_message")
        errorDialogBinding.dialogTips.visibility = View.VISIBLE
        errorDialogBinding.dialogTips.text =
            stringResolver.resolve(requireContext(), "offline_information_text")
        errorDialogBinding.buttonSecondOption.visibility = View.VISIBLE
        errorDialogBinding.positiveButton.text =
            stringResolver.resolve(requireContext(), "find_try_again")
        errorDialogBinding.buttonSecondOption.text =
            stringResolver.resolve(requireContext(), "go_back_button")
        val dialog = Dialog(requireContext())
        dialog.setContentView(errorDialogBinding.root)
        dialog.setCancelable(false)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        errorDialogBinding.positiveButton.setOnClickListener {
            if (isBleEnabled(binding.root.context)) {
                dialog.dismiss()
                dialog.hide()
                if (ZensaLio.getInstance().machineController?.getConnectedMachine()?.modelId?.startsWith("striker", ignoreCase = true) == true)
                    NavHostFragment.findNavController(this@CreationPrinoZoCompleteFragment).navigate(R.id.action_to_prinoZoImprovementFragment)
                else
                    saveBeanSystem()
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
     * Results come back through the callback as Resource values. On success the loading dialog is
     * not closed here; the SAVE branch of the state observer closes it.
     */
    private fun saveBeanSystem() {
        creationViewModel.saveBeanSystem(
            requireContext(),
            isTimeout = false
        ) { typedArgs ->
            when (typedArgs) {
                is Resource.Loading -> {
                    // Loading marks the start of the send, Error its end. The loading
                    // dialog is shown and dismissed to match.
                    loadingDialog.show()
                }
                is Resource.Error -> {
                    // The error comes from the IO thread, maybe before the dialog is attached: it is closed on its window's thread once attached.
                    loadingDialog.window?.decorView?.post { loadingDialog.dismiss() }
                }
                is Resource.Success -> {
                    // On success, also write the chosen temperature to the machine
                    val temperatureParam =
                        creationViewModel.getCoffeeParams()
                            .firstOrNull { it.type == ParamType.TEMPERATURE } as? TemperatureParam
                    // If the first TEMPERATURE param is not a TemperatureParam, or there is none,
                    // the cast gives null and nothing is sent to the machine.
                    temperatureParam?.let {
                        ZensaLio.getInstance().machineController?.setProfileSetting(61, it.value.code)
                    }
                }
            }
        }
    }

    /**
     * "Yes" fetches the machine's bean list for the new id and selects it, then waits 9000 ms (9
     * s). "No" replaces the existing bean system and waits 7000 ms. Both waits are fixed and are
     * not tied to the view-model calls finishing; after the wait the loading dialog closes and the
     * app goes home.
     */
    private fun showBeanSelectDialog(beanCreated: BeanSystem) {
        val checkboxDialog = CheckboxDialog(binding.root.context)
        checkboxDialog.setFooterText("bean_select_title")
        checkboxDialog.setHeaderText("bean_select_sub")
        checkboxDialog.setDismissible(false)
        checkboxDialog.setSecondaryButton("ALERT_BUTTON_YES") {
            checkboxDialog.dismiss()
            loadingDialog.show()
            prinoZoViewModel.getBeanListFromMachine(beanCreated.id)
            prinoZoViewModel.selectBeanSystem(true, beanCreated)
            delayHandler.postDelayed({
                loadingDialog.dismiss()
                navigateToHome()
            }, 9000L)
        }
        checkboxDialog.setPrimaryButton("ALERT_BUTTON_NO") {
            checkboxDialog.dismiss()
            loadingDialog.show()
            prinoZoViewModel.replaceBeanSystem(beanCreated)
            delayHandler.postDelayed({
                loadingDialog.dismiss()
                navigateToHome()
            }, 7000L)
        }
        // Closing only dismisses the dialog, so the user stays on this screen without navigating.
        checkboxDialog.setCloseClickListener { checkboxDialog.dismiss()}
        checkboxDialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Done in onCreate, so the binding is already used before onCreateView returns its root.
        binding.ingredientParamsList.addItemDecoration(
            DividerItemDecoration(
                binding.root.context,
                DividerItemDecoration.VERTICAL
            )
        )

        // One loading dialog per fragment instance; it is reused by the save, retry and
        // bean-select paths.
        loadingDialog = TimedMessageDialog(
            binding.root.context,
            "SENDING_DATA_LOADING_TEXT", R.drawable.loading_bean_system,
            tintColor = -1
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onDestroyView() {
        // A null token removes every pending callback, including both delayed home navigations.
        delayHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Registration here is paired with unregistering in onStop, so the view model only listens
        // while the fragment is started.
        creationViewModel.registerEventBus()
    }

    override fun onStop() {
        super.onStop()

        creationViewModel.unregisterEventBus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the controller, the connected machine or its model id is null, this is false. The
        // check ignores case, so "STRIKER-X" counts as striker.
        val isStriker = ZensaLio.getInstance().machineController?.getConnectedMachine()?.modelId?.startsWith("striker", ignoreCase = true) ?: false
        // Decimals are shown only for striker machines.
        val beverageAdapter = BeverageItemAdapter(showDecimals = isStriker, stringResolver = stringResolver)
        binding.ingredientParamsList.adapter = beverageAdapter

        // The result: the server's suggestion, then the grind it corrected, if any.
        beverageAdapter.submitList(creationViewModel.getSuggestionParams() + creationViewModel.getCoffeeParams())
        if(isStriker) {
            binding.saveButton.text = "VIEW_C112_CONFIRM_BUTTON"
            binding.saveButton.setOnClickListener {
                if(isBleEnabled(binding.root.context)) {
                    val navController = NavHostFragment.findNavController(this)
                    navController.navigate(R.id.action_to_prinoZoImprovementFragment)
                } else {
                    showErrorDialog()
                }
            }
        } else {
            binding.saveButton.setOnClickListener {
                if(isBleEnabled(binding.root.context))
                    saveBeanSystem()
                else
                    showErrorDialog()
            }
        }
        // Only CustomModelAction.SAVE is acted on; all other states are ignored.
        creationViewModel.state.observe(viewLifecycleOwner) {
            when (it) {
                CustomModelAction.SAVE -> {
                    // Observers are removed before anything else, so further emissions to this
                    // view can't open a second confirmation.
                    creationViewModel.state.removeObservers(viewLifecycleOwner)
                    loadingDialog.dismiss()
                    // When the countdown ends, a bean system from the view model opens the select
                    // dialog; if there is none, the app goes straight home.
                    TimedMessageDialog(
                        binding.root.context,
                        stringResolver.resolve(requireContext(), "bean_data_saved"), R.drawable.loading_bean_system_complete,
                        onTimeout = {
                            creationViewModel.getBeanSystem()?.let{
                                showBeanSelectDialog(
                                    it
                                )
                            } ?: run {
                                navigateToHome()
                            }
                        }, showCountdown = true)
                        .show()
                }
                else -> {
                    // NOTHING TO EXECUTE
                }
            }
        }
    }
}
