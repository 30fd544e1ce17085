// Stand-in for the IoT cloud SDK's metric record.
package com.mitenia.aylasdk.metrics;

public class AylaMetric {
    public enum LogLevel { INFO, WARNING, ERROR }

    private String metricText;

    public void setMetricText(String text) { metricText = text; }
}
