/*
 * Handles the REST reply of a token sign-in. On success the JSON body is parsed into an
 * AylaAuthorization, cached, and used to sign the SDK in under the session name, with listeners
 * for session, device manager and device changes that all report to the same callback; the
 * callback then gets the token data as an AuthResult. On failure the status and message go
 * straight to onTokenAuthError.
 */
package it.zensalio.ayla.listener;

import android.content.Context;

import com.mitenia.aylasdk.AylaLog;
import com.mitenia.aylasdk.AylaLoginManager;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.auth.AylaAuthorization;
import com.mitenia.aylasdk.auth.CachedAuthProvider;

import java.util.ArrayList;

import app.ayla.model.AuthResult;
import app.ayla.model.UserRoleTag;
import it.zensalio.ayla.callback.MiteNiaCB;
import it.zensalio.networking.general.listener.RestRequestListener;

/** Reply of the cloud's token sign-in: caches the authorization and opens the session with it. */
public class MiteNiaTokenAuthListener implements RestRequestListener<String> {

    private static final String LOG_TAG = MiteNiaTokenAuthListener.class.getSimpleName();

    private final Context ctx;
    private final String sessionName;
    private final MiteNiaCB<String> callback;

    public MiteNiaTokenAuthListener(Context context, String sessionName, MiteNiaCB<String> callback) {
        this.ctx = context;
        this.sessionName = sessionName;
        this.callback = callback;
    }

    @Override
    public void onRequestSuccess(String response) {
        AylaLog.d(LOG_TAG, "Autenticazione con token OK");
        AylaAuthorization authorization = MiteNia.sharedInstance().getGson().fromJson(response, AylaAuthorization.class);
        // Caching comes first because the sign-in below takes its provider from that cache.
        CachedAuthProvider.cacheAuthorization(ctx, authorization);

        AylaLoginManager loginManager = MiteNia.sharedInstance().getLoginManager();
        // The same MiteNiaAuthListener object is passed twice to signIn.
        MiteNiaAuthListener authListener = new MiteNiaAuthListener(ctx, sessionName, callback,
                new MiteNiaSessionManagerListener(callback),
                new MiteNiaDeviceManagerListener(sessionName, callback, new MiteNiaDeviceChangedListener(callback)));
        loginManager.signIn(CachedAuthProvider.getCachedProvider(ctx), sessionName, authListener, authListener);

        // onTokenAuthOK is sent right after signIn is called, whatever the sign-in's own outcome,
        // which reaches the callback through the listeners built above.
        if (callback != null) {
            AuthResult auth = new AuthResult();
            auth.setAccessToken(authorization.getAccessToken());
            auth.setRefreshToken(authorization.getRefreshToken());
            auth.setExpiresIn(authorization.getExpiresIn());
            auth.setRole(authorization.getRole());
            // Role tags are copied one by one into UserRoleTag objects; no tags leaves an empty
            // list.
            auth.setRoleTags(new ArrayList<>());
            for (AylaAuthorization.RoleTag roleTag : authorization.getRoleTags()) {
                UserRoleTag tag = new UserRoleTag();
                tag.setKey(roleTag.key);
                tag.setValue(roleTag.value);
                auth.getRoleTags().add(tag);
            }
            callback.onTokenAuthOK(auth);
        }
    }

    @Override
    public void onRequestError(Integer statusCode, String errorMessage) {
        AylaLog.e(LOG_TAG, "Errore autenticazione con token (" + statusCode + ")\n" + errorMessage);
        if (callback != null) {
            callback.onTokenAuthError(statusCode, errorMessage);
        }
    }
}
