/*
 * Shows the user's favorite beverages as a list and keeps it current by re-reading favorites every
 * 3.5 seconds while the fragment is visible. onViewCreated builds the adapter and its callbacks.
 * onResume starts the polling loop and attaches the list observer, and onPause stops the loop. The
 * shared handler field acts as the "refresh active" flag: the observer only touches the UI while
 * it is non-null. Picking a beverage may pass through a proximity dialog before brewing opens.
 * Toggling a favorite shows a loading dialog and pauses polling for 6 seconds.
 */
package app.account

import account.AccountViewModel2
import analytics2.MachineManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.beverage.list.BeverageListAdapter
import app.dialogs.CheckboxDialog
import app.dialogs.TimedMessageDialog
import app.ui.binding.FavoritesBeveragesBinding
import app.ui.restart.BaseFragment
import prinozo.viewmodel.PrinoZoViewModel
import beverages.viewmodel.BeveragesStore
import beverages.viewmodel.BeveragesViewModel
import it.zensalio.AnalyticsHelper
import it.zensalio.ZensaLio
import it.zensalio.R
import it.zensalio.striker.homerecipe.beverages.BrewBeveragesActivity
import it.zensalio.striker.homerecipe.beverages.model.Beverage
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate

class FavoritesBeveragesFragment : BaseFragment() {
    private val bindingDelegate =
        ViewBindingFragmentPropertyDelegate(this, FavoritesBeveragesBinding::inflate)
    private val binding: FavoritesBeveragesBinding by bindingDelegate
    private val favoritesViewModel: BeveragesViewModel by activityViewModels()
    private val machineViewModel: PrinoZoViewModel by activityViewModels()
    private val statusViewModel: AccountViewModel2 by activityViewModels()
    /**
     * Last list handed to the adapter, kept so hasListChanged can compare new emissions against
     * what is on screen.
     */
    private var beverages = listOf<Beverage>()
    /**
     * Non-null while a refresh or post-toggle delay is pending. scheduleRefresh and the favorite
     * toggle both replace it, and the observer ignores emissions while it is null.
     */
    private var handler: Handler? = null
    private var beverageAdapter: BeverageListAdapter? = null
    private var proximityDialog: CheckboxDialog? = null
    private var dialog: TimedMessageDialog? = null
    /**
     * Makes the BEVERAGES_NOFAVORITES event log once per empty stretch. It is reset as soon as a
     * non-empty list arrives.
     */
    private var hasShownNoFavoritesEvent = false

    // True when the size differs or a shown beverage is no longer in the new list.
    private fun hasListChanged(list: List<Beverage>): Boolean {
        // Order is ignored. Shown [A,B] against new [B,A] gives false, so nothing is resubmitted.
        // Shown [A,B] against new [A,C] gives true, because B is missing.
        if (beverages.size != list.size) return true
        beverages.forEach { beverage ->
            if (!list.any { it.id == beverage.id }) return true
        }
        return false
    }

    private fun handleSelectBeverage(beverage: Beverage): Unit {
        // When beverageId is 200 and canDelete is false, the code logs the event and shows a
        // warning dialog instead of brewing. A null canDelete does not block, since null == false
        // is false.
        if (beverage.recipeData.beverageId == 200) {
            if (machineViewModel.canDelete.value == false) {
                AnalyticsHelper.logUnableToBrew(requireContext(), beverage)
                val dialog = CheckboxDialog(binding.getRoot().getContext())
                dialog.setFooterText("VIEW_NOT_PREPARABLE_TITLE")
                dialog.setHeaderText("DIALOG_BEAN_ADAPT_WARNING_PREPARE_ESPRESSO")
                dialog.setSecondaryButton("ALERT_BUTTON_OK") { dialog.dismiss() }
                dialog.setCloseClickListener { dialog.dismiss() }
                dialog.show()
                return
            }
        }
        // The selection travels to BrewBeveragesActivity through this static store, so it must be
        // set before startActivity.
        BeveragesStore.selectedBeverage = beverage
        startActivity(BrewBeveragesActivity.createDirectBrewIntent(binding.getRoot().getContext()))
    }

    /**
     * Builds the dialog but does not show it. The caller shows it through proximityDialog.
     */
    private fun showProximityDialog(onPositiveButtonClick: () -> Unit): Unit {
        val dialog = CheckboxDialog(requireContext())
        dialog.setSecondaryButton(getStringResolver().resolve(binding.getRoot().getContext(), "ALERT_BUTTON_RETRY")) {
            AnalyticsHelper.logErrorsTryAgainProximity(requireContext())
            // Re-check proximity after a delay while the loading dialog is shown
            Handler(Looper.getMainLooper()).postDelayed({
                this.dialog?.dismiss()
                if (MachineManager.getInstance().isMachineInRange(ZensaLio.getInstance())) {
                    onPositiveButtonClick.invoke()
                    dialog.dismiss()
                }
            }, 5000)
            this.dialog?.show()
        }
        dialog.setPrimaryButton(getStringResolver().resolve(binding.getRoot().getContext(), "go_back_button")) {
            AnalyticsHelper.logErrorsGoBackProximity(requireContext())
            dialog.dismiss()
        }
        dialog.setCloseClickListener { dialog.dismiss() }
        dialog.setOnDismissListener { }
        val fmtFooterMsgId = getStringResolver().resolve(requireContext(), "proximity_blocker_title")
        val footerMsg = getStringResolver().format(binding.getRoot().getContext(), fmtFooterMsgId)
        dialog.setFooterText(footerMsg)
        val headerMsgId = getStringResolver().resolve(requireContext(), "proximity_blocker_subtitle")
        val headerMsg = getStringResolver().resolve(binding.getRoot().getContext(), headerMsgId)
        dialog.setHeaderText(headerMsg)
        proximityDialog = dialog
    }

    /**
     * onSuccess runs only after a retry finds the machine in range, never straight away.
     */
    private fun showProximityError(onSuccess: () -> Unit): Unit {
        showProximityDialog { onSuccess() }
        AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.ERROR_PROXIMITY_SAFETY)
        proximityDialog?.show()
    }

    // Reloads the favorites periodically while the fragment is visible.
    private fun scheduleRefresh(): Unit {
        // The loop ends once the fragment is hidden, detached or removing. Each pass creates a
        // fresh Handler, reads favorites, then reschedules itself.
        if (isVisible() && !isDetached() && !isRemoving()) {
            handler = Handler(Looper.getMainLooper())
            handler?.postDelayed({
                favoritesViewModel.readFavoriteBeverages()
                scheduleRefresh()
            }, 3500)
        }
    }

    private fun cancelRefresh(): Unit {
        // A null token removes every pending callback on this handler, including the post-toggle
        // delay. Clearing the field also makes the observer ignore emissions.
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The loading dialog is built once per view, before any adapter callback can show it.
        dialog = TimedMessageDialog(binding.getRoot().getContext(), "SENDING_DATA_LOADING_TEXT", R.drawable.loading_save, tintColor = -1)
        return binding.getRoot()
    }

    public override fun onResume(): Unit {
        super.onResume()
        // Polling is started first so that handler is already set when the observer attaches. If
        // the visibility check fails, handler stays null and every emission is ignored.
        scheduleRefresh()
        favoritesViewModel.loadAllBeverages()
        favoritesViewModel.readFavoriteBeverages()
        // The previous resume's observer is removed before another is added.
        favoritesViewModel.getFilteredLiveData().removeObservers(viewLifecycleOwner)
        favoritesViewModel.getFilteredLiveData().observe(viewLifecycleOwner) { list ->
            handler?.let {
                // Any emission during an active refresh closes the loading dialog opened by a
                // favorite toggle.
                dialog?.dismiss()
                if (list == null || list.isEmpty()) {
                    // The isResumed check keeps the screen event from logging while the fragment
                    // is not in the foreground.
                    if (!hasShownNoFavoritesEvent && isResumed()) {
                        AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.BEVERAGES_NOFAVORITES)
                        hasShownNoFavoritesEvent = true
                    }
                    binding.listContainer.setVisibility(View.INVISIBLE)
                    binding.removeFavoriteText.setVisibility(View.GONE)
                    binding.noFavoriteContainer.getRoot().setVisibility(View.VISIBLE)
                } else {
                    hasShownNoFavoritesEvent = false
                    binding.listContainer.setVisibility(View.VISIBLE)
                    binding.removeFavoriteText.setVisibility(View.VISIBLE)
                    binding.noFavoriteContainer.getRoot().setVisibility(View.GONE)
                    if (hasListChanged(list)) {
                        // Both copies are taken with toList, so later changes to the emitted list
                        // cannot alter the comparison baseline. notifyDataSetChanged then forces a
                        // full redraw.
                        beverages = list.toList()
                        beverageAdapter?.submitList(list.toList())
                        beverageAdapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    public override fun onPause(): Unit {
        super.onPause()
        // Pausing also cancels a pending 6-second post-toggle callback, because it lives on the
        // same handler.
        cancelRefresh()
    }

    public override fun onStart(): Unit {
        super.onStart()
        // The bus registrations made here are paired with the unregistrations in onStop.
        favoritesViewModel.registerWithBus()
        machineViewModel.registerEventBus()
        statusViewModel.refreshProfiles()
    }

    public override fun onStop(): Unit {
        super.onStop()
        favoritesViewModel.unregisterFromBus()
        machineViewModel.unregisterEventBus()
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?): Unit {
        super.onViewCreated(view, savedInstanceState)
        machineViewModel.getBeanListFromMachine()
        beverageAdapter = BeverageListAdapter(true,
            { },
            { beverage, _ ->
                if (MachineManager.getInstance().isRemoteBrewingAllowed(requireContext())) {
                    handleSelectBeverage(beverage)
                } else if (MachineManager.getInstance().isMachineInRange(requireContext())) {
                    handleSelectBeverage(beverage)
                } else {
                    showProximityError { handleSelectBeverage(beverage) }
                }
            },
            { beverage, isFavorite ->
                dialog?.show()
                if (isFavorite) {
                    favoritesViewModel.removeFavorite(beverage)
                } else {
                    favoritesViewModel.addFavorite(beverage)
                }
                // Polling is replaced by a single 6-second delay, giving the add or remove time to
                // land. After it, polling resumes and favorites are reread. Handler stays non-null
                // during the wait, so emissions are still handled.
                cancelRefresh()
                handler = Handler(Looper.getMainLooper())
                handler?.postDelayed({
                    if (!isDetached() && !isRemoving() && isVisible()) {
                        scheduleRefresh()
                        favoritesViewModel.readFavoriteBeverages()
                    }
                }, 6000)
            },
            { },
            false,
            getStringResolver(),
            null)
        binding.beveragesRv.setAdapter(beverageAdapter)
        // The empty-state layout shows until the first non-empty emission swaps it for the list.
        binding.listContainer.setVisibility(View.INVISIBLE)
        binding.removeFavoriteText.setVisibility(View.GONE)
        binding.noFavoriteContainer.getRoot().setVisibility(View.VISIBLE)
    }
}
