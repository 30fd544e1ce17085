/*
 * Bridges a string REST request to GigyaChangePasswordCB. On success it logs and passes the raw
 * response through unchanged; on error it logs the code and message, then hands both to the
 * callback's error method.
 */
package it.zensalio.gigya.listener;

import android.util.Log;

import it.zensalio.gigya.callback.GigyaChangePasswordCB;
import it.zensalio.networking.general.listener.RestRequestListener;

public class GigyaChangePasswordListener implements RestRequestListener<String> {


    private static final String LOG_TAG = GigyaChangePasswordListener.class.getSimpleName();

    /**
     * Set once in the constructor and called for every outcome, so it must be non-null before a
     * request completes.
     */
    private GigyaChangePasswordCB changePasswordRequestCB;

    public GigyaChangePasswordListener(GigyaChangePasswordCB changePasswordRequestCB) {
        this.changePasswordRequestCB = changePasswordRequestCB;
    }

    @Override
    public void onRequestSuccess(String response) {
        Log.d(LOG_TAG, "Password updated correctly");

        changePasswordRequestCB.onChangeRequestSuccess(response);
    }

    @Override
    public void onRequestError(Integer errorCode, String errorMessage) {
        Log.e(LOG_TAG, "An error occured during password editing: " + errorCode + " (" + errorMessage + ")");
        changePasswordRequestCB.onChangeProfileRequestError(errorCode, errorMessage);
    }
}
