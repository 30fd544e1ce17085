package it.zensalio.utils;

import android.util.Log;

import it.zensalio.BuildConfig;

/** Debug log: writes to the Android log in debug builds only. */
public final class DLog {

    private DLog() {
    }

    public static void d(String tag, String message) {
        if (BuildConfig.DEBUG) Log.d(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        if (BuildConfig.DEBUG) Log.e(tag, String.valueOf(message));
    }

    public static void v(String tag, String message) {
        if (BuildConfig.DEBUG) Log.v(tag, String.valueOf(message));
    }
}
