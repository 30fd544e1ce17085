/*
 * Parses a successful result into a GigyaAccountDeleteDto with Gson and forwards it to the
 * GigyaProfileListener, while errors are logged and forwarded with their code and message.
 */
package app.gigya.callback;

import android.util.Log;

import listener.GigyaProfileListener;
import it.zensalio.gigya.dto.enums.GigyaAccountDeleteDto;
import com.google.gson.Gson;
import app.listener.TokenAuthListener;

public class GigyaProfileCallback implements TokenAuthListener<String> {
    private GigyaProfileListener listener;
    private final static String TAG = "b";

    public GigyaProfileCallback(GigyaProfileListener listener) {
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
        // Malformed JSON makes Gson throw JsonSyntaxException before the listener runs, while an
        // empty result becomes a null DTO that is passed on.
        GigyaAccountDeleteDto response =
                jsonConverter.fromJson(
                        result, GigyaAccountDeleteDto.class);
        listener.onSuccess(response);
    }
}
