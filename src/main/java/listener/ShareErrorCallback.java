package listener;

/** Outcome of a sign-in/account REST call: the user search (raw reply). */
public interface ShareErrorCallback {
    void onSuccess(String result);

    void onError(Integer errorCode, String errorMessage);
}
