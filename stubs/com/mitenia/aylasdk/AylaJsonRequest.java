// Stand-in for the IoT cloud SDK's JSON-body request.
package com.mitenia.aylasdk;

import com.android.volley.Response;
import com.mitenia.aylasdk.error.ErrorListener;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class AylaJsonRequest<T> extends AylaAPIRequest<T> {
    private final String body;

    public AylaJsonRequest(int method, String url, String body, Map<String, String> headers, Class<T> clazz,
                           AylaSessionManager sessionManager, Response.Listener<T> listener, ErrorListener errorListener) {
        super(method, url, headers, clazz, sessionManager, listener, errorListener);
        this.body = body;
    }

    @Override public String getBodyContentType() { return "application/json"; }
    @Override public byte[] getBody() { return body == null ? null : body.getBytes(StandardCharsets.UTF_8); }
}
