package it.zensalio.model;

/**
 * An action to be tracked, with its id, an optional additional data string
 * and the time of the event.
 */
public class UserAction {

	private int actionId;
	private long timestamp;
	private String additionalData;
	
	/**
	 * Without extra data, additionalData stays null, so callers must allow for null.
	 */
	public UserAction(int actionId,long timestamp) {
		this.actionId = actionId;
		this.timestamp = timestamp;
		this.additionalData = null;
	}
	
	public UserAction(int actionId, String additionalData, long timestamp) {
		this.actionId = actionId;
		this.additionalData = additionalData;
		this.timestamp = timestamp;
	}
	
	public int getActionId() {
		return actionId;
	}

	public String getAdditionalData() {
		return additionalData;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

	public void setAdditionalData(String additionalData) {
		this.additionalData = additionalData;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

}
