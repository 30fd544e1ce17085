// Stand-in for the IoT cloud SDK's error texts.
package com.mitenia.aylasdk.error;

public class AylaErrorUtils {
    public static String getGattErrorMessage(int status) { return "GATT error " + status; }

    public static String getV2ErrorMessage(int code) {
        for (AylaV2ErrorCode c : AylaV2ErrorCode.values()) {
            if (c.errorCode() == code) return c.name();
        }
        return "V2 error " + code;
    }
}
