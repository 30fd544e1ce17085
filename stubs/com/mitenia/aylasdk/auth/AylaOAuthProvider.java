// Stand-in for the IoT cloud SDK's OAuth provider base. The in-memory cloud serves no third-party
// sign-in, so a provider token is refused.
package com.mitenia.aylasdk.auth;

import android.webkit.WebView;
import com.mitenia.aylasdk.AylaAPIRequest;
import com.mitenia.aylasdk.error.AylaError;

public abstract class AylaOAuthProvider extends BaseAuthProvider {
    public interface LoginResultsCallback {
        void onLoginResult(String message, boolean success);
    }

    protected AuthProviderListener _listener;
    protected LoginResultsCallback callback;

    public abstract String getAuthType();
    public abstract String getAuthURL();
    public abstract WebView getWebView();

    public void notifyUserCancelled(String message) { if (callback != null) callback.onLoginResult(message, false); }
    public void notifyLoginFailure(String message) { if (callback != null) callback.onLoginResult(message, false); }
    public void notifySuccess(String message) { if (callback != null) callback.onLoginResult(message, true); }

    public void authenticateToService(String providerToken, AylaAPIRequest originalRequest) {
        if (_listener != null) {
            _listener.didFailAuthentication(new AylaError(AylaError.ErrorType.AuthError, getAuthType() + " sign-in is not served"));
        }
    }
}
