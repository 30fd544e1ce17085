// Stand-in for the crash-reporting library's entry point. The served library starts only inside a started cloud
// app with its sessions, installations, transport and settings-store libraries, and sends its reports and settings
// requests to a network host; this one keeps the custom keys a crash report would carry and logs them.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private final Map<String, String> customKeys = new ConcurrentHashMap<>();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCustomKey(String key, String value) {
        customKeys.put(key, value);
        Log.d("FirebaseCrashlytics", key + " = " + value);
    }
}
