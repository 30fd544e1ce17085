/*
 * Response for token registration; it declares no fields and reports the REGISTER_TOKEN type.
 */
package it.zensalio.networking.delonghicms.response;

import it.zensalio.networking.delonghicms.response.base.BaseResponse;

public class RegisterTokenResponse extends BaseResponse {

    @Override
    public int getType() {
        return REGISTER_TOKEN;
    }

}
