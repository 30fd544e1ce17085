package it.zensalio.ayla.callback;

import com.mitenia.aylasdk.error.AylaError;

import it.zensalio.ayla.dto.AylaDeviceDto;

/**
 * Outcome of registering a machine with the cloud.
 */
public interface AylaDeviceRegistration {

    void onAylaDeviceRegistredSuccessfully(AylaDeviceDto aylaDeviceDto);

    void onAylaDeviceRegistrationFail(AylaError aylaError);
}
