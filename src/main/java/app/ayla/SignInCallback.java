package app.ayla;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.mitenia.aylasdk.AylaDeviceManager;
import com.mitenia.aylasdk.AylaLog;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.AylaSessionManager;
import com.mitenia.aylasdk.auth.AylaAuthorization;
import com.mitenia.aylasdk.auth.CachedAuthProvider;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;

import java.util.ArrayList;

import app.ayla.callback.AuthResultCallback;
import app.ayla.model.AuthResult;
import app.ayla.model.UserRoleTag;

/**
 * Turns an Ayla sign-in result into an AuthResult for the app callback. On success it caches the
 * authorization and wires the session and device listeners. On failure it clears the cached
 * authorization.
 */
public class SignInCallback implements Response.Listener<AylaAuthorization>, ErrorListener {

	private static final String TAG = "a";

	/** Page context */
	private Context context;

	/** Session name */
	private String sessionName;

	/** Callback */
	private AuthResultCallback callback;

	/** Devices access callback */
	private AylaDeviceManager.DeviceManagerListener deviceListener;

	/** Session callback */
	private AylaSessionManager.SessionManagerListener sessionListener;


	/**
	 * Costruttore
	 * @param ctx Contesto
	 * @param sessName Nome sessione
	 * @param cb Callback autenticazione
	 * @param sessLstnr Callback sessione
	 * @param devLstnr Callback dispositivi
	 */
	public SignInCallback(final Context ctx, final String sessName, final AuthResultCallback cb,
						  final AylaSessionManager.SessionManagerListener sessLstnr,
						  final AylaDeviceManager.DeviceManagerListener devLstnr) {
		// Controllo i parametri
		if (ctx == null || TextUtils.isEmpty(sessName)) {
			// Context and session name are required because both are used later to cache the
			// authorization and look up the session manager.
			throw new RuntimeException("Please specify a context and an Ayla Networks session name");
		}
		// Both listeners must be present because onResponse registers them without a null check.
		if (sessLstnr == null || devLstnr == null) {
			throw new RuntimeException("Please specify the listeners for Ayla Networks session manager and device manager");
		}

		// Imposto i parametri di chiamata
		this.context = ctx;
		this.sessionName = sessName;
		// The callback may be null. Every notification checks for it, so a null callback only
		// skips reporting and still caches and registers listeners.
		this.callback = cb;
		this.sessionListener = sessLstnr;
		this.deviceListener = devLstnr;
	} /* Fine costruttore */


	@Override
	public void onResponse(final AylaAuthorization response) {
		//Setup the devices
		AylaLog.d(TAG, "Autenticazione OK");
		Log.d("YOLO", "sign in end");

		// Salvo l'autorizzazione
		CachedAuthProvider.cacheAuthorization(this.context, response);

		// The session manager is looked up by name on every call. If it is missing, listener
		// registration and LAN/poll setup are skipped, but the callback still gets the result.
		if(MiteNia.sharedInstance() != null && MiteNia.sharedInstance().getSessionManager(this.sessionName) != null) {
			// Registro il listener di sessione
			MiteNia.sharedInstance().getSessionManager(this.sessionName).addListener(this.sessionListener);

			// Recupero il gestore dispositivi
			AylaDeviceManager deviceManager = MiteNia.sharedInstance().getSessionManager(this.sessionName).getDeviceManager();

			// Without a device manager, only the session listener is registered.
			if (deviceManager != null) {
				// Connessione device manager
				deviceManager.addListener(this.deviceListener);

				// Impostiamo la connettività diretta con il dispositivo
				deviceManager.setLanModePermitted(true);
				// Modifico l'intervallo di polling a 15 secondi
				deviceManager.setPollInterval(15000);
			}
		}

		// The authorization is cached before this point, so it persists even when no callback is
		// set.
		if (this.callback != null) {
			// Popolo la struttura dei dati di autenticazione
			AuthResult data = new AuthResult();
			data.setAccessToken(response.getAccessToken());
			data.setRefreshToken(response.getRefreshToken());
			data.setExpiresIn(response.getExpiresIn());
			data.setRole(response.getRole());

			// Popolo la struttura dei dati dei tag applicati all'utente
			data.setRoleTags(new ArrayList<>());
			// Each SDK role tag is copied into a UserRoleTag. An empty list gives an empty,
			// non-null roleTags list.
			for (AylaAuthorization.RoleTag rawTag : response.getRoleTags()) {
				UserRoleTag tag = new UserRoleTag();
				tag.setKey(rawTag.key);
				tag.setValue(rawTag.value);

				// Salvo il tag
				data.getRoleTags().add(tag);
			}

			this.callback.onSignInSuccess(data);
		}
	} /* Fine onResponse */


	/**
	 * Failed authentication clears any cached authorization, so a stale one is not reused on the
	 * next sign-in.
	 */
	@Override
	public void onErrorResponse(final AylaError error) {
		// Messaggio di errore
		AylaLog.e(TAG, "Errore autenticazione (" + error.getErrorType().name() + ")\n" + error.getMessage());

		// Cancello l'oggetto autorizzazione dalla cache
		CachedAuthProvider.clearCachedAuthorization(this.context);

		// Notifica l'errore
		if (this.callback != null) {
			this.callback.onSignInError(error.getErrorType().name(), error.getMessage());
		}
	} /* Fine onErrorResponse */
	
} /* Fine classe */
