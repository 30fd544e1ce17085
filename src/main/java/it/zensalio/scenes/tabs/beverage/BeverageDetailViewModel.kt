/*
 * Backs the beverage detail screen. It reads the recipe, machine address and SKU from the
 * launching Bundle, builds display rows (name, value, icon) for the recipe, and hands them, with
 * the recipe and temperature, to a BeverageCustomDetailHandler on the UI thread. Prepare, reset
 * and delete actions are deferred: they set a flag or request field and ask the connection service
 * for monitor mode 2, then run when a MonitorData2Event reaches onStatusUpdateReceived, while a
 * timeout with request id 117 turns a pending prepare or reset into an error. The temperature
 * comes from the connected machine object or from a read of parameter 61 (or a Wi‑Fi property),
 * and falls back to Temperature.MID. The activity is reached through LiveData observed in
 * loadLiveData, and machine events arrive through EventBus between start and stop, so loadData
 * must run before readTemperature, updateRecipeData and the event handlers that use the lateinit
 * handler.
 */
package it.zensalio.scenes.tabs.beverage

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import it.zensalio.ZensaLio
import it.zensalio.ZensaLioManager
import it.zensalio.R
import it.zensalio.ayla.constant.AylaProperties
import it.zensalio.ecam.EcamUtils
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.ecam.model.Parameter
import it.zensalio.ecam.model.RecipeData
import it.zensalio.ecam.model.enums.BeverageId
import it.zensalio.ecam.model.enums.IngredientsId
import it.zensalio.ecam.model.enums.Temperature
import it.zensalio.events.BeanSystemParReceivedEvent
import it.zensalio.events.BeanSystemReceivedEvent
import it.zensalio.events.BeverageSaveResultEvent
import it.zensalio.events.MachineTimeoutEvent
import it.zensalio.events.MonitorData2Event
import it.zensalio.events.ParameterReceivedEvent
import it.zensalio.events.RemoteControlEvent
import it.zensalio.handlers.BeverageCustomDetailHandler
import it.zensalio.handlers.RecipeDeletionHandler
import it.zensalio.itf.RecipeDispensingCallback
import it.zensalio.model.BeanSystem
import it.zensalio.model.ConnectDataRecipe
import it.zensalio.model.DefaultsTable
import it.zensalio.model.MachineDefaults
import it.zensalio.model.ParameterModel
import it.zensalio.model.RecipeDefaults
import it.zensalio.model.UserAction
import it.zensalio.scenes.tabs.device.settingsActivity.GrinderNameSettingActivity
import it.zensalio.tracking.UserActionId
import it.zensalio.tracking.UserActionsTrackingManager
import it.zensalio.utils.BeverageDispensingTask
import it.zensalio.utils.ContentsRepository
import it.zensalio.utils.DLog
import it.zensalio.utils.DialogUtils
import it.zensalio.utils.Utils
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Keeps the activity itself, using it for views, runOnUiThread and as the LiveData lifecycle
 * owner. As a RecipeDispensingCallback, its prepareBeverage and prepareBeverageX2 start the
 * deferred dispense flow.
 */
class BeverageDetailViewModel(val activity: BeverageDetailActivity) : ViewModel(), RecipeDispensingCallback {


    /**
     * Pending delete marker: -1 means none. Any other value makes the next onStatusUpdateReceived
     * call doDeleteRequest, which sets it back to -1 before acting, so one status update serves
     * one request.
     */
    var deleteRequest: Int = -1
    /**
     * Pending reset marker with the same rule as deleteRequest. doResetRequest sets it back to -1
     * on the next status update.
     */
    var resetRequest: Int = -1

    /**
     * Bean systems keyed by id, filled by checkBeanReceived. LinkedHashMap keeps arrival order, so
     * the first enabled entry found is the earliest one received; a reply for id 0 empties it to
     * start a new round.
     */
    private var beansList = LinkedHashMap<Int, BeanSystem>()
    /**
     * Set by prepareBeverage and prepareBeverageX2. It is cleared by doPrepareRequest or
     * onStatusCheckTimeout, and while true the next monitor update starts dispensing.
     */
    private var prepareRequest = false
    /**
     * Created in loadData. readTemperature, updateRecipeData, recipeUpdate, doDeleteRequest and
     * stop all use it, so they need loadData to have run first.
     */
    lateinit var mBeverageCustomDetailHandler: BeverageCustomDetailHandler
    private var mConnectedAddress: String? = null
    private var mConnectedSku: String? = null
    private var mMachineDefaults: MachineDefaults? = null
    /**
     * Temperature shown on the screen. It is null until taken from the machine object, set from
     * parameter 61 in registerTemperature, or defaulted to MID.
     */
    internal var mTempValue: Temperature? = null
    internal var mRecipeData: RecipeData? = null
    /**
     * When non-null after a successful save, onBeverageSaveResult adopts it as mRecipeData.
     */
    internal var mNewRecipeData: RecipeData? = null
    internal var mRecipeDefaults: RecipeDefaults? = null
    private var globalTemp: Boolean = false
    /**
     * True from reset() until the next status update, so that onStatusCheckTimeout also reports a
     * timed-out reset, not only a timed-out prepare.
     */
    private var isReset: Boolean = false

    private val TAG = "BeverageDetailViewModel"


    /**
     * Holds the connection service's remote-control state. It is filled with postValue because
     * checkRemoteControl can run on the event publisher's thread.
     */
    private val isRemoteControlEnabled = MutableLiveData<Boolean>()
    fun isRemoteControlEnabled(): MutableLiveData<Boolean> = isRemoteControlEnabled
    /**
     * Needs mRecipeData to be set. With neither a WATER nor a HOT_WATER ingredient it returns
     * false, so such recipes get no TEMP row even when they carry a TEMP ingredient.
     */
    private fun isShowTemp(): Boolean {
        val waterParam =
            mRecipeData!!.getParameter(IngredientsId.WATER.value)
        val hotWaterParam =
            mRecipeData!!.getParameter(IngredientsId.HOT_WATER.value)
        var showTemp = false
        if (waterParam != null || hotWaterParam != null) {
            if (mRecipeData!!.isCustomBeverage) {
                // For a custom beverage the WATER default decides. If only HOT_WATER is
                // present, the row is shown.
                if (waterParam != null && waterParam.defValue == 0)
                    return false
            }
            showTemp = true
        }
        return showTemp
    }


    /**
     * Reads the screen inputs from the Bundle and assembles connectRecipeData. With null extras it
     * only creates the handler and an empty ConnectDataRecipe, and mRecipeData stays null.
     */
    fun loadData(extras: Bundle?, context: Context) {
        DLog.e(TAG, "loadData")
        val connectDataRecipe = ConnectDataRecipe()
        if (extras != null) {
            mRecipeData = extras.getParcelable("recipee_data_extra")
            mRecipeData?.let {
                // Accessories are added only when the recipe already has ingredients; a null or
                // empty list is left as it is.
                if (it.ingredients != null && it.ingredients.size > 0) {
                    mRecipeData = Utils.addNecessaryAccesories(mRecipeData!!)
                }
            }

            // Takes the temperature cached on the connected machine object. If none is cached,
            // mTempValue stays null, and readTemperature later defaults it and asks the machine.
            if (ZensaLio.getInstance().connectService?.ecamMachine()?.temperature != null)
                mTempValue = ZensaLio.getInstance().connectService?.ecamMachine()?.temperature

            mConnectedAddress = extras.getString("ecam_machine_address_extra", null)
            mConnectedSku = extras.getString("ecam_machine_sku_extra")

            // Machine defaults are looked up by SKU, and isGlobalTemperature is read from them
            // with !!, so the SKU must have an entry.
            mMachineDefaults = DefaultsTable.getInstance(context)
                .getDefaultValuesForMachine(mConnectedSku)
            globalTemp = mMachineDefaults!!.isGlobalTemperature
            connectDataRecipe.recipeData = mRecipeData

            var ecamName: String? = null

            // Recipe defaults are keyed by the machine's original name. When no machine is
            // connected, the name comes from the offline machine object.
            ecamName =
                if (ZensaLio.getInstance()?.connectService?.ecamMachine() != null) {
                    ZensaLio.getInstance()?.connectService?.ecamMachine()?.originalName
                } else {
                    ZensaLio.getInstance().connectService?.fakeOfflineEcam()?.originalName
                }
            mRecipeDefaults = DefaultsTable.getInstance(context)
                .getDefaultValuesForRecipe(ecamName, mRecipeData!!.id)

            connectDataRecipe.recipeDefaults = mRecipeDefaults
            connectDataRecipe.connectedAddress = mConnectedAddress
        }
        mBeverageCustomDetailHandler = BeverageCustomDetailHandler(activity)
        // Assigned last, so the object that readTemperature passes to inflateViews carries the
        // recipe, defaults and address set above.
        connectRecipeData = connectDataRecipe
    }

    /**
     * Starts empty and is replaced in loadData. recipeUpdate keeps its recipeData in step with
     * mRecipeData.
     */
    var connectRecipeData: ConnectDataRecipe = ConnectDataRecipe()
    /**
     * Posting true makes the observer in loadLiveData record a prepare-beverage user action for
     * the connected machine.
     */
    val liveTrackingPrepareBeverage = MutableLiveData<Boolean>()
    /**
     * Posting true hides any progress dialog and shows the machine-not-ready alert through the
     * observer in loadLiveData.
     */
    val liveMachineNotReadyAlert = MutableLiveData<Boolean>()
    /**
     * Posted by onStatusCheckTimeout when a pending prepare or reset gets no status update in
     * time.
     */
    val liveShowGenericError = MutableLiveData<Boolean>()
    /**
     * The observer in loadLiveData sets the progress dialog to the generic loading message and
     * icon.
     */
    val liveShowProgressMessage = MutableLiveData<Boolean>()
    /**
     * Binds the handler to customize_layout, inflates the activity views from connectRecipeData,
     * then shows the details. With no known temperature it first shows MID and asks the machine;
     * the reply arrives in onParameterReceived, which redraws. The activity's layout must already
     * contain a CoordinatorLayout with that id.
     */
    fun readTemperature() {
        DLog.e(TAG, "readTemperature")


        mBeverageCustomDetailHandler.bind(
            activity,
            activity.findViewById<View>(R.id.customize_layout) as CoordinatorLayout
        )

        activity.inflateViews(connectRecipeData)
        println("temperatura: " + if (mTempValue != null) mTempValue!!.value.toString() else "noTemp")
        if (mTempValue != null) {
            updateRecipeData(activity)
        } else {
            setTemperatureDef()
            updateRecipeData(activity)
            // Wi‑Fi connections read the temperature as a named property. Otherwise parameter 61
            // is read through the connection service, and that index is the one
            // onParameterReceived matches.
            if (ZensaLioManager.getInstance().CONNECTION_TYPE == ZensaLioManager.getInstance().CONNECTION_WIFI)
                ZensaLio.getInstance().connectServiceWifi.readParameter(AylaProperties.MACHINE_SETTINGS_TEMPERATURE)
            else
                ZensaLio.getInstance().connectService?.readParameter(61, 1, false)
        }

    }

    /**
     * Turns the parameter's long value into a Temperature and also stores it on the connected
     * machine object. Later loadData calls and the comparison in onBeverageSaveResult then see the
     * same value.
     */
    fun registerTemperature(temperature: Parameter) {
        DLog.e(TAG, "registerTemperature")

        mTempValue = Temperature.fromValue(temperature.longValue.toInt())
        ZensaLio.getInstance().connectService?.let {
            val ecam: EcamMachine? = it.ecamMachine()
            ecam?.let {
                it.temperature = mTempValue
            }
        }

    }


    /**
     * Fallback used when no temperature is known, and when the temperature read times out (request
     * id -107 in onTimeoutReceived).
     */
    fun setTemperatureDef() {

        mTempValue = Temperature.MID

    }

    /**
     * Rebuilds the rows and pushes them, with the recipe, temperature, address and SKU, to the
     * handler inside runOnUiThread, because event callbacks also call it. mRecipeData must be
     * non-null when the block runs.
     */
    fun updateRecipeData(context: Context) {
        DLog.e(TAG, "updateRecipeData")
        activity.runOnUiThread {
            mBeverageCustomDetailHandler.updateDetails(createDetailsList(context))
            mBeverageCustomDetailHandler.updateRecipe(
                mRecipeData!!,
                mTempValue, mConnectedAddress, mConnectedSku
            )
        }
    }

    /**
     * A single list cleared and refilled by every createDetailsList call. The same instance is
     * returned each time, so anyone holding it sees its contents replaced on the next rebuild.
     */
    var detailsList: ArrayList<BeverageDetail> = java.util.ArrayList()

    /**
     * With protocol V2 it walks the recipe's ingredients and makes one row per displayable
     * ingredient; with V1 it builds fixed aroma, temperature, milk and coffee/water rows from the
     * summary fields. In V2 a branch that leaves the image at 0 hides that ingredient.
     */
    private fun createDetailsList(context: Context): ArrayList<BeverageDetail> {
        DLog.e(TAG, "createDetailsList")

        detailsList.clear()
        if (ZensaLioManager.getInstance().isProtocolV2) {
            val machineDefaults = DefaultsTable.getInstance(context)
                .getDefaultValuesForMachine(mConnectedSku)
            if (mRecipeData != null && mRecipeData!!.ingredients != null && mRecipeData!!.ingredients.size > 0) {

                // Recipe defaults are fetched lazily by SKU if loadData did not set them. The
                // BLEND, TASTE and MILK_FROTH checks below use them.
                if (mRecipeDefaults == null)
                    mRecipeDefaults = DefaultsTable.getInstance(context)
                        .getDefaultValuesForRecipe(mConnectedSku, mRecipeData!!.id)

                for (parameterModel in mRecipeData!!.ingredients) {
                    // Only ingredient ids below 20 become rows, and DUExPER and INVERSION are
                    // skipped, so double-shot and inversion settings never show here.
                    if (parameterModel.id < 20 && parameterModel.id != IngredientsId.DUExPER.value
                        && parameterModel.id != IngredientsId.INVERSION.value
                    ) {
                        IngredientsId.fromValue(parameterModel.id).also {
                            // An empty name and value with image 0 mark the row as hidden until a
                            // branch below sets an image.
                            val det = BeverageDetail("", "", 0)
                            det.name =
                                ContentsRepository.getString(
                                    context,
                                    Utils.getParameterName(
                                        context.resources,
                                        parameterModel.id
                                    )
                                )
                            when (it) {
                                // Shown only when isShowTemp allows it. A global-temperature
                                // machine shows the shared mTempValue, which must be non-null;
                                // otherwise the recipe's own TEMP default is shown.
                                IngredientsId.TEMP -> {
                                    if (isShowTemp()) {
                                        if (machineDefaults!!.isGlobalTemperature) {
                                            det.value =
                                                Utils.getTemperatureString(mTempValue!!)
                                            det.image = R.drawable.icn_temperature_small
                                        } else {
                                            det.value = Utils.getTemperatureString(
                                                Temperature.fromValue(
                                                    parameterModel.defValue
                                                )
                                            )
                                            det.image = R.drawable.icn_temperature_small
                                        }
                                    }
                                }

                                // The row appears when coffee is dispensed and the blend differs
                                // from the defaults, or for any non-custom beverage with a custom
                                // blend.
                                IngredientsId.BLEND -> {
                                    if ((mRecipeData!!.coffeeQty != 0 && mRecipeData!!.hasCustomBlend(
                                            mRecipeDefaults
                                        )) || (!mRecipeData!!.isCustomBeverage && mRecipeData!!.hasCustomBlend(
                                            mRecipeDefaults
                                        ))
                                    ) {
                                        var value: String
                                        val blendIndex = mRecipeData!!.blendType
                                        // blendIndex 0 picks the first grinder label and any other
                                        // index the second. These are content keys, replaced below
                                        // by a grinder name stored for the connected machine when
                                        // there is one.
                                        value =
                                            if (blendIndex == 0) "VIEW_F23_NAME_GRINDER_I" else "VIEW_F23_NAME_GRINDER_II"

                                        if (ZensaLio.getInstance().connectService?.ecamMachine() != null) {
                                            val prefs: SharedPreferences =
                                                PreferenceManager.getDefaultSharedPreferences(
                                                    context
                                                )
                                            // Grinder names are stored per machine serial number
                                            // with suffix _1 or _2. A blendIndex other than 0 or 1
                                            // keeps the default label, and so does running with no
                                            // connected machine.
                                            val keyFirstBlend =
                                                GrinderNameSettingActivity.GRINDER_PREF_STRING +
                                                        ZensaLio.getInstance().connectService?.ecamMachine()!!.serialNumber + "_1"
                                            val keySecondGrinder =
                                                GrinderNameSettingActivity.GRINDER_PREF_STRING +
                                                        ZensaLio.getInstance().connectService?.ecamMachine()!!.serialNumber + "_2"

                                            when (blendIndex) {
                                                0 -> if (prefs.contains(keyFirstBlend)) {
                                                    value = prefs.getString(
                                                        keyFirstBlend,
                                                        null
                                                    ).toString()
                                                }

                                                1 -> if (prefs.contains(keySecondGrinder)) {
                                                    value = prefs.getString(
                                                        keySecondGrinder,
                                                        null
                                                    )
                                                        .toString()
                                                }
                                            }
                                        }

                                        det.value = value
                                        det.image = R.drawable.icn_grinder_i_small
                                    }
                                }


                                IngredientsId.HOT_WATER -> {
                                    // Hot water volume is shown only for non-custom beverages with
                                    // a nonzero amount. It is formatted to one decimal in the
                                    // default locale, followed by the coffee quantity unit.
                                    if (mRecipeData!!.hotWaterQty_ml != 0.0 && !mRecipeData!!.isCustomBeverage) {
                                        det.value = ContentsRepository.getFormattedString(
                                            context,
                                            "single_space_formatter",
                                            Utils.formatToOneDecimal(
                                                mRecipeData!!.hotWaterQty_ml,
                                                Locale.getDefault()
                                            ),
                                            context.getString(Utils.getCoffeeQtyString())
                                        )
                                        det.image = R.drawable.icn_water_small
                                    }
                                }

                                IngredientsId.WATER -> {
                                    // A nonzero coffee volume gives a coffee row. With zero
                                    // volume, a water recipe gets only the water icon and an empty
                                    // value; any other recipe keeps image 0 and is dropped.
                                    if (mRecipeData!!.coffeeQty_ml != 0.0) {
                                        det.value = ContentsRepository.getFormattedString(
                                            context,
                                            "single_space_formatter",
                                            Utils.formatToOneDecimal(
                                                mRecipeData!!.coffeeQty_ml,
                                                Locale.getDefault()
                                            ),
                                            context.getString(Utils.getCoffeeQtyString())
                                        )

                                        det.image = R.drawable.icn_coffee_small
                                    } else if (mRecipeData!!.coffeeQty_ml == 0.0 && mRecipeData!!.isWater)
                                                                det.image = R.drawable.icn_water_small
                                }

                                IngredientsId.MILK -> {
                                    // Visibility follows milkQty, while the value shown is
                                    // milkQty_s.
                                    if (mRecipeData!!.milkQty != 0) {
                                        det.value = ContentsRepository.getFormattedString(
                                            context,
                                            "single_space_formatter",
                                            Utils.formatToOneDecimal(
                                                mRecipeData!!.milkQty_s,
                                                Locale.getDefault()
                                            ),
                                            context.getString(Utils.getMilkQtyString())
                                        )

                                        det.image = R.drawable.icn_milk_small
                                    }
                                }

                                IngredientsId.TASTE -> {
                                    // Aroma is shown whenever coffee is dispensed and either the
                                    // defaults allow aroma changes or the beverage is not custom.
                                    if ((mRecipeDefaults!!.isAromaCustomizable && mRecipeData!!.coffeeQty != 0)
                                        || (mRecipeData!!.coffeeQty != 0 && !mRecipeData!!.isCustomBeverage)
                                    ) {

                                        det.value =
                                            Utils.getReadableTasteString(mRecipeData!!.taste)

                                        // Recipe id 200 keeps image 0, so its aroma row is dropped
                                        // by the image check below.
                                        if (mRecipeData!!.id != 200)
                                            det.image =
                                                R.drawable.icn_aroma_small

                                    }
                                }

                                IngredientsId.MILK_FROTH -> {
                                    // Froth needs a froth setting per the defaults, a non-custom
                                    // beverage and a nonzero milk quantity. The label comes from
                                    // the ingredient's default value.
                                    if (mRecipeData!!.isMilkFroth(mRecipeDefaults) && !mRecipeData!!.isCustomBeverage && mRecipeData!!.milkQty != 0
                                    ) {
                                        det.value = ContentsRepository.getString(context,
                                            Utils.getFrothString(
                                                parameterModel.defValue
                                            )
                                        )

                                        det.image = R.drawable.icn_froth_small
                                    }
                                }

                                // Always shown, using the ingredient's own default converted to a
                                // Temperature.
                                IngredientsId.THE_TEMP -> {

                                    det.value = Utils.getTemperatureString(
                                        Temperature.fromValue(
                                            parameterModel.defValue
                                        )
                                    )

                                    det.image = R.drawable.icn_temperature_small
                                }

                                IngredientsId.MIX_VELOCITY -> {
                                    // The mix velocity is shown as its raw default number.
                                    det.value = parameterModel.defValue.toString()

                                    det.image = R.drawable.icn_density_small
                                }

                                else -> {

                                    // Any other ingredient shows its raw default and an icon
                                    // looked up by id. If that lookup gives 0, the row is dropped.
                                    det.value = parameterModel.defValue.toString()

                                    det.image = Utils.getParameterIcon(
                                        parameterModel.id,
                                        context.resources
                                    )
                                }
                            }

                            // This is the single filter for V2 rows: only rows that received an
                            // icon are kept.
                            if (det.image != 0) {
                                detailsList.add(det)
                            }
                        }

                    }
                }
            }
        } else {//PROTOCOL V1
            // Protocol V1 ignores the ingredient list. Defaults are still fetched by SKU if
            // missing, and mRecipeData must be non-null.
            if (mRecipeDefaults == null) {
                mRecipeDefaults = DefaultsTable.getInstance(context)
                    .getDefaultValuesForRecipe(mConnectedSku, mRecipeData!!.id)
            }
            if (mRecipeData!!.isAromaCustomizable) {
                val det = BeverageDetail("", "", 0)
                det.name = "VIEW_C111_FLAVOR"

                det.value = Utils.getReadableTasteString(mRecipeData!!.taste)

                det.image = R.drawable.icn_aroma_small

                detailsList.add(det)
            }
            // The component row is named coffee only for non-water recipes whose aroma can be
            // changed, and water otherwise. Its value is always coffeeQty_ml.
            val componentDetails = BeverageDetail("", "", 0)

            if (!mRecipeData!!.isWater) {
                if (mRecipeData!!.isAromaCustomizable) {
                    componentDetails.name = "VIEW_C111_COFFEE"

                    componentDetails.image = R.drawable.icn_coffee_small
                } else {
                    componentDetails.name = "VIEW_C111_WATER"

                    componentDetails.image = R.drawable.icn_water_small
                }
            } else {
                componentDetails.name = "VIEW_C111_WATER"

                componentDetails.image = R.drawable.icn_water_small
            }
            componentDetails.value = ContentsRepository.getFormattedString(
                context,
                "single_space_formatter",
                Utils.formatToOneDecimal(
                    mRecipeData!!.coffeeQty_ml,
                    Locale.getDefault()
                ),
                context.getString(Utils.getCoffeeQtyString())
            )

            val milkDetails = BeverageDetail("", "", 0)
            milkDetails.name = "VIEW_C111_MILK"

            milkDetails.value = ContentsRepository.getFormattedString(
                context,
                "single_space_formatter",
                Utils.formatToOneDecimal(
                    mRecipeData!!.milkQty_s,
                    Locale.getDefault()
                ),
                context.getString(Utils.getMilkQtyString())
            )

            milkDetails.image = R.drawable.icn_milk_small

            // The temperature row appears whenever a temperature is known, whatever the recipe.
            // Rows are added in the order aroma, temperature, milk, component.
            if (mTempValue != null) {
                val temperatureDetails = BeverageDetail("", "", 0)
                temperatureDetails.name = "VIEW_C111_TEMPERATURE"

                temperatureDetails.value =
                    Utils.getTemperatureString(mTempValue!!)

                temperatureDetails.image = R.drawable.icn_temperature_small

                detailsList.add(temperatureDetails)
            }
            if (mRecipeData!!.milkQty_s != 0) {
                detailsList.add(milkDetails)
            }

            // Visibility uses coffeeQty, while the value uses coffeeQty_ml.
            if (mRecipeData!!.coffeeQty != 0) {
                detailsList.add(componentDetails)
            }

        }

        return detailsList

    }

    /**
     * Only marks isReset and requests monitor mode 2. The reset itself runs in
     * onStatusUpdateReceived only when resetRequest is not -1; without a connected machine nothing
     * happens.
     */
    fun reset() {
        DLog.e(TAG, "reset")

        if (ZensaLio.getInstance()?.connectService?.ecamMachine() != null) {
            isReset = true
            ZensaLio.getInstance().connectService?.getMonitorMode(2)
        }
    }

    /**
     * Before a single dispense, the recipe's DUExPER ingredient is restored in place to its
     * default, replacing a 1 left by prepareBeverageX2. The action is then tracked, prepareRequest
     * is set and monitor mode 2 is requested; dispensing starts once the status update arrives.
     */
    override fun prepareBeverage(id: Int) {
        DLog.e(TAG, "prepareBeverage")
        val duExParam = mRecipeData!!.getParameter(IngredientsId.DUExPER.value)
        if (duExParam != null && mRecipeDefaults!!.getParameter(IngredientsId.DUExPER.value) != null) {
            val defVal = mRecipeDefaults!!.getParameter(IngredientsId.DUExPER.value)
            duExParam.defValue = defVal!!.defValue
        }
        liveTrackingPrepareBeverage.postValue(true)
        prepareRequest = true
        ZensaLio.getInstance().connectService?.getMonitorMode(2)

    }

    /**
     * Sets DUExPER to 1 on the current recipe when it has that ingredient, then follows the same
     * deferred flow as prepareBeverage.
     */
    override fun prepareBeverageX2(id: Int) {
        DLog.e(TAG, "prepareBeverageX2")
        val duExParam = mRecipeData!!.getParameter(IngredientsId.DUExPER.value)
        duExParam?.defValue = 1
        liveTrackingPrepareBeverage.postValue(true)

        prepareRequest = true
        ZensaLio.getInstance().connectService?.getMonitorMode(2)
    }

    /**
     * Clears the flag first, so a later status update cannot start a second dispense.
     * connectService must be non-null here because of the !!.
     */
    fun doPrepareRequest() {
        DLog.e(TAG, "doPrepareRequest")
        prepareRequest = false
        if (mRecipeData != null)
            BeverageDispensingTask(
                activity,
                ZensaLio.getInstance().connectService!!,
                mRecipeData!!, false
            ).execute()
    }

    /**
     * Called for every MonitorData2Event and runs pending actions in the order prepare, reset,
     * delete. Each action clears its own marker, so it runs once; exceptions from the handler's
     * own status update are caught and dropped.
     */
    fun onStatusUpdateReceived(context: Context) {
        DLog.e(TAG, "onStatusUpdateReceived")
        isReset = false
        if (prepareRequest)
            doPrepareRequest()
        if (resetRequest != -1)
            doResetRequest(context)
        if (deleteRequest != -1)
            doDeleteRequest(context)

        try {
            mBeverageCustomDetailHandler.onStatusUpdateReceived()
        } catch (e: Exception) {
        }
    }

    /**
     * Uses the last cached mode-2 monitor data. If it exists and the machine is not ready, the
     * alert is shown; no data counts as ready. Otherwise it marks the handler as deleting and
     * starts RecipeDeletionHandler with false, and context must be a BeverageDetailActivity.
     */
    fun doDeleteRequest(context: Context) {
        DLog.e(TAG, "doDeleteRequest")
        deleteRequest = -1

        val monitorData = ZensaLio.getInstance().connectService?.getLastMonitorData(
            2
        )

        if (monitorData != null && !monitorData.isReadyToWork) {
            liveMachineNotReadyAlert.postValue(true)

        } else {
            if (mRecipeDefaults == null) {
                mRecipeDefaults = DefaultsTable.getInstance(context)
                    .getDefaultValuesForRecipe(mConnectedSku, mRecipeData!!.id)
            }
            mBeverageCustomDetailHandler.setDeleting(true)
            RecipeDeletionHandler(
                activity, context as BeverageDetailActivity,
                mRecipeData!!,
                mRecipeDefaults!!
            ).start(false)
        }
    }

    /**
     * Same readiness check and defaults lookup as doDeleteRequest, but it starts
     * RecipeDeletionHandler with true and does not mark the handler as deleting.
     */
    private fun doResetRequest(context: Context) {
        DLog.e(TAG, "BEVERAGE RESET FLOW : doResetRequest")
        resetRequest = -1

        val monitorData = ZensaLio.getInstance().connectService?.getLastMonitorData(
            2
        )

        if (monitorData != null && !monitorData.isReadyToWork) {
            liveMachineNotReadyAlert.postValue(true)
        } else {
            if (mRecipeDefaults == null) {
                mRecipeDefaults = DefaultsTable.getInstance(context)
                    .getDefaultValuesForRecipe(mConnectedSku, mRecipeData!!.id)
            }
            RecipeDeletionHandler(
                activity, context as BeverageDetailActivity,
                mRecipeData!!,
                mRecipeDefaults!!
            ).start(true)
        }
    }

    /**
     * Turns a timed-out status check into the generic error only when a prepare or reset is
     * pending, clearing both flags. deleteRequest and resetRequest are left as they are.
     */
    fun onStatusCheckTimeout() {
        DLog.e(TAG, "onStatusCheckTimeout")
        if (prepareRequest || isReset) {
            prepareRequest = false
            isReset = false
            liveShowGenericError.postValue(true)
        }
    }

    /**
     * Replaces the recipe after an edit. Machine defaults are re-read by the selected machine's
     * original name only when already loaded, and if still null it throws. For global-temperature
     * machines, mTempValue is refreshed from the connected machine, or from the recipe's TEMP
     * default when offline. Unlike updateRecipeData it runs on the caller's thread and refreshes
     * only the rows.
     */
    fun recipeUpdate(recipeData: RecipeData, context: Context) {
        DLog.e(TAG, "recipeUpdate")
        mRecipeData = recipeData
        if (mMachineDefaults != null)
            mMachineDefaults =
                DefaultsTable.getInstance(context).getDefaultValuesForMachine(
                    ZensaLioManager.getInstance()
                        .currentSelectedEcam!!.originalName
                )

        if (mMachineDefaults == null)
            throw NullPointerException()

        if (mMachineDefaults!!.isGlobalTemperature) {
            if (ZensaLio.getInstance().connectService?.ecamMachine() != null) {
                mTempValue =
                    ZensaLio.getInstance().connectService?.ecamMachine()?.temperature
            } else {
                val tempParam =
                    mRecipeData!!.getParameter(IngredientsId.TEMP.value)
                if (tempParam != null) {
                    mTempValue = Temperature.fromValue(tempParam.defValue)
                }
            }
        }
        mBeverageCustomDetailHandler.updateDetails(createDetailsList(context))


        connectRecipeData.recipeData = mRecipeData
    }

    /**
     * The observers are bound to the activity's lifecycle, so they fire only while it is active.
     * Each call adds new observers, so calling it twice would trigger every action twice.
     */
    fun loadLiveData() {
        DLog.e(TAG, "loadLiveData")
        liveTrackingPrepareBeverage.observe(activity, {
            UserActionsTrackingManager.getInstance(activity).trackAction(
                ZensaLio.getInstance().connectService?.ecamMachine(),
                UserAction(
                    UserActionId.EvPrepareBeverage.value,
                    System.currentTimeMillis()
                )
            )
        })

        liveMachineNotReadyAlert.observe(activity, {
            DialogUtils.hideProgress()
            EcamUtils.showMachineNotReadyAlert(
                activity
            )
        })


        liveShowProgressMessage.observe(activity, {
            DialogUtils.setProgressMessage(
                activity.getString(R.string.generic_loading),
                R.drawable.connecting,
                activity
            )
        })
    }

    /**
     * EventBus throws when an object is registered twice, so the exception is caught and logged
     * instead of crashing.
     */
    fun start() {
        try {
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
            Log.e(TAG, e.localizedMessage)
        }
    }

    /**
     * The handler is stopped before unregistering. If stopping throws, unregister is skipped
     * because both calls are in the same try block.
     */
    fun stop() {
        try {
            mBeverageCustomDetailHandler.stop()
            EventBus.getDefault().unregister(this)
        } catch (e: java.lang.Exception) {
            Log.e(TAG, e.localizedMessage)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBeverageDetailMonitorData2Received(event: MonitorData2Event) {
        DLog.e(TAG, "onBeverageDetailMonitorData2Received")
        onStatusUpdateReceived(activity)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onParameterReceived(event: ParameterReceivedEvent) {
        DLog.e(TAG, "onParameterReceived")
        if (event.bundle != null) {
            val parameterList: java.util.ArrayList<Parameter>? =
                event.bundle.getParcelableArrayList<Parameter>("parameters_extras")
            if (parameterList != null && parameterList.size == 1 && parameterList[0].index == 61) {
                registerTemperature(parameterList.get(0))
                updateRecipeData(activity)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeoutReceived(event: MachineTimeoutEvent) {
        DLog.e(TAG, "onTimeoutReceived")
        if (event.bundle != null) {
            when (event.bundle.getInt("request_id_extra")) {
                -125, -126 -> {
                    activity.recipesDispensingFailed()
                }
                -107 -> {
                    DialogUtils.hideProgress()
                    setTemperatureDef()
                    updateRecipeData(activity)
                }
                117 -> {
                    onStatusCheckTimeout()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBeverageSaveResult(event: BeverageSaveResultEvent) {
        DLog.e(TAG, "onBeverageSaveResult")
        if (event.bundle.getBoolean("operation_result_extra")) {

            if (mNewRecipeData != null) {
                mRecipeData = mNewRecipeData
            }
            if (mTempValue?.value != ZensaLio.getInstance().connectService?.ecamMachine()?.temperature?.value) {
                if (ZensaLioManager.getInstance().CONNECTION_TYPE == ZensaLioManager.getInstance().CONNECTION_WIFI)
                    ZensaLio.getInstance().connectServiceWifi.readParameter(AylaProperties.MACHINE_SETTINGS_TEMPERATURE)
                else
                    ZensaLio.getInstance().connectService?.readParameter(61, 1, false)
            }
            if (mRecipeData != null) {
                ZensaLio.getInstance().connectService?.updateRecipeData(mRecipeData)
                updateRecipeData(activity)
            }

            if (ZensaLioManager.getInstance().CONNECTION_TYPE != ZensaLioManager.getInstance().CONNECTION_WIFI) {
                DialogUtils.hideProgress()
            }
        }
        // Keep the double espresso in step with the single one: twice the water, same aroma
        if (ZensaLioManager.getInstance().CONNECTION_TYPE == ZensaLioManager.getInstance().CONNECTION_BLE && mRecipeData!!.id == BeverageId.ESPRESSO_COFFEE.value) {
            // Runs whether or not the save succeeded, only over BLE and only for ESPRESSO_COFFEE.
            // The 2X recipe in the current profile is changed in place, then removed and put back
            // under its id. For example, a WATER default of 40 on the single recipe becomes 80 on
            // the 2X recipe.
            val newRecipeData =
                ZensaLio.getInstance().connectService?.ecamMachine()?.currentProfile?.recipesData?.get(
                    BeverageId.ESPRESSO_COFFEE_2X.value
                )
            newRecipeData?.let {

                val waterParam =
                    mRecipeData!!.getParameter(IngredientsId.WATER.value)
                val aromaParam =
                    mRecipeData!!.getParameter(IngredientsId.TASTE.value)

                val list = newRecipeData.ingredients.map {
                    if (it.id == IngredientsId.WATER.value) {
                        it.defValue = waterParam!!.defValue * 2
                    } else if (it.id == IngredientsId.TASTE.value) {
                        it.defValue = aromaParam!!.defValue
                    }
                    it
                }
                newRecipeData.ingredients = ArrayList<ParameterModel>(list)

                ZensaLio.getInstance().connectService?.ecamMachine()?.currentProfile?.recipesData?.remove(
                    newRecipeData.id)

                ZensaLio.getInstance().connectService?.ecamMachine()?.currentProfile?.recipesData?.put(
                    newRecipeData.id,
                    newRecipeData
                )
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onReceiveBeanSystemPar(event: BeanSystemParReceivedEvent) {
        DLog.e(TAG, "onReceiveBeanSystemPar")
        try {
            getBeansFromMachine()
        } catch (e: Exception) {
            DLog.e(TAG, "" + e.message)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBeanSystemReceived(event: BeanSystemReceivedEvent) {
        DLog.e(TAG, "onBeanSystemReceived")
        try {
            if (event.bundle != null)
                checkBeanReceived(event.bundle)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * BLE reads go through the connection service's BLE manager, and any other connection uses the
     * Wi‑Fi service. Both start from bean system 0.
     */
    fun getBeansFromMachine() {
        if (ZensaLioManager.getInstance().CONNECTION_TYPE == ZensaLioManager.getInstance().CONNECTION_BLE) {
            run {
                ZensaLio.getInstance().connectService?.getBleManager()?.readBeanSystems(0)
            }
        } else {
            ZensaLio.getInstance().connectServiceWifi.readBeanSystem(0)
        }


    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onRemoteControlEvent(event: RemoteControlEvent) {
        checkRemoteControl()
    }

    fun checkRemoteControl() {
        isRemoteControlEnabled.postValue(ZensaLio.getInstance().connectService?.isRemoteControlEnabled())
    }


    /**
     * Merges bean system replies one at a time. A reply carries either a full BeanSystem or only
     * its id, and id 0 restarts the list. addResult is true when the id was already present before
     * this reply. With seven entries, the first enabled, non-deleted one is selected; otherwise,
     * after a new id, the next missing one is requested.
     */
    fun checkBeanReceived(bundle: Bundle) {
        DLog.e(TAG, "checkBeanReceived")
        var addResult = true
        if (bundle.containsKey("bean_system_extra")) {
            val bean = bundle.getParcelable<BeanSystem>("bean_system_extra")
            bean?.run {
                if (id == 0)
                    beansList.clear()
                addResult = beansList.containsKey(id)
                beansList.putIfAbsent(id, bean)

            }
        } else {
            val id = bundle.getInt("bean_system_id")
            if (id == 0)
                beansList.clear()
            addResult = beansList.containsKey(id)

        }
        // With all seven bean systems known, select the first enabled one; otherwise ask for the next missing one
        if (beansList.size == 7) {
            val enabledBeans = beansList.toList().map { it.second }.filter {
                !it.isDeleted && it.isEnable
            }

            if (enabledBeans.isNotEmpty())
                ZensaLioManager.getInstance().selectedBeanSystemId = enabledBeans[0].id

        } else if (!addResult) {

            val list = beansList.toList().map { it.first }

            // Checks ids 1 to 6 and requests only the first missing one, so each reply triggers
            // the next read. For example, holding ids 0, 1 and 2 leads to readBeanSystem(3).
            for (i: Int in 2..7) {
                if (!list.contains(i - 1)) {
                    ZensaLio.getInstance().connectService?.readBeanSystem(i - 1)
                    break
                }
            }


        }
    }
}

/**
 * Returns a BeverageDetailViewModel for the given activity whatever class is requested. The
 * unchecked cast holds only when the caller asks for that class.
 */
class BeverageDetailFactory(private val activity: BeverageDetailActivity) : androidx.lifecycle.ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = BeverageDetailViewModel(activity) as T
}
