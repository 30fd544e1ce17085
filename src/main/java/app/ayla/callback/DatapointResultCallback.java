package app.ayla.callback;

import app.ayla.model.Datapoint;

/** Result of writing a datapoint to a machine property. */
public interface DatapointResultCallback<T> {
	void onDatapointLoaded(Datapoint<T> datapoint);

	void onDatapointError(String errorType, String errorMessage);
}
