package it.zensalio.ayla.dto;

/**
 * One role tag of a cloud sign-in: a key and its value.
 */
public class AylaRoleTagDto {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
