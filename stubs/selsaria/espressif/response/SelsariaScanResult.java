// Stand-in for the Wi-Fi module's BLE provisioning library: one access point the module sees.
package selsaria.espressif.response;

public class SelsariaScanResult {
    private final String ssid;
    private final int rssi;

    public SelsariaScanResult(String ssid, int rssi) {
        this.ssid = ssid;
        this.rssi = rssi;
    }

    public String getSsid() { return ssid; }
    public int getRssi() { return rssi; }
    public int getSignalStrength() { return rssi; }
}
