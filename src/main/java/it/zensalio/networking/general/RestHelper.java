package it.zensalio.networking.general;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;

import it.zensalio.networking.delonghicms.NetworkManager;

import java.util.Map;

/**
 * Helpers of the plain REST calls: form-encodes parameters and hands requests to the app's request queue.
 */
public class RestHelper {

    public static String buildEncodedQuery(Map<String, Object> params) {
        Uri.Builder builder = new Uri.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return builder.build().getEncodedQuery();
    }

    public static void sendRequest(Context context, Request<?> request) {
        NetworkManager.getInstance(context).addToRequestQueue(request,
                request.getTag() != null ? request.getTag().toString() : request.getClass().getName());
    }
}
