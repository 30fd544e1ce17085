/*
 * Builds the request that uploads machine alarms. The factory writes the device identity fields,
 * the monitor entries as a JSON array, the privacy-consent flag and a version into the base body.
 * It then passes the serialized body, the endpoint URL and the callbacks to BaseRequest.
 */
package request;

import com.android.volley.Response;

import logging.Logger;

import it.zensalio.ecam.model.MonitorData;

import java.util.ArrayList;

import api.BaseRequest;

import analytics2.MachineManager;

import api.ApiContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.coffee.BeverageUtils;

public class SaveMachineAlarmRequest extends BaseRequest
{

    public SaveMachineAlarmRequest(ApiContext apiContext, String body, Response.Listener<ApiContext> onSuccess, Response.ErrorListener onError)
    {
        super("https://backend.example/api/saveMachineAlarm.sr", apiContext, body, onSuccess, onError);
    }

    public static SaveMachineAlarmRequest create(String id_device, String id_facm, String model, String type, ArrayList<MonitorData> params, boolean acceptedPrivacyPolicy, int version, ApiContext apiContext, Response.Listener<ApiContext> onSuccess, Response.ErrorListener onError)
    {
        JSONObject jsonBody = BaseRequest.createJsonBody();

        try
        {
            jsonBody.put("id_device", id_device);
            jsonBody.put("id_facm", id_facm);
            jsonBody.put("model", model);
            jsonBody.put("type", type);

            JSONArray jsonParams = new JSONArray();

            // The entry format is chosen once per request by asking the MachineManager singleton
            // whether the new protocol is in use, so all entries in one array share one format.
            if (MachineManager.getInstance().isNewProtocol())
            {
                // An empty list gives an empty array. A null list throws NullPointerException
                // here, which the JSONException handler does not catch.
                for (MonitorData param : params)
                {
                    jsonParams.put(BeverageUtils.toJsonFull(param));
                }
            }
            else
            {
                for (MonitorData param : params)
                {
                    // The older protocol uses the short serialization of each entry.
                    jsonParams.put(BeverageUtils.toJsonShort(param));
                }
            }

            jsonBody.put("params", jsonParams);

            jsonBody.put("acceptedPrivacyPolicy", acceptedPrivacyPolicy);

            jsonBody.put("version", version);

        }
        catch (JSONException e)
        {
            // A failure stops the remaining fields from being added, but the request is still
            // built and returned.
            Logger.error("Error in creating request body JSON.");
        }
        String body = jsonBody.toString();

        return new SaveMachineAlarmRequest(apiContext, body, onSuccess, onError);
    }

}
