/*
 * Receives a password change result: raw response text, or an error code and message.
 */
package it.zensalio.gigya.callback;

public interface GigyaChangePasswordCB {

    void onChangeRequestSuccess(String response);

    void onChangeProfileRequestError(Integer errorCode, String errorMessage);

}
