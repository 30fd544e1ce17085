// Stand-in for the sign-in SDK's logger.
package com.gigya.android.sdk;

import android.util.Log;

public class GigyaLogger {
    public static void debug(String tag, String message) { Log.d(tag, String.valueOf(message)); }
}
