/*
 * Builds the Volley request that uploads logged user actions: a device id, the privacy-policy flag
 * and, for each machine, its id_facm, model, type, version and list of actions with id, extra data
 * and timestamp. The nested JSON is built in one pass over the machine list and serialized once.
 */
package it.zensalio.networking.delonghicms.request;

import com.android.volley.Response;

import it.zensalio.Constants;
import it.zensalio.model.MachineActionList;
import it.zensalio.model.UserAction;
import it.zensalio.networking.delonghicms.request.base.BaseRequest;
import it.zensalio.networking.delonghicms.response.base.BaseResponse;
import it.zensalio.utils.DLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveActionLogRequest extends BaseRequest {

    /**
     * Its own TAG labels the logs, including the full body printed below, with this class's name.
     */
    private final static String TAG = SaveActionLogRequest.class.getName();

    public SaveActionLogRequest(BaseResponse response, String requestBody,
                                Response.Listener<BaseResponse> successListener, Response.ErrorListener errorListener) {
        super(Constants.SERVICE_SAVEACTIONLOG, response, requestBody, successListener, errorListener);
    }

    public static SaveActionLogRequest buildRequest(String deviceId, boolean acceptedPrivacyPolicy, ArrayList<MachineActionList> machines,
                                                    final BaseResponse baseResponse,
                                                    Response.Listener<BaseResponse> successListener, Response.ErrorListener errorListener) {
        JSONObject requestBody = buildRequest();
        try {
            requestBody.put("id_device", deviceId);
            requestBody.put("acceptedPrivacyPolicy", acceptedPrivacyPolicy);

            // Machines and their actions keep list order. Two machines with 3 and 0 actions give a
            // two-element array whose second entry has "actions": []; an empty list gives
            // "machines": [].
            JSONArray machinesJson = new JSONArray();
            // A null machines list throws NullPointerException, which the JSONException catch does
            // not handle, so it reaches the caller.
            for (MachineActionList machineActionList : machines) {
                JSONObject machine = new JSONObject();
                machine.put("id_facm", machineActionList.getIdFacm());
                machine.put("model", machineActionList.getModel());
                machine.put("type", machineActionList.getType());
                machine.put("version", machineActionList.getVersion());
                JSONArray userActions = new JSONArray();
                for (UserAction action : machineActionList.getUserActions()) {
                    JSONObject userAction = new JSONObject();
                    userAction.put("actionId", action.getActionId());
                    // A null additional-data value leaves the key out, as org.json put removes the
                    // mapping for null.
                    userAction.put("additionalData", action.getAdditionalData());
                    userAction.put("timestamp", action.getTimestamp());
                    userActions.put(userAction);
                }
                machine.put("actions", userActions);
                machinesJson.put(machine);
            }
            // Put only after the loop, so a JSONException inside it drops the whole machines key
            // while id_device and the flag stay.
            requestBody.put("machines", machinesJson);
            DLog.d(TAG, requestBody.toString());
        } catch (JSONException e) {
            DLog.e(TAG, "Error in creating request body JSON.");
            e.printStackTrace();
        }

        return new SaveActionLogRequest(baseResponse, requestBody.toString(), successListener, errorListener);
    }
}
