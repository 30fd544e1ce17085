/*
 * Receives a profile update result as raw response text, or an error code and message.
 */
package it.zensalio.gigya.callback;

public interface GigyaSetProfileCB {

    void onSetProfileRequestSuccess(String response);

    void onSetProfileRequestError(Integer errorCode, String errorMessage);

}
