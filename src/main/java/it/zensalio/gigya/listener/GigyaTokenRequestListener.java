/*
 * Parses a successful token response string straight into a GigyaTokenResponseDto with Gson and
 * hands it to GigyaTokenRequestCB; errors are logged and forwarded with their code and message.
 */
package it.zensalio.gigya.listener;

import android.util.Log;

import com.google.gson.Gson;

import it.zensalio.gigya.callback.GigyaTokenRequestCB;
import it.zensalio.gigya.dto.enums.GigyaTokenResponseDto;
import it.zensalio.networking.general.listener.RestRequestListener;

public class GigyaTokenRequestListener implements RestRequestListener<String> {


    private static final String LOG_TAG = GigyaTokenRequestListener.class.getSimpleName();

    private GigyaTokenRequestCB tokenRequestCB;

    public GigyaTokenRequestListener(GigyaTokenRequestCB tokenRequestCB) {
        this.tokenRequestCB = tokenRequestCB;
    }

    @Override
    public void onRequestSuccess(String response) {
        Log.d(LOG_TAG, "Token Gigya ottenuto con successo");
        // Unlike the refresh listener, the whole body maps onto the DTO, with no enclosing
        // "response" key to unwrap first.
        GigyaTokenResponseDto dto = new Gson().fromJson(response, GigyaTokenResponseDto.class);
        tokenRequestCB.onTokenRequestSuccess(dto);
    }

    @Override
    public void onRequestError(Integer errorCode, String errorMessage) {
        Log.e(LOG_TAG, "Errore durante l'ottenimento del token Gigya: " + errorCode + " (" + errorMessage + ")");
        tokenRequestCB.onTokenRequestError(errorCode, errorMessage);
    }

}
