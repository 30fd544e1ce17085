// Stand-in for the IoT cloud SDK's key/value datum stored on a device.
package com.mitenia.aylasdk;

public class AylaDatum {
    private final String key;
    private final String value;

    public AylaDatum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() { return key; }
    public String getValue() { return value; }
}
