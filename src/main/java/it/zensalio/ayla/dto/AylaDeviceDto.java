package it.zensalio.ayla.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * A cloud device as the app keeps it: its DSN, model and the last known values of its properties.
 */
public class AylaDeviceDto {

    private String dsn;
    private String oemModel;
    private List<AylaDevicePropertyDto<String>> properties = new ArrayList<>();

    public String getDsn() {
        return dsn;
    }

    public void setDsn(String dsn) {
        this.dsn = dsn;
    }

    public String getOemModel() {
        return oemModel;
    }

    public void setOemModel(String oemModel) {
        this.oemModel = oemModel;
    }

    public List<AylaDevicePropertyDto<String>> getProperties() {
        return properties;
    }

    public void setProperties(List<AylaDevicePropertyDto<String>> properties) {
        this.properties = properties;
    }

    /** The property of that name, or null when the device has none. */
    @SuppressWarnings("unchecked")
    public <T> AylaDevicePropertyDto<T> getProperty(String name) {
        for (AylaDevicePropertyDto<String> property : properties) {
            if (property.getName() != null && property.getName().equals(name)) {
                return (AylaDevicePropertyDto<T>) (AylaDevicePropertyDto<?>) property;
            }
        }
        return null;
    }
}
