/*
 * Unwraps the response object from a refresh-token result and parses it into a
 * GigyaRefreshTokenResponseDto for the RefreshTokenListener, while errors are logged and forwarded
 * with their code and message.
 */
package app.gigya.callback;

import android.util.Log;

import listener.RefreshTokenListener;
import com.google.gson.reflect.TypeToken;
import it.zensalio.gigya.dto.enums.GigyaRefreshTokenResponseDto;
import com.google.gson.Gson;
import app.listener.TokenAuthListener;

import java.util.Map;

public class RefreshTokenCallback implements TokenAuthListener<String> {
    private RefreshTokenListener listener;
    private final static String TAG = "f";

    public RefreshTokenCallback(RefreshTokenListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Integer errorCode, String errorMessage) {
        Log.e(TAG, "Errore durante l'ottenimento del refresh token Gigya: "
                + errorCode + " (" + errorMessage + ")");
        listener.onError(errorCode, errorMessage);
    }

    @Override
    public void onSuccess(String result) {
        Log.d(TAG, "Refresh token Gigya ottenuto con successo");
        Gson jsonConverter = new Gson();
        // The token data is nested under the "response" key of the payload
        String response = jsonConverter.toJson(((Map<String, Object>) jsonConverter.fromJson(result,
                new TypeToken<Map<String, Object>>() {
                }.getType())).get("response"));
        // Without a response key, get gives null, toJson writes the text null and fromJson returns
        // null, so the listener gets null. Numbers pass through the map as Double, so 3600 is
        // rewritten as 3600.0 before the DTO is read.
        GigyaRefreshTokenResponseDto newResponse =
                jsonConverter.fromJson(response,
                        GigyaRefreshTokenResponseDto.class);
        listener.onSuccess(newResponse);
    }
}
