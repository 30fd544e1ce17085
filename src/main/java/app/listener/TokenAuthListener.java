package app.listener;

/** Outcome of a request to the sign-in or cloud REST services. */
public interface TokenAuthListener<T> {
	void onSuccess(T result);

	void onError(Integer errorCode, String errorMessage);
}
