/*
 * Records app usage as named analytics events and user properties, each event carrying a Bundle of
 * string parameters. Public log methods pick a wire name from the nested enums, build a Bundle
 * through baseBundle or a builder layered on it, and pass both to sendEvent, which launches the
 * send on an IO coroutine only while analyticsEnabled is true. Bundles read shared singleton state
 * at call time: the machine fields set by applyMachineState, the bean adapt answers kept between
 * resetPrinoZoAnswers calls, and the last screen name from logScreenEvent. setApplication and
 * setAnalyticsEnabled must run before any of this reaches sendEvent or logUserProperty.
 */
package it.zensalio

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import androidx.core.os.bundleOf
import app.alerts.AlertHelper
import app.beverage.AccessoryAlarmKey
import app.beverage.AlarmKey
import app.beverage.BeverageType
import app.beverage.CupSize
import app.beverage.MachineAlarm
import app.beverage.MachineInfoAlarmKey
import app.beverage.MachineNotReadyAlarmKey
import app.beverage.MachineOffAlarmKey
import app.beverage.MachineSetting
import app.coffee.BeverageUtils
import app.coffee.AppPreferences
import app.coffee.LocaleHelper
import app.coffee.StringResolver
import app.coffee.ValuesStatistics.StatisticKey
import app.coffee.isBleMachine
import app.coffee.isNcType
import app.filters.FilterGroup
import app.filters.FilterGroupInfo
import app.statistics.StatisticItem
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.model.BeanSystem
import it.zensalio.model.DefaultsTable
import it.zensalio.model.UserData
import it.zensalio.striker.homerecipe.prinozo.model.BeanSystemCustomModel
import it.zensalio.striker.homerecipe.beverages.model.Beverage
import it.zensalio.striker.homerecipe.recipes.model.Recipe
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import model.PairedMachine
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * All state lives in plain vars of this singleton with no locking. Bundles are built on the
 * caller's thread and only the final send moves to a coroutine, so these fields are read and
 * written wherever the log and set methods are called.
 */
object AnalyticsHelper {
    /**
     * Gate checked by sendEvent, logUserProperty and flushDeferredEvents. While it is false they
     * launch nothing and keep nothing for later, and it starts false, so nothing goes out until
     * setAnalyticsEnabled(true).
     */
    private var analyticsEnabled: Boolean = false
    /**
     * Set once the launch profile count event has been sent through setProfileCount.
     * applyMachineState(null) or setProfileCountLogged(false) clears it so the next count can be
     * reported once more.
     */
    private var profileCountLogged: Boolean = false
    private var profileCount: Int = 0
    /**
     * Lets setOwnedMachines, reportNetworkState, setProfileCount and applyMachineState report
     * without a Context argument, and each of them skips its report while this is null.
     * machineBundle and applyMachineState also hand it to DefaultsTable.getInstance.
     */
    private var application: Application? = null
    /**
     * Loaded from the last stored value in initializeUserProperties and replaced by the machine
     * owner in applyMachineState; both places report it as a user property.
     */
    private var cmsType: String = ""

    private var ownedMachines: List<PairedMachine>? = null
    /**
     * True when any paired machine given to setOwnedMachines has a connection type that
     * isWifiConnection accepts; callers read it through isMachineOwned.
     */
    private var machineOwned: Boolean = false

    /**
     * Only machineStatusBundle sends this, as its label. It starts OFFLINE, and applyMachineState
     * sets OFFLINE again on every machine change, so it reads ONLINE_READY or ONLINE_STANDBY only
     * after a later setMachineConnectionStatus call.
     */
    private var machineConnectionStatus: ConnectionStatus = ConnectionStatus.OFFLINE
    /**
     * Current machine fields, filled by applyMachineState and emptied when it receives null. The
     * Fallback copies are written only for a non-null machine and never emptied, so errorBundle
     * and logConnectUnreachable can still name the last machine after a disconnect.
     */
    private var machineSku: String = ""
    private var machineSkuFallback: String = ""
    private var machineCategory: String = ""
    private var machineCategoryFallback: String = ""
    /**
     * Copied from applianceModelFamily in applyMachineState; errorBundle falls back to
     * applianceModelFamily itself when this is empty.
     */
    private var machineFamily: String = ""
    private var machineModel: String = ""
    private var machineName: String = ""

    /**
     * Edge flags for logAppInForeground and logAppInBackground. Each event fires only while its
     * own flag is false, and each call clears the other flag, so repeated calls in the same state
     * send one event.
     */
    private var appInForeground = false
    private var appInBackground = false
    /**
     * Loaded from preferences by initializeUserProperties and replaced by applyMachineState.
     * Before any machine is applied in a run, it can therefore hold the family stored during an
     * earlier run.
     */
    private var applianceModelFamily: String = ""
    /**
     * Public and read at send time by logRegistrationEvent, so the event carries whatever value
     * was last assigned, including the initial empty string.
     */
    var registrationCountry: String = ""

    /**
     * Starts at 1f and resetPrinoZoAnswers does not touch it, so completion and profile events of
     * a new flow carry the last suggestion until logPrinoZoGrinderSetting or setSuggestedGrind
     * replaces it. The initial value goes out as "1.0".
     */
    private var suggestedGrindSetting: Float = 1f
    /**
     * Answers of the current bean adapt flow, set by the Ba selection methods, setAroma and
     * setTemperature, and emptied by resetPrinoZoAnswers. Completion and profile events add each
     * answer only when it is not empty. Aroma and temperature hold numeric codes as text, which
     * toAromaName and toTemperatureName translate when the event is built.
     */
    private var beanBlend: String = ""
    private var beanCream: String = ""
    private var beanTaste: String = ""
    private var beanRoast: String = ""
    private var grinderLevel: String = ""
    private var beanAroma: String = ""
    private var beanTemperature: String = ""
    /**
     * Holds "lite", "normal" or, after a reset, the empty string; prinoZoBundle sends it as
     * bean_adapt_type.
     */
    private var prinoZoType: String = ""
    /**
     * Held as the text "true" or "false" because prinoZoBundle puts it into the Bundle as a
     * string. Only logBaRefine sets "true"; resetPrinoZoAnswers and logPrinoZoLaunch set "false".
     */
    private var isRefinement: String = "false"

    /**
     * Set by setDrinkCount and sent only by logBaRefinementCompleted.
     */
    private var statisticTotalDrinks: Int = 0

    /**
     * Makes logPrinoZoUserHasUsed send once per machine session; applyMachineState(null) clears
     * it.
     */
    private var prinoZoUserHasUsed: Boolean = false

    /**
     * Holds the last label passed to logScreenEvent. baseBundle puts it into every event as
     * screen_name, so each event names the screen shown before it; clearScreenName empties it.
     */
    private var screenName: String = ""

    /**
     * Holds the items of the list last given to setFavorites. Only its size is sent, by
     * logFavouriteIconTapped, and applyMachineState(null) empties it.
     */
    private val favoriteBeverages = mutableListOf<Beverage>()

    /**
     * A SupervisorJob parents the launches, so an exception in one send coroutine does not cancel
     * the scope or the sends launched after it. IO is already the scope's dispatcher, so the
     * Dispatchers.IO passed to each launch does not change the thread pool.
     */
    private val backgroundJob = SupervisorJob()
    private val coroutineScope = CoroutineScope(Dispatchers.IO + backgroundJob)

    /**
     * Limits logNonBlockingAlarmOnce to a single event until applyMachineState(null) clears it.
     */
    private var nonBlockingAlarmSent = false
    /**
     * Holds only the non-default profiles from setBeanSystems; the profile added, removed and
     * changed events derive their counts from its size.
     */
    private var beanSystemProfiles = mutableListOf<BeanSystemCustomModel>()
    /**
     * Holds the first profile, default ones included, whose beanSystem.isEnable is true in the
     * last non-null list given to setBeanSystems.
     */
    private var enabledBeanSystem: BeanSystemCustomModel? = null
    private var selectedBeanSystem: BeanSystemCustomModel? = null

    /**
     * machineStatusBundle sends the label, not the constant name, as machine_connection_status.
     */
    enum class ConnectionStatus(val label: String) {
        OFFLINE("Offline"),
        ONLINE_READY("Online ready"),
        ONLINE_STANDBY("Online standby")
    }

    /**
     * Property names sent through logUserProperty. The label is the name that goes out, so a
     * constant can be renamed freely while changing a label changes what is reported.
     */
    enum class UserPropertyKey(val label: String) {
        OPERATING_SYSTEM("operating_system"),
        DEVICE("device"),
        CID("cid"),
        APPLIANCE_CMS_TYPE("appliance_cms_type"),
        APPLIANCE_MODEL_FAMILY("appliance_app_model_fami"),
        NETWORK_TYPE("network_last_detected"),
        BEAN_ADAPT_MACHINE_OWNED("user_bean_adapt_owned"),
        APP_LANGUAGE_LOCALE("user_language_locale"),
        SYSTEM_LANGUAGE_LOCALE("user_system_lan_locale")
    }

    /**
     * Most labels repeat the constant name, but some differ: LOGIN_WEBVIEW sends LOGIN_WEBAPP and
     * REGISTER_MAIN sends REGISTER_MAIN_NATIVE_SCREEN. Search by label when matching a reported
     * screen to the code.
     */
    enum class ScreenName(val label: String) {
        LOGIN_WEBVIEW("LOGIN_WEBAPP"),
        LOGIN_COUNTRY_SELECT_SCREEN("LOGIN_COUNTRY_SELECT_SCREEN"),
        REGISTER_MAIN("REGISTER_MAIN_NATIVE_SCREEN"),
        ACCOUNT_SCREEN("ACCOUNT_SCREEN"),
        ACCOUNT_DELETION_SCREEN("ACCOUNT_DELETION_SCREEN"),
        ACCOUNT_DELETION_INPROGRESS_SCREEN("ACCOUNT_DELETION_INPROGRESS_SCREEN"),
        ACCOUNT_SORRY_LEAVE_SCREEN("ACCOUNT_SORRY_LEAVE_SCREEN"),
        ACCOUNT_RESET_CONNECT_MODAL("ACCOUNT_RESET_CONNECT_MODAL"),
        ACCOUNT_DELETE_OHNO("ACCOUNT_DELETE_OHNO"),
        ACCOUNT_DELETE_OHNO_SINGLE("ACCOUNT_DELETE_OHNO_SINGLE"),
        BA_INFO_MODAL_1("BA_INFO_MODAL_1"),
        BA_INFO_MODAL_2("BA_INFO_MODAL_2"),
        BA_INFO_MODAL_4("BA_INFO_MODAL_4"),
        BA_INFO_MODAL_5("BA_INFO_MODAL_5"),
        BA_INFO_MODAL_6("BA_INFO_MODAL_6"),
        BA_INFO_MODAL_7("BA_INFO_MODAL_7"),
        BA_NAME_CHANGE("BA_NAME_CHANGE"),
        BA_QUIT("BA_QUIT"),
        BA_TWEAK("BA_TWEAK"),
        BA_PFCT_GRND_POS("BA_PFCT_GRND_POS"),
        BA_FLAVOUR_CHOICE("BA_FLAVOUR_CHOICE"),
        BA_ADDNOW("BA_ADDNOW"),
        BA_GRND_VIDEO("BA_GRND_VIDEO"),
        BA_UNLSH("BA_UNLSH"),
        BA_DLT_BEAN("BA_DLT_BEAN"),
        BA_ACT_PROFILE("BA_ACT_PROFILE"),
        BA_BLND_SCREEN("BA_BLND_SCREEN"),
        BA_EDIT_NAME_SCREEN("BA_EDIT_NAME_SCREEN"),
        BA_HW_IMPR("BA_HW_IMPR"),
        BA_ALMST_READY("BA_ALMST_READY"),
        BEVERAGE_BREW_DETAIL_SCREEN("BEVERAGE_BREW_DETAIL_SCREEN"),
        BEVERAGE_SOUL_UNABLE_TO_PREPARE("BEVERAGE_SOUL_UNABLE_TO_PREPARE"),
        BEVERAGE_FILTER_LAYER("BEVERAGE_FILTER_LAYER"),
        BEVERAGE_HOME("BEVERAGE_HOME"),
        BEVERAGE_CUSTOM_PARAMETERS_MODAL("BEVERAGE_CUSTOM_PARAMETERS_MODAL"),
        BEVERAGE_TAKE_A_CUP_MODAL("BEVERAGE_TAKE_A_CUP_MODAL"),
        BEVERAGE_BREWING_SCREEN("BEVERAGE_BREWING_SCREEN"),
        BEVERAGE_ENJOY_SCREEN("BEVERAGE_ENJOY_SCREEN"),
        BEVERAGE_SENDING_PARAMETERS_SCREEN("BEVERAGE_SENDING_PARAMETERS_SCREEN"),
        BEVERAGE_PARAMETERS_SAVED_SCREEN("BEVERAGE_PARAMETERS_SAVED_SCREEN"),
        BEVERAGES_COFFEE_POT_UNABLETOPREPARE_SCREEN("BEVERAGES_COFFEE_POT_UNABLETOPREPARE_SCREEN"),
        BEVERAGE_BREW_COLD_ICE_CUB_SELECTION_MODAL("BEVERAGE_BREW_COLD_ICE_CUB_SELECTION_MODAL"),
        BEVERAGE_ITS_ENOUGH_MODAL("BEVERAGE_ITS_ENOUGH_MODAL"),
        BEVERAGE_UNABLETOBREW_MODAL("BEVERAGE_UNABLETOBREW_MODAL"),
        BEVERAGE_UNREACHABLE_MACHINE("BEVERAGE_UNREACHABLE_MACHINE"),
        BEVERAGE_COLD_LETSTART_MODAL("BEVERAGE_COLD_LETSTART_MODAL"),
        BEVERAGE_CHANGEMUG_MODAL("BEVERAGE_CHANGEMUG_MODAL"),
        BEVERAGE_CUSTOM_CHOOSE("BEVERAGE_CUSTOM_CHOOSE"),
        BEVERAGE_CUSTOM_EXIT("BEVERAGE_CUSTOM_EXIT"),
        BEVERAGE_CREATE_SCRATCH_SIZE("BEVERAGE_CREATE_SCRATCH_SIZE"),
        BEVERAGE_CREATE_SCRATCH_INGRIDIENTS("BEVERAGE_CREATE_SCRATCH_INGRIDIENTS"),
        BEVERAGE_CREATE_SCRATCH_NAME("BEVERAGE_CREATE_SCRATCH_NAME"),
        BEVERAGE_INGRIDIENT_ORDER("BEVERAGE_INGRIDIENT_ORDER"),
        MUG_TO_GO_SIZE("MUG_TO_GO_SIZE"),
        MUG_TO_GO_SIZE_GUIDE("MUG_TO_GO_SIZE_GUIDE"),
        BEVERAGE_REACHED_MAX("BEVERAGE_REACHED_MAX"),
        BEVERAGE_NO_FOUND("BEVERAGE_NO_FOUND"),
        BEVERAGE_RESET_MODAL("BEVERAGE_RESET_MODAL"),
        MACHINE_DETEAIL_SCREEN("MACHINE_DETEAIL_SCREEN"),
        MACHINE_DELETEYESNO_POPUP("MACHINE_DELETEYESNO_POPUP"),
        MACHINE_DELETING_SCREEN("MACHINE_DELETING_SCREEN"),
        MACHINE_DELETED_SCREEN("MACHINE_DELETED_SCREEN"),
        MACHINE_DISCONNECT_MODAL("MACHINE_DISCONNECT_MODAL"),
        MACHINE_DISCONECTING("MACHINE_DISCONECTING"),
        MACHINE_DISCONNECTED("MACHINE_DISCONNECTED"),
        MACHINE_SWITCH_POPUP("MACHINE_SWITCH_POPUP"),
        MACHINE_SWITCH_SWITCHING_POPUP("MACHINE_SWITCH_SWITCHING_POPUP"),
        MACHINE_SETTINGS_SCREEN("MACHINE_SETTINGS_SCREEN"),
        MACHINE_STATISTICS_SCREEN("MACHINE_STATISTICS_SCREEN"),
        MACHINE_WAKINGUP("MACHINE_WAKINGUP"),
        MACHINE_ALREADYCONNECTED("MACHINE_ALREADYCONNECTED"),
        MACHINE_NEWTEMP("MACHINE_NEWTEMP"),
        MACHINE_AUTOOFF("MACHINE_AUTOOFF"),
        MACHINE_ADDNEWTIME("MACHINE_ADDNEWTIME"),
        MACHINE_DELETEAUTOON("MACHINE_DELETEAUTOON"),
        MACHINE_SETAUTOON("MACHINE_SETAUTOON"),
        MACHINE_NAME_CHANGE("MACHINE_NAME_CHANGE"),
        MACHINE_DESCALING("MACHINE_DESCALING"),
        MACHINE_MANUAL_SCREEN("MACHINE_MANUAL_SCREEN"),
        ONBOARDING_ENJOY_MODAL("ONBOARDING_ENJOY_MODAL"),
        ONBOARDING_LOGINREGISTER_SCREEN("ONBOARDING_LOGINREGISTER_SCREEN"),
        ONBOARDING_1("ONBOARDING_1"),
        ONBOARDING_2("ONBOARDING_2"),
        ONBOARDING_3("ONBOARDING_3"),
        ONBOARDING_4("ONBOARDING_4"),
        PAIRING_WAKEUPFROMSTANDY_MACHINE_SCREEN("PAIRING_WAKEUPFROMSTANDY_MACHINE_SCREEN"),
        PAIRING_SEARCH_OPTIONS_SCREEN("PAIRING_SEARCH_OPTIONS_SCREEN"),
        PAIRING_DO_YOU_OWN_SCREEN("PAIRING_DO_YOU_OWN_SCREEN"),
        PAIRING_CHOOSE_MACHINE_SCREEN("PAIRING_CHOOSE_MACHINE_SCREEN"),
        RECONNECTION_CHOOSE_MACHINE("RECONNECTION_CHOOSE_MACHINE"),
        PAIRING_PAIRING_MODAL("PAIRING_PAIRING_MODAL"),
        PAIRING_MACHINE_DETAIL_SCREEN("PAIRING_MACHINE_DETAIL_SCREEN"),
        PAIRING_PREPARINGMACHINE_MODAL("PAIRING_PREPARINGMACHINE_MODAL"),
        PAIRING_MACHINEREADY_MODAL("PAIRING_MACHINEREADY_MODAL"),
        PAIRING_NOMACHINE_PAIRED_SCREEN("PAIRING_NOMACHINE_PAIRED_SCREEN"),
        PAIRING_PIN_SCREEN("PAIRING_PIN_SCREEN"),
        PAIRING_INCORRECT_PIN_SCREEN("PAIRING_INCORRECT_PIN_SCREEN"),
        PAIRING_CANTCONNECT_ENABLEWIFI_SCREEN("PAIRING_CANTCONNECT_ENABLEWIFI_SCREEN"),
        PAIRING_CANTCONNECT_ENABLEBLEWIFI_SCREEN("PAIRING_CANTCONNECT_ENABLEBLEWIFI_SCREEN"),
        PAIRING_SEARCHING_SCREEN("PAIRING_SEARCHING_SCREEN"),
        PAIRING_WIFI_SELECTION("PAIRING_WIFI_SELECTION"),
        PAIRING_FUNFACTS_SCREEN("PAIRING_FUNFACTS_SCREEN"),
        PAIRING_QUIT_SCREEN("PAIRING_QUIT_SCREEN"),
        PAIRING_NOMACHINEFOUND("PAIRING_NOMACHINEFOUND"),
        PAIRNG_FIND_MANUALLY("PAIRNG_FIND_MANUALLY"),
        PAIRING_STILLCANTFIND("PAIRING_STILLCANTFIND"),
        PAIRING_MANUALLY_LABELTANK("PAIRING_MANUALLY_LABELTANK"),
        PAIRING_MANUALLY_LABELTANK_CAMERAACCESS("PAIRING_MANUALLY_LABELTANK_CAMERAACCESS"),
        PAIRING_MANUALLY_TRYOTHERQR("PAIRING_MANUALLY_TRYOTHERQR"),
        PAIRNG_MANUALLY_SERIAL_SCREEN("PAIRNG_MANUALLY_SERIAL_SCREEN"),
        PAIRING_MANUALLY_INTERACTIVE_DISPLAY_SCREEN("PAIRING_MANUALLY_INTERACTIVE_DISPLAY_SCREEN"),
        PAIRNG_MANUALLY_SERIAL_TRYANOTHER_SCREEN("PAIRNG_MANUALLY_SERIAL_TRYANOTHER_SCREEN"),
        PAIRNG_COFFE_MACHINE_BOX_CAMERA("PAIRNG_COFFE_MACHINE_BOX_CAMERA"),
        PAIRING_RESUME("PAIRING_RESUME"),
        SUPPORT_MAIN("SUPPORT_MAIN"),
        RECIPES_HOMESCREEN("RECIPES_HOMESCREEN"),
        RECIPES_FILTER_MODAL("RECIPES_FILTER_MODAL"),
        RECIPES_NOFOUND_SCREEN("RECIPES_NOFOUND_SCREEN"),
        RECIPE_READ_PAGE("RECIPE_READ_PAGE"),
        BEVERAGES_NOFAVORITES("BEVERAGES_NOFAVORITES"),
        RECIPES_NOFAVORITES("RECIPES_NOFAVORITES"),
        ERROR_CANTCONNECT_BT_1("ERROR_CANTCONNECT_BT_1"),
        ERROR_CANTCONNECT_BT_3("ERROR_CANTCONNECT_BT_3"),
        ERROR_LOST_BT_CONNECTION("ERROR_LOST_BT_CONNECTION"),
        ERROR_PROXIMITY_SAFETY("ERROR_PROXIMITY_SAFETY"),
        ERROR_RINSE_NEEDED("ERROR_RINSE_NEEDED"),
        ERROR_RINSE_UNDERWAY("ERROR_RINSE_UNDERWAY"),
        ERROR_RINSE_COMPLETED("ERROR_RINSE_COMPLETED"),
        ERROR_MOREABOUT_COFFEE("ERROR_MOREABOUT_COFFEE"),
        REGISTRATION_EXIT("REGISTRATION_EXIT"),
        REGISTRATION_COUNTRYEMAIL("REGISTRATION_COUNTRYEMAIL"),
        REGISTRATION_COUNTRYE_SEL_SCREEN("REGISTRATION_COUNTRYE_SEL_SCREEN"),
        REGISTRATION_PWD_SCREEN("REGISTRATION_PWD_SCREEN"),
        REGISTRATION_TC_SCREEN("REGISTRATION_TC_SCREEN"),
        REGISTRATION_MKTCONSENT_SCREEN("REGISTRATION_MKTCONSENT_SCREEN"),
        REGISTRATION_ALMSTDONE_SCREEN("REGISTRATION_ALMSTDONE_SCREEN")
    }

    /**
     * logScreenEvent sends SCREEN_VIEW. The edge-triggered logAppInForeground and
     * logAppInBackground send APP_IN_FG and APP_IN_BG.
     */
    enum class GeneralEventName(val label: String) {
        SCREEN_VIEW("screen_view_dl"),
        LANGUAGE_SELECTION("language_selection"),
        APPLIANCE_SELECTION_SWITCH("appliance_selection_switch"),
        APPLIANCE_SELECTION_FIRST_TIME_PAIRING("appliance_selection_first_time_pairing"),
        APP_IN_BG("app_is_background"),
        APP_IN_FG("app_is_foreground"),
        ANALYTICS_CONSENT_TAPPED("analytics_consent_tapped")
    }

    enum class NavigationEventName(val label: String) {
        DRINK_TAPPED("navigation_bar_drinks_tapped"),
        MACHINE_TAPPED("navigation_bar_machine_tapped"),
        RECIPE_TAPPED("navigation_bar_recipe_tapped"),
        COFFEE_LOUNGE_TAPPED("navigation_bar_coffeelounge_tapped"),
        ACCOUNT_TAPPED("navigation_bar_account_tapped")
    }

    enum class PairingEventName(val label: String) {
        DOUOWN_YES_TAPPED("pairing_douown_yes_tapped"),
        DOUOWN_NO_TAPPED("pairing_douown_no_tapped"),
        DOUOWN_CONNECT_LATER_TAPPED("pairing_douown_connectlater_tapped"),
        SEARCH_MACHINE_TAPPED("pairing_user_search_machine_tapped"),
        SEARCH_NOTCONNECTED_MACHINE_TAPPED("pairing_user_search_nc_machine_tapped"),
        SLEEPING_WAKEUP_OK_TAPPED("pairing_machine_wakeup_ok_tapped"),
        SLEEPING_WAKEUP_CLOSE_TAPPED("pairing_machine_wakeup_close_tapped"),
        INCORRECT_PIN("pairing_incorrect_pin"),
        PIN_INSERTED_SUCCESSFULLY("pairing_user_inserted_pin_successfully"),
        CANTCONNECT_WIFI_OKGOTI_TAPPED("pairing_cantconnect_wifi_okgotit_tapped"),
        CANTCONNECT_CONNECTLATER_INPAIRING_TAPPED("pairing_connectlater_tapped_inpairing"),
        WIFI_CONNECT_TAPPED("pairing_wificonnect_tapped"),
        WIFI_BACK_TAPPED("pairing_wifiback_tapped"),
        RECONNECTION_MACHINE_SELECTED("reconnection_machine_selected"),
        USER_SEARCH_CONNECT_LATER_TAPPED("pairing_user_search_connectlater_tapped")
    }

    enum class MachineEventName(val label: String) {
        MACHINE_SELECT_TAPPED("machine_select_tapped"),
        MACHINE_SWITCH_YES_TAPPED("machine_switch_yes_tapped"),
        MACHINE_CONNECT_TAPPED("machine_connect_tapped"),
        MACHINE_DELETE_ICON_TAPPED("machine_deleteicon_tapped"),
        MACHINE_DELETE_YES_TAPPED("machine_delete_yes_tapped"),
        MACHINE_DELETE_NO_TAPPED("machine_delete_no_tapped"),
        MACHINE_DELETE_X_TAPPED("machine_delete_x_tapped"),
        MACHINE_SETTINGS_TAPPED("machine_settings_tapped"),
        MACHINE_MANUALS_TAPPED("machine_manuals_tapped"),
        MACHINE_DISCONNECT_TAPPED("machine_disconnect_tapped"),
        MACHINE_WAKEUP_TAPPED("machine_wakeup_tapped"),
        MACHINE_ALARM_INHOME_DESCALING("machine_alarm_inhome_descaling"),
        MACHINE_HOWTO_START_DESCALING_TAPPED("machine_howto_start_descaling_tapped")
    }

    enum class SettingEventName(val label: String) {
        SETTING_SET_NEW_TEMP_YES_TAPPED("settings_machine_setnewtemp_yes_tapped"),
        SETTING_SET_NEW_TEMP_NO_TAPPED("settings_machine_setnewtemp_no_tapped"),
        SETTING_SET_TEMP_TAPPED("settings_machine_set_temp_tapped"),
        SETTING_MACHINE_SET_AUTO_ON("settings_machine_autoon_set"),
        SETTING_MACHINE_SET_AUTO_ON_DELETE("settings_machine_autoon_deleted"),
        SETTING_MACHINE_WATER_HARDNESS_CHANGED("settings_machine_water_hardness_changed"),
        SETTING_MACHINE_START_DESCALING_YES_TAPPED("settings_machine_startdescale_yestapped")
    }

    enum class HomeEventName(val label: String) {
        HEADER_CUSTOM_DRINK_TAPPED("beverages_header_customdrinkicon_tapped"),
        HEADER_BEAN_ADAPT_TAPPED("beverages_header_beanadapticon_tapped"),
        HEADER_BANNER_X_TAPPED("beverages_header_banner_user_tapped_x"),
        SEARCH_RESULT_RECEIVED("beverages_home_search_result_received"),
        SEARCH_FILTER_TAPPED("beverages_home_search_filter_tapped"),
        BREW_BUTTON_TAPPED("beverages_home_brewbutton_tapped"),
        TOGO_FILTER_TAPPED("beverages_togofilter_tapped"),
        FAVOURITE_ICON_TAPPED("beverages_favorite_icon_tapped")
    }

    enum class BeverageEventName(val label: String) {
        PREPARE_AGAIN("beverage_prepare_again_tapped"),
        NO_RESULT_AFTER_SEARCH("beverage_no_found_after_search"),
        SETTING_SAVED("beverage_setting_saved"),
        REACHED_MAX("beverage_reached_max_event"),
        CUSTOM_PARAMETER_SAVED("beverage_custom_parameters_saved_tapped"),
        BREW_START_TAPPED("beverage_brew_start_tapped"),
        QUICK_BREW_TAPPED("beverage_quick_brew_start_tapped"),
        MUG_TOGO_SIZE_SELECTED("beverage_mug_to_go_sizeselected"),
        BREW_FINISHED("beverage_brew_finished"),
        BREW_INPROGRESS_STOP_TAPPED("beverage_brew_inprogress_stop_tapped"),
        ICE_CUBE_LETS_BREW_TAPPED("beverage_ice_cube_letsbrew_tapped"),
        LETS_BREW_INTENSITY_TAPPED("beverage_lets_brew_intensity_tapped"),
        BREW_ICECUBES_TAPPED("beverage_brew_icecube_tapped"),
        COLD_TO_MIX_BREW_TAPPED("beverage_cold_mix_to_go_brew_tapped"),
        HOT_TO_MIX_BREW_TAPPED("beverage_hot_mix_to_go_brew_tapped"),
        HOT_TO_MIX_BREW_CHANGE_MUG_TAPPED("beverage_hot_mix_to_go_change_mug_tapped"),
        COLD_TO_MIX_BREW_CHANGE_MUG_TAPPED("beverage_cold_mix_to_go_change_mug_tapped"),
        HOT_EXIT_WITHOUT_SAVING_YES_TAPPED("beverages_hot_exit_without_saving_tapped_yes"),
        HOT_EXIT_WITHOUT_SAVING_NO_TAPPED("beverages_hot_exit_without_saving_tapped_no"),
        HOT_TAKECUP_DONTREMINDME_TAPPED("beverages_hot_takecup_dontremind_tapped"),
        HOT_ENJOY_ESPRESSO_BACK_TAPPED("beverage_enjoyespress_back_tapped"),
        HOT_ENJOY_ESPRESSO_PREPARE_AGAIN_TAPPED("beverage_hot_enjoyespress_prepareagain_tapped"),
        COLD_MIX_TOGO_SIZE_CONTINUE_TAPPED("beverage_cold_mix_to_go_size_continue_tapped"),
        COLD_BREW_MIX_TOGO_SIZE_CONTINUE_TAPPED("beverage_coldbrew_mix_to_go_size_continue_tapped"),
        TOGO_SIZE_RESET_TAPPED("beverage_to_go_size_reset_tapped"),
        TOGO_SIZE_CONTINUE_TAPPED("beverage_togo_size_continue_tapped"),
        TOGO_SIZE_MIDDLEBUTTON_TAPPED("beverage_togo_size_middlebutton_tapped"),
        UNABLE_TO_BREW("beverage_unabletobrew"),
        CONNECT_UNREACHABLE_TAPPED("beverage_connect_unreachable_tapped"),
        BREW_X1_TAPPED("beverage_hot_x1_tapped"),
        BREW_X2_TAPPED("beverage_hot_x2_tapped"),
        HOT_CUSTOM_PARAM_MODAL_TAPPED("beverage_hot_custom_param_modal_tapped"),
        COLD_CUSTOM_PARAM_MODAL_TAPPED("beverage_cold_custom_param_modal_tapped"),
        OK_GOTIT_TAPPED("beverage_okgotit_tapped"),
        TOGO_SAVE_TAPPED("beverage_to_go_save_tapped"),
        LETS_BREW_TAPPED("beverage_lets_brew_tapped"),
        LETS_BREW_ICED_TAPPED("beverage_lets_brew_iced_tapped"),
        SHOWRECIPES_COLD_BREW_TAPPED("beverage_showrecipes_cold_brew_tapped"),
        DETAIL_SETTINGS_TAPPED("beverages_home_card_icon_tapped"),
        DETAIL_SETTINGS_COLD_BREW_TAPPED("beverage_detail_settings_cold_brew_tapped"),
        CREATE_CUSTOM_TAPPED("beverage_create_custom_tapped"),
        CREATE_SAVE_TAPPED("beverage_save_drink_custom_tapped"),
        CREATE_FROM_SCRATCH_TAPPED("beverage_custom_from_scratch_tapped"),
        CREATE_FROM_STANDARD_TAPPED("beverage_custom_from_standard_tapped"),
        CUSTOM_CONFIRM_SETTINGS("beverage_custom_confirm_settings"),
        FILTER_RESULT_TAPPED("beverage_filter_results_tapped"),
        FACTORY_RESET("beverage_reset_factory_reset"),
        FACTORY_RESET_CANCEL("beverage_reset_factory_cancel")
    }

    /**
     * Both logAddNewBeanTapped and logPrinoZoLaunch send BA_ADDNEW_BEAN_TAPPED, with different
     * bundles, so events under that name may or may not carry bean_adapt_type.
     */
    enum class PrinoZoEventName(val label: String) {
        BA_BREW_ESPRESSO_TAPPED("ba_brew_espresso_tapped"),
        BA_INITIAL_GRINDER_LEVEL_SELECTED("ba_initial_grinder_level_selected"),
        BA_IMPROVEMENT_SHOWN("ba_improvement_shown"),
        BA_IMPROVEMENT_CONTINUE_TAPPED("ba_improvement_continue_tapped"),
        BA_ADDNEW_BEAN_TAPPED("ba_addnew_bean_tapped"),
        BA_ARABICAANDROBUSTA_SELECTED("ba_arabicaandrobusta_selected"),
        BA_100ARABICA_SELECTED("ba_100arabica_selected"),
        BA_ROAST_EXTRADARK_SELECTED("ba_roast_extradark_selected"),
        BA_ROAST_DARK_SELECTED("ba_roast_dark_selected"),
        BA_ROAST_MEDIUM_SELECTED("ba_roast_medium_selected"),
        BA_ROAST_LIGHT_SELECTED("ba_roast_light_selected"),
        BA_NEW_IMAGE_CHOSEN("ba_new_image_chosen"),
        BA_QUIT_TAPPED("ba_quit_tapped"),
        BA_DONTSAVE_NEWSETTINGS("ba_dontsave_newsettings"),
        BA_SAVE_NEWSETTINGS("ba_save_newsettings"),
        BA_DARKCREMA_SELECTED("ba_darkcrema_selected"),
        BA_LIGHTCREMA_SELECTED("ba_lightcrema_selected"),
        BA_NOCREMA_SELECTED("ba_nocrema_selected"),
        BA_BALANCED_WATERY("ba_balanced_watery"),
        BA_BALANCED_BURNED("ba_balanced_burned"),
        BA_BALANCED_YES("ba_balanced_yes"),
        BA_REFINE_TAPPED("ba_refine_tapped"),
        BA_GROUND_TOOFINE_SHOWN("ba_ground_toofine_shown"),
        BA_REFINEMENT_COMPLETED("ba_refinement_completed"),
        BA_REFINMENT_THREE_COFFEE_WARNING_SHOWN("ba_refinment_three_coffee_warning_shown"),
        BA_REFINMENT_FIVE_COFFEE_WARNING_SHOWN("ba_refinment_five_coffee_warning_shown"),
        BA_PROFILE_ADDED("ba_profile_added"),
        BA_PROFILE_REMOVED("ba_profile_removed"),
        BEAN_ADAPT_LITE_GRINDER_POSITION_START("bean_adapt_lite_grinder_position_start"),
        BEAN_ADAPT_LITE_GRINDER_SUGGESTION("bean_adapt_lite_grinder_suggestion"),
        BEAN_ADAPT_LITE_GRINDER_POSITION_END("bean_adapt_lite_grinder_position_end"),
        BEAN_ADAPT_COMPLETED("bean_adapt_completed"),
        BEAN_ADAPT_USER_HAS_HASNOT("bean_adapt_user_has_hasnot"),
        BEAN_ADAPT_PROFILE_CHANGED("bean_adapt_profile_changed")
    }

    /**
     * Both names carry the code under analytics_alarm_code. logAlarms, logNonBlockingAlarmOnce and
     * logBaGroundTooFine decide which name each code is sent under.
     */
    enum class AlarmEventName(val label: String) {
        ALARM_BLOCKING_APPEARED("alarm_blocking_appeared"),
        ALARM_NON_BLOCKING_APPEARED("alarm_nonblocking_appeared")
    }

    enum class ProfileEventName(val label: String) {
        USER_PROFILE_CHANGE("user_profile_change"),
        PROFILE_COUNT_APP_LAUNCH("user_profiles_count_at_app_launch"),
        PROFILE_CREATED("user_profile_created"),
        PROFILE_EDITED("user_profile_edited")
    }

    enum class RegistrationEventName(val label: String) {
        RESEND_EMAIL("registration_resendemail"),
        EXIT_YES("registration_exit_yes"),
        COUNTRY_SELECTED("registration_country_selected"),
        COUNTRY_EMAIL_NEXT("registration_country_email_next"),
        REGISTER_TAPPED("registration_register_tapped"),
        TC_TAPPED("registration_tc_tapped"),
        READ_TAPPED("registration_read_tapped"),
        PRIVACY_POLICY_TAPPED("registration_privacy_policy_tapped"),
        BACK_TAPPED("registration_back_tapped"),
        GOTO_LOGIN_TAPPED("registration_gotologin_tapped"),
        REGISTRATION_SUCCESS("registration_user_success"),
        REGISTRATION_FAILS("registration_user_fails"),
        REGISTRATION_WRONG_PW("registration_wrong_pw")
    }

    enum class AccountEventName(val label: String) {
        ACCOUNT_DETAILS_TAPPED("account_accountdetails_tapped"),
        ACCOUNT_SETTINGS_TAPPED("account_settings_tapped"),
        ACCOUNT_SUPPORT_TAPPED("account_support_tapped"),
        ACCOUNT_LOGOUT_TAPPED("account_logout_tapped"),
        ACCOUNT_DELETE_TAPPED("account_delete_tapped"),
        ACCOUNT_MISPELLING_DELETE("account_mispelling_delete"),
        ACCOUNT_DELETE_ERROR_BACKGROUND("account_delete_error_background"),
        ACCOUNT_DETAILS_OHNO_GOBACK("account_delete_ohno_goback")
    }

    enum class LoginEventName(val label: String) {
        LOGIN_SUCCESS("login_success"),
        LOGIN_ERROR("login_error"),
        LOGIN_EXIT_YES("login_exit_yes"),
        LOGIN_EXIT_NO("login_exit_no")
    }

    enum class ErrorEventName(val label: String) {
        ERRORS_OKGOTIT_TAPPED("errors_okgotit_tapped"),
        ERRORS_TRYAGAIN_PROXIMITY_TAPPED("errors_tryagain_proximity_tapped"),
        ERRORS_GOBACK_PROXIMITY_TAPPED("errors_goback_proximity_tapped"),
        ERRORS_PROCEED_RINSING_TAPPED("errors_procceed_rinsing_tapped"),
        ERRORS_SKIP_RINSING_TAPPED("errors_skip_rinsing_tapped"),
        ERRORS_RINSE_COMPLETED_LETSBREW_TAPPED("errors_rinse_completed_letsbrew")
    }

    enum class RecipeEventName(val label: String) {
        RECIPE_SELECTED("recipe_selected"),
        RECIPE_BREW_FROM_RECIPE_STEP("recipe_brew_from_recipe_step"),
        RECIPE_USER_DID_SEARCH("recipe_user_did_search"),
        RECIPE_USER_FILTER_TAPPED("recipe_user_filter_tapped"),
        RECIPES_SHOW_RESULTS_TAPPED("recipes_show_results_tapped"),
        RECIPE_SEASON_TAPPED("recipe_season_tapped"),
        RECIPE_MOOD_TAPPED("recipe_mood_tapped"),
        RECIPE_CAROUSEL_TITLE_TAP("recipe_carosel_title_tap"),
        RECIPE_ADD_TO_FAVORITE_TAPPED("recipe_add_to_favorite_tapped"),
        RECIPE_REMOVE_FROM_FAVORITE_TAPPED("recipe_remove_from_favorite_tapped")
    }

    enum class StatisticsEventName(val label: String) {
        MACHINE_STATISTICS("machine_statistics"),
    }

    /**
     * Bundle keys shared by all events. Every value in this object is put as a String, numbers and
     * booleans included, so a count goes out as "3" and a flag as "true" rather than as typed
     * values.
     */
    enum class ParameterKey(val label: String) {
        TIMESTAMP("timestamp"),
        SCREEN_NAME("screen_name"),
        APP_LANGUAGE("app_language"),
        APP_LOCALE("app_locale"),
        SELECTED_LOCALE("selected_locale"),
        SELECTED_APPLIANCE_SKU("selected_appliance_sku"),
        SELECTED_APPLIANCE_CATEGORY("selected_appliance_category"),
        MACHINE_CONNECTION_STATUS("machine_connection_status"),
        MACHINE_SKU("machine_sku"),
        MACHINE_CATEGORY("machine_category"),
        MACHINE_FAMILY("machine_family"),
        BA_GRINDER_SETTING("ba_grinder_setting"),
        BA_STATISTIC_TOTAL_DRINK("statistic_total_drinks"),
        BEAN_ADAPT_HAS_USED("bean_adapt_has_used"),
        BEAN_ADAPT_GRINDER_SETTING_SUGGESTED("bean_adapt_grinder_setting_suggested"),
        BA_ANSWER_BLEND("ba_answer_blend"),
        BA_ANSWER_ROAST("ba_answer_roast"),
        BA_ANSWER_TASTE("ba_answer_taste"),
        BA_ANSWER_CREAM("ba_answer_cream"),
        BEAN_ADAPT_PROFILE_POSITION("bean_adapt_profile_position"),
        BEAN_ADAPT_TEMPERATURE("bean_adapt_temperature"),
        BEAN_ADAPT_AROMA("bean_adapt_aroma"),
        BEAN_ADAPT_TYPE_OF_BEAN("bean_adapt_type_of_bean"),
        BEAN_ADAPT_ROAST_LEVEL("bean_adapt_roastlevel"),
        BEAN_ADAPT_PROFILE_COUNT("bean_adapt_profile_count"),
        BEAN_ADAPT_PROFILE_WITH_PHOTO_COUNT("bean_adapt_profile_with_photo_count"),
        REGISTRATION_COUNTRY("registration_country"),
        MACHINE_USER_PROFILE_COUNT("machine_userprofile_count"),
        ANALYTICS_ALARM_CODE("analytics_alarm_code"),
        BEVERAGE_NAME("beverage_name"),
        BEVERAGE_INTENSITY("beverage_intensity"),
        BEVERAGE_COFFEE_QTY("beverage_coffee_qty"),
        BEVERAGE_WATER_QTY("beverage_water_qty"),
        BEVERAGE_MILK_QTY("beverage_milk_qty"),
        BEVERAGE_AROMA("beverage_aroma"),
        BEVERAGE_TEMPERATURE("beverage_temperature"),
        BEVERAGE_COFFEE_TYPE("beverage_coffee_type"),
        BEVERAGE_ICE_CUBES("beverage_ice_cubes"),
        BEVERAGE_MUG_SIZE("beverage_size"),
        BEVERAGE_HOME_NUMBER_FAVORITES("beverages_home_number_favorites"),
        BREW_PERCENTAGE("brew_percentage"),
        TYPE_FILTER("type_filter"),
        INGREDIENTS_FILTER("ingridients_filter"),
        CLASSIFICATION_FILTER("classification_filter"),
        BEAN_ADAPT_TYPE("bean_adapt_type"),
        BEAN_ADAPT_IS_REFINEMENT("bean_adapt_is_refinement"),
        CONSENT_IS_GIVEN("consent_is_given"),
        RECIPE_NAME("recipe_name"),
        RECIPE_ID("recipe_rms_id"),
        SEARCH_TERMS("search_term"),
        RECIPE_COLLECTION("recipe_collection"),
        TOT_COFFEE_ONLY("tot_coffee_only"),
        TOT_WITHHOTMILK("tot_withhotmilk"),
        TOT_WITHCOLDMILK("tot_withcoldmilk"),
        TOT_TOGO("tot_togo"),
        TOT_TEAS("tot_teas"),
        TOT_LITREOFWATER("tot_litreofwater"),
        TOT_DESCALES("tot_descales"),
        TOT_MILKCLEANS("tot_milkcleans"),
        TOT_FILTERS("tot_filters"),
        TOT_CHOCO("tot_choco"),
        WATER_HARDNESS("water_hardness")
    }

    /**
     * Call this early. The Context-free reports in setOwnedMachines, setProfileCount,
     * applyMachineState and reportNetworkState are skipped without notice while application is
     * null.
     */
    fun setApplication(application: Application) {
        this.application = application
    }

    /**
     * Only flips the gate. Events that were refused while it was false are not replayed when it
     * turns true.
     */
    fun setAnalyticsEnabled(enabled: Boolean) {
        analyticsEnabled = enabled
    }

    /**
     * Returns at once while analytics is off. Otherwise sendDeferredEvents runs on an IO coroutine
     * and the caller does not wait for it.
     */
    fun flushDeferredEvents(context: Context) {
        if (!analyticsEnabled) return
        coroutineScope.launch(Dispatchers.IO) {
            sendDeferredEvents(context)
        }
    }

    private suspend fun sendDeferredEvents(context: Context) {
    }

    /**
     * Calls in the order FG, FG, BG, FG send app_is_foreground, app_is_background,
     * app_is_foreground. The second FG is skipped because its flag is still set, and the BG call
     * clears that flag. Both flags start false, so the very first call of either kind sends.
     */
    fun logAppInForeground(context: Context) {
        if (!appInForeground) {
            appInForeground = true
            sendEvent(context, GeneralEventName.APP_IN_FG.label, applianceBundle(context))
        }
        appInBackground = false
    }

    fun logAppInBackground(context: Context) {
        if (!appInBackground) {
            appInBackground = true
            sendEvent(context, GeneralEventName.APP_IN_BG.label, applianceBundle(context))
        }
        appInForeground = false
    }

    /**
     * Does nothing until setApplication has run. The network type goes out as a user property,
     * which logUserProperty gates on analyticsEnabled, and sendNetworkState is launched on IO.
     */
    private fun reportNetworkState() {
        application?.let {
            logUserProperty(it, UserPropertyKey.NETWORK_TYPE.label, currentNetworkType(it))
            coroutineScope.launch(Dispatchers.IO) {
                sendNetworkState()
            }
        }
    }

    private suspend fun sendNetworkState() {
    }

    /**
     * Classifies the active network by its legacy NetworkInfo type and subtype. Wi-Fi gives
     * "WiFi". Mobile gives "5G", "4G", "3G" for the HSPA family, or "Mobile Data" for any other
     * subtype. No active network, or any other transport such as Ethernet, gives "No connection".
     * Any exception is caught and returns the fixed fallback string instead of propagating.
     */
    fun currentNetworkType(context: Context): String {
        try {
            val networkInfo =
                (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
                    ?: return "No connection"
            return when (networkInfo.type) {
                ConnectivityManager.TYPE_WIFI -> "WiFi"
                ConnectivityManager.TYPE_MOBILE -> when (networkInfo.subtype) {
                    android.telephony.TelephonyManager.NETWORK_TYPE_NR -> "5G"
                    android.telephony.TelephonyManager.NETWORK_TYPE_LTE -> "4G"
                    android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP,
                    android.telephony.TelephonyManager.NETWORK_TYPE_HSPA,
                    android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA,
                    android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA -> "3G"
                    else -> "Mobile Data"
                }
                else -> "No connection"
            }
        } catch (e: Exception) {
            return "unkown"
        }
    }

    /**
     * Adds the bean adapt type and refinement flag as they are at call time. Callers must set
     * these through logPrinoZoLaunch or logBaRefine first, or the empty or previous values are
     * sent.
     */
    private fun prinoZoBundle(context: Context): Bundle {
        return baseBundle(context).apply {
            putString(ParameterKey.BEAN_ADAPT_TYPE.label, prinoZoType)
            putString(ParameterKey.BEAN_ADAPT_IS_REFINEMENT.label, isRefinement)
        }
    }

    /**
     * Looks up the taste, coffee, milk, hot water, intensity and blend parameters by
     * MachineSetting code. For each, the first match puts its defValue as text, and a missing one
     * leaves its key out of the bundle. Temperature is always put, from
     * beverage.temperature.value, so a recipe with no matching parameters still sends name,
     * temperature and the base keys.
     */
    private fun beverageBundle(context: Context, beverage: Beverage): Bundle {
        return baseBundle(context).apply {
            putString(ParameterKey.BEVERAGE_NAME.label, beverage.name)
            var ingredient = beverage.recipeData.parameters.find {
                it.id == MachineSetting.TASTE.code
            }
            ingredient?.let { putString(ParameterKey.BEVERAGE_AROMA.label, it.defValue.toString()) }
            beverage.recipeData.parameters.find {
                it.id == MachineSetting.COFFEE.code
            }?.let { putString(ParameterKey.BEVERAGE_COFFEE_QTY.label, it.defValue.toString()) }
            beverage.recipeData.parameters.find {
                it.id == MachineSetting.MILK.code
            }?.let { putString(ParameterKey.BEVERAGE_MILK_QTY.label, it.defValue.toString()) }
            beverage.recipeData.parameters.find {
                it.id == MachineSetting.HOT_WATER.code
            }?.let { putString(ParameterKey.BEVERAGE_WATER_QTY.label, it.defValue.toString()) }
            ingredient = beverage.recipeData.parameters.find {
                it.id == MachineSetting.INTENSITY.code
            }
            ingredient?.let {
                putString(ParameterKey.BEVERAGE_INTENSITY.label, it.defValue.toString())
            }
            putString(ParameterKey.BEVERAGE_TEMPERATURE.label, beverage.temperature.value.toString())
            ingredient = beverage.recipeData.parameters.find {
                it.id == MachineSetting.BLEND.code
            }
            ingredient?.let { putString(ParameterKey.BEVERAGE_COFFEE_TYPE.label, it.defValue.toString()) }
        }
    }

    /**
     * Every event bundle starts here with two keys: the formatted current time and the screen name
     * last set by logScreenEvent. The other builders add keys on top, and putString on an existing
     * key replaces its value, which logScreenEvent relies on.
     */
    private fun baseBundle(context: Context, machine: EcamMachine? = null): Bundle {
        val locale = UserData.getInstance(context).locale
        val serial = machine?.let { AlertHelper.extractSerialPrefix(it.originalName ?: "") }.orEmpty()
        val cid = machine?.owner.orEmpty()
        return bundleOf(
            ParameterKey.TIMESTAMP.label to formatTimestamp(System.currentTimeMillis()),
            ParameterKey.SCREEN_NAME.label to screenName
        )
    }

    /**
     * Formats the instant in the device's default zone, with the offset included. Epoch 0 on a
     * device set to UTC+1 becomes "1970-01-01T01:00:00+01:00", so two devices in different zones
     * stamp the same instant differently.
     */
    private fun formatTimestamp(epochMillis: Long): String {
        val zonedDateTime =
            ZonedDateTime.ofInstant(Instant.ofEpochMilli(epochMillis), ZoneId.systemDefault())
        return DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(zonedDateTime)
    }

    /**
     * Adds the app locale code and, through toLanguageName, its display name to the base bundle.
     * The locale is read from UserData each time the bundle is built.
     */
    private fun applianceBundle(context: Context, machine: EcamMachine? = null): Bundle {
        val locale = UserData.getInstance(context).locale
        return baseBundle(context, machine).apply {
            putString(ParameterKey.APP_LOCALE.label, locale)
            putString(ParameterKey.APP_LANGUAGE.label, toLanguageName(locale))
        }
    }

    /**
     * Each machine key prefers the current value and falls back when it is empty: SKU and category
     * to their Fallback copies, family to applianceModelFamily. After applyMachineState(null)
     * empties the current fields, error events still report the last applied machine.
     */
    private fun errorBundle(context: Context): Bundle {
        return baseBundle(context).apply {
            putString(
                ParameterKey.MACHINE_CATEGORY.label,
                machineCategory.ifEmpty { machineCategoryFallback })
            putString(
                ParameterKey.MACHINE_FAMILY.label,
                machineFamily.ifEmpty { applianceModelFamily })
            putString(ParameterKey.MACHINE_SKU.label, machineSku.ifEmpty { machineSkuFallback })
        }
    }

    /**
     * Unlike errorBundle it has no fallbacks. With no machine applied, the three machine keys go
     * out as empty strings, while the connection status label is always added.
     */
    private fun machineStatusBundle(context: Context): Bundle {
        return baseBundle(context).apply {
            putString(ParameterKey.MACHINE_CATEGORY.label, machineCategory)
            putString(ParameterKey.MACHINE_FAMILY.label, machineFamily)
            putString(ParameterKey.MACHINE_SKU.label, machineSku)
            putString(ParameterKey.MACHINE_CONNECTION_STATUS.label, machineConnectionStatus.label)
        }
    }

    /**
     * Sends the same machine keys as machineStatusBundle, without the connection status.
     */
    private fun machineInfoBundle(context: Context): Bundle {
        return baseBundle(context).apply {
            putString(ParameterKey.MACHINE_CATEGORY.label, machineCategory)
            putString(ParameterKey.MACHINE_FAMILY.label, machineFamily)
            putString(ParameterKey.MACHINE_SKU.label, machineSku)
        }
    }

    /**
     * Sends the recipe title and its id under recipe_rms_id, on top of the base keys.
     */
    private fun recipeBundle(context: Context, recipe: Recipe): Bundle {
        return baseBundle(context).apply {
            putString(ParameterKey.RECIPE_NAME.label, recipe.title)
            putString(ParameterKey.RECIPE_ID.label, recipe.recipeId)
        }
    }

    /**
     * Does an exact match against the LocaleHelper.displayNames keys. A locale code that is not
     * listed, including one that differs only in case or separator, is sent as the fixed name
     * English (United Kingdom).
     */
    private fun toLanguageName(locale: String): String {
        return LocaleHelper.displayNames.entries.find {
            it.key == locale
        }?.value ?: "English (United Kingdom)"
    }

    /**
     * Masks the size bits of screenLayout and treats only LARGE and XLARGE as tablet. SMALL,
     * NORMAL and UNDEFINED layouts are therefore reported as "mobile" by initializeUserProperties.
     */
    private fun isTablet(resources: Resources): Boolean {
        val layout = resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        return layout == Configuration.SCREENLAYOUT_SIZE_LARGE ||
                layout == Configuration.SCREENLAYOUT_SIZE_XLARGE
    }

    /**
     * baseBundle is built before screenName changes, so it holds the previous screen; putting
     * SCREEN_NAME again replaces that with the new label. The field is updated afterwards, so
     * every later event reports this screen until the next call or clearScreenName.
     */
    fun logScreenEvent(context: Context, screenName: ScreenName) {
        val bundle = baseBundle(context).apply {
            putString(ParameterKey.SCREEN_NAME.label, screenName.label)
        }
        Log.d("GoogleAnalyticsHelper", "logScreenEvent screen: ${screenName.label}")
        this.screenName = screenName.label
        sendEvent(context, GeneralEventName.SCREEN_VIEW.label, bundle)
    }

    /**
     * Later events then carry an empty screen_name until logScreenEvent runs again.
     */
    fun clearScreenName() {
        screenName = ""
    }

    /**
     * Each of these sends only a screen view, which also makes that error screen the screen_name
     * of the events that follow.
     */
    fun logErrorCantConnectBt1(context: Context) {
        logScreenEvent(context, ScreenName.ERROR_CANTCONNECT_BT_1)
    }

    fun logErrorCantConnectBt3(context: Context) {
        logScreenEvent(context, ScreenName.ERROR_CANTCONNECT_BT_3)
    }

    fun logErrorLostBtConnection(context: Context) {
        logScreenEvent(context, ScreenName.ERROR_LOST_BT_CONNECTION)
    }

    /**
     * Unlike sendEvent, this launches without checking analyticsEnabled, so the consent choice is
     * dispatched whether analytics is on or off. The choice goes out as "true" or "false".
     */
    fun logAnalyticsConsent(context: Context, isConsentGiven: Boolean) {
        val bundle = baseBundle(context).apply {
            putString(
                ParameterKey.CONSENT_IS_GIVEN.label,
                isConsentGiven.toString()
            )
        }
        coroutineScope.launch(Dispatchers.IO) {
            sendConsentGiven(context, bundle)
        }
    }

    private suspend fun sendConsentGiven(context: Context, bundle: Bundle) {

    }

    /**
     * The debug log line is written on every call, but the send is launched only while
     * analyticsEnabled is true, and a refused event is not stored here. The same Bundle instance
     * is handed to the coroutine, so callers should not modify it after this call.
     */
    fun sendEvent(context: Context, name: String, bundle: Bundle? = null) {
        Log.d("GoogleAnalyticsHelper", "logEvent name: $name")
        if (analyticsEnabled) {
            coroutineScope.launch(Dispatchers.IO) {
                sendEventInBackground(context, name, bundle)
            }
        }
    }

    private suspend fun sendEventInBackground(context: Context, name: String, bundle: Bundle?) {
    }

    /**
     * app_locale is the locale in effect when the bundle is built and selected_locale is the
     * passed choice. Calling this before the app locale is updated therefore sends the old and the
     * new value side by side.
     */
    fun logLanguageSelection(context: Context, locale: String) {
        val bundle = applianceBundle(context).apply {
            putString(ParameterKey.SELECTED_LOCALE.label, locale)
        }
        sendEvent(context, GeneralEventName.LANGUAGE_SELECTION.label, bundle)
    }

    fun logApplianceSelectionSwitch(context: Context, selectedAppliance: EcamMachine) {
        sendEvent(
            context,
            GeneralEventName.APPLIANCE_SELECTION_SWITCH.label,
            applianceBundle(context, selectedAppliance)
        )
    }

    fun logApplianceFirstTimePairing(context: Context, machine: EcamMachine?) {
        sendEvent(
            context,
            GeneralEventName.APPLIANCE_SELECTION_FIRST_TIME_PAIRING.label,
            applianceBundle(context, machine)
        )
    }

    /**
     * applyMachineState calls this with OFFLINE on every machine change, so an online status has
     * to be set again after each applyMachineState.
     */
    fun setMachineConnectionStatus(status: ConnectionStatus) {
        Log.d("GoogleAnalyticsHelper","setMachineConnectionStatus ${status.label}")
        machineConnectionStatus = status
    }

    /**
     * Navigation taps carry only the base bundle: the timestamp and the screen that was shown when
     * the tap happened.
     */
    fun logDrinkTapped(context: Context) {
        sendEvent(context, NavigationEventName.DRINK_TAPPED.label, baseBundle(context))
    }

    fun logRecipeTapped(context: Context) {
        sendEvent(context, NavigationEventName.RECIPE_TAPPED.label, baseBundle(context))
    }

    fun logCoffeeLoungeTapped(context: Context) {
        sendEvent(context, NavigationEventName.COFFEE_LOUNGE_TAPPED.label, baseBundle(context))
    }

    fun logMachineTapped(context: Context) {
        sendEvent(context, NavigationEventName.MACHINE_TAPPED.label, baseBundle(context))
    }

    fun logAccountTapped(context: Context) {
        sendEvent(context, NavigationEventName.ACCOUNT_TAPPED.label, baseBundle(context))
    }

    fun logDouownYesTapped(context: Context) {
        sendEvent(context, PairingEventName.DOUOWN_YES_TAPPED.label, baseBundle(context))
    }

    fun logDouownNoTapped(context: Context) {
        sendEvent(context, PairingEventName.DOUOWN_NO_TAPPED.label, baseBundle(context))
    }

    fun logDouownConnectLater(context: Context) {
        sendEvent(context, PairingEventName.DOUOWN_CONNECT_LATER_TAPPED.label, baseBundle(context))
    }

    fun logSearchMachineTapped(context: Context) {
        sendEvent(context, PairingEventName.SEARCH_MACHINE_TAPPED.label, baseBundle(context))
    }

    fun logSearchNotConnectedMachine(context: Context) {
        sendEvent(
            context,
            PairingEventName.SEARCH_NOTCONNECTED_MACHINE_TAPPED.label,
            baseBundle(context)
        )
    }

    /**
     * Pairing outcomes use machineStatusBundle. They report the machine fields of the last
     * applyMachineState and the current status, which may still be empty or may describe the
     * previously applied machine.
     */
    fun logSleepingWakeupOk(context: Context) {
        sendEvent(
            context,
            PairingEventName.SLEEPING_WAKEUP_OK_TAPPED.label,
            machineStatusBundle(context)
        )
    }

    fun logSleepingWakeupClose(context: Context) {
        sendEvent(
            context,
            PairingEventName.SLEEPING_WAKEUP_CLOSE_TAPPED.label,
            machineStatusBundle(context)
        )
    }

    fun logIncorrectPin(context: Context) {
        sendEvent(context, PairingEventName.INCORRECT_PIN.label, machineStatusBundle(context))
    }

    fun logPinInserted(context: Context) {
        sendEvent(
            context,
            PairingEventName.PIN_INSERTED_SUCCESSFULLY.label,
            machineStatusBundle(context)
        )
    }

    fun logCantConnectWifiOk(context: Context) {
        sendEvent(
            context,
            PairingEventName.CANTCONNECT_WIFI_OKGOTI_TAPPED.label,
            machineStatusBundle(context)
        )
    }

    fun logCantConnectLaterInPairing(context: Context) {
        sendEvent(
            context,
            PairingEventName.CANTCONNECT_CONNECTLATER_INPAIRING_TAPPED.label,
            machineStatusBundle(context)
        )
    }

    fun logWifiConnectTapped(context: Context) {
        sendEvent(context, PairingEventName.WIFI_CONNECT_TAPPED.label, machineStatusBundle(context))
    }

    fun logWifiBackTapped(context: Context) {
        sendEvent(context, PairingEventName.WIFI_BACK_TAPPED.label, machineStatusBundle(context))
    }

    /**
     * Uses machineInfoBundle, so unlike the pairing events around it this one carries no
     * connection status.
     */
    fun logReconnectionMachineSelected(context: Context) {
        sendEvent(
            context,
            PairingEventName.RECONNECTION_MACHINE_SELECTED.label,
            machineInfoBundle(context)
        )
    }

    fun logUserSearchConnectLater(context: Context) {
        sendEvent(
            context,
            PairingEventName.USER_SEARCH_CONNECT_LATER_TAPPED.label,
            machineStatusBundle(context)
        )
    }

    /**
     * Machine list events describe the machine passed in, through machineBundle, rather than the
     * applied one. A tap on a machine that is not current still reports that machine's own SKU and
     * category.
     */
    fun logMachineSelectTapped(context: Context, ecam: EcamMachine) {
        sendEvent(
            context,
            MachineEventName.MACHINE_SELECT_TAPPED.label,
            machineBundle(context, ecam)
        )
    }

    fun logMachineSwitchYes(context: Context, ecam: EcamMachine) {
        sendEvent(
            context,
            MachineEventName.MACHINE_SWITCH_YES_TAPPED.label,
            machineBundle(context, ecam)
        )
    }

    fun logMachineConnectTapped(context: Context, ecam: EcamMachine) {
        val bundle = machineBundle(context, ecam)
        sendEvent(context, MachineEventName.MACHINE_CONNECT_TAPPED.label, bundle)
    }

    fun logMachineDeleteIconTapped(context: Context, ecam: EcamMachine) {
        sendEvent(
            context,
            MachineEventName.MACHINE_DELETE_ICON_TAPPED.label,
            machineBundle(context, ecam)
        )
    }

    fun logMachineDeleteYesTapped(context: Context, ecam: EcamMachine) {
        sendEvent(
            context,
            MachineEventName.MACHINE_DELETE_YES_TAPPED.label,
            machineBundle(context, ecam)
        )
    }

    fun logMachineDeleteNoTapped(context: Context, ecam: EcamMachine) {
        sendEvent(
            context,
            MachineEventName.MACHINE_DELETE_NO_TAPPED.label,
            machineBundle(context, ecam)
        )
    }

    fun logMachineDeleteXTapped(context: Context, ecam: EcamMachine) {
        sendEvent(
            context,
            MachineEventName.MACHINE_DELETE_X_TAPPED.label,
            machineBundle(context, ecam)
        )
    }

    /**
     * Sends machine_settings_tapped with the applied machine's category, family and SKU.
     */
    fun logRalviTecTapped(context: Context) {
        sendEvent(
            context,
            MachineEventName.MACHINE_SETTINGS_TAPPED.label,
            machineInfoBundle(context)
        )
    }

    fun logMachineManualsTapped(context: Context) {
        sendEvent(
            context,
            MachineEventName.MACHINE_MANUALS_TAPPED.label,
            machineStatusBundle(context)
        )
    }

    fun logMachineDisconnectTapped(context: Context) {
        sendEvent(
            context,
            MachineEventName.MACHINE_DISCONNECT_TAPPED.label,
            machineStatusBundle(context)
        )
    }

    fun logMachineWakeup(context: Context) {
        sendEvent(
            context,
            MachineEventName.MACHINE_WAKEUP_TAPPED.label,
            machineStatusBundle(context)
        )
    }

    fun logMachineAlarmDescaling(context: Context) {
        sendEvent(
            context,
            MachineEventName.MACHINE_ALARM_INHOME_DESCALING.label,
            machineStatusBundle(context)
        )
    }

    fun logMachineHowToDescaling(context: Context) {
        sendEvent(
            context,
            MachineEventName.MACHINE_HOWTO_START_DESCALING_TAPPED.label,
            machineInfoBundle(context)
        )
    }

    fun logMachineDescalingYes(context: Context) {
        sendEvent(
            context,
            SettingEventName.SETTING_MACHINE_START_DESCALING_YES_TAPPED.label,
            machineStatusBundle(context)
        )
    }

    /**
     * The temperature goes out as the Int's text under beverage_temperature, the same key beverage
     * bundles use for a drink's temperature.
     */
    fun logSetNewTempYes(context: Context, temperature: Int) {
        sendEvent(
            context,
            SettingEventName.SETTING_SET_NEW_TEMP_YES_TAPPED.label,
            baseBundle(context).apply {
                putString(ParameterKey.BEVERAGE_TEMPERATURE.label, temperature.toString())
            })
    }

    fun logSetNewTempNo(context: Context, temperature: Int) {
        sendEvent(
            context,
            SettingEventName.SETTING_SET_NEW_TEMP_NO_TAPPED.label,
            baseBundle(context).apply {
                putString(ParameterKey.BEVERAGE_TEMPERATURE.label, temperature.toString())
            })
    }

    fun logSetTempTapped(context: Context, temperature: Int) {
        sendEvent(
            context,
            SettingEventName.SETTING_SET_TEMP_TAPPED.label,
            baseBundle(context).apply {
                putString(ParameterKey.BEVERAGE_TEMPERATURE.label, temperature.toString())
            })
    }

    fun logMachineAutoOn(context: Context) {
        sendEvent(
            context,
            SettingEventName.SETTING_MACHINE_SET_AUTO_ON.label,
            machineStatusBundle(context)
        )
    }

    fun logMachineAutoOnDeleted(context: Context) {
        sendEvent(
            context,
            SettingEventName.SETTING_MACHINE_SET_AUTO_ON_DELETE.label,
            machineStatusBundle(context)
        )
    }

    /**
     * Adds water_hardness as text on top of the status bundle, so the event also carries the
     * connection status.
     */
    fun logWaterHardnessChanged(context: Context, waterHardness: Int) {
        sendEvent(
            context,
            SettingEventName.SETTING_MACHINE_WATER_HARDNESS_CHANGED.label,
            machineStatusBundle(context).apply {
                putString(ParameterKey.WATER_HARDNESS.label, waterHardness.toString())
            })
    }

    /**
     * Starts the SKU from the serial prefix of the machine's original name. When DefaultsTable has
     * that prefix with a non-empty product code, the SKU becomes the code's last six characters,
     * so product code "0132251234" gives "251234". A code shorter than six characters makes
     * substring throw; the empty inner catch swallows it and the prefix stays. Family is always
     * put first.
     */
    private fun machineBundle(context: Context, machine: EcamMachine): Bundle {
        return baseBundle(context).apply {
            val family = getMachineFamily(machine) ?: ""
            putString(ParameterKey.MACHINE_FAMILY.label, family)
            var sku = AlertHelper.extractSerialPrefix(machine.originalName)
            var category = ""
            // An exception from the table lookup or the classifiers skips both puts below, so the
            // event goes out with family only rather than failing.
            try {
                if (sku == null) {
                    sku = ""
                }
                val machineFromTranscodeTable =
                    DefaultsTable.getInstance(application).machines[sku]
                if (machineFromTranscodeTable != null && machineFromTranscodeTable.productCode.isNotEmpty()) {
                    try {
                        sku = machineFromTranscodeTable.productCode.substring(
                            machineFromTranscodeTable.productCode.length - 6,
                            machineFromTranscodeTable.productCode.length
                        )
                    } catch (e: Exception) {
                    }
                }
                // Wi-Fi is tested before BLE and NC, so a connection type accepted by more than
                // one test is reported as "wifi"; when none accepts it, the category is empty.
                category = when {
                    isWifiConnection(machineFromTranscodeTable?.connectionType ?: "") -> "wifi"
                    isBleMachine(machineFromTranscodeTable?.connectionType ?: "") -> "bt"
                    isNcType(machineFromTranscodeTable?.connectionType ?: "") -> "nc"
                    else -> ""
                }

                putString(ParameterKey.MACHINE_SKU.label, sku)
                putString(ParameterKey.MACHINE_CATEGORY.label, category)
            } catch (e: Exception) {
                Log.e(
                    "GoogleAnalyticsHelper",
                    "exception occurred while getting machine from transcode table",
                    e
                )
            }
        }
    }

    /**
     * Family is the machine's modelId. Callers turn a null into an empty string.
     */
    private fun getMachineFamily(machine: EcamMachine): String? {
        return machine.modelId
    }

    /**
     * Does a case-insensitive substring test for "WIFI" or "Wi-Fi". "wifi_ble" and "Wi-Fi" both
     * match; "WLAN" and null do not.
     */
    fun isWifiConnection(connType: String?): Boolean {
        return connType?.contains("WIFI", ignoreCase = true) == true ||
                connType?.contains("Wi-Fi", ignoreCase = true) == true
    }

    fun isMachineOwned(): Boolean = machineOwned

    /**
     * A null or empty list, or one with no Wi-Fi machine, makes machineOwned false. The result is
     * reported as a user property only after setApplication has run, and then only while analytics
     * is on.
     */
    fun setOwnedMachines(machines: List<PairedMachine>?) {
        ownedMachines = machines
        machineOwned = machines?.any { isWifiConnection(it.connectionType) } == true
        application?.let {
            logUserProperty(
                it,
                UserPropertyKey.BEAN_ADAPT_MACHINE_OWNED.label,
                machineOwned.toString()
            )
        }
    }

    fun logAccountSettingsTapped(context: Context) {
        sendEvent(context, AccountEventName.ACCOUNT_SETTINGS_TAPPED.label, baseBundle(context))
    }

    fun logAccountDetailsTapped(context: Context) {
        sendEvent(context, AccountEventName.ACCOUNT_DETAILS_TAPPED.label, baseBundle(context))
    }

    fun logAccountSupportTapped(context: Context) {
        sendEvent(
            context,
            AccountEventName.ACCOUNT_SUPPORT_TAPPED.label,
            machineStatusBundle(context)
        )
    }

    fun logAccountLogoutTapped(context: Context) {
        sendEvent(context, AccountEventName.ACCOUNT_LOGOUT_TAPPED.label, baseBundle(context))
    }

    fun logAccountDeleteTapped(context: Context) {
        sendEvent(context, AccountEventName.ACCOUNT_DELETE_TAPPED.label, baseBundle(context))
    }

    fun logAccountMispellingDelete(context: Context) {
        sendEvent(context, AccountEventName.ACCOUNT_MISPELLING_DELETE.label, baseBundle(context))
    }

    /**
     * Unless excludeCountryParameters is true, registration_country is added with the current
     * registrationCountry, which stays empty until something assigns it.
     */
    fun logRegistrationEvent(
        context: Context,
        eventName: RegistrationEventName,
        excludeCountryParameters: Boolean = false
    ) {
        sendEvent(context, eventName.label, baseBundle(context).apply {
            if (!excludeCountryParameters)
                putString(ParameterKey.REGISTRATION_COUNTRY.label, registrationCountry)
        })
    }

    fun logLoginError(context: Context) {
        sendEvent(context, LoginEventName.LOGIN_ERROR.label, baseBundle(context))
    }

    fun logLoginSuccess(context: Context) {
        sendEvent(context, LoginEventName.LOGIN_SUCCESS.label, baseBundle(context))
    }

    fun logLoginExitYes(context: Context) {
        sendEvent(context, LoginEventName.LOGIN_EXIT_YES.label, baseBundle(context))
    }

    fun logLoginExitNo(context: Context) {
        sendEvent(context, LoginEventName.LOGIN_EXIT_NO.label, baseBundle(context))
    }

    /**
     * Error dialogs use errorBundle, so they name the last known machine even when no machine is
     * currently applied.
     */
    fun logErrorsOkGotIt(context: Context) {
        sendEvent(context, ErrorEventName.ERRORS_OKGOTIT_TAPPED.label, errorBundle(context))
    }

    fun logErrorsTryAgainProximity(context: Context) {
        sendEvent(
            context,
            ErrorEventName.ERRORS_TRYAGAIN_PROXIMITY_TAPPED.label,
            errorBundle(context)
        )
    }

    fun logErrorsGoBackProximity(context: Context) {
        sendEvent(
            context,
            ErrorEventName.ERRORS_GOBACK_PROXIMITY_TAPPED.label,
            errorBundle(context)
        )
    }

    fun logErrorsProceedRinsing(context: Context) {
        sendEvent(
            context,
            ErrorEventName.ERRORS_PROCEED_RINSING_TAPPED.label,
            errorBundle(context)
        )
    }

    fun logErrorsSkipRinsing(context: Context) {
        sendEvent(
            context,
            ErrorEventName.ERRORS_SKIP_RINSING_TAPPED.label,
            errorBundle(context)
        )
    }

    fun logErrorsRinseCompleted(context: Context) {
        sendEvent(
            context,
            ErrorEventName.ERRORS_RINSE_COMPLETED_LETSBREW_TAPPED.label,
            errorBundle(context)
        )
    }

    /**
     * Walks a copy of the alarm keys. HashMap order is unspecified, so several alarms in one call
     * can be logged in any order. Machine and not-ready alarms send their own analyticsCode as
     * blocking when it is not empty. Accessory alarms are identified by their message text, and
     * machine-off and info keys send nothing.
     */
    fun logAlarms(
        stringResolver: StringResolver,
        context: Context,
        errors: HashMap<AlarmKey, String>,
        beverage: Beverage?
    ) {
        for (alarmKey in errors.map { it.key }.toList()) {
            when (alarmKey) {
                is MachineAlarm -> {
                    val alarmTag = alarmKey.analyticsCode
                    if (alarmTag.isNotEmpty()) {
                        logBlockingAlarm(context, alarmTag)
                    }
                }

                is MachineNotReadyAlarmKey -> {
                    val alarmTag = alarmKey.analyticsCode
                    if (alarmTag.isNotEmpty()) {
                        logBlockingAlarm(context, alarmTag)
                    }
                }

                is AccessoryAlarmKey -> {
                    // The message must equal the resolved text exactly. Branches are tried top to
                    // bottom, each resolving its string, and the first equal one wins; a message
                    // that matches none logs nothing. A key without a message reads as the empty
                    // string.
                    val message = errors.getOrDefault(alarmKey, "")
                    when (message) {
                        // ALERT_CARAFFE_CLEAN and SSM_ACCESSORIES_4 both send code 13 as
                        // non-blocking; every other accessory match sends a blocking code.
                        stringResolver.resolve(context, "ALERT_CARAFFE_CLEAN") ->
                            logNonBlockingAlarm(context, "Analytics_Alarm_Code-13")

                        stringResolver.resolve(context, "SSM_ACCESSORIES_1") ->
                            logBlockingAlarm(context, "Analytics_Alarm_Code-14")

                        // For SSM_ACCESSORIES_2 and SSM_ACCESSORIES_6 the code depends on the
                        // beverage. It is code 11 when one is given and BeverageUtils counts it as
                        // an accessory beverage, and code 10 otherwise, a null beverage included.
                        stringResolver.resolve(context, "SSM_ACCESSORIES_2") ->
                            logBlockingAlarm(
                                context,
                                if (beverage != null && BeverageUtils.isAccessoryBeverage(beverage)) "Analytics_Alarm_Code-11" else "Analytics_Alarm_Code-10"
                            )

                        stringResolver.resolve(context, "SSM_ACCESSORIES_3") ->
                            logBlockingAlarm(context, "Analytics_Alarm_Code-12")

                        stringResolver.resolve(context, "SSM_ACCESSORIES_4") ->
                            logNonBlockingAlarm(context, "Analytics_Alarm_Code-13")

                        stringResolver.resolve(context, "SSM_ACCESSORIES_6") ->
                            logBlockingAlarm(
                                context,
                                if (beverage != null && BeverageUtils.isAccessoryBeverage(beverage)) "Analytics_Alarm_Code-11" else "Analytics_Alarm_Code-10"
                            )
                    }
                }

                is MachineOffAlarmKey, is MachineInfoAlarmKey -> {}
            }
        }
    }

    /**
     * The count is the size of the list last given to setFavorites, so whether it includes the
     * tapped beverage depends on whether setFavorites ran before this call.
     */
    fun logFavouriteIconTapped(context: Context, beverage: Beverage) {
        sendEvent(context, HomeEventName.FAVOURITE_ICON_TAPPED.label, baseBundle(context)
            .apply {
                putString(
                    ParameterKey.BEVERAGE_HOME_NUMBER_FAVORITES.label,
                    favoriteBeverages.size.toString()
                )
                putString(ParameterKey.BEVERAGE_NAME.label, beverage.name)
            })
    }

    /**
     * Copies the items in rather than keeping the caller's list, so later changes to the passed
     * list do not alter the reported count.
     */
    fun setFavorites(favorites: List<Beverage>) {
        favoriteBeverages.clear()
        favoriteBeverages.addAll(favorites)
    }

    fun logBrewStartTapped(context: Context, beverage: Beverage) {
        sendEvent(context, BeverageEventName.BREW_START_TAPPED.label, beverageBundle(context, beverage))
    }

    fun logMugTogoSizeSelected(context: Context) {
        sendEvent(context, BeverageEventName.MUG_TOGO_SIZE_SELECTED.label, baseBundle(context))
    }

    /**
     * Order matters here. The event goes first, so its screen_name is the previous screen;
     * logScreenEvent then sends the screen view and makes BEVERAGE_NO_FOUND the screen for later
     * events.
     */
    fun logNoResultAfterSearch(context: Context) {
        sendEvent(context, BeverageEventName.NO_RESULT_AFTER_SEARCH.label, baseBundle(context))
        logScreenEvent(context, ScreenName.BEVERAGE_NO_FOUND)
    }

    /**
     * For each of the type, ingredients and category groups, the first group with that info and
     * its first selected item supply the value. A missing group or an empty selection leaves the
     * key out, and only one value per group is sent even if several items are selected.
     */
    fun logFiltersResult(context: Context, filters: List<FilterGroup>) {
        val bundle = baseBundle(context)
        filters.find { it.info == FilterGroupInfo.BEVERAGE_TYPE }?.items?.find { it.isSelected }?.value?.let {
            bundle.putString(ParameterKey.TYPE_FILTER.label, it)
        }
        filters.find { it.info == FilterGroupInfo.BEVERAGE_INGREDIENTS }?.items?.find { it.isSelected }?.value?.let {
            bundle.putString(ParameterKey.INGREDIENTS_FILTER.label, it)
        }
        filters.find { it.info == FilterGroupInfo.BEVERAGE_CATEGORY }?.items?.find { it.isSelected }?.value?.let {
            bundle.putString(ParameterKey.CLASSIFICATION_FILTER.label, it)
        }
        sendEvent(context, BeverageEventName.FILTER_RESULT_TAPPED.label, bundle)
    }

    fun logCreateCustomTapped(context: Context) {
        sendEvent(context, BeverageEventName.CREATE_CUSTOM_TAPPED.label, baseBundle(context))
    }

    fun logCreateFromScratchTapped(context: Context) {
        sendEvent(context, BeverageEventName.CREATE_FROM_SCRATCH_TAPPED.label, baseBundle(context))
    }

    fun logCreateFromStandardTapped(context: Context) {
        sendEvent(
            context,
            BeverageEventName.CREATE_FROM_STANDARD_TAPPED.label,
            baseBundle(context)
        )
    }

    fun logHotToMixBrew(context: Context, beverage: Beverage) {
        sendEvent(context, BeverageEventName.HOT_TO_MIX_BREW_TAPPED.label, beverageBundle(context, beverage))
    }

    fun logHotToMixBrewChangeMug(context: Context) {
        sendEvent(
            context,
            BeverageEventName.HOT_TO_MIX_BREW_CHANGE_MUG_TAPPED.label,
            baseBundle(context)
        )
    }

    fun logColdToMixBrew(context: Context, beverage: Beverage) {
        sendEvent(context, BeverageEventName.COLD_TO_MIX_BREW_TAPPED.label, beverageBundle(context, beverage))
    }

    fun logColdToMixBrewChangeMug(context: Context) {
        sendEvent(
            context,
            BeverageEventName.COLD_TO_MIX_BREW_CHANGE_MUG_TAPPED.label,
            baseBundle(context)
        )
    }

    fun logCustomParameterSaved(context: Context, beverage: Beverage) {
        sendEvent(context, BeverageEventName.CUSTOM_PARAMETER_SAVED.label, beverageBundle(context, beverage))
    }

    fun logSettingSaved(context: Context, beverage: Beverage) {
        sendEvent(context, BeverageEventName.SETTING_SAVED.label, beverageBundle(context, beverage))
    }

    fun logCreateSaveTapped(context: Context) {
        sendEvent(context, BeverageEventName.CREATE_SAVE_TAPPED.label, baseBundle(context))
    }

    fun logCustomConfirmSettings(context: Context) {
        sendEvent(context, BeverageEventName.CUSTOM_CONFIRM_SETTINGS.label, baseBundle(context))
    }

    fun logTogoSizeReset(context: Context) {
        sendEvent(
            context,
            BeverageEventName.TOGO_SIZE_RESET_TAPPED.label,
            baseBundle(context)
        )
    }

    /**
     * beverage_size is the CupSize code as text, added after the beverage keys.
     */
    fun logTogoSaveTapped(context: Context, beverage: Beverage, mugSize: CupSize) {
        sendEvent(context, BeverageEventName.TOGO_SAVE_TAPPED.label, beverageBundle(context, beverage).apply {
            putString(ParameterKey.BEVERAGE_MUG_SIZE.label, mugSize.code.toString())
        })
    }

    fun logShowRecipesColdBrew(context: Context, beverage: Beverage) {
        sendEvent(context, BeverageEventName.SHOWRECIPES_COLD_BREW_TAPPED.label, beverageBundle(context, beverage))
    }

    fun logDetailSettingsTapped(context: Context, beverage: Beverage) {
        sendEvent(context, BeverageEventName.DETAIL_SETTINGS_TAPPED.label, beverageBundle(context, beverage))
    }

    fun logHotCustomParamModalTapped(context: Context, beverage: Beverage) {
        sendEvent(context, BeverageEventName.HOT_CUSTOM_PARAM_MODAL_TAPPED.label, beverageBundle(context, beverage))
    }

    fun logColdCustomParamModal(context: Context, beverage: Beverage) {
        sendEvent(context, BeverageEventName.COLD_CUSTOM_PARAM_MODAL_TAPPED.label, beverageBundle(context, beverage))
    }

    fun logTogoSizeMiddleButton(context: Context) {
        sendEvent(context, BeverageEventName.TOGO_SIZE_MIDDLEBUTTON_TAPPED.label, baseBundle(context))
    }

    fun logLetsBrewTapped(context: Context, beverage: Beverage) {
        sendEvent(context, BeverageEventName.LETS_BREW_TAPPED.label, beverageBundle(context, beverage))
    }

    fun logLetsBrewIceddTapped(context: Context, beverage: Beverage) {
        sendEvent(context, BeverageEventName.LETS_BREW_ICED_TAPPED.label, beverageBundle(context, beverage))
    }

    /**
     * As in logNoResultAfterSearch, the finish event still carries the previous screen name, and
     * the enjoy screen becomes current only afterwards.
     */
    fun logBrewFinished(context: Context, beverage: Beverage) {
        sendEvent(context, BeverageEventName.BREW_FINISHED.label, beverageBundle(context, beverage))
        logScreenEvent(context, ScreenName.BEVERAGE_ENJOY_SCREEN)
    }

    /**
     * A null beverage falls back to the base bundle, so the event is still sent, without any
     * beverage keys.
     */
    fun logPrepareAgain(context: Context, beverage: Beverage?) {
        sendEvent(
            context,
            BeverageEventName.PREPARE_AGAIN.label,
            if (beverage != null) beverageBundle(context, beverage) else baseBundle(context)
        )
    }

    /**
     * beverage_ice_cubes is the passed count as text, so 4 goes out as "4", beside the beverage
     * keys.
     */
    fun logIceCubeLetsBrewTapped(context: Context, beverage: Beverage, iceCubesNum: Int) {
        val bundle = beverageBundle(context, beverage).apply {
            putString(ParameterKey.BEVERAGE_ICE_CUBES.label, iceCubesNum.toString())
        }
        sendEvent(
            context,
            BeverageEventName.ICE_CUBE_LETS_BREW_TAPPED.label,
            bundle
        )
    }

    /**
     * Sends only the beverage name and the progress, not the recipe parameters; a progress of 45
     * goes out as brew_percentage "45".
     */
    fun logBrewInProgressStop(context: Context, beverage: Beverage, progress: Int) {
        val bundle = baseBundle(context).apply {
            putString(ParameterKey.BEVERAGE_NAME.label, beverage.name)
            putString(ParameterKey.BREW_PERCENTAGE.label, progress.toString())
        }
        sendEvent(
            context,
            BeverageEventName.BREW_INPROGRESS_STOP_TAPPED.label,
            bundle
        )
    }

    fun logLetsBrewIntensityTapped(context: Context, beverage: Beverage) {
        sendEvent(
            context,
            BeverageEventName.LETS_BREW_INTENSITY_TAPPED.label,
            beverageBundle(context, beverage)
        )
    }

    fun logHotTakeCupDontRemind(context: Context) {
        sendEvent(
            context,
            BeverageEventName.HOT_TAKECUP_DONTREMINDME_TAPPED.label,
            baseBundle(context)
        )
    }

    fun logHotEnjoyEspressoBack(context: Context) {
        sendEvent(
            context,
            BeverageEventName.HOT_ENJOY_ESPRESSO_BACK_TAPPED.label,
            baseBundle(context)
        )
    }

    /**
     * The event goes out first, then one screen view chosen by beverage id: one screen for the
     * BEAN_01 code, one for the two coffee pot codes, and the generic modal for every other id.
     */
    fun logUnableToBrew(context: Context, beverage: Beverage) {
        sendEvent(
            context,
            BeverageEventName.UNABLE_TO_BREW.label,
            beverageBundle(context, beverage)
        )
        when (beverage.id) {
            BeverageType.BEAN_01.code -> logScreenEvent(
                context,
                ScreenName.BEVERAGE_SOUL_UNABLE_TO_PREPARE
            )

            BeverageType.COFFEE_POT.code, BeverageType.COLD_BREW_COFFEE_POT.code
            -> logScreenEvent(context, ScreenName.BEVERAGES_COFFEE_POT_UNABLETOPREPARE_SCREEN)

            else -> logScreenEvent(context, ScreenName.BEVERAGE_UNABLETOBREW_MODAL)
        }
    }

    /**
     * Uses only the Fallback values and applianceModelFamily, which outlive
     * applyMachineState(null), so the last applied machine is reported. Before any machine has
     * been applied in a run, SKU and category are empty and family is whatever
     * initializeUserProperties loaded.
     */
    fun logConnectUnreachable(context: Context) {
        val bundle = baseBundle(context).apply {
            putString(ParameterKey.MACHINE_SKU.label, machineSkuFallback)
            putString(ParameterKey.MACHINE_CATEGORY.label, machineCategoryFallback)
            putString(ParameterKey.MACHINE_FAMILY.label, applianceModelFamily)
        }
        sendEvent(context, BeverageEventName.CONNECT_UNREACHABLE_TAPPED.label, bundle)
    }

    fun logReachedMax(context: Context) {
        sendEvent(context, BeverageEventName.REACHED_MAX.label, baseBundle(context))
    }

    fun logFactoryReset(context: Context) {
        sendEvent(context, BeverageEventName.FACTORY_RESET.label, baseBundle(context))
    }

    fun logFactoryResetCancel(context: Context) {
        sendEvent(context, BeverageEventName.FACTORY_RESET_CANCEL.label, baseBundle(context))
    }

    /**
     * Only stores the value; it goes out with the next logBaRefinementCompleted.
     */
    fun setDrinkCount(drinkCount: Int) {
        statisticTotalDrinks = drinkCount
    }

    fun logRecipeUserFilterTapped(context: Context) {
        sendEvent(context, RecipeEventName.RECIPE_USER_FILTER_TAPPED.label, baseBundle(context))
    }

    fun logRecipesShowResults(context: Context) {
        sendEvent(context, RecipeEventName.RECIPES_SHOW_RESULTS_TAPPED.label, baseBundle(context))
    }

    fun logRecipeSeasonTapped(context: Context) {
        sendEvent(context, RecipeEventName.RECIPE_SEASON_TAPPED.label, baseBundle(context))
    }

    fun logRecipeMoodTapped(context: Context) {
        sendEvent(context, RecipeEventName.RECIPE_MOOD_TAPPED.label, baseBundle(context))
    }

    fun logRecipeCarouselTitleTap(context: Context, recipeCollection: String) {
        sendEvent(context, RecipeEventName.RECIPE_CAROUSEL_TITLE_TAP.label, baseBundle(context).apply {
            putString(ParameterKey.RECIPE_COLLECTION.label, recipeCollection)
        })
    }

    fun logRecipeBrewFromStep(context: Context) {
        sendEvent(context, RecipeEventName.RECIPE_BREW_FROM_RECIPE_STEP.label, baseBundle(context))
    }

    /**
     * The search terms are sent exactly as passed; nothing here trims or shortens them.
     */
    fun logRecipeUserDidSearch(context: Context, searchTerms: String) {
        sendEvent(context, RecipeEventName.RECIPE_USER_DID_SEARCH.label, baseBundle(context).apply {
            putString(ParameterKey.SEARCH_TERMS.label, searchTerms)
        })
    }

    fun logRecipeSelected(context: Context, recipe: Recipe) {
        sendEvent(context, RecipeEventName.RECIPE_SELECTED.label, recipeBundle(context, recipe))
    }

    fun logRecipeAddFavorite(context: Context, recipe: Recipe) {
        sendEvent(
            context,
            RecipeEventName.RECIPE_ADD_TO_FAVORITE_TAPPED.label,
            recipeBundle(context, recipe)
        )
    }

    fun logRecipeRemoveFavorite(context: Context, recipe: Recipe) {
        sendEvent(
            context,
            RecipeEventName.RECIPE_REMOVE_FROM_FAVORITE_TAPPED.label,
            recipeBundle(context, recipe)
        )
    }

    /**
     * Gated on analyticsEnabled in the same way as sendEvent. A null value is passed on unchanged
     * to sendUserProperty.
     */
    fun logUserProperty(context: Context, name: String, value: String?) {
        if (analyticsEnabled) {
            coroutineScope.launch(Dispatchers.IO) {
                sendUserProperty(context, name, value)
            }
        }
    }

    private suspend fun sendUserProperty(context: Context, name: String, value: String?) {
    }

    /**
     * Each item whose key is one of the ten listed ones becomes a tot_ parameter holding its value
     * as text, and items with other keys are skipped. If the list holds the same key twice, the
     * later item wins, because putString replaces the earlier value.
     */
    fun logMachineStatistics(context: Context, statisticsFromAyla: List<StatisticItem>) {
        sendEvent(context, StatisticsEventName.MACHINE_STATISTICS.label, baseBundle(context)
            .apply {
                for (item in statisticsFromAyla) {
                    when (item.key) {
                        StatisticKey.TOTAL_BEVERAGE_BLACK -> putString(
                            ParameterKey.TOT_COFFEE_ONLY.label,
                            item.value.toString()
                        )

                        StatisticKey.TOTAL_BEVERAGE_WITH_HOT_MILK -> putString(
                            ParameterKey.TOT_WITHHOTMILK.label,
                            item.value.toString()
                        )

                        StatisticKey.TOTAL_BEVERAGE_WITH_COLD_MILK -> putString(
                            ParameterKey.TOT_WITHCOLDMILK.label,
                            item.value.toString()
                        )

                        StatisticKey.TOTAL_TO_GO -> putString(
                            ParameterKey.TOT_TOGO.label,
                            item.value.toString()
                        )

                        StatisticKey.TOTAL_TEA -> putString(ParameterKey.TOT_TEAS.label, item.value.toString())
                        StatisticKey.TOTAL_LITRES_WATER -> putString(
                            ParameterKey.TOT_LITREOFWATER.label,
                            item.value.toString()
                        )

                        StatisticKey.TOTAL_DESCALES -> putString(
                            ParameterKey.TOT_DESCALES.label,
                            item.value.toString()
                        )

                        StatisticKey.TOTAL_MILK_CLEANS -> putString(
                            ParameterKey.TOT_MILKCLEANS.label,
                            item.value.toString()
                        )

                        StatisticKey.TOTAL_FILTERS -> putString(
                            ParameterKey.TOT_FILTERS.label,
                            item.value.toString()
                        )

                        StatisticKey.TOTAL_CHOCO -> putString(ParameterKey.TOT_CHOCO.label, item.value.toString())

                        else -> {}
                    }
                }
            })
    }

    /**
     * With includeProfileCount, machine_userprofile_count is the value last stored by
     * setProfileCount, which is "0" before any count has been set.
     */
    fun logProfileEvent(context: Context, eventName: ProfileEventName, includeProfileCount: Boolean = false) {
        sendEvent(context, eventName.label, baseBundle(context).apply {
            if (includeProfileCount) {
                putString(ParameterKey.MACHINE_USER_PROFILE_COUNT.label, profileCount.toString())
            }
        })
    }

    /**
     * Lets callers mark the launch count as already sent, or allow it again, without going through
     * setProfileCount.
     */
    fun setProfileCountLogged(logged: Boolean) {
        profileCountLogged = logged
    }


    fun logBlockingAlarm(context: Context, alarmTag: String) {
        Log.d("GoogleAnalyticsHelper", "logBlockingAlarm: $alarmTag")
        sendEvent(context, AlarmEventName.ALARM_BLOCKING_APPEARED.label, baseBundle(context).apply {
            putString(ParameterKey.ANALYTICS_ALARM_CODE.label, alarmTag)
        })
    }

    /**
     * Sends the fixed code 04 at most once until applyMachineState(null) clears
     * nonBlockingAlarmSent. The flag is set before sending, so a call made while analytics is off
     * uses up the one send.
     */
    fun logNonBlockingAlarmOnce(context: Context) {
        if (!nonBlockingAlarmSent) {
            nonBlockingAlarmSent = true
            logNonBlockingAlarm(context, "Analytics_Alarm_Code-04")
        }
    }

    fun logNonBlockingAlarm(context: Context, alarmTag: String) {
        Log.d("GoogleAnalyticsHelper", "logNonBlockingAlarm: $alarmTag")
        sendEvent(
            context,
            AlarmEventName.ALARM_NON_BLOCKING_APPEARED.label,
            baseBundle(context).apply {
                putString(ParameterKey.ANALYTICS_ALARM_CODE.label, alarmTag)
            })
    }

    fun logAccountDeleteErrorBackground(context: Context) {
        sendEvent(
            context,
            AccountEventName.ACCOUNT_DELETE_ERROR_BACKGROUND.label,
            baseBundle(context)
        )
    }

    fun logAccountDetailsOhNoGoBack(context: Context) {
        sendEvent(
            context,
            AccountEventName.ACCOUNT_DETAILS_OHNO_GOBACK.label,
            baseBundle(context)
        )
    }

    fun logBrewIceCubesTapped(context: Context) {
        sendEvent(
            context,
            BeverageEventName.BREW_ICECUBES_TAPPED.label,
            baseBundle(context)
        )
    }

    fun logBrewX1Tapped(context: Context, beverage: Beverage) {
        sendEvent(
            context,
            BeverageEventName.BREW_X1_TAPPED.label,
            beverageBundle(context, beverage)
        )
    }

    fun logBrewX2Tapped(context: Context) {
        sendEvent(
            context,
            BeverageEventName.BREW_X2_TAPPED.label,
            baseBundle(context)
        )
    }

    fun logHeaderCustomDrinkTapped(context: Context) {
        sendEvent(
            context,
            HomeEventName.HEADER_CUSTOM_DRINK_TAPPED.label,
            baseBundle(context)
        )
    }

    fun logHeaderPrinoZoTapped(context: Context) {
        sendEvent(
            context,
            HomeEventName.HEADER_BEAN_ADAPT_TAPPED.label,
            baseBundle(context)
        )
    }

    fun logHeaderBannerXTapped(context: Context) {
        sendEvent(
            context,
            HomeEventName.HEADER_BANNER_X_TAPPED.label,
            baseBundle(context)
        )
    }

    fun logSearchResultReceived(context: Context) {
        sendEvent(
            context,
            HomeEventName.SEARCH_RESULT_RECEIVED.label,
            baseBundle(context)
        )
    }

    fun logSearchFilterTapped(context: Context) {
        sendEvent(
            context,
            HomeEventName.SEARCH_FILTER_TAPPED.label,
            baseBundle(context)
        )
    }

    fun logBrewButtonTapped(context: Context, beverage: Beverage) {
        sendEvent(
            context,
            HomeEventName.BREW_BUTTON_TAPPED.label,
            beverageBundle(context, beverage)
        )
    }

    fun logTogoFilterTapped(context: Context) {
        sendEvent(
            context,
            HomeEventName.TOGO_FILTER_TAPPED.label,
            baseBundle(context)
        )
    }

    /**
     * Stores the answer before sending so that this flow's completion and profile events include
     * it. The machine keys come from the applied machine, without fallbacks.
     */
    fun logBaArabicaRobusta(context: Context) {
        beanBlend = "arabica_robusta"
        sendEvent(
            context,
            PrinoZoEventName.BA_ARABICAANDROBUSTA_SELECTED.label,
            prinoZoBundle(context).apply {
                putString(ParameterKey.MACHINE_CATEGORY.label, machineCategory)
                putString(ParameterKey.MACHINE_FAMILY.label, machineFamily)
                putString(ParameterKey.MACHINE_SKU.label, machineSku)
            }
        )
    }

    fun logBaArabica100Selected(context: Context) {
        beanBlend = "100_arabica"
        sendEvent(
            context,
            PrinoZoEventName.BA_100ARABICA_SELECTED.label,
            prinoZoBundle(context).apply {
                putString(ParameterKey.MACHINE_CATEGORY.label, machineCategory)
                putString(ParameterKey.MACHINE_FAMILY.label, machineFamily)
                putString(ParameterKey.MACHINE_SKU.label, machineSku)
            }
        )
    }

    /**
     * Each roast choice overwrites beanRoast, so the completion events send only the last roast
     * picked in a flow.
     */
    fun logBaRoastExtraDark(context: Context) {
        beanRoast = "roast_extra_dark"
        sendEvent(
            context,
            PrinoZoEventName.BA_ROAST_EXTRADARK_SELECTED.label,
            prinoZoBundle(context).apply {
                putString(ParameterKey.MACHINE_CATEGORY.label, machineCategory)
                putString(ParameterKey.MACHINE_FAMILY.label, machineFamily)
                putString(ParameterKey.MACHINE_SKU.label, machineSku)
            }
        )
    }

    fun logBaRoastDark(context: Context) {
        beanRoast = "roast_dark"
        sendEvent(
            context,
            PrinoZoEventName.BA_ROAST_DARK_SELECTED.label,
            prinoZoBundle(context).apply {
                putString(ParameterKey.MACHINE_CATEGORY.label, machineCategory)
                putString(ParameterKey.MACHINE_FAMILY.label, machineFamily)
                putString(ParameterKey.MACHINE_SKU.label, machineSku)
            }
        )
    }

    fun logBaRoastMedium(context: Context) {
        beanRoast = "roast_medium"
        sendEvent(
            context,
            PrinoZoEventName.BA_ROAST_MEDIUM_SELECTED.label,
            prinoZoBundle(context).apply {
                putString(ParameterKey.MACHINE_CATEGORY.label, machineCategory)
                putString(ParameterKey.MACHINE_FAMILY.label, machineFamily)
                putString(ParameterKey.MACHINE_SKU.label, machineSku)
            }
        )
    }

    fun logBaRoastLight(context: Context) {
        beanRoast = "roast_light"
        sendEvent(
            context,
            PrinoZoEventName.BA_ROAST_LIGHT_SELECTED.label,
            prinoZoBundle(context).apply {
                putString(ParameterKey.MACHINE_CATEGORY.label, machineCategory)
                putString(ParameterKey.MACHINE_FAMILY.label, machineFamily)
                putString(ParameterKey.MACHINE_SKU.label, machineSku)
            }
        )
    }

    /**
     * Sends the base bundle plus the machine keys, without the bean adapt type and refinement
     * flag.
     */
    fun logNewImageChosen(context: Context) {
        sendEvent(
            context,
            PrinoZoEventName.BA_NEW_IMAGE_CHOSEN.label,
            baseBundle(context).apply {
                putString(ParameterKey.MACHINE_CATEGORY.label, machineCategory)
                putString(ParameterKey.MACHINE_FAMILY.label, machineFamily)
                putString(ParameterKey.MACHINE_SKU.label, machineSku)
            }
        )
    }

    fun logBaQuitTapped(context: Context) {
        sendEvent(
            context,
            PrinoZoEventName.BA_QUIT_TAPPED.label,
            baseBundle(context)
        )
    }

    /**
     * Both save choices send the bean adapt type and refinement flag as they stand, without the
     * answers.
     */
    fun logBaDontSaveNewSettings(context: Context) {
        sendEvent(
            context,
            PrinoZoEventName.BA_DONTSAVE_NEWSETTINGS.label,
            prinoZoBundle(context)
        )
    }

    fun logBaSaveNewSettings(context: Context) {
        sendEvent(
            context,
            PrinoZoEventName.BA_SAVE_NEWSETTINGS.label,
            prinoZoBundle(context)
        )
    }

    /**
     * Crema choices overwrite beanCream. The stored texts are "no_cream", "dark_cream" and
     * "light_cream", and the last one picked is what completion events send.
     */
    fun logBaNoCrema(context: Context) {
        beanCream = "no_cream"
        sendEvent(
            context,
            PrinoZoEventName.BA_NOCREMA_SELECTED.label,
            prinoZoBundle(context)
        )
    }

    fun logBaDarkCrema(context: Context) {
        beanCream = "dark_cream"
        sendEvent(
            context,
            PrinoZoEventName.BA_DARKCREMA_SELECTED.label,
            prinoZoBundle(context)
        )
    }

    fun logBaLightCrema(context: Context) {
        beanCream = "light_cream"
        sendEvent(
            context,
            PrinoZoEventName.BA_LIGHTCREMA_SELECTED.label,
            prinoZoBundle(context)
        )
    }

    /**
     * Taste choices overwrite beanTaste with "burned", "balanced" or "watery"; only the last one
     * picked in a flow reaches the completion events.
     */
    fun logBaBalancedBurned(context: Context) {
        beanTaste = "burned"
        sendEvent(
            context,
            PrinoZoEventName.BA_BALANCED_BURNED.label,
            prinoZoBundle(context)
        )
    }

    fun logBaBalancedYes(context: Context) {
        beanTaste = "balanced"
        sendEvent(
            context,
            PrinoZoEventName.BA_BALANCED_YES.label,
            prinoZoBundle(context)
        )
    }

    fun logBaBalancedWatery(context: Context) {
        beanTaste = "watery"
        sendEvent(
            context,
            PrinoZoEventName.BA_BALANCED_WATERY.label,
            prinoZoBundle(context)
        )
    }

    /**
     * The level is kept for later completion events and also sent now under ba_grinder_setting,
     * exactly as given.
     */
    fun logBaInitialGrinderLevel(context: Context, grinderLevel: String) {
        this.grinderLevel = grinderLevel
        sendEvent(
            context,
            PrinoZoEventName.BA_INITIAL_GRINDER_LEVEL_SELECTED.label,
            prinoZoBundle(context).apply {
                putString(ParameterKey.BA_GRINDER_SETTING.label, grinderLevel)
            }
        )
    }

    /**
     * Sends two events: the shown event with the bean adapt bundle, then a non-blocking alarm with
     * the fixed code 06. Unlike logNonBlockingAlarmOnce, this alarm is not limited to one per
     * session.
     */
    fun logBaGroundTooFine(context: Context) {
        sendEvent(
            context,
            PrinoZoEventName.BA_GROUND_TOOFINE_SHOWN.label,
            prinoZoBundle(context)
        )
        logNonBlockingAlarm(context, "Analytics_Alarm_Code-06")
    }

    /**
     * The refinement warnings carry only the base bundle, not the bean adapt type or refinement
     * flag.
     */
    fun logBaRefinementThreeWarning(context: Context) {
        sendEvent(
            context,
            PrinoZoEventName.BA_REFINMENT_THREE_COFFEE_WARNING_SHOWN.label,
            baseBundle(context)
        )
    }

    fun logRefinementFiveCoffeeWarning(context: Context) {
        sendEvent(
            context,
            PrinoZoEventName.BA_REFINMENT_FIVE_COFFEE_WARNING_SHOWN.label,
            baseBundle(context)
        )
    }

    /**
     * Adds the total drinks from setDrinkCount and the suggested grind on top of the bean adapt
     * bundle; a suggestion of 2.5f goes out as "2.5".
     */
    fun logBaRefinementCompleted(context: Context) {
        sendEvent(
            context,
            PrinoZoEventName.BA_REFINEMENT_COMPLETED.label,
            prinoZoBundle(context).apply {
                putString(
                    ParameterKey.BA_STATISTIC_TOTAL_DRINK.label,
                    statisticTotalDrinks.toString()
                )
                putString(
                    ParameterKey.BEAN_ADAPT_GRINDER_SETTING_SUGGESTED.label,
                    suggestedGrindSetting.toString()
                )
                // Answers are added only when set during the current flow. resetPrinoZoAnswers
                // empties them at each launch or refine, so values from an earlier flow are not
                // carried over.
                if (beanBlend.isNotEmpty()) {
                    putString(ParameterKey.BA_ANSWER_BLEND.label, beanBlend)
                }
                if (beanCream.isNotEmpty()) {
                    putString(ParameterKey.BA_ANSWER_CREAM.label, beanCream)
                }
                if (beanTaste.isNotEmpty()) {
                    putString(ParameterKey.BA_ANSWER_TASTE.label, beanTaste)
                }
                if (beanRoast.isNotEmpty()) {
                    putString(ParameterKey.BA_ANSWER_ROAST.label, beanRoast)
                }
                if (grinderLevel.isNotEmpty()) {
                    putString(ParameterKey.BA_GRINDER_SETTING.label, grinderLevel)
                }
                if (beanAroma.isNotEmpty()) {
                    putString(ParameterKey.BEAN_ADAPT_AROMA.label, toAromaName(beanAroma))
                }
                if (beanTemperature.isNotEmpty()) {
                    putString(
                        ParameterKey.BEAN_ADAPT_TEMPERATURE.label,
                        toTemperatureName(beanTemperature)
                    )
                }
            }
        )
    }

    /**
     * Maps the codes "0" to "3" onto low, mid, high and very_high. Any other text, such as "4",
     * also becomes "mid", so an unknown code cannot be told apart from a real mid.
     */
    private fun toTemperatureName(temperature: String): String {
        return when (temperature) {
            "0" -> "low"
            "1" -> "mid"
            "2" -> "high"
            "3" -> "very_high"
            else -> "mid"
        }
    }

    /**
     * Maps the codes "0" to "5" onto preground through extra_strong. Anything else becomes
     * "normal", the same name that code "3" produces.
     */
    private fun toAromaName(it: String): String {
        return when (it) {
            "0" -> "preground"
            "1" -> "extra_mild"
            "2" -> "mild"
            "3" -> "normal"
            "4" -> "strong"
            "5" -> "extra_strong"
            else -> "normal"
        }
    }

    /**
     * Stores the suggestion for later completion and profile events and also sends it now. Float
     * text always shows a decimal, so 4f goes out as "4.0".
     */
    fun logPrinoZoGrinderSetting(context: Context, setting: Float) {
        suggestedGrindSetting = setting
        sendEvent(
            context,
            PrinoZoEventName.BEAN_ADAPT_LITE_GRINDER_SUGGESTION.label,
            prinoZoBundle(context).apply {
                putString(ParameterKey.BEAN_ADAPT_GRINDER_SETTING_SUGGESTED.label, setting.toString())
            }
        )
    }

    /**
     * bean_adapt_profile_count is the non-default profiles last passed to setBeanSystems plus one
     * for the new bean, so with 2 stored it sends "3". The call therefore has to come before
     * setBeanSystems gets a list that already holds the new bean, or that bean is counted twice.
     * Aroma and temperature come from createdBean rather than from the stored answers.
     */
    fun logBeanProfileAdded(context: Context, createdBean: BeanSystem) {
        sendEvent(
            context,
            PrinoZoEventName.BA_PROFILE_ADDED.label,
            prinoZoBundle(context).apply {
                val profileCount = beanSystemProfiles.size + 1
                val profileCountWithPhoto =
                    beanSystemProfiles.filter { it.beanSystem.image != null }.size
                putString(ParameterKey.BEAN_ADAPT_PROFILE_COUNT.label, profileCount.toString())
                putString(
                    ParameterKey.BEAN_ADAPT_GRINDER_SETTING_SUGGESTED.label,
                    suggestedGrindSetting.toString()
                )
                putString(
                    ParameterKey.BEAN_ADAPT_AROMA.label,
                    toAromaName(createdBean.aroma.toString())
                )
                putString(
                    ParameterKey.BEAN_ADAPT_TEMPERATURE.label,
                    toTemperatureName(createdBean.temperature.toString())
                )
                if (beanBlend.isNotEmpty()) {
                    putString(ParameterKey.BA_ANSWER_BLEND.label, beanBlend)
                }
                if (beanCream.isNotEmpty()) {
                    putString(ParameterKey.BA_ANSWER_CREAM.label, beanCream)
                }
                if (beanTaste.isNotEmpty()) {
                    putString(ParameterKey.BA_ANSWER_TASTE.label, beanTaste)
                }
                if (beanRoast.isNotEmpty()) {
                    putString(ParameterKey.BA_ANSWER_ROAST.label, beanRoast)
                }
                if (grinderLevel.isNotEmpty()) {
                    putString(ParameterKey.BA_GRINDER_SETTING.label, grinderLevel)
                }
            }
        )
    }

    /**
     * The count is the stored size minus one for the removed bean: 3 stored sends "2", and an
     * empty list sends "-1". As with adding, the call has to come before setBeanSystems drops the
     * removed profile.
     */
    fun logBeanProfileRemoved(context: Context) {
        sendEvent(
            context,
            PrinoZoEventName.BA_PROFILE_REMOVED.label,
            baseBundle(context).apply {
                val profileCount = beanSystemProfiles.size - 1
                val profileCountWithPhoto =
                    beanSystemProfiles.filter { it.beanSystem.image != null }.size
                putString(ParameterKey.BEAN_ADAPT_PROFILE_COUNT.label, profileCount.toString())
            }
        )
    }

    /**
     * Sends the same answer keys as logBaRefinementCompleted, without the total drinks. Each
     * answer is included only if it was set since the last reset.
     */
    fun logPrinoZoCompleted(context: Context) {
        sendEvent(
            context,
            PrinoZoEventName.BEAN_ADAPT_COMPLETED.label,
            prinoZoBundle(context).apply {
                putString(
                    ParameterKey.BEAN_ADAPT_GRINDER_SETTING_SUGGESTED.label,
                    suggestedGrindSetting.toString()
                )
                if (beanBlend.isNotEmpty()) {
                    putString(ParameterKey.BA_ANSWER_BLEND.label, beanBlend)
                }
                if (beanCream.isNotEmpty()) {
                    putString(ParameterKey.BA_ANSWER_CREAM.label, beanCream)
                }
                if (beanTaste.isNotEmpty()) {
                    putString(ParameterKey.BA_ANSWER_TASTE.label, beanTaste)
                }
                if (beanRoast.isNotEmpty()) {
                    putString(ParameterKey.BA_ANSWER_ROAST.label, beanRoast)
                }
                if (grinderLevel.isNotEmpty()) {
                    putString(ParameterKey.BA_GRINDER_SETTING.label, grinderLevel)
                }
                if (beanAroma.isNotEmpty()) {
                    putString(ParameterKey.BEAN_ADAPT_AROMA.label, toAromaName(beanAroma))
                }
                if (beanTemperature.isNotEmpty()) {
                    putString(
                        ParameterKey.BEAN_ADAPT_TEMPERATURE.label,
                        toTemperatureName(beanTemperature)
                    )
                }

            }
        )
    }

    /**
     * The answers must be reset before the refinement flag and type are set, because
     * resetPrinoZoAnswers writes "false" and "" back into them.
     */
    fun logBaRefine(context: Context, enabledBeanSystem: BeanSystemCustomModel?, isLite: Boolean) {
        resetPrinoZoAnswers()
        isRefinement = "true"
        prinoZoType = if (isLite) "lite" else "normal"
        sendEvent(
            context,
            PrinoZoEventName.BA_REFINE_TAPPED.label,
            prinoZoBundle(context).apply {
                // This enabledBeanSystem is the parameter, which shadows the field. Its
                // temperature and aroma are translated and added only when it is not null.
                enabledBeanSystem?.let {
                    putString(
                        ParameterKey.BEAN_ADAPT_TEMPERATURE.label,
                        toTemperatureName(it.beanSystem.temperature.toString())
                    )
                    putString(
                        ParameterKey.BEAN_ADAPT_AROMA.label,
                        toAromaName(it.beanSystem.aroma.toString())
                    )
                }
            }
        )
    }

    /**
     * isStriker true means "normal" and false means "lite", the opposite sense of the isLite flags
     * elsewhere. The refinement flag keeps the "false" written by the reset.
     */
    fun logAddNewBeanTapped(context: Context, isStriker: Boolean) {
        resetPrinoZoAnswers()
        prinoZoType = if (isStriker) "normal" else "lite"
        sendEvent(context, PrinoZoEventName.BA_ADDNEW_BEAN_TAPPED.label, prinoZoBundle(context))
    }

    /**
     * Only the first call after a session starts sends; later calls return early, even with a
     * different isHasUsed, until applyMachineState(null) clears the flag. The flag is set even
     * while analytics is off, so a call made then uses up the one send.
     */
    fun logPrinoZoUserHasUsed(context: Context, isHasUsed: Boolean) {
        if (prinoZoUserHasUsed) return
        prinoZoUserHasUsed = true
        sendEvent(
            context,
            PrinoZoEventName.BEAN_ADAPT_USER_HAS_HASNOT.label,
            baseBundle(context).apply {
                putString(ParameterKey.BEAN_ADAPT_HAS_USED.label, isHasUsed.toString())
            })
    }

    /**
     * beanSystemProfiles already excludes default profiles, so the filter leaves the count equal
     * to its size.
     */
    fun logBeanProfileChanged(context: Context) {
        sendEvent(
            context,
            PrinoZoEventName.BEAN_ADAPT_PROFILE_CHANGED.label,
            baseBundle(context).apply {
                val profileCount = beanSystemProfiles.filter { !it.isDefault }.size
                putString(ParameterKey.BEAN_ADAPT_PROFILE_COUNT.label, profileCount.toString())
            }
        )
    }

    /**
     * Reports device and locale properties, loads the last stored CMS type and model family so
     * they are known before a machine is applied, then reports the network type. Called before
     * setAnalyticsEnabled(true), it sends none of these properties, though the two stored values
     * are still loaded.
     */
    fun initializeUserProperties(resources: Resources, context: Context) {
        logUserProperty(context, UserPropertyKey.OPERATING_SYSTEM.label, "android")
        logUserProperty(
            context,
            UserPropertyKey.DEVICE.label,
            if (isTablet(resources)) "tablet" else "mobile"
        )
        cmsType = AppPreferences.getLastEcamCmsType() ?: ""
        logUserProperty(context, UserPropertyKey.APPLIANCE_CMS_TYPE.label, cmsType)
        applianceModelFamily = AppPreferences.getLastEcamModelFamily() ?: ""
        logUserProperty(context, UserPropertyKey.APPLIANCE_MODEL_FAMILY.label, applianceModelFamily)
        logUserProperty(context, UserPropertyKey.APP_LANGUAGE_LOCALE.label, UserData.getInstance(context).locale)
        logUserProperty(
            context,
            UserPropertyKey.SYSTEM_LANGUAGE_LOCALE.label,
            systemLocale(context)
        )
        reportNetworkState()
    }

    /**
     * Uses the first system locale. A locale that LocaleHelper does not support is replaced by its
     * default, so the property names a locale from the app's supported set rather than the
     * device's raw choice.
     */
    private fun systemLocale(context: Context): String {
        var locale = context.resources.configuration.locales[0]
        if (!LocaleHelper.isSupportedLocale(locale)) {
            locale = LocaleHelper.defaultLocale
        }
        return locale.toString()
    }

    /**
     * A null list empties the profiles but leaves enabledBeanSystem as it was. A non-null list
     * replaces both, and the enabled profile is searched among all entries, default ones included.
     */
    fun setBeanSystems(beanSystems: List<BeanSystemCustomModel>?) {
        beanSystemProfiles.clear()
        beanSystems?.let {
            beanSystemProfiles.addAll(it.filter { bean -> !bean.isDefault })
            enabledBeanSystem = it.find { bean -> bean.beanSystem.isEnable }
        }
    }

    /**
     * Stores the raw code; toAromaName translates it only when a completion event is built.
     * setTemperature works the same way for temperature.
     */
    fun setAroma(aroma: String) {
        Log.d("GoogleAnalyticsHelper", "BA - update aroma: $aroma")
        beanAroma = aroma
    }

    fun setTemperature(temperature: String) {
        Log.d("GoogleAnalyticsHelper", "BA - update temperature: $temperature")
        beanTemperature = temperature
    }

    fun setSelectedBeanSystem(selectedBeanSystem: BeanSystemCustomModel) {
        this.selectedBeanSystem = selectedBeanSystem
    }

    /**
     * Starts a new flow: the answers are cleared, refinement becomes "false" and the type is set.
     * BA_ADDNEW_BEAN_TAPPED then goes out with machineInfoBundle, so this event carries machine
     * keys but not the type just set.
     */
    fun logPrinoZoLaunch(context: Context, isLitePrepareType: Boolean) {
        resetPrinoZoAnswers()
        isRefinement = "false"
        prinoZoType = if (isLitePrepareType) "lite" else "normal"
        sendEvent(context, PrinoZoEventName.BA_ADDNEW_BEAN_TAPPED.label, machineInfoBundle(context))
    }

    /**
     * Clears the per-flow answers, the type and the flag. suggestedGrindSetting,
     * statisticTotalDrinks and the profile lists are left alone, so they carry over from one flow
     * to the next.
     */
    fun resetPrinoZoAnswers() {
        beanBlend = ""
        beanCream = ""
        beanTaste = ""
        beanRoast = ""
        grinderLevel = ""
        beanAroma = ""
        beanTemperature = ""
        prinoZoType = ""
        isRefinement = "false"
    }

    fun preloadPrinoZoBundle(context: Context) {
        prinoZoBundle(context)
    }

    /**
     * Sends the bean adapt bundle with the type and flag as they stand at call time.
     */
    fun logBaBrewEspresso(context: Context, beverage: Beverage?) {
        sendEvent(context, PrinoZoEventName.BA_BREW_ESPRESSO_TAPPED.label, prinoZoBundle(context))
    }

    /**
     * Stores the same value as logPrinoZoGrinderSetting, without sending an event.
     */
    fun setSuggestedGrind(suggested: Float) {
        Log.d("GoogleAnalyticsHelper", "logEvent debug updateSuggestedGrind $suggested")
        suggestedGrindSetting = suggested
    }

    /**
     * The launch count event fires only on the first change of value while it is not yet logged
     * and an application is set. Starting from 0, setProfileCount(0) sends nothing,
     * setProfileCount(3) sends "3" and sets the flag, and setProfileCount(4) only stores. A change
     * seen while application is null is stored without setting the flag, so a later change can
     * still be logged.
     */
    fun setProfileCount(count: Int) {
        val previousCount = profileCount
        profileCount = count
        if (count != previousCount && !profileCountLogged && application != null) {
            profileCountLogged = true
            logProfileEvent(application!!, ProfileEventName.PROFILE_COUNT_APP_LAUNCH, true)
        }
        Log.d("GoogleAnalyticsHelper", "profileCount changed: $profileCount")
    }

    /**
     * Null ends the machine session: counters and once-only flags are reset and the current
     * machine fields emptied, while the Fallback copies and applianceModelFamily are kept. A
     * machine sets the CMS type and model family, stores them in preferences for the next launch
     * and reports them. It then resets the status to OFFLINE and derives SKU and category as
     * machineBundle does, before copying both into the fallbacks.
     */
    fun applyMachineState(machine: EcamMachine?) {
        if (machine == null) {
            // setProfileCount(0) runs while profileCountLogged still holds its old value, so if
            // the count was already logged it sends nothing. Clearing the flag afterwards lets the
            // next machine's count be logged once.
            setProfileCount(0)
            profileCountLogged = false
            nonBlockingAlarmSent = false
            prinoZoUserHasUsed = false
            setMachineConnectionStatus(ConnectionStatus.OFFLINE)
            machineSku = ""
            machineCategory = ""
            machineFamily = ""
            machineModel = ""
            favoriteBeverages.clear()
        } else {
            // cmsType and machineModel both come from machine.owner, and a null owner makes both
            // empty.
            cmsType = machine.owner ?: ""
            machineModel = machine.owner ?: ""
            AppPreferences.setLastEcamCmsType(cmsType)
            application?.let { logUserProperty(it, UserPropertyKey.APPLIANCE_CMS_TYPE.label, cmsType) }

            applianceModelFamily = getMachineFamily(machine) ?: ""
            AppPreferences.setLastEcamModelFamily(applianceModelFamily)
            application?.let { logUserProperty(it, UserPropertyKey.APPLIANCE_MODEL_FAMILY.label, applianceModelFamily) }
            setMachineConnectionStatus(ConnectionStatus.OFFLINE)

            // The serial prefix stays as the SKU if the table lookup throws, finds nothing, or has
            // a product code shorter than six characters. Otherwise the last six characters of the
            // product code replace it.
            machineSku =
                AlertHelper.extractSerialPrefix(machine.originalName) ?: ""
            try {
                val machineFromTranscodeTable =
                    DefaultsTable.getInstance(application).machines[machineSku]
                if (machineFromTranscodeTable != null && machineFromTranscodeTable.productCode.isNotEmpty()) {
                    machineSku = try {
                        machineFromTranscodeTable.productCode.substring(
                            machineFromTranscodeTable.productCode.length - 6,
                            machineFromTranscodeTable.productCode.length
                        )
                    } catch (e: Exception) {
                        machineSku
                    }
                }

                machineCategory = when {
                    isWifiConnection(machineFromTranscodeTable?.connectionType ?: "") -> "wifi"
                    isBleMachine(machineFromTranscodeTable?.connectionType ?: "") -> "bt"
                    isNcType(machineFromTranscodeTable?.connectionType ?: "") -> "nc"
                    else -> ""
                }
            } catch (e: Exception) {
                // When an exception lands here, machineCategory is not reassigned and keeps the
                // previous machine's value, while machineSku keeps whatever was assigned before
                // the failure.
                Log.e(
                    "GoogleAnalyticsHelper",
                    "exception occurred while getting machine from transcode table",
                    e
                )
            }

            machineFamily = applianceModelFamily
            machineName = machineModel

            // The fallbacks are written only here, for a non-null machine, so they always describe
            // the last machine applied.
            machineCategoryFallback = machineCategory
            machineSkuFallback = machineSku
        }
    }
}
