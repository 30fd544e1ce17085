/*
 * Adapts AylaAPIRequest for BLE operations as a fixed PUT request to "local" whose response type
 * is AylaBaseGattCharacteristic.
 */
package com.mitenia.aylasdk.setup.ble;

import com.android.volley.Request;
import com.android.volley.Response;
import com.mitenia.aylasdk.AylaAPIRequest;
import com.mitenia.aylasdk.error.BLEError;
import com.mitenia.aylasdk.error.ErrorListener;

public class AylaBLEBaseRequest extends AylaAPIRequest<AylaBaseGattCharacteristic> {
    public AylaBLEBaseRequest(Response.Listener<AylaBaseGattCharacteristic> listener, ErrorListener errorListener) {
        super(Request.Method.PUT, "local", null, AylaBaseGattCharacteristic.class, null,
                listener, errorListener);
    }

    /**
     * Wraps the code and message in a BLEError and sends it to this request's error listener, the
     * same callback the other overload uses.
     */
    public void reportBLEError(int errorCode, String errorString) {
        getRequestErrorListener().onErrorResponse(new BLEError(errorCode, errorString));
    }

    public void reportBLEError(BLEError error) {
        getRequestErrorListener().onErrorResponse(error);
    }
}
