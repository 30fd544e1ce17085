package it.zensalio.ayla.listener;

import android.content.Context;

import com.mitenia.aylasdk.AylaLog;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.auth.AylaAuthorization;
import com.mitenia.aylasdk.auth.CachedAuthProvider;

import it.zensalio.ayla.callback.MiteNiaCB;
import it.zensalio.ayla.dto.AylaAuthInfoDto;
import it.zensalio.ayla.dto.AylaRoleTagDto;
import it.zensalio.networking.general.listener.RestRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Handles the answer of the token sign-in: the cloud authorization it carries is cached and reported, then
 * the session is opened with it as with cached credentials, so the device manager starts.
 */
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
        AylaAuthorization authorization;
        try {
            JSONObject json = new JSONObject(response);
            authorization = new AylaAuthorization(json.getString("access_token"), json.optString("refresh_token", null),
                    json.optInt("expires_in"), json.optString("role", null));
        } catch (JSONException e) {
            AylaLog.e(LOG_TAG, "Token sign-in answer not readable: " + e.getMessage());
            if (callback != null) callback.onTokenAuthError(0, e.getMessage());
            return;
        }
        CachedAuthProvider.cacheAuthorization(ctx, authorization);

        if (callback != null) {
            AylaAuthInfoDto auth = new AylaAuthInfoDto();
            auth.setAccessToken(authorization.getAccessToken());
            auth.setRefreshToken(authorization.getRefreshToken());
            auth.setExpiresIn(authorization.getExpiresIn());
            auth.setRole(authorization.getRole());
            auth.setRoleTags(new ArrayList<AylaRoleTagDto>());
            callback.onTokenAuthOK(auth);
        }

        MiteNiaSessionManagerListener sessionListener = new MiteNiaSessionManagerListener(callback);
        MiteNiaDeviceChangedListener deviceChangedListener = new MiteNiaDeviceChangedListener(callback);
        MiteNiaDeviceManagerListener deviceManagerListener = new MiteNiaDeviceManagerListener(sessionName, callback, deviceChangedListener);
        MiteNiaAuthListener authListener = new MiteNiaAuthListener(ctx, sessionName, callback, sessionListener, deviceManagerListener);
        MiteNia.sharedInstance().getLoginManager().signIn(CachedAuthProvider.getCachedProvider(ctx), sessionName, authListener, authListener);
    }

    @Override
    public void onRequestError(Integer code, String message) {
        AylaLog.e(LOG_TAG, "Token sign-in failed (" + code + "): " + message);
        if (callback != null) callback.onTokenAuthError(code, message);
    }
}
