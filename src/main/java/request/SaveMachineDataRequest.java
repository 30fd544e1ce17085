/*
 * Builds the request that uploads machine parameters. The factory writes the device identity
 * fields, each Parameter converted by BeverageUtils into a JSON array, the privacy-consent flag,
 * the data version and the protocol version. It passes the serialized body to BaseRequest with the
 * endpoint URL and callbacks.
 */
package request;

import com.android.volley.Response;

import logging.Logger;

import it.zensalio.ecam.model.Parameter;

import java.util.ArrayList;

import api.BaseRequest;

import api.ApiContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.coffee.BeverageUtils;

public class SaveMachineDataRequest extends BaseRequest
{

    public SaveMachineDataRequest(ApiContext apiContext, String body, Response.Listener<ApiContext> onSuccess, Response.ErrorListener onError)
    {
        super("https://backend.example/api/saveMachineData.sr", apiContext, body, onSuccess, onError);
    }

    public static SaveMachineDataRequest create(String id_device, String id_facm, String model, String type, ArrayList<Parameter> params, boolean acceptedPrivacyPolicy, int version, int protocolVersion, ApiContext apiContext, Response.Listener<ApiContext> onSuccess, Response.ErrorListener onError)
    {
        JSONObject jsonBody = BaseRequest.createJsonBody();

        try
        {
            jsonBody.put("id_device", id_device);
            jsonBody.put("id_facm", id_facm);
            jsonBody.put("model", model);
            jsonBody.put("type", type);

            JSONArray jsonParams = new JSONArray();

            // Entries keep the list's order. A null list throws NullPointerException, which the
            // JSONException handler does not catch.
            for (Parameter param : params)
            {
                jsonParams.put(BeverageUtils.parameterToJson(param));
            }

            jsonBody.put("params", jsonParams);

            jsonBody.put("acceptedPrivacyPolicy", acceptedPrivacyPolicy);

            jsonBody.put("version", version);
            // The caller supplies the protocol version, and every Parameter uses the same
            // serializer whatever its value.
            jsonBody.put("protocolVersion", protocolVersion);
        }
        catch (JSONException e)
        {
            // Only logged, so a partly filled body is still sent.
            Logger.error("Error in creating request body JSON.");
        }

        String body = jsonBody.toString();

        return new SaveMachineDataRequest(apiContext, body, onSuccess, onError);
    }

}
