package app.ayla.callback;

import java.util.List;

import app.ayla.model.DeviceError;
import app.ayla.model.PropertyStore;

/** Events of the cloud device manager: machines added or removed, readiness and errors. */
public interface DeviceListCallback {
	void onDeviceListChanged(List<PropertyStore> added, List<String> removedDsn);

	void onDeviceManagerError(String errorType, String errorMessage);

	void onDeviceInitErrors(List<DeviceError> errors);

	void onDeviceManagerInitFailure(String errorType, String errorMessage, String state);

	void onDeviceManagerReady();
}
