// Stand-in for the Wi-Fi module's BLE provisioning library (not served): its constants.
package selsaria.espressif.params;

public final class SelsariaParameter {
    public static final int OP_MODE_NULL = 0;
    public static final int OP_MODE_STA = 1;
    public static final int OP_MODE_SOFTAP = 2;

    private SelsariaParameter() { }
}
