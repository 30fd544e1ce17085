/*
 * Reports the result of a login: an AuthResult on success, otherwise the error type and message.
 */
package it.zensalio.ayla.callback;

import app.ayla.model.AuthResult;

public interface MiteNiaAuthCB {

    void onAuthOk(AuthResult auth);

    void onAuthError(String errorType, String errorMessage);

}
