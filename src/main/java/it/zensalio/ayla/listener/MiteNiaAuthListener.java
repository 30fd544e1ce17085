/*
 * Handles the result of an Ayla login request for one named session. On success it caches the
 * authorization and registers the session manager and device manager listeners. It also permits
 * LAN mode and sets a 15-second poll on the device manager, then hands a copied AuthResult to the
 * callback. On failure it clears the cached authorization and forwards the error type name and
 * message. The constructor rejects a null context, an empty session name or a missing listener,
 * but the callback may be null.
 */
package it.zensalio.ayla.listener;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.mitenia.aylasdk.AylaDeviceManager;
import com.mitenia.aylasdk.AylaLog;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.AylaSessionManager;
import com.mitenia.aylasdk.auth.AylaAuthorization;
import com.mitenia.aylasdk.auth.CachedAuthProvider;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;

import it.zensalio.ayla.callback.MiteNiaAuthCB;
import app.ayla.model.AuthResult;
import app.ayla.model.UserRoleTag;

import java.util.ArrayList;

public class MiteNiaAuthListener implements Response.Listener<AylaAuthorization>, ErrorListener {

    private static final String LOG_TAG = MiteNiaAuthListener.class.getSimpleName();

    /**
     * Poll interval handed to the device manager after login, which is 15 seconds.
     */
    private static final int DM_POLL_INTERVAL_MS = 15000; // In millisecondi
    private static final boolean DM_LAN_MODE_PERMITTED = true;

    private String sessionName;
    private Context ctx; // Tenere un riferimento al Context può essere fonte di MemoryLeak, usare con cautela
    private MiteNiaAuthCB authCB;
    private AylaSessionManager.SessionManagerListener sessionManagerListener;
    private AylaDeviceManager.DeviceManagerListener deviceManagerListener;

    public MiteNiaAuthListener(Context context, String sessionName, MiteNiaAuthCB authCB,
                                    AylaSessionManager.SessionManagerListener sessionManagerListener, AylaDeviceManager.DeviceManagerListener deviceManagerListener) {
        // Both checks throw an unchecked RuntimeException, so a bad setup fails when the object is
        // built rather than when a login response arrives.
        if (context == null || TextUtils.isEmpty(sessionName)) {
            throw new RuntimeException("Please specify a context and an Ayla Networks session name");
        }

        if (sessionManagerListener == null || deviceManagerListener == null) {
            throw new RuntimeException("Please specify the listeners for Ayla Networks session manager and device manager");
        }

        ctx = context;
        this.sessionName = sessionName;
        this.authCB = authCB;
        this.sessionManagerListener = sessionManagerListener;
        this.deviceManagerListener = deviceManagerListener;
    }

    @Override
    public void onResponse(AylaAuthorization response) {
        AylaLog.d(LOG_TAG, "Autenticazione OK");

        // Salviamo le informazioni sull'autenticazione per riutilizzarle senza dover rifare la login ogni volta
        CachedAuthProvider.cacheAuthorization(ctx, response);

        // If the shared instance or the named session is not available, no listeners are attached,
        // but the callback below still receives the result.
        if (MiteNia.sharedInstance() != null && MiteNia.sharedInstance().getSessionManager(sessionName) != null) {
            MiteNia.sharedInstance().getSessionManager(sessionName).addListener(sessionManagerListener);

            // Aggiungiamo i listener necessari al funzionamento dell'applicazione
            AylaDeviceManager deviceManager = MiteNia.sharedInstance().getSessionManager(sessionName).getDeviceManager();

            // The listener, the LAN permission and the poll interval are applied only when the
            // session already exposes a device manager.
            if (deviceManager != null) {
                deviceManager.addListener(deviceManagerListener);
                deviceManager.setLanModePermitted(DM_LAN_MODE_PERMITTED);
                deviceManager.setPollInterval(DM_POLL_INTERVAL_MS);
            }
        }

        if (authCB != null) {
            AuthResult auth = new AuthResult();
            auth.setAccessToken(response.getAccessToken());
            auth.setRefreshToken(response.getRefreshToken());
            auth.setExpiresIn(response.getExpiresIn());
            auth.setRole(response.getRole());
            // The role tag list starts empty and gets one UserRoleTag per SDK tag, copying key and
            // value, so two SDK tags give two entries.
            auth.setRoleTags(new ArrayList<UserRoleTag>());

            for (AylaAuthorization.RoleTag roleTag : response.getRoleTags()) {
                UserRoleTag roleTagDto = new UserRoleTag();
                roleTagDto.setKey(roleTag.key);
                roleTagDto.setValue(roleTag.value);
                auth.getRoleTags().add(roleTagDto);
            }

            // By this point the authorization is cached and, where the session existed, the
            // listeners are attached.
            authCB.onAuthOk(auth);
        }
    }

    @Override
    public void onErrorResponse(AylaError error) {
        // The error type is reported by the name of its enum constant, and the same name is
        // forwarded below.
        AylaLog.e(LOG_TAG, "Errore autenticazione (" + error.getErrorType().name() + ")\n" + error.getMessage());

        // Autenticazione fallita, rimuoviamo le informazioni salvate in cache
        CachedAuthProvider.clearCachedAuthorization(ctx);

        // The cached authorization is cleared first, whether or not a callback is set.
        if (authCB != null) {
            authCB.onAuthError(error.getErrorType().name(), error.getMessage());
        }
    }
}
