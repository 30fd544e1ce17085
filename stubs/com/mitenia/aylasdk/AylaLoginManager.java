// Stand-in for the IoT cloud SDK's login manager: runs the provider, then opens the named session.
package com.mitenia.aylasdk;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitenia.aylasdk.auth.AylaAuthProvider;
import com.mitenia.aylasdk.auth.AylaAuthorization;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.util.ServiceUrls;

public class AylaLoginManager {

    public void signIn(AylaAuthProvider provider, String sessionName,
                       Response.Listener<AylaAuthorization> successListener, ErrorListener errorListener) {
        provider.authenticate(new AylaAuthProvider.AuthProviderListener() {
            @Override
            public void didAuthenticate(AylaAuthorization authorization, boolean isRefresh) {
                MiteNia.sharedInstance().putSession(new AylaSessionManager(sessionName, authorization));
                successListener.onResponse(authorization);
            }

            @Override
            public void didFailAuthentication(AylaError error) {
                errorListener.onErrorResponse(error);
            }
        });
    }

    public String userServiceUrl(String path) {
        return ServiceUrls.getServiceUrl(ServiceUrls.CloudService.User, path);
    }

    /** The in-memory cloud has no user service over HTTP: the request is answered with an error. */
    public void sendUserServiceRequest(AylaAPIRequest<?> request) {
        request.deliverError(new VolleyError("user service not served by the stand-in cloud"));
    }
}
