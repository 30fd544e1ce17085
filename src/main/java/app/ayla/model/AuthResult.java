/*
 * Holds what a cloud sign-in returns, as plain settable fields: the access and refresh tokens,
 * their expiry, the role and its tags. Nothing is checked or derived here.
 */
package app.ayla.model;

import java.util.List;

/** The cloud's sign-in result: tokens, role and role tags. */
public class AuthResult {
	private String accessToken;
	private String refreshToken;
	/**
	 * Kept as the number the cloud sent; this class gives it no unit and does not count it down.
	 */
	private int expiresIn;
	private String role;
	private List<UserRoleTag> roleTags;

	public String getAccessToken() { return accessToken; }
	public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
	public String getRefreshToken() { return refreshToken; }
	public void setRefreshToken(String refreshToken) { this.refreshToken = refreshToken; }
	public int getExpiresIn() { return expiresIn; }
	public void setExpiresIn(int expiresIn) { this.expiresIn = expiresIn; }
	public String getRole() { return role; }
	public void setRole(String role) { this.role = role; }
	public List<UserRoleTag> getRoleTags() { return roleTags; }
	public void setRoleTags(List<UserRoleTag> roleTags) { this.roleTags = roleTags; }
}
