// Stand-in for the sign-in SDK's client (not served): registration of accounts held in memory, or,
// when the app's server setting points at the local replacement, held there (where they sign in);
// an e-mail already registered is refused with the SDK's validation error.
// As the service does where accounts verify their e-mail, a new account is answered "pending
// verification" (the stand-in sends no e-mail: the account signs in at once).
package com.gigya.android.sdk;

import com.gigya.android.sdk.account.models.GigyaAccount;
import com.gigya.android.sdk.network.GigyaError;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Gigya<T extends GigyaAccount> {
    private static Gigya<?> instance;
    private static final Map<String, String> passwords = new HashMap<>();  // e-mail -> password of the registered accounts

    private final Class<T> accountClass;
    private String apiKey;

    private Gigya(Class<T> accountClass) { this.accountClass = accountClass; }

    @SuppressWarnings("unchecked")
    public static synchronized <V extends GigyaAccount> Gigya<V> getInstance(Class<V> accountClass) {
        if (instance == null) instance = new Gigya<>(accountClass);
        return (Gigya<V>) instance;
    }

    public void init(String apiKey, String domain) { this.apiKey = apiKey; }

    /** Ends the session: the stand-in holds none beyond the registered accounts. */
    public void logout() { }

    public void register(String email, String password, Map<String, Object> params, GigyaLoginCallback<T> callback) {
        if (email == null || password == null || password.isEmpty()) {
            callback.onError(new GigyaError(400002, "Missing required parameter", "{}"));
            return;
        }
        String server = System.getProperty(api.ServerUrls.PROPERTY);
        if (server == null) {
            boolean exists;
            synchronized (passwords) {
                exists = passwords.containsKey(email);
                if (!exists) passwords.put(email, password);
            }
            if (exists) {
                callback.onError(new GigyaError(400009, "Validation error", "{\"validationErrors\":[{\"errorCode\":400003,\"fieldName\":\"email\"}]}"));
                return;
            }
        } else {
            StringBuilder form = new StringBuilder("email=" + URLEncoder.encode(email, StandardCharsets.UTF_8)
                    + "&password=" + URLEncoder.encode(password, StandardCharsets.UTF_8));
            if (params != null) for (Map.Entry<String, Object> e : params.entrySet()) {
                form.append('&').append(e.getKey()).append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), StandardCharsets.UTF_8));
            }
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(server + "/accounts/api/v1/register").openConnection();
                connection.setDoOutput(true);
                connection.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
                if (connection.getResponseCode() != 200) {
                    callback.onError(new GigyaError(400009, "Validation error", "{\"validationErrors\":[{\"errorCode\":400003,\"fieldName\":\"email\"}]}"));
                    return;
                }
            } catch (IOException e) {
                callback.onError(new GigyaError(500001, e.getMessage(), "{}"));
                return;
            }
        }
        callback.onError(new GigyaError(206002, "Account Pending Verification", "{}"));
    }
}
