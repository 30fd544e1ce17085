// Stand-in for the IoT cloud SDK's latency metric.
package com.mitenia.aylasdk.metrics;

public class AylaLatencyMetric extends AylaMetric {
    public enum MetricType { BLE_LATENCY, LAN_LATENCY }

    public AylaLatencyMetric(LogLevel level, MetricType type, String method, String url, long timeMs) { }
}
