/*
 * Builds a new AylaSystemSettings on every call, holding the given context, the app id and secret,
 * and a new AylaDeviceProvider as the device detail provider.
 */
package it.zensalio.ayla.constant;

import android.content.Context;

import com.mitenia.aylasdk.AylaSystemSettings;

import it.zensalio.ayla.dto.AylaDeviceProvider;

/** The cloud settings the app starts with. */
public class MiteNiaDefaultConfiguration {

    public static AylaSystemSettings getProductionSettings(Context context) {
        AylaSystemSettings settings = new AylaSystemSettings();
        settings.context = context;
        settings.appId = "APP_ID_PLACEHOLDER";
        settings.appSecret = "APP_SECRET_PLACEHOLDER";
        settings.deviceDetailProvider = new AylaDeviceProvider();
        return settings;
    }
}
