/*
 * Holds the part of a server reply that every response type shares: a Result, plus the invalid and
 * missing parameter lists that the server sends when the result is not ok. Subclasses give
 * getType, which identifies the request kind. parseJson fills the fields from a JSONObject. A
 * JSONException partway through is only logged, so any fields set before it stay set. toString
 * renders the fields as JSON-like text.
 */
package it.zensalio.networking.delonghicms.response.base;

import it.zensalio.utils.DLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseResponse {

    protected static final String TAG = BaseResponse.class.getName();
    /**
     * Each request kind has a distinct code from 0 to 10.
     */
    public static final int GET_TRANSCODE_TABLE = 0;
    public static final int SAVE_MACHINE_DATA = 1;
    public static final int SAVE_MACHINE_ALARM = 2;
    public static final int GET_COMMON_DATA = 3;
    public static final int SAVE_ACTION_LOG = 4;
    public static final int GET_TOC = 5;
    public static final int GET_RECIPES_ORDER = 6;
    public static final int GET_HELP = 7;
    public static final int SAVE_SURVEY = 8;
    public static final int REGISTER_TOKEN = 9;
    public static final int GET_EXTRA_COMMON_DATA = 10;
    private Result result;
    /**
     * Maps parameter name to the server's message; stays null unless a failed result came with
     * this key.
     */
    private Map<String, String> invalidParameters;
    /**
     * Keeps the server's array order; stays null unless a failed result came with this key.
     */
    private List<String> missingParameters;

    public Map<String, String> getInvalidParameters() {
        return invalidParameters;
    }

    public void setInvalidParameters(Map<String, String> invalidParameters) {
        this.invalidParameters = invalidParameters;
    }

    public List<String> getMissingParameters() {
        return missingParameters;
    }

    public void setMissingParameters(List<String> missingParameters) {
        this.missingParameters = missingParameters;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void parseJson(JSONObject response) {
        // A null response throws here, before the try, so it is not caught.
        DLog.d(TAG, response.toString());
        try {
            Result _result = new Result();
            // A missing or non-object "result" throws, and nothing below runs; the previous result
            // is kept.
            _result.parseJson(response.getJSONObject("result"));
            this.setResult(_result);
            // The parameter lists are read only on failure, so a successful parse leaves them at
            // their previous values.
            if (!_result.isOk()) {
                // isNull is true both for an absent key and for a JSON null, so both skip this
                // block.
                if (!response.isNull("invalidParameters")) {
                    JSONObject ip = response.getJSONObject("invalidParameters");
                    Map<String, String> invalidParameters = new HashMap<>();
                    Iterator<String> i = ip.keys();
                    while(i.hasNext()) {
                        String key = i.next();
                        invalidParameters.put(key, ip.getString(key));
                    }
                    setInvalidParameters(invalidParameters);
                }
                if (!response.isNull("missingParameters")) {
                    // If this value is not an array, it throws after any invalid parameters were
                    // already stored.
                    JSONArray mp = response.getJSONArray("missingParameters");
                    List<String> missingParameters = new ArrayList<>();
                    for (int i = 0; i < mp.length(); i++) {
                        missingParameters.add(mp.getString(i));
                    }
                    setMissingParameters(missingParameters);
                }
            }
        } catch (JSONException e) {
            DLog.e(TAG, "Error parsing response JSON");
            e.printStackTrace();
        }
    }

    public abstract int getType();

    @Override
    public String toString() {
        // Needs result to be set, because toString is called on it directly; values are
        // concatenated without escaping.
        String r = "{ " +
                "\"result\": \"" + result.toString() + "\" " +
                "\"invalidParameters\": \"";
        if (invalidParameters != null) {
            r += "{";
            for(String key: invalidParameters.keySet()) {
                // Each entry, the last included, ends with a comma and space, so a single entry
                // a→x renders as {"a": "x", }. Order follows HashMap iteration.
                r += "\"" + key + "\": \"" + invalidParameters.get(key) + "\", ";
            }
            r += "}";
        } else
            r += "null";
        r += " \"missingParameters\": \"";
        if (missingParameters != null) {
            r += "[";
            boolean first = true;
            for (String p: missingParameters) {
                // Every entry after the first, repeated names included, is preceded by a separator.
                if (!first)
                    r += ", ";
                first = false;
                r += "\"" + p + "\"";
            }
            r += "]";
        } else
            r += "null";
        r += "}";
        return r;
    }

}
