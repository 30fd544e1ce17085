/*
 * Runs the third step of recipe creation. The user picks a beverage image from an 18-page pager
 * with a row of dots under it, types a name, and saves. onCreate loads the view model, builds the
 * pager and dots, wires the buttons and then calls onServiceConnected to set up the name field. A
 * proceed tap goes through SaveBeverageListener, which checks the machine, shows progress and
 * calls saveRecipe; saveRecipe validates the name and hands it to doCompleteSaveRecipe. The
 * creationSuccess, creationFailure and nameSaveFailure callbacks handle the result, and the view
 * model's start and stop follow onStart and onStop.
 */
package it.zensalio.scenes.tabs.beverage.create

import android.content.DialogInterface
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import it.zensalio.ZensaLio
import it.zensalio.ZensaLioManager
import it.zensalio.R
import it.zensalio.activities.listeners.CloseActivityListener
import it.zensalio.activities.listeners.CreationAbortListener
import it.zensalio.adapters.ImagesPagerAdapter
import it.zensalio.ecam.EcamUtils
import it.zensalio.itf.PagerScrollCallback
import it.zensalio.itf.RecipesCreationCallbacks
import it.zensalio.model.UserAction
import it.zensalio.tracking.UserActionId
import it.zensalio.tracking.UserActionsTrackingManager
import it.zensalio.utils.ContentsRepository
import it.zensalio.utils.DLog
import it.zensalio.utils.DialogUtils
import it.zensalio.utils.PagerScrollListener
import it.zensalio.utils.Utils
import it.zensalio.widget.dialogs.DialogSingleButton

import java.lang.ref.WeakReference

class RecipeSettingActivity : AppCompatActivity(), PagerScrollCallback, RecipesCreationCallbacks {
    /**
     * Each of these views is looked up again on every access, so they can only be used after
     * setContentView in onCreate.
     */
    private val beverage_images_pager: ViewPager get() = findViewById(R.id.beverage_images_pager)
    private val proceed_btn: android.widget.Button get() = findViewById(R.id.proceed_btn)
    private val back_btn: View get() = findViewById(R.id.back_btn)
    private val close_btn: View get() = findViewById(R.id.close_btn)
    private val insert_name_edit: android.widget.EditText get() = findViewById(R.id.insert_name_edit)
    private val step1: ImageView get() = findViewById(R.id.step1)
    private val step2: ImageView get() = findViewById(R.id.step2)
    private val step3: ImageView get() = findViewById(R.id.step3)
    private val sliderDots: LinearLayout get() = findViewById(R.id.sliderDots)

    /**
     * The view model is built lazily on its first use, which is loadData in onCreate. The factory
     * receives this activity.
     */
    private val recipeSettingViewModel by lazy {
        ViewModelProviders
            .of(this, RecipeSettingFactory(this))
            .get(RecipeSettingViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recipe_setting)

        recipeSettingViewModel.loadData()

        // The step indicator marks steps 1 and 2 as done and step 3 as current. Tapping step 2
        // finishes this activity and returns to the previous screen.
        step1.setImageResource(R.drawable.step_1_done)
        step2.setImageResource(R.drawable.step_2_done)
        step3.setImageResource(R.drawable.step_3_selected)
        step2.setOnClickListener { finish() }

        // The array order sets each image's page index. The dot loop below is hardcoded to 18
        // entries, so it must match the array length.
        val adapter = ImagesPagerAdapter(
            this, intArrayOf(
                R.drawable.cappuccino,
                R.drawable.espresso,
                R.drawable.latte_macchiato,
                R.drawable.espressox2,
                R.drawable.caffelatte,
                R.drawable.doppio_plus,
                R.drawable.hot_milk,
                R.drawable.americano,
                R.drawable.cappuccino_plus,
                R.drawable.coffee,
                R.drawable.espresso_macchiato,
                R.drawable.flat_white,
                R.drawable.hot_water,
                R.drawable.latte_freddo,
                R.drawable.long_coffee,
                R.drawable.steam,
                R.drawable.cioccolata,
                R.drawable.cappuccino_inverso
            )
        )

        beverage_images_pager.addOnPageChangeListener(PagerScrollListener(this))
        beverage_images_pager.adapter = adapter
        // A negative margin of 64 dp pulls the neighbouring pages toward the current one, so their
        // edges overlap it.
        beverage_images_pager.pageMargin = Utils.convertDpToPixel(-64F).toInt()

        // Old dots are cleared so that recreating the view never leaves a second set.
        sliderDots?.removeAllViews()
        // The range 0..17 is inclusive, giving 18 dots. A newly set adapter starts at page 0, so
        // dot 0 is drawn active.
        for (i in 0..17) {
            val dot = ImageView(this)
            if (beverage_images_pager?.currentItem == i) {
                dot.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.active_dot
                    )
                )
            } else {
                dot.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.non_active_dot))
            }

            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            // These margins are raw pixels, 20 on each side, not dp.
            params.setMargins(20, 0, 20, 0)
            sliderDots?.addView(dot, params)
        }

        proceed_btn.setOnClickListener(SaveBeverageListener(this))
        back_btn.setOnClickListener(CloseActivityListener(this))
        close_btn.setOnClickListener(CreationAbortListener(this, true))

        // This refreshes the dots from the pager's current page, then sets up the name field
        // directly instead of waiting for a service event.
        inflateCurrentImage()
        onServiceConnected()
    }

    fun onServiceConnected() {

        insert_name_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // The button's enabled state follows the text only after the first edit. Its
                // compound drawables are tinted white when enabled and grey when disabled, so the
                // icon matches the state.
                proceed_btn.isEnabled = s.isNotEmpty()
                if (proceed_btn.isEnabled) {
                    for (drawable in proceed_btn.compoundDrawables) {
                        drawable?.setColorFilter(
                            ContextCompat.getColor(this@RecipeSettingActivity, R.color.white),
                            PorterDuff.Mode.SRC_ATOP
                        )
                    }
                } else {
                    for (drawable in proceed_btn.compoundDrawables) {
                        drawable?.setColorFilter(
                            ContextCompat.getColor(this@RecipeSettingActivity, R.color.grey),
                            PorterDuff.Mode.SRC_ATOP
                        )
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })

        insert_name_edit.hint = ContentsRepository.getString(this, "VIEW_C229_PLACEHOLDER")

        // Missing translation returns the key itself: show no hint in that case
        if ((insert_name_edit.hint as String).equals("VIEW_C229_PLACEHOLDER", ignoreCase = true)) {
            insert_name_edit.setHint("")
        }

        // Maximum recipe name length depends on the machine protocol version
        if (ZensaLioManager.getInstance().isProtocolV2())
            // With protocol v2 a name can have 10 characters, otherwise 9. For example, an 11th
            // character typed under v2 is dropped by the LengthFilter.
            insert_name_edit.filters =
                arrayOf<InputFilter>(InputFilter.LengthFilter(10))
        else
            insert_name_edit.filters =
                arrayOf<InputFilter>(InputFilter.LengthFilter(9))

        // This runs after the filters and hint are set, at the end of the field setup.
        recipeSettingViewModel.checkProtocolVersion()
    }

    /**
     * All dots are reset to inactive, then the dot at the pager's current page is made active. For
     * example, on page 3 dots 0–17 are grey and dot 3 is lit. A position with no child returns
     * null, and then no dot is lit.
     */
    private fun inflateCurrentImage() {
        val position: Int = beverage_images_pager.currentItem
        val lastPosition = sliderDots.childCount
        for (i in 0 until lastPosition) {
            (sliderDots.getChildAt(i) as ImageView?)?.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.non_active_dot
                )
            )
        }
        (sliderDots.getChildAt(position) as ImageView?)?.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.active_dot
            )
        )
    }

    /**
     * This requires the view model's isAscii to have a value when the button is pressed. It is
     * read with !!, which throws if it is null.
     */
    private fun saveRecipe() {
        val insertedName = insert_name_edit.text.toString()

        // ASCII machines accept only letters, digits and spaces; others accept Latin, Greek and Cyrillic
        recipeSettingViewModel.isAscii!!.let {
            if (it) {
                // The name must have at least one character, and only ASCII letters, digits and
                // spaces are allowed. For example, "Caffè 2" fails because of "è".
                if (!insertedName.matches(Regex("^[a-zA-Z0-9 ]+\$"))) {
                    showInvalidCharsError()
                } else {
                    recipeSettingViewModel.doCompleteSaveRecipe(insertedName)
                }
            } else {
                // This pattern allows 0 to 10 characters from the Latin, Greek and Cyrillic
                // blocks, plus digits. Basic_Latin covers the space, so "Caffè 2" passes.
                if (insertedName.matches(Regex("^[\\p{InBasic_Latin}\\p{InLatin_ExtendedA}\\p{InLatin_ExtendedB}\\p{InLatin1_Supplement}\\p{Greek}\\p{Cyrillic}\\p{InLatin_Extended_Additional}\\p{InGreek_Extended}0-9]{0,10}\$"))) {
                    recipeSettingViewModel.doCompleteSaveRecipe(insertedName)
                } else {
                    showInvalidCharsError()
                }
            }
        }
    }

    private fun showInvalidCharsError() {
        // The progress shown by the click listener is hidden first, so the alert is not covered.
        DialogUtils.hideProgress()
        val dialog = DialogSingleButton.getInstance(
            "ALERT_HEADER_ATTENTION",
            "ALERT_BODY_INVALID_INPUT_NAME",
            "ALERT_BUTTON_OK",
            DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            })
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        dialog.let {
            // The dialog is added with its class name as tag. commitAllowingStateLoss lets it
            // appear even after state was saved, but it can then be lost if the activity is
            // restored.
            transaction.add(it as Fragment, DialogSingleButton::class.java.name)
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * PagerScrollListener calls this on each page change, which moves the active dot.
     */
    override fun pageChanged(position: Int) {
        inflateCurrentImage()
    }

    override fun creationSuccess() {
        // This records a save-new-recipe action with the current time. The machine argument is
        // null when there is no connect service. Progress is not hidden here.
        UserActionsTrackingManager.getInstance(this).trackAction(
            ZensaLio.getInstance().connectService?.ecamMachine(),
            UserAction(UserActionId.EvSaveNewRecipe.value, System.currentTimeMillis())
        )
        DLog.d("RecipeSettingActivity", "creationSuccess")
        recipeSettingViewModel.updateRecipeData()
    }

    /**
     * This hides progress and shows a short toast with the localized save-error text. The user
     * stays on the screen.
     */
    override fun creationFailure() {
        DialogUtils.hideProgress()
        Toast.makeText(this, ContentsRepository.getString(this, "VIEW_C122_SAVE_ERROR_MESSAGE"), Toast.LENGTH_SHORT).show()
    }

    override fun nameSaveFailure() {
        DialogUtils.hideProgress()
        // Progress is hidden before the alert so the dialog is visible.
        showNameSaveFailureAlert()
    }

    private fun showNameSaveFailureAlert() {
        val dialog = DialogSingleButton.getInstance(
            "ALERT_HEADER_ERROR",
            "SAVE_BEVERAGE_NAME_ERROR_CREATION",
            "ALERT_BUTTON_OK",
            DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                // Pressing OK treats the recipe as created anyway: the action is tracked and
                // updateRecipeData runs even though the name was not saved.
                creationSuccess()
            })
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        dialog.let {
            transaction.add(it as Fragment, DialogSingleButton::class.java.name)
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * This does the same as creationFailure, but it is a plain public method, not part of the
     * callback interface.
     */
    fun recipesChangesFailed() {
        DialogUtils.hideProgress()
        Toast.makeText(this, ContentsRepository.getString(this, "VIEW_C122_SAVE_ERROR_MESSAGE"), Toast.LENGTH_SHORT).show()
    }

    override fun onStart() {
        super.onStart()
        // start and stop are paired with onStart and onStop, so the view model is only active
        // while the screen is visible.
        recipeSettingViewModel.start()
    }

    override fun onStop() {
        super.onStop()
        recipeSettingViewModel.stop()
    }

    inner class SaveBeverageListener(activity: RecipeSettingActivity) : View.OnClickListener {
        /**
         * The activity is held weakly, and onClick does nothing once it has been collected.
         */
        private val mReference: WeakReference<RecipeSettingActivity> = WeakReference(activity)

        override fun onClick(v: View) {
            if (mReference.get() != null) {
                val machineData =
                    ZensaLio.getInstance().connectService?.getLastMonitorData(2)
                // Saving goes ahead only when monitor data exists and reports the machine ready to
                // work. Otherwise a not-ready alert is shown and no progress appears.
                if (machineData != null && machineData.isReadyToWork) {

                    // Progress is shown before validation. Every error path after this calls
                    // DialogUtils.hideProgress to remove it.
                    DialogUtils.setProgressMessage(
                        "SAVING_MESSAGE",
                        R.drawable.connecting,
                        this@RecipeSettingActivity
                    )
                    val recipeSettingActivity = mReference.get()
                    if (recipeSettingActivity != null) {
                        recipeSettingActivity.saveRecipe()
                    }

                    // The button is disabled for 2000 ms so repeated taps cannot start overlapping
                    // saves; it is then re-enabled if the name field is not empty, even if the
                    // save has already finished or failed.
                    v.isEnabled = false
                    Handler().postDelayed({ v.isEnabled = insert_name_edit.text.isNotEmpty() }, 2000)
                } else {
                    EcamUtils.showMachineNotReadyAlert(this@RecipeSettingActivity)
                }
            }
        }
    }
}
