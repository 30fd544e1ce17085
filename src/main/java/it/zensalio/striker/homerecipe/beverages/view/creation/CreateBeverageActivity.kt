/*
 * Hosts the beverage-creation flow and guards leaving it. Closing the header finishes at once when
 * the creation view model holds a ValueArgs result; otherwise it asks the user to confirm through
 * a checkbox dialog. Both view models are scoped to this activity, so fragments asking for
 * activity view models get the same instances. The creation view model's bus is registered in
 * onResume and unregistered in onPause, so it is attached only while the screen is in the
 * foreground.
 */
package it.zensalio.striker.homerecipe.beverages.view.creation

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.recipes.TypedArgs
import app.ui.BaseActivity
import app.ui.binding.CreateBeverageBinding
import app.dialogs.CheckboxDialog
import it.zensalio.AnalyticsHelper
import it.zensalio.striker.homerecipe.beverages.viewmodel.creation.CreateBeverageViewModel
import it.zensalio.utils.ViewBindingActivityPropertyDelegate
import beverages.viewmodel.BeveragesViewModel

class CreateBeverageActivity : BaseActivity() {

    private val binding by ViewBindingActivityPropertyDelegate(this, CreateBeverageBinding::inflate)
    private lateinit var viewModelCreateBeverage: CreateBeverageViewModel
    private lateinit var secondaryViewModel: BeveragesViewModel

    /**
     * Reads resultEvents' current value at click time. Any value that is not a ValueArgs,
     * including null before anything is posted, shows the confirmation dialog instead of
     * finishing.
     */
    private fun onBackClicked(activity: CreateBeverageActivity, view: View) {
        if (activity.viewModelCreateBeverage.resultEvents.value is TypedArgs.ValueArgs) {
            activity.finish()
        } else {
            activity.showExitDialog()
        }
    }

    private fun showExitDialog() {
        // The exit screen is logged each time the dialog is shown, not once per activity.
        AnalyticsHelper.logScreenEvent(this, AnalyticsHelper.ScreenName.BEVERAGE_CUSTOM_EXIT)

        val checkboxDialog = CheckboxDialog(this)
        checkboxDialog.apply {
            setFooterText(stringResolver.resolve(this@CreateBeverageActivity, "exit_without_saving_beverage_title"))
            setHeaderText(stringResolver.resolve(this@CreateBeverageActivity, "exit_without_saving_beverage_subtitle"))

            // Yes is wired to the secondary button and is the only choice that finishes the
            // activity. No and the close icon only dismiss the dialog, leaving the user on the
            // creation screen.
            setSecondaryButton(stringResolver.resolve(this@CreateBeverageActivity, "ALERT_BUTTON_YES")) {
                it.onExitConfirmed(this@apply, this@CreateBeverageActivity)
            }
            setPrimaryButton(stringResolver.resolve(this@CreateBeverageActivity, "ALERT_BUTTON_NO")) {
                it.onExitCancelled(this@apply)
            }
            setCloseClickListener {
                it.onExitDismissed(this@apply)
            }
        }

        checkboxDialog.show()

    }

    private fun View.onExitConfirmed(dialog: CheckboxDialog, activity: CreateBeverageActivity) {
        dialog.dismiss()
        activity.finish()
    }

    private fun View.onExitCancelled(dialog: CheckboxDialog) {
        dialog.dismiss()
    }

    private fun View.onExitDismissed(dialog: CheckboxDialog) {
        dialog.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both providers use this activity as owner, so the instances are kept across
        // configuration changes until the activity finishes.
        viewModelCreateBeverage = ViewModelProvider(this, viewModelFactory)[CreateBeverageViewModel::class.java]
        secondaryViewModel = ViewModelProvider(this, viewModelFactory)[BeveragesViewModel::class.java]
        setContentView(binding.root)

        // back button
        binding.header.closeBtn.setOnClickListener {
            onBackClicked(this, it)
        }

        // labels
        binding.header.commonHeaderTitle.text = stringResolver.resolve(this, "create_beverage")
    }

    override fun onResume() {
        super.onResume()
        viewModelCreateBeverage.registerBus()
    }

    override fun onPause() {
        super.onPause()
        viewModelCreateBeverage.unregisterBus()
    }

}
