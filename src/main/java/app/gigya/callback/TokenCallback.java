/*
 * Parses the string result of a token request into a GigyaTokenResponseDto with Gson and forwards
 * it to the TokenListener, while failures are logged and forwarded with code and message.
 */
package app.gigya.callback;

import android.util.Log;

import listener.TokenListener;
import it.zensalio.gigya.dto.enums.GigyaTokenResponseDto;
import com.google.gson.Gson;
import app.listener.TokenAuthListener;

public class TokenCallback implements TokenAuthListener<String> {
    private TokenListener listener;
    private final static String TAG = "i";

    public TokenCallback(TokenListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Integer errorCode, String errorMessage) {
        Log.e(TAG, "Errore durante l'ottenimento del token Gigya: "
                + errorCode + " (" + errorMessage + ")");
        listener.onError(errorCode, errorMessage);
    }

    @Override
    public void onSuccess(String result) {
        Log.d(TAG, "Token Gigya ottenuto con successo");
        Gson jsonConverter = new Gson();
        // Unlike the refresh-token path, the whole payload is mapped at top level with no response
        // unwrapping; an empty result gives a null DTO and malformed JSON throws.
        GigyaTokenResponseDto response =
                jsonConverter.fromJson(
                        result, GigyaTokenResponseDto.class);
        listener.onSuccess(response);
    }
}
