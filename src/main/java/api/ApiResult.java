package api;

import org.json.JSONObject;

/** The "result" envelope of a vendor REST reply: code 1 means success. */
public class ApiResult {

    private final int code;
    private final String message;

    public ApiResult(JSONObject json) {
        code = json.optInt("code");
        message = json.optString("message");
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return code == 1;
    }
}
