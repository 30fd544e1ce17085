// Stand-in for the IoT cloud SDK's local-control crypto helpers (HMAC-SHA256).
package com.mitenia.aylasdk.localcontrol.lan;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class AylaEncryption {
    public static byte[] hmacForKeyAndData(byte[] key, byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] concat(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
