package listener;

import it.zensalio.gigya.dto.enums.GigyaRefreshTokenResponseDto;

/** Outcome of a sign-in/account REST call: the refreshed tokens. */
public interface RefreshTokenListener {
    void onSuccess(GigyaRefreshTokenResponseDto result);

    void onError(Integer errorCode, String errorMessage);
}
