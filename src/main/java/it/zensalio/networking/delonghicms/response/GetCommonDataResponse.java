/*
 * Holds the common configuration returned by the CMS and fills it from JSON in parseJson. The
 * parsed values are update information, a message map, a backup password with three coffee-world
 * URLs, support contacts and a parameter list. BaseRequest calls parseJson on the instance passed
 * to the request, and the getters then return the parsed values. The raw parameters array is also
 * kept as text, while the isLocal flag is not touched by parsing and only changes through
 * setLocal.
 */
package it.zensalio.networking.delonghicms.response;

import it.zensalio.model.ParameterModel;
import it.zensalio.model.SupportInfo;
import it.zensalio.model.UpdateInformation;
import it.zensalio.networking.delonghicms.response.base.BaseResponse;
import it.zensalio.utils.DLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCommonDataResponse extends BaseResponse {

    private String backupAndRestorePwd;
    private String coffeWorldUrl0;
    private String coffeWorldUrl1;
    private String coffeWorldUrl2;
    private Map<String, String> messages;
    private UpdateInformation updateData;
    private SupportInfo supportInfo;
    /**
     * Starts as an empty list that parseJson appends to, so parsing twice into the same object
     * adds the parameters again.
     */
    private ArrayList<ParameterModel> parameters = new ArrayList<ParameterModel>();
    private String parametersJSON;
    private boolean isLocal = false;

    public String getBackupAndRestorePwd() {
        return backupAndRestorePwd;
    }

    public String getCoffeWorldUrl0() {
        return coffeWorldUrl0;
    }

    public String getCoffeWorldUrl1() {
        return coffeWorldUrl1;
    }

    public String getCoffeWorldUrl2() {
        return coffeWorldUrl2;
    }

    /**
     * @return Map<String,String>
     */
    public Map<String, String> getMessages() {
        return messages;
    }

    /**
     * @param messages Map<String,String>
     */
    public void setMessages(Map<String, String> messages) {
        this.messages = messages;
    }

    public UpdateInformation getUpdateData() {
        return updateData;
    }

    public void setUpdateData(UpdateInformation updateData) {
        this.updateData = updateData;
    }

    /**
     * @return the Support Information
     */
    public SupportInfo getSupportInfo() {
        return supportInfo;
    }

    /**
     * set the support info
     *
     * @param supportInfo SupportInfo
     */
    public void setSupportInfo(SupportInfo supportInfo) {
        this.supportInfo = supportInfo;
    }

    /**
     * @return parameters
     */
    public ArrayList<ParameterModel> getParameters() {
        return parameters;
    }

    /**
     * @param parameters list of parameters
     */
    public void setParameters(ArrayList<ParameterModel> parameters) {
        this.parameters = parameters;
    }

    @Override
    public void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);

        // Keys are read with getX calls that throw when a key is missing. Parsing therefore stops
        // at the first absent required key, every field after it keeps its previous value, and the
        // error is only logged.
        try {

            // get update information
            JSONObject updateObj = jsonObject.getJSONObject("updateData");
            updateData = new UpdateInformation(updateObj);

            // get messages
            messages = new HashMap<String, String>();
            JSONObject messagesObj = jsonObject.getJSONObject("messages");
            // Copies every key of the messages object, reading each value as a string.
            for (Iterator iterator = messagesObj.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                messages.put(key, messagesObj.getString(key));
            }

            // backupAndRestorePwd is optional. When it is present, the three coffeWorldUrl keys
            // are required as well. When it is absent, a fixed default password is used and the
            // URLs stay unset.
            if (jsonObject.has("backupAndRestorePwd")) {
                backupAndRestorePwd = jsonObject.getString("backupAndRestorePwd");

                coffeWorldUrl0 = jsonObject.getString("coffeWorldUrl0");
                coffeWorldUrl1 = jsonObject.getString("coffeWorldUrl1");
                coffeWorldUrl2 = jsonObject.getString("coffeWorldUrl2");
            } else {
                backupAndRestorePwd = "dlBRStore";
            }


            // get support information
            String supportMailAddress = jsonObject.getString("supportMailAddress");
            String supportPhone = jsonObject.getString("supportPhone");
            String supportText = jsonObject.getString("supportText");
            String faqAddress = jsonObject.getString("faqAddress");
            String assistance = jsonObject.getString("assistance");

            supportInfo = new SupportInfo(assistance, faqAddress, supportMailAddress, supportPhone, supportText);

            // get parameter array
            JSONArray parametersJSON = jsonObject.getJSONArray("parameters");
            // The array is read twice: once to iterate over it and once to keep its JSON text for
            // getParametersJson.
            this.parametersJSON = jsonObject.getJSONArray("parameters").toString();

            for (int i = 0; i < parametersJSON.length(); ++i) {

                JSONObject objParam = parametersJSON.getJSONObject(i);

                ParameterModel param = new ParameterModel();

                // Each element must carry an integer length, an integer id and a string
                // description. A missing one stops parsing, and the parameters read before it stay
                // in the list.
                int length = objParam.getInt("length");
                String description = objParam.getString("description");
                int id = objParam.getInt("id");

                param.setLength(length);
                param.setDescription(description);
                param.setId(id);

                parameters.add(param);

            }

        } catch (JSONException je) {
            DLog.e(TAG, "Could not parse JSONObject.");
            je.printStackTrace();
        }

    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    /**
     * @return String
     */
    public String getParametersJson() {
        return this.parametersJSON;
    }

    @Override
    public int getType() {
        return GET_COMMON_DATA;
    }
}
