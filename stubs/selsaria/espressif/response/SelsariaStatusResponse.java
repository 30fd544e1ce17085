// Stand-in for the Wi-Fi module's BLE provisioning library: the module's Wi-Fi state.
package selsaria.espressif.response;

public class SelsariaStatusResponse {
    private final int opMode;
    private final int staConnectionStatus;
    private final String staSSID;
    /**
     * The stub client fills this with the module's Bluetooth address, not an access point's.
     */
    private final String staBSSID;
    private final String staPassword;

    public SelsariaStatusResponse(int opMode, int staConnectionStatus, String staSSID, String staBSSID, String staPassword) {
        this.opMode = opMode;
        this.staConnectionStatus = staConnectionStatus;
        this.staSSID = staSSID;
        this.staBSSID = staBSSID;
        this.staPassword = staPassword;
    }

    public int getOpMode() { return opMode; }
    public int getStaConnectionStatus() { return staConnectionStatus; }
    public String getStaSSID() { return staSSID; }
    public String getStaBSSID() { return staBSSID; }
    public String getStaPassword() { return staPassword; }
}
