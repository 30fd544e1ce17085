package callbacks;

import it.zensalio.gigya.dto.enums.GigyaRefreshTokenResponseDto;

/** Receives the tokens of a refreshed sign-in session, or the error. */
public interface GigyaLoginCallback {
    void onTokenRequestSuccess(GigyaRefreshTokenResponseDto response);

    void onTokenRequestError(Integer errorCode, String errorMessage);
}
