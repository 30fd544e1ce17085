package listener;

/** Outcome of a sign-in/account REST call: the profile update (raw reply). */
public interface ProfileRawListener {
    void onSuccess(String result);

    void onError(Integer errorCode, String errorMessage);
}
