// Stand-in for the IoT cloud SDK's local-control (V2) datapoint command.
package com.mitenia.aylasdk.localcontrol.ble;

import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.localcontrol.lan.CreateDatapointCommand;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateDatapointCommandV2 extends CreateDatapointCommand {
    private final int id;
    private final String payload;
    private final ErrorListener errorListener;

    public CreateDatapointCommandV2(int id, String propertyName, Object value, ErrorListener errorListener) {
        this.id = id;
        this.errorListener = errorListener;
        try {
            JSONObject p = new JSONObject().put("name", propertyName).put("value", value);
            payload = new JSONObject().put("i", id).put("o", "dp").put("p", p).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getId() { return id; }
    public ErrorListener getErrorListener() { return errorListener; }
    @Override public boolean needsAck() { return true; }
    @Override public String getPayload() { return payload; }
}
