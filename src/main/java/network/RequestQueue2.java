/*
 * Keeps one Volley queue for the whole process, built on the first getInstance call from the
 * application context so that no Activity is held by it. Every request is tagged as it is added,
 * so cancelPendingRequests drops all queued requests that share a tag.
 */
package network;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/** The Volley queue of the main version's server requests; each request carries a tag by which its group is cancelled. */
public final class RequestQueue2 {

    private static RequestQueue2 instance;

    private final RequestQueue queue;

    private RequestQueue2(Context context) {
        queue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so that two first calls at once build only one queue; the context passed to any
     * later call is ignored.
     */
    public static synchronized RequestQueue2 getInstance(Context context) {
        if (instance == null) instance = new RequestQueue2(context);
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        queue.add(request);
    }

    public <T> void add(Request<T> request, String tag) {
        addToRequestQueue(request, tag);
    }

    public void cancelPendingRequests(String tag) {
        queue.cancelAll(tag);
    }

    public Cache getCache() {
        return queue.getCache();
    }
}
