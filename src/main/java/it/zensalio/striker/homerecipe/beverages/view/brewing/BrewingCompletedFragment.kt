/*
 * Shows the screen that appears once a brew finishes: it logs the completion, shows the beverage's
 * title and icon, and offers to brew again or to finish the activity. Brewing again first clears
 * the pending-start flag. Depending on the recipe data, it may then open a dialog chain (intensity
 * then ice cubes, or a single ice level dialog) whose choices are written into the shared
 * beverage's recipe data. It ends by clearing the stop-pending flag and navigating out. From
 * `onStart` to `onStop` the header view model is unregistered from the bus.
 */
package it.zensalio.striker.homerecipe.beverages.view.brewing

import android.app.Activity
import android.os.Handler
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import analytics2.MachineManager
import app.beverage.CupSize
import app.dialog2.IceCubesStartDialog
import app.dialog2.IceLevelDialog
import app.dialog2.IntensitySelectionDialog
import app.dialogs.TimedMessageDialog
import directions.BrewingCompletedFragmentDirections
import app.ui.binding.FragmentBrewingCompletedBinding
import app.ui.restart.BaseFragment
import beverages.viewmodel.BeveragesViewModel
import logging.Logger
import androidx.navigation.fragment.NavHostFragment
import it.zensalio.AnalyticsHelper
import it.zensalio.R
import it.zensalio.striker.homerecipe.beverages.viewmodel.brewing.BrewBeveragesViewModel
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import helpers.hasIceCubes
import helpers.usesMachineCup

class BrewingCompletedFragment : BaseFragment() {

    /**
     * Activity-scoped, so the beverage read and changed here is the same instance seen by other
     * fragments of this activity.
     */
    private val brewViewModel: BrewBeveragesViewModel by activityViewModels()
    private val headerViewModel: BeveragesViewModel by activityViewModels()
    private var handler: Handler? = null
    private var loadingDialog: TimedMessageDialog? = null

    private val binding: FragmentBrewingCompletedBinding by ViewBindingFragmentPropertyDelegate(this, FragmentBrewingCompletedBinding::inflate)

    /**
     * Every brew-again path ends here, after `clearStopPending`.
     */
    private fun leaveScreen() {
        handler?.removeCallbacksAndMessages(null)
        NavHostFragment.findNavController(this).navigate(BrewingCompletedFragmentDirections.exit())
    }

    /**
     * `setPendingStart(false)` runs before any dialog opens, so it holds even if no dialog is
     * confirmed.
     */
    private fun onNextClicked(view: View) {
        val beverage = brewViewModel.getBeverage()
        brewViewModel.setPendingStart(false)
        AnalyticsHelper.logPrepareAgain(requireContext(), beverage)
        // Intensity recipes take precedence: they never reach the ice level branch, even when they
        // use ice.
        if (brewViewModel.getBeverage()?.recipeData?.hasIntensity() == true) {
            AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.BEVERAGE_COLD_LETSTART_MODAL)
            IntensitySelectionDialog(requireContext(), stringResolver) { intensity ->
                brewViewModel.getBeverage()!!.recipeData.setIntensity(intensity.code)
                AnalyticsHelper.logLetsBrewIntensityTapped(requireContext(), brewViewModel.getBeverage()!!)
                // Seeded with the current `numIceCubes`; its confirm callback receives no value,
                // so this path leaves the ice count unchanged.
                IceCubesStartDialog(requireContext(), stringResolver, brewViewModel.getBeverage()?.recipeData?.numIceCubes) {
                    AnalyticsHelper.logBrewIceCubesTapped(requireContext())
                    brewViewModel.clearStopPending()
                    leaveScreen()
                }.show()
            }.show()
        } else {
            // Iced recipes ask for the ice cube amount before brewing again
            if (beverage != null && (usesMachineCup(beverage) || hasIceCubes(beverage))) {
                val beverageSize = beverage.recipeData.indexLength
                AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.BEVERAGE_BREW_COLD_ICE_CUB_SELECTION_MODAL)
                // Machine-cup beverages take the machine profile's volume, or `NOT_SET` without a
                // machine or profile. Other beverages map the recipe's `indexLength` through
                // `CupSize.fromInteger`.
                val cupSize = if (usesMachineCup(beverage)) {
                    getMachineDefaultSetting()
                } else {
                    CupSize.fromInteger(beverageSize)
                }
                // On confirm, the chosen ice code is stored before logging and leaving, so the
                // next brew uses it.
                IceLevelDialog(
                    context = requireContext(),
                    mugSize = cupSize,
                    iceParameter = beverage.recipeData.iceCubesParameter,
                    stringResolver = stringResolver,
                    onPositiveButtonClicked = { selectedIce ->
                        beverage.recipeData.numIceCubes = selectedIce.code
                        AnalyticsHelper.logIceCubeLetsBrewTapped(requireContext(), beverage, selectedIce.code)
                        brewViewModel.clearStopPending()
                        leaveScreen()
                    }
                ).show()
            } else {
                // Recipes without intensity or ice leave immediately.
                brewViewModel.clearStopPending()
                leaveScreen()
            }
        }
    }

    /**
     * Finishes the whole activity with `RESULT_OK` instead of navigating inside it.
     */
    private fun onBackClicked(view: View) {
        AnalyticsHelper.logHotEnjoyEspressoBack(requireContext())
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }

    // Cup size of the connected machine's current profile, NOT_SET when unknown
    private fun getMachineDefaultSetting(): CupSize {
        // `currentMachine` may be null; the safe-call chain then falls through to `NOT_SET`.
        val currentMachine = MachineManager.getInstance().currentMachine
        return currentMachine?.currentProfile?.volume?.let { cupVolume ->
            CupSize.fromInteger(cupVolume)
        } ?: CupSize.NOT_SET
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Runs on every view creation, so a recreated view logs the finished brew again.
        brewViewModel.getBeverage().also { bev ->
            bev?.let {
                AnalyticsHelper.logBrewFinished(requireContext(), it)
            }
        }
        loadingDialog = TimedMessageDialog(
            context = binding.root.context,
            bodyText = "beverages_send_params",
            resourceId = R.drawable.loading_save,
            imageId = R.drawable.loading_save_completed,
            tintColor = -1,
            showCountdown = true
        )
        binding.baseBrewHeader.subtitle.text = "VIEW_C110_SUBTITLEMESSAGE"
        // Hides the header's close button; this screen is left through the restart and
        // back-to-beverage buttons.
        binding.baseBrewHeader.closeBtn.visibility = View.GONE
        // A missing beverage shows the name as "null!"; a beverage's name is a label key.
        binding.beverageTitle.text = stringResolver.format(requireContext(), "enjoy_beverage", "${brewViewModel.getBeverage()?.name?.let { stringResolver.resolve(requireContext(), it) }}!")
        brewViewModel.getBeverage()?.also {
            // A null `drawable` makes `drawable!!` throw inside the try. An unknown id makes
            // `getDrawable` throw. Either way the error is logged and the icon is left as
            // inflated.
            val drawable : Int? = it.drawable
            try {
                binding.beverageIcon.setImageDrawable(ContextCompat.getDrawable(binding.root.context, drawable!!))
            } catch (e: Exception) {
                Logger.error("beverageIcon drawable id not found!")
            }
        }
        binding.restartBrewingButton.setOnClickListener { v ->
            onNextClicked(v)
        }
        binding.backToBeverageBtn.setOnClickListener { v ->
            onBackClicked(v)
        }
        return binding.root
    }

    /**
     * Drops any callbacks still queued on the handler before the fragment is destroyed.
     */
    override fun onDestroy() {
        handler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Paired with `onStop`: the header view model handles bus events only while this screen is
        // not started.
        headerViewModel.unregisterFromBus()
    }

    override fun onStop() {
        super.onStop()
        headerViewModel.registerWithBus()
    }

}
