package listener;

/** Outcome of a sign-in/account REST call: the password change (raw reply). */
public interface PasswordChangeListener {
    void onSuccess(String result);

    void onError(Integer errorCode, String errorMessage);
}
