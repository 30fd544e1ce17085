/*
 * Keeps the app's persisted user settings and per-machine backup payloads in Android
 * SharedPreferences, behind one lazily created shared instance. Settings live in the
 * "my_shared_prefs" file and backup data in "abckup_restore_prefs". Backup keys are a fixed prefix
 * followed by the machine serial, so each serial has its own slot. Some values are read once in
 * the constructor into fields and served from memory afterwards, with their setters updating both
 * the field and the file. Others are read from the file on every call, and every write goes
 * through apply(), which updates the in-memory preferences at once and writes to disk in the
 * background.
 */
package it.zensalio.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;

public class UserData {

    /**
     * Key for the selected user-profile int that setUserProfileOnMachine and
     * getUserProfileOnMachine write and read; reads default to 0.
     */
    public static String USER_PROFILE_SELECTED = "user_profile_selected";
    /**
     * Public preference key names; within this class only CHINA_SESSION_TOKEN is read or written,
     * by the constructor and the token setter and remover.
     */
    public static final String AYLA_ACCESS_TOKEN = "ayla_access_token";
    public static final String RMS_ACCESS_TOKEN = "rms_access_token";
    public static final String RMS_REFRESH_TOKEN = "rms_refresh_token";
    public static final String GIGYA_ACCESS_TOKEN = "gigya_access_token";
    public static final String GIGYA_REFRESH_TOKEN = "gigya_refresh_token";
    public static final String GIGYA_USER_KEY_ID = "gigya_user_key_id";
    public static final String SHARED_PREFS_SHOW_CUP_BREW = "show_cup_brew";
    public static final String CHINA_SESSION_TOKEN = "cina_session_token";

    /**
     * Created by the first getInstance call and returned by every later call.
     */
    private static UserData instance = null;

    /**
     * Application context taken in getInstance, so the long-lived instance does not hold an
     * Activity; every preference file lookup goes through it.
     */
    private Context mContext;
    private boolean tutorialShowed;
    private boolean showTempAlert;
    private boolean showGlassAlert;
    private String chinaSessionToken;
    private String locale;
    private String language;
    private String country;
    /**
     * Holds one of the TNC_* values below; starts as TNC_NOT_ASKED when nothing is stored.
     */
    private int tncAccepted;
    private boolean privacyAccepted;
    /**
     * Mirrors the last value passed to setBackupAvailable; isBackupAvailable(serial) reads the
     * per-serial key from the file rather than this field.
     */
    private boolean isBackupAvailable;
    private boolean showBackupAndRestore;
    private String backupDetails;
    private boolean showNotCertifiedDeviceAlert;

    /**
     * Seeded from my_shared_prefs with "Type 1" and "Type 2" as defaults; the getters return these
     * when their lookup finds no stored value.
     */
    private String coffeeType1Name;
    private String coffeeType2Name;

    /**
     * Private keys: the backup ones (params, recipes, profiles, details, availability) get the
     * machine serial appended at use, the rest are used as they stand.
     */
    private static final String SHARED_PREFS_ADVANCED_BS = "advanced_bean_system_popup";
    private static final String SHARED_PREFS_AUTO_SET_TIME = "auto_set_time";
    private static final String SHARED_PREFS_BACKUPED_PARAMS = "backuped_params";
    private static final String SHARED_PREFS_BACKUPED_CUSTOM = "backuped_recipes";
    private static final String SHARED_PREFS_BACKUPED_PROFILES = "backuped_profiles";
    private static final String SHARED_PREFS_TUTORIAL_SHOWED = "tutorial_showed";
    private static final String SHARED_PREFS_DATA_REQUEST_ID_GENERATED = "app_id";
    private static final String SHARED_PREFS_LAST_MACHINE_CONNECTED = "last_machine_connected";
    private static final String SHARED_PREFS_TNC_ACCEPTED = "tnc_accepted";
    private static final String SHARED_PREFS_SHOW_TEMP_ALERT = "show_temp_alert";
    private static final String SHARED_PREFS_SHOW_GLASS_ALERT = "show_glass_alert";
    private static final String SHARED_PREFS_LOCALE = "locale";
    private static final String SHARED_PREFS_LANGUAGE = "language";
    private static final String SHARED_PREFS_COUNTRY = "country";
    private static final String SHARED_PREFS_PRIVACY_ACCEPTED = "privacy_accepted";
    private static final String SHARED_PREFS_BACKUP_AVAILABLE = "backup_available";
    private static final String SHARED_PREFS_SHOW_BACKUP_AND_RESTORE = "show_backup_and_restore";
    private static final String SHARED_PREFS_SHOW_NOT_CERTIFIED_ALERT = "show_not_certified_alert";
    private static final String SHARED_PREFS_BACKUP_DETAILS = "backup_details";
    private static final String SHARED_PREFS_COFFEE_TYPE_1_NAME = "coffee_type_1_name";
    private static final String SHARED_PREFS_COFFEE_TYPE_2_NAME = "coffee_type_2_name";

    /**
     * Three states for tncAccepted: -1 means never answered, which isTncAnswered tells apart from
     * an explicit refusal (0).
     */
    public static final int TNC_ACCEPTED = 1;
    public static final int TNC_NOT_ACCEPTED = 0;
    public static final int TNC_NOT_ASKED = -1;

    /**
     * Builds the instance on first use from ctx's application context; the ctx passed on any later
     * call is ignored.
     */
    public static UserData getInstance(Context ctx) {
        if (instance == null) {
            instance = new UserData(ctx.getApplicationContext());
        }

        return instance;
    }

    /**
     * Loads the cached settings once, so later direct writes to my_shared_prefs by other code are
     * not seen by the field-backed getters. Defaults are: tutorial, privacy, not-certified alert
     * and backup-and-restore all false, TNC not asked, temperature and glass alerts true, and the
     * string settings empty.
     */
    private UserData(Context ctx) {
        mContext = ctx;
        SharedPreferences prefs =
                mContext.getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE);
        tutorialShowed = prefs.getBoolean(SHARED_PREFS_TUTORIAL_SHOWED, false);
        chinaSessionToken = prefs.getString(CHINA_SESSION_TOKEN, "");
        tncAccepted = prefs.getInt(SHARED_PREFS_TNC_ACCEPTED, TNC_NOT_ASKED);
        showTempAlert = prefs.getBoolean(SHARED_PREFS_SHOW_TEMP_ALERT, true);
        showGlassAlert = prefs.getBoolean(SHARED_PREFS_SHOW_GLASS_ALERT, true);
        showNotCertifiedDeviceAlert = prefs.getBoolean(SHARED_PREFS_SHOW_NOT_CERTIFIED_ALERT, false);
        locale = prefs.getString(SHARED_PREFS_LOCALE, "");
        language = prefs.getString(SHARED_PREFS_LANGUAGE, "");
        country = prefs.getString(SHARED_PREFS_COUNTRY, "");
        privacyAccepted = prefs.getBoolean(SHARED_PREFS_PRIVACY_ACCEPTED, false);
        showBackupAndRestore = prefs.getBoolean(SHARED_PREFS_SHOW_BACKUP_AND_RESTORE, false);

        coffeeType1Name = prefs.getString(SHARED_PREFS_COFFEE_TYPE_1_NAME,"Type 1");
        coffeeType2Name = prefs.getString(SHARED_PREFS_COFFEE_TYPE_2_NAME,"Type 2");
    }

    /**
     * Stores the parameter payload and its details together under serial-suffixed keys, e.g.
     * serial "X1" writes "backuped_paramsX1" and "backup_detailsX1", replacing any earlier backup
     * for that serial. The availability flag is a separate key written only by setBackupAvailable.
     */
    public void saveBackupedParameters(final String params, final String details, String serial) {
        SharedPreferences prefs = mContext.getSharedPreferences("abckup_restore_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(SHARED_PREFS_BACKUPED_PARAMS + serial, params);
        editor.putString(SHARED_PREFS_BACKUP_DETAILS + serial, details);
        editor.apply();
    }

    /**
     * Same per-serial key scheme as the parameters; kept in the same file so clearBackup removes
     * it with them.
     */
    public void saveBackupedProfiles(final String profiles,String serial) {
        SharedPreferences prefs = mContext.getSharedPreferences("abckup_restore_prefs",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(SHARED_PREFS_BACKUPED_PROFILES + serial, profiles);
        editor.apply();
    }

    /**
     * Per-serial custom-recipe payload, e.g. serial "X1" writes "backuped_recipesX1"; overwrites
     * any earlier value.
     */
    public void saveBackupedCustomRecipes(final String customRecipes,String serial) {
        SharedPreferences prefs = mContext.getSharedPreferences("abckup_restore_prefs",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(SHARED_PREFS_BACKUPED_CUSTOM + serial, customRecipes);
        editor.apply();
    }

    /**
     * Returns "" rather than null when nothing was saved for this serial.
     */
    public String retireveParameters(String serial) {
        SharedPreferences prefs = mContext.getSharedPreferences("abckup_restore_prefs",Context.MODE_PRIVATE);
        return prefs.getString(SHARED_PREFS_BACKUPED_PARAMS + serial,"");
    }

    /**
     * Reads what saveBackupedProfiles stored for this serial, or "" if none.
     */
    public String retireveProfiles(String serial) {
        SharedPreferences prefs = mContext.getSharedPreferences("abckup_restore_prefs",Context.MODE_PRIVATE);
        return prefs.getString(SHARED_PREFS_BACKUPED_PROFILES + serial,"");
    }

    /**
     * Reads what saveBackupedCustomRecipes stored for this serial, or "" if none.
     */
    public String retireveCustomRecipes(String serial) {
        SharedPreferences prefs = mContext.getSharedPreferences("abckup_restore_prefs",Context.MODE_PRIVATE);
        return prefs.getString(SHARED_PREFS_BACKUPED_CUSTOM + serial,"");
    }

    /**
     * Removes the parameters, details, profiles and custom recipes stored for this serial in
     * "abckup_restore_prefs"; the availability flag lives in "my_shared_prefs" and is not touched
     * here.
     */
    public void clearBackup(String serial) {
        SharedPreferences prefs = mContext.getSharedPreferences("abckup_restore_prefs",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(SHARED_PREFS_BACKUPED_PARAMS + serial);
        editor.remove(SHARED_PREFS_BACKUP_DETAILS + serial);
        editor.remove(SHARED_PREFS_BACKUPED_PROFILES + serial);
        editor.remove(SHARED_PREFS_BACKUPED_CUSTOM + serial);
        editor.apply();
    }

    /**
     * Read from the file on every call rather than cached; false until setAutoSetTime stores a
     * value.
     */
    public boolean isAutoSetTime() {
        SharedPreferences prefs = mContext.getSharedPreferences("my_shared_prefs",Context.MODE_PRIVATE);
        return prefs.getBoolean(SHARED_PREFS_AUTO_SET_TIME, false);
    }

    public void setAutoSetTime(boolean isAuto) {
        SharedPreferences prefs = mContext.getSharedPreferences("my_shared_prefs",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(SHARED_PREFS_AUTO_SET_TIME, isAuto);
        editor.apply();
    }

    /**
     * The list is stored as a JSON array of id strings, e.g. ["3","7"]; id 7 matches because it is
     * compared as the string "7". An absent or empty entry means nothing was recorded, so the
     * result is false.
     */
    public boolean isAdvancedBSShowed(int id) {
        SharedPreferences prefs = mContext.getSharedPreferences("my_shared_prefs",Context.MODE_PRIVATE);
        Gson jsonConverter = new Gson();
        String readList = prefs.getString(SHARED_PREFS_ADVANCED_BS, "");
        if (readList.isEmpty()) {
            return false;
        }
        // The anonymous TypeToken subclass keeps the generic List<String> type so Gson builds a
        // list of strings.
        Type listType = new TypeToken<List<String>>(){}.getType();
        List<String> list =  jsonConverter.fromJson(readList, listType);
        return list.contains(String.valueOf(id));
    }

    /**
     * Adds id to the stored JSON list at most once: with ["3"] stored, id 5 writes ["3","5"],
     * while id 3 returns before any write.
     */
    public void setAdvancedBSShowed(int id) {
        SharedPreferences prefs =
                mContext.getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE);
        Gson jsonConverter = new Gson();
        String readList = prefs.getString(SHARED_PREFS_ADVANCED_BS, "");
        // Starts empty when nothing is stored, so a first call with id 4 writes ["4"].
        List<String> list = new ArrayList<>();
        if (!readList.isEmpty()) {
            Type listType = new TypeToken<List<String>>(){}.getType();
            list =  jsonConverter.fromJson(readList, listType);
            if (list.contains(String.valueOf(id))) {
                return;
            }
        }
        list.add(String.valueOf(id));
        String listString = jsonConverter.toJson(list);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(SHARED_PREFS_ADVANCED_BS, listString);
        editor.apply();
    }

    public boolean isTutorialShowed() {
        return tutorialShowed;
    }

    /**
     * Updates the cached flag that isTutorialShowed returns, then persists it for the next
     * constructor run.
     */
    public void setTutorialShowed(boolean tutorialShowed) {
        this.tutorialShowed = tutorialShowed;
        SharedPreferences prefs =
                mContext.getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(SHARED_PREFS_TUTORIAL_SHOWED, tutorialShowed);
        editor.apply();
    }

    /**
     * Per-serial flag in my_shared_prefs, apart from the payloads in abckup_restore_prefs; false
     * for a serial never flagged.
     */
    public boolean isBackupAvailable(String serial) {
        SharedPreferences prefs =
                mContext.getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE);
        return prefs.getBoolean(SHARED_PREFS_BACKUP_AVAILABLE+serial, false);
    }

    /**
     * Writes only the flag; the payloads stored by the save methods and removed by clearBackup are
     * separate keys in another file.
     */
    public void setBackupAvailable(boolean backUpAvailable, String serial) {
        this.isBackupAvailable = backUpAvailable;
        SharedPreferences prefs =
                mContext.getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(SHARED_PREFS_BACKUP_AVAILABLE+serial, backUpAvailable);
        editor.apply();
    }

    /**
     * Cached value, false unless a true was stored.
     */
    public boolean isShowNotCertifiedDeviceAlert(){
        return showNotCertifiedDeviceAlert;
    }

    /**
     * Reads the details saved next to the parameters by saveBackupedParameters; "" when none exist
     * for this serial.
     */
    public String getBackupDetails(String serial) {
        SharedPreferences prefs =
                mContext.getSharedPreferences("abckup_restore_prefs", Context.MODE_PRIVATE);
        return prefs.getString(SHARED_PREFS_BACKUP_DETAILS+serial, "");
    }

    /**
     * Looks the key up in abckup_restore_prefs and falls back to the cached field.
     * setCoffeeType1Name writes to my_shared_prefs and updates that field, so the field's value is
     * returned unless the key exists in the backup file.
     */
    public String getCoffeeType1Name() {
        SharedPreferences prefs =
                mContext.getSharedPreferences("abckup_restore_prefs", Context.MODE_PRIVATE);
        return prefs.getString(SHARED_PREFS_COFFEE_TYPE_1_NAME, coffeeType1Name);
    }
    /**
     * Same lookup and fallback as getCoffeeType1Name, for the second name.
     */
    public String getCoffeeType2Name() {
        SharedPreferences prefs =
                mContext.getSharedPreferences("abckup_restore_prefs", Context.MODE_PRIVATE);
        return prefs.getString(SHARED_PREFS_COFFEE_TYPE_2_NAME, coffeeType2Name);
    }

    /**
     * Updates the cached fallback used by getCoffeeType1Name and persists the name for the next
     * constructor run.
     */
    public void setCoffeeType1Name(String coffeeType1Name){
        this.coffeeType1Name = coffeeType1Name;
        SharedPreferences prefs =
                mContext.getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(SHARED_PREFS_COFFEE_TYPE_1_NAME,coffeeType1Name);
        editor.apply();
    }

    /**
     * Same as setCoffeeType1Name for the second name.
     */
    public void setCoffeeType2Name(String coffeeType2Name){
        this.coffeeType2Name = coffeeType2Name;
        SharedPreferences prefs =
                mContext.getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(SHARED_PREFS_COFFEE_TYPE_2_NAME,coffeeType2Name);
        editor.apply();
    }

    /**
     * Updates the cached flag and persists it, so the value survives a restart.
     */
    public void setShowNotCertifiedDeviceAlert(boolean showNotCertifiedDeviceAlert) {
        this.showNotCertifiedDeviceAlert = showNotCertifiedDeviceAlert;
        SharedPreferences prefs =
                mContext.getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(SHARED_PREFS_SHOW_NOT_CERTIFIED_ALERT, showNotCertifiedDeviceAlert);
        editor.apply();
    }

    /**
     * Updates both the cached token and the stored key.
     */
    public void setChinaSessionToken(String chinaSessionToken) {
        this.chinaSessionToken = chinaSessionToken;
        SharedPreferences prefs =
                mContext.getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(CHINA_SESSION_TOKEN, chinaSessionToken);
        editor.apply();
    }

    /**
     * Removes only the stored key; the cached chinaSessionToken field keeps its value in this
     * instance, and the next constructor run reads "" for it.
     */
    public void removeChinaSessionToken() {
        SharedPreferences prefs =
                mContext.getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(CHINA_SESSION_TOKEN);
        editor.apply();
    }

    /**
     * Read from the file on each call; "" until setLastAppIdGenerated has stored an id.
     */
    public String getLastAppIdGenerated() {
        SharedPreferences prefs =
                mContext.getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE);
        return prefs.getString(SHARED_PREFS_DATA_REQUEST_ID_GENERATED, "");
    }

    public void setLastAppIdGenerated(String appId) {
        SharedPreferences prefs =
                mContext.getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(SHARED_PREFS_DATA_REQUEST_ID_GENERATED, appId);
        editor.apply();
    }

    /**
     * Stored as a plain string; "" when no machine has been recorded.
     */
    public String getLastMachineConnected() {
        SharedPreferences prefs =
                mContext.getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE);
        return prefs.getString(SHARED_PREFS_LAST_MACHINE_CONNECTED, "");
    }

    public void setLastMachineConnected(String device) {
        SharedPreferences prefs =
                mContext.getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(SHARED_PREFS_LAST_MACHINE_CONNECTED, device);
        editor.apply();
    }

    /**
     * Persists the answer and then derives privacy consent from it: 1 sets privacyAccepted true,
     * while 0 or -1 set it false, overwriting whatever setPrivacyAccepted stored before.
     */
    public void setTncAccepted(int accepted) {
        tncAccepted = accepted;
        SharedPreferences prefs =
                mContext.getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(SHARED_PREFS_TNC_ACCEPTED, accepted);
        editor.apply();

        setPrivacyAccepted(tncAccepted == TNC_ACCEPTED);
    }

    public int getTncAccepted() {
        return tncAccepted;
    }

    public boolean isTncAccepted() {
        return tncAccepted == TNC_ACCEPTED;
    }

    /**
     * True for both 1 and 0; only the initial -1 counts as unanswered.
     */
    public boolean isTncAnswered() {
        return tncAccepted != TNC_NOT_ASKED;
    }

    /**
     * Returns true until turned off, since the constructor defaults it to true.
     */
    public boolean showTempAlert() {
        return showTempAlert;
    }

    public void setShowTempAlert(boolean showTempAlert) {
        this.showTempAlert = showTempAlert;
        SharedPreferences prefs =
                mContext.getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(SHARED_PREFS_SHOW_TEMP_ALERT, showTempAlert);
        editor.apply();
    }

    /**
     * Also defaults to true in the constructor until setShowGlassAlert stores false.
     */
    public boolean showGlassAlert() {
        return showGlassAlert;
    }

    public void setShowGlassAlert(boolean showGlassAlert) {
        this.showGlassAlert = showGlassAlert;
        SharedPreferences prefs =
                mContext.getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(SHARED_PREFS_SHOW_GLASS_ALERT, showGlassAlert);
        editor.apply();
    }

    public String getLocale() {
        return locale;
    }

    /**
     * Updates the field returned by getLocale and persists it; the constructor reads "" when never
     * set.
     */
    public void setLocale(String locale) {
        this.locale = locale;
        SharedPreferences prefs =
                mContext.getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(SHARED_PREFS_LOCALE, locale);
        editor.apply();
    }

    /** The language the older screens show their labels in, as language_COUNTRY. */
    public String getLanguage() {
        return language;
    }

    /**
     * Updates the field returned by getLanguage and persists it for the next constructor run.
     */
    public void setLanguage(String language) {
        this.language = language;
        SharedPreferences prefs =
                mContext.getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(SHARED_PREFS_LANGUAGE, language);
        editor.apply();
    }

    public String getCountry() {
        return country;
    }

    /**
     * Updates the cached country and persists it; "" when never set.
     */
    public void setCountry(String country) {
        this.country = country;
        SharedPreferences prefs =
                mContext.getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(SHARED_PREFS_COUNTRY, country);
        editor.apply();
    }

    public boolean isPrivacyAccepted() {
        return privacyAccepted;
    }

    /**
     * Also called from setTncAccepted, so every TNC change rewrites this flag.
     */
    public void setPrivacyAccepted(boolean privacyAccepted) {
        this.privacyAccepted = privacyAccepted;
        SharedPreferences prefs =
                mContext.getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(SHARED_PREFS_PRIVACY_ACCEPTED, privacyAccepted);
        editor.apply();
    }

    public boolean isShowBackupAndRestore() {
        return showBackupAndRestore;
    }

    /**
     * Updates the cached flag and persists it; the constructor defaults it to false.
     */
    public void setShowBackupAndRestore(boolean showBackupAndRestore) {
        this.showBackupAndRestore = showBackupAndRestore;
        SharedPreferences prefs =
                mContext.getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(SHARED_PREFS_SHOW_BACKUP_AND_RESTORE, showBackupAndRestore);
        editor.apply();
    }

    /**
     * Uses the literal key "parameter_defaults" in my_shared_prefs, not per serial like the backup
     * payloads; "" when none is stored.
     */
    public String getParameterDefaults() {
        SharedPreferences prefs = mContext.getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE);
        return prefs.getString("parameter_defaults", "");
    }

    /**
     * Replaces the single stored defaults string.
     */
    public void setParameterDefaults(final String params) {
        SharedPreferences prefs = mContext.getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("parameter_defaults", params);
        editor.apply();
    }

    /**
     * Not cached in a field, so getUserProfileOnMachine reads the file each time.
     */
    public void setUserProfileOnMachine(int selection) {
        SharedPreferences prefs = mContext.getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(USER_PROFILE_SELECTED, selection);
        editor.apply();
    }

    /**
     * Returns 0 when no selection has been saved.
     */
    public int getUserProfileOnMachine() {
        SharedPreferences prefs = mContext.getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE);
        return prefs.getInt(USER_PROFILE_SELECTED,0);
    }
}
