// Stand-in for the crash-reporting library's analytics event hook (see FirebaseCrashlytics here): the member the
// project's analytics.AnalyticsForwarder implements.
package com.google.firebase.crashlytics.internal.analytics;

import android.os.Bundle;

public interface AnalyticsEventLogger {
    void logEvent(String name, Bundle params);
}
