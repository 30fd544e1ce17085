/*
 * Turns the string result of an account-info request into a GigyaAccountInfoDto with Gson and
 * hands it, or the error code and message, to the AccountInfoListener given at construction.
 */
package app.gigya.callback;

import android.util.Log;

import listener.AccountInfoListener;
import logging.Logger;
import it.zensalio.gigya.dto.enums.GigyaAccountInfoDto;
import com.google.gson.Gson;
import app.listener.TokenAuthListener;

public class AccountInfoCallback implements TokenAuthListener<String> {
    private AccountInfoListener listener;
    private final static String TAG = "d";

    public AccountInfoCallback(AccountInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Integer errorCode, String errorMessage) {
        Log.e(TAG, "Errore durante l'ottenimento del profilo Gigya: "
                + errorCode + " (" + errorMessage + ")");
        listener.onError(errorCode, errorMessage);
    }

    @Override
    public void onSuccess(String result) {
        Log.d(TAG, "Profilo Gigya ottenuto con successo");
        Gson jsonConverter = new Gson();
        // Malformed JSON makes Gson throw JsonSyntaxException here, so the method exits before the
        // listener is called.
        GigyaAccountInfoDto response =
                jsonConverter.fromJson(
                        result, GigyaAccountInfoDto.class);
        // The raw payload is logged at warn level when response, user or profile is
        // null. The || chain stops at the first null level.
        if (response.getResponse() == null
                || response.getResponse().getUser() == null
                || response.getResponse().getUser().getProfile() == null) {
            Logger.warn("Something's wrong: %s", result.toString());
        }
        // The DTO goes to the listener even when the warning fired, so the listener must itself
        // cope with a null response, user or profile.
        listener.onSuccess(response);
    }
}
