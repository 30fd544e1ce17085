/*
 * Shows one beverage recipe and lets the user prepare, reset or delete it on the connected
 * machine. onCreate hands the intent extras to the view model and starts its live data, and
 * inflateViews fills the screen and wires the prepare buttons from a ConnectDataRecipe. Delete and
 * reset do not act at once: they store the pending id on the view model (deleteRequest or
 * resetRequest) and then call getMonitorMode(2) on the connect service, and the outcome comes back
 * through recipeDeleted, deleteFailed or recipesDispensingFailed. onStart and onStop forward to
 * the view model, and an observed remote-control flag restyles the prepare buttons.
 */
package it.zensalio.scenes.tabs.beverage

import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import it.zensalio.ZensaLio
import it.zensalio.ZensaLioManager
import it.zensalio.R
import it.zensalio.activities.base.BaseActivityMachineStatus
import it.zensalio.activities.listeners.TemperatureDialogCallback
import it.zensalio.ecam.EcamUtils
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.ecam.model.RecipeData
import it.zensalio.ecam.model.enums.Temperature
import it.zensalio.fragments.listeners.DeleteRecipe
import it.zensalio.fragments.listeners.PrepareForTowRecipe
import it.zensalio.fragments.listeners.PrepareRecipe
import it.zensalio.itf.BeverageCustomizationCallbacks
import it.zensalio.itf.DeleteRecipeCallback
import it.zensalio.itf.ProfileSelectionCallback
import it.zensalio.itf.ResetBeverageCallback
import it.zensalio.itf.ShowDialogCallback
import it.zensalio.model.ConnectDataRecipe
import it.zensalio.model.DefaultsTable
import it.zensalio.utils.ContentsRepository
import it.zensalio.utils.DLog
import it.zensalio.utils.DialogUtils
import it.zensalio.utils.Utils
import it.zensalio.widget.CustomFontButton
import it.zensalio.widget.CustomFontTextView
import it.zensalio.widget.dialogs.DialogSingleButton
import it.zensalio.widget.dialogs.DialogTwoButtons
import it.zensalio.widget.dialogs.DialogWithFlag

/**
 * Acts as the callback target for its own dialogs and listeners; TemperatureDialogCallback and
 * DeleteRecipe are handed this activity.
 */
class BeverageDetailActivity : BaseActivityMachineStatus(),
    ResetBeverageCallback, BeverageCustomizationCallbacks, ShowDialogCallback, DeleteRecipeCallback,
    ProfileSelectionCallback {
    companion object {
        private val TAG = BeverageDetailActivity::class.java.name
    }

    /**
     * Lazy, so the view model is first built when onCreate or a callback reads it;
     * ViewModelProviders keeps one instance per activity scope, and the factory receives the
     * activity.
     */
    private val beverageDetailViewModel: BeverageDetailViewModel by lazy {
        ViewModelProviders
            .of(this, BeverageDetailFactory(this))
            .get(BeverageDetailViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_beverage_detail)
        // With no service connection the layout is shown but nothing is loaded and no listener is
        // set, not even on the close button.
        if (!isServiceConnected) return
        beverageDetailViewModel.loadData(intent?.extras, this)

        // Linkify turns plain URLs into links and LinkMovementMethod makes them clickable;
        // inflateViews later replaces the text with HTML and sets the movement method again.
        Linkify.addLinks(findViewById<CustomFontTextView>(R.id.beverage_hint), Linkify.WEB_URLS)
        findViewById<CustomFontTextView>(R.id.beverage_hint).movementMethod = LinkMovementMethod.getInstance()
        findViewById<ImageButton>(R.id.close_btn).setOnClickListener { finish() }

        // Both calls run after the views exist, so results delivered through live data find the
        // layout ready.
        beverageDetailViewModel.loadLiveData()
        beverageDetailViewModel.readTemperature()
    }

    fun inflateViews(connectDataRecipe: ConnectDataRecipe) {
        // When recipeData is null the whole screen setup is skipped and the layout keeps its XML
        // defaults.
        connectDataRecipe.recipeData?.let { recipe ->
            val extraRecipe = intent.extras?.getParcelable<RecipeData>("recipee_data_extra")
            // Custom beverages take their image from the intent recipe's imageIndex, and all
            // others from the recipe id.
            val imageResource =
                if (recipe.isCustomBeverage) Utils.getCustomRecipeImageFromIndex(
                    extraRecipe!!.imageIndex,
                    resources
                )
                else Utils.getDefaultImageForRecipe(connectDataRecipe.recipeData!!.id, resources)
            findViewById<ImageView>(R.id.beverage_image).setImageResource(imageResource)

            var drinkName = recipe.name
            // A null name falls back to the default name looked up by id, with the null name
            // passed along.
            if (drinkName == null) {
                drinkName = Utils.getDefaultRecipeName(
                    resources,
                    connectDataRecipe.recipeData!!.id,
                    connectDataRecipe.recipeData!!.name
                )
            }
            findViewById<CustomFontTextView>(R.id.beverage_name).text = drinkName

            // The hint stays hidden unless getBeverageHint returns a value; that value is used as
            // a ContentsRepository key and the resulting text is parsed as HTML.
            Utils.getBeverageHint(resources, recipe.id)?.let {
                findViewById<CustomFontTextView>(R.id.beverage_hint).visibility = View.VISIBLE
                findViewById<CustomFontTextView>(R.id.beverage_hint).text =
                    Html.fromHtml(ContentsRepository.getString(this, it))
                findViewById<CustomFontTextView>(R.id.beverage_hint).movementMethod =
                    LinkMovementMethod.getInstance()
            }

            findViewById<CustomFontTextView>(R.id.beverage_description).text =
                ContentsRepository.getString(this, Utils.getBeverageDescription(resources, recipe.id))

            findViewById<ImageView>(R.id.beverage_my_indicator).setImageResource(R.drawable.icn_customised_beverage)
            // The custom flag and the delete icon share one visibility: a custom recipe with id 12
            // shows both, while a custom recipe with id 200 or any non-custom recipe hides both.
            val customFlagVisibility =
                if (connectDataRecipe.recipeData!!.isCustomBeverage && connectDataRecipe.recipeData?.id != 200)
                    View.VISIBLE else View.GONE
            findViewById<ImageView>(R.id.beverage_my_indicator).visibility = customFlagVisibility
            findViewById<ImageView>(R.id.beverage_delete).visibility = customFlagVisibility

            // Only on protocol V2 with recipe defaults flagged isDuePer is the two-button layout
            // (prepare_btn_1 and prepare_btn_2) shown in place of the single button.
            if (ZensaLioManager.getInstance().isProtocolV2 && connectDataRecipe.recipeDefaults?.isDuePer == true) {
                findViewById<View>(R.id.buttons_layout_due).visibility = View.VISIBLE
                findViewById<View>(R.id.buttons_layout).visibility = View.GONE
            }

            // Defaults are keyed by the selected machine's originalName, or an empty string when
            // none is selected, and by the intent recipe's id rather than connectDataRecipe's.
            val defaultValues =
                DefaultsTable.getInstance(this)
                    .getDefaultValuesForRecipe(
                        ZensaLioManager.getInstance()?.getCurrentSelectedEcam()?.originalName ?: "",
                        extraRecipe!!.id
                    )

            // Computed once here from the intent recipe and the table defaults, while initButtons
            // checks connectDataRecipe.recipeDefaults instead.
            val isBrewable = Utils.isVisible(extraRecipe, defaultValues)
            findViewById<CustomFontButton>(R.id.prepare_btn).setOnClickListener {
                try {
                    // Branch order matters: id 200 is tested before isBrewable, so it never shows
                    // the not-preparable dialog for that reason. With id 200 and bean system 0 the
                    // dialog shows, with bean system 3 it prepares, and id 5 not brewable shows
                    // the dialog.
                    when {
                        extraRecipe.id == 200 && ZensaLioManager.getInstance().selectedBeanSystemId == 0 -> {
                            DialogUtils.showNotPreparable(this, extraRecipe.id)
                        }
                        extraRecipe.id == 200 -> {
                            beverageDetailViewModel.prepareBeverage(connectDataRecipe.recipeData!!.id)
                        }
                        !isBrewable -> {
                            DialogUtils.showNotPreparable(this, extraRecipe.id)
                        }
                        else -> {
                            beverageDetailViewModel.prepareBeverage(connectDataRecipe.recipeData!!.id)
                        }
                    }
                } catch (e: Exception) {
                    DLog.e(TAG, "exception:" + e.message)
                }
            }
            // The two-button variant uses listener objects that hold the view model and the recipe
            // id.
            findViewById<CustomFontButton>(R.id.prepare_btn_1).setOnClickListener(
                PrepareRecipe(
                    beverageDetailViewModel,
                    connectDataRecipe.recipeData!!.id
                )
            )
            findViewById<CustomFontButton>(R.id.prepare_btn_2).setOnClickListener(
                PrepareForTowRecipe(
                    beverageDetailViewModel,
                    connectDataRecipe.recipeData!!.id
                )
            )
            findViewById<ImageView>(R.id.beverage_delete).setOnClickListener(
                DeleteRecipe(
                    applicationContext,
                    this,
                    connectDataRecipe.recipeData!!.id
                )
            )
            // initButtons must stay after the listeners above: when the recipe is not visible it
            // replaces all three prepare listeners with the not-preparable dialog.
            initButtons(connectDataRecipe)
            // Enables the buttons when a machine address is known and the recipe is visible,
            // whatever initButtons decided.
            if (connectDataRecipe.connectedAddress != null && connectDataRecipe.recipeData!!.isVisible) {
                findViewById<CustomFontButton>(R.id.prepare_btn).isEnabled = true
                findViewById<CustomFontButton>(R.id.prepare_btn_1).isEnabled = true
                findViewById<CustomFontButton>(R.id.prepare_btn_2).isEnabled = true
            }
            // A new observer is added on every inflateViews call; setButtons changes only colours
            // and backgrounds, not isEnabled.
            beverageDetailViewModel.isRemoteControlEnabled().observe(this, Observer {
                setButtons(it)
            })
        }
    }

    private fun initButtons(connectDataRecipe: ConnectDataRecipe) {
        // Id 200 skips the visibility check. A non-visible recipe leaves all three buttons enabled
        // so taps still arrive, but each tap shows the not-preparable dialog and the text takes
        // the disabled style.
        val isVisible = Utils.isVisible(connectDataRecipe.recipeData, connectDataRecipe.recipeDefaults)
        if (connectDataRecipe.recipeData?.id == 200 || isVisible) {
            if (connectDataRecipe.connectedAddress != null) {
                findViewById<CustomFontButton>(R.id.prepare_btn).isEnabled = true
                findViewById<CustomFontButton>(R.id.prepare_btn_1).isEnabled = true
                findViewById<CustomFontButton>(R.id.prepare_btn_2).isEnabled = true
            }
        } else {
            val prepareFailListener =
                View.OnClickListener { DialogUtils.showNotPreparable(this, connectDataRecipe.recipeData?.id) }
            findViewById<CustomFontButton>(R.id.prepare_btn).isEnabled = true
            findViewById<CustomFontButton>(R.id.prepare_btn_1).isEnabled = true
            findViewById<CustomFontButton>(R.id.prepare_btn_2).isEnabled = true
            findViewById<CustomFontButton>(R.id.prepare_btn).setOnClickListener(prepareFailListener)
            findViewById<CustomFontButton>(R.id.prepare_btn_1).setOnClickListener(prepareFailListener)
            findViewById<CustomFontButton>(R.id.prepare_btn_2).setOnClickListener(prepareFailListener)
            findViewById<CustomFontButton>(R.id.prepare_btn).setTextAppearance(R.style.BtnAzureDisabled)
            findViewById<CustomFontButton>(R.id.prepare_btn_1).setTextAppearance(R.style.BtnAzureDisabled)
            findViewById<CustomFontButton>(R.id.prepare_btn_2).setTextAppearance(R.style.BtnAzureDisabled)
        }
    }

    /**
     * The strings are content keys for the dialog; the retry button only dismisses it, and any
     * exception while showing is swallowed.
     */
    override fun showErrorPopup() {
        try {
            val errorDialog: DialogSingleButton? = DialogSingleButton.getInstance(
                "ALERT_HEADER_ATTENTION",
                "error_P002_message",
                "ALERT_BUTTON_RETRY",
                { dialog, _ -> dialog.dismiss() }, false
            )
            errorDialog?.show(supportFragmentManager, "error_dialog")
        } catch (ignored: Exception) {
        }
    }

    /**
     * Forwards the edited recipe to the view model together with the activity.
     */
    override fun recipeUpdated(recipeData: RecipeData) {
        beverageDetailViewModel.recipeUpdate(recipeData, this)
    }

    override fun hideProgressMessage() {
        DialogUtils.hideProgress()
    }

    override fun showProgressMessage(message: String) {
        DialogUtils.setProgressMessage(message, R.drawable.connecting, this)
    }

    /**
     * Hides the progress dialog first so the alert is not shown under it.
     */
    override fun showMachineNotReadyAlert() {
        DialogUtils.hideProgress()
        EcamUtils.showMachineNotReadyAlert(this)
    }

    /**
     * Returns null when there is no connect service or no machine.
     */
    override fun getConnectedEcam(): EcamMachine? {
        return ZensaLio.getInstance().connectService?.ecamMachine()
    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after the activity state was saved,
     * and in that case the dialog is not restored.
     */
    override fun showTemperatureAlert() {
        val dialogWithFlag =
            DialogWithFlag.getInstance(
                "VIEW_C121_ALERT_TITLE", "VIEW_C121_ALERT_MESSAGE",
                "VIEW_C112_CONFIRM_BUTTON", TemperatureDialogCallback(this)
            )
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(dialogWithFlag, DialogWithFlag::class.java.name)
        transaction.commitAllowingStateLoss()
    }

    override fun showDialog(dialog: DialogFragment, tag: String) {
        try {
            val fTransaction = supportFragmentManager.beginTransaction()
            dialog.show(fTransaction, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Confirm acts only when connectedEcam is non-null: it stores the id in resetRequest and then
     * requests monitor mode 2. Both buttons dismiss the dialog.
     */
    override fun resetBeverageToDefaults(id: Int) {
        val dialog = DialogTwoButtons.getInstance(
            null,
            "VIEW_C112_ALERT_MESSAGE",
            "VIEW_C112_CONFIRM_BUTTON",
            "VIEW_C112_CANCEL_BUTTON", { dialog, _ ->
                connectedEcam?.let {
                    DialogUtils.hideProgress()
                    beverageDetailViewModel.resetRequest = id
                    ZensaLio.getInstance().connectService?.let { service ->
                        service.getMonitorMode(2)
                    }
                }
                dialog.dismiss()
            },
            { dialog, _ ->
                dialog.dismiss()
            },
            false
        )
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(dialog, DialogTwoButtons::class.java.name)
        transaction.commitAllowingStateLoss()
    }

    /**
     * Internal so the view model in the same module can call it; it closes progress and shows the
     * save-error text as a short toast.
     */
    internal fun recipesDispensingFailed() {
        DialogUtils.hideProgress()
        Toast.makeText(
            this,
            ContentsRepository.getString(this, "VIEW_C122_SAVE_ERROR_MESSAGE"),
            Toast.LENGTH_SHORT
        )
            .show()
    }

    /**
     * With a machine, the index is stored in deleteRequest before getMonitorMode(2) is requested;
     * without one, the recipe is reported as deleted and not reset, which closes the screen.
     */
    override fun deleteBeverage(index: Int) {
        if (ZensaLio.getInstance().connectService?.ecamMachine() != null) {
            DialogUtils.hideProgress()
            beverageDetailViewModel.deleteRequest = index
            ZensaLio.getInstance().connectService?.getMonitorMode(2)
        } else {
            recipeDeleted(index, false)
        }
    }

    /**
     * A reset keeps the screen open, while a delete (isReset false) finishes the activity.
     */
    override fun recipeDeleted(index: Int, isReset: Boolean) {
        DialogUtils.hideProgress()
        if (!isReset) finish()
    }

    /**
     * Wrapped in runOnUiThread so the callback can come from any thread before the UI is touched.
     */
    override fun deleteFailed() {
        runOnUiThread {
            DialogUtils.hideProgress()
            EcamUtils.showToastCommandError(this, 2)
        }
    }

    /**
     * Same guard as onCreate, so the remote-control check runs only with a connected service.
     */
    override fun onResume() {
        super.onResume()
        if (!isServiceConnected) return
        beverageDetailViewModel.checkRemoteControl()
    }

    /**
     * start and stop are paired with the activity being visible.
     */
    override fun onStart() {
        super.onStart()
        beverageDetailViewModel.start()
    }

    override fun onStop() {
        super.onStop()
        beverageDetailViewModel.stop()
    }

    /**
     * Stores the raw value converted through Temperature.fromValue on the view model.
     */
    override fun updateTemperature(value: Int) {
        beverageDetailViewModel.mTempValue = Temperature.fromValue(value)
    }

    /**
     * false gives grey text and the disabled background, and true restores the azure colour state
     * list and normal background. isEnabled and the listeners are left unchanged, so taps still
     * reach the handlers.
     */
    private fun setButtons(enabled: Boolean) {
        if (!enabled) {
            findViewById<CustomFontButton>(R.id.prepare_btn)
                .setTextColor(ContextCompat.getColor(this, R.color.brown_grey))
            findViewById<CustomFontButton>(R.id.prepare_btn)
                .background = resources.getDrawable(R.drawable.btn_azure_pressed_disabled, theme)

            findViewById<CustomFontButton>(R.id.prepare_btn_1).setTextColor(
                ContextCompat.getColor(this, R.color.brown_grey)
            )
            findViewById<CustomFontButton>(R.id.prepare_btn_1)
                .background = resources.getDrawable(R.drawable.btn_azure_pressed_disabled, theme)

            findViewById<CustomFontButton>(R.id.prepare_btn_2)
                .setTextColor(ContextCompat.getColor(this, R.color.brown_grey))
            findViewById<CustomFontButton>(R.id.prepare_btn_2)
                .background = resources.getDrawable(R.drawable.btn_azure_pressed_disabled, theme)

        } else {
            findViewById<CustomFontButton>(R.id.prepare_btn)
                .setTextColor(
                    resources.getColorStateList(
                        R.color.text_azure_button_color,
                        theme
                    )
                )
            findViewById<CustomFontButton>(R.id.prepare_btn)
                .background = resources.getDrawable(R.drawable.btn_azure_normal, theme)

            findViewById<CustomFontButton>(R.id.prepare_btn_1).setTextColor(
                resources.getColorStateList(
                    R.color.text_azure_button_color,
                    theme
                )
            )
            findViewById<CustomFontButton>(R.id.prepare_btn_1)
                .background = resources.getDrawable(R.drawable.btn_azure_normal, theme)

            findViewById<CustomFontButton>(R.id.prepare_btn_2).setTextColor(
                resources.getColorStateList(
                    R.color.text_azure_button_color,
                    theme
                )
            )
            findViewById<CustomFontButton>(R.id.prepare_btn_2)
                .background = resources.getDrawable(R.drawable.btn_azure_normal, theme)
        }
    }

    /**
     * Profile answers are ignored on this screen.
     */
    override fun profileAnswerReceived(profileId: Int, success: Boolean) {}
}
