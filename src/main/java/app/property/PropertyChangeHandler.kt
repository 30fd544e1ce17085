/*
 * Applies one cloud property change for the connected machine. The value is first written into the
 * device's property store, except for the two monitor properties, and the property name then
 * selects a reaction: posting an EventBus event with decoded bytes or an empty bundle, asking the
 * wifi connect service to read again, or reading stored parameter bytes back by name and sending
 * them to the machine. The service is captured once at construction from the ZensaLio singleton
 * and shared by every branch. Any exception along the way ends the handling of that change and is
 * only logged.
 */
package app.property

import it.zensalio.events.AylaResponseEvent
import it.zensalio.events.FavoriteBeveragesEvent
import it.zensalio.events.OperationResultEvent
import it.zensalio.events.RecipesQtyReceivedEvent as RecipesQuantityEvent
import it.zensalio.events.RecipesRefreshEvent
import it.zensalio.events.ProfilesNamesReceivedEvent
import it.zensalio.events.ProfileUpdateEvent
import android.os.Bundle
import android.util.Base64
import android.util.Log
import it.zensalio.ecam.EcamFrame
import it.zensalio.ecam.EcamManagerV2
import app.coffee.PrinoZoStatusHelper
import app.coffee.BeverageUtils
import app.meldenex.connect.WifiConnectService
import logging.Logger
import com.mitenia.aylasdk.change.PropertyChange
import it.zensalio.ZensaLio
import it.zensalio.ecam.model.Parameter
import it.zensalio.ecam.model.enums.AnswerId
import it.zensalio.ecam.model.RecipeData
import org.greenrobot.eventbus.EventBus
import app.ayla.model.PropertyStore

class PropertyChangeHandler  {

    /**
     * Assigned in init; a later replacement of the singleton's wifiManager is not seen by this
     * handler.
     */
    private val machine : WifiConnectService
    private val TAG : String = PropertyChangeHandler::class.java.name
    /**
     * isFirstTime reaches only the monitor read; every other branch ignores it.
     */
    fun updateDssProperty(change: PropertyChange<*>, isFirstTime : Boolean) {

        try {

            // A null value stops everything: the store is not updated and no branch runs.
            if (change.value == null) {
                Logger.instance.error("VIP: Null value on DSS Property change")
                return
            }
            Log.d(TAG,"updateDssProperty: ${change.value.toString()} - ${change.changedFieldNames.toString()}")

            // With no device the store update is skipped, but the dispatch below still runs.
            val device: PropertyStore? = ZensaLio.getInstance().wifiManager.getAylaDevice()

            // Initialize the local data from property
            if (change.propertyName == "d302_monitor" || change.propertyName == "d302_monitor_machine") {
            } else if (device != null)
                // The cast throws for a value that is not a String, and the outer catch then skips
                // the dispatch as well.
                device!!.getProperty<String>(change.propertyName)?.updateValue(change.value as String)

            // The value must be Base64 text here: a decode failure throws before the when and ends
            // the handling through the outer catch.
            Log.e(TAG, "Single Property --> ${change.propertyName} Changed in --> ${BeverageUtils.bytesToHexString(Base64.decode(change.value.toString(),Base64.DEFAULT))}")
            when (change.propertyName) {
                    "d302_monitor_machine", "d302_monitor" -> {
                        // Monitor values reach the store only when the helper judges this change
                        // newer, yet the monitor is read again either way.
                        if (PrinoZoStatusHelper.isNewMonitorUpdate(change)) {
                            device?.getProperty<String>(change.propertyName)
                                ?.updateValue(change.value as String)
                        }
                        machine.readMonitor(isFirstTime)
                    }

                    "d265_favorite_priority_1","d266_favorite_priority_2","d267_favorite_priority_3","d268_favorite_priority_4" -> {
                        Log.d("DEBUG_LOG", "STRIKER_FAVORITE update received Ayla Properties.")
                        // A non-string value decodes from the empty string, so an empty array is
                        // posted instead of nothing.
                        val favBytes = Base64.decode(change.value as? String ?: "",
                            Base64.NO_WRAP)
                        EventBus.getDefault().post(FavoriteBeveragesEvent(favBytes))
                    }

                    "d037_recipe_custom_name_4_5","d036_recipe_custom_name_1_3" -> {
                        // The result bundle is set to true unconditionally, without looking at
                        // what the reload did.
                        machine.reloadBeveragesQty()
                        val customNameResult = Bundle()
                        customNameResult.putBoolean("operation_result_extra", true)
                        EventBus.getDefault().post(OperationResultEvent(customNameResult))
                    }
                    "d034_profiles_1_3","d035_profiles_4_5","d051_profile_name1_3","d052_profile_name4" -> {
                        Log.d("PROFILI", "UpdateProfiliRicevuto Ayla Properties.")
                        // Receivers get an empty bundle; the event only signals that names or
                        // profiles changed.
                        EventBus.getDefault().post(ProfilesNamesReceivedEvent(Bundle()))
                    }
                    "d250_beansystem_0","d251_beansystem_1","d252_beansystem_2","d253_beansystem_3",
                        "d254_beansystem_4","d255_beansystem_5"-> {
                        // Stored bean systems are cleared and the index set to 0 before the read
                        // is requested, the same sequence used for d256 below.
                        machine.resetBeanSystems()
                        machine.setBeanSystemIndex(0)
                        machine.readBeanSystems()
                    }
                    "d256_beansystem_6"-> {
                        machine.resetBeanSystems()
                        machine.setBeanSystemIndex(0)
                        machine.readBeanSystems()
                    }

                    "d260_beansystem_sync_par"-> {
                        // Decoded bytes go straight to the service, as for d260_beansystem_par
                        // below.
                        machine!!.readBeanSystemPar(Base64.decode(change.value as? String ?: "", Base64.NO_WRAP))
                    }

                    "d283_mach_sett_water_hard" -> {
                        val waterHardness = ArrayList<Parameter>()
                        // The bytes come from reading the property back by name through
                        // wifiManager, not from change.value; the same read-then-send pattern
                        // recurs for the other setting properties.
                        waterHardness.addAll(EcamManagerV2.getParametersFromByte(ZensaLio.getInstance().wifiManager.readAylaParameter2("d283_mach_sett_water_hard")))
                        machine!!.sendParameters(waterHardness)
                    }

                    "d260_beansystem_par" -> {
                        machine!!.readBeanSystemPar(Base64.decode(change.value as? String ?: "", Base64.NO_WRAP))
                    }

                    "data_request" -> Log.e(TAG, "Received App Data Request")
                    "app_data_request" -> Log.e(TAG, "Received App Data Request Striker")
                    "data_response", "app_data_response" -> {
                        val data = Base64.decode(change.value as? String ?: "", Base64.NO_WRAP)

                        // Each byte is logged as a signed decimal followed by a comma: bytes 0x0D
                        // and 0xF0 log as 13, -16, .
                        var dataLog = ""
                        if (data != null) {
                            for (b in data) {
                                dataLog += b.toInt().toString() + ", "
                            }
                        }
                        Log.e(TAG, "Striker response --> $dataLog")
                        // the profile names the machine answered are kept on its profiles before anyone hears of the answer
                        if (data.size >= EcamFrame.OVERHEAD && EcamFrame.id(data) == AnswerId.RECIPES_NAME_READ_ANSWER_ID.value) machine.readProfileNames(EcamFrame.payload(data))
                        // Posted for every response, whatever its id and even when shorter than
                        // EcamFrame.OVERHEAD; profile names are stored before it and the write
                        // answer's event follows it.
                        EventBus.getDefault().post(AylaResponseEvent(data))
                        // a profile's name written is answered [profile, result]: the app is told as the Bluetooth service tells it
                        if (data.size >= EcamFrame.OVERHEAD && EcamFrame.id(data) == AnswerId.RECIPES_NAME_WRITE_ANSWER_ID.value) EventBus.getDefault().post(ProfileUpdateEvent(null))
                    }

                    "d284_mach_sett_user_conf" -> {
                        val userConf = ArrayList<Parameter>()

                        userConf!!.addAll(EcamManagerV2.getParametersFromByte(ZensaLio.getInstance().wifiManager.readAylaParameter2("d284_mach_sett_user_conf")))


                        machine!!.sendParameters(userConf)
                    }

                    "d281_mchn_sett_temp" -> {
                        val temperature = ArrayList<Parameter>()
                        temperature.addAll(EcamManagerV2.getParametersFromByte(ZensaLio.getInstance().wifiManager.readAylaParameter2("d281_mchn_sett_temp")))
                        machine!!.sendParameters(temperature)
                    }

                    "d283_mchn_sett_water" -> {
                        val hotWater = ArrayList<Parameter>()
                        hotWater!!.addAll(EcamManagerV2.getParametersFromByte(ZensaLio.getInstance().wifiManager.readAylaParameter2("d283_mchn_sett_water")))
                        machine!!.sendParameters(hotWater)
                    }

                    "d282_mchn_sett_aoff" -> {
                        val autoOff = java.util.ArrayList<Parameter>()
                        autoOff!!.addAll(
                            EcamManagerV2.getParametersFromByte(
                                ZensaLio.getInstance().wifiManager.readAylaParameter2("d282_mchn_sett_aoff")
                            )
                        )
                        machine!!.sendParameters(autoOff)
                    }

                    "d282_mach_sett_auto_off" -> {
                        // Handled exactly like d282_mchn_sett_aoff above under a second spelling
                        // of the name; the d283 and d284 pairs are split the same way.
                        val autoOff = ArrayList<Parameter>()
                        autoOff.addAll(EcamManagerV2.getParametersFromByte(ZensaLio.getInstance().wifiManager.readAylaParameter2("d282_mach_sett_auto_off")))
                        machine!!.sendParameters(autoOff)
                    }

                    "d284_mchn_sett_user_conf" -> {
                        val userConf = ArrayList<Parameter>()
                        userConf!!.addAll(EcamManagerV2.getParametersFromByte(ZensaLio.getInstance().wifiManager.readAylaParameter2("d284_mchn_sett_user_conf")))
                        machine!!.sendParameters(userConf)
                    }

                    "app_device_connected" -> {
                        // Connection properties are only logged; nothing else reacts to them.
                        Log.d("TEST", "Device connected")
                    }

                    "device_connected" -> {
                        Log.d("TEST", "Device connected")
                    }

                    "d285_mchn_sett_radio_conf" -> {
                        val data = Base64.decode(change.value as? String ?: "", Base64.NO_WRAP)
                        // The decoded bytes are handed to readRemoteControl before
                        // RecipesRefreshEvent is posted.
                        EcamManagerV2.readRemoteControl(data)
                        EventBus.getDefault().post(RecipesRefreshEvent())
                    }

                    "d286_mach_sett_profile" -> {
                        val profileIndex = java.util.ArrayList<Parameter>()
                        profileIndex!!.addAll(
                            EcamManagerV2.getParametersFromByte(
                                ZensaLio.getInstance().wifiManager.readAylaParameter2("d286_mach_sett_profile")
                            )
                        )
                        // Only the first parsed parameter is passed on; an empty parse changes
                        // nothing.
                        if (profileIndex!!.size > 0) {
                            machine!!.onStrikerProfileChanged(profileIndex!!.get(0))
                        }
                    }

                    else -> {

                        // Every unmatched property triggers a quantity reload, whether or not its
                        // bytes turn out to be a quantity answer.
                        machine.reloadBeveragesQty()

                        // Failures in here are swallowed without logging: a frame whose byte 2
                        // matches but that has fewer than 6 bytes raises on data[4] or data[5] and
                        // posts no event.
                        try {
                            val data = Base64.decode(change.value as? String ?: "", Base64.NO_WRAP)
                            // Byte 2 of the decoded frame is compared with the answer id narrowed
                            // to a byte.
                            if (data[2] == AnswerId.RECIPES_QTY_READ_ANSWER_ID.value.toByte()) // Recipes Quantity

                            {

                                // Byte 4, passed through BeverageUtils.toUnsigned, is sent as
                                // profile_id_extra.
                                val profileIndex: Int = BeverageUtils.toUnsigned(data[4])
                                BeverageUtils.toUnsigned(data[5])

                                val recipesQuantityResult = EcamManagerV2.getRecipeDataFromByteArray(data)
                                // the beverage's quantities the machine answered are kept on the connected machine before anyone hears of the answer
                                machine.readRecipeQuantities(recipesQuantityResult)
                                // The single parsed recipe is wrapped in a one-entry list to fit
                                // the recipes_qty_extra key.
                                val recipesQuantity = ArrayList<RecipeData>()
                                recipesQuantity.add(recipesQuantityResult)
                                val recipesQuantityResultBundle = Bundle()
                                recipesQuantityResultBundle.putInt("profile_id_extra",
                                    profileIndex
                                )
                                recipesQuantityResultBundle.putParcelableArrayList("recipes_qty_extra",
                                    recipesQuantity
                                )
                                EventBus.getDefault()
                                    .post(RecipesQuantityEvent(recipesQuantityResultBundle))
                            }
                        } catch (e: java.lang.Exception) {
                        }
                    }
            }

        } catch (e: java.lang.Exception) {
            // Only the exception message is logged; the stack trace and the failing property name
            // are not.
            Logger.instance.error("AylaChangePropertiesUpdate:" + e.message)
        }
    }

    /**
     * The !! throws when wifiManager is null, so a handler cannot be built before the singleton
     * has one.
     */
    init {
        machine = ZensaLio.getInstance().wifiManager!!
    }


}
