// Stand-in for the IoT cloud SDK's Wi-Fi setup: only the permissions it needs.
package com.mitenia.aylasdk.setup;

import android.Manifest;

public class AylaSetup {
    public static final String[] SETUP_REQUIRED_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE};
}
