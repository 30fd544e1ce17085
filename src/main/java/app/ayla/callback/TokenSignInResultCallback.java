package app.ayla.callback;

import com.mitenia.aylasdk.change.PropertyChange;

import app.ayla.model.AuthResult;

/** Everything the cloud sign-in by token reports: the sign-in, the session, the machines and their changes. */
public interface TokenSignInResultCallback<T> extends AuthResultCallback, SessionCallback, DeviceListCallback, DatapointResultCallback<T> {
	void onTokenSignInSuccess(AuthResult result);

	void onTokenSignInError(Integer statusCode, String errorMessage);

	void onError(String errorType, String errorMessage);

	void onPropertyChanged(String dsn, PropertyChange<?> change);
}
