/*
 * Gathers machine usage statistics and turns them into StatisticItem lists for display, along two
 * paths. readStatisticalParameters copies the id-to-value map from ValuesStatistics.modelCodes, in
 * which -1 marks a value not yet received. It asks the connection for every id still at -1, and
 * the EventBus handlers write each reply into that map through updateStatistics. After one round
 * it turns the map into items and posts them to statisticsLiveData on the main thread.
 * buildTotalItems instead reads the string values in ValuesStatistics.statistics and returns its
 * own list without posting anything. register must run before a read so replies arrive, and reset
 * must run between reads so the retry counter starts again at zero.
 */
package app.ralvitec

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import it.zensalio.events.AylaResponseEvent
import it.zensalio.events.ParameterReceivedEvent as ParameterEvent
import it.zensalio.events.StatisticEvent
import analytics2.MachineManager
import app.coffee.PrinoZoStatusHelper
import app.coffee.StringResolver
import app.coffee.UnitConverter
import app.coffee.ValuesStatistics
import app.coffee.ValuesStatistics.StatisticKey
import app.coffee.BeverageUtils.bytesToInt
import app.coffee.BeverageUtils.bytesToShort
import app.recipes.TypedArgs
import app.session.Repository
import it.zensalio.ZensaLio
import it.zensalio.ecam.model.Parameter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.ConcurrentHashMap
import app.statistics.StatisticItem

class MachineStatisticViewModel(
    application: Application,
    private val repository: Repository,
    private val stringResolver: StringResolver
) : AndroidViewModel(application) {

    /**
     * Map from statistic id to value, where -1 means not received yet. It is written on a
     * background dispatcher and read by main-thread handlers, hence volatile. While it is null,
     * every lookup falls back to its default and updateStatistics does nothing.
     */
    @Volatile
    private var statistics: MutableMap<Int, Int>? = null
    /**
     * String values keyed by parameter name, loaded by buildTotalItems; a missing key makes the
     * matching item be left out.
     */
    private var stringParameters: Map<String, String>? = null

    /**
     * Derived totals, each the sum of two statistics, recomputed by every publishStatisticItems
     * call.
     */
    private var blackBeverageCount = 0
    private var icedBeverageCount = 0
    private var mugBeverageCount = 0
    private var hotMilkBeverageCount = 0
    /**
     * Counts completed request rounds; the read loop stops once it reaches 1, and only reset sets
     * it back to 0.
     */
    @Volatile
    private var retryCount = 0
    /**
     * Set by buildTotalItems or readStatisticalParameters; publishStatisticItems needs it for
     * string lookups, so calling that before either of them throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    /**
     * True when no read is running; reset sets it true, which ends the read loop at its next check
     * and skips publishing.
     */
    @Volatile
    private var idle = true

    /**
     * Items of the latest publish; reset and publishStatisticItems replace the list, and
     * onAylaParameterReceived checks ids against it.
     */
    private var statisticItems: MutableList<StatisticItem> = mutableListOf()
    /**
     * Refers to the list created at construction; later reassignments of statisticItems do not
     * change what this points to.
     */
    private val itemsSnapshot: MutableList<StatisticItem> = statisticItems
    /**
     * Starts at null, is set to EmptyArgs when a read begins, and is set to ValueArgs with the
     * items when the read publishes.
     */
    val statisticsLiveData: MutableLiveData<TypedArgs<List<StatisticItem>>> = MutableLiveData(null)

    // true when every statistic in the map holds a value (none is -1 or lower)
    private fun allStatisticsReceived(): Boolean =
        statistics?.all { it.value > -1 } ?: false

    /**
     * Pause after each request when the machine has a DSN, and also the wait for replies after
     * each request round.
     */
    private val collectWaitMillis = 5000L
    /**
     * Pause between requests when the machine has no DSN.
     */
    private val requestWaitMillis = 400L

    /**
     * Any count that is missing (-1) or zero adds nothing, so the sum is never negative. For
     * example, 3000 = 12 and 3077 = -1 give 12.
     */
    private fun getBlackBeverageCount(): Int {
        val blackBeverage = statistics?.get(3000) ?: -1
        val blackWithWater = statistics?.get(3077) ?: -1

        return (if (blackBeverage > 0) blackBeverage else 0) +
                (if (blackWithWater > 0) blackWithWater else 0)
    }

    /**
     * Same clamping as the black count, over ids 3001 and 3003.
     */
    private fun getHotMilkBeverageCount(): Int {
        val hotMilkBeverageRecall = statistics?.get(3001) ?: -1
        val preparedHotMilk = statistics?.get(3003) ?: -1

        return (if (hotMilkBeverageRecall > 0) hotMilkBeverageRecall else 0) +
                (if (preparedHotMilk > 0) preparedHotMilk else 0)
    }

    /**
     * Same clamping, over ids 3080 and 3078.
     */
    private fun getMugBeverageCount(): Int {
        val mugHotBeverage = statistics?.get(3080) ?: -1
        val mugColdBeverage = statistics?.get(3078) ?: -1

        return (if (mugHotBeverage > 0) mugHotBeverage else 0) +
                (if (mugColdBeverage > 0) mugColdBeverage else 0)
    }

    /**
     * Same clamping, over ids 3047 and 3048.
     */
    private fun getIcedBeverageCount(): Int {
        val elaboratedLungoIceCivik = statistics?.get(3047) ?: -1
        val elaboratedCappuccinoIceCivik = statistics?.get(3048) ?: -1

        return (if (elaboratedLungoIceCivik > 0) elaboratedLungoIceCivik else 0) +
                (if (elaboratedCappuccinoIceCivik > 0) elaboratedCappuccinoIceCivik else 0)

    }

    /**
     * Each parameter's bytes are decoded with bytesToInt and stored under its type as id.
     */
    private fun updateStatistics(parameters: ArrayList<Parameter>) {
        parameters.forEach { param ->
            Log.d(
                "Statistics", "Received stat - id: ${param.type} " +
                        "- value: ${bytesToInt(param.value)}"
            )
            // Map.replace writes only when the id is already a key, so replies for ids outside the
            // seeded map are ignored.
            statistics?.replace(param.type.toInt(), bytesToInt(param.value))
        }
    }

    /**
     * Both branches request each missing id one at a time and then pause; only the pause length
     * differs. For example, three missing ids take about 15 s with a DSN and 1.2 s without.
     */
    private suspend fun requestAllMissingStatistics() {

      // The DSN check picks the longer 5000 ms spacing between requests.
      if(MachineManager.getInstance().machine.hasDsn()){
          // Iterating the ConcurrentHashMap while handlers replace values does not throw; a value
          // that arrives mid-loop may or may not be seen.
          statistics?.forEach { (id, value) ->
              if (id > 0 && value == -1) {
                  Log.d("Statistics", "Request stat - id: $id")
                  // readParameter is skipped when there is no connection manager, but the pause
                  // still happens.
                  ZensaLio.getInstance().getConnectionManager()?.readParameter(id, 1)
                  delay(collectWaitMillis)
              }
          }
      }else{
          statistics?.forEach { (id, value) ->
              if (id > 0 && value == -1) {
                  ZensaLio.getInstance().getConnectionManager()?.readParameter(id, 1)
                  delay(requestWaitMillis)
              }
          }
      }
    }

    companion object

    /**
     * Puts the view model back to idle with zero retries and an empty item list, so the next
     * readStatisticalParameters runs a full request round.
     */
    fun reset() {
        idle = true
        retryCount = 0
        blackBeverageCount = 0
        icedBeverageCount = 0
        mugBeverageCount = 0
        statisticItems = mutableListOf()
    }

    /**
     * Swaps in the map that updateStatistics writes to and the publish step reads from; passing
     * null makes every lookup fall back to its default.
     */
    fun setStatistics(statistics: MutableMap<Int, Int>?) {
        this.statistics = statistics
    }

    /**
     * Lists the items of this read in a fresh list, so two reads that overlap each publish their
     * items once.
     */
    fun publishStatisticItems() {
        // A fresh list is assigned before anything is added, so a list already handed to LiveData
        // is never changed afterwards.
        statisticItems = mutableListOf()

        val modelCodeName =
            MachineManager.getInstance().machine.modelCode.toString()

        // The four combined counts are computed from the current map before any item is built.
        blackBeverageCount = getBlackBeverageCount()
        icedBeverageCount = getIcedBeverageCount()
        mugBeverageCount = getMugBeverageCount()
        hotMilkBeverageCount = getHotMilkBeverageCount()

        val coldBeverageWithColdWater = statistics?.get(-3077)

        // The sum is never negative, so this item is always added; the same holds for the hot milk
        // item below.
        if (blackBeverageCount >= 0) {
            val key = StatisticKey.TOTAL_BEVERAGE_BLACK
            statisticItems.add(
                StatisticItem(
                    id = -3077,
                    value = blackBeverageCount,
                    name = stringResolver.resolve(context, key.label),
                    statisticKey = key
                )
            )
        }

        // The cold milk item is added only when the model code contains "maestosa", in any letter
        // case.
        if (modelCodeName.contains("maestosa", ignoreCase = true)) {
            val coldMilk = statistics?.get(3017) ?: -1

            // Values of -1 (not received) skip the item, while 0 still shows it; the checks below
            // follow the same rule.
            if (coldMilk >= 0) {
                val key = StatisticKey.TOTAL_BEVERAGE_WITH_COLD_MILK
                statisticItems.add(
                    StatisticItem(
                        id = 3017,
                        value = coldMilk,
                        name = stringResolver.resolve(context, key.label),
                        statisticKey = key
                    )
                )
            }
        }

        val hotMilk = statistics?.get(-3003)

        if (hotMilkBeverageCount >= 0) {
            val key = StatisticKey.TOTAL_BEVERAGE_WITH_HOT_MILK
            statisticItems.add(
                StatisticItem(
                    id = -3003,
                    value = hotMilkBeverageCount,
                    name = stringResolver.resolve(context, key.label),
                    statisticKey = key
                )
            )
        }

        val dispensedTimePerCooledBeverage = statistics?.get(3021) ?: -1

        // Id 3021 is listed under the TOTAL_CHOCO key.
        if (dispensedTimePerCooledBeverage >= 0) {
            val key = StatisticKey.TOTAL_CHOCO
            statisticItems.add(
                StatisticItem(
                    id = 3021,
                    value = dispensedTimePerCooledBeverage,
                    name = stringResolver.resolve(context, key.label),
                    statisticKey = key
                )
            )
        }

        val elaboratedTea = statistics?.get(3025) ?: -1

        if (elaboratedTea >= 0) {
            val key = StatisticKey.TOTAL_TEA
            statisticItems.add(
                StatisticItem(
                    id = 3025,
                    value = elaboratedTea,
                    name = stringResolver.resolve(context, key.label),
                    statisticKey = key
                )
            )
        }

        val systemWaterQuantities = statistics?.get(106) ?: -1

        // The raw value goes through UnitConverter.halve, then to Int, then integer division by
        // 1000, so any remainder below 1000 is dropped.
        if (systemWaterQuantities >= 0) {
            val key = StatisticKey.TOTAL_LITRES_WATER
            statisticItems.add(
                StatisticItem(
                    id = 106,
                    value = (UnitConverter.halve(systemWaterQuantities)).toInt() / 1000,
                    name = stringResolver.resolve(context, key.label),
                    statisticKey = key
                )
            )
        }

        val milkCleansCount = statistics?.get(115) ?: -1

        if (milkCleansCount >= 0) {
            val key = StatisticKey.TOTAL_MILK_CLEANS
            statisticItems.add(
                StatisticItem(
                    id = 115,
                    value = milkCleansCount,
                    name = stringResolver.resolve(context, key.label),
                    statisticKey = key
                )
            )
        }

        val totalDescales = statistics?.get(105) ?: -1

        if (totalDescales >= 0) {
            val key = StatisticKey.TOTAL_DESCALES
            statisticItems.add(
                StatisticItem(
                    id = 105,
                    value = totalDescales,
                    name = stringResolver.resolve(context, key.label),
                    statisticKey = key
                )
            )
        }

        val totalFilterCount = statistics?.get(108) ?: -1

        if (totalFilterCount >= 0) {
            val key = StatisticKey.TOTAL_FILTERS
            statisticItems.add(
                StatisticItem(
                    id = 108,
                    value = totalFilterCount,
                    name = stringResolver.resolve(context, key.label),
                    statisticKey = key
                )
            )
        }

        // The black and hot milk items are always present, so the list is never empty here and the
        // else branch posts it.
        if (statisticItems.isEmpty()) TypedArgs.ValueArgs(mutableListOf<StatisticItem>())
        else statisticsLiveData.value = TypedArgs.ValueArgs(statisticItems)
    }

    /**
     * Delivered on the main thread while registered. It reads bytes 0 to 9, so a shorter response
     * throws ArrayIndexOutOfBoundsException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAylaParameterReceived(aylaParameterResponseEvent: AylaResponseEvent) {
        val rawData = aylaParameterResponseEvent.byteResponse
        // bytes 4-5 carry the statistic id, bytes 6-9 its value
        val statIndex =
            bytesToShort(aylaParameterResponseEvent.byteResponse[4], aylaParameterResponseEvent.byteResponse[5])
        val statValue = byteArrayOf(
            aylaParameterResponseEvent.byteResponse[6],
            aylaParameterResponseEvent.byteResponse[7],
            aylaParameterResponseEvent.byteResponse[8],
            aylaParameterResponseEvent.byteResponse[9]
        )
        val newParameters = ArrayList<Parameter>()
        // The response is ignored when an item with the same id is already in the last published
        // list.
        var quantitySet = false
        // map is used only for its side effect of setting quantitySet.
        statisticItems.map {
            if (it.id == statIndex.toInt()) quantitySet = true
        }
        // The id and four value bytes are wrapped as a Parameter so they go through the same
        // updateStatistics path as the other events.
        val newParameter = Parameter(
            statIndex.toInt(),
            statValue,
            0
        )
        if (!quantitySet) {
            newParameters.add(newParameter)
            updateStatistics(newParameters)
        }
        newParameter.value?.let {
            var message = ""
            for (b in it) {
                message += b.toString() + " - "
            }
        }
    }

    /**
     * The bundle must hold a "parameters_extras" list with at least one entry: a missing list
     * throws NullPointerException, and an empty one throws NoSuchElementException at first().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onParameterReceived(parameterEvent: ParameterEvent) {
        val bundle = parameterEvent.bundle
        bundle?.let { parametersBundle ->

            val extras =
                parametersBundle.getParcelableArrayList<Parameter>("parameters_extras")!!
            val param = extras.first()
            val modelCodeName =
                MachineManager.getInstance().machine.modelCode.toString()

            // Exact, case-sensitive match on the model code; only these six codes update the map,
            // and any other code is only logged.
            when (modelCodeName) {
                "PD_ELITE_MULTI_INT" -> {
                    updateStatistics(extras)
                }
                "PD_ELITE_BETTER_EX1" -> {
                    updateStatistics(extras)
                }
                "PD_ELITE_TOP_EX1" -> {
                    updateStatistics(extras)
                }
                "PD_ELITE_TOP_INT" -> {
                    updateStatistics(extras)
                }
                "PD_ELITE_MID_INT" -> {
                    updateStatistics(extras)
                }
                "PD_ELITE_MULTI_STIWA_INT" -> {
                    updateStatistics(extras)
                }
            }
            Log.d(
                "RalviTecViewModel",
                "onParameterReceived -> " + param.type + " = " + param.longValue
            )
        }
    }

    /**
     * Unlike onParameterReceived, this handler updates the map for every model. It still throws
     * NullPointerException if the bundle has no "parameters_extras" list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStatisticReceived(statisticEvent: StatisticEvent) {
        val bundle = statisticEvent.bundle
        bundle?.let { parametersBundle ->
            parametersBundle.getParcelableArrayList<Parameter>("parameters_extras")!!
                .let { params ->
                    updateStatistics(params)
                }
        }
    }

    /**
     * Builds and returns a separate list without touching statisticsLiveData or the statisticItems
     * field. Every item uses id 0, and any value that is not an integer string throws
     * NumberFormatException in toInt.
     */
    fun buildTotalItems(context: Context): MutableList<StatisticItem> {
        this.context = context
        stringParameters = ValuesStatistics.statistics

        // Missing keys count as 0. For example, d701_tot_bev_b = "30" and tot_bev_b_iced = "5"
        // give 35.
        val totalBeverageBlackCount =
            (stringParameters?.get("d701_tot_bev_b")?.toInt() ?: 0) +
                    (stringParameters?.get("tot_bev_b_iced")?.toInt() ?: 0)
        val totalBeverageHotMilkCount =
            (stringParameters?.get("d700_tot_bev_b")?.toInt() ?: 0)

        val hotWaterBeverageCount =
            (stringParameters?.get("d701_tot_bev_bw")?.toInt() ?: 0) +
                    (stringParameters?.get("d703_tot_bev_w")?.toInt() ?: 0)

        val totalBeverageTogo =
            (stringParameters?.get("d731_tot_mug_hot")?.toInt() ?: 0) +
                    (stringParameters?.get("d732_tot_mug_cold")?.toInt() ?: 0)

        val totalColdBeverage =
            (stringParameters?.get("tot_bev_bw_iced")?.toInt() ?: 0) +
                    (stringParameters?.get("tot_bev_w_iced")?.toInt() ?: 0)

        val totalBeverageHotMilk =
            (stringParameters?.get("tot_bev_bw")?.toInt() ?: 0) +
                    (stringParameters?.get("tot_bev_w")?.toInt() ?: 0)

        // Starts as tot_bev_bw plus tot_bev_w. In the Striker branch, only the cold brew variant
        // keeps that sum.
        var finalHotMilkBeverageCount = totalBeverageHotMilk

        // This local list shadows the field of the same name.
        val statisticItems = mutableListOf<StatisticItem>()

        // Striker machines use the d701 and iced keys; all other machines use the d700 and
        // d701_tot_bev_bw keys.
        if (PrinoZoStatusHelper.isStriker()) {
            // The item needs d701_tot_bev_b to exist; the iced part may be missing and then adds
            // 0.
            if (stringParameters?.get("d701_tot_bev_b") != null &&
                totalBeverageBlackCount >= 0) {
                val key = StatisticKey.TOTAL_BEVERAGE_BLACK
                statisticItems.add(
                    StatisticItem(
                        id = 0,
                        value = totalBeverageBlackCount,
                        name = stringResolver.resolve(context, key.label),
                        statisticKey = key
                    )
                )
            }

            if (stringParameters?.get("tot_bev_bw_iced") != null) {
                val key = StatisticKey.TOTAL_BEVERAGE_WITH_COLD_MILK
                statisticItems.add(
                    StatisticItem(
                        id = 0,
                        value = totalColdBeverage,
                        name = stringResolver.resolve(context, key.label),
                        statisticKey = key
                    )
                )
            }

            if (!PrinoZoStatusHelper.isStrikerColdBrew()) {
                // For example, tot_bev_bw = 10 and tot_bev_w = 4 show 10 here, but 14 on the cold
                // brew variant.
                finalHotMilkBeverageCount =
                    stringParameters?.get("tot_bev_bw")?.toInt()
                        ?: 0
            }

            if (stringParameters?.get("tot_bev_bw") != null) {
                val key = StatisticKey.TOTAL_BEVERAGE_WITH_HOT_MILK
                statisticItems.add(
                    StatisticItem(
                        id = 0,
                        value = finalHotMilkBeverageCount,
                        name = stringResolver.resolve(context, key.label),
                        statisticKey = key
                    )
                )
            }

            // Needs d731_tot_mug_hot to exist, and the mug sum must not be negative.
            if (stringParameters?.get("d731_tot_mug_hot") != null &&
                totalBeverageTogo >= 0
            ) {
                val key = StatisticKey.TOTAL_TO_GO
                statisticItems.add(
                    StatisticItem(
                        id = 0,
                        value = totalBeverageTogo,
                        name = stringResolver.resolve(context, key.label),
                        statisticKey = key
                    )
                )
            }

            // The raw quantity is integer-divided by 2000, so "5000" shows as 2.
            stringParameters?.get("d553_water_tot_qty")?.let {
                val key = StatisticKey.TOTAL_LITRES_WATER
                statisticItems.add(
                    StatisticItem(
                        id = 0,
                        value = (it.toInt() / 2000),
                        name = stringResolver.resolve(context, key.label),
                        statisticKey = key
                    )
                )
            }
        } else {
            // The black beverage item here takes its value from d700_tot_bev_b.
            if (stringParameters?.get("d700_tot_bev_b") != null) {
                val key = StatisticKey.TOTAL_BEVERAGE_BLACK
                statisticItems.add(
                    StatisticItem(
                        id = 0,
                        value = totalBeverageHotMilkCount,
                        name = stringResolver.resolve(context, key.label),
                        statisticKey = key
                    )
                )
            }

            // isStriker is already false in this branch, so only the cold brew check decides.
            if (!PrinoZoStatusHelper.isStriker()&&!PrinoZoStatusHelper.isStrikerColdBrew()) {
                if (stringParameters?.get("d701_tot_bev_bw") != null) {
                    val key = StatisticKey.TOTAL_BEVERAGE_WITH_HOT_MILK
                    statisticItems.add(
                        StatisticItem(
                            id = 0,
                            value = hotWaterBeverageCount,
                            name = stringResolver.resolve(context, key.label),
                            statisticKey = key
                        )
                    )
                }
            }

            val litresWater = stringParameters?.get("d553_water_tot_qty")
            litresWater?.let {
                val key = StatisticKey.TOTAL_LITRES_WATER
                statisticItems.add(
                    StatisticItem(
                        id = 0,
                        value = (it.toInt() / 2000),
                        name = stringResolver.resolve(context, key.label),
                        statisticKey = key
                    )
                )
            }

        }

        // The tea, descale, milk clean and filter items are added for every model whenever their
        // key exists.
        stringParameters?.get("d719_id22_tea")?.let {
            val key = StatisticKey.TOTAL_TEA
            statisticItems.add(
                StatisticItem(
                    id = 0,
                    value = it.toInt(),
                    name = stringResolver.resolve(context, key.label),
                    statisticKey = key
                )
            )
        }

        stringParameters?.get("d552_cnt_calc_tot")?.let {
            val key = StatisticKey.TOTAL_DESCALES
            statisticItems.add(
                StatisticItem(
                    id = 0,
                    value = it.toInt(),
                    name = stringResolver.resolve(context, key.label),
                    statisticKey = key
                )
            )
        }

        stringParameters?.get("d557_milk_cln_cnt")?.let {
            val key = StatisticKey.TOTAL_MILK_CLEANS
            statisticItems.add(
                StatisticItem(
                    id = 0,
                    value = it.toInt(),
                    name = stringResolver.resolve(context, key.label),
                    statisticKey = key
                )
            )
        }

        stringParameters?.get("d554_cnt_filter_tot")?.let {
            val key = StatisticKey.TOTAL_FILTERS
            statisticItems.add(
                StatisticItem(
                    id = 0,
                    value = it.toInt(),
                    name = stringResolver.resolve(context, key.label),
                    statisticKey = key
                )
            )
        }

        return statisticItems
    }

    /**
     * Event handlers receive nothing until this runs. Any exception from EventBus, such as
     * registering twice, is logged and not rethrown.
     */
    fun register() {
        try {
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
            Log.e("MachineStatisticViewModel", "", e)
        }
    }

    /**
     * Exceptions from EventBus are logged and not rethrown, so calling this more than once is
     * tolerated.
     */
    fun unregister() {
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
            Log.e("MachineStatisticViewModel", "", e)
        }
    }

    /**
     * Has to run on the main thread, because it sets LiveData.value directly. The publish step
     * after the coroutine goes back to the main thread for the same reason.
     */
    fun readStatisticalParameters(context: Context) {

        // Marks the read as running; a reset before the coroutine ends stops the loop and skips
        // publishing.
        idle = false
        this.context = context
        // EmptyArgs tells observers that a read is in progress before any items exist.
        statisticsLiveData.value = TypedArgs.EmptyArgs()

        viewModelScope.launch(Dispatchers.Default) {
            // The ConcurrentHashMap copy lets main-thread handlers replace values while this
            // coroutine iterates, and it leaves ValuesStatistics.modelCodes as it was.
            setStatistics(ConcurrentHashMap(ValuesStatistics.modelCodes))

            // Because retryCount must be below 1, at most one request round runs per reset. For
            // example, with a DSN and three missing ids, the round takes 15 s of requests plus 5 s
            // of collecting.
            while ((!allStatisticsReceived() && retryCount < 1 && !idle)) {
                Log.d("Statistics", "Some statistics are missing! Remaining retries: ${1 - retryCount}")
                Log.d("Statistics","********REQUESTING ALL MISSING STATS**********")
                requestAllMissingStatistics()
                Log.d("Statistics","********COLLECTING ALL RESPONSE**********")
                // Gives replies to the last requests time to arrive before the map is checked
                // again.
                delay(collectWaitMillis)
                retryCount++
            }

           // A reset during the read leaves idle true, so nothing is published.
           if (idle){
               //Do nothing
           }else withContext(Dispatchers.Main) { publishStatisticItems() }
       }
    }
}
