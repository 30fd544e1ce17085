/*
 * Logs the outcome of a password change and relays it to the PasswordChangeListener: the error
 * code and message on failure, or the unparsed result string on success.
 */
package app.gigya.callback;

import android.util.Log;

import listener.PasswordChangeListener;
import app.listener.TokenAuthListener;

public class PasswordChangeCallback implements TokenAuthListener<String> {
    private PasswordChangeListener listener;
    private final static String TAG = "a";

    public PasswordChangeCallback(PasswordChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Integer errorCode, String errorMessage) {
        Log.e(TAG, "An error occured during password editing: "
                + errorCode + " (" + errorMessage + ")");
        // Both paths call the listener without a null check, so it must be non-null.
        listener.onError(errorCode, errorMessage);
    }

    @Override
    public void onSuccess(String result) {
        Log.d(TAG, "Password updated correctly");
        listener.onSuccess(result);
    }
}
