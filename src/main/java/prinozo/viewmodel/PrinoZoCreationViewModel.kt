/*
 * Runs a bean-profile creation flow. Questionnaire answers come from the repository and feed
 * several LiveData streams, and the user's choices are kept in LiveData and fields. Those choices
 * go back to the repository to get suggested temperature, aroma and grind values, which are stored
 * as Ingredient lists. saveBeanSystem reads those lists, picks a free custom-model slot, stores
 * the bean image and sends a BeanSystem to the machine controller. The flow-time and
 * save-confirmation handlers only run after registerEventBus. Background work runs on
 * Dispatchers.IO inside viewModelScope, which is why most LiveData updates use postValue.
 */
package prinozo.viewmodel

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitenia.aylasdk.AylaAPIRequest
import com.mitenia.aylasdk.AylaDatum
import com.mitenia.aylasdk.error.AylaError
import app.beverage.BeverageType
import app.beverage.BrewStrength
import app.beverage.MachineSetting
import app.beverage.ServingTemperature
import it.zensalio.events.BeanSystemParReceivedEvent as BeanParameterEvent
import it.zensalio.events.BeanSystemSavedEvent
import events.RecipeQtyEvent
import image.ImageCropper
import it.zensalio.AnalyticsHelper
import it.zensalio.ZensaLio
import it.zensalio.ayla.constant.AylaProperties.CBS_FLOW_TIME
import it.zensalio.ecam.model.Parameter
import it.zensalio.ecam.model.enums.Temperature
import it.zensalio.model.BeanChoice2.Answer
import it.zensalio.model.AnswerResponse
import it.zensalio.model.BeanAdvanceChoice
import it.zensalio.model.BeanChoice
import it.zensalio.model.BeanSystem
import it.zensalio.model.BeanChoice2.Data as Input
import it.zensalio.model.BeanChoice2.Question
import it.zensalio.model.BeanSettings.Tips
import it.zensalio.striker.homerecipe.prinozo.model.BeanSystemCustomModel
import it.zensalio.striker.homerecipe.beverages.model.Beverage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import logging.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import params.AromaParam
import params.DecimalItem
import params.Ingredient
import params.TemperatureParam
import app.session.Repository
import analytics2.MachineManager
import state.Resource
import app.coffee.BeverageUtils
import app.coffee.isBleOrWifiConnected

/**
 * Uses the Repository for every questionnaire and configuration call, and uses the Application to
 * read resources for beverage icons.
 */
class PrinoZoCreationViewModel(application: Application, private val repository: Repository) :
    AndroidViewModel(application) {

    /**
     * Holds the dispensing flow time in seconds. It starts at 8, is replaced by
     * onBeanParameterReceived, goes back to 8 in resetState, and is sent in the advance
     * configuration.
     */
    private var flowTime = 8
    /**
     * The custom-model slots; saveBeanSystem writes into the deleted slot with the lowest id.
     */
    private var customModels: List<BeanSystemCustomModel> = emptyList()
    private var beanSystem: BeanSystem? = null
    /**
     * Set by both suggestion loaders. Only loadSuggestionConfig adds a DecimalItem, so a
     * non-timeout save needs that loader to have run. Saving also casts the first TemperatureParam
     * and AromaParam found here.
     */
    private var suggestionParams: List<Ingredient> = emptyList()
    /**
     * Holds only the grinder_correct DecimalItem from loadLightSuggestionConfig. increaseGrinding
     * changes it in place, and timeout saves read it.
     */
    private var coffeeParams: List<Ingredient> = emptyList()
    private var beanName: String? = null
    private var beverage: Beverage? = null
    /**
     * Only stored and returned by isLoading; nothing in this class reads it.
     */
    private var loading: Boolean = false

    companion object {
    }

    private fun onDatumSaved(datum: AylaDatum) {
    }

    private fun onImageUploaded(t: AylaAPIRequest.EmptyResponse) {

    }

    private fun onImageError(aylaError: AylaError) {
    }

    // Only cloud connections store the bean image as an Ayla datum
    private fun uploadBeanImage(id: Int, image: String): Boolean {
        var uploaded = true
        // For id 3 the datum key is "BS3IMG".
        val key = String.format("BS%sIMG", id)
        if (MachineManager.getInstance().isCloudMode()) {
            // An empty image removes the stored datum; otherwise the image is written.
            if (image.isEmpty()) {
                ZensaLio.getInstance().connectServiceWifi.aylaNetworkInstance.deleteDatum(
                    MachineManager.getInstance().currentSelectedEcam.dsn,
                    key
                )
            } else {
                uploaded = ZensaLio.getInstance().connectServiceWifi.aylaNetworkInstance.writeDatum(
                    MachineManager.getInstance().currentSelectedEcam.dsn,
                    key,
                    image
                )
            }
        }
        return uploaded
    }


    /**
     * Set to true when a flow-time parameter arrives or markDispenseReady is called. Set to false
     * when a parameter list arrives without one.
     */
    private val dispenseFlag by lazy { MutableLiveData<Boolean>() }
    val mDispenseFlag: LiveData<Boolean> = dispenseFlag

    /**
     * Cleared when a light configuration returns settings, and filled with the response tips when
     * it returns none.
     */
    private val machineTipsData = MutableLiveData<Tips>()
    var tips: LiveData<Tips> = machineTipsData
        private set

    /**
     * Answer list of the first questionnaire entry (index 0).
     */
    private val blendRoast by lazy { MutableLiveData<Resource<List<AnswerResponse>>>() }
    /**
     * The chosen blend/roast answer; its id is sent as the answer to Question(1).
     */
    private val blendRoastData = MutableLiveData<AnswerResponse>()
    var blendRoastAnswer: LiveData<AnswerResponse> = blendRoastData
        private set
    val blendRoastAnswers: LiveData<Resource<List<AnswerResponse>>> = blendRoast

    /**
     * Makes one repository call that feeds two streams: question 0 goes to blendRoastAnswers and
     * question 1 goes to tasteAnswers. Loading is posted only to blendRoastAnswers. A thrown
     * exception posts its message as an Error to both streams.
     */
    fun loadBlendRoastQuestion() {
        blendRoast.postValue(Resource.Loading())
        viewModelScope.launch(Dispatchers.IO) {
            supervisorScope {
                kotlin.runCatching { repository.getBeanSystemQuestions() }
                    .onFailure {
                        blendRoast.postValue(Resource.Error(it.message))
                        machineTasteDataSource.postValue(Resource.Error(it.message))
                    }
                    .onSuccess { questions ->
                        val blend = questions?.getOrNull(0)
                        // A null or short question list posts an error for each missing index. For
                        // example, a one-element list gives Success for blend and Error for taste.
                        if (blend != null) {
                            blendRoast.postValue(Resource.Success(blend.answer))
                        } else {
                            blendRoast.postValue(Resource.Error("Error getBeanSystemQuestion"))
                        }

                        val taste = questions?.getOrNull(1)
                        if (taste != null) {
                            machineTasteDataSource.postValue(Resource.Success(taste.answer))
                        } else {
                            machineTasteDataSource.postValue(Resource.Error("Error getBeanSystemQuestion"))
                        }
                    }
            }
        }
    }

    /**
     * Uses setValue, so it must be called on the main thread. It clears selections, tips, the last
     * action and both parameter lists. Question lists, customModels, beanSystem, beverage, bitmap
     * and beanName are kept.
     */
    fun resetState() {
        flowTime = 8
        machineTipsData.value = null
        blendRoastData.value = null
        machineFlavourAnswerDataSource.value = null
        machineCreamDataSource.value = null
        machineGrinderDataSource.value = null
        // Clearing the last action means new observers of state receive null instead of a previous
        // SAVE.
        stateFactory.value = null
        coffeeParams = emptyList()
        suggestionParams = emptyList()
    }

    /**
     * Answer list of questionnaire index 1, filled by loadBlendRoastQuestion.
     */
    private val machineTasteDataSource by lazy { MutableLiveData<Resource<List<AnswerResponse>>>() }
    val tasteAnswers: LiveData<Resource<List<AnswerResponse>>> =
        machineTasteDataSource

    /**
     * The chosen cream answer; its id is sent as the answer to Question(2) in both BeanChoice
     * builds.
     */
    private val machineCreamDataSource = MutableLiveData<AnswerResponse>()
    var creamAnswer: LiveData<AnswerResponse> = machineCreamDataSource
        private set

    /**
     * Holds the chosen grind as a float string, so "4" is stored as "4.0".
     */
    private val machineGrinderDataSource = MutableLiveData<String>()
    var grinderValue: LiveData<String> = machineGrinderDataSource
        private set

    /**
     * Answer list of questionnaire index 2, filled by loadSystemTasteAndCreamQuestions.
     */
    private val machineCreamDataSourceFactory by lazy { MutableLiveData<Resource<List<AnswerResponse>>>() }

    /**
     * Starts as true until initReady posts the real connection state.
     */
    private val readyFactory = MutableLiveData<Boolean>(true)
    val ready: LiveData<Boolean> = readyFactory

    /**
     * Answer list of questionnaire index 3.
     */
    private val machineFlavourDataSourceFactory by lazy { MutableLiveData<Resource<List<AnswerResponse>>>() }
    val flavourAnswers: LiveData<Resource<List<AnswerResponse>>> =
        machineFlavourDataSourceFactory

    /**
     * Repeats the same repository call but reads indices 2 and 3. Loading is posted only to the
     * cream stream, and a failure posts fixed error texts to both streams.
     */
    fun loadSystemTasteAndCreamQuestions() {
        machineCreamDataSourceFactory.postValue(Resource.Loading())
        viewModelScope.launch(Dispatchers.IO) {
            supervisorScope {
                kotlin.runCatching {
                    repository.getBeanSystemQuestions()
                }
                    .onSuccess { questions ->
                        val cream = questions?.getOrNull(2)

                        if (cream != null) {
                            machineCreamDataSourceFactory.postValue(Resource.Success(cream.answer))
                        } else {
                            machineCreamDataSourceFactory.postValue(
                                Resource.Error("Error mBeanSystemCreamQuestion")
                            )
                        }

                        val flavor = questions?.getOrNull(3)

                        if (flavor != null) {
                            machineFlavourDataSourceFactory.postValue(Resource.Success(flavor.answer))
                        } else {
                            machineFlavourDataSourceFactory.postValue(
                                Resource.Error("Error mBeanSystemFlavourQuestion")
                            )
                        }
                    }
                    .onFailure {
                        machineCreamDataSourceFactory.postValue(
                            Resource.Error("Error mBeanSystemCreamQuestion")
                        )
                        machineFlavourDataSourceFactory.postValue(
                            Resource.Error("Error mBeanSystemFlavourQuestion")
                        )

                    }
            }
        }
    }

    /**
     * The chosen flavour; its id becomes the answer to Question(12) in the advance configuration.
     */
    private val machineFlavourAnswerDataSource = MutableLiveData<AnswerResponse>()
    var flavourAnswer: LiveData<AnswerResponse> = machineFlavourAnswerDataSource
        private set

    fun selectBlendRoast(selected: AnswerResponse) {
        blendRoastData.postValue(selected)
    }

    fun selectFlavour(selected: AnswerResponse) {
        machineFlavourAnswerDataSource.postValue(selected)
    }

    fun selectGrinder(selected: String) {
        // toFloat throws NumberFormatException on the caller's thread for non-numeric text. For
        // input "4" the value stored is "4.0".
        machineGrinderDataSource.postValue(selected.toFloat().toString())
    }

    /**
     * The name and bitmap are kept until saveBeanSystem. A null bitmap makes that save fail.
     */
    fun setBeanImage(bitmap: Bitmap?, name: String) {
        beanName = name
        this.bitmap = bitmap
    }

    fun selectCream(selected: AnswerResponse) {
        machineCreamDataSource.postValue(selected)
    }

    fun setBeanSystem(mBeanSystem: BeanSystem?) {
        beanSystem = mBeanSystem
    }

    fun setCustomModels(list: List<BeanSystemCustomModel>) {
        customModels = list
    }

    fun setSuggestionParams(list: List<Ingredient>) {
        suggestionParams = list
    }

    fun setCoffeeParams(list: List<Ingredient>) {
        coffeeParams = list
    }

    fun getCustomModels(): List<BeanSystemCustomModel> = customModels

    fun getBeanSystem(): BeanSystem? = beanSystem

    fun getSuggestionParams(): List<Ingredient> = suggestionParams

    fun getCoffeeParams(): List<Ingredient> = coffeeParams

    fun getBeverage(): Beverage? = beverage

    fun setBeverage(mBeverage: Beverage?) {
        beverage = mBeverage
    }

    fun isLoading(): Boolean {
        return loading
    }

    fun setLoading(isLoading: Boolean) {
        loading = isLoading
    }

    /**
     * Emits the action confirmed by onBeanSystemSaved.
     */
    private val stateFactory by lazy { MutableLiveData<CustomModelAction>() }
    val state: LiveData<CustomModelAction> = stateFactory
    /**
     * Set to SAVE by saveBeanSystem and consumed by the first BeanSystemSavedEvent.
     */
    private var pendingAction: CustomModelAction? = null

    /**
     * Sends the blend and cream choices as answers to questions 1 and 2. When settings come back,
     * it stores temperature, grinding and aroma suggestions. Loading is reported on the caller's
     * thread, and Success or Error is reported on Main.
     */
    fun loadSuggestionConfig(stateCallBack: (Resource<Unit>) -> Unit) {
        stateCallBack(Resource.Loading())
        viewModelScope.launch(Dispatchers.IO) {
            supervisorScope {
                kotlin.runCatching {
                    // A missing selection falls back to answer 2, so with nothing chosen both
                    // inputs are Answer(2). A non-numeric id makes toInt throw, which ends in the
                    // failure branch.
                    val blend = blendRoastAnswer.value?.id?.toInt() ?: 2
                    val taste = creamAnswer.value?.id?.toInt() ?: 2
                    val inputs = arrayListOf(
                        Input(Answer(blend), Question(1)),
                        Input(Answer(taste), Question(2))
                    )
                    repository.setBeanSystemConfiguration(BeanChoice("it_IT", inputs))
                }
                    .onSuccess {
                        // A response without settings is reported as Error("") even though the
                        // request succeeded.
                        val setting = it.settings
                        if (setting != null) {
                            AnalyticsHelper.setAroma(setting.aroma.toString())
                            AnalyticsHelper.setTemperature(setting.temperature.toString())
                            // saveBeanSystem finds these entries by type, not by position.
                            setSuggestionParams(
                                listOf(
                                    TemperatureParam(
                                        "VIEW_BEAN_RESULT_TEMPERATURE",
                                        Temperature.fromValue(setting.temperature)
                                    ),
                                    DecimalItem(
                                        "VIEW_BEAN_RESULT_GRINDING",
                                        setting.grinder
                                    ),
                                    AromaParam(
                                        "VIEW_BEAN_RESULT_AROMA",
                                        BrewStrength.fromInt(setting.aroma)
                                    )
                                )
                            )
                            withContext(Dispatchers.Main) {
                                stateCallBack(Resource.Success(Unit))
                            }
                        } else {
                            withContext(Dispatchers.Main) {
                                stateCallBack(Resource.Error(""))
                            }
                        }
                    }
                    .onFailure {
                        withContext(Dispatchers.Main) {
                            stateCallBack(Resource.Error(""))
                        }
                    }
            }
        }
    }

    /**
     * With response 1 it repeats the basic configuration, using default answers of 1. With any
     * other value it sends an advance configuration built from a fixed answer 2 for Question(11),
     * the flavour, the grinder, the machine temperature, the beverage taste and flowTime.
     */
    fun loadLightSuggestionConfig(response: Int, stateCallBack: (Resource<Unit>) -> Unit) {
        stateCallBack(Resource.Loading())
        viewModelScope.launch(Dispatchers.IO) {
            supervisorScope {
                kotlin.runCatching {
                    if (response == 1) {
                        val blend = blendRoastAnswer.value?.id?.toInt() ?: 1
                        val taste = creamAnswer.value?.id?.toInt() ?: 1
                        val inputs = arrayListOf(
                            Input(Answer(blend), Question(1)),
                            Input(Answer(taste), Question(2))
                        )
                        repository.setBeanSystemConfiguration(BeanChoice("it_IT", inputs))
                    } else {
                        // A missing or empty flavour id falls back to answer 1.
                        val flavour = if (flavourAnswer.value?.id.isNullOrEmpty()) {
                            1
                        } else {
                            flavourAnswer.value!!.id.toInt()
                        }
                        // A missing grinder falls back to 1.0. toInt truncates, so "4.5" is sent
                        // as 4.
                        val grinder = if (grinderValue.value.isNullOrEmpty()) {
                            1.0F
                        } else {
                            grinderValue.value!!.toFloat()
                        }
                        val inputs = arrayListOf(
                            Input(Answer(2), Question(11)),
                            Input(Answer(flavour), Question(12))
                        )
                        // The response 1 branch below writes this machine temperature, so a later
                        // advance call reads the returned value.
                        val temperature = MachineManager.getInstance().currentSelectedEcam.temperature.value
                        // Reads the TASTE default from the beverage built by a previous response 1
                        // call, or uses 3 when no beverage or parameter exists.
                        val taste = beverage?.recipeData?.parameters
                            ?.firstOrNull { it.id == MachineSetting.TASTE.code }
                            ?.defValue ?: 3
                        repository.setBeanSystemAdvanceConfiguration(
                            BeanAdvanceChoice(
                                "it_IT",
                                grinder.toInt(),
                                temperature,
                                taste,
                                flowTime,
                                inputs
                            )
                        )
                    }
                }
                    .onFailure {
                        withContext(Dispatchers.Main) {
                            stateCallBack(Resource.Error("setBeanSystemAdvanceConfiguration error"))
                        }
                    }
                    .onSuccess {
                        val setting = it.settings
                        if (setting != null) {
                            // Clears tips from any earlier response that came back without
                            // settings.
                            machineTipsData.postValue(null)
                            AnalyticsHelper.setAroma(setting.aroma.toString())
                            AnalyticsHelper.setTemperature(setting.temperature.toString())
                            setSuggestionParams(
                                listOf(
                                    TemperatureParam(
                                        "VIEW_BEAN_RESULT_TEMPERATURE",
                                        Temperature.fromValue(
                                            if (response == 1) setting.temperature
                                            else MachineManager.getInstance().currentSelectedEcam.temperature.value
                                        )
                                    ),
                                    AromaParam(
                                        "VIEW_BEAN_RESULT_AROMA",
                                        BrewStrength.fromInt(setting.aroma)
                                    )
                                )
                            )
                            // Response 1 keeps the user's grind and uses 5.0 if none was chosen;
                            // otherwise the server's grinder value is used. For example, a chosen
                            // "6.0" gives 6.0.
                            val grinder = if (response == 1) {
                                grinderValue.value?.toFloat() ?: 5.0F
                            } else {
                                setting.grinder.toFloat()
                            }
                            AnalyticsHelper.setSuggestedGrind(grinder)
                            // Replaces coffeeParams with a single DecimalItem, which
                            // increaseGrinding and timeout saves rely on.
                            setCoffeeParams(
                                listOf(
                                    DecimalItem(
                                        "grinder_correct",
                                        grinder
                                    )
                                )
                            )

                            if (response == 1) {
                                // Sends the returned temperature to the machine as a profile
                                // setting before the local copy is updated.
                                ZensaLio.getInstance().machineController?.setProfileSetting(
                                    61,
                                    setting.temperature
                                )
                                // the machine's temperature is now the one written, which the advance step reads back
                                MachineManager.getInstance().currentSelectedEcam?.temperature = Temperature.fromValue(setting.temperature)

                                val machine = ZensaLio.getInstance().machineController.getConnectedMachine()
                                val recipe = machine?.recipeDefaults?.get(BeverageType.BEAN_01.code)
                                val data = ZensaLio.getInstance().machineController.getRecipeAt(BeverageType.BEAN_01.code)

                                // Replaces the BEAN_01 recipe parameters with the connected
                                // machine's defaults, then pins TASTE to the aroma. For aroma 3,
                                // the default, minimum and maximum all become 3.
                                data?.parameters = recipe?.ingredients
                                if (data != null) {
                                    val ingredient = data.parameters
                                        .firstOrNull { it.id == MachineSetting.TASTE.code }
                                    ingredient?.defValue = setting.aroma
                                    ingredient?.minValue = setting.aroma
                                    ingredient?.maxValue = setting.aroma
                                    data.taste = BrewStrength.fromInt(setting.aroma)

                                    // This beverage is kept for the taste lookup in a later
                                    // advance call.
                                    val beverage = Beverage(
                                        data.beverageId, data.name ?: "", "", "",
                                        Temperature.fromValue(setting.temperature),
                                        BeverageUtils.getBeverageIcon(
                                            data.beverageId,
                                            getApplication<ZensaLio>().resources
                                        ),
                                        data, false, ServingTemperature.HOT
                                    )

                                    setBeverage(beverage)
                                }
                            }
                            withContext(Dispatchers.Main) {
                                stateCallBack(Resource.Success(Unit))
                            }
                        } else {
                            // A response with no settings still reports Success, so callers must
                            // check tips to tell the two outcomes apart.
                            machineTipsData.postValue(it.tips)
                            withContext(Dispatchers.Main) {
                                stateCallBack(Resource.Success(Unit))
                            }
                        }
                    }
            }
        }
    }

    /**
     * Set by setBeanImage; saveBeanSystem encodes it for upload.
     */
    private var bitmap: Bitmap? = null

    /**
     * Saving needs a connected machine whose monitor data is ready, a bitmap, a deleted slot and a
     * successful image upload; each failed check reports Error("Error Save"). On success onState
     * is not called again: completion arrives through state once BeanSystemSavedEvent is received.
     * onState is called here from the IO thread.
     */
    fun saveBeanSystem(context: Context, isTimeout: Boolean, onState: (Resource<Unit>) -> Unit) {
        pendingAction = CustomModelAction.SAVE
        onState(Resource.Loading())
        viewModelScope.launch(Dispatchers.IO) {
            val monitorData =
                ZensaLio.getInstance().machineController?.getConnectedMachine()?.monitorData
            if (monitorData != null && monitorData.isReady) {
                if (bitmap != null) {
                    runCatching {
                        val encodedImage = ImageCropper.encodeToString(bitmap!!)
                        // Picks the lowest id among deleted slots. With deleted ids 4 and 2, slot
                        // 2 is used.
                        val emptySlot = customModels.map { it.beanSystem }.filter { it.isDeleted }.minByOrNull { it.id }
                        if (emptySlot != null && uploadBeanImage(emptySlot.id, encodedImage)) {
                            // A timeout save takes the grind from coffeeParams and any other save
                            // takes it from suggestionParams. A missing DecimalItem makes the cast
                            // throw, which is logged and reported as Error.
                            val amount = if (isTimeout) {
                                (coffeeParams.firstOrNull { it is DecimalItem } as DecimalItem).value
                            } else {
                                (suggestionParams.firstOrNull { it is DecimalItem } as DecimalItem).value
                            }
                            // Builds the profile from the slot id, the bean name, the grind, the
                            // suggested temperature value and the aroma ordinal.
                            setBeanSystem(
                                BeanSystem(
                                    emptySlot.id,
                                    beanName ?: "B",
                                    null,
                                    false,
                                    false,
                                    amount,
                                    (suggestionParams.firstOrNull { it is TemperatureParam } as TemperatureParam)
                                        .value.value,
                                    (suggestionParams.firstOrNull { it is AromaParam } as AromaParam)
                                        .value.ordinal,
                                    200
                                )
                            )
                            // getBeanSystem() is non-null here because it was set just above.
                            ZensaLio.getInstance().machineController?.setBeanSystem(getBeanSystem()!!)
                            // Tells subscribers that the bean system quantities changed.
                            EventBus.getDefault().post(RecipeQtyEvent(getBeanSystem()))
                            getBeanSystem()?.let {
                                AnalyticsHelper.logBeanProfileAdded(context, it)
                            }
                        } else {
                            onState(Resource.Error("Error Save"))
                        }
                    }
                        .onFailure {
                            Log.e("PrinoZoViewModel", "Error Save", it)
                            onState(Resource.Error("Error Save"))
                        }
                } else {
                    onState(Resource.Error("Error Save"))
                }
            } else {
                onState(Resource.Error("Error Save"))
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBeanParameterReceived(event: BeanParameterEvent?) {
        if (event == null) return
        // With no event or no bundle, nothing changes and dispenseFlag is not posted.
        val mainData = event.bundle ?: return

        // API 33-safe codepath
        val parList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mainData.getParcelableArrayList(
                "bean_system_par_extra",
                Parameter::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            mainData.getParcelableArrayList<Parameter>("bean_system_par_extra")
        }

        // An empty or missing list returns before dispenseFlag is touched.
        if (parList.isNullOrEmpty()) return

        // Parameter 502 carries the dispensing flow time
        parList.singleOrNull { it.type == CBS_FLOW_TIME }?.let { parameter ->
            val seconds = (parameter.longValue / 1_000).toInt()
            // Integer division truncates, so 8500 ms gives 8 seconds.
            flowTime = seconds
            Log.d("PrinoZoViewModel", "FlowTime is $seconds")
            Logger.log("DISPENSING FLOW ", "FlowTime is $seconds")
            dispenseFlag.postValue(true)
        } ?: run {
            // Reached when no parameter has the flow-time type, or more than one does, because
            // singleOrNull then returns null. flowTime keeps its previous value.
            dispenseFlag.postValue(false)
        }
    }

    /**
     * Must be called before either subscriber can run. EventBus throws on a repeated registration;
     * here the exception is only logged.
     */
    fun registerEventBus() {
        try {
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
            Log.e(PrinoZoCreationViewModel::class.java.simpleName, e.localizedMessage ?: "")
        }
    }

    /**
     * Any exception thrown while unregistering is logged and swallowed.
     */
    fun unregisterEventBus() {
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
            Log.e(PrinoZoCreationViewModel::class.java.simpleName, e.localizedMessage ?: "")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBeanSystemSaved(event: BeanSystemSavedEvent) = with(stateFactory) {
        stateFactory.postValue(pendingAction)
        pendingAction = null
    }

    /**
     * Adds 1 only while the grind is at most 6, so results never go above 7: 6.0 becomes 7.0 and
     * 7.0 stays 7.0. The change is made in place and no LiveData is notified. coffeeParams must
     * contain a DecimalItem or the cast throws.
     */
    fun increaseGrinding() {
        (coffeeParams.firstOrNull { it is DecimalItem } as DecimalItem).let {
            if (it.value <= 6f)
                it.value = it.value + 1F
        }
    }

    fun initReady(context: Context) {
        // Replaces the initial true with whether a BLE or Wi-Fi connection is present.
        readyFactory.postValue(isBleOrWifiConnected(context = context))
    }

    fun markDispenseReady() {
        // Lets dispensing proceed without waiting for a flow-time parameter; flowTime keeps its
        // current value.
        dispenseFlag.postValue(true)
    }

}
