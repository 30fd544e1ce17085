/*
 * Builds the request for the common-data endpoint. The static factory adds the app, table and help
 * versions to the base JSON body from BaseRequest and turns the body into a string. It then passes
 * that string, with the endpoint URL, the API context and both callbacks, to the BaseRequest
 * constructor.
 */
package request;

import com.android.volley.Response;

import logging.Logger;

import api.BaseRequest;

import api.ApiContext;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCommonDataRequest extends BaseRequest {

    public GetCommonDataRequest(ApiContext apiContext, String body, Response.Listener<ApiContext> onSuccess, Response.ErrorListener onError) {
        super("https://backend.example/api/getCommonData.sr", apiContext, body, onSuccess, onError);
    }

    public static GetCommonDataRequest create(String appversion, String tableversion, int helpVersion, ApiContext apiContext, Response.Listener<ApiContext> onSuccess, Response.ErrorListener onError) {
        JSONObject jsonBody = BaseRequest.createJsonBody();
        try {
            jsonBody.put("appVersion", appversion);
            jsonBody.put("tableVersion", tableversion);
            // helpVersion is an int, so it is sent as a JSON number, while the other two versions
            // are sent as strings.
            jsonBody.put("helpVersion", helpVersion);
        } catch (JSONException e) {
            // The error is only logged, so the request is still built with the fields added before
            // the failure.
            Logger.error("Error in creating request body JSON.");
        }

        String body = jsonBody.toString();

        return new GetCommonDataRequest(apiContext, body, onSuccess, onError);
    }


}
