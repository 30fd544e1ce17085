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

    public static final SimpleDateFormat simpleFormatter = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
    public static final SimpleDateFormat serviceLogFormatter = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
    public static final SimpleDateFormat timeFormatter24 = new SimpleDateFormat("HH:mm", Locale.getDefault());
    public static final SimpleDateFormat timeFormatter12 = new SimpleDateFormat("hh:mm a", Locale.getDefault());

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private Utils() {
    }

    public static <T> ArrayList<T> asList(T[] array) {
        return array == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(array));
    }

    public static <T> ArrayList<T> asList(android.util.SparseArray<T> array) {
        ArrayList<T> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.size(); i++) list.add(array.valueAt(i));
        return list;
    }

    public static <T> ArrayList<T> asList(List<T> list) {
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** The label key of the function the machine reports as ongoing. */
    public static String getMachineStatusMessage(int status) {
        return "MACHINE_STATUS_" + status;
    }

    /** The value with at most one decimal, in the locale's notation. */
    public static String formatToOneDecimal(Number value, Locale locale) {
        return new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(locale)).format(value.doubleValue());
    }

    public static float convertDpToPixel(Number dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.floatValue(), Resources.getSystem().getDisplayMetrics());
    }

    /** "it_IT", "it-IT" or "it" to a Locale. */
    public static Locale localeFromString(String value) {
        if (value == null || value.isEmpty()) return Constants.DEFAULT_LOCALE;
        String[] parts = value.split("[_-]");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    public static void setCurrentLocale(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /** Language and country pairs of {@link Constants#SUPPORTED_COUNTRY_LANGUAGES}. */
    public static ArrayList<Locale> getSupportedLocales() {
        ArrayList<Locale> locales = new ArrayList<>();
        try {
            JSONObject countries = new JSONObject(Constants.SUPPORTED_COUNTRY_LANGUAGES);
            for (Iterator<String> it = countries.keys(); it.hasNext(); ) {
                String country = it.next();
                JSONArray languages = countries.getJSONArray(country);
                for (int i = 0; i < languages.length(); i++) locales.add(new Locale(languages.getString(i), country));
            }
        } catch (Exception e) {
            DLog.e("Utils", "getSupportedLocales " + e.getMessage());
        }
        return locales;
    }

    public static boolean isLocaleSupported(Locale locale) {
        return locale != null && getSupportedLocales().contains(locale);
    }

    public static ArrayList<Constants.RegCountries> getSupportedCountries() {
        return new ArrayList<>(Arrays.asList(Constants.RegCountries.values()));
    }

    public static String getDeviceLocale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).toString();
    }

    public static String getLanguageDisplayableString(Locale locale) {
        String name = locale.getDisplayLanguage(locale);
        return name.isEmpty() ? name : name.substring(0, 1).toUpperCase(locale) + name.substring(1);
    }

    public static String getCountryDisplayableString(Locale locale) {
        return locale.getDisplayCountry(locale);
    }

    public static String getLocaleDisplayableString(Context context, Locale locale) {
        return getLanguageDisplayableString(locale) + " (" + getCountryDisplayableString(locale) + ")";
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppVersionAndNumber(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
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
        return 1 + RANDOM.nextInt(9999);
    }

    public static String randomToken(int length) {
        StringBuilder token = new StringBuilder(length);
        for (int i = 0; i < length; i++) token.append(HEX[RANDOM.nextInt(16)]);
        return token.toString();
    }

    public static int encryptInteger(int value, int key) {
        return value ^ key;
    }

    public static int decryptInteger(int value, int key) {
        return value ^ key;
    }

    /** Big-endian four bytes. */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    public static String byteArrayToString(byte[] bytes, String charset) {
        return bytes == null ? "" : new String(bytes, Charset.forName(charset)).trim();
    }

    public static String byteArrayToHex(byte[] bytes) {
        if (bytes == null) return "";
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) hex.append(byteToHex(b));
        return hex.toString();
    }

    public static String byteToHex(byte b) {
        return new String(new char[]{HEX[(b >> 4) & 0x0F], HEX[b & 0x0F]});
    }

    public static int getUnsignedIntFromByte(byte b) {
        return b & 0xFF;
    }

    /** Unzips {@code zipPath/fileName} into {@code zipPath}; true when every entry was written. */
    public static boolean unzip(String zipPath, String fileName) {
        File dir = new File(zipPath);
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(new File(dir, fileName)))) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) return false;
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    copy(zip, os, buffer);
                }
            }
            return true;
        } catch (Exception e) {
            DLog.e("Utils", "unzip " + e.getMessage());
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws java.io.IOException {
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
    }

    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.PRODUCT.contains("sdk") || "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE);
    }

    private static NetworkCapabilities capabilities(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkCapabilities caps = capabilities(context);
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isWifiConnected(Context context) {
        NetworkCapabilities caps = capabilities(context);
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    public static boolean checkIsGPSEnable(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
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
        if (imm != null) imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static boolean isBlankString(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static void startCallIntent(Activity activity, String number) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }
}
