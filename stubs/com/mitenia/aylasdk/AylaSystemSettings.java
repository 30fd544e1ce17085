// Stand-in for the IoT cloud SDK's settings.
package com.mitenia.aylasdk;

import android.content.Context;

public class AylaSystemSettings {
    public interface DeviceDetailProvider {
        String[] getManagedPropertyNames(AylaDevice device);
    }

    public Context context;
    public String appId;
    public String appSecret;
    public DeviceDetailProvider deviceDetailProvider;
    public int defaultNetworkTimeoutMs = 10000;
}
