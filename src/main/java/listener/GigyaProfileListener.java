package listener;

import it.zensalio.gigya.dto.enums.GigyaAccountDeleteDto;

/** Outcome of a sign-in/account REST call: the account deletion. */
public interface GigyaProfileListener {
    void onSuccess(GigyaAccountDeleteDto result);

    void onError(Integer errorCode, String errorMessage);
}
