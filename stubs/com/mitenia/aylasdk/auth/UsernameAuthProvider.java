// Stand-in for the IoT cloud SDK's e-mail/password sign-in: the in-memory cloud checks the pair.
package com.mitenia.aylasdk.auth;

import com.mitenia.aylasdk.CloudStandIn;
import com.mitenia.aylasdk.error.AylaError;

public class UsernameAuthProvider extends BaseAuthProvider {
    private final String username;
    private final String password;

    public UsernameAuthProvider(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    public void authenticate(AuthProviderListener listener) {
        AylaAuthorization auth = CloudStandIn.signIn(username, password);
        if (auth == null) {
            listener.didFailAuthentication(new AylaError(AylaError.ErrorType.AuthError, "Invalid email or password"));
        } else {
            listener.didAuthenticate(auth, false);
        }
    }
}
