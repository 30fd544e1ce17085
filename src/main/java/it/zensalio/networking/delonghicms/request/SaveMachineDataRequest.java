package it.zensalio.networking.delonghicms.request;

import app.coffee.BeverageUtils;
import com.android.volley.Response;

import it.zensalio.Constants;
import it.zensalio.ecam.model.Parameter;
import it.zensalio.networking.delonghicms.request.base.BaseRequest;
import it.zensalio.networking.delonghicms.response.base.BaseResponse;
import it.zensalio.utils.DLog;
import it.zensalio.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * request for save machine data
 * <p/>
 * Request body format:
 * <p/>
 * {
 * "locale":"[language]_[country]",
 * "id_device":"[device serial number]",
 * "id_facm":"[firmware version]"
 * "model":"[BLE firmware version]",
 * "type":"[action type]",
 * "params":[ [param object1], [param object2], [...] ]
 * "acceptedPrivacyPolicy":true
 * "version":3
 * "protocolVersion":[protocol version]
 * }
 */
public class SaveMachineDataRequest extends BaseRequest {

    /**
     * Posts to the save machine data service. The body is produced by buildRequest below.
     */
    public SaveMachineDataRequest(BaseResponse response, String requestBody, Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener) {
        super(Constants.SERVICE_SAVEMACHINEDATA, response, requestBody, listener, errorListener);
    }

    /**
     * Unlike the alarm request, this body also carries "protocolVersion", and each parameter
     * always uses the single Utils.paramToJSON encoder. An empty params list sends an empty array,
     * and a null list throws.
     */
    public static SaveMachineDataRequest buildRequest(String deviceType, String fwVersion, String bleFwVersion, String actionType, ArrayList<Parameter> params, boolean acceptedPrivacyPolicy, int version, int protocolVersion, BaseResponse response, Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener) {
        JSONObject body = BaseRequest.buildRequest();

        try {
            body.put("id_device", deviceType);
            body.put("id_facm", fwVersion);
            body.put("model", bleFwVersion);
            body.put("type", actionType);

            JSONArray paramsJSONarray = new JSONArray();
            // Parameters are written in list order, so their order in "params" matches the
            // caller's list.
            for (Parameter param : params)
                paramsJSONarray.put(BeverageUtils.parameterToJson(param));

            // add params list to body object
            body.put("params", paramsJSONarray);

            // add privacy policy to body object
            body.put("acceptedPrivacyPolicy", acceptedPrivacyPolicy);

            // set json protocol api version
            body.put("version", version);

            // Set protocol version
            body.put("protocolVersion", protocolVersion);

        } catch (JSONException e) {
            // A failure here is only logged. The partly filled body is still returned and posted.
            DLog.e(TAG, "Error in creating request body JSON.");
            e.printStackTrace();
        }

        return new SaveMachineDataRequest(response, body.toString(), listener, errorListener);
    }

}
