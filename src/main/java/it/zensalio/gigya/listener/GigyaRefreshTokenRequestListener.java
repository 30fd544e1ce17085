/*
 * Decodes a token refresh response and delivers a GigyaRefreshTokenResponseDto to
 * GigyaRefreshTokenRequestCB. The token data sits under a top-level "response" key, so the body is
 * first read as a generic map, that entry is written back to JSON text, and the text is mapped
 * onto the DTO. Errors skip parsing and are logged and forwarded.
 */
package it.zensalio.gigya.listener;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import it.zensalio.gigya.callback.GigyaRefreshTokenRequestCB;
import it.zensalio.gigya.dto.enums.GigyaRefreshTokenResponseDto;
import it.zensalio.networking.general.listener.RestRequestListener;

import java.util.Map;

public class GigyaRefreshTokenRequestListener implements RestRequestListener<String> {

    private static final String LOG_TAG = GigyaRefreshTokenRequestListener.class.getSimpleName();

    private GigyaRefreshTokenRequestCB refreshTokenRequestCB;

    public GigyaRefreshTokenRequestListener(GigyaRefreshTokenRequestCB refreshTokenRequestCB) {
        this.refreshTokenRequestCB = refreshTokenRequestCB;
    }

    @Override
    public void onRequestSuccess(String response) {
        Log.d(LOG_TAG, "Refresh token Gigya ottenuto con successo");

        Gson gson = new Gson();
        // For a body such as {"response":{...}} the next line yields the text of the inner object
        // alone; if the key is absent, Gson writes "null" and the callback receives a null DTO.
        Map<String, Object> map = gson.fromJson(response, new TypeToken<Map<String, Object>>() {}.getType());
        String responseBodyStr = gson.toJson(map.get("response"));
        GigyaRefreshTokenResponseDto dto = gson.fromJson(responseBodyStr, GigyaRefreshTokenResponseDto.class);

        refreshTokenRequestCB.onRefreshTokenRequestSuccess(dto);
    }

    @Override
    public void onRequestError(Integer errorCode, String errorMessage) {
        Log.e(LOG_TAG, "Errore durante l'ottenimento del refresh token Gigya: " + errorCode + " (" + errorMessage + ")");
        refreshTokenRequestCB.onRefreshTokenRequestError(errorCode, errorMessage);
    }

}
