package it.zensalio.ayla.constant;

import android.content.Context;

import com.mitenia.aylasdk.AylaSystemSettings;

import it.zensalio.ayla.dto.AylaDeviceProvider;

/**
 * The cloud SDK settings the app starts with: the app's credentials and the provider of the extra managed
 * properties of the coffee machines.
 */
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
