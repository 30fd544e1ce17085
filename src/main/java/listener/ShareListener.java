package listener;

/** Outcome of a sign-in/account REST call: the cloud shares (raw reply). */
public interface ShareListener {
    void onSuccess(String result);

    void onError(Integer errorCode, String errorMessage);
}
