// Stand-in for the IoT cloud SDK's setup key pair: an RSA key whose public half is sent PKCS#1-encoded.
package com.mitenia.aylasdk.setup;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;

public class AylaSetupCrypto {
    private final KeyPair keyPair;

    public AylaSetupCrypto() throws NoSuchAlgorithmException {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        keyPair = gen.generateKeyPair();
    }

    public byte[] getPublicKeyPKCS1V21Encoded() {
        byte[] spki = keyPair.getPublic().getEncoded();
        // The X.509 SubjectPublicKeyInfo of an RSA-2048 key wraps the PKCS#1 key after a 24-byte header.
        return java.util.Arrays.copyOfRange(spki, 24, spki.length);
    }
}
