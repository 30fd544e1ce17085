// Stand-in for the IoT cloud SDK's property change notification.
package com.mitenia.aylasdk.change;

import java.util.Collections;
import java.util.Set;

public class PropertyChange<T> extends Change {
    private final String propertyName;
    private final T value;

    public PropertyChange(String propertyName, T value) {
        this.propertyName = propertyName;
        this.value = value;
    }

    public String getPropertyName() { return propertyName; }
    public T getValue() { return value; }
    public Set<String> getChangedFieldNames() { return Collections.singleton("value"); }
    @Override public String toString() { return "PropertyChange " + propertyName + "=" + value; }
}
