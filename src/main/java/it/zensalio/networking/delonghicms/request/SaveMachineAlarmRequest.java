/*
 * Builds the POST request that sends a list of machine alarms to the SERVICE_SAVEMACHINEALARM
 * endpoint. buildRequest starts from the locale-only body of BaseRequest.buildRequest and adds
 * device, firmware, action-type, privacy and version fields plus a params array of serialized
 * alarms. The body string then goes to the constructor, and BaseRequest posts it and parses the
 * reply into the supplied response object.
 */
package it.zensalio.networking.delonghicms.request;

import app.coffee.BeverageUtils;
import com.android.volley.Response;

import it.zensalio.Constants;
import it.zensalio.ZensaLioManager;
import it.zensalio.ecam.model.MonitorData;
import it.zensalio.networking.delonghicms.request.base.BaseRequest;
import it.zensalio.networking.delonghicms.response.base.BaseResponse;
import it.zensalio.utils.DLog;
import it.zensalio.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveMachineAlarmRequest extends BaseRequest {

    public SaveMachineAlarmRequest(BaseResponse response, String requestBody, Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener) {
        super(Constants.SERVICE_SAVEMACHINEALARM, response, requestBody, listener, errorListener);
    }

    public static SaveMachineAlarmRequest buildRequest(String deviceType, String fwVersion, String bleFwVersion, String actionType, ArrayList<MonitorData> alarms, boolean acceptedPrivacyPolicy, int version, BaseResponse response, Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener) {
        JSONObject body = BaseRequest.buildRequest();

        try {
            // The keys do not match the argument names: id_device carries deviceType, id_facm
            // carries fwVersion and model carries bleFwVersion.
            body.put("id_device", deviceType);
            body.put("id_facm", fwVersion);
            body.put("model", bleFwVersion);
            body.put("type", actionType);

            JSONArray alarmJSONarray = new JSONArray();
            // The alarm format follows the protocol reported by the ZensaLioManager singleton: the
            // full JSON form for protocol V2 and the short form otherwise; an empty alarms list
            // gives an empty params array.
            if (ZensaLioManager.getInstance().isProtocolV2()) {
                for (MonitorData alarm : alarms)
                    alarmJSONarray.put(BeverageUtils.toJsonFull(alarm));
            } else {
                for (MonitorData alarm : alarms)
                    alarmJSONarray.put(BeverageUtils.toJsonShort(alarm));
            }

            // add alarm list to body object
            body.put("params", alarmJSONarray);

            // add privacy policy to body object
            body.put("acceptedPrivacyPolicy", acceptedPrivacyPolicy);

            // set json protocol api version
            body.put("version", version);

        } catch (JSONException e) {
            // On a JSONException the error is only logged, and the request is still built from the
            // fields added before the failure.
            DLog.e(TAG, "Error in creating request body JSON.");
            e.printStackTrace();
        }

        return new SaveMachineAlarmRequest(response, body.toString(), listener, errorListener);

    }

}
