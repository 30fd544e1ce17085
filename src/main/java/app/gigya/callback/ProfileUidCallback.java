/*
 * Logs the outcome of a profile request and relays it to the ProfileUidListener, passing the error
 * code and message on failure and the result string, unparsed, on success.
 */
package app.gigya.callback;

import android.util.Log;

import listener.ProfileUidListener;
import app.listener.TokenAuthListener;

public class ProfileUidCallback implements TokenAuthListener<String> {
    private ProfileUidListener listener;
    private final static String TAG = "e";

    public ProfileUidCallback(ProfileUidListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Integer errorCode, String errorMessage) {
        Log.e(TAG, "Errore durante l'ottenimento del profilo Gigya: "
                + errorCode + " (" + errorMessage + ")");
        // Logging comes first, so the entry is written even if the listener then throws.
        listener.onError(errorCode, errorMessage);
    }

    @Override
    public void onSuccess(String result) {
        Log.d(TAG, "Profilo Gigya ottenuto con successo");
        listener.onSuccess(result);
    }
}
