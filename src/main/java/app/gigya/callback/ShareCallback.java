/*
 * Logs the outcome of a share creation and relays it to the ShareListener: the code and message on
 * error, and the unparsed result string on success.
 */
package app.gigya.callback;

import android.util.Log;

import listener.ShareListener;
import app.listener.TokenAuthListener;

public class ShareCallback implements TokenAuthListener<String> {
    private ShareListener listener;
    private final static String TAG = "h";

    public ShareCallback(ShareListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Integer errorCode, String errorMessage) {
        Log.e(TAG, "Error during the creation of share: "
                + errorCode + " (" + errorMessage + ")");
        listener.onError(errorCode, errorMessage);
    }

    @Override
    public void onSuccess(String result) {
        Log.d(TAG, "Share created successfully");
        // The result string is forwarded as received, with no parsing or check.
        listener.onSuccess(result);
    }
}
