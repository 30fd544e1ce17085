/*
 * Passes the cloud SDK's per-device events to one TokenSignInResultCallback. Property changes go
 * on keyed by the device's DSN, errors go on as the error type's name and message, and LAN-mode
 * switches are only logged. The callback may be null, and then every event is dropped.
 */
package app.ayla;

import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaLog;
import com.mitenia.aylasdk.change.Change;
import com.mitenia.aylasdk.change.PropertyChange;
import com.mitenia.aylasdk.error.AylaError;

import app.ayla.callback.TokenSignInResultCallback;

/** Passes a cloud machine's property changes and errors on to the app's callback. */
public class DeviceEventHandler implements AylaDevice.DeviceChangeListener {

	private static final String TAG = "DeviceEventHandler";

	private final TokenSignInResultCallback<?> callback;

	public DeviceEventHandler(final TokenSignInResultCallback<?> cb) {
		this.callback = cb;
	}

	@Override
	public void deviceChanged(AylaDevice device, Change change) {
		// Changes other than property changes are ignored.
		if (this.callback != null && change instanceof PropertyChange) {
			this.callback.onPropertyChanged(device.getDsn(), (PropertyChange<?>) change);
		}
	}

	@Override
	public void deviceError(AylaDevice device, AylaError error) {
		if (this.callback != null) {
			this.callback.onError(error.getErrorType().name(), error.getMessage());
		}
	}

	@Override
	public void deviceLanStateChanged(AylaDevice device, boolean lanModeEnabled, AylaError error) {
		AylaLog.d(TAG, device.getDsn() + " LAN mode " + lanModeEnabled);
	}
}
