/*
 * Parses the string result of a country request into a GigyaGetCountryDto with Gson and forwards
 * it, or the error code and message, to the CountryListener set once in the constructor.
 */
package app.gigya.callback;

import android.util.Log;

import listener.CountryListener;
import it.zensalio.gigya.dto.enums.GigyaGetCountryDto;
import com.google.gson.Gson;
import app.listener.TokenAuthListener;

public class CountryCallback implements TokenAuthListener<String> {
    private final CountryListener listener;
    private final static String TAG = "c";

    public CountryCallback(CountryListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Integer errorCode, String errorMessage) {
        Log.e(TAG, "Errore durante l'ottenimento del country: "
                + errorCode + " (" + errorMessage + ")");
        listener.onError(errorCode, errorMessage);
    }

    @Override
    public void onSuccess(String result) {
        Log.d(TAG, "Country ottenuto con successo");
        Gson jsonConverter = new Gson();
        // Nothing in the DTO is checked here: Gson gives null for an empty or null result, and
        // that null reaches the listener as is.
        GigyaGetCountryDto response =
                jsonConverter.fromJson(
                        result, GigyaGetCountryDto.class);
        listener.onSuccess(response);
    }
}
