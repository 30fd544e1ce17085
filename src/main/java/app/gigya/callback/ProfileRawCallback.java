/*
 * Logs the outcome of a profile request and relays it unparsed to the ProfileRawListener: the code
 * and message on error, and the raw result string on success.
 */
package app.gigya.callback;

import android.util.Log;

import listener.ProfileRawListener;
import app.listener.TokenAuthListener;

public class ProfileRawCallback implements TokenAuthListener<String> {
    private ProfileRawListener listener;
    private final static String TAG = "g";

    public ProfileRawCallback(ProfileRawListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Integer errorCode, String errorMessage) {
        Log.e(TAG, "Errore durante l'ottenimento del profilo Gigya: "
                + errorCode + " (" + errorMessage + ")");
        listener.onError(errorCode, errorMessage);
    }

    @Override
    public void onSuccess(String result) {
        Log.d(TAG, "Profilo Gigya ottenuto con successo");
        // Parsing is left to the listener, and the string is passed exactly as received.
        listener.onSuccess(result);
    }
}
