/*
 * Sends a JSON body by POST to a URL first passed through ServerUrls, with Volley's cache off, and
 * turns the reply into the ApiContext the caller handed in. That same ApiContext object is filled
 * and given to the success listener. Any failure to decode or parse becomes a ParseError for the
 * error listener.
 */
package api;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON POST to the vendor REST server; the reply is parsed into the ApiContext the caller gave.
 */
public class BaseRequest extends JsonRequest<ApiContext> {

    private final ApiContext apiContext;

    public BaseRequest(String url, ApiContext apiContext, String body, Response.Listener<ApiContext> onSuccess, Response.ErrorListener onError) {
        super(Method.POST, ServerUrls.url(url), body, onSuccess, onError);
        this.apiContext = apiContext;
        setShouldCache(false);
    }

    /** The body every request starts from: the device locale. */
    public static JSONObject createJsonBody() {
        JSONObject body = new JSONObject();
        try {
            body.put("locale", Locale.getDefault().toString());
        } catch (JSONException ignored) {
        }
        return body;
    }

    @Override
    protected Response<ApiContext> parseNetworkResponse(NetworkResponse networkResponse) {
        try {
            // The charset comes from the Content-Type header, or UTF-8 when the header names none.
            String json = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers, "UTF-8"));
            // A reply without a "result" object throws here and ends as a ParseError.
            apiContext.parseJson(new JSONObject(json));
            return Response.success(apiContext, HttpHeaderParser.parseCacheHeaders(networkResponse));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }
}
