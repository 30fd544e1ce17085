package app.ayla;

import com.mitenia.aylasdk.AylaLog;
import com.mitenia.aylasdk.AylaSessionManager;
import com.mitenia.aylasdk.auth.AylaAuthorization;
import com.mitenia.aylasdk.error.AylaError;

import app.ayla.callback.SessionCallback;

/**
 * Session listener that only logs refresh and close events. The callback it receives is stored but
 * not called by any method here.
 */
public class SessionManagerCallback implements AylaSessionManager.SessionManagerListener {

	private static final String TAG = "e";

	/** Callback */
	private SessionCallback callback;


	/**
	 * Costruttore
	 * @param cb Callback sessione
	 */
	public SessionManagerCallback(final SessionCallback cb) {
		// Imposto i parametri della callback
		this.callback = cb;
	} /* Fine costruttore */


	@Override
	public void authorizationRefreshed(String sessionName, AylaAuthorization authorization) {
		// Messaggio di stato
		AylaLog.d(TAG, "Autenticazione per la sessione " + sessionName + " aggiornata con successo");
	} /* Fine authorizationRefreshed */


	@Override
	public void sessionClosed(String sessionName, AylaError error) {
		// A non-null error marks the close as caused by an error and is logged at error level.
		// Otherwise the close is logged as normal.
		if(error != null) {
			// Messaggio di stato
			AylaLog.e(TAG, "Sessione " + sessionName + " chiusa a seguito di un errore\n" + error.getMessage());
		} else {
			// Messaggio di stato
			AylaLog.d(TAG, "Sessione " + sessionName + " chiusa correttamente");
		}
	} /* Fine sessionClosed */

} /* Fine classe */
