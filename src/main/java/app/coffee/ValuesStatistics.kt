/*
 * Gathers machine usage counters from the connected device's properties and supplies per-model
 * tables of numeric codes. Both getters read the current machine's model name on every access and
 * keep no state between reads. `statistics` only collects entries when the controller is a
 * WifiConnectService. For model names containing "striker", two JSON-valued properties are split
 * into one entry per JSON key. `modelCodes` picks a fixed map by matching the model name.
 */
package app.coffee

import android.util.Log
import app.meldenex.connect.MachineController
import app.meldenex.connect.WifiConnectService
import it.zensalio.ZensaLio
import org.json.JSONObject
import analytics2.MachineManager

object ValuesStatistics {
    /**
     * Each label repeats its constant's name exactly, so label and name are interchangeable.
     */
    enum class StatisticKey(val label: String) {
        TOTAL_BEVERAGE_BLACK("TOTAL_BEVERAGE_BLACK"),
        TOTAL_BEVERAGE_WITH_COLD_MILK("TOTAL_BEVERAGE_WITH_COLD_MILK"),
        TOTAL_BEVERAGE_WITH_HOT_MILK("TOTAL_BEVERAGE_WITH_HOT_MILK"),
        TOTAL_TO_GO("TOTAL_TO_GO"),
        TOTAL_LITRES_WATER("TOTAL_LITRES_WATER"),
        TOTAL_TEA("TOTAL_TEA"),
        TOTAL_DESCALES("TOTAL_DESCALES"),
        TOTAL_MILK_CLEANS("TOTAL_MILK_CLEANS"),
        TOTAL_FILTERS("TOTAL_FILTERS"),
        TOTAL_CHOCO("TOTAL_CHOCO")
    }

    /**
     * The map is rebuilt on each read. It comes back empty when the controller is not a
     * WifiConnectService or the device has no properties.
     */
    val statistics: Map<String, String>
        get() {

            //Filter constants
            val tokenList =
                arrayOf(
                    "d701_tot_bev_b",
                    "d700_tot_bev_b",
                    "d550_water_calc_qty",
                    "d701_tot_bev_bw",
                    "d719_id22_tea",
                    "d731_tot_mug_hot",
                    "d732_tot_mug_cold",
                    "d553_water_tot_qty",
                    "d552_cnt_calc_tot",
                    "d557_milk_cln_cnt",
                    "d554_cnt_filter_tot",
                    "d702_tot_bev_other",
                    "d703_tot_bev_w",
                    "d733_tot_bev_counters"
                )

            // The model name decides below whether the striker-specific JSON expansion applies.
            val modelName = MachineManager.getInstance().getCurrentMachine().getModelName().toString()


            val controller: MachineController = ZensaLio.getInstance().getMachineController()
            // Keys are property names, or JSON keys in the striker path. A later entry with the
            // same key overwrites an earlier one.
            val statisticsMap = mutableMapOf<String, String>()

            if (controller is WifiConnectService) {
                // A null device gives null properties, which orEmpty turns into an empty loop.
                val properties = controller.getAylaDevice()?.getProperties()
                for (property in properties.orEmpty()) {
                    // A property matches by name or display name, but it is always stored under
                    // its name.
                    if (tokenList.contains(property.name) || tokenList.contains(property.displayName)) {
                        // The match is a case-insensitive substring test, so "Striker_X" takes
                        // this path.
                        if (modelName.contains("striker", ignoreCase = true)) {
                            if (property.name == "d702_tot_bev_other" || property.name == "d733_tot_bev_counters") {
                                // The value is parsed as JSON object text, and each member is read
                                // back as a string with getString.
                                val jsonObject = JSONObject(property.value)
                                val map = mutableMapOf<String, String>()
                                for (key in jsonObject.keys()) {
                                    val value = jsonObject.getString(key)
                                    map[key] = value
                                }
                                // Keys outside the eight listed are copied under the JSON key
                                // itself. For example,
                                // {"tot_mug_hot_small":"4","tot_espresso":"9"} adds only
                                // tot_espresso → 9.
                                map.entries.map {
                                    if (
                                        it.key != "tot_mug_hot_small" &&
                                        it.key != "tot_mug_hot_medium" &&
                                        it.key != "tot_mug_hot_large" &&
                                        it.key != "tot_mug_cold_small" &&
                                        it.key != "tot_mug_cold_medium" &&
                                        it.key != "tot_mug_cold_large" &&
                                        it.key != "tot_bev_other" &&
                                        it.key != "tot_bev_other_iced"
                                    ) statisticsMap[it.key] = it.value
                                }.also { Log.d("DEBUGLOG", it.toString()) }
                            } else if (property.name != null && property.value != null) {
                                // The other matching properties are copied directly, and any with
                                // a null name or value is skipped.
                                statisticsMap[property.name] = property.value
                            }
                        } else if (property.name != null && property.value != null) {
                            // Non-striker models copy every matching property as it is, so d702
                            // and d733 stay raw JSON strings.
                            statisticsMap[property.name] = property.value
                        }
                    }
                }
            }
            Log.d("DEBUGLOG", "ValuesStatistics: ${statisticsMap.toString()}")
            return  statisticsMap
        }

    /**
     * The first matching branch wins, in the order striker, pd_soul, maestosa, then default. A
     * name containing both "striker" and "pd_soul" gets the striker table. In every table,
     * negative codes map to 0 and positive codes to -1.
     */
    val modelCodes: Map<Int, Int>
        get() {
            val modelName = MachineManager.getInstance().getCurrentMachine().getModelName().toString()
            return when {
                modelName.contains("striker", ignoreCase = true) -> mapOf(
                    -3077 to 0,
                    -3003 to 0,
                    -3048 to 0,
                    -3080 to 0,

                    3000 to -1,
                    3077 to -1,
                    3001 to -1,
                    3003 to -1,
                    3047 to -1,
                    3048 to -1,
                    3078 to -1,
                    3080 to -1,
                    3017 to -1,
                    3025 to -1,
                    106 to -1,
                    105 to -1,
                    115 to -1,
                    108 to -1
                )

                // Compared with the default table, this one drops 3003 and adds 3025.
                modelName.contains("pd_soul", ignoreCase = true) -> mapOf(
                    -3077 to 0,
                    -3003 to 0,
                    3000 to -1,
                    3001 to -1,
                    3025 to -1,
                    106 to -1,
                    105 to -1,
                    115 to -1,
                    108 to -1
                )

                // This table keeps -3003 as its only negative code and adds 3021, 3025 and 3017 to
                // the default positives.
                modelName.contains("maestosa", ignoreCase = true) -> mapOf(
                    -3003 to 0,
                    3000 to -1,
                    3001 to -1,
                    3021 to -1,
                    3025 to -1,
                    106 to -1,
                    105 to -1,
                    115 to -1,
                    108 to -1,
                    3003 to -1,
                    3017 to -1
                )

                else -> mapOf(
                    -3077 to 0,
                    -3003 to 0,
                    3000 to -1,
                    3001 to -1,
                    3003 to -1,
                    106 to -1,
                    105 to -1,
                    108 to -1,
                    115 to -1
                )
            }
        }
}
