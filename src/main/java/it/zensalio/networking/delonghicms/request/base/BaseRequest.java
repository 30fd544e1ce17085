/*
 * Common base for the CMS requests: each subclass builds a JSON body on top of buildRequest, and
 * this class posts it, sets the headers and turns the reply into the BaseResponse object supplied
 * at construction. Volley calls getHeaders before sending, then parseNetworkResponse on a worker
 * thread with the raw bytes, then deliverResponse with the parsed result, which goes to the
 * listener.
 */
package it.zensalio.networking.delonghicms.request.base;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import it.zensalio.ZensaLio;
import it.zensalio.networking.delonghicms.response.base.BaseResponse;
import it.zensalio.utils.DLog;
import it.zensalio.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequest extends JsonRequest<BaseResponse> {

    public static final String TAG = BaseRequest.class.getName();
    private final Response.Listener<BaseResponse> listener;
    private BaseResponse response;

    /**
     * Always sends with POST and turns off Volley's response cache. The response object is kept
     * and filled in later by parseNetworkResponse, so each request needs its own instance.
     */
    public BaseRequest(String url, BaseResponse response, String requestBody, Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, requestBody, listener, errorListener);

        this.response = response;
        this.listener = listener;

        this.setShouldCache(false);

        DLog.d(TAG, url);
        DLog.d(TAG, requestBody.toString());
    }

    /**
     * build base request for all request
     * child requests call this method and add specific fields
     *
     * @return JSONObject
     */
    public static JSONObject buildRequest() {
        JSONObject body = new JSONObject();
        try {
            String localeStr = Locale.getDefault().toString();
            // The default locale string is passed through Utils.localeFromString and the result is
            // stored under locale; a JSONException leaves the body empty.
            body.put("locale", Utils.localeFromString(localeStr));
        } catch (JSONException e) {
            DLog.e(TAG, "Could not create JSONObject");
            e.printStackTrace();
        }

        return body;
    }
    public static JSONObject buildRequest(Locale locale) {
        JSONObject body = new JSONObject();
        // A null locale falls back to the device default, converted the same way as in the
        // no-argument overload.
        if (locale == null) locale = Utils.localeFromString(Locale.getDefault().toString());
        try {
            body.put("locale", locale);
        } catch (JSONException e) {
            DLog.e(TAG, "Could not create JSONObject");
            e.printStackTrace();
        }
        return body;
    }



    @Override
    protected void deliverResponse(BaseResponse response) {
        listener.onResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        // A new map is returned, so these three headers replace any the superclass would add.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("User-agent", ZensaLio.getUserAgent());

        return headers;
    }

    @Override
    protected Response<BaseResponse> parseNetworkResponse(NetworkResponse networkResponse) {
        try {
            // The reply is decoded with the charset from the response headers, or UTF-8 if none is given.
            String json = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
            DLog.d(TAG, json);

            // Fills the response object given to the constructor in place, and that same object is
            // handed to Volley as the result.
            this.response.parseJson(new JSONObject(json));

            // Decoding or JSON failures become a ParseError, which Volley delivers to the error
            // listener instead of listener.
            return Response.success(this.response, HttpHeaderParser.parseCacheHeaders(networkResponse));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

}
