/*
 * Logs the outcome of an email-to-UUID lookup and passes it to a ShareErrorCallback: the error
 * code and message on failure, and the raw result string, unparsed, on success.
 */
package app.gigya.callback;

import android.util.Log;

import listener.ShareErrorCallback;
import app.listener.TokenAuthListener;

public class EmailUuidCallback implements TokenAuthListener<String> {
    private ShareErrorCallback listener;
    private final static String TAG = "j";

    public EmailUuidCallback(ShareErrorCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Integer errorCode, String errorMessage) {
        Log.e(TAG, "Error during the get of UUID from email: "
                + errorCode + " (" + errorMessage + ")");
        listener.onError(errorCode, errorMessage);
    }

    @Override
    public void onSuccess(String result) {
        Log.d(TAG, "Email gigya uuid got successfully");
        // The listener gets the string exactly as received.
        listener.onSuccess(result);
    }
}
