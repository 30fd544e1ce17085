// Stand-in for the IoT cloud SDK's local-control (V2) message received from the machine.
package com.mitenia.aylasdk.localcontrol.ble;

import com.google.gson.Gson;
import com.mitenia.aylasdk.error.AylaErrorUtils;
import com.mitenia.aylasdk.error.BLEError;
import com.mitenia.aylasdk.error.ErrorDomain;
import org.json.JSONObject;

public class AylaV2Message {
    public static class Payload {
        public Integer t;
        public String c;
        public String n;
    }

    public int i;
    public String o;
    public Integer s;
    public Payload p;
    private transient String json;

    public static AylaV2Message parseV2ResponseJson(String json) {
        try {
            AylaV2Message m = new Gson().fromJson(json, AylaV2Message.class);
            if (m == null || m.o == null) return null;
            m.json = json;
            return m;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public BLEError getError(ErrorDomain domain, Integer status) {
        if (status == null || status == 0) return null;
        return new BLEError(status, AylaErrorUtils.getV2ErrorMessage(status), domain);
    }

    public String getPayloadData() {
        try {
            JSONObject p = new JSONObject(json).optJSONObject("p");
            return p == null ? null : p.toString();
        } catch (org.json.JSONException e) {
            return null;
        }
    }
}
