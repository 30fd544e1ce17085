/*
 * Turns a successful profile response string into a GigyaAccountInfoDto with Gson and hands it to
 * GigyaGetProfileCB; errors are logged and forwarded with their code and message. The DTO is
 * delivered even when it has no profile section, after a diagnostic log.
 */
package it.zensalio.gigya.listener;

import android.util.Log;

import com.google.gson.Gson;

import it.zensalio.gigya.callback.GigyaGetProfileCB;
import it.zensalio.gigya.dto.enums.GigyaAccountInfoDto;
import it.zensalio.networking.general.listener.RestRequestListener;
import it.zensalio.utils.DLog;

public class GigyaGetProfileListener implements RestRequestListener<String> {


    private static final String LOG_TAG = GigyaGetProfileListener.class.getSimpleName();

    private GigyaGetProfileCB getProfileRequestCB;

    public GigyaGetProfileListener(GigyaGetProfileCB getProfileRequestCB) {
        this.getProfileRequestCB = getProfileRequestCB;
    }

    @Override
    public void onRequestSuccess(String response) {
        Log.d(LOG_TAG, "Profilo Gigya ottenuto con successo");
        GigyaAccountInfoDto dto = new Gson().fromJson(response, GigyaAccountInfoDto.class);
        // A missing profile section is only logged together with the full response; the callback
        // is still called with the partial DTO.
        if(dto.getProfile() == null){
            DLog.e("GigyaGetProfileListener", "Something's wrong: "+response.toString());
        }
        getProfileRequestCB.onGetProfileRequestSuccess(dto);
    }

    @Override
    public void onRequestError(Integer errorCode, String errorMessage) {
        Log.e(LOG_TAG, "Errore durante l'ottenimento del profilo Gigya: " + errorCode + " (" + errorMessage + ")");
        getProfileRequestCB.onGetProfileRequestError(errorCode, errorMessage);
    }

}
