// Stand-in for the Wi-Fi module's BLE provisioning library: the network the module is told to join.
package selsaria.espressif.params;

public class SelsariaConfigureParams {
    private int opMode;
    private byte[] staSSIDBytes;
    private String staPassword;

    public int getOpMode() { return opMode; }
    public void setOpMode(int opMode) { this.opMode = opMode; }
    public byte[] getStaSSIDBytes() { return staSSIDBytes; }
    public void setStaSSIDBytes(byte[] ssid) { this.staSSIDBytes = ssid; }
    public String getStaPassword() { return staPassword; }
    public void setStaPassword(String password) { this.staPassword = password; }
}
