/*
 * Builds the Volley request for SERVICE_GET_EXTRA_COMMONDATA, adding locale and country code to
 * the shared body from BaseRequest.
 */
package it.zensalio.networking.delonghicms.request;

import com.android.volley.Response;

import it.zensalio.Constants;
import it.zensalio.networking.delonghicms.request.base.BaseRequest;
import it.zensalio.networking.delonghicms.response.base.BaseResponse;
import it.zensalio.utils.DLog;

import org.json.JSONException;
import org.json.JSONObject;

public class GetExtraCommonDataRequest extends BaseRequest {

    public GetExtraCommonDataRequest(BaseResponse response, String requestBody,
                                     Response.Listener<BaseResponse> successListener, Response.ErrorListener errorListener) {
        super(Constants.SERVICE_GET_EXTRA_COMMONDATA, response, requestBody, successListener, errorListener);
    }

    public static GetExtraCommonDataRequest buildRequest(String locale, String countryCode,
                                                         final BaseResponse baseResponse,
                                                         Response.Listener<BaseResponse> successListener, Response.ErrorListener errorListener) {

        JSONObject requestBody = buildRequest();
        // A JSONException is logged and swallowed; the request is still returned, missing any
        // field not yet put. A null value leaves its key out, as org.json put removes the mapping
        // for null.
        try {
            requestBody.put("locale", locale);
            requestBody.put("countryCode", countryCode);
        } catch (JSONException e) {
            DLog.e(TAG, "Error in creating request body JSON.");
            e.printStackTrace();
        }

        // The body travels as a string; the service id is fixed in the constructor.
        return new GetExtraCommonDataRequest(baseResponse, requestBody.toString(), successListener, errorListener);
    }
}
