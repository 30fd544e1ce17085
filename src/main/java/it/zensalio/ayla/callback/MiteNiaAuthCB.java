package it.zensalio.ayla.callback;

import it.zensalio.ayla.dto.AylaAuthInfoDto;

/**
 * Callback for the username and password login; the error type is the name of the SDK error type.
 */
public interface MiteNiaAuthCB {

    void onAuthOk(AylaAuthInfoDto auth);

    void onAuthError(String errorType, String errorMessage);

}
