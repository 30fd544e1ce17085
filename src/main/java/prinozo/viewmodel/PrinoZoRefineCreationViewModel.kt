/*
 * Holds the state for creating or refining a custom bean system, and turns the user's answers and
 * the server's advice into the temperature, aroma and grinder values that are saved to the
 * machine. Callers set beanSystemModel first. Answers then arrive through the setters, and one of
 * the load methods asks the repository for settings, which fills settingParams, grinderParams and
 * tips. save builds a BeanSystem from those lists and hands it to the machine controller. A later
 * BeanSystemSavedEvent, received while registered on EventBus, publishes the pending action
 * through pendingSettingsLive.
 */
package prinozo.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.beverage.BeverageType
import app.beverage.BrewStrength
import app.beverage.MachineSetting
import app.beverage.ServingTemperature
import app.coffee.BeverageUtils
import it.zensalio.events.BeanSystemSavedEvent
import app.recipes.TypedArgs
import app.recipes.TypedArgs.EmptyArgs
import app.recipes.TypedArgs.KeyedValueArgs
import app.recipes.TypedArgs.ValueArgs
import app.session.Repository
import params.AromaParam
import params.DecimalItem
import params.Ingredient
import params.TemperatureParam
import beverages.viewmodel.BeverageStore
import it.zensalio.AnalyticsHelper
import it.zensalio.ZensaLio
import it.zensalio.ecam.model.RecipeData
import it.zensalio.ecam.model.enums.Temperature
import it.zensalio.model.BeanChoice2.Answer
import it.zensalio.model.AnswerResponse
import it.zensalio.model.BeanAdvanceChoice
import it.zensalio.model.BeanSystem
import it.zensalio.model.BeanChoice2.Data as Input
import it.zensalio.model.BeanChoice2.Question
import it.zensalio.model.BeanSettings.Setting
import it.zensalio.model.BeanSettings.Tips
import it.zensalio.striker.homerecipe.prinozo.model.BeanSystemCustomModel
import it.zensalio.striker.homerecipe.beverages.model.Beverage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PrinoZoRefineCreationViewModel(application: Application, private val repository: Repository) :
    AndroidViewModel(application) {

    var refining: Boolean = false
    var beanSystemModel: BeanSystemCustomModel? = null
    /**
     * Set to SAVE by save and cleared by onBeanSystemSaved, so the saved event reports the action
     * that started it.
     */
    private var pendingState: CustomModelAction? = null
    /**
     * Read from BeverageStore on every access rather than cached.
     */
    val connected: LiveData<Boolean>
        get() = BeverageStore.shared.connectedState()

    private val tipsData = MutableLiveData<Tips>()
    val tips: LiveData<Tips> = tipsData

    /**
     * Temperature and aroma entries, plus a grinder DecimalItem only when buildParams produced
     * them; save reads temperature and aroma from here whichever list supplies the grinder.
     */
    var settingParams: List<Ingredient> = emptyList()
    /**
     * Holds a single grinder DecimalItem when filled by applyBeanSystem or
     * loadAdvanceSuggestionConfig; incrementGrinder and save(refine = true) read it.
     */
    var grinderParams: List<Ingredient> = emptyList()

    /**
     * Loading, value or error state of the cream question's answers, set by loadRefineQuestions.
     */
    private val creamAnswers: MutableLiveData<TypedArgs<List<AnswerResponse>>> by lazy { MutableLiveData<TypedArgs<List<AnswerResponse>>>() }
    val answersLiveData: LiveData<TypedArgs<List<AnswerResponse>>> = creamAnswers

    private val creamAnswer = MutableLiveData<AnswerResponse>()
    val creamAnswerLive: LiveData<AnswerResponse> = creamAnswer

    private val grinderInput = MutableLiveData<String>()
    val grinderInputLive: LiveData<String> = grinderInput

    private val flavourAnswers: MutableLiveData<TypedArgs<List<AnswerResponse>>> by lazy { MutableLiveData<TypedArgs<List<AnswerResponse>>>() }
    private val flavourAnswer = MutableLiveData<AnswerResponse>()
    val flavourAnswerLive: LiveData<AnswerResponse> = flavourAnswer

    private val pendingSettings: MutableLiveData<CustomModelAction?> by lazy {
        MutableLiveData<CustomModelAction?>()
    }
    val pendingSettingsLive: LiveData<CustomModelAction?> = pendingSettings

    /**
     * Builds the beverage from the machine's BEAN_01 recipe, with its parameters replaced by the
     * connected machine's default ingredients; returns null when the controller has no such
     * recipe.
     */
    fun buildBeverage(): Beverage? {

        val machine = ZensaLio.instance().machineController.getConnectedMachine()
        val defaultRecipe = machine?.recipeDefaults?.get(BeverageType.BEAN_01.code)
        val recipe: RecipeData? = ZensaLio.instance().machineController?.getRecipeAt(BeverageType.BEAN_01.code)
        if (recipe != null) {
            recipe.parameters = defaultRecipe?.ingredients
        }
        if (recipe != null) {
            // Missing model or aroma falls back to 1, the same default used throughout this class.
            val aroma = beanSystemModel?.beanSystem?.aroma ?: 1
            // Pin the taste ingredient to the bean system's aroma
            if (recipe.parameters.size > 0) {
                // first throws if the defaults contain no TASTE ingredient. With aroma 3, the
                // default, minimum and maximum all become 3, so the strength cannot be changed.
                val taste = recipe.parameters.first { it.id == MachineSetting.TASTE.code }
                taste.defValue = aroma
                taste.minValue = aroma
                taste.maxValue = aroma
            }
            recipe.taste = BrewStrength.fromIndex(aroma)
            return Beverage(
                recipe.beverageId,
                recipe.name ?: "",
                description = "",
                hint = "",
                temperature = Temperature.fromCode(beanSystemModel?.beanSystem?.temperature ?: 1),
                drawable = BeverageUtils.getBeverageTypeIcon(
                    recipe.beverageId, getApplication<ZensaLio>().resources
                ),
                recipeData = recipe,
                isFavorite = false,
                beverageType = ServingTemperature.HOT,
            )
        }
        return null
    }

    /**
     * Produces temperature, grinder and aroma entries in that order and records aroma and
     * temperature for analytics; this is the only builder that puts a grinder DecimalItem into
     * settingParams.
     */
    private fun buildParams(setting: Setting): List<Ingredient> {
        AnalyticsHelper.setAroma(setting.aroma.toString())
        AnalyticsHelper.setTemperature(setting.temperature.toString())

        return listOf(
            TemperatureParam(
                "VIEW_BEAN_RESULT_TEMPERATURE",
                Temperature.fromCode(setting.temperature)
            ),
            DecimalItem(
                "VIEW_BEAN_RESULT_GRINDING",
                setting.grinder
            ),
            AromaParam(
                "VIEW_BEAN_RESULT_AROMA",
                BrewStrength.fromIndex(setting.aroma)
            ),
        )
    }

    /**
     * grinderParams must contain a DecimalItem, or the cast fails. Values up to 6.0 get one step,
     * so 6.0 becomes 7.0 while 6.5 is left unchanged.
     */
    fun incrementGrinder() {
        val grinderItem = grinderParams.firstOrNull { it is DecimalItem } as DecimalItem
        grinderItem.apply {
            if (value <= 6.0f) value += 1
        }
    }

    /**
     * Must be called before a save if the saved event is to reach onBeanSystemSaved. EventBus
     * throws on a second registration of the same subscriber, and such errors are only logged.
     */
    fun registerEventBus() {
        try {
            Log.d("PrinoZoCreationViewModel", "logEvent debug: onStart")
            EventBus
                    .getDefault()
                    .register(this)
        } catch (e: Exception) {
            Log.e("PrinoZoRefineViewModel", e.localizedMessage ?: "")
        }
    }

    /**
     * Exceptions, for example unregistering an object that was never registered, are logged rather
     * than rethrown.
     */
    fun unregisterEventBus() {
        try {
            Log.d("PrinoZoCreationViewModel", "logEvent debug: onStop")
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
            Log.e("PrinoZoRefineViewModel", e.localizedMessage ?: "")
        }
    }

    fun resetMachine() {
        BeverageStore.shared.clear()
    }

    /**
     * Uses setValue, so it must run on the main thread. It clears every published answer, the tips
     * and the pending action, and empties both parameter lists.
     */
    fun reset() {
        BeverageStore.shared.setStatus(8)
        tipsData.value = null
        creamAnswer.value = null
        flavourAnswer.value = null
        grinderInput.value = null
        pendingSettings.value = null

        grinderParams = emptyList()
        settingParams = emptyList()
    }

    /**
     * onState first gets EmptyArgs on the caller's thread, then a value or error from a Default
     * dispatcher thread. The grinder comes from grinderParams when refine is true, otherwise from
     * settingParams.
     */
    fun save(refine: Boolean = false, onState: (TypedArgs<Unit>) -> Unit) {
        pendingState = CustomModelAction.SAVE
        onState(EmptyArgs())

        viewModelScope.launch(Dispatchers.Default) {
            try {
                val gParams = if (refine) grinderParams else settingParams
                // Any missing DecimalItem, TemperatureParam or AromaParam, or a null
                // beanSystemModel, throws here and is reported through the catch as "Error Save".
                val grinderItem = gParams.firstOrNull { it is DecimalItem } as DecimalItem
                val grindValue = grinderItem.value

                val beanSystem = beanSystemModel!!.run {
                    val id = this.beanSystem.id
                    val name = this.name
                    val temperatureValue= (settingParams.firstOrNull { it is TemperatureParam } as TemperatureParam).value.code
                    // Aroma is stored as the BrewStrength ordinal, the same index
                    // BrewStrength.fromIndex reads back.
                    val strengthValue = (settingParams.firstOrNull { it is AromaParam } as AromaParam).value.ordinal

                    BeanSystem(
                        id = id,
                        name = name,
                        image = null,
                        isEnable = this.beanSystem.isEnable,
                        isDeleted = false,
                        grinder = grindValue,
                        temperature = temperatureValue,
                        aroma = strengthValue
                    )
                }

                // If machineController returns null, nothing is saved, yet success is still
                // reported on the next line.
                ZensaLio.instance().machineController?.setBeanSystem(beanSystem)
                onState(ValueArgs(Unit))
            } catch (e: Throwable) {
                Log.e("PrinoZoRefineCreationViewModel", "Error Save", e)
                onState(KeyedValueArgs("Error Save"))
            }
        }

    }

    /**
     * postValue delivers on the main thread later, so creamAnswerLive.value may still hold the old
     * answer right after this call.
     */
    fun setCreamAnswer(answer: AnswerResponse) {
        creamAnswer.postValue(answer)
    }

    fun setFlavourAnswer(answer: AnswerResponse) {
        flavourAnswer.postValue(answer)
    }

    /**
     * Normalizes the text through Float, so "5" is stored as "5.0". Text that is not a number
     * throws NumberFormatException.
     */
    fun setGrinderInput(input: String) {
        grinderInput.postValue((input.toFloat()).toString())
    }

    /**
     * Fills the lists from the stored bean system and the typed grinder without asking the server.
     * settingParams gets no grinder entry, so a later save needs refine = true.
     */
    fun applyBeanSystem() {
        val beanSystem = beanSystemModel?.beanSystem
        // Falls back to 5.0 when no grinder input has been delivered yet.
        val grinderValue = grinderInputLive.value?.toFloat() ?: 5.0f
        AnalyticsHelper.setSuggestedGrind(grinderValue)
        grinderParams = listOf(
            (DecimalItem(
                "grinder_correct",
                grinderValue,
            ))
        )

        AnalyticsHelper.setAroma((beanSystem?.aroma ?: 1).toString())
        AnalyticsHelper.setTemperature((beanSystem?.temperature ?: 1).toString())

        settingParams = listOf(
            TemperatureParam(
                "VIEW_BEAN_RESULT_TEMPERATURE",
                Temperature.fromCode(beanSystem?.temperature ?: 1)
            ),
            AromaParam(
                "VIEW_BEAN_RESULT_AROMA", BrewStrength.fromIndex(
                    beanSystem?.aroma ?: 1
                )
            ),
        )
    }

    /**
     * Runs on the main thread. It publishes whatever action was pending, or null if none was, and
     * clears it so a repeated event publishes null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBeanSystemSaved(event: BeanSystemSavedEvent) {
        pendingSettings.postValue(pendingState)
        pendingState = null
    }

    /**
     * Asks the server for settings based on the flavour answer and the typed grinder.
     * stateCallBack gets EmptyArgs at once, then exactly one result on Main.
     */
    fun loadAdvanceSuggestionConfig(stateCallBack: (TypedArgs<Unit>) -> Unit) {
        stateCallBack(EmptyArgs())

        viewModelScope.launch(Dispatchers.Default) {
            runCatching {
                // Answer ids default to 1 when nothing has been chosen; a non-numeric id throws
                // and goes to onFailure.
                val flavourId = flavourAnswerLive.value?.id?.toInt() ?: 1
                val grinderValue = grinderInputLive.value?.toFloat() ?: 5.0f
                val model = beanSystemModel!!

                val requestInput = arrayListOf(
                    Input(Answer(2), Question(11)),
                    Input(
                        Answer(flavourId),
                        Question(12)
                    )
                )
                val request = BeanAdvanceChoice(
                    "it_IT",
                    grinderValue.toInt(),
                    model.beanSystem.temperature,
                    model.beanSystem.aroma,
                    BeverageStore.shared.selectedProfileId(),
                    requestInput
                )

                repository.setBeanSystemAdvanceConfiguration(request)
            }.onSuccess { response ->
                val setting = response.settings
                // The server suggests an aroma and grind. Temperature is still taken from the
                // local bean system.
                if (setting != null) withContext(Dispatchers.Main) {
                    // Clears any earlier tips, because tips are shown only when no settings came
                    // back.
                    tipsData.postValue(null)
                    AnalyticsHelper.setAroma(setting.aroma.toString())
                    AnalyticsHelper.setTemperature((beanSystemModel?.beanSystem?.temperature ?: 1).toString())

                    settingParams = listOf(
                        TemperatureParam(
                            "VIEW_BEAN_RESULT_TEMPERATURE",
                            Temperature.fromCode(beanSystemModel?.beanSystem?.temperature ?: 1)
                        ),
                        AromaParam(
                            "VIEW_BEAN_RESULT_AROMA", BrewStrength.fromIndex(setting.aroma)
                        ),
                    )
                    AnalyticsHelper.setSuggestedGrind(setting.grinder.toFloat())
                    grinderParams = listOf(
                        (DecimalItem(
                            "grinder_correct", setting.grinder
                        ))
                    )
                    // This success branch calls back on Main, as the else branch does.
                    stateCallBack(ValueArgs(Unit))
                } else {
                    // settingParams and grinderParams are assigned on Main here, as in the branch
                    // above.
                    withContext(Dispatchers.Main) {
                        // Without settings the local values are kept and the response's tips are
                        // published instead.
                        val temp = beanSystemModel?.beanSystem?.temperature ?: 1
                        AnalyticsHelper.setAroma((beanSystemModel?.beanSystem?.aroma ?: 1).toString())
                        AnalyticsHelper.setTemperature(temp.toString())

                        settingParams = listOf(
                            TemperatureParam(
                                "VIEW_BEAN_RESULT_TEMPERATURE",
                                Temperature.fromCode(temp)
                            ),
                            AromaParam(
                                "VIEW_BEAN_RESULT_AROMA", BrewStrength.fromIndex(
                                    beanSystemModel?.beanSystem?.aroma ?: 1
                                )
                            ),
                        )
                        val grinderCorrect = grinderInputLive.value?.toFloat() ?: 5.0f
                        AnalyticsHelper.setSuggestedGrind(grinderCorrect)
                        grinderParams = listOf(
                            (DecimalItem(
                                "grinder_correct", grinderCorrect
                            ))
                        )
                        tipsData.postValue(response.tips)
                        stateCallBack(ValueArgs(Unit))

                    }
                }
            }.onFailure {
                // A null model, a bad id or a repository error all end here.
                withContext(Dispatchers.Main) {
                    stateCallBack(KeyedValueArgs("setBeanSystemAdvanceConfiguration error"))
                }
            }
        }
    }

    /**
     * Publishes EmptyArgs first so observers can show loading. It then reads the cream question
     * from position 2 and the flavour question from position 3 of the returned list.
     */
    fun loadRefineQuestions() {
        creamAnswers.postValue(EmptyArgs())

        viewModelScope.launch(Dispatchers.Default) {
            runCatching {
                repository.getBeanSystemQuestions()
            }.onSuccess { questions ->
                questions?.getOrNull(2)?.apply {
                    creamAnswers.postValue(ValueArgs(this.answer))
                } ?: run {
                    creamAnswers.postValue(KeyedValueArgs("Error mBeanSystemCreamQuestion"))
                }

                questions?.getOrNull(3)?.apply {
                    flavourAnswers.postValue(ValueArgs(this.answer))
                } ?: run {
                    flavourAnswers.postValue(KeyedValueArgs("Error mBeanSystemFlavourQuestion"))
                }
            }.onFailure {
                creamAnswers.postValue(KeyedValueArgs("Error mBeanSystemCreamQuestion"))
                flavourAnswers.postValue(KeyedValueArgs("Error mBeanSystemFlavourQuestion"))
            }
        }
    }

    /**
     * Same exchange as loadAdvanceSuggestionConfig, but it sends the chosen cream answer and the
     * stored grinder value, and it leaves grinderParams untouched.
     */
    fun loadRefineSuggestionConfig(stateCallBack: (TypedArgs<Unit>) -> Unit) {
        stateCallBack(EmptyArgs())

        viewModelScope.launch(Dispatchers.Default) {
            runCatching {
                val creamId = creamAnswerLive.value?.id?.toInt() ?: 1
                val flavourId = flavourAnswerLive.value?.id?.toInt() ?: 1
                val model = beanSystemModel!!
                val requestInput = arrayListOf(
                    Input(Answer(creamId), Question(11)),
                    Input(
                        Answer(flavourId),
                        Question(12)
                    )
                )
                val request = BeanAdvanceChoice(
                    "it_IT",
                    model.beanSystem.grinder.toInt(),
                    model.beanSystem.temperature,
                    model.beanSystem.aroma,
                    BeverageStore.shared.selectedProfileId(),
                    requestInput
                )

                repository.setBeanSystemAdvanceConfiguration(request)
            }.onSuccess { response -> withContext(Dispatchers.Main) {
                val setting = response.settings
                if (setting != null) {
                    tipsData.postValue(null)
                    // buildParams adds the grinder entry to settingParams, which save(refine =
                    // false) then uses.
                    settingParams = buildParams(setting)
                } else {

                    tipsData.postValue(response.tips)
                }

                // This is called on Main for both the setting and tips outcomes.
                stateCallBack(ValueArgs(Unit))
            } }.onFailure { e ->
                withContext(Dispatchers.Main) {
                    // The exception's message is passed as the error key.
                    stateCallBack(KeyedValueArgs(e.localizedMessage.toString()))
                }
            }
        }
    }
}
