package it.zensalio.ayla.dto;

import java.util.List;

/**
 * What a cloud sign-in returns: the tokens, their lifetime in seconds, the role and its tags.
 */
public class AylaAuthInfoDto {

    private String accessToken;
    private String refreshToken;
    private int expiresIn;
    private String role;
    private List<AylaRoleTagDto> roleTags;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public List<AylaRoleTagDto> getRoleTags() {
        return roleTags;
    }

    public void setRoleTags(List<AylaRoleTagDto> roleTags) {
        this.roleTags = roleTags;
    }
}
