package listener;

import it.zensalio.gigya.dto.enums.GigyaTokenResponseDto;

/** Outcome of a sign-in/account REST call: the tokens exchanged for a sign-in code. */
public interface TokenListener {
    void onSuccess(GigyaTokenResponseDto result);

    void onError(Integer errorCode, String errorMessage);
}
