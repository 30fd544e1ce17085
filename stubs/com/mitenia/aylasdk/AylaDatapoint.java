// Stand-in for the IoT cloud SDK's datapoint: one value written to a property.
package com.mitenia.aylasdk;

import java.util.Date;
import java.util.Map;

public class AylaDatapoint<T> {
    private final T value;
    private final Date createdAt;
    private final Date updatedAt;
    private final Map<String, String> metadata;

    /**
     * Both dates are the moment of construction in this stub, not times the cloud sent back.
     */
    public AylaDatapoint(T value, Map<String, String> metadata) {
        this.value = value;
        this.metadata = metadata;
        this.createdAt = new Date();
        this.updatedAt = createdAt;
    }

    public T getValue() { return value; }
    public Date getCreatedAt() { return createdAt; }
    public Date getUpdatedAt() { return updatedAt; }
    public Map<String, String> getMetadata() { return metadata; }
}
