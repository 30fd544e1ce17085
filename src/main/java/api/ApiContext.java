package api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reply of the vendor REST server: the "result" envelope and the type of request it answers.
 * Subclasses read their own data from the same JSON in parseData.
 */
public class ApiContext {

    private final int requestType;
    private ApiResult result;

    public ApiContext(int requestType) {
        this.requestType = requestType;
    }

    public int getRequestType() {
        return requestType;
    }

    public ApiResult getResult() {
        return result;
    }

    public ApiResult getData() {
        return result;
    }

    public int getResultCode() {
        return result == null ? 0 : result.getCode();
    }

    public void parseJson(JSONObject json) throws JSONException {
        result = new ApiResult(json.getJSONObject("result"));
        parseData(json);
    }

    protected void parseData(JSONObject json) throws JSONException {
    }
}
