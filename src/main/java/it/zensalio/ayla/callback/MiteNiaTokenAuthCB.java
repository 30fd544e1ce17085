/*
 * Reports token authentication: an AuthResult, or a status code and a message.
 */
package it.zensalio.ayla.callback;

import app.ayla.model.AuthResult;

public interface MiteNiaTokenAuthCB {

    void onTokenAuthOK(AuthResult auth);

    void onTokenAuthError(Integer statusCode, String errorMessage);

}
