// Stand-in for the IoT cloud SDK's registration: the in-memory cloud adds the machine waiting with
// the candidate's setup token to the signed-in user's devices.
package com.mitenia.aylasdk.setup;

import com.android.volley.Response;
import com.mitenia.aylasdk.AylaAPIRequest;
import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaDeviceManager;
import com.mitenia.aylasdk.CloudStandIn;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;

public class AylaRegistration {
    private final AylaDeviceManager deviceManager;

    public AylaRegistration(AylaDeviceManager deviceManager) { this.deviceManager = deviceManager; }

    public AylaAPIRequest registerCandidate(AylaRegistrationCandidate candidate, Response.Listener<AylaDevice> successListener,
                                            ErrorListener errorListener) {
        AylaDevice device = deviceManager == null ? null : CloudStandIn.registerCandidate(deviceManager, candidate.getSetupToken());
        if (device == null) errorListener.onErrorResponse(new AylaError(AylaError.ErrorType.ServerError, "No machine waits with this setup token"));
        else successListener.onResponse(device);
        return null;
    }
}
