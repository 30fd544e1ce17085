/*
 * Runs the screen shown while a recipe is brewed, and also the variant used for a bean-system
 * flow-time measurement. onCreate sets up the views and the view model, then calls
 * onServiceConnected. That method reads the recipe from the intent extras, styles the screen,
 * refreshes the custom-recipe icon and starts dispensing through the view model. While the
 * beverage runs, updateProgress turns each MonitorData into a percentage, a status icon and a
 * status text. dispensingComplete then switches to the finished layout. In the bean flow,
 * parametersReceived takes the measured flow time and enables Continue, which returns the flow
 * time as the activity result; otherwise the screen closes itself three seconds after completion.
 */
package it.zensalio.scenes.tabs.beverage

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders

import de.hdodenhof.circleimageview.CircleImageView

import it.zensalio.ZensaLio
import it.zensalio.ZensaLioManager
import it.zensalio.R
import it.zensalio.activities.base.BaseActivityMachineStatus
import it.zensalio.activities.listeners.CloseActivityListener
import it.zensalio.activities.listeners.GenericButtonListener
import it.zensalio.ayla.constant.AylaProperties
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.ecam.model.MonitorData
import it.zensalio.ecam.model.Parameter
import it.zensalio.ecam.model.RecipeData
import it.zensalio.ecam.model.enums.IngredientsId
import it.zensalio.itf.GenericButtonCallback
import it.zensalio.itf.MultipleChoiceDialogCallbacks
import it.zensalio.itf.ParametersReadListener
import it.zensalio.model.DefaultsTable
import it.zensalio.utils.ContentsRepository
import it.zensalio.utils.DLog
import it.zensalio.utils.DialogUtils
import it.zensalio.utils.Utils
import it.zensalio.widget.CircleProgressBar
import it.zensalio.widget.CustomFontButton
import it.zensalio.widget.CustomFontTextView
import it.zensalio.widget.dialogs.DialogSingleButton

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

/**
 * Implements GenericButtonCallback so the shared GenericButtonListener can route redo, stop and
 * save clicks to onButtonClicked, and ParametersReadListener so the flow time can arrive through
 * parametersReceived.
 */
class BeverageDispensingActivity :
    BaseActivityMachineStatus(),
    GenericButtonCallback,
    ParametersReadListener {
    /**
     * Built lazily on first access, which is the loadData call in onCreate; the factory receives
     * this activity.
     */
    private val beverageViewModel: BeverageDispensingViewModel by lazy {
        ViewModelProviders.of(
            this,
            BeverageDispensingFactory(this)
        ).get(BeverageDispensingViewModel::class.java)
    }
    /**
     * Set only from the "is_from_bean_system" extra in onServiceConnected. parametersReceived and
     * updateProgress read it, while dispensingComplete takes its own flag as an argument.
     */
    private var isFromBeanSystem: Boolean = false
    // onCreate starts the preparation; a start of the screen sends no second brew
    override val connectsOnStart = false
    /**
     * Stays null unless setCallback is called; the first save_btn_1 listener does nothing while it
     * is null.
     */
    private var mCallback: MultipleChoiceDialogCallbacks? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_beverage_dispensing)
        // Keeps the display awake for as long as this window is shown, so the screen does not turn
        // off during brewing.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Runs before the name and recipe getters below are read.
        beverageViewModel.loadData()

        this.findViewById<ImageButton>(R.id.close_btn).setColorFilter(getResources().getColor(R.color.white))

        this.findViewById<ImageButton>(R.id.close_btn).setOnClickListener(CloseActivityListener(this))

        // This listener survives only in the branches below that disable save_btn_1; the
        // customizable branches replace it with the shared listener.
        this.findViewById<CustomFontButton>(R.id.save_btn_1).setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(view: android.view.View) {
                if (mCallback != null) {
                    mCallback!!.onChoicePerformed(0)
                }
            }
        })

        this.findViewById<CustomFontButton>(R.id.continue_btn).setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(view: android.view.View) {
                navigateToBeanStep2()
            }
        })

        // Stays disabled until parametersReceived gets a non-zero flow time.
        this.findViewById<CustomFontButton>(R.id.continue_btn).setEnabled(false)

        this.findViewById<CustomFontTextView>(R.id.beverage_name).text = beverageViewModel.getName()
        // Stop is visible and close is hidden while brewing; dispensingComplete swaps the two.
        this.findViewById<CustomFontButton>(R.id.stop_btn).visibility = View.VISIBLE
        this.findViewById<ImageButton>(R.id.close_btn).visibility = android.view.View.INVISIBLE
        this.findViewById<CircleProgressBar>(R.id.beverage_dispensing_progressbar).setProgress(0.0f)
        // The completed panel and the two-button row stay hidden until dispensingComplete shows
        // them.
        this.findViewById<View>(R.id.dispensing_inflate_completed).visibility = View.GONE
        this.findViewById<LinearLayout>(R.id.buttons_layout_due).visibility = View.GONE
        this.findViewById<CustomFontTextView>(R.id.common_header_title).text = "VIEW_C13_PREPARING"

        this.findViewById<View>(R.id.dispensing_inflate_beverage).visibility = android.view.View.VISIBLE

        // Custom beverages pick their picture by stored image index, other recipes by recipe id.
        // The recipe is assumed non-null here and in the lines below.
        val recipeImageId = if (!beverageViewModel.getRecipeData()!!.isCustomBeverage()) {
            Utils.getDefaultImageForRecipe(beverageViewModel.getRecipeData()!!.getId(), getResources())
        } else {
            Utils.getCustomRecipeImageFromIndex(beverageViewModel.getRecipeData()!!.getImageIndex(), getResources())
        }
        this.findViewById<ImageView>(R.id.beverage_image).setImageResource(recipeImageId)
        // One listener serves redo, stop and save; it hands the clicked view id to
        // onButtonClicked.
        val listener = GenericButtonListener(this)

        this.findViewById<CustomFontButton>(R.id.redo_btn_1).setOnClickListener(listener)
        this.findViewById<CustomFontButton>(R.id.redo_btn_2).setOnClickListener(listener)

        // If the recipe carries a PROGRAMABLE parameter, the recipe decides whether it is
        // customizable; otherwise the recipe defaults decide. With no defaults, the button is
        // disabled. In both customizable cases the button is hidden but still gets the shared
        // listener.
        if (beverageViewModel.getRecipeData()!!.getParameter(IngredientsId.PROGRAMABLE.value) != null) {
            if (beverageViewModel.getRecipeData()!!.isCustomizable()) {
                this.findViewById<CustomFontButton>(R.id.save_btn_1).visibility = android.view.View.GONE
                this.findViewById<CustomFontButton>(R.id.save_btn_1).setOnClickListener(listener)
            } else {
                this.findViewById<CustomFontButton>(R.id.save_btn_1).isEnabled = false
            }
        } else if (beverageViewModel.getRecipeDefaults() != null && beverageViewModel.getRecipeDefaults()!!.isCustomizable) {
            this.findViewById<CustomFontButton>(R.id.save_btn_1).visibility = android.view.View.GONE
            this.findViewById<CustomFontButton>(R.id.save_btn_1).setOnClickListener(listener)
        } else {
            this.findViewById<CustomFontButton>(R.id.save_btn_1).isEnabled = false
        }

        this.findViewById<CustomFontButton>(R.id.stop_btn)?.setOnClickListener(listener)
        // Called directly because connectsOnStart is false, so the extras are applied and
        // preparation starts once per creation.
        onServiceConnected()
    }

    /**
     * Sets myIcon visibility. Without protocol V2, the icon shows when the recipe is not a custom
     * beverage but has been customized. With V2 and an INDEX_LENGTH parameter in the defaults, the
     * icon shows only when the recipe's INDEX_LENGTH defValue is 4: a value of 3 hides it, and a
     * recipe without the parameter leaves it untouched. Otherwise V2 uses the same rule as the
     * non-V2 case. Nothing changes while no machine is connected.
     */
    private fun updateMyIcon() {
        DLog.e(TAG, "updateMyIcon")
        if (ZensaLio.getInstance().connectService?.ecamMachine() == null) {
            return
        }

        // Defaults are looked up by the machine's originalName and the recipe id. Only the V2
        // branch uses them, and it assumes the lookup found an entry.
        val defaults = DefaultsTable.getInstance(this).getDefaultValuesForRecipe(
            ZensaLio.getInstance().connectService?.ecamMachine()!!.originalName,
            beverageViewModel.getRecipeData()!!.getId()
        )

        if (!ZensaLioManager.getInstance().isProtocolV2) {
            if (!beverageViewModel.getRecipeData()!!.isCustomBeverage && beverageViewModel.getRecipeData()!!.isCustomized) {
                this.findViewById<ImageView>(R.id.myIcon)?.visibility = android.view.View.VISIBLE
            } else {
                this.findViewById<ImageView>(R.id.myIcon)?.visibility = android.view.View.GONE
            }
        } else {
            if (defaults!!.getParameter(IngredientsId.INDEX_LENGTH.value) != null) {
                if (beverageViewModel.getRecipeData()!!
                        .getParameter(IngredientsId.INDEX_LENGTH.value) != null
                ) {
                    if (beverageViewModel.getRecipeData()!!
                            .getParameter(IngredientsId.INDEX_LENGTH.value)!!.defValue == 4
                    ) {
                        if (this.findViewById<ImageView>(R.id.myIcon) != null) {
                            this.findViewById<ImageView>(R.id.myIcon).visibility = android.view.View.VISIBLE
                        }
                    } else {
                        if (this.findViewById<ImageView>(R.id.myIcon) != null) {
                            this.findViewById<ImageView>(R.id.myIcon).visibility = android.view.View.GONE
                        }
                    }
                }
            } else if (!beverageViewModel.getRecipeData()!!.isCustomBeverage && beverageViewModel.getRecipeData()!!.isCustomized) {
                if (this.findViewById<ImageView>(R.id.myIcon) != null) {
                    this.findViewById<ImageView>(R.id.myIcon).visibility = android.view.View.VISIBLE
                }
            } else {
                if (this.findViewById<ImageView>(R.id.myIcon) != null) {
                    this.findViewById<ImageView>(R.id.myIcon).visibility = android.view.View.GONE
                }
            }
        }
    }

    /**
     * Reached only from continue_btn, which is enabled once a non-zero flow time is stored. It
     * returns that flow time under "flow_time" with RESULT_OK and closes the screen.
     */
    private fun navigateToBeanStep2() {
        DLog.e(TAG, "navigateToBeanStep2")
        val resultIntent = Intent()
        resultIntent.putExtra(
            "flow_time",
            beverageViewModel.getFlowTime()
        )
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    fun setCallback(mCallback: MultipleChoiceDialogCallbacks) {
        this.mCallback = mCallback
    }

    /**
     * Does nothing when the view model has no recipe, so no dispensing request is sent.
     */
    private fun startPreparation() {
        DLog.e(TAG, "startPreparation")
        if (beverageViewModel.getRecipeData() != null) {
            beverageViewModel.startDispensing()
        }
    }

    /**
     * Forces the DUExPER parameter to 1 before brewing again. If the recipe has no such parameter,
     * the safe call skips the assignment and the recipe is brewed unchanged. redo_btn_1 later
     * restores the default value.
     */
    private fun startPreparationDuePer() {
        DLog.e(TAG, "startPreparationDuePer")
        if (beverageViewModel.getRecipeData() != null) {
            beverageViewModel.getRecipeData()!!.getParameter(IngredientsId.DUExPER.value)?.defValue =
                1
            startPreparation()
        }
    }

    /**
     * When extras are present, the recipe extra must be there, since it is unwrapped with !!.
     * Without extras the styling is skipped, but the icon refresh and the preparation still run.
     */
    override fun onServiceConnected() {
        DLog.e(TAG, "onServiceConnected")

        if (intent.extras != null) {
            isFromBeanSystem = intent.extras!!.getBoolean("is_from_bean_system")
            val receivedRecipee =
                intent.extras!!.getParcelable<RecipeData>("recipee_data_extra")!!
            // A null recipe name falls back to Utils.getDefaultRecipeName for the recipe id;
            // otherwise the received name is kept.
            var receivedRecipeeName = if (receivedRecipee.getName() == null) Utils.getDefaultRecipeName(
                resources,
                receivedRecipee.getId(),
                receivedRecipee.getName()
            ) else receivedRecipee.getName()
            this.findViewById<View>(R.id.dispensing_inflate_beverage)
                .findViewById<CustomFontTextView>(R.id.beverage_name_text).text = receivedRecipeeName
            this.findViewById<View>(R.id.dispensing_inflate_beverage)
                .findViewById<CircleProgressBar>(R.id.beverage_dispensing_progressbar).setColor(
                    getColor(R.color.azure)
                )

            // The bean flow needs a connected machine, because its originalName is unwrapped to
            // find the defaults. It then switches to a cobalt background with white texts and a
            // white progress track.
            if (isFromBeanSystem) {
                val defaults = DefaultsTable.getInstance(getApplicationContext())
                    .getDefaultValuesForRecipe(
                        ZensaLio.getInstance().connectService?.ecamMachine()!!.originalName,
                        receivedRecipee.getId()
                    )
                // Overwrites the first ingredient of the received recipe with the first ingredient
                // of that recipe's defaults.
                receivedRecipee.getIngredients()
                    .set(0, defaults.getIngredients().get(0))
                this.findViewById<View>(R.id.dispensing_inflate_beverage)
                    .findViewById<CustomFontTextView>(R.id.beverage_name_text).setTextColor(
                        resources.getColor(R.color.white)
                    )
                this.findViewById<ConstraintLayout>(R.id.layout_beverage_dispensing)
                    .setBackgroundResource(R.color.cobalt2)
                this.findViewById<CustomFontTextView>(R.id.common_header_title).setTextColor(
                    resources.getColor(R.color.white)
                )
                this.findViewById<CustomFontTextView>(R.id.beverage_dispensing_status_text).setTextColor(
                    resources.getColor(R.color.white)
                )
                this.findViewById<View>(R.id.dispensing_inflate_beverage)
                    .findViewById<CircleProgressBar>(R.id.beverage_dispensing_progressbar)
                    .setBackColor(getColor(R.color.white))
            } else {
                // The normal flow keeps a white background, dark name text and a lighter, raised
                // progress track.
                this.findViewById<View>(R.id.dispensing_inflate_beverage)
                    .findViewById<CustomFontTextView>(R.id.beverage_name_text).setTextColor(
                        resources.getColor(R.color.greyish_brown)
                    )
                this.findViewById<ConstraintLayout>(R.id.layout_beverage_dispensing)
                    .setBackgroundResource(R.color.white)
                this.findViewById<View>(R.id.dispensing_inflate_beverage)
                    .findViewById<CircleProgressBar>(R.id.beverage_dispensing_progressbar)
                    .setBackColor(getColor(R.color.light_white))
                this.findViewById<View>(R.id.dispensing_inflate_beverage)
                    .findViewById<CircleProgressBar>(R.id.beverage_dispensing_progressbar)
                    .setElevation(10F)
            }
        }

        // The icon is refreshed before dispensing is requested, whether or not extras were
        // present.
        updateMyIcon()
        startPreparation()
    }

    /**
     * After the screen is torn down, asks the connect service, if one exists, to start its alarms
     * batch.
     */
    override fun onDestroy() {
        super.onDestroy()
        ZensaLio.getInstance().connectService?.startAlarmsBatch()
    }

    /**
     * Tells the view model first, then clears the status icon and text, swaps stop for close,
     * shows the button row and sets the completion header. The argument, not the field, chooses
     * between the bean and the normal layout.
     */
    internal fun dispensingComplete(isFromBeanSystem: Boolean) {
        DLog.e(TAG, "dispensingComplete")
        beverageViewModel.dispensingComplete()

        this.findViewById<CircleImageView>(R.id.beverage_dispensing_status_image).setImageBitmap(null)
        this.findViewById<CustomFontTextView>(R.id.beverage_dispensing_status_text).text = ""

        this.findViewById<CustomFontButton>(R.id.stop_btn)?.visibility = View.GONE
        this.findViewById<ImageButton>(R.id.close_btn)?.visibility = View.VISIBLE
        this.findViewById<LinearLayout>(R.id.buttons_layout_due)?.visibility = View.VISIBLE
        this.findViewById<CustomFontTextView>(R.id.common_header_title)?.text = "VIEW_C110_SUBTITLEMESSAGE"

        // Bean flow: hides redo and save and shows a disabled Continue. A progress message covers
        // the screen while the flow time is analysed, and the view model's timer starts.
        // parametersReceived later hides the progress message and decides the outcome.
        if (isFromBeanSystem) {
            this.findViewById<CustomFontTextView>(R.id.subtitle_dispensing).visibility =
                android.view.View.GONE
            this.findViewById<CustomFontButton>(R.id.redo_btn_1).visibility =
                android.view.View.GONE
            this.findViewById<CustomFontButton>(R.id.redo_btn_2).visibility =
                android.view.View.GONE
            this.findViewById<CustomFontButton>(R.id.save_btn_1).visibility =
                android.view.View.GONE
            this.findViewById<CustomFontButton>(R.id.continue_btn).visibility =
                android.view.View.VISIBLE
            DialogUtils.setProgressMessage(
                "analyzing_flowtime_bean_system",
                R.drawable.atom_icons_bs_loading,
                this
            )
            beverageViewModel.startDispensingTimer()
        } else {
            this.findViewById<CustomFontTextView>(R.id.bean_analized).visibility =
                android.view.View.GONE
            this.findViewById<CustomFontTextView>(R.id.subtitle_dispensing).visibility =
                android.view.View.VISIBLE
            (this.findViewById<View>(R.id.dispensing_inflate_completed))?.visibility = View.VISIBLE
            // redo_btn_2 stays visible only on protocol V2 when recipe defaults exist and report
            // isDuePer; in every other case it is hidden.
            if (ZensaLioManager.getInstance().isProtocolV2 && beverageViewModel.getRecipeDefaults() != null) {
                if (!beverageViewModel.getRecipeDefaults()!!.isDuePer) {
                    this.findViewById<CustomFontButton>(R.id.redo_btn_2).visibility = View.GONE
                }
            } else {
                this.findViewById<CustomFontButton>(R.id.redo_btn_2).visibility = View.GONE
            }

            // Normal flow closes itself after 3000 ms on a non-daemon timer thread. The task
            // cancels its timer after finishing, so the thread does not linger.
            val timer = Timer("CloseActivity", false)
            val myTimer: TimerTask = object : TimerTask() {
                override fun run() {
                    this@BeverageDispensingActivity.finish()
                    timer.cancel()
                }
            }
            timer.schedule(myTimer, 3000L)
        }

        // Applies to both flows: white header text, hidden beverage panel and a blue background.
        this.findViewById<CustomFontTextView>(R.id.common_header_title).setTextColor(
            resources.getColor(R.color.white)
        )
        this.findViewById<View>(R.id.dispensing_inflate_beverage).visibility =
            android.view.View.GONE
        this.findViewById<ConstraintLayout>(R.id.layout_beverage_dispensing)
            .setBackgroundResource(R.color.blue)
    }

    /**
     * Acts only in the bean flow and only on a non-empty list. The flow time is longValue divided
     * by 1000 with integer division: 4500 gives 4 and 800 gives 0. Over Wi-Fi, exactly one
     * parameter must match, or the !! fails.
     */
    override fun parametersReceived(parameters: ArrayList<Parameter>, context: Context) {
        DLog.e(TAG, "parametersReceived")
        if (parameters.isNotEmpty() && isFromBeanSystem) {
            // Over Wi-Fi the flow time is the single parameter with index 502, otherwise the first one
            val flowTime: Int = if (ZensaLioManager.getInstance().CONNECTION_TYPE == ZensaLioManager.getInstance().CONNECTION_WIFI) {
                (parameters.singleOrNull { it.index == AylaProperties.CBS_FLOW_TIME }!!.longValue / 1000).toInt()
            } else {
                (parameters[0].longValue / 1000).toInt()
            }
            // Stored even when it is 0, so a zero reading replaces any earlier value.
            beverageViewModel.updateFlowTime(flowTime)
            // A zero flow time opens the error dialog, whose OK closes the screen. Any other value
            // shows the completed panel and enables Continue. The progress message is hidden in
            // both cases.
            if (flowTime == 0) {
                errorDialog()
            } else {
                this.findViewById<View>(R.id.dispensing_inflate_completed).visibility =
                    View.VISIBLE
                this.findViewById<CustomFontButton>(R.id.continue_btn).setEnabled(true)
            }
            DialogUtils.hideProgress()
        }
    }

    /**
     * Its OK button closes the activity without setting a result.
     */
    fun errorDialog() {
        DialogSingleButton.getInstance(null, "ERROR_MESSAGE_BEANSYSTEM", "ALERT_BUTTON_OK",
            DialogInterface.OnClickListener { _, _ ->
                finish()
            }).show(supportFragmentManager, "BEAN_ERROR_FRAGMENT")
    }

    /**
     * Moves the circular bar to dispensingPercentage. The current function and its execution
     * progress are mapped to a status icon and a content key, using the bean tables in the bean
     * flow and the general tables otherwise.
     */
    internal fun updateProgress(monitorData: MonitorData) {
        DLog.e(TAG, "updateProgress")
        val progress = monitorData.dispensingPercentage
        DLog.d(TAG, "Percentage: $progress")
        val function = monitorData.getFunctionOngoing()
        val executionProgress = monitorData.functionExecutionProgress
        DLog.d(TAG, "FunctionOngoing: $function ExecutionProgress: $executionProgress")

        this.findViewById<CircleProgressBar>(R.id.beverage_dispensing_progressbar)
            .setProgress(progress.toFloat())
        val beverageDispensingStatusImage: Int
        val beverageDispensingStatusText: String
        if (isFromBeanSystem) {
            beverageDispensingStatusImage = getStatusImageBean(
                function,
                executionProgress
            )
            beverageDispensingStatusText = getStatusTextBean(
                function,
                executionProgress
            )
        } else {
            beverageDispensingStatusImage = getStatusImage(
                function,
                executionProgress
            )
            beverageDispensingStatusText = getStatusText(
                function,
                executionProgress
            )
        }
        // -1 means no icon matched. The text is also gated on the icon, so a pair with no icon
        // leaves the previous icon and text on screen.
        if (beverageDispensingStatusImage != -1) {
            this.findViewById<CircleImageView>(R.id.beverage_dispensing_status_image)
                .setImageResource(beverageDispensingStatusImage)
        }
        if (beverageDispensingStatusImage != -1) {
            this.findViewById<CustomFontTextView>(R.id.beverage_dispensing_status_text).text =
                ContentsRepository.getString(this, beverageDispensingStatusText)
        }
    }

    /**
     * Maps a function and execution-progress pair to a content key; pairs with no match give no
     * key. In function 7, && binds tighter than ||. Long black below 160 and americano above 119
     * give the 11_3 key; long black above 159 gives 7_11. Examples: long black at 150 gives 11_3,
     * long black at 170 gives 7_11, americano at 130 gives 11_3, americano at 100 gives nothing.
     */
    private fun getStatusText(function: Int, executionProgress: Int): String {
        var statusText = ""
        when (function) {
            5 -> if (executionProgress == 2) {
                statusText = "VIEW_C13_PREPARING_STATUS_5_2"
            } else if (executionProgress == 4) {
                statusText = "VIEW_C13_PREPARING_STATUS_5_4"
            } else if (executionProgress == 6) {
                statusText = "VIEW_C13_PREPARING_STATUS_5_6"
            } else if (executionProgress == 2) {
                statusText = "VIEW_C13_PREPARING_STATUS_16_2"
            } else if (executionProgress == 4) {
                statusText = "VIEW_C13_PREPARING_STATUS_16_4"
            }
            7 -> if (executionProgress == 0) {
                statusText = "VIEW_C13_PREPARING_STATUS_7_0"
            } else if (executionProgress == 4) {
                statusText = "VIEW_C13_PREPARING_STATUS_7_4"
            } else if (executionProgress == 11) {
                statusText = "VIEW_C13_PREPARING_STATUS_7_11"
            } else if (executionProgress == 7) {
                statusText = "VIEW_C13_PREPARING_STATUS_7_7"
            } else if (executionProgress == 8) {
                statusText = "VIEW_C13_PREPARING_STATUS_7_8"
            } else if (beverageViewModel.isLongBlack()
                && executionProgress < 160 || beverageViewModel.isAmericano()
                && executionProgress > 119
            ) {
                statusText = "VIEW_C13_PREPARING_STATUS_11_3"
            } else if (beverageViewModel.isLongBlack() && executionProgress > 159) {
                statusText = "VIEW_C13_PREPARING_STATUS_7_11"
            }
            10 -> if (executionProgress == 1) {
                statusText = "VIEW_C13_PREPARING_STATUS_10_1"
            } else if (executionProgress == 2) {
                // For function 10 at progress 2, a reverse cappuccino uses the _bis variant of the
                // key.
                statusText = if (!beverageViewModel.isCappuccinoReverse()) {
                    "VIEW_C13_PREPARING_STATUS_10_2"
                } else {
                    "VIEW_C13_PREPARING_STATUS_10_2_bis"
                }
            } else if (executionProgress == 4) {
                statusText = "VIEW_C13_PREPARING_STATUS_10_4"
            } else if (executionProgress == 7) {
                statusText = "VIEW_C13_PREPARING_STATUS_10_7"
            }
            11 -> if (executionProgress == 3) {
                statusText = "VIEW_C13_PREPARING_STATUS_11_3"
            }
            16 -> if (executionProgress == 2) {
                statusText = "VIEW_C13_PREPARING_STATUS_16_2"
            } else if (executionProgress == 4) {
                statusText = "VIEW_C13_PREPARING_STATUS_16_4"
            }
            17 -> if (executionProgress == 1) {
                statusText = "VIEW_C13_PREPARING_STATUS_17_1"
            } else if (executionProgress == 2) {
                statusText = "VIEW_C13_PREPARING_STATUS_17_2"
            } else if (executionProgress == 3) {
                statusText = "VIEW_C13_PREPARING_STATUS_17_3"
            }
        }
        return statusText
    }

    /**
     * Parallels getStatusText but returns a drawable id, or -1 when nothing matches. Function 7
     * uses the same long black and americano thresholds: a long black at 150 gets the hot-water
     * icon and at 170 the coffee-delivery icon. Function 10 assigns the icon instead of returning
     * early, which gives the same result.
     */
    private fun getStatusImage(function: Int, executionProgress: Int): Int {
        var statusImage = -1
        val hot_water_delivery = R.drawable.disp_steam
        val disp_grinding = R.drawable.disp_grinding
        val disp_coffee_delivery = R.drawable.disp_coffee_delivery
        val disp_water_heating = R.drawable.disp_water_heating
        val coffee_infusion = R.drawable.disp_infusion
        val disp_hot_water_delivery = R.drawable.disp_hot_water_delivery
        val disp_milk_delivery = R.drawable.disp_milk_delivery
        when (function) {
            5 -> if (executionProgress == 2 || executionProgress == 4 || executionProgress == 6) {
                return hot_water_delivery
            }
            7 -> if (executionProgress == 4) {
                return disp_grinding
            } else if (executionProgress == 11) {
                return disp_coffee_delivery
            } else if (executionProgress == 7) {
                return disp_water_heating
            } else if (executionProgress == 8) {
                return coffee_infusion
            } else if (beverageViewModel.isLongBlack() && executionProgress < 160
                || beverageViewModel.isAmericano() && executionProgress > 119
            ) {
                return disp_hot_water_delivery
            } else if (beverageViewModel.isLongBlack() && executionProgress > 159) {
                return disp_coffee_delivery
            }
            10 -> when (executionProgress) {
                1 -> statusImage = hot_water_delivery
                // For function 10 at progress 2, a reverse cappuccino shows the steam drawable
                // instead of grinding, matching the _bis text variant.
                2 -> statusImage = if (!beverageViewModel.isCappuccinoReverse()) {
                    disp_grinding
                } else {
                    hot_water_delivery
                }
                4 -> statusImage = disp_milk_delivery
                7 -> statusImage = disp_grinding
            }
            11 -> if (executionProgress == 3) {
                return disp_water_heating
            }
            16 -> if (executionProgress == 2 || executionProgress == 4) {
                return disp_coffee_delivery
            }
            17 -> if (executionProgress == 1 || executionProgress == 2 || executionProgress == 3) {
                return disp_milk_delivery
            }
        }
        return statusImage
    }

    /**
     * The machine reported to the base class is the manager's currently selected one.
     */
    override fun getConnectedEcam(): EcamMachine {
        return ZensaLioManager.getInstance().getCurrentSelectedEcam()
    }

    /**
     * Both redo buttons first reset the background to white. Stop and save are handed to the view
     * model, whose stopRequest and saveRequest flags onStatusCheckTimeout later inspects.
     */
    override fun onButtonClicked(buttonId: Int) {
        when (buttonId) {
            R.id.redo_btn_1 -> {
                this.findViewById<ConstraintLayout>(R.id.layout_beverage_dispensing)
                    .setBackgroundResource(R.color.white)
                // redo_btn_1 copies DUExPER back from the recipe defaults, undoing the 1 that
                // redo_btn_2 writes, but only when both the recipe and the defaults have the
                // parameter.
                val duexper =
                    beverageViewModel.getRecipeData()!!.getParameter(IngredientsId.DUExPER.value)
                if (duexper != null && beverageViewModel.getRecipeDefaults() != null && beverageViewModel.getRecipeDefaults()!!.getParameter(
                        IngredientsId.DUExPER.value
                    ) != null
                ) {
                    duexper.defValue =
                        beverageViewModel.getRecipeDefaults()!!.getParameter(IngredientsId.DUExPER.value)!!.defValue
                }
                startPreparation()
            }
            R.id.redo_btn_2 -> {
                this.findViewById<ConstraintLayout>(R.id.layout_beverage_dispensing)
                    .setBackgroundResource(R.color.white)
                startPreparationDuePer()
            }
            R.id.stop_btn -> beverageViewModel.stopDispensing()
            R.id.save_btn_1 -> beverageViewModel.saveRecipeChanges()
        }
    }

    /**
     * Shows the P002 error. Its Retry button only dismisses the dialog and closes the screen; it
     * does not restart dispensing.
     */
    internal fun showErrorDispensingPopup() {
        val singleButton = DialogSingleButton.getInstance(
            "ALERT_HEADER_ATTENTION",
            "error_P002_message",
            "ALERT_BUTTON_RETRY",
            DialogInterface.OnClickListener { dialogInterface, _ ->
                dialogInterface.dismiss()
                finish()
            }, false
        )
        // Assumes getInstance returned a dialog.
        singleButton!!.show(supportFragmentManager, "error_dialog")
    }

    /**
     * Same dialog for the P001 timeout error, except that a null instance is skipped and any
     * exception while showing is only printed, so the screen stays open.
     */
    internal fun showTimeoutErrorDispensingPopup() {
        try {
            val singleButton = DialogSingleButton.getInstance(
                "ALERT_HEADER_ATTENTION",
                "error_P001_message",
                "ALERT_BUTTON_RETRY",
                DialogInterface.OnClickListener { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    finish()
                }, false
            )
            if (singleButton != null) {
                singleButton!!.show(supportFragmentManager, "error_dialog")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears whichever request flag is pending. A save timeout shows a generic error and keeps the
     * screen; a stop timeout shows the error and closes it. Save is checked first, so if both
     * flags are set, only the save flag is cleared on this call.
     */
    internal fun onStatusCheckTimeout() {
        DLog.e(TAG, "onStatusCheckTimeout")
        if (beverageViewModel.saveRequest) {
            beverageViewModel.saveRequest = false
            DialogUtils.showGenericError(this)
        } else if (beverageViewModel.stopRequest) {
            beverageViewModel.stopRequest = false
            DialogUtils.showGenericError(this)
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        // Pairs with onStop so the view model runs only while the screen is visible.
        beverageViewModel.start()
    }

    override fun onStop() {
        super.onStop()
        beverageViewModel.stop()
    }

    companion object {
        val TAG: String = BeverageDispensingActivity::class.java.name
    }

    override fun onBackPressed() {
        // Back is ignored on this screen
    }

    /**
     * Bean icons exist only for function 7. Progress 0 and 4 both show grinding, and every other
     * pair returns -1, which leaves the previous icon and text in place.
     */
    private fun getStatusImageBean(function: Int, executionProgress: Int): Int {
        var statusImage = -1
        val water_heating_bean = R.drawable.icn_water_heating_bean
        val grinding_bean = R.drawable.icn_grinding_bean
        val infusion_bean = R.drawable.icn_infusion_bean
        val dispensing_bean = R.drawable.icn_dispensing_bean
        when (function) {
            7 -> when (executionProgress) {
                0, 4 -> return grinding_bean
                11 -> return dispensing_bean
                7 -> return water_heating_bean
                8 -> return infusion_bean
            }
        }
        return statusImage
    }

    /**
     * Same pairs as the general function 7 text, except that progress 11 maps to the flow-time key
     * instead of the 7_11 delivery key.
     */
    private fun getStatusTextBean(function: Int, executionProgress: Int): String {
        var statusText = ""
        when (function) {
            7 -> when (executionProgress) {
                0 -> return "VIEW_C13_PREPARING_STATUS_7_0"
                4 -> return "VIEW_C13_PREPARING_STATUS_7_4"
                11 -> return "VIEW_C13_PREPARING_STATUS_FLOW_TIME"
                7 -> return "VIEW_C13_PREPARING_STATUS_7_7"
                8 -> return "VIEW_C13_PREPARING_STATUS_7_8"
            }
        }
        return statusText
    }
}
