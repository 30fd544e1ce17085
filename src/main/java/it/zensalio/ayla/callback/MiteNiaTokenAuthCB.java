package it.zensalio.ayla.callback;

import it.zensalio.ayla.dto.AylaAuthInfoDto;

/**
 * The error carries a numeric status code rather than an SDK error type name.
 */
public interface MiteNiaTokenAuthCB {

    void onTokenAuthOK(AylaAuthInfoDto auth);

    void onTokenAuthError(Integer statusCode, String errorMessage);

}
