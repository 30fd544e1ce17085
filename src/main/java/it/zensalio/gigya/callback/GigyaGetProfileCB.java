/*
 * Receives a fetched profile as a parsed GigyaAccountInfoDto, or an error code and message.
 */
package it.zensalio.gigya.callback;

import it.zensalio.gigya.dto.enums.GigyaAccountInfoDto;

public interface GigyaGetProfileCB {

    void onGetProfileRequestSuccess(GigyaAccountInfoDto dto);

    void onGetProfileRequestError(Integer errorCode, String errorMessage);

}
