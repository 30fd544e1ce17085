/*
 * Lazy, synchronized singleton around one Volley RequestQueue. Callers add requests under a tag
 * and can later cancel every request carrying that tag.
 */
package it.zensalio.networking.delonghicms;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley request queue of the CMS calls; requests are tagged so that a group can be cancelled.
 */
public class NetworkManager {

    private static NetworkManager instance;
    private final RequestQueue requestQueue;

    private NetworkManager(Context context) {
        // Built from the application context, so the long-lived queue does not hold on to
        // whichever Activity first asked for it.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized NetworkManager getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkManager(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        requestQueue.add(request);
    }

    public void cancelAllRequests(String tag) {
        // Cancels every queued or in-flight request whose tag equals the one given.
        requestQueue.cancelAll(tag);
    }

    public Cache getRequestCache() {
        return requestQueue.getCache();
    }
}
