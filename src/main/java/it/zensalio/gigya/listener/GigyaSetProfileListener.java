/*
 * Relays a profile update's outcome to GigyaSetProfileCB: the raw response string on success, or
 * the logged error code and message on failure. The response is not parsed here.
 */
package it.zensalio.gigya.listener;

import android.util.Log;

import it.zensalio.gigya.callback.GigyaSetProfileCB;
import it.zensalio.networking.general.listener.RestRequestListener;

public class GigyaSetProfileListener implements RestRequestListener<String> {


    private static final String LOG_TAG = GigyaSetProfileListener.class.getSimpleName();

    /**
     * Assigned once in the constructor and called for every outcome, so it must not be null.
     */
    private GigyaSetProfileCB setProfileRequestCB;

    public GigyaSetProfileListener(GigyaSetProfileCB setProfileRequestCB) {
        this.setProfileRequestCB = setProfileRequestCB;
    }

    @Override
    public void onRequestSuccess(String response) {
        Log.d(LOG_TAG, "Profilo Gigya ottenuto con successo");
        setProfileRequestCB.onSetProfileRequestSuccess(response);
    }

    @Override
    public void onRequestError(Integer errorCode, String errorMessage) {
        Log.e(LOG_TAG, "Errore durante l'ottenimento del profilo Gigya: " + errorCode + " (" + errorMessage + ")");

        setProfileRequestCB.onSetProfileRequestError(errorCode, errorMessage);
    }

}
