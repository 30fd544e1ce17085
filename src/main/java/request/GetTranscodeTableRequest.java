/*
 * Builds the request for the transcode-table endpoint. The factory puts the caller's current table
 * version into the base JSON body and turns the body into a string. It hands that string to
 * BaseRequest with the endpoint URL, the API context and the callbacks.
 */
package request;

import com.android.volley.Response;

import logging.Logger;

import api.BaseRequest;

import api.ApiContext;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTranscodeTableRequest extends BaseRequest {

    public GetTranscodeTableRequest(ApiContext apiContext, String body, Response.Listener<ApiContext> onSuccess, Response.ErrorListener onError) {
        super("https://backend.example/api/getTranscodeTable.sr", apiContext, body, onSuccess, onError);
    }

    public static GetTranscodeTableRequest create(String currentVersion, ApiContext apiContext, Response.Listener<ApiContext> onSuccess, Response.ErrorListener onError) {
        JSONObject jsonBody = BaseRequest.createJsonBody();
        try {
            jsonBody.put("currentVersion", currentVersion);
        } catch (JSONException e) {
            // The exception is only logged, and the request is still returned without that field.
            Logger.error("Error in creating request body JSON.");
        }

        String body = jsonBody.toString();

        return new GetTranscodeTableRequest(apiContext, body, onSuccess, onError);
    }
}
