// Stand-in for the IoT cloud SDK's authentication provider contract.
package com.mitenia.aylasdk.auth;

import com.mitenia.aylasdk.error.AylaError;

public interface AylaAuthProvider {
    interface AuthProviderListener {
        void didAuthenticate(AylaAuthorization authorization, boolean isRefresh);
        void didFailAuthentication(AylaError error);
    }

    void authenticate(AuthProviderListener listener);
}
