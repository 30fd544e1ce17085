/*
 * Volley request that sends an optional raw string body with gzip and close headers, to which
 * caller headers are added. It returns the reply as decoded text, without parsing it. On failure
 * it logs the error body when that body is JSON. The listener then gets the HTTP status and
 * Volley's own error message, not a field from the body.
 */
package it.zensalio.networking.general;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.gigya.android.sdk.utils.UrlUtils;

import it.zensalio.networking.general.listener.RestRequestListener;
import it.zensalio.utils.DLog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RestStringRequest extends StringRequest {

    private static final String LOG_TAG = RestStringRequest.class.getSimpleName();
    private Map<String, String> extraHeaders;
    private String body;

    public RestStringRequest(int method, String url, String body, Map<String, String> extraHeaders,
                             String tag, RestRequestListener<String> listener) {
        // The body is sent through the getBody override below.
        super(method, url, response -> {
                    if (listener != null)
                        listener.onRequestSuccess(response);
                },
                error -> {
                    if (listener != null) {

                        int statusCode = 0;
                        try {
                            // With no network response, this dereference throws and the general
                            // catch below takes it, so the listener is still called.
                            String responseBody = new String(error.networkResponse.data,
                                    HttpHeaderParser.parseCharset(error.networkResponse.headers, "utf-8"));
                            JSONObject errResponse = new JSONObject(responseBody) ;

                            // The body is only logged; nothing from it reaches the listener.
                            DLog.e("AylaLoginReq", errResponse!=null?errResponse.toString():"");
                        } catch (UnsupportedEncodingException | JSONException e) {
                            e.printStackTrace();
                        }catch (Exception e){

                            e.printStackTrace();
                        }
                        // Status is 0 when there is no network response; the message is "" when
                        // Volley gives none, as for a ParseError.
                        listener.onRequestError(error.networkResponse != null ? error.networkResponse.statusCode : statusCode, error.getMessage()!=null?error.getMessage():"");
                    }
                });
        this.body = body;
        this.extraHeaders = extraHeaders;
        setTag(tag);
        setShouldCache(false);
        // Starts with a 60-second timeout and allows 2 retries, with each retry's timeout grown by
        // the default backoff multiplier.
        setRetryPolicy(new DefaultRetryPolicy(60_000,
                2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept-Encoding", "gzip");
        headers.put("connection", "close");
        // Applied last, so a caller can override either default header.
        if (extraHeaders != null)
            headers.putAll(extraHeaders);
        return headers;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (body != null) {
            // Encoded with the platform default charset.
            return body.getBytes();
        } else
            return super.getBody();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            String encoding = response.headers.get("Content-Encoding");
            String jsonString;
            // Only the exact value "gzip" selects decompression; otherwise the charset the headers
            // declare is used, with UTF-8 as the default.
            if(encoding != null && encoding.equals("gzip")) {
                jsonString = UrlUtils.gzipDecode(response.data);
            } else {
                jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));

            }

            // The decoded text is delivered as is, even when it is JSON.
            return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // A decoding failure becomes a ParseError, which reaches the listener with status 0.
            return Response.error(new ParseError(e));
        }
    }
}
