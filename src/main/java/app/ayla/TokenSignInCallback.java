package app.ayla;

import android.content.Context;
import android.text.TextUtils;

import com.mitenia.aylasdk.AylaLog;
import com.mitenia.aylasdk.AylaLoginManager;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.auth.AylaAuthorization;
import com.mitenia.aylasdk.auth.CachedAuthProvider;

import java.util.ArrayList;

import app.ayla.callback.TokenSignInResultCallback;
import app.ayla.model.AuthResult;
import app.ayla.model.UserRoleTag;
import app.listener.TokenAuthListener;

/**
 * Handles a token-based login response. It parses the JSON authorization, caches it, then starts a
 * full SDK sign-in with it.
 */
public class TokenSignInCallback implements TokenAuthListener<String> {

	private static final String TAG = "f";

	/** Page context */
	private Context context;

	/** Session name */
	private String sessionName;

	/** Callback */
	private TokenSignInResultCallback<String> callback;


	/**
	 * Context and session name are required for caching and for the follow-up sign-in.
	 */
	public TokenSignInCallback(final Context ctx, final String sessName,
							   final TokenSignInResultCallback<String> cb) {
		// Controllo i parametri
		if (ctx == null || TextUtils.isEmpty(sessName)) {
			throw new RuntimeException("Please specify a context and an Ayla Networks session name");
		}

		// Imposto i parametri di chiamata
		this.context = ctx;
		this.sessionName = sessName;
		this.callback = cb;
	} /* Fine costruttore */

	@Override
	public void onError(Integer errorCode, String errorMessage) {
		// Messaggio di stato
		AylaLog.e(TAG, "Errore autenticazione con token (" + errorCode + ")\n" + errorMessage);

		if (this.callback != null) {
			this.callback.onTokenSignInError(errorCode, errorMessage);
		}
	} /* Fine onFailure */

	@Override
	public void onSuccess(String result) {
		// Messaggio di stato
		AylaLog.d(TAG, "Autenticazione con token OK");

		// Recupero le credenziali di accesso
		AylaAuthorization auth = MiteNia.sharedInstance().getGson().fromJson(result, AylaAuthorization.class);
		// The authorization must be cached before signIn, because signIn reads it back through
		// getCachedProvider.
		CachedAuthProvider.cacheAuthorization(this.context, auth);

		// Login manager
		AylaLoginManager mgr = MiteNia.sharedInstance().getLoginManager();

		// Gestisco la callback per il login generico

		SignInCallback signIn = new SignInCallback(this.context, this.sessionName, this.callback,
				new SessionManagerCallback(this.callback), //EVENTI SULLA SESSIONE
				new DeviceManagerCallback(this.sessionName, this.callback,
						new DeviceEventHandler(this.callback))); //EVENTI SUI DISPOSITIVI
		// One SignInCallback serves as both success and error listener. If the sign-in fails, its
		// error path clears the authorization cached just above.
		mgr.signIn(CachedAuthProvider.getCachedProvider(this.context), this.sessionName,
				signIn, signIn);

		// Success is reported right away from the parsed token, before the SDK sign-in started
		// above has answered. A later sign-in error arrives separately through onSignInError.
		if (this.callback != null) {
			// Popolo la struttura dei dati di autenticazione
			AuthResult data = new AuthResult();
			data.setAccessToken(auth.getAccessToken());
			data.setRefreshToken(auth.getRefreshToken());
			data.setExpiresIn(auth.getExpiresIn());
			data.setRole(auth.getRole());

			// Popolo la struttura dei dati dei tag applicati all'utente
			data.setRoleTags(new ArrayList<>());
			// Same role-tag copy as in SignInCallback. An empty tag list gives an empty roleTags
			// list.
			for (AylaAuthorization.RoleTag rawTag : auth.getRoleTags()) {
				UserRoleTag tag = new UserRoleTag();
				tag.setKey(rawTag.key);
				tag.setValue(rawTag.value);

				// Salvo il tag
				data.getRoleTags().add(tag);
			}

			this.callback.onTokenSignInSuccess(data);
		}
	} /* Fine onSuccess */

} /* Fine classe */
