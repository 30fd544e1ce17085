/*
 * Wraps a cloud device SDK for the app. init attaches the context to the settings, initializes the
 * SDK and fixes a client id. It then signs in, either with a cached auth provider or by posting a
 * token to the token_sign_in endpoint. Later calls reach devices through getSessionManager and
 * getDeviceManager, which look up the session by that client id. Before a session exists these
 * lookups yield null, and the helpers skip their work, return null or empty lists, or report
 * WrongParams. Device registration waits 15 seconds, then retries every 4 seconds through a
 * Handler kept in retryHandler.
 */
package app.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.mitenia.aylasdk.AylaAPIRequest;
import com.mitenia.aylasdk.AylaDatum;
import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaDeviceManager;
import com.mitenia.aylasdk.AylaLog;
import com.mitenia.aylasdk.AylaLoginManager;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.AylaProperty;
import com.mitenia.aylasdk.AylaSessionManager;
import com.mitenia.aylasdk.AylaSystemSettings;
import com.mitenia.aylasdk.AylaUser;
import com.mitenia.aylasdk.auth.CachedAuthProvider;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.error.PreconditionError;
import com.mitenia.aylasdk.setup.AylaRegistration;
import com.mitenia.aylasdk.setup.AylaRegistrationCandidate;
import com.mitenia.aylasdk.util.ServiceUrls;

import it.zensalio.ZensaLio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import app.ayla.DatapointCallback;
import app.ayla.DeviceEventHandler;
import app.ayla.DeviceManagerCallback;
import app.ayla.SessionManagerCallback;
import app.ayla.SignInCallback;
import app.ayla.TokenSignInCallback;
import app.ayla.callback.DeviceLoadListener;
import app.ayla.callback.TokenSignInResultCallback;
import app.ayla.mapper.AylaDeviceMapper;
import app.ayla.model.Property;
import app.ayla.model.PropertyStore;
import app.meldenex.connect.StringListListener;
import app.network.request.JsonPostRequest;
import app.network.request.RequestUtils;

public class AylaNetworkHelper {

    private static final String TAG = "m";

    private Context context;
    /**
     * Receives sign-in results and sendDatapoint errors, and is handed to every sign-in callback
     * built in init. It may be null, which sendDatapoint checks before each use.
     */
    private TokenSignInResultCallback<String> callback;
    SharedPreferences prefs;
    /**
     * Key passed to the SDK when looking up the session. It is null until init sets it to the
     * caller's id or to a random UUID.
     */
    private String clientId = null;
    /**
     * Handler for the latest delayed registration step. startDeviceRegistration binds it to the
     * main looper, and onRegistrationError binds it to the current thread's looper.
     */
    private Handler retryHandler = null;

    /**
     * A null context throws here, so every instance carries the non-null context that init and
     * clearCachedAuth use.
     */
    public AylaNetworkHelper(Context context, TokenSignInResultCallback<String> callback) {
        if (context != null) {
            this.context = context;
            this.callback = callback;
            prefs = context.getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE);
        } else {
            throw new RuntimeException("Please specify a context");
        }
    }

    private void retryRegistration(AylaRegistrationCandidate candidate, int tries,
                                   DeviceLoadListener listener) {
        // Runs from the Handler posted in onRegistrationError and re-enters attemptRegistration
        // with the try count one higher.
        attemptRegistration(candidate, tries + 1, listener);
    }

    // Gives up after 30 tries, otherwise retries the registration after 4 seconds.
    private void onRegistrationError(int tries,
                                     DeviceLoadListener listener, AylaRegistrationCandidate candidate,
                                     AylaError error) {
        Log.e(TAG,
                "onErrorResponse: device registration " + error.getErrorType() + " " + error.getLocalizedMessage());
        // The first attempt is try 1. Failures on tries 1 to 29 each schedule another attempt, and
        // the failure of try 30 goes to the listener, so registerCandidate runs at most 30 times.
        if (tries == 30) {
            listener.onError(error);
        } else {
            if (this.retryHandler != null) {
                this.retryHandler = null;
            }
            this.retryHandler = new Handler();
            this.retryHandler.postDelayed(() -> this.retryRegistration(candidate, tries, listener), 4000);
        }
    }

    private static void onRegistrationSuccess(DeviceLoadListener listener, AylaDevice aylaDevice) {
        // A null mapping result throws NullPointerException before the listener hears of the
        // device.
        PropertyStore device = AylaDeviceMapper.toDeviceModel(aylaDevice);
        Objects.requireNonNull(device);
        listener.onDeviceLoaded(device);
        Log.e(TAG, "onResponse: device Registration " + aylaDevice.toString());
    }

    private static boolean matchesDsnPattern(String pattern, AylaDevice device) {
        // String.matches treats the argument as a regular expression over the whole DSN, whereas
        // isSameDsn and hasDsn need exact equality.
        return device.getDsn().matches(pattern);
    }

    private static boolean isSameDsn(String dsn, AylaDevice aylaDevice) {
        return dsn.equals(aylaDevice.getDsn());
    }

    /**
     * Success listener for fetchUserProfile; it stores the fetched user in the app-wide user
     * manager.
     */
    private static void onUserFetched(AylaUser aylaUser) {
        Log.e("AylaNetworkUser", "User fetched");
        ZensaLio.getInstance().userManager.setUser(aylaUser);

    }

    private static void onUserFetchError(AylaError error) {
        Log.e("AylaNetworkUser", error.getMessage());
    }

    private static boolean hasDsn(String dsn, AylaDevice dev) {
        return dsn.equals(dev.getDsn());
    }

    /**
     * This and onDatumUpdateError are no-op listeners, so updateDatum2 ignores both the result and
     * any server error.
     */
    private static void onDatumUpdated(AylaDatum datum) {
    }

    private static void onDatumUpdateError(AylaError serverError) {
    }

    /**
     * Error listener for createDatum2: after a failed create it calls updateDatum2 with the same
     * name and value, discarding the error and the boolean result.
     */
    private void retryUpdateDatum(String dsn, String name, String value, AylaError error) {
        updateDatum2(dsn, name, value);
    }

    private void attemptRegistration(AylaRegistrationCandidate candidate, int tries,
                                     DeviceLoadListener listener) {
        Log.d(TAG, "aylaDeviceRegistration: " + tries);
        // Calls with tries above 30 do nothing. Each attempt builds a new AylaRegistration on the
        // current device manager, and the lambdas capture tries so the error path knows the count.
        if (tries <= 30) {

            AylaRegistration aylaRegistration = new AylaRegistration(getDeviceManager());
            aylaRegistration.registerCandidate(candidate,
                    response -> AylaNetworkHelper.onRegistrationSuccess(listener, response),
                    error -> this.onRegistrationError(tries, listener, candidate, error)
            );
        }
    }

    /**
     * An empty or null dsn returns every device; otherwise dsn is a regex pattern. A missing
     * manager or a null or empty device list both give an immutable empty list, so callers can
     * loop without null checks.
     */
    private List<AylaDevice>
    getDevicesByDsn(String dsn) {
        AylaDeviceManager manager = getDeviceManager();

        if (manager == null) {
            return Collections.emptyList();
        }

        final List<AylaDevice> devices;

        if (TextUtils.isEmpty(dsn)) {
            devices = manager.getDevices();
        } else {
            devices = manager.getDevices(device -> {
                return AylaNetworkHelper.matchesDsnPattern(dsn, device);
            });
        }

        if (devices == null || devices.isEmpty()) {
            return Collections.emptyList();

        }

        return devices;
    }

    private AylaDeviceManager getDeviceManager() {
        AylaDeviceManager deviceManager = null;
        AylaSessionManager sessionManager = getSessionManager();
        if (sessionManager != null) {
            deviceManager = sessionManager.getDeviceManager();
        }
        return deviceManager;
    }

    /**
     * Returns null when the SDK singleton is absent; otherwise it looks the session up by the
     * clientId set in init.
     */
    private AylaSessionManager getSessionManager() {
        AylaSessionManager sessionManager = null;
        if (MiteNia.sharedInstance() != null) {
            sessionManager = MiteNia.sharedInstance().getSessionManager(this.clientId);
        }
        return sessionManager;
    }

    /**
     * Returns true once the request is started, and also when there is no device manager, in which
     * case nothing is sent. The datum itself arrives through success or error. The method returns
     * false, after a toast, only when something throws synchronously, such as a
     * NullPointerException if deviceWithDSN returns null.
     */
    public boolean fetchDatum(String dsn, String property, Response.Listener<AylaDatum> success, ErrorListener error) {
        try {
            AylaDeviceManager deviceManager = getDeviceManager();
            if (deviceManager != null) {
                AylaDevice device = deviceManager.deviceWithDSN(dsn);
                device.fetchAylaDatum(property,success, error);
            }
            return true;
        } catch (Exception e) {
            Toast.makeText(ZensaLio.getInstance().getApplicationContext(),"Errore Lettura Datum" + e.getMessage(), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Reports failures to callback as a code and message. WrongParams covers an empty dsn, an
     * empty property name or no device manager; NoSuchDevice and NoSuchProperty cover failed
     * lookups. With a null callback these failures are silent.
     */
    public void sendDatapoint(String dsn, String propertyName, String value, Map<String, String> metadata) {
        AylaDeviceManager deviceManager = getDeviceManager();
        if (!TextUtils.isEmpty(dsn)
                && !TextUtils.isEmpty(propertyName) && deviceManager != null) {
            List<AylaDevice> devices = deviceManager.getDevices(dev -> AylaNetworkHelper.hasDsn(dsn, dev));
            if (devices == null || devices.isEmpty()) {
                if (null != callback) {
                    callback.onError("NoSuchDevice", "Cannot find a device with specified DSN");
                }
            } else {
                // Only the first device whose DSN equals dsn exactly is used.
                AylaDevice device = devices.get(0);
                AylaProperty rawProperty = device.getProperty(propertyName);
                if (rawProperty == null) {
                    if (null != callback) {
                        callback.onError("NoSuchProperty", "Cannot find the specified property on the device");
                    }
                    return;
                }
                AylaProperty property = AylaDeviceMapper.castProperty(rawProperty);

                // One DatapointCallback wrapping callback serves as both the success and the error
                // listener.
                DatapointCallback cb = new DatapointCallback<>(this.callback);
                property.createDatapoint(value, metadata, cb, cb);
            }
        } else {
            if (null != callback) {
                callback.onError("WrongParams", "Please specify a device DSN and a property name");
            }
        }
    }

    /**
     * Starts the request without reporting its outcome: true means only that no exception was
     * thrown, including when no device manager exists.
     */
    public boolean updateDatum2(String dsn, String propertyName, String value) {
        try {
            AylaDeviceManager deviceManager = getDeviceManager();
            if (deviceManager != null) {
                AylaDevice device = deviceManager.deviceWithDSN(dsn);
                device.updateDatum(
                        propertyName,
                        value,
                        AylaNetworkHelper::onDatumUpdated,
                        AylaNetworkHelper::onDatumUpdateError
                );
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A failed create falls back to updateDatum2 through retryUpdateDatum. The caller's success
     * listener hears only of a successful create, never of the fallback's outcome.
     */
    public boolean createDatum2(String dsn, String name, String value, Response.Listener<AylaDatum> success) {
        try {
            AylaDeviceManager deviceManager = getDeviceManager();
            if (deviceManager != null) {
                AylaDevice device = deviceManager.deviceWithDSN(dsn);
                device.createDatum(
                        name,
                        value,
                        success,
                        error -> this.retryUpdateDatum(dsn, name, value, error)
                );
            }
            return true;
        } catch (Exception e) {
            Toast.makeText(ZensaLio.getInstance().getApplicationContext(),"Error" + e.getMessage(), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * init checks this same cache to choose between cached sign-in and token sign-in.
     */
    public void clearCachedAuth() {
        CachedAuthProvider.clearCachedAuthorization(this.context);
    }

    /**
     * Same pattern as fetchDatum: true also when there is no device manager, and false only on a
     * synchronous exception, with no toast.
     */
    public boolean deleteDatum2(String dsn, String propertyName, Response.Listener<AylaAPIRequest.EmptyResponse> success, ErrorListener error) {
        try {
            AylaDeviceManager deviceManager = getDeviceManager();
            if (deviceManager != null) {
                AylaDevice device = deviceManager.deviceWithDSN(dsn);
                device.deleteDatum(
                        propertyName,
                        success,
                        error
                );
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The first registration attempt starts 15 seconds later on the main looper. This call
     * replaces retryHandler with the main-looper Handler.
     */
    public void startDeviceRegistration(AylaRegistrationCandidate candidate, DeviceLoadListener listener) {
        Log.d(TAG, "deviceRegistration: wait befor call registerCandidate");
        this.retryHandler = new Handler(Looper.getMainLooper());
        this.retryHandler.postDelayed(
                () -> this.startRegistration(candidate, listener), 15000);
    }

    private void startRegistration(AylaRegistrationCandidate candidate, DeviceLoadListener listener) {
        // Starts the count at 1, the value onRegistrationError later compares against 30.
        attemptRegistration(candidate, 1, listener);
    }

    /**
     * Returns null without a device manager, and otherwise whatever deviceWithDSN returns for dsn.
     */
    public AylaDevice getDevice(String dsn) {
        AylaDeviceManager deviceManager = getDeviceManager();
        AylaDevice aylaDevice = null;
        if (deviceManager != null) {
            aylaDevice = deviceManager.deviceWithDSN(dsn);
        }
        return aylaDevice;
    }

    /**
     * Uses the first exact DSN match. A true loadProperty maps it with
     * toDeviceModelWithProperties; false uses loadDeviceWithProperties and passes responseListener
     * on. Returns null for an empty dsn, a missing manager or no match.
     */
    public PropertyStore getDeviceByDsn(String dsn,boolean loadProperty,StringListListener responseListener) {
        AylaDeviceManager deviceManager = getDeviceManager();

        if (TextUtils.isEmpty(dsn) || deviceManager == null) {
            return null;
        }

        final List<AylaDevice> devices = deviceManager.getDevices(
                aylaDevice -> AylaNetworkHelper.isSameDsn(dsn, aylaDevice)
        );
        if (devices == null || devices.isEmpty()) {
            return null;
        }
        if (loadProperty) {
            return AylaDeviceMapper.toDeviceModelWithProperties(devices.get(0));
        } else {
            return AylaDeviceMapper.loadDeviceWithProperties(devices.get(0),responseListener);
        }
    }

    public List<Property<String>> getDeviceProperties(String dsn,boolean loadProperty) {
        if (TextUtils.isEmpty(dsn) || getDeviceManager() == null) {
            return Collections.emptyList();
        }
        // A null listener is passed, and every null result from getDeviceByDsn becomes an empty
        // list.
        PropertyStore device = getDeviceByDsn(dsn,loadProperty,null);
        if (device == null) {
            return Collections.emptyList();
        }
        return device.getProperties();
    }

    /**
     * dsn is a regex, or null or empty for all devices. The result has one model per device, in
     * getDevicesByDsn order, and the false branch passes a null listener.
     */
    public List<PropertyStore> getDeviceList(String dsn,boolean loadProperty) {
        List<PropertyStore> result = new ArrayList<>();
        for (AylaDevice dev : getDevicesByDsn(dsn)) {
            if(loadProperty) {
                result.add(AylaDeviceMapper.toDeviceModelWithProperties(dev) );
            }else {
                result.add(AylaDeviceMapper.loadDeviceWithProperties(dev,null));
            }
        }
        return result;
    }

    public List<PropertyStore> getAllDevices(boolean loadProperty) {
        // A null dsn makes getDevicesByDsn return every device.
        return getDeviceList(null,loadProperty);
    }

    public void fetchUserProfile() {
        AylaSessionManager sessionManager = getSessionManager();
        // Without a session nothing is fetched. The result is either stored by onUserFetched or
        // logged by onUserFetchError.
        if (sessionManager != null) {
            sessionManager.fetchUserProfile(
                    AylaNetworkHelper::onUserFetched,
                    AylaNetworkHelper::onUserFetchError
            );
        }
    }

    /**
     * A null settings throws, since the constructor already rules out a null context. An empty or
     * null clientId gets a fresh random UUID, so calling init again without an id changes the
     * session key that later lookups use.
     */
    public void init(AylaLog.LogLevel logLevel, AylaSystemSettings settings, String token, String clientId) {
        if (this.context != null && settings != null) {
            settings.context = this.context;
            MiteNia.initialize(settings);
            if (TextUtils.isEmpty(clientId)) {
                this.clientId = UUID.randomUUID().toString();
            } else {
                this.clientId = clientId;
            }
            try {
                // A null logLevel defaults to Info. A PreconditionError here is only logged, and
                // sign-in still goes ahead.
                AylaLog.initAylaLog(this.clientId, "coffee.log",
                        logLevel == null ? AylaLog.LogLevel.Info : logLevel,
                        AylaLog.LogLevel.None);
            } catch (PreconditionError e) {
                Log.e(TAG, "Impossibile configurare i log Ayla", e);
            }
            // Sign in with the cached provider if there is one, otherwise exchange the token.
            if (CachedAuthProvider.getCachedProvider(this.context) != null) {
                AylaLoginManager loginManager = MiteNia.sharedInstance().getLoginManager();
                // One SignInCallback acts as both the success and the error listener. Its session,
                // device manager and device event callbacks all report to this.callback.
                SignInCallback signinCallback = new SignInCallback(this.context, this.clientId, this.callback, new SessionManagerCallback(this.callback), new DeviceManagerCallback(this.clientId, this.callback, new DeviceEventHandler(this.callback)));
                loginManager.signIn(CachedAuthProvider.getCachedProvider(this.context), this.clientId, signinCallback, signinCallback);
            } else {
                Log.d("YOLO", "sign in start");
                // Token sign-in posts app_id, app_secret and the caller's token as a JSON body to
                // the User service's token_sign_in path, and TokenSignInCallback handles the
                // reply.
                String digestUrl = MiteNia.sharedInstance().getServiceUrl(ServiceUrls.CloudService.User, "api/v1/token_sign_in");
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "*/*");
                Map<String, Object> params = new HashMap<>();
                params.put("app_id", settings.appId);
                params.put("app_secret", settings.appSecret);
                params.put("token", token);
                JsonPostRequest digestRequest = new JsonPostRequest(Request.Method.POST,
                        digestUrl, RequestUtils.toJsonBody(params),
                        headers,null,
                        new TokenSignInCallback(this.context, this.clientId, this.callback));


                // The request is queued asynchronously, so init returns before sign-in ends and
                // results arrive only through callback.
                RequestUtils.addToRequestQueue(this.context, digestRequest);
            }
        } else {
            throw new RuntimeException("Please specify a context and the Ayla Networks settings");
        }
    }
}
