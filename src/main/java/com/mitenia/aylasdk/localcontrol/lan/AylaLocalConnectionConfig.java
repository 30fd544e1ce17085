/*
 * Holds local LAN connection settings, whose exposed fields Gson can serialize, together with a
 * setup crypto object fixed at construction that supplies the public key.
 */
package com.mitenia.aylasdk.localcontrol.lan;

import com.mitenia.aylasdk.setup.AylaSetupCrypto;

import java.io.IOException;

import com.google.gson.annotations.Expose;

public class AylaLocalConnectionConfig {
    @Expose public String localKey;
    @Expose public Number localKeyId;

    @Expose public Boolean autoSync;

    @Expose public String[] connectionPriority;

    @Expose public Number lifetime;

    @Expose public Number keepAlive;

    /** Saved crypto object */
    private final AylaSetupCrypto _aylaSetupCrypto;

    /**
     * The crypto argument may be null.
     */
    public AylaLocalConnectionConfig(final AylaSetupCrypto aylaSetupCrypto) {
        _aylaSetupCrypto = aylaSetupCrypto;
    }

    public byte[] getPublicKey() throws IOException {
        // Returns null rather than throwing when no crypto object was given, so callers must check
        // for null.
        return _aylaSetupCrypto == null ? null : _aylaSetupCrypto.getPublicKeyPKCS1V21Encoded();
    }

    public AylaSetupCrypto getSetupCrypto() {
        return _aylaSetupCrypto;
    }
}
