package it.zensalio.ayla.dto;

import java.util.Date;
import java.util.Map;

/**
 * A datapoint of a cloud property: its value, when it was created and updated, and its metadata.
 */
public class AylaDatapointDto<T> {

    private T value;
    private Date createdAt;
    private Date updatedAt;
    private Map<String, String> metadata;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Map<String, String> getMetadata() {
        return metadata;
    }

    public void setMetadata(Map<String, String> metadata) {
        this.metadata = metadata;
    }
}
