// Stand-in for the IoT cloud SDK's request base (a Volley request whose errors reach an
// ErrorListener as AylaError).
package com.mitenia.aylasdk;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public abstract class AylaAPIRequest<T> extends Request<T> {
    public static class EmptyResponse { }

    private final Class<T> clazz;
    private final Map<String, String> headers;
    private final Response.Listener<T> successListener;
    private final ErrorListener errorListener;
    private final long createdAt = System.currentTimeMillis();
    protected long _networkResponseTimestamp;
    protected NetworkResponse _networkResponse;

    /**
     * This stub ignores the sessionManager argument, so getHeaders sends only the headers given,
     * while the SDK's request takes the session's authorization from it.
     */
    public AylaAPIRequest(int method, String url, Map<String, String> headers, Class<T> clazz,
                          AylaSessionManager sessionManager, Response.Listener<T> listener, ErrorListener errorListener) {
        super(method, url, null);
        this.clazz = clazz;
        this.headers = headers;
        this.successListener = listener;
        this.errorListener = errorListener;
    }

    public ErrorListener getRequestErrorListener() { return errorListener; }

    public long getNetworkTimeMs() { return _networkResponseTimestamp - createdAt; }

    public void logResponse() { AylaLog.d("AylaAPIRequest", getUrl()); }

    @Override
    public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
        return headers == null ? super.getHeaders() : headers;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        _networkResponseTimestamp = System.currentTimeMillis();
        _networkResponse = response;
        String json = new String(response.data, StandardCharsets.UTF_8);
        T result = clazz == EmptyResponse.class ? clazz.cast(new EmptyResponse())
                : MiteNia.sharedInstance().getGson().fromJson(json, clazz);
        return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(T response) {
        if (successListener != null) successListener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(new AylaError(AylaError.ErrorType.NetworkError, String.valueOf(error.getMessage()), error));
        }
    }
}
