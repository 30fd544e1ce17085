// Stand-in for the IoT cloud SDK's device property: its value and datapoint history are held in
// memory; a new datapoint changes the value and the device's listeners hear of it.
package com.mitenia.aylasdk;

import com.android.volley.Response;
import com.mitenia.aylasdk.change.PropertyChange;
import com.mitenia.aylasdk.error.ErrorListener;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AylaProperty<T> {
    private final AylaDevice owner;
    private final String name;
    private final String baseType;
    private final Integer key;
    private T value;
    private Map<String, String> metadata;
    private final List<AylaDatapoint<T>> datapoints = new CopyOnWriteArrayList<>(); // the app writes from its background threads while a reader lists them

    AylaProperty(AylaDevice owner, String name, String baseType, Integer key, T value) {
        this.owner = owner;
        this.name = name;
        this.baseType = baseType;
        this.key = key;
        this.value = value;
    }

    public String getName() { return name; }
    public String getDisplayName() { return name; }
    public String getBaseType() { return baseType; }
    public Integer getKey() { return key; }
    public T getValue() { return value; }
    public Map<String, String> getMetadata() { return metadata; }

    /**
     * Answers at once on the calling thread and never calls errorListener, where the SDK sends the
     * datapoint and answers on the main thread.
     */
    public AylaAPIRequest createDatapoint(T value, Map<String, String> metadata,
                                          Response.Listener<AylaDatapoint<T>> successListener, ErrorListener errorListener) {
        AylaDatapoint<T> dp = new AylaDatapoint<>(value, metadata);
        datapoints.add(dp);
        updateFrom(value, metadata, AylaDevice.DataSource.CLOUD);
        successListener.onResponse(dp);
        return null;
    }

    @SuppressWarnings("unchecked")
    public AylaAPIRequest fetchDatapoints(int count, Date from, Date to,
                                          Response.Listener<AylaDatapoint<T>[]> successListener, ErrorListener errorListener) {
        List<AylaDatapoint<T>> out = new ArrayList<>();
        for (AylaDatapoint<T> dp : datapoints) {
            if ((from == null || !dp.getCreatedAt().before(from)) && (to == null || !dp.getCreatedAt().after(to))) out.add(dp);
        }
        List<AylaDatapoint<T>> last = out.subList(Math.max(0, out.size() - count), out.size());
        successListener.onResponse(last.toArray((AylaDatapoint<T>[]) Array.newInstance(AylaDatapoint.class, last.size())));
        return null;
    }

    @SuppressWarnings("unchecked")
    public void updateFrom(Object value, Map metadata, AylaDevice.DataSource source) {
        this.value = (T) value;
        this.metadata = metadata;
        owner.notifyChange(new PropertyChange<>(name, value));
    }
}
