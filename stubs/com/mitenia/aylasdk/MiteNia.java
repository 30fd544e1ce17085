// Stand-in for the IoT cloud SDK's entry point: holds the settings, the login manager and the
// signed-in sessions. The cloud it talks to is CloudStandIn, in memory.
package com.mitenia.aylasdk;

import android.content.Context;
import com.google.gson.Gson;
import com.mitenia.aylasdk.metrics.AylaMetricsManager;
import com.mitenia.aylasdk.util.ServiceUrls;
import java.util.HashMap;
import java.util.Map;

public class MiteNia {
    private static MiteNia instance;

    private final AylaSystemSettings settings;
    private final AylaLoginManager loginManager = new AylaLoginManager();
    private final AylaMetricsManager metricsManager = new AylaMetricsManager();
    private final Map<String, AylaSessionManager> sessions = new HashMap<>();
    private final Gson gson = new Gson();

    private MiteNia(AylaSystemSettings settings) { this.settings = settings; }

    public static MiteNia initialize(AylaSystemSettings settings) {
        instance = new MiteNia(settings);
        return instance;
    }

    public static MiteNia sharedInstance() { return instance; }
    public static boolean isShutDown() { return instance == null; }

    public static void shutDown() {
        if (instance != null) {
            for (AylaSessionManager s : instance.sessions.values()) s.close(null);
        }
        instance = null;
    }

    public AylaSystemSettings getSystemSettings() { return settings; }
    public AylaLoginManager getLoginManager() { return loginManager; }
    public AylaMetricsManager getMetricsManager() { return metricsManager; }
    public Context getContext() { return settings.context; }
    public Gson getGson() { return gson; }
    public AylaSessionManager getSessionManager(String sessionName) { return sessions.get(sessionName); }
    public String getServiceUrl(ServiceUrls.CloudService service, String path) { return ServiceUrls.getServiceUrl(service, path); }

    void putSession(AylaSessionManager session) { sessions.put(session.getSessionName(), session); }
    void removeSession(String sessionName) { sessions.remove(sessionName); }
}
