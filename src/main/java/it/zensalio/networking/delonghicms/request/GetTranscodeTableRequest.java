/*
 * Builds the Volley request for SERVICE_GETTRANSCODETABLE, adding the caller's current table
 * version to the shared body from BaseRequest.
 */
package it.zensalio.networking.delonghicms.request;

import com.android.volley.Response;

import it.zensalio.Constants;
import it.zensalio.networking.delonghicms.request.base.BaseRequest;
import it.zensalio.networking.delonghicms.response.base.BaseResponse;
import it.zensalio.utils.DLog;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTranscodeTableRequest extends BaseRequest {

    /**
     * Declared here so this class's log lines carry its own full class name rather than the TAG
     * the other request builders use unqualified.
     */
    private final static String TAG = GetTranscodeTableRequest.class.getName();

    public GetTranscodeTableRequest(BaseResponse response, String requestBody,
                                    Response.Listener<BaseResponse> successListener, Response.ErrorListener errorListener) {
        super(Constants.SERVICE_GETTRANSCODETABLE, response, requestBody, successListener, errorListener);
    }

    public static GetTranscodeTableRequest buildRequest(String currentVersion, final BaseResponse baseResponse,
                                                        Response.Listener<BaseResponse> successListener, Response.ErrorListener errorListener) {

        JSONObject requestBody = buildRequest();
        // On a JSONException only the log is written; the request is still built, possibly without
        // currentVersion.
        try {
            requestBody.put("currentVersion", currentVersion);
        } catch (JSONException e) {
            DLog.e(TAG, "Error in creating request body JSON.");
            e.printStackTrace();
        }

        return new GetTranscodeTableRequest(baseResponse, requestBody.toString(), successListener, errorListener);
    }
}
