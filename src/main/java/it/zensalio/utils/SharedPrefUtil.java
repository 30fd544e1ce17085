/*
 * Keeps boolean flags in one private shared-preferences file. A key never written reads as false,
 * and setBool saves through apply(), so the new value is readable at once while the disk write
 * finishes in the background.
 */
package it.zensalio.utils;

import android.content.Context;

/** Boolean flags kept in the app's shared preferences file. */
public final class SharedPrefUtil {

    private static final String PREFS = "my_shared_prefs";

    private SharedPrefUtil() {
    }

    public static boolean getBool(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void setBool(Context context, String key, boolean value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
