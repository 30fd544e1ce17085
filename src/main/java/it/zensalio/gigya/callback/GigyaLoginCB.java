/*
 * Receives a login result as a JSONObject, or an error code and message.
 */
package it.zensalio.gigya.callback;

import org.json.JSONObject;

public interface GigyaLoginCB {

    void onLoginSuccess(JSONObject response);

    void onLoginError(Integer errorCode, String errorMessage);

}
