/*
 * Volley request that sends an optional raw string body with gzip and close headers, to which
 * caller headers are added. It decodes gzip replies, parses them into a JSONObject and reports the
 * result to a RestRequestListener. On failure the listener gets the HTTP status and the server's
 * "errorMessage" field. It falls back to 0 and "" when either one is unavailable.
 */
package it.zensalio.networking.general;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gigya.android.sdk.utils.UrlUtils;

import it.zensalio.networking.general.listener.RestRequestListener;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RestJsonRequest extends JsonObjectRequest {

    private static final String LOG_TAG = RestJsonRequest.class.getSimpleName();
    private Map<String, String> extraHeaders;
    private String body;

    public RestJsonRequest(int method, String url, String body, Map<String, String> extraHeaders,
                           String tag, RestRequestListener<JSONObject> listener) {
        // No JSON body is given to the superclass; the string body is sent through getBody
        // instead.
        super(method, url, null, response -> {
                    if (listener != null)
                        listener.onRequestSuccess(response);
                },
                error -> {
                    if (listener != null) {
                        // Both defaults stay when there is no network response, as with a timeout
                        // or a ParseError raised below.
                        int statusCode = 0;
                        String errorMessage = "";
                        if (error.networkResponse != null) {
                            statusCode = error.networkResponse.statusCode;
                            try {
                                String responseBody = new String(error.networkResponse.data,
                                        HttpHeaderParser.parseCharset(error.networkResponse.headers, "utf-8"));
                                // If the body is not JSON or has no "errorMessage", this throws
                                // and the message stays "".
                                errorMessage = new JSONObject(responseBody).getString("errorMessage");
                            } catch (UnsupportedEncodingException | JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        listener.onRequestError(statusCode, errorMessage);
                    }
                });
        this.body = body;
        this.extraHeaders = extraHeaders;
        // The tag lets the request queue cancel this request by tag.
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
    public byte[] getBody() {
        if (body != null) {
            // Encoded with the platform default charset.
            return body.getBytes();
        } else
            return super.getBody();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String encoding = response.headers.get("Content-Encoding");
            String jsonString;
            // Only the exact value "gzip" selects decompression; any other encoding is read as
            // text in the charset the headers declare, or UTF-8.
            if(encoding!=null && encoding.equals("gzip")) {
                jsonString = UrlUtils.gzipDecode(response.data);
            } else {
                jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            }

            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any failure, including malformed JSON, becomes a ParseError with no network
            // response, so the listener receives status 0 and "".
            return Response.error(new ParseError(e));
        }
    }
}
