/*
 * Sends one cloud property change, by property name, either to the Wi-Fi connection service or to
 * the EventBus. If the value is not null, the cached copy in the service's lastAylaDto is
 * overwritten first; for the monitor property this happens only when MachineUtils.isMonitorUpdated
 * agrees. Settings changes are re-read and resent as parameters, and bean-system changes trigger
 * fresh reads. Response and remote-control payloads are Base64-decoded, and any other property is
 * tried as a recipe-quantity reply.
 */
package it.zensalio.service.util

import android.os.Bundle
import android.util.Base64

import com.mitenia.aylasdk.change.PropertyChange

import it.zensalio.ZensaLio
import it.zensalio.ayla.constant.AylaProperties
import it.zensalio.ecam.EcamManagerV2
import it.zensalio.ecam.model.Parameter
import it.zensalio.ecam.model.RecipeData
import it.zensalio.ecam.model.enums.RequestType
import it.zensalio.events.AylaResponseEvent
import it.zensalio.events.BeanSystemParReceivedEvent
import it.zensalio.events.RecipesNamesWritedEvent
import it.zensalio.events.RecipesQtyReceivedEvent
import it.zensalio.events.RemoteControlEvent
import it.zensalio.service.ZensaLioWifiConnectService
import it.zensalio.utils.DLog
import it.zensalio.utils.MachineUtils
import it.zensalio.utils.Utils

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus

class AylaChangePropertiesUpdate {

    val TAG: String = javaClass.name
    /**
     * Resolved once, at construction. The !! throws if the singleton's Wi-Fi service is still
     * null, so this object can only be built after that service exists.
     */
    val connectService: ZensaLioWifiConnectService = ZensaLio.getInstance().connectServiceWifi!!

    /**
     * sameLan is only passed on to readMonitor; every other branch ignores it.
     */
    fun updateDssProperty(change: PropertyChange<*>, sameLan: Boolean) {

        try {
            if (change.value != null) {

                val lastAylaDto= ZensaLio.getInstance().connectServiceWifi.lastAylaDto
                // The cast throws if the value is not a String; the outer catch then logs it, and
                // none of the branches below runs.
                if(change.propertyName!=AylaProperties.MONITOR_MACHINE && lastAylaDto!=null) {
                    lastAylaDto?.getProperty<String>(change.propertyName)?.let { it?.value = change.value as String }
                }

                // Base64.decode throws on invalid input here, so a malformed value also stops the
                // method before dispatch.
                DLog.d(TAG, "Single Property --> ${change.propertyName} Changed in --> ${Utils.byteArrayToHex(Base64.decode(change.value.toString(), Base64.DEFAULT))}")
                when (change.propertyName) {
                    AylaProperties.MONITOR_MACHINE -> {
                        // The cached monitor value changes only when isMonitorUpdated accepts it,
                        // yet readMonitor runs either way.
                        if(MachineUtils.isMonitorUpdated(change) && lastAylaDto!=null) {
                            lastAylaDto?.getProperty<String>(change.propertyName)?.let { it?.value = change.value as String }
                        }

                        connectService.readMonitor(sameLan)
                    }
                    AylaProperties.MACHINE_SETTINGS_WATER -> {
                        val parameters = ArrayList<Parameter>()
                        // Re-reads the stored bytes of this settings property through the service,
                        // parses them into Parameter objects and sends them. The next two branches
                        // do the same for their own properties.
                        parameters.addAll(EcamManagerV2.getParametersFromByte( ZensaLio.getInstance().connectServiceWifi.readAylaParameter(AylaProperties.MACHINE_SETTINGS_WATER)))
                        connectService.sendParameter(parameters)
                    }
                    AylaProperties.MACHINE_SETTINGS_USER_CONF -> {
                        val parameters = ArrayList<Parameter>()
                        parameters.addAll(EcamManagerV2.getParametersFromByte( ZensaLio.getInstance().connectServiceWifi.readAylaParameter(AylaProperties.MACHINE_SETTINGS_USER_CONF)))
                        connectService.sendParameter(parameters)
                    }
                    AylaProperties.MACHINE_SETTINGS_AUTO_OFF -> {
                        val parameters = ArrayList<Parameter>()
                        parameters.addAll(EcamManagerV2.getParametersFromByte( ZensaLio.getInstance().connectServiceWifi.readAylaParameter(AylaProperties.MACHINE_SETTINGS_AUTO_OFF)))
                        connectService.sendParameter(parameters)
                    }
                    AylaProperties.BEANSYSTEM_0,
                    AylaProperties.BEANSYSTEM_1,
                    AylaProperties.BEANSYSTEM_2,
                    AylaProperties.BEANSYSTEM_3,
                    AylaProperties.BEANSYSTEM_4,
                    AylaProperties.BEANSYSTEM_5,
                    AylaProperties.BEANSYSTEM_6 -> {
                        // Whichever of the seven slots changed, the read always starts at bean
                        // system 0 and is followed by the parameter read.
                        connectService.readBeanSystem(0)
                        connectService.readBeanSystemPar()
                    }
                    AylaProperties.BEANSYSTEM_PAR -> {
                        connectService.readBeanSystemPar()
                        // Posted straight after readBeanSystemPar returns. The event carries no
                        // data, so subscribers must read the state themselves.
                        EventBus.getDefault()
                            .post(BeanSystemParReceivedEvent())
                    }
                    // Listed so that data requests are ignored instead of reaching the
                    // recipe-quantity handling in the else branch.
                    AylaProperties.DATA_REQUEST -> {

                    }
                    AylaProperties.DATA_RESPONSE -> {
                        EventBus.getDefault()
                            .post(AylaResponseEvent(Base64.decode(change.value as? String ?: "", Base64.NO_WRAP)))
                    }
                    AylaProperties.REMOTE_CONTROL -> {
                        val byteRes: ByteArray = Base64.decode(change.value as? String ?: "", Base64.NO_WRAP)
                        // The bytes are parsed before the event is posted, so subscribers run
                        // after readRemoteControl has processed them.
                        EcamManagerV2.readRemoteControl(byteRes)
                        EventBus.getDefault()
                            .post(RemoteControlEvent())
                    }
                    AylaProperties.RECIPE_CUSTOM_NAME_1_3,
                    AylaProperties.RECIPE_CUSTOM_NAME_4_5 -> {
                        connectService.reloadQty(false)
                        val bundle = Bundle()
                        // The result flag is always true; nothing here checks that the names were
                        // actually written.
                        bundle.putBoolean("operation_result_extra", true)
                        EventBus.getDefault()
                            .post(RecipesNamesWritedEvent(bundle))
                    }
                    else -> {
                        // Runs for every unmatched property, before the payload check below and
                        // whatever its outcome.
                        connectService.reloadQty(false)
                        try {
                            // A payload shorter than three bytes makes res[2] throw, and the inner
                            // catch only prints the stack trace.
                            val res = Base64.decode(change.value as? String ?: "", Base64.NO_WRAP)
                            // byte 2 holds the function code of a recipe quantity read
                            if (res[2] == RequestType.RECIPES_QTY_READ.value) {
                                // Bytes 4 and 5 are read as unsigned values, so 0xFF gives 255
                                // rather than -1.
                                val profile = Utils.getUnsignedIntFromByte(res[4])
                                val recipeQuantityID =
                                    Utils.getUnsignedIntFromByte(res[5])
                                // The whole payload is parsed into one RecipeData, which is
                                // wrapped in a single-element list for the event.
                                val recipeData = EcamManagerV2.getRecipeDataFromByteArray(res)
                                val recipes = java.util.ArrayList<RecipeData>()
                                recipes.add(recipeData)
                                val bundle = Bundle()
                                bundle.putInt("profile_id_extra", profile)
                                bundle.putParcelableArrayList("recipes_qty_extra", recipes)
                                EventBus.getDefault().post(RecipesQtyReceivedEvent(bundle))
                            }
                        } catch (exc: Exception) {
                            exc.printStackTrace()
                        }
                    }
                }
            } else {
                DLog.e(TAG, "VIP: Null value on DSS Property change")
            }
        } catch (ex: Exception) {
            // Catches anything that escapes the steps above and logs only its message, so the
            // caller never sees the failure.
            DLog.e(TAG, "AylaChangePropertiesUpdate:" + ex.message)
        }
    }
}
