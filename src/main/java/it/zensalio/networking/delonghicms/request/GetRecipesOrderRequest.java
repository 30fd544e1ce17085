/*
 * Builds the Volley request for SERVICE_GETRECIPESORDER; its body holds only the shared fields
 * from BaseRequest, with no parameters of its own.
 */
package it.zensalio.networking.delonghicms.request;

import com.android.volley.Response;

import it.zensalio.Constants;
import it.zensalio.networking.delonghicms.request.base.BaseRequest;
import it.zensalio.networking.delonghicms.response.base.BaseResponse;

import org.json.JSONObject;

public class GetRecipesOrderRequest extends BaseRequest {

    /**
     * Takes the body already serialized; buildRequest below produces it.
     */
    public GetRecipesOrderRequest(BaseResponse response, String requestBody,
                                  Response.Listener<BaseResponse> successListener, Response.ErrorListener errorListener) {
        super(Constants.SERVICE_GETRECIPESORDER, response, requestBody, successListener, errorListener);
    }


    public static GetRecipesOrderRequest buildRequest(final BaseResponse baseResponse,
                                                      Response.Listener<BaseResponse> successListener, Response.ErrorListener errorListener) {

        // No extra fields are put, so unlike the other builders there is no JSONException to
        // handle here.
        JSONObject requestBody = buildRequest();

        return new GetRecipesOrderRequest(baseResponse, requestBody.toString(), successListener, errorListener);
    }
}
