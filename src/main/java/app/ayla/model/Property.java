/*
 * Holds one property of a machine: its full name, its current value of type T, display data, and a
 * link back to the PropertyStore that owns it.
 */
package app.ayla.model;

import java.util.Map;

/** One property of a cloud machine, with the value last read or received. */
public class Property<T> {
	private PropertyStore store;
	private String name;
	private T value;
	private String displayName;
	private Integer key;
	private Map<String, String> metadata;

	/** The name without the node prefix ("node:template:name" gives "name"). */
	public String getBaseName() {
		// With no colon, lastIndexOf gives -1 and the whole name comes back, so "power" stays
		// "power".
		return name == null ? null : name.substring(name.lastIndexOf(':') + 1);
	}

	/**
	 * Does the same as setValue.
	 */
	public void updateValue(T newValue) { this.value = newValue; }

	public PropertyStore getStore() { return store; }
	public void setStore(PropertyStore store) { this.store = store; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public T getValue() { return value; }
	public void setValue(T value) { this.value = value; }
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String displayName) { this.displayName = displayName; }
	public Integer getKey() { return key; }
	public void setKey(Integer key) { this.key = key; }
	public Map<String, String> getMetadata() { return metadata; }
	public void setMetadata(Map<String, String> metadata) { this.metadata = metadata; }
}
