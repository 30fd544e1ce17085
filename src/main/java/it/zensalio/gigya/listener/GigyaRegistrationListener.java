/*
 * Adapts the Gigya Android SDK's GigyaLoginCallback for registration into GigyaRegistrationCB,
 * keeping the account type T. Success passes the account straight through; an SDK GigyaError is
 * logged and split into its error code, localized message and data before forwarding.
 */
package it.zensalio.gigya.listener;

import android.util.Log;

import com.gigya.android.sdk.GigyaLoginCallback;
import com.gigya.android.sdk.account.models.GigyaAccount;
import com.gigya.android.sdk.network.GigyaError;

import it.zensalio.gigya.callback.GigyaRegistrationCB;

public class GigyaRegistrationListener<T extends GigyaAccount> extends GigyaLoginCallback<T> {

    private static final String LOG_TAG = GigyaRegistrationListener.class.getSimpleName();

    /**
     * Shares the type parameter T, so the account reaches the callback without a cast.
     */
    private GigyaRegistrationCB<T> gigyaRegistrationCB;

    public GigyaRegistrationListener(GigyaRegistrationCB<T> gigyaRegistrationCB) {
        this.gigyaRegistrationCB = gigyaRegistrationCB;
    }

    @Override
    public void onSuccess(T account) {
        Log.d(LOG_TAG, "Registrazione effettuata con successo");
        gigyaRegistrationCB.onSuccess(account);
    }

    @Override
    public void onError(GigyaError gigyaError) {
        Log.e(LOG_TAG, "Errore durante la registrazione: " + gigyaError.toString());
        gigyaRegistrationCB.onError(gigyaError.getErrorCode(), gigyaError.getLocalizedMessage(), gigyaError.getData());
    }

}
