/*
 * Sends one HTTP request through Volley with a body and headers supplied by the caller. It reports
 * either the response text, or a status code and message, to a TokenAuthListener.
 */
package app.network.request;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.listener.TokenAuthListener;

/** A string request with an optional body and headers whose outcome goes to a TokenAuthListener. */
public class JsonPostRequest extends StringRequest {

	private final String body;
	private final Map<String, String> headers;

	public JsonPostRequest(int method, String url, String body, Map<String, String> headers, String tag,
						   TokenAuthListener<String> listener) {
		// On a failure with no HTTP response, such as a timeout, the code is 0, and a missing
		// message becomes an empty string.
		super(method, api.ServerUrls.url(url), listener::onSuccess,
				error -> listener.onError(error.networkResponse != null ? error.networkResponse.statusCode : 0,
						error.getMessage() != null ? error.getMessage() : ""));
		this.body = body;
		this.headers = headers;
		if (tag != null) setTag(tag);
		// Caching is off, so every send goes to the server.
		setShouldCache(false);
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Headers that are given replace the defaults rather than adding to them.
		return headers != null ? headers : super.getHeaders();
	}

	@Override
	public String getBodyContentType() {
		return headers != null && headers.containsKey("Content-Type") ? headers.get("Content-Type") : "application/json; charset=utf-8";
	}

	@Override
	public byte[] getBody() {
		return body != null ? body.getBytes(StandardCharsets.UTF_8) : null;
	}
}
