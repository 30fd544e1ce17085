package com.mitenia.aylasdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.mitenia.aylasdk.error.AppPermissionError;
import com.mitenia.aylasdk.setup.AylaSetup;

/**
 * Helper class for dealing with permission requests to ensure the correct permissions are
 * requested. Bluetooth permissions are handled differently from Android 12 on.
 */
public class PermissionUtils {
    public static final String[] BLUETOOTH_PERMISSIONS_ANDROID_12 = {
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.BLUETOOTH_SCAN,
            android.Manifest.permission.BLUETOOTH_CONNECT};
    public static final String[] BLUETOOTH_PERMISSIONS_PRE_ANDROID_12 = {
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Get the correct set of permissions that the Ayla SDK requires for provisioning Bluetooth
     * devices
     * @return String array of the correct set of permissions for Bluetooth provisioning
     */
    public static String[] getBluetoothPermissions() {
        // VERSION_CODES.S is Android 12 (API 31). Below it only the two location permissions
        // apply; from S on, BLUETOOTH_SCAN and BLUETOOTH_CONNECT are added.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
                ? BLUETOOTH_PERMISSIONS_PRE_ANDROID_12 : BLUETOOTH_PERMISSIONS_ANDROID_12;
    }

    /**
     * Ensure that the Context has all the permissions defined in
     * {@link PermissionUtils#getBluetoothPermissions()}
     * @param context Context to use for checking application permissions
     * @return null if all permissions are granted, AppPermissionError if any are denied
     */
    public static AppPermissionError checkBluetoothPermissions(Context context) {
        // Uses the same version split as getBluetoothPermissions, so the checked set always
        // matches the set an app would request.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
                ? checkPermissions(context, BLUETOOTH_PERMISSIONS_PRE_ANDROID_12)
                : checkPermissions(context, BLUETOOTH_PERMISSIONS_ANDROID_12);
    }

    /**
     * Retrieve the permissions required by the Ayla SDK for WiFi provisioning.
     * @return String array of the permissions required for WiFi provisioning
     */
    public static String[] getWiFiPermissions() {
        return AylaSetup.SETUP_REQUIRED_PERMISSIONS;
    }

    /**
     * Ensure that the Context has all the permissions defined in
     * {@link PermissionUtils#getWiFiPermissions()}
     * @param context Context to use for checking application permissions
     * @return null if all permissions are granted, AppPermissionError if any are denied
     */
    public static AppPermissionError checkWiFiPermissions(Context context) {
        return checkPermissions(context, AylaSetup.SETUP_REQUIRED_PERMISSIONS);
    }

    // Check an arbitrary set of permissions
    public static AppPermissionError checkPermissions(Context context, String[] permissions) {
        // Returns at the first permission not granted, so the error names only that one, in array
        // order. An empty array returns null, and a null array throws NullPointerException.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                return new AppPermissionError(permission);
            }
        }

        return null;
    }

}
