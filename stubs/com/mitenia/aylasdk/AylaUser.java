// Stand-in for the IoT cloud SDK's user profile.
package com.mitenia.aylasdk;

public class AylaUser {
    private final String email;
    private final String uuid;

    public AylaUser(String email, String uuid) {
        this.email = email;
        this.uuid = uuid;
    }

    public String getEmail() { return email; }
    public String getUuid() { return uuid; }
}
