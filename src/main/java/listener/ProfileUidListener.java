package listener;

/** Outcome of a sign-in/account REST call: the logout (raw reply). */
public interface ProfileUidListener {
    void onSuccess(String result);

    void onError(Integer errorCode, String errorMessage);
}
