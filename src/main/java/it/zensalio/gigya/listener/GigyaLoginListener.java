/*
 * Forwards a login request's JSONObject response to GigyaLoginCB as it is, with no parsing; an
 * error's code and message are logged and passed on unchanged.
 */
package it.zensalio.gigya.listener;

import android.util.Log;

import it.zensalio.gigya.callback.GigyaLoginCB;
import it.zensalio.networking.general.listener.RestRequestListener;

import org.json.JSONObject;

public class GigyaLoginListener implements RestRequestListener<JSONObject> {

    private static final String LOG_TAG = GigyaLoginListener.class.getSimpleName();

    /**
     * Receives every outcome; it is assigned only in the constructor.
     */
    private GigyaLoginCB loginRequestCB;

    public GigyaLoginListener(GigyaLoginCB loginRequestCB) {
        this.loginRequestCB = loginRequestCB;
    }

    @Override
    public void onRequestSuccess(JSONObject response) {
        Log.d(LOG_TAG, "Login Response succesfull");
        loginRequestCB.onLoginSuccess(response);
    }

    @Override
    public void onRequestError(Integer errorCode, String errorMessage) {
        Log.e(LOG_TAG, "Login Error: " + errorCode + " (" + errorMessage + ")");
        loginRequestCB.onLoginError(errorCode, errorMessage);
    }
}
