package analytics;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;

/**
 * Adapts the AnalyticsEventLogger interface onto an AnalyticsConnector supplied at construction.
 */
public class AnalyticsForwarder implements AnalyticsEventLogger
{
    private final AnalyticsConnector logger;

    /**
     * 
     * @param firebaseAnalytics
     *            Analytics object that will receive the forwarded events.
     */
    public AnalyticsForwarder(AnalyticsConnector firebaseAnalytics)
    {
        logger = firebaseAnalytics;
    }

    /**
     * Log an event through the analytics logger
     *
     * @param name
     *            event name
     * @param bundle
     *            associated extras
     */
    @Override
    public void logEvent(String name, Bundle bundle)
    {
        // Every event is sent under the fixed "clx" origin tag, with the name and bundle passed
        // through unchanged.
        logger.logEvent("clx", name, bundle);
    }
}
