package it.zensalio.ayla.dto;

/**
 * A property of a cloud device: its name, display name and current value.
 */
public class AylaDevicePropertyDto<T> {

    private String name;
    private String displayName;
    private T value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
