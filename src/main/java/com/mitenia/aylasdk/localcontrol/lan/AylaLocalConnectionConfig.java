package com.mitenia.aylasdk.localcontrol.lan;

import com.mitenia.aylasdk.setup.AylaSetupCrypto;

import java.io.IOException;

import lc.a_2;

public class AylaLocalConnectionConfig {
    @a_2 public String localKey;
    @a_2 public Number localKeyId;

    @a_2 public Boolean autoSync;

    @a_2 public String[] connectionPriority;

    @a_2 public Number lifetime;

    @a_2 public Number keepAlive;

    /** Saved crypto object */
    private final AylaSetupCrypto _aylaSetupCrypto;

    public AylaLocalConnectionConfig(final AylaSetupCrypto aylaSetupCrypto) {
        // May be null; this constructor accepts it and getPublicKey guards for it.
        _aylaSetupCrypto = aylaSetupCrypto;
    }

    public byte[] getPublicKey() throws IOException {
        // Returns null when no crypto object was supplied, so callers must handle a null key; an
        // IOException can come only from the encoding call, never from the null case.
        return _aylaSetupCrypto == null ? null : _aylaSetupCrypto.getPublicKeyPKCS1V21Encoded();
    }

    public AylaSetupCrypto getSetupCrypto() {
        return _aylaSetupCrypto;
    }
}
