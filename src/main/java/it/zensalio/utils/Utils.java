/*
 * Static helpers with no state of their own beyond the date formatters, one SecureRandom and fixed
 * lookup tables. They cover list copying, locale parsing and display names, app and device info,
 * random PINs and hex tokens, XOR masking of integers, byte and hex conversion, zip extraction
 * into a folder, network and GPS checks, and keyboard control. Many methods are one-line bridges
 * that turn beverage, taste, alarm and setting values into label keys or icons through
 * app.coffee.BeverageUtils. Lookups that index a fixed array throw ArrayIndexOutOfBoundsException
 * for an index outside it.
 */
package it.zensalio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import it.zensalio.Constants;

/** Helpers of the older screens: formatting, locales, bytes, keyboard and connectivity. */
public final class Utils {

    /**
     * The default locale is read when the class loads, so a later setCurrentLocale does not change
     * how these formatters write names or AM/PM markers.
     */
    public static final SimpleDateFormat simpleFormatter = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
    public static final SimpleDateFormat serviceLogFormatter = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
    public static final SimpleDateFormat timeFormatter24 = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * hh is the hour 01 to 12 and a the AM/PM marker, so 14:05 prints as 02:05 PM in an English
     * locale.
     */
    public static final SimpleDateFormat timeFormatter12 = new SimpleDateFormat("hh:mm a", Locale.getDefault());

    /**
     * One SecureRandom shared by generateRandomPin and randomToken.
     */
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * Upper-case digits, so byteToHex and randomToken output uses A–F, never a–f.
     */
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private Utils() {
    }

    /**
     * Each overload returns a new ArrayList, empty for null input, so callers may add or remove
     * items without touching the source; the copy is needed because Arrays.asList is fixed-size.
     */
    public static <T> ArrayList<T> asList(T[] array) {
        return array == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(array));
    }

    public static <T> ArrayList<T> asList(android.util.SparseArray<T> array) {
        ArrayList<T> list = new ArrayList<>();
        // A null array gives an empty list; values come in ascending key order and the keys are
        // dropped.
        for (int i = 0; array != null && i < array.size(); i++) list.add(array.valueAt(i));
        return list;
    }

    public static <T> ArrayList<T> asList(List<T> list) {
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** The label key of the function the machine reports as ongoing. */
    public static String getMachineStatusMessage(int status) {
        // The status number is appended as is: status 7 gives MACHINE_STATUS_7.
        return "MACHINE_STATUS_" + status;
    }

    /** The value with at most one decimal, in the locale's notation. */
    public static String formatToOneDecimal(Number value, Locale locale) {
        // Pattern 0.# writes one optional decimal with half-even rounding: 2.25 gives 2.2, 3.0
        // gives 3, and an Italian locale writes 2.5 as 2,5.
        return new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(locale)).format(value.doubleValue());
    }

    public static float convertDpToPixel(Number dp) {
        // Uses the system display metrics rather than a context's: 16 dp at density 2.0 gives 32
        // px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.floatValue(), Resources.getSystem().getDisplayMetrics());
    }

    /** "it_IT", "it-IT" or "it" to a Locale. */
    public static Locale localeFromString(String value) {
        // Null or empty input gives Constants.DEFAULT_LOCALE instead of an empty locale.
        if (value == null || value.isEmpty()) return Constants.DEFAULT_LOCALE;
        // Splits on underscore or hyphen, and parts past the second are ignored: "it_IT_x" gives
        // it_IT, "it" gives language only.
        String[] parts = value.split("[_-]");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    public static void setCurrentLocale(Context context, Locale locale) {
        // Changes the JVM default as well as the resources, so Locale.getDefault() callers and
        // string lookups both follow the new locale.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // The configuration is copied, and the copy is changed and applied, rather than editing
        // the live one in place.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /** Language and country pairs of {@link Constants#SUPPORTED_COUNTRY_LANGUAGES}. */
    public static ArrayList<Locale> getSupportedLocales() {
        ArrayList<Locale> locales = new ArrayList<>();
        try {
            // Read as an object of country keys, each with an array of language codes: key "IT"
            // with ["it","en"] adds it_IT and en_IT.
            JSONObject countries = new JSONObject(Constants.SUPPORTED_COUNTRY_LANGUAGES);
            for (Iterator<String> it = countries.keys(); it.hasNext(); ) {
                String country = it.next();
                JSONArray languages = countries.getJSONArray(country);
                for (int i = 0; i < languages.length(); i++) locales.add(new Locale(languages.getString(i), country));
            }
        } catch (Exception e) {
            // On a parse error the locales added before it are still returned, possibly none.
            DLog.e("Utils", "getSupportedLocales " + e.getMessage());
        }
        return locales;
    }

    public static boolean isLocaleSupported(Locale locale) {
        // Parses the JSON constant again on each call; null gives false without parsing.
        return locale != null && getSupportedLocales().contains(locale);
    }

    public static ArrayList<Constants.RegCountries> getSupportedCountries() {
        // Countries in the enum's declaration order.
        return new ArrayList<>(Arrays.asList(Constants.RegCountries.values()));
    }

    public static String getDeviceLocale(Context context) {
        // The first of the device's preferred locales in toString form, such as it_IT.
        return context.getResources().getConfiguration().getLocales().get(0).toString();
    }

    public static String getLanguageDisplayableString(Locale locale) {
        String name = locale.getDisplayLanguage(locale);
        // Upper-cases the first letter by the locale's own rules: "italiano" becomes "Italiano";
        // an empty name comes back empty.
        return name.isEmpty() ? name : name.substring(0, 1).toUpperCase(locale) + name.substring(1);
    }

    public static String getCountryDisplayableString(Locale locale) {
        return locale.getDisplayCountry(locale);
    }

    public static String getLocaleDisplayableString(Context context, Locale locale) {
        // Language then country, each in its own language: "Italiano (Italia)".
        return getLanguageDisplayableString(locale) + " (" + getCountryDisplayableString(locale) + ")";
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string, not null, when the package lookup fails.
            return "";
        }
    }

    public static String getAppVersionAndNumber(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Version name, then the long version code in brackets: "2.1 (45)".
            return info.versionName + " (" + info.getLongVersionCode() + ")";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** A four-digit PIN, 0001 to 9999 (0000 means "no PIN" to the machine). */
    public static int generateRandomPin() {
        // nextInt(9999) yields 0 to 9998, so adding 1 gives 1 to 9999.
        return 1 + RANDOM.nextInt(9999);
    }

    public static String randomToken(int length) {
        StringBuilder token = new StringBuilder(length);
        // Each character is one of 16 hex digits, so a token of length n carries 4n random bits;
        // length 0 gives an empty string.
        for (int i = 0; i < length; i++) token.append(HEX[RANDOM.nextInt(16)]);
        return token.toString();
    }

    public static int encryptInteger(int value, int key) {
        // Plain XOR, its own inverse: 1234 ^ 255 is 1069, and 1069 ^ 255 gives 1234 again, which
        // is what decryptInteger does.
        return value ^ key;
    }

    /** The PIN, kept as text on the machine, as the number the older database stores (0 while there is none). */
    public static int encryptInteger(String value, int key) {
        // Null text masks 0, so the result equals the key; text that is not a whole number throws
        // NumberFormatException.
        return encryptInteger(value == null ? 0 : Integer.parseInt(value), key);
    }

    public static int decryptInteger(int value, int key) {
        return value ^ key;
    }

    /** Big-endian four bytes. */
    public static byte[] intToBytes(int value) {
        // The unsigned shift keeps every bit: 0x01020304 gives {1, 2, 3, 4} and -1 gives four 0xFF
        // bytes.
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    public static String byteArrayToString(byte[] bytes, String charset) {
        // trim also drops control characters such as trailing NUL padding of fixed-size fields; an
        // unknown charset name throws.
        return bytes == null ? "" : new String(bytes, Charset.forName(charset)).trim();
    }

    public static String byteArrayToHex(byte[] bytes) {
        if (bytes == null) return "";
        // Two characters per byte, so {0x0A, 0xFF} gives "0AFF"; null gives an empty string.
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) hex.append(byteToHex(b));
        return hex.toString();
    }

    public static String byteToHex(byte b) {
        // The mask after the shift removes sign extension: (byte) 0xF0 >> 4 is -1, and & 0x0F
        // turns it into 15, written F.
        return new String(new char[]{HEX[(b >> 4) & 0x0F], HEX[b & 0x0F]});
    }

    public static int getUnsignedIntFromByte(byte b) {
        // Reads the byte as 0 to 255: (byte) 0xFE gives 254, not -2.
        return b & 0xFF;
    }

    /** Unzips {@code zipPath/fileName} into {@code zipPath}; true when every entry was written. */
    public static boolean unzip(String zipPath, String fileName) {
        File dir = new File(zipPath);
        // try-with-resources closes the archive on every exit, including the early false below.
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(new File(dir, fileName)))) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                // An entry whose path resolves outside the folder, such as one starting with ../,
                // stops extraction with false; files written before it stay on disk.
                if (!out.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) return false;
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are made for entries whose directory entry did not come first.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    // ZipInputStream reads end at the end of the current entry, so each file gets
                    // only its own bytes and the loop then moves to the next entry.
                    copy(zip, os, buffer);
                }
            }
            return true;
        } catch (Exception e) {
            // Any error is logged and gives false; entries already extracted are left in place.
            DLog.e("Utils", "unzip " + e.getMessage());
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws java.io.IOException {
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
    }

    public static boolean isEmulator() {
        // Matches well-known build strings of emulator images; any one match is enough.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.PRODUCT.contains("sdk") || "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE);
    }

    private static NetworkCapabilities capabilities(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no ConnectivityManager or no active network; both checks below then
        // report false.
        return cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkCapabilities caps = capabilities(context);
        // Looks only at whether the network declares internet; it is not a test that a server
        // answers.
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isWifiConnected(Context context) {
        NetworkCapabilities caps = capabilities(context);
        // True on Wi-Fi even when that network has no internet.
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    public static boolean checkIsGPSEnable(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // Falls back to the decor view when nothing has focus, so a window token is still there to
        // hide the keyboard with.
        hideKeyboard(activity, view != null ? view : activity.getWindow().getDecorView());
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftKey(Activity activity) {
        hideKeyboard(activity);
    }

    public static void showKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard when hidden and hides it when shown, so two calls
        // cancel out.
        if (imm != null) imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static boolean isBlankString(String value) {
        // Null, empty and whitespace-only text all count as blank.
        return value == null || value.trim().isEmpty();
    }

    public static void startCallIntent(Activity activity, String number) {
        // ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    // The older screens' names for the main version's beverage, alarm and setting labels and icons.

    public static String getDefaultRecipeName(Resources res, int id) {
        return app.coffee.BeverageUtils.getBeverageNameKey(id);
    }

    /** A beverage's name, or its default one where it has none (a free custom slot's name reads blank). */
    public static String getDefaultRecipeName(Resources res, int id, String name) {
        // Null or whitespace-only names fall back to the default name key for the id.
        return !isBlankString(name) ? name : getDefaultRecipeName(res, id);
    }

    public static int getDefaultImageForRecipe(int id, Resources res) {
        return app.coffee.BeverageUtils.getBeverageIcon(id, res);
    }

    /** Custom recipes show the profile icon of their image index (the set has no other art). */
    public static int getCustomRecipeImageFromIndex(int index, Resources res) {
        android.content.res.TypedArray icons = res.obtainTypedArray(it.zensalio.R.array.profile_icons);
        // floorMod keeps the index inside the array, also for negatives: with 8 icons, 9 gives 1
        // and -1 gives 7.
        int icon = icons.getResourceId(Math.floorMod(index, icons.length()), 0);
        // The TypedArray is recycled once the id is read.
        icons.recycle();
        return icon;
    }

    public static String getTemperatureString(it.zensalio.ecam.model.enums.Temperature temperature) {
        return app.coffee.BeverageUtils.getTemperatureLabelKey(temperature, false);
    }

    public static int getCoffeeQtyString() {
        return it.zensalio.R.string.older_coffee_qty_unit;
    }

    public static int getMilkQtyString() {
        return it.zensalio.R.string.older_milk_qty_unit;
    }

    /** Taste as a level 0 (pre-ground) to 5 (extra strong). */
    public static String getReadableTasteString(int level) {
        // The level is turned into a BrewStrength first, then into its taste key.
        return app.coffee.BeverageUtils.getTasteKey(app.beverage.BrewStrength.toBrewStrength(level));
    }

    public static String getReadableTasteString(app.beverage.BrewStrength taste) {
        return app.coffee.BeverageUtils.getTasteKey(taste);
    }

    public static String getReadableTasteString(it.zensalio.ecam.model.enums.BeverageTasteValue taste) {
        // Bridged by constant name; valueOf throws IllegalArgumentException if BrewStrength has no
        // constant of that name, as it does for the alarm and switch bridges below.
        return app.coffee.BeverageUtils.getTasteKey(app.beverage.BrewStrength.valueOf(taste.name()));
    }

    public static String getFrothString(int froth) {
        return app.coffee.BeverageUtils.getFrothViewKey(app.beverage.PressureLevel.Companion.fromInteger(froth));
    }

    public static String getGrinderString(Number grinder) {
        return app.coffee.BeverageUtils.getGrinderViewKey(grinder.intValue());
    }

    /** One dot per value from min up to max, max left out (as BeverageUtils.setSeekBarLabels), labelled with the value. */
    public static void initComboSlider(android.widget.SeekBar slider, int min, int max) {
        List<String> labels = new ArrayList<>();
        // min 1 and max 5 give the labels 1, 2, 3, 4; a slider that is not a ComboSeekBar throws
        // ClassCastException.
        for (int i = min; i < max; i++) labels.add(String.valueOf(i));
        ((it.zensalio.widget.ComboSeekBar) slider).setAdapter(labels);
    }

    public static boolean isWifi() {
        it.zensalio.ZensaLioManager manager = it.zensalio.ZensaLioManager.getInstance();
        // Compares the manager's current connection type with its Wi-Fi value; equals is called on
        // the constant, so an unset type gives false.
        return manager.CONNECTION_WIFI.equals(manager.CONNECTION_TYPE);
    }

    public static String getAlarmString(it.zensalio.ecam.model.enums.MachineAlarm alarm) {
        return app.coffee.BeverageUtils.getAlarmMessageKey(app.beverage.MachineAlarm.valueOf(alarm.name()));
    }

    public static int getAlarmIcon(it.zensalio.ecam.model.enums.MachineAlarm alarm) {
        return it.zensalio.R.drawable.ic_error;
    }

    public static String getSwitchString(it.zensalio.ecam.model.enums.MachineSwitch machineSwitch) {
        return app.coffee.BeverageUtils.getSwitchLabelKey(app.beverage.MachineSwitch.valueOf(machineSwitch.name()));
    }

    public static int getSwitchIcon(it.zensalio.ecam.model.enums.MachineSwitch machineSwitch) {
        return it.zensalio.R.drawable.ic_error;
    }

    public static it.zensalio.ecam.model.RecipeData addNecessaryAccesories(it.zensalio.ecam.model.RecipeData recipeData) {
        return app.coffee.BeverageUtils.addAccessoryParameter(recipeData);
    }

    /** A recipe can be brewed when neither it nor its defaults hide it. */
    public static boolean isVisible(it.zensalio.ecam.model.RecipeData recipeData, it.zensalio.model.RecipeDefaults defaults) {
        // A null recipe is not visible; missing defaults do not hide it.
        return recipeData != null && !recipeData.isHidden() && (defaults == null || defaults.isVisible());
    }

    public static boolean isRecipeCustomized(int protocolVersion, it.zensalio.ecam.model.RecipeData recipeData, it.zensalio.model.RecipeDefaults defaults) {
        return app.coffee.BeverageUtils.isRecipeModified(protocolVersion, recipeData, defaults);
    }

    public static String getDefaultProfileName(Resources res, int id) {
        // The id is formatted into the PROFILE_DEFAULT_NAME text from the application context.
        return ContentsRepository.INSTANCE.getFormattedString(it.zensalio.ZensaLio.getInstance().getApplicationContext(), "PROFILE_DEFAULT_NAME", id);
    }

    public static String getBeverageDescription(Resources res, int id) {
        return app.coffee.BeverageUtils.getBeverageDescriptionKey(id);
    }

    public static String getBeverageHint(Resources res, int id) {
        return app.coffee.BeverageUtils.getBeverageTipKey(id);
    }

    public static String getParameterName(Resources res, int id) {
        // The id is appended as is: 3 gives VIEW_C111_PARAMETER_3.
        return "VIEW_C111_PARAMETER_" + id;
    }

    public static int getParameterIcon(int id, Resources res) {
        // fromValue maps the raw parameter id to its ingredient constant, whose name picks the
        // icon.
        it.zensalio.ecam.model.enums.IngredientsId ingredient = it.zensalio.ecam.model.enums.IngredientsId.Companion.fromValue(id);
        String name = ingredient.name();
        // MILK is tested first, so a name with both MILK and WATER gets the milk icon; names with
        // neither get the coffee bean.
        if (name.contains("MILK")) return it.zensalio.R.drawable.ic_milk;
        if (name.contains("WATER")) return it.zensalio.R.drawable.ic_hot_water_dark_blue;
        return it.zensalio.R.drawable.ic_coffee_bean;
    }

    public static int getParameterIconSmall(int id, Resources res) {
        return getParameterIcon(id, res);
    }

    public static int getParameterIconBig(int id, Resources res) {
        return getParameterIcon(id, res);
    }

    /** The glasses of the creation screen, in pager order: small, medium, big, mug (their label keys; capacity in ml). */
    private static final String[] GLASS_NAMES = {"VIEW_C220_GLASS_NAME_01", "VIEW_C220_GLASS_NAME_02", "VIEW_C220_GLASS_NAME_03", "VIEW_C220_GLASS_NAME_04"};
    /**
     * Parallel to GLASS_NAMES: glassId indexes both, valid from 0 to 3.
     */
    private static final int[] GLASS_CAPACITIES = {it.zensalio.Constants.GLASS_SMALL_CAPACITY, it.zensalio.Constants.GLASS_MID_CAPACITY,
            it.zensalio.Constants.GLASS_BIG_CAPACITY, it.zensalio.Constants.GLASS_MUG_CAPACITY};

    public static String getGlassName(int glassId) {
        return GLASS_NAMES[glassId];
    }

    public static int getGlassCapacity(int glassId) {
        return GLASS_CAPACITIES[glassId];
    }

    private static final int[] BEAN_COLORS = {it.zensalio.R.color.coffee_brown, it.zensalio.R.color.greyish_brown,
            it.zensalio.R.color.deep_orange, it.zensalio.R.color.green, it.zensalio.R.color.blue, it.zensalio.R.color.red, it.zensalio.R.color.azure};

    public static int getBeanColorFromIndex(int index) {
        // Wraps around the seven colors: 7 gives the first, -1 the last.
        return BEAN_COLORS[Math.floorMod(index, BEAN_COLORS.length)];
    }

    public static String fromIdToStringResource(String id, Context context) {
        return ContentsRepository.INSTANCE.getString(context, id);
    }

    /** The settings switches (cup warmer, energy saving, cup light, buzzer, filter) are bits 5, 4, 3, 2 and 6 of byte 3 of parameter 63. */
    public static int fromItemIndexToBitIndex(int index) {
        // Index 1 (energy saving) gives bit 4; an index from 5 up throws.
        return new int[]{5, 4, 3, 2, 6}[index];
    }

    public static byte getValueForRalviTec(boolean checked, int bitIndex, byte value) {
        // Sets or clears one bit: value 0x04, bit 5, checked gives 0x24; value 0x04, bit 2,
        // unchecked gives 0x00.
        return (byte) (checked ? value | (1 << bitIndex) : value & ~(1 << bitIndex));
    }

    /** Auto-off delays of a Bluetooth machine, by picker index: 15 min, 30 min, 1 h, 2 h, 3 h. */
    public static String getAutooffStringFromValue(Context context, int index) {
        return new String[]{"AUTO_OFF_15_MIN", "AUTO_OFF_30_MIN", "AUTO_OFF_1_H", "AUTO_OFF_2_H", "AUTO_OFF_3_H"}[index];
    }

    /** A Wi-Fi machine offers the first four delays only. */
    public static String getAutooffStringFromValueWifi(Context context, int index) {
        // Indexes above 3 are clamped to 3: index 4 gives AUTO_OFF_2_H.
        return getAutooffStringFromValue(context, Math.min(index, 3));
    }

    /** The classic recipes the statistics screen lists: not hidden and not created by the user. */
    public static ArrayList<it.zensalio.ecam.model.RecipeData> filterStatRecipes(List<it.zensalio.ecam.model.RecipeData> recipes) {
        ArrayList<it.zensalio.ecam.model.RecipeData> result = new ArrayList<>();
        // A null list gives an empty result.
        if (recipes != null) {
            for (it.zensalio.ecam.model.RecipeData recipe : recipes) {
                if (!recipe.isHidden() && !recipe.isCustomBeverage()) result.add(recipe);
            }
        }
        return result;
    }

    public static int[] getImageIndexStatRecipes(List<it.zensalio.ecam.model.RecipeData> recipes, Resources res) {
        ArrayList<it.zensalio.ecam.model.RecipeData> shown = filterStatRecipes(recipes);
        int[] images = new int[shown.size()];
        // images[i] belongs to the i-th recipe after filtering, in the order filterStatRecipes
        // keeps.
        for (int i = 0; i < images.length; i++) images[i] = getDefaultImageForRecipe(shown.get(i).getId(), res);
        return images;
    }

    /** The dispensing counters are read from parameter 100 on, one per beverage id; other indexes are no counter. */
    public static Integer getRecipeIdFromDispensingParameterIndex(int index) {
        // Index 103 gives beverage id 3; the result is boxed so "no counter" can be null.
        return index >= 100 ? index - 100 : null;
    }

    public static int getMilkTypeStringFromValue(int milkType) {
        // 0 skimmed, 1 semi-skimmed, 2 whole; other values throw.
        return new int[]{it.zensalio.R.string.older_milk_skimmed, it.zensalio.R.string.older_milk_semi_skimmed, it.zensalio.R.string.older_milk_whole}[milkType];
    }

    // The support e-mail's JSON parts.

    public static JSONObject headerToJSON(boolean privacyAccepted, String serialNumber, String locale, String model) throws org.json.JSONException {
        JSONObject header = new JSONObject();
        // org.json's put with a null value removes the key, so a null serial number, locale or
        // model is left out of the header.
        header.put("privacyAccepted", privacyAccepted);
        header.put("serialNumber", serialNumber);
        header.put("locale", locale);
        header.put("model", model);
        return header;
    }

    /** Protocol 2 monitor data (2.1 as well) in full; protocol 1 frames are the short form. */
    public static JSONObject alarmToJSONv21(it.zensalio.ecam.model.MonitorData data) throws org.json.JSONException {
        // Same full form as alarmToJSONv2 below.
        return app.coffee.BeverageUtils.toJsonFull(data);
    }

    public static JSONObject alarmToJSONv2(it.zensalio.ecam.model.MonitorData data) throws org.json.JSONException {
        return app.coffee.BeverageUtils.toJsonFull(data);
    }

    public static JSONObject alarmToJSON(it.zensalio.ecam.model.MonitorData data) throws org.json.JSONException {
        // The short form, for protocol 1 data.
        return app.coffee.BeverageUtils.toJsonShort(data);
    }

    /** The machine's own datapoints ("d" and a number, e.g. d283_mchn_sett_water) go into the support mail. */
    public static boolean isParamSupported(String name) {
        // matches needs the whole name: d283_x passes, d_x and xd1_ do not, since digits and then
        // an underscore must follow the first d.
        return name != null && name.matches("d\\d+_.*");
    }

    public static JSONObject aylaParamToJSON(app.ayla.model.Property<String> property) throws org.json.JSONException {
        JSONObject object = new JSONObject();
        // The display name, not the raw property name, is written under "name".
        object.put("name", property.getDisplayName());
        object.put("value", property.getValue());
        return object;
    }

    public static JSONObject paramToJSON(it.zensalio.ecam.model.Parameter parameter) throws org.json.JSONException {
        // Delegates the whole conversion to BeverageUtils.
        return app.coffee.BeverageUtils.parameterToJson(parameter);
    }
}
