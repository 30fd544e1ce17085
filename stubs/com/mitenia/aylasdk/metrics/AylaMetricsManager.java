// Stand-in for the IoT cloud SDK's metrics uploader: the stand-in uploads nothing (uploads paused).
package com.mitenia.aylasdk.metrics;

public class AylaMetricsManager {
    public boolean isUploadPaused() { return true; }
    public boolean shouldLogLANLatency() { return false; }
    public void setLANLatencyVariables(long time, long latencyMs) { }
    public void addMessageToUploadsQueue(AylaMetric metric) { }
}
