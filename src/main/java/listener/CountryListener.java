package listener;

import it.zensalio.gigya.dto.enums.GigyaGetCountryDto;

/** Outcome of a sign-in/account REST call: the user's country. */
public interface CountryListener {
    void onSuccess(GigyaGetCountryDto result);

    void onError(Integer errorCode, String errorMessage);
}
