// Stand-in for the IoT cloud SDK's error callback.
package com.mitenia.aylasdk.error;

public interface ErrorListener {
    void onErrorResponse(AylaError error);
}
