// Stand-in for the IoT cloud SDK's cached sign-in: keeps the authorization in SharedPreferences and
// signs in again by refreshing its token with the in-memory cloud.
package com.mitenia.aylasdk.auth;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.gson.Gson;
import com.mitenia.aylasdk.CloudStandIn;
import com.mitenia.aylasdk.error.AylaError;

public class CachedAuthProvider extends BaseAuthProvider {
    private static final String PREFS = "cloud_cached_auth";
    private static final String KEY = "authorization";

    private final AylaAuthorization cached;

    private CachedAuthProvider(AylaAuthorization cached) { this.cached = cached; }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static CachedAuthProvider getCachedProvider(Context context) {
        String json = prefs(context).getString(KEY, null);
        return json == null ? null : new CachedAuthProvider(new Gson().fromJson(json, AylaAuthorization.class));
    }

    public static void cacheAuthorization(Context context, AylaAuthorization authorization) {
        prefs(context).edit().putString(KEY, new Gson().toJson(authorization)).apply();
    }

    public static void clearCachedAuthorization(Context context) {
        prefs(context).edit().remove(KEY).apply();
    }

    @Override
    public void authenticate(AuthProviderListener listener) {
        AylaAuthorization auth = CloudStandIn.refresh(cached.getRefreshToken());
        if (auth == null) {
            listener.didFailAuthentication(new AylaError(AylaError.ErrorType.AuthError, "Cached authorization refused"));
        } else {
            listener.didAuthenticate(auth, true);
        }
    }
}
