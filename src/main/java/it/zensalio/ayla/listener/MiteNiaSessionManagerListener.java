/*
 * Logs Ayla session manager events for any session name. A session close is logged at error level
 * when an error is given and at debug level otherwise. Authorization refreshes are logged at debug
 * level.
 */
package it.zensalio.ayla.listener;

import com.mitenia.aylasdk.AylaLog;
import com.mitenia.aylasdk.AylaSessionManager;
import com.mitenia.aylasdk.auth.AylaAuthorization;
import com.mitenia.aylasdk.error.AylaError;

import it.zensalio.ayla.callback.MiteNiaSessionManagerCB;

public class MiteNiaSessionManagerListener implements AylaSessionManager.SessionManagerListener {

    private static final String LOG_TAG = MiteNiaSessionManagerListener.class.getSimpleName();

    private MiteNiaSessionManagerCB sessionManagerCB;

    public MiteNiaSessionManagerListener(MiteNiaSessionManagerCB sessionManagerCB) {
        this.sessionManagerCB = sessionManagerCB;
    }

    @Override
    public void sessionClosed(String sessionName, AylaError error) {
        // A null error is treated as a normal close, and only the message of a non-null error is
        // written.
        if (error != null) {
            AylaLog.e(LOG_TAG, "Sessione " + sessionName + " chiusa a seguito di un errore\n" + error.getMessage());
        } else {
            AylaLog.d(LOG_TAG, "Sessione " + sessionName + " chiusa correttamente");
        }
    }

    @Override
    public void authorizationRefreshed(String sessionName, AylaAuthorization authorization) {
        // Only the session name is logged; the refreshed authorization is not read here.
        AylaLog.d(LOG_TAG, "Autenticazione per la sessione " + sessionName + " aggiornata con successo");
    }

}
