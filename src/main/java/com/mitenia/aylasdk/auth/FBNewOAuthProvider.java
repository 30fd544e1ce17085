package com.mitenia.aylasdk.auth;

import android.webkit.WebView;

import com.android.volley.Request;
import com.mitenia.aylasdk.AylaAPIRequest;
import com.mitenia.aylasdk.AylaJsonRequest;
import com.mitenia.aylasdk.AylaLog;
import com.mitenia.aylasdk.AylaLoginManager;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.AylaSystemSettings;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.error.JsonError;
import com.mitenia.aylasdk.error.PreconditionError;
import com.mitenia.aylasdk.util.EmptyListener;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class implements the login using Facebook provider.
 * User needs to pass their LoginButton to use it later for handling callbacks
 * Facebook.OAuth will not work without the login button
 */
public class FBNewOAuthProvider extends AylaOAuthProvider {
    private final static String LOG_TAG = "FacebookOAuth";
    public final static String FACEBOOK_AUTH = "facebook_provider";
    private final static String AUTH_URI_REMOTE = "https://mobile.iot-platform.example/";
    private final static int  LOGIN_ERROR = -1;
    private final static int  SUCCESS = 0;
    private final static int  USER_CANCELLED = 1;

    private LoginButton loginButton;
    /**
     * One manager per provider. It is shared with every FBOAuthCustomTab and must be the one the
     * Activity forwards results to.
     */
    CallbackManager callbackManager = CallbackManager.Factory.create();

    /**
     * Constructor to used to create a new Facebook OAuth Provider
     *
     * @param button the facebook loginButton created in the user application
     *               using requires adding a Facebook LoginButton via java code
     *               or xml.
     *               Example : <com.facebook.login.widget.LoginButton
     *               android:id="@+id/facebookButton"
     *               android:layout_width="wrap_content"
     *               style="@style/Widget.AppCompat.Button"
     *               android:layout_height="35dp" />
     */
    public FBNewOAuthProvider(LoginButton button) {
        loginButton = button;
    }

    /**
     * Invoke the login with Facebook Process.
     * <p>
     * This process uses {@link  FBOAuthCustomTab} to handle the Facebook login.
     *
     * @param listener {@link AylaOAuthProvider.AuthProviderListener} to be called
     *                 when AuthProviderListerner#didFailAuthentication and
     *                 AuthProviderListener#didAuthenticate are invoked
     */
    @Override
    public void authenticate(final AuthProviderListener listener) {
        // A null listener is a caller error and is thrown, because there is nothing to report a
        // failure to. Other problems go to didFailAuthentication.
        if (listener == null) {
            throw new IllegalArgumentException("listener cannot be null");
        }
        // Without the button there is no way to start the Facebook login, so the flow stops before
        // any network call.
        if (loginButton == null) {
            listener.didFailAuthentication(new PreconditionError("Button cannot be null"));
            return;
        }

        AylaLoginManager loginManager = MiteNia.sharedInstance().getLoginManager();
        String url = loginManager.userServiceUrl("users/sign_in.json");

        // Get the app ID/Secret -- or fail
        AylaSystemSettings settings = MiteNia.sharedInstance().getSystemSettings();
        // The app ID and secret come from the settings, so the request body cannot be built
        // without them.
        if (settings == null) {
            listener.didFailAuthentication(new PreconditionError("Library has not been initialized. Call MiteNia.initialize() before calling any other methods"));
            return;
        }

        JSONObject payload = new JSONObject();
        JSONObject user = new JSONObject();
        try {
            // The body has the form
            // {"user":{"auth_method":"facebook_provider","application":{"app_id":..,"app_secret":..}}}.
            user.put("auth_method", getAuthType());
            JSONObject application = new JSONObject();
            application.put("app_id", settings.appId);
            application.put("app_secret", settings.appSecret);
            user.put("application", application);
            payload.put("user", user);
        } catch (JSONException je) {
            listener.didFailAuthentication(new JsonError(null, "JSONException trying to create Post body for authorization", je));
            return;
        }
        String postData = payload.toString();

        AylaJsonRequest<AylaAuthorization> request = new AylaJsonRequest<AylaAuthorization>(Request.Method.POST, url, postData, null,
                AylaAuthorization.class, null, new EmptyListener<AylaAuthorization>(), new ErrorListener() {
            @Override
            public void onErrorResponse(AylaError error) {
                // Any sign-in failure ends the flow here, so the Facebook login is never started.
                listener.didFailAuthentication(error);
            }
        }) {
            @Override
            protected void deliverResponse(AylaAuthorization response) {
                // Remember the listener...
                FBNewOAuthProvider.this._listener = listener;

                // ...and start the Facebook login
                setupCallBack(this, loginButton);
            }
        };
        loginManager.sendUserServiceRequest(request);
    }

    /**
     * Get the authentication type for this provider.
     *
     * @return "facebook_provider"
     */
    @Override
    public String getAuthType() {
        return FACEBOOK_AUTH;
    }

    /**
     * Get the authorization URL to be used for this OAuthProvider
     *
     * @return The URL to use when requesting authorization from this provider
     */
    @Override
    public String getAuthURL() {
        return AUTH_URI_REMOTE;
    }

    /**
     * This provider uses the Facebook SDK rather than a WebView, so callers must allow for null.
     */
    @Override
    public WebView getWebView() {
        // Return null as we are not using WebView.
        return null;
    }

    /**
     * Returns an instance of {@link CallbackManager} member.
     * <p>
     * User needs to pass this callback manager object to their Activity's
     * onActivityResult method by calling CallbackManager#onActivityResult(),
     * as the Facebook API uses this to handle callbacks.
     * @return Instance of {@link CallbackManager}
     */
    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    /**
     * Implements the callback to handle response from Facebook SDK.
     * This sets up the authorization process and uses Ayla Service Authenticate
     * method to get auth token from the server. It also invokes the AuthProviderListener
     * methods for success and failure.
     * @param aylaRequest the originalRequest (SignInRequest) which can be re-sent
     *                    with the new auth token
     * @param loginButton the button that the user clicks on to start Facebook Login
     */
    private void setupCallBack(final com.mitenia.aylasdk.AylaAPIRequest aylaRequest,
                               final LoginButton loginButton) {

        // The new object is not kept; the callback it registers on the button holds it, and its
        // constructor starts the login.
        new FBOAuthCustomTab(this, _listener, aylaRequest, loginButton, callbackManager);
    }

    /**
     * This static inner class handles the FacebookCallback responses from Facebook.
     *
     * It invokes authenticateToService with the facebook Token.
     */
    public static class FBOAuthCustomTab {

        private final WeakReference<AylaOAuthProvider> _aylaOAuthRef;
        final private AylaAuthProvider.AuthProviderListener _authListener;
        final private AylaAPIRequest _originalRequest;
        final private LoginButton _loginButton;
        private String _authCode = null;

        public FBOAuthCustomTab(AylaOAuthProvider aylaOAuth,
                                AylaAuthProvider.AuthProviderListener authListener,
                                AylaAPIRequest aylaRequest,
                                LoginButton button,
                                CallbackManager manager) {
            // A weak reference keeps this handler, which the button's callback holds, from keeping
            // the provider alive.
            _aylaOAuthRef = new WeakReference<>(aylaOAuth);
            _authListener = authListener;
            _originalRequest = aylaRequest;
            _loginButton = button;

            setupFBResponseCallback(manager);
        }

        /**
         * Sets up the callback methods for Facebook callbacks
         * @param manager the callback manager that is invoked after onActivityResult
         *                of the Facebook Login button is invoked via the button press by user.
         */
        private void setupFBResponseCallback(CallbackManager manager) {
            FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {

                @Override
                public void onCancel() {
                    // The same weak reference is used here without a check, so a collected
                    // provider fails on cancel as well.
                    _aylaOAuthRef.get().notifyUserCancelled("User Cancelled");
                    AylaLog.d(LOG_TAG, "User Cancelled");

                }

                @Override
                public void onError(FacebookException error) {
                    _aylaOAuthRef.get().notifyLoginFailure(error.getLocalizedMessage());
                    AylaLog.e(LOG_TAG, "Error occurred : " + error.getLocalizedMessage());
                }

                @Override
                public void onSuccess(LoginResult loginResult) {
                    AylaLog.d(LOG_TAG, "Login Success");
                    // The provider is held only weakly, so get() can return null if it has been
                    // collected before Facebook replies.
                    AylaOAuthProvider oAuthProvider = _aylaOAuthRef.get();

                    oAuthProvider.notifySuccess("Facebook Login Suceess");
                    // The Facebook access token is traded with the service for its own
                    // authorization, tied to the original sign-in request.
                    oAuthProvider.authenticateToService(loginResult.getAccessToken().getToken(), _originalRequest);

                }
            };
            // Register the callback and start the login
            _loginButton.setLoginBehavior(LoginBehavior.WEB_ONLY);
            // These are the permissions asked of the user. The login behavior above keeps it in a
            // web page rather than the Facebook app.
            _loginButton.setPermissions(Arrays.asList("public_profile", "openid", "email"));
            // Registering again on the same button and manager on a later attempt sets up another
            // callback for the same login.
            _loginButton.registerCallback(manager, callback);
           // Opens the Facebook login right away, so the user never taps the button; the result
           // only arrives if the host Activity forwards onActivityResult to the CallbackManager.
           _loginButton.performClick();
        }
    }

    /**
     * Sets the callback used to report the login results.
     *
     * @param resultListener A {@link AylaOAuthProvider.LoginResultsCallback} to be called with
     *                       user authentication results
     */
    public void setCallback(AylaOAuthProvider.LoginResultsCallback resultListener) {
        // This replaces any callback set before; only the last one gets the login results.
        callback = resultListener;
    }
}
