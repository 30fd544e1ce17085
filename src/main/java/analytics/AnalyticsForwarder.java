package analytics;

import android.os.Bundle;

import connector.AnalyticsLogger;

/**
 * Adapts the EventSink interface onto an AnalyticsLogger supplied at construction.
 */
public class AnalyticsForwarder implements EventSink
{
    private final AnalyticsLogger logger;

    /**
     * 
     * @param firebaseAnalytics
     *            Analytics object that will receive the forwarded events.
     */
    public AnalyticsForwarder(AnalyticsLogger firebaseAnalytics)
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
