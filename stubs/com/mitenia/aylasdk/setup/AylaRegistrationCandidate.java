// Stand-in for the IoT cloud SDK's registration candidate (a provisioned machine to add to the account).
package com.mitenia.aylasdk.setup;

import com.mitenia.aylasdk.AylaDevice;

public class AylaRegistrationCandidate {
    private String setupToken;
    private AylaDevice.RegistrationType registrationType;

    public String getSetupToken() { return setupToken; }
    public void setSetupToken(String setupToken) { this.setupToken = setupToken; }
    public AylaDevice.RegistrationType getRegistrationType() { return registrationType; }
    public void setRegistrationType(AylaDevice.RegistrationType type) { this.registrationType = type; }
}
