/*
 * Hosts the fragment navigation for the PrinoZo screens and decides what the header close button
 * and the quit dialog do. onCreate fetches four view models scoped to this activity, sets the
 * content view, wires the header and then finds the NavController. The close handler and the
 * quit-confirm handler both read the current destination's fragment class name to choose between
 * finishing, popping the back stack or asking first. The loading dialog is handed in through
 * ProviderListener, and the view model's event bus is registered only between onResume and
 * onPause.
 */
package it.zensalio.striker.homerecipe.prinozo

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.callbacks.ProviderListener
import app.ui.binding.PrinoZoActivityBinding
import app.dialogs.CheckboxDialog
import app.dialogs.TimedMessageDialog
import androidx.navigation.fragment.FragmentNavigator
import it.zensalio.AnalyticsHelper
import it.zensalio.R
import it.zensalio.striker.homerecipe.prinozo.view.PrinoZoDetailFragment
import it.zensalio.striker.homerecipe.prinozo.view.PrinoZoStarterFragment
import it.zensalio.striker.homerecipe.prinozo.view.creation.CreationPrinoZoRefineCompleteFragment
import it.zensalio.striker.homerecipe.prinozo.view.creation.NewCreationPrinoZoFragment
import it.zensalio.striker.homerecipe.prinozo.view.refine.NewCreationPrinoZoRefineFragment
import it.zensalio.utils.ViewBindingActivityPropertyDelegate
import androidx.navigation.NavController
import app.ui.BaseActivity
import prinozo.viewmodel.PrinoZoCreationViewModel
import prinozo.viewmodel.PrinoZoDetailViewModel
import prinozo.viewmodel.PrinoZoRefineCreationViewModel
import prinozo.viewmodel.PrinoZoViewModel

class PrinoZoActivity : BaseActivity(), ProviderListener {

    /**
     * Stays null until onAction supplies a dialog, so onCancel and onRetry do nothing before then.
     */
    private var loadingDialog: TimedMessageDialog? = null

    private lateinit var prinoZoViewModel: PrinoZoViewModel
    private lateinit var creationViewModel: PrinoZoCreationViewModel
    private lateinit var refineCreationViewModel: PrinoZoRefineCreationViewModel
    private lateinit var detailViewModel: PrinoZoDetailViewModel
    private lateinit var navController: NavController

    private val binding by ViewBindingActivityPropertyDelegate(this, PrinoZoActivityBinding::inflate)

    /**
     * Each call replaces the stored dialog, and nothing dismisses the previous one.
     */
    override fun onAction(zensaLioLoadingDialog: TimedMessageDialog) {
        loadingDialog = zensaLioLoadingDialog
    }

    override fun onCancel() {
        loadingDialog?.dismiss()
        loadingDialog?.hide()
    }

    override fun onRetry() {
        loadingDialog?.show()
    }

    /**
     * System back always finishes the activity, whatever the destination, and never shows the quit
     * dialog that the header close button may show.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity is the ViewModelStoreOwner, so these instances survive configuration
        // changes and are shared with any fragment that requests them from this activity.
        prinoZoViewModel = ViewModelProvider(this, viewModelFactory).get(PrinoZoViewModel::class.java)
        creationViewModel = ViewModelProvider(this, viewModelFactory).get(PrinoZoCreationViewModel::class.java)
        detailViewModel = ViewModelProvider(this, viewModelFactory).get(PrinoZoDetailViewModel::class.java)
        refineCreationViewModel = ViewModelProvider(
            this,
            viewModelFactory
        ).get(PrinoZoRefineCreationViewModel::class.java)

        // Must come before the NavHostFragment lookup below; the host fragment is created from
        // this layout, and without it the cast would fail on null.
        setContentView(binding.root)
        // The binding is inflated on first access, above.
        binding.headerBinding.closeBtn.setOnClickListener { onBackClicked(it) }
        binding.headerBinding.commonHeaderTitle.text = stringResolver.getString(this, "TAB2_SUBSECTION1")
        navController =
            (supportFragmentManager.findFragmentById(R.id.prinoZoNavHostFragment) as NavHostFragment).navController
    }

    private fun onBackClicked(view: View) {
        AnalyticsHelper.logBaQuitTapped(this)
        // The cast throws if the current destination is null or is not a fragment destination.
        val currentFragmentName =
            (navController.currentDestination as FragmentNavigator.Destination).className
        // On the starter fragment the activity closes at once; on any other destination the user
        // is asked to confirm first.
        if (currentFragmentName == PrinoZoStarterFragment::class.java.canonicalName) {
            finish()
        } else {
            showQuitDialog()
        }
    }

    private fun showQuitDialog() {
        AnalyticsHelper.logScreenEvent(this, AnalyticsHelper.ScreenName.BA_QUIT)
        // Inside apply, this refers to the dialog, so each handler gets the dialog it must
        // dismiss. Yes is the secondary button and No is the primary.
        val quitDialog = CheckboxDialog(this).apply {
            setFooterText("bean_adapt_quit")
            setHeaderText("bean_adapt_quit_subtitle")
            setSecondaryButton("ALERT_BUTTON_YES") {
                onQuitYesClicked(this, it)
            }
            setPrimaryButton("ALERT_BUTTON_NO") {
                onQuitNoClicked(this, it)
            }
            setCloseClickListener {
                onQuitDismissed(this, it)
            }
        }

        quitDialog.show()
    }

    private fun onQuitYesClicked(dialog: CheckboxDialog, view: View) {
        dialog.dismiss()

        val currentFragmentName =
            (navController.currentDestination as FragmentNavigator.Destination).className
        // For example, quitting from the refine or refine-complete fragment returns to the detail
        // fragment and keeps it on the stack, since inclusive is false. Quitting from new creation
        // returns to the home fragment, and any other destination finishes the activity.
        when (currentFragmentName) {
            CreationPrinoZoRefineCompleteFragment::class.java.canonicalName,
            NewCreationPrinoZoRefineFragment::class.java.canonicalName -> navController.popBackStack(R.id.prinoZoDetailFragment, false)
            NewCreationPrinoZoFragment::class.java.canonicalName ->
                navController.popBackStack(R.id.prinoZoHomeFragment, false)

            PrinoZoDetailFragment::class.java.canonicalName -> finish()
            else -> finish()
        }
    }

    private fun onQuitNoClicked(dialog: CheckboxDialog, view: View) {
        dialog.dismiss()
    }

    private fun onQuitDismissed(dialog: CheckboxDialog, view: View) {
        dialog.dismiss()
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume so events reach the view model only while the activity is in the
        // foreground.
        prinoZoViewModel.unregisterEventBus()
    }

    override fun onResume() {
        super.onResume()
        prinoZoViewModel.registerEventBus()
    }
}
