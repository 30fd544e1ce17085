package listener;

import it.zensalio.gigya.dto.enums.GigyaAccountInfoDto;

/** Outcome of a sign-in/account REST call: the account information. */
public interface AccountInfoListener {
    void onSuccess(GigyaAccountInfoDto result);

    void onError(Integer errorCode, String errorMessage);
}
