/*
 * Carries one datapoint as plain settable fields: the typed value, its creation and update times,
 * and string metadata. T is whatever type the caller declares, and nothing here checks it.
 */
package app.ayla.model;

import java.util.Date;
import java.util.Map;

/** A value written to a machine property, as the cloud returned it. */
public class Datapoint<T> {
	private T value;
	private Date createdAt;
	private Date updatedAt;
	private Map<String, String> metadata;

	public T getValue() { return value; }
	public void setValue(T value) { this.value = value; }
	public Date getCreatedAt() { return createdAt; }
	public void setCreatedAt(Date createdAt) { this.createdAt = createdAt; }
	public Date getUpdatedAt() { return updatedAt; }
	public void setUpdatedAt(Date updatedAt) { this.updatedAt = updatedAt; }
	public Map<String, String> getMetadata() { return metadata; }
	public void setMetadata(Map<String, String> metadata) { this.metadata = metadata; }
}
