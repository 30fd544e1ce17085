package app.ayla.model;

/** A key/value tag of the signed-in user's role. */
public class UserRoleTag {
	private String key;
	private String value;

	public String getKey() { return key; }
	public void setKey(String key) { this.key = key; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
}
