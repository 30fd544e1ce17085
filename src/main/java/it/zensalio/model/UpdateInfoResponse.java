package it.zensalio.model;

import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiContext;

/**
 * The reply of getCommonData.sr (request type 3): the update information ("updateData") and the
 * help messages ("messages", title to text) that the splash shows when the help changed.
 */
public class UpdateInfoResponse extends ApiContext {

    private UpdateInformation updateInformation;
    private Map<String, String> helpMessages;

    public UpdateInfoResponse() {
        super(3);
    }

    public UpdateInformation getUpdateInformation() {
        return updateInformation;
    }

    public Map<String, String> getHelpMessages() {
        return helpMessages;
    }

    @Override
    protected void parseData(JSONObject json) throws JSONException {
        JSONObject updateData = json.optJSONObject("updateData");
        if (updateData != null) updateInformation = new UpdateInformation(updateData);
        JSONObject messages = json.optJSONObject("messages");
        if (messages != null) {
            helpMessages = new LinkedHashMap<>();
            for (Iterator<String> keys = messages.keys(); keys.hasNext(); ) {
                String key = keys.next();
                helpMessages.put(key, messages.getString(key));
            }
        }
    }
}
