/*
 * Builds the Volley request for SERVICE_GETCOMMONDATA, sending the app, table and help versions on
 * top of the shared body from BaseRequest.
 */
package it.zensalio.networking.delonghicms.request;

import com.android.volley.Response;

import it.zensalio.Constants;
import it.zensalio.networking.delonghicms.request.base.BaseRequest;
import it.zensalio.networking.delonghicms.response.base.BaseResponse;
import it.zensalio.utils.DLog;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCommonDataRequest extends BaseRequest {

    public GetCommonDataRequest(BaseResponse response, String requestBody,
                                Response.Listener<BaseResponse> successListener, Response.ErrorListener errorListener) {
        super(Constants.SERVICE_GETCOMMONDATA, response, requestBody, successListener, errorListener);
    }

    /**
     * Fills the shared body, serializes it once, and wraps it with the caller's response holder
     * and listeners.
     */
    public static GetCommonDataRequest buildRequest(String appVersion, String tableVersion, int helpVersion,
                                                    final BaseResponse baseResponse,
                                                    Response.Listener<BaseResponse> successListener, Response.ErrorListener errorListener) {

        JSONObject requestBody = buildRequest();
        // appVersion and tableVersion go in as JSON strings, helpVersion as a number. A
        // JSONException is only logged, so the request is still built with whatever fields were
        // put before it.
        try {
            requestBody.put("appVersion", appVersion);
            requestBody.put("tableVersion", tableVersion);
            requestBody.put("helpVersion", helpVersion);
        } catch (JSONException e) {
            DLog.e(TAG, "Error in creating request body JSON.");
            e.printStackTrace();
        }

        return new GetCommonDataRequest(baseResponse, requestBody.toString(), successListener, errorListener);
    }
}
