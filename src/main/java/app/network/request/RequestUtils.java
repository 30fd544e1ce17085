/*
 * Holds a single Volley queue for the whole process, built lazily, and turns parameter maps into
 * form-encoded or JSON text.
 */
package app.network.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** The app's one Volley queue and the encoders of request parameters. */
public class RequestUtils {

	private static RequestQueue queue;

	public static synchronized void enqueue(Context context, Request<?> request) {
		// The queue is built from the application context so it does not keep an activity alive,
		// and the method is synchronized so concurrent first calls build only one queue.
		if (queue == null) queue = Volley.newRequestQueue(context.getApplicationContext());
		queue.add(request);
	}

	public static void addToRequestQueue(Context context, Request<?> request) {
		enqueue(context, request);
	}

	public static String encodeParams(Map<String, Object> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> e : params.entrySet()) {
			if (sb.length() > 0) sb.append('&');
			// Keys and values are form-encoded in the map's iteration order, with a null value
			// written as "null": {q: "a b", n: 2} gives "q=a+b&n=2", and an empty map gives an
			// empty string.
			sb.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(String.valueOf(e.getValue()), StandardCharsets.UTF_8));
		}
		return sb.toString();
	}

	public static String toJsonBody(Map<String, Object> params) {
		return new JSONObject(params).toString();
	}
}
