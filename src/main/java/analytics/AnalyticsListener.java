/*
 * Declares a callback that receives a named event and its parameter bundle.
 */
package analytics;

import android.os.Bundle;

public interface AnalyticsListener
{
    void onEvent(String name, Bundle params);
}
