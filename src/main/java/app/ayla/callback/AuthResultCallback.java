package app.ayla.callback;

import app.ayla.model.AuthResult;

/** Result of a sign-in to the cloud. */
public interface AuthResultCallback {
	void onSignInSuccess(AuthResult result);

	void onSignInError(String errorType, String errorMessage);
}
