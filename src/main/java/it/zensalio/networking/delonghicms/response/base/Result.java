package it.zensalio.networking.delonghicms.response.base;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "result" block of a CMS reply: a code and a message; code 1 means the call succeeded.
 */
public class Result {

    private int code;
    private String message;

    public void parseJson(JSONObject json) throws JSONException {
        code = json.getInt("code");
        message = json.optString("message", null);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isOk() {
        return code == 1;
    }

    @Override
    public String toString() {
        return code + " - " + message;
    }
}
