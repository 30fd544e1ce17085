// Stand-in for the IoT cloud SDK's list change notification (devices added or removed).
package com.mitenia.aylasdk.change;

import java.util.List;

public class ListChange extends Change {
    private final List<?> addedItems;
    private final List<String> removedIdentifiers;

    public ListChange(List<?> addedItems, List<String> removedIdentifiers) {
        this.addedItems = addedItems;
        this.removedIdentifiers = removedIdentifiers;
    }

    public List<?> getAddedItems() { return addedItems; }
    public List<String> getRemovedIdentifiers() { return removedIdentifiers; }
}
