// Stand-in for the IoT cloud SDK's authorization (tokens issued by the cloud at sign-in).
package com.mitenia.aylasdk.auth;

import com.google.gson.annotations.SerializedName;

public class AylaAuthorization {
    public static class RoleTag {
        public String key;
        public String value;
    }

    @SerializedName("access_token") private String accessToken;
    @SerializedName("refresh_token") private String refreshToken;
    @SerializedName("expires_in") private int expiresIn;
    @SerializedName("role") private String role;
    @SerializedName("role_tags") private RoleTag[] roleTags;

    public AylaAuthorization(String accessToken, String refreshToken, int expiresIn, String role) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expiresIn = expiresIn;
        this.role = role;
        this.roleTags = new RoleTag[0];
    }

    public String getAccessToken() { return accessToken; }
    public String getRefreshToken() { return refreshToken; }
    public int getExpiresIn() { return expiresIn; }
    public String getRole() { return role; }
    public RoleTag[] getRoleTags() { return roleTags == null ? new RoleTag[0] : roleTags; }
}
