/*
 * Relays a logout request's outcome to GigyaLogoutCB: the raw response string on success, or the
 * error code and message after logging them. No parsing happens here, so the callback sees the
 * response text exactly as received.
 */
package it.zensalio.gigya.listener;

import android.util.Log;

import it.zensalio.gigya.callback.GigyaLogoutCB;
import it.zensalio.networking.general.listener.RestRequestListener;

public class GigyaLogoutListener implements RestRequestListener<String> {


    private static final String LOG_TAG = GigyaLogoutListener.class.getSimpleName();

    private GigyaLogoutCB logoutRequestCB;

    public GigyaLogoutListener(GigyaLogoutCB logoutRequestCB) {
        this.logoutRequestCB = logoutRequestCB;
    }

    @Override
    public void onRequestSuccess(String response) {
        Log.d(LOG_TAG, "Profilo Gigya ottenuto con successo");
        logoutRequestCB.onLogoutRequestSuccess(response);
    }

    @Override
    public void onRequestError(Integer errorCode, String errorMessage) {
        Log.e(LOG_TAG, "Errore durante l'ottenimento del profilo Gigya: " + errorCode + " (" + errorMessage + ")");

        logoutRequestCB.onLogoutRequestError(errorCode, errorMessage);
    }

}
