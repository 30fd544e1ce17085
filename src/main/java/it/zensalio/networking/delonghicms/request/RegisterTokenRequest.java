/*
 * Builds the Volley request for SERVICE_REGISTER_TOKEN, sending a device id, a token and a locale
 * on top of the shared body from BaseRequest.
 */
package it.zensalio.networking.delonghicms.request;

import com.android.volley.Response;

import it.zensalio.Constants;
import it.zensalio.networking.delonghicms.request.base.BaseRequest;
import it.zensalio.networking.delonghicms.response.base.BaseResponse;
import it.zensalio.utils.DLog;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterTokenRequest extends BaseRequest {

    public RegisterTokenRequest(BaseResponse response, String requestBody,
                                Response.Listener<BaseResponse> successListener, Response.ErrorListener errorListener) {
        super(Constants.SERVICE_REGISTER_TOKEN, response, requestBody, successListener, errorListener);
    }

    public static RegisterTokenRequest buildRequest(String deviceID, String token, String locale,
                                                    final BaseResponse baseResponse,
                                                    Response.Listener<BaseResponse> successListener, Response.ErrorListener errorListener) {

        JSONObject requestBody = buildRequest();
        // The device id goes under the key id_device, the other two under their own names. A
        // JSONException is only logged, and the request is still returned with the fields put so
        // far.
        try {
            requestBody.put("id_device", deviceID);
            requestBody.put("token", token);
            requestBody.put("locale", locale);
        } catch (JSONException e) {
            DLog.e(TAG, "Error in creating request body JSON.");
            e.printStackTrace();
        }

        return new RegisterTokenRequest(baseResponse, requestBody.toString(), successListener, errorListener);
    }
}
