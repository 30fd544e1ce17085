/*
 * Receives a token refresh result as a parsed GigyaRefreshTokenResponseDto, or an error code and
 * message.
 */
package it.zensalio.gigya.callback;

import it.zensalio.gigya.dto.enums.GigyaRefreshTokenResponseDto;

public interface GigyaRefreshTokenRequestCB {

    void onRefreshTokenRequestSuccess(GigyaRefreshTokenResponseDto dto);

    void onRefreshTokenRequestError(Integer errorCode, String errorMessage);

}
