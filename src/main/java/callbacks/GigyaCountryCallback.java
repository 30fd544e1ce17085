package callbacks;

import it.zensalio.gigya.dto.enums.GigyaGetCountryDto;

/** Receives the country chosen by the signed-in user, or the error. */
public interface GigyaCountryCallback {
    void onCountryRequestSuccess(GigyaGetCountryDto response);

    void onCountryRequestError(Integer errorCode, String errorMessage);
}
