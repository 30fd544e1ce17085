// Stand-in for the IoT cloud SDK's Volley network over BLE: a local-control request is "performed"
// by queueing its commands on the device's BLE module and waiting for the machine's answers.
package com.mitenia.aylasdk.localcontrol.ble;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.localcontrol.lan.LanCommand;
import java.util.ArrayList;

public class AylaBleNetwork implements Network {
    private final Network network;

    public AylaBleNetwork(Network network) { this.network = network; }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        if (!(request instanceof AylaBleLcRequest)) return network.performRequest(request);
        AylaBleLcRequest bleRequest = (AylaBleLcRequest) request;
        AylaDevice device = bleRequest.getDevice();
        if (device == null || device.getBleModule() == null) throw new VolleyError("no BLE module");
        device.getBleModule().registerCommands(bleRequest.getLanCommands());
        try {
            for (LanCommand c : bleRequest.getLanCommands()) {
                if (!c.waitForResponse()) throw new TimeoutError();
                if (c.getErrorResponse() != null) throw new VolleyError(c.getErrorResponse().getMessage());
            }
        } catch (InterruptedException e) {
            throw new VolleyError(e);
        }
        return new NetworkResponse(200, new byte[0], false, 0, new ArrayList<>());
    }
}
