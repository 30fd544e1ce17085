package it.zensalio.ayla.callback;

import com.mitenia.aylasdk.error.AylaError;

import app.ayla.model.PropertyStore;

/** Outcome of registering a provisioned machine with the cloud. */
public interface AylaDeviceRegistration {
    void onAylaDeviceRegistredSuccessfully(PropertyStore device);

    void onAylaDeviceRegistrationFail(AylaError error);
}
