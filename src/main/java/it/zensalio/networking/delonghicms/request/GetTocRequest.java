/*
 * Builds the Volley request for SERVICE_GETTOC, sending only the shared body fields from
 * BaseRequest.
 */
package it.zensalio.networking.delonghicms.request;

import com.android.volley.Response;

import it.zensalio.Constants;
import it.zensalio.networking.delonghicms.request.base.BaseRequest;
import it.zensalio.networking.delonghicms.response.base.BaseResponse;

import org.json.JSONObject;

public class GetTocRequest extends BaseRequest {

    public GetTocRequest(BaseResponse response, String requestBody,
                         Response.Listener<BaseResponse> successListener, Response.ErrorListener errorListener) {
        // Takes the body already as a string; the service id is fixed to SERVICE_GETTOC.
        super(Constants.SERVICE_GETTOC, response, requestBody, successListener, errorListener);
    }

    /**
     * Serializes the shared body once and passes it, with the caller's response holder and
     * listeners, to the constructor.
     */
    public static GetTocRequest buildRequest(final BaseResponse baseResponse,
                                             Response.Listener<BaseResponse> successListener, Response.ErrorListener errorListener) {

        JSONObject requestBody = buildRequest();

        return new GetTocRequest(baseResponse, requestBody.toString(), successListener, errorListener);
    }
}
