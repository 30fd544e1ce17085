// Stand-in for the IoT cloud SDK's local-control (V2) command: a JSON message {"i","o","p"}.
package com.mitenia.aylasdk.localcontrol.ble;

import com.mitenia.aylasdk.localcontrol.lan.LanCommand;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONException;
import org.json.JSONObject;

public class AylaV2Command extends LanCommand {
    private static final AtomicInteger nextId = new AtomicInteger(1);

    public final int i;
    private final String payload;
    private final boolean expectsResponse;

    private AylaV2Command(int id, String payload, boolean expectsResponse) {
        this.i = id;
        this.payload = payload;
        this.expectsResponse = expectsResponse;
    }

    public static AylaV2Command createLanMessage(String data, int type) {
        int id = nextId.getAndIncrement();
        try {
            JSONObject p = new JSONObject().put("t", type).put("c", data);
            return new AylaV2Command(id, new JSONObject().put("i", id).put("o", "oac").put("p", p).toString(), true);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static AylaV2Command createAckResponseCommand(String op, int id, String name) {
        try {
            JSONObject p = new JSONObject().put("n", name);
            return new AylaV2Command(id, new JSONObject().put("i", id).put("o", op).put("s", 0).put("p", p).toString(), false);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean expectsModuleResponse() { return expectsResponse; }
    @Override public String getPayload() { return payload; }
}
