// Stand-in for the IoT cloud SDK's session: the signed-in user, their device manager and profile.
package com.mitenia.aylasdk;

import com.android.volley.Response;
import com.mitenia.aylasdk.auth.AylaAuthorization;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;
import java.util.ArrayList;
import java.util.List;

public class AylaSessionManager {
    public interface SessionManagerListener {
        void sessionClosed(String sessionName, AylaError error);
        void authorizationRefreshed(String sessionName, AylaAuthorization authorization);
    }

    private final String sessionName;
    private final AylaAuthorization authorization;
    private final AylaDeviceManager deviceManager;
    private final List<SessionManagerListener> listeners = new ArrayList<>();

    AylaSessionManager(String sessionName, AylaAuthorization authorization) {
        this.sessionName = sessionName;
        this.authorization = authorization;
        this.deviceManager = new AylaDeviceManager(this);
    }

    public String getSessionName() { return sessionName; }
    public AylaDeviceManager getDeviceManager() { return deviceManager; }
    String getAccessToken() { return authorization.getAccessToken(); }

    public void addListener(SessionManagerListener listener) { listeners.add(listener); }

    /**
     * Answers at once from the in-memory cloud on the calling thread, not through a network
     * request as in the SDK.
     */
    public void fetchUserProfile(Response.Listener<AylaUser> listener, ErrorListener errorListener) {
        AylaUser user = CloudStandIn.user(getAccessToken());
        if (user == null) errorListener.onErrorResponse(new AylaError(AylaError.ErrorType.AuthError, "Not signed in"));
        else listener.onResponse(user);
    }

    public void shutDown(Response.Listener<AylaAPIRequest.EmptyResponse> listener, ErrorListener errorListener) {
        close(null);
        MiteNia.sharedInstance().removeSession(sessionName);
        listener.onResponse(new AylaAPIRequest.EmptyResponse());
    }

    void close(AylaError error) {
        deviceManager.pause();
        for (SessionManagerListener l : new ArrayList<>(listeners)) l.sessionClosed(sessionName, error);
    }
}
