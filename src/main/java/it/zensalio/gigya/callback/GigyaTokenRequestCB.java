/*
 * Receives a token request result as a parsed GigyaTokenResponseDto, or an error code and message.
 */
package it.zensalio.gigya.callback;

import it.zensalio.gigya.dto.enums.GigyaTokenResponseDto;

public interface GigyaTokenRequestCB {

    void onTokenRequestSuccess(GigyaTokenResponseDto dto);

    void onTokenRequestError(Integer errorCode, String errorMessage);

}
