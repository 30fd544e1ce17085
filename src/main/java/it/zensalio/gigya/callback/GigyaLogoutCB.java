/*
 * Receives a logout result as raw response text, or an error code and message.
 */
package it.zensalio.gigya.callback;

public interface GigyaLogoutCB {

    void onLogoutRequestSuccess(String response);

    void onLogoutRequestError(Integer errorCode, String errorMessage);

}
