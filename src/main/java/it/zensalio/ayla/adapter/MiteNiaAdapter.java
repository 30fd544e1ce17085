/*
 * Wraps the MiteNia cloud SDK for the app and reports results to the MiteNiaCB given at
 * construction. The init methods first initialise the SDK and name a session. They then sign in in
 * one of three ways: with cached credentials, with a username and password, or with a token POST.
 * Later calls look up the session manager and device manager again from MiteNia.sharedInstance()
 * through getSessionName. Until a sign-in has created a session under that name, the device, datum
 * and property methods return null or empty lists, report an error to the callback, or skip the
 * call. Device reads map AylaDevice objects to PropertyStore through AylaDeviceMapper. Writes are
 * asynchronous. Registration retries on a Handler after a fixed first delay.
 */
package it.zensalio.ayla.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.Response;
import com.mitenia.aylasdk.AylaDatum;
import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaDeviceManager;
import com.mitenia.aylasdk.AylaLog;
import com.mitenia.aylasdk.AylaLoginManager;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.AylaProperty;
import com.mitenia.aylasdk.AylaSessionManager;
import com.mitenia.aylasdk.AylaSystemSettings;
import com.mitenia.aylasdk.auth.BaseAuthProvider;
import com.mitenia.aylasdk.auth.CachedAuthProvider;
import com.mitenia.aylasdk.auth.UsernameAuthProvider;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.error.PreconditionError;
import com.mitenia.aylasdk.setup.AylaRegistration;
import com.mitenia.aylasdk.setup.AylaRegistrationCandidate;
import com.mitenia.aylasdk.util.ServiceUrls;

import it.zensalio.ZensaLio;
import it.zensalio.ayla.callback.AylaDeviceRegistration;
import it.zensalio.ayla.callback.MiteNiaCB;
import it.zensalio.ayla.constant.MiteNiaDefaultConfiguration;
import app.ayla.model.PropertyStore;
import app.ayla.model.Property;
import it.zensalio.ayla.listener.MiteNiaAuthListener;
import it.zensalio.ayla.listener.MiteNiaCreateDatapointListener;
import it.zensalio.ayla.listener.MiteNiaDeviceChangedListener;
import it.zensalio.ayla.listener.MiteNiaDeviceManagerListener;
import it.zensalio.ayla.listener.MiteNiaFetchDatapointsListener;
import it.zensalio.ayla.listener.MiteNiaSessionManagerListener;
import it.zensalio.ayla.listener.MiteNiaTokenAuthListener;
import app.ayla.mapper.AylaDeviceMapper;
import app.network.request.RequestUtils;
import it.zensalio.networking.general.RestStringRequest;
import it.zensalio.service.AylaCloudPropertiesReceived;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Each instance keeps one session name; calling an init method again replaces it and calls
 * MiteNia.initialize again with the new settings.
 */
public class MiteNiaAdapter {

    private static final String LOG_TAG = MiteNiaAdapter.class.getSimpleName();
    /**
     * Shared by every listener the adapter creates; it may be null, and then the property methods
     * skip their error reports.
     */
    private MiteNiaCB<String> callback = null;

    /**
     * Null until an init method runs; while it is null, getSessionName falls back to a name built
     * from ZensaLio's session.
     */
    private String authSessionName = null;
    private Context ctx = null;
    /**
     * Private preferences file; the one-argument init reads the stored access token from it on
     * each call.
     */
    SharedPreferences sharedPrefs = null;

    /**
     * Handler that scheduled the latest registration attempt; it is replaced each time a new
     * attempt is scheduled.
     */
    private Handler mRegisterDeviceHandler = null;


    public MiteNiaAdapter(@NonNull final Context context, MiteNiaCB<String> callback) {
        // Checked at runtime because the @NonNull annotation does not stop a null, and the
        // preferences, cached provider and SDK settings all need this context.
        if (context == null) throw new RuntimeException("Please specify a context");
        this.ctx = context;
        this.callback = callback;
        sharedPrefs = ctx.getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Inizializza la sessione Ayla Networks
     *
     * @param loglevel
     */
    public void init(@Nullable final AylaLog.LogLevel loglevel) {
        // Read at call time, so a token saved after construction is still used; no session name
        // hint is passed, so initWithToken uses a random UUID.
        String token = sharedPrefs.getString("gigya_access_token", "");
        initWithToken(loglevel, MiteNiaDefaultConfiguration.getProductionSettings(ctx), token, null);
    }

    /**
     * Inizializza la sessione Ayla Networks
     *
     * @param logLevel            Livello del log
     * @param aylaSystemSettings  Impostazioni di configurazione
     * @param username            Nome Utente
     * @param password            Password
     * @param aylaSessionNameHint Nome della sessione utente. Se settato a null, viene utilizzato un uuid random
     */
    public void init(@Nullable final AylaLog.LogLevel logLevel,
                     @NonNull final AylaSystemSettings aylaSystemSettings,
                     @NonNull final String username,
                     @NonNull final String password,
                     @Nullable final String aylaSessionNameHint) {

        // ctx was already checked in the constructor, so in practice the settings are the
        // precondition that matters here.
        if ((ctx == null) || (aylaSystemSettings == null))
            throw new RuntimeException("Please specify a context and the Ayla Networks settings");

        aylaSystemSettings.context = ctx;
        // The context has to be set on the settings before MiteNia.initialize, because the
        // SDK is initialised from these settings.
        MiteNia.initialize(aylaSystemSettings);

        // A null or empty hint gets a fresh random UUID, so two inits without a hint produce two
        // different session names and the adapter keeps the later one.
        if (TextUtils.isEmpty(aylaSessionNameHint))
            this.authSessionName = UUID.randomUUID().toString();
        else this.authSessionName = aylaSessionNameHint;

        try {
            // The log is keyed by session name; a null level defaults to Info, and a
            // PreconditionError is only logged, so sign-in still goes ahead.
            AylaLog.initAylaLog(this.authSessionName, "aria_dry.log", logLevel == null ? AylaLog.LogLevel.Info : logLevel, AylaLog.LogLevel.None);
        } catch (PreconditionError e) {
            Log.e(LOG_TAG, "Impossibile configurare i log Ayla", e);
        }

        final BaseAuthProvider cachedProvider = CachedAuthProvider.getCachedProvider(ctx);
        // Cached credentials take priority: when a cached provider exists, the username and
        // password are ignored for this sign-in.
        final BaseAuthProvider authProvider = cachedProvider != null ? cachedProvider : new UsernameAuthProvider(username, password);

        final AylaLoginManager loginManager = MiteNia.sharedInstance().getLoginManager();

        // The session listener, the device listeners and the auth listener all get the same
        // callback, so every stage reports to one MiteNiaCB.
        final MiteNiaSessionManagerListener iSessionListener = new MiteNiaSessionManagerListener(callback);
        
        final MiteNiaDeviceChangedListener iDeviceChangedListener = new MiteNiaDeviceChangedListener(callback);
        // The device-changed listener is not registered here; it is handed to the device-manager
        // listener, which the auth listener receives together with the session listener.
        final MiteNiaDeviceManagerListener iDeviceManagerListener = new MiteNiaDeviceManagerListener(authSessionName, callback, iDeviceChangedListener);

        final MiteNiaAuthListener miteNiaAuthListener = new MiteNiaAuthListener(ctx, authSessionName, callback, iSessionListener, iDeviceManagerListener);
        // The auth listener is passed as both success and error listener; the result arrives
        // asynchronously, so init returns before sign-in completes.
        loginManager.signIn(authProvider, authSessionName, miteNiaAuthListener, miteNiaAuthListener);
    }


    /**
     * Same setup as the username init except for the log file name; without cached credentials it
     * signs in by posting the token instead.
     */
    public void initWithToken(@Nullable final AylaLog.LogLevel logLevel,
                              @NonNull final AylaSystemSettings aylaSystemSettings,
                              @NonNull final String token,
                              @Nullable final String aylaSessionNameHint) {

        if ((ctx == null) || (aylaSystemSettings == null))
            throw new RuntimeException("Please specify a context and the Ayla Networks settings");

        aylaSystemSettings.context = ctx;
        MiteNia.initialize(aylaSystemSettings);

        if (TextUtils.isEmpty(aylaSessionNameHint))
            this.authSessionName = UUID.randomUUID().toString();
        else this.authSessionName = aylaSessionNameHint;

        try {
            AylaLog.initAylaLog(this.authSessionName, "coffee.log", logLevel == null ? AylaLog.LogLevel.Info : logLevel, AylaLog.LogLevel.None);
        } catch (PreconditionError e) {
            Log.e(LOG_TAG, "Impossibile configurare i log Ayla", e);
        }

        final BaseAuthProvider cachedProvider = CachedAuthProvider.getCachedProvider(ctx);

        // Without cached credentials, sign-in goes through a token POST to the user service, and
        // the result is handled only by MiteNiaTokenAuthListener. With cached credentials,
        // the SDK login manager is used instead, together with the session and device listeners.
        if (cachedProvider == null) {
            // The URL comes from MiteNia.sharedInstance(), so this lookup has to stay after
            // MiteNia.initialize above.
            String signInUrl = MiteNia.sharedInstance().getServiceUrl(ServiceUrls.CloudService.User, "api/v1/token_sign_in");

            Map<String, String> headers = new HashMap<>();
            headers.put("Accept", "*/*");
            // The body map is form-encoded by RequestUtils.encodeParams; the token goes in exactly
            // as received, with no empty check.
            Map<String, Object> params = new HashMap<>();
            params.put("app_id", "APP_ID_PLACEHOLDER");
            params.put("app_secret", "APP_SECRET_PLACEHOLDER");
            params.put("token", token);

            // MiteNiaTokenAuthListener is the only handler attached, so it alone decides what
            // happens after the POST answers.
            RestStringRequest request = new RestStringRequest(Request.Method.POST, signInUrl,
                    RequestUtils.encodeParams(params),
                    headers,
                    null,

                    new MiteNiaTokenAuthListener(ctx, authSessionName, callback)
            );


            // The request is queued through RequestUtils and initWithToken returns at once; the
            // outcome arrives later through the listener.
            RequestUtils.enqueue(ctx, request);

        } else {
            // The cached path builds the same listener chain as init and signs in through the
            // login manager with the cached provider.
            final AylaLoginManager loginManager = MiteNia.sharedInstance().getLoginManager();

            MiteNiaSessionManagerListener iSessionListener = new MiteNiaSessionManagerListener(callback);
            MiteNiaDeviceChangedListener iDeviceChangedListener = new MiteNiaDeviceChangedListener(callback);
            MiteNiaDeviceManagerListener iDeviceManagerListener = new MiteNiaDeviceManagerListener(authSessionName, callback, iDeviceChangedListener);

            MiteNiaAuthListener miteNiaAuthListener = new MiteNiaAuthListener(ctx, authSessionName, callback, iSessionListener, iDeviceManagerListener);
            loginManager.signIn(cachedProvider, authSessionName, miteNiaAuthListener, miteNiaAuthListener);
        }
    }

    /**
     * Resetta la precedente sessione ayla.
     */
    public void destroy() {
        // The session shutdown result is ignored in both outcomes, and MiteNia.shutDown runs
        // right after without waiting for it.
        if (getSessionManager() != null) {
            getSessionManager().shutDown(aVoid -> {

            }, aylaError -> {

            });
        }
        // Runs even when no session manager was found, so the SDK is shut down in every case.
        MiteNia.shutDown();
    }

    /**
     * Cancella le credenziali in cache
     */
    public void clearCachedCredentials() {
        // Removes what CachedAuthProvider.getCachedProvider would return, so the next init uses
        // the username and password, and the next initWithToken uses the token POST.
        CachedAuthProvider.clearCachedAuthorization(ctx);
    }

    /**
     * Restituisce la lista dei devices dell'utente Ayla
     *
     * @return
     */
    public List<PropertyStore> getDevices(@Nullable String dsnPattern, final boolean managedProperties) {

        // A null or empty pattern lists all devices. Otherwise the whole DSN must match the
        // regular expression (String.matches): "AC.*" matches "AC01", but "AC" alone does not.
        final List<AylaDevice> devices = this.getAylaDevices(dsnPattern);
        final List<PropertyStore> aylaDevices = new ArrayList<>();
        for (AylaDevice d : devices) {
            // managedProperties picks the mapper: toDeviceModelWithProperties, or
            // loadDeviceWithProperties with no callback for the properties.
            if (managedProperties)
                aylaDevices.add(AylaDeviceMapper.toDeviceModelWithProperties(d));
            else aylaDevices.add(AylaDeviceMapper.loadDeviceWithProperties(d, null));
        }
        return aylaDevices;
    }

    public List<PropertyStore> getDevices(final boolean managedProperties) {
        return getDevices(null, managedProperties);
    }

    /**
     * Returns the device with the specified DSN
     * @param deviceDsn
     * @return
     */
    public PropertyStore getDevice(@NonNull String deviceDsn, final boolean managedProperties, @Nullable final AylaCloudPropertiesReceived callback) {

        // An empty DSN, no session and an unknown device all return null, so callers cannot tell
        // these cases apart.
        if (TextUtils.isEmpty(deviceDsn) || getDeviceManager() == null) return null;

        // Matches the DSN exactly; if several devices match, only the first one is mapped.
        List<AylaDevice> devices = getDeviceManager().getDevices(aylaDevice -> deviceDsn.equals(aylaDevice.getDsn()));
        if (devices == null || devices.isEmpty()) return null;

        // The AylaCloudPropertiesReceived callback is used only on the unmanaged path, through a
        // method reference to its onSuccess.
        if(managedProperties)
            return AylaDeviceMapper.toDeviceModelWithProperties(devices.get(0));
        else return AylaDeviceMapper.loadDeviceWithProperties(devices.get(0), callback == null ? null : callback::onSuccess);
    }

    /**
     * Scrive un datum sul device specificato
     *
     * @param dsn
     * @param name
     * @param value
     */
    public boolean writeDatum(@NonNull String dsn, @NonNull String name, @NonNull String value) {
        // Tries createDatum first, and on any create error falls back to updateDatum with the same
        // values, so a name that already exists still gets written. A true result means the call
        // was started, or skipped because there is no session; it does not mean the write
        // succeeded.
        try {

            if (getDeviceManager() != null) {
                AylaDevice aylaDevice = getDeviceManager().deviceWithDSN(dsn);
                // Success is ignored, and the outcome of the updateDatum fallback is not reported
                // either.
                aylaDevice.createDatum(name, value, datum -> { }, aylaError -> {
                    updateDatum(dsn, name, value);
                });
            }
            return true;
        } catch (Exception ex) {
            // Any exception raised while finding the device or starting the call ends here: a long
            // toast is shown through the application context and the method returns false.
            Toast.makeText(ZensaLio.getInstance().getApplicationContext(), "Error" + ex.getMessage(), Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Both success and error are discarded; true only means the call started without throwing, or
     * that there was no session.
     */
    public boolean updateDatum(@NonNull String dsn, @NonNull String name, @NonNull String value) {
        try {
            if (getDeviceManager() != null) {
                AylaDevice aylaDevice = getDeviceManager().deviceWithDSN(dsn);
                aylaDevice.updateDatum(name, value, datum -> { }, (AylaError aylaError) -> { });
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Works like updateDatum: the result is discarded, and false is returned only when an
     * exception is thrown.
     */
    public boolean deleteDatum(@NonNull String dsn, @NonNull String name) {
        try {
            if (getDeviceManager() != null) {
                AylaDevice aylaDevice = this.getDeviceManager().deviceWithDSN(dsn);
                aylaDevice.deleteDatum(name, aVoid -> { }, (AylaError aylaError) -> { });
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Unlike the write methods, this passes the caller's listeners to the SDK, so the caller
     * receives the datum or the error; the return value only tells whether the fetch started.
     */
    public boolean readDatum(@NonNull String dsn, @NonNull String name, final Response.Listener<AylaDatum> datumListener, final ErrorListener errorListener) {
        try {
            if (getDeviceManager() != null) {
                AylaDevice aylaDevice = this.getDeviceManager().deviceWithDSN(dsn);
                aylaDevice.fetchAylaDatum(name, datumListener, errorListener);
            }
            return true;
        } catch (Exception ex) {
            Toast.makeText(ZensaLio.getInstance().getApplicationContext(), "Errore Lettura Datum" + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
        return false;
    }


    /**
     * Registrazione del device in Ayla
     * @param aylaRegistrationCandidate
     * @param aylaDeviceRegistrationCB
     */
    public void deviceRegistration(@NonNull final AylaRegistrationCandidate aylaRegistrationCandidate, @NonNull final AylaDeviceRegistration aylaDeviceRegistrationCB) {
        // Attempts are counted from 1, and deviceRegistrationWithRetry allows up to 30 of them.
        final int nCall = 1;
        Log.d(LOG_TAG, "deviceRegistration: wait befor call registerCandidate");
        // The first attempt waits 15 seconds before the candidate is registered.
        final int delayMillis = 15000;
        // Bound to the main looper, so the first attempt runs on the main thread.
        mRegisterDeviceHandler = new Handler(Looper.getMainLooper());
        mRegisterDeviceHandler.postDelayed(() -> {
            deviceRegistrationWithRetry(aylaRegistrationCandidate, nCall, aylaDeviceRegistrationCB);
        }, delayMillis);
    }

    /**
     * Each failed attempt schedules the next one 4 seconds later with nCall + 1. When attempt 30
     * fails, onAylaDeviceRegistrationFail receives that last error. The fixed waits add up to 15 s
     * + 29 × 4 s = 131 s, plus request time.
     */
    private void deviceRegistrationWithRetry(@NonNull final AylaRegistrationCandidate aylaRegistrationCandidate, int nCall, @NonNull final AylaDeviceRegistration aylaDeviceRegistrationCB) {

        Log.d(LOG_TAG, "aylaDeviceRegistration: " + nCall);

        int nMaxRetry = 30;
        int timeBeforeReinvoke = 4000; //millisecond
        // Looked up again on every attempt rather than captured once, so each retry uses whatever
        // session is current at that moment.
        AylaDeviceManager deviceManager = getDeviceManager();

        if (nCall <= nMaxRetry) {
            AylaRegistration aylaRegistration = new AylaRegistration(deviceManager);
            aylaRegistration.registerCandidate(aylaRegistrationCandidate,
                    (AylaDevice response) -> {
                        // On success the device is mapped with toDeviceModel, which does not load
                        // properties, before the registration callback is told.
                        PropertyStore registredDevice = AylaDeviceMapper.toDeviceModel(response);
                        aylaDeviceRegistrationCB.onAylaDeviceRegistredSuccessfully(registredDevice);
                        Log.e(LOG_TAG, "onResponse: device Registration " + response.toString());
                    },
                    (AylaError response) -> {
                        Log.e(LOG_TAG, "onErrorResponse: registration" + response.getLocalizedMessage());
                        // Only the failure of the last attempt reaches the callback; earlier
                        // failures are only logged.
                        if (nCall == nMaxRetry) {
                            aylaDeviceRegistrationCB.onAylaDeviceRegistrationFail(response);
                        } else {
                            if (mRegisterDeviceHandler != null) {
                                mRegisterDeviceHandler = null;
                            }
                            // new Handler() binds to the looper of the thread that runs this error
                            // callback.
                            mRegisterDeviceHandler = new Handler();
                            mRegisterDeviceHandler.postDelayed(() -> {
                                int newCall = nCall + 1;
                                deviceRegistrationWithRetry(aylaRegistrationCandidate, newCall, aylaDeviceRegistrationCB);
                            }, timeBeforeReinvoke);
                        }
                    }
            );
        }

    }

    /**
     * Restituisce la lista delle proprietà dell'AylaDevice specificato
     * @param deviceDsn
     * @return
     */
    public List<Property<String>> getDeviceProperties(@NonNull final String deviceDsn, final boolean managedProperties) {
        // Returns an empty list for an empty DSN, no session or an unknown device, never null.
        if (TextUtils.isEmpty(deviceDsn) || getDeviceManager() == null) return Collections.emptyList();

        PropertyStore aylaDevice = this.getDevice(deviceDsn, managedProperties, null);
        if (aylaDevice == null) return Collections.emptyList();

        // Returns the mapped device's own property list; managedProperties is passed on to
        // getDevice, which picks the mapper.
        return aylaDevice.getProperties();
    }

    /**
     * Recupera lo storico di una proprietà del device specificato. Il risultato viene passato al callback MiteNiaCB<String>
     * Nel caso di errore viene richiamato il metodo onFetchDatapointsError
     *
     * @param deviceDsn
     * @param propertyName
     * @param max          Numero massimo di valori richiesti. Se minore o uguale a 0 vengono richiesti 100 valori
     * @param startDate    Data di inizio
     * @param endDate      Data di fine
     */
    public void fetchPropertyHistory(@NonNull final String deviceDsn, @NonNull final String propertyName, final int max, @Nullable final Date startDate, @Nullable final Date endDate) {

        // Each failed check reports a code through onFetchDatapointsError and returns; with a null
        // callback the failure goes unreported.
        if (TextUtils.isEmpty(deviceDsn) || TextUtils.isEmpty(propertyName) || getDeviceManager() == null) {
            if (callback != null)
                callback.onFetchDatapointsError("WrongParams", "Please specify a device DSN and a property name");
            return;
        }

        final List<AylaDevice> aylaDevices = getDeviceManager().getDevices(aylaDevice -> deviceDsn.equals(aylaDevice.getDsn()));
        if (aylaDevices == null || aylaDevices.isEmpty()) {
            if (callback != null)
                callback.onFetchDatapointsError("NoSuchDevice", "Cannot find a device with specified DSN");
            return;
        }

        // The property is looked up on the first device whose DSN matches exactly.
        final AylaProperty aylaDeviceProperty = aylaDevices.get(0).getProperty(propertyName);
        if (aylaDeviceProperty == null) {
            if (callback != null)
                callback.onFetchDatapointsError("NoSuchProperty", "Cannot find a device property with specified name");
            return;
        }

        // A max of zero or less means 100: max 0 or -5 requests 100 values, while max 20 requests
        // 20.
        final int maxDatapoints = max <= 0 ? 100 : max;
        // One listener serves as both success and error handler and reports to the shared
        // callback; the start and end dates may be null.
        final MiteNiaFetchDatapointsListener fetchDatapointsListener = new MiteNiaFetchDatapointsListener<>(callback);
        aylaDeviceProperty.fetchDatapoints(maxDatapoints, startDate, endDate, fetchDatapointsListener, fetchDatapointsListener);
    }

    /**
     * Invia un nuovo valore per la proprietà di un device specificato. Il risultato viene passato al callback MiteNiaCB<String>
     * Nel caso di errore viene richiamato il metodo onCreateDatapointError
     *
     * @param deviceDsn
     * @param propertyName
     * @param newValue
     * @param options
     */
    public void setProperty(@NonNull final String deviceDsn, @NonNull final String propertyName, @NonNull final String newValue, @Nullable final Map<String, String> options) {

        // Runs the same checks as fetchPropertyHistory but reports through onCreateDatapointError.
        if (TextUtils.isEmpty(deviceDsn) || TextUtils.isEmpty(propertyName) || getDeviceManager() == null) {
            if (callback != null)
                callback.onCreateDatapointError("WrongParams", "Please specify a device DSN and a property name");
            return;
        }

        final List<AylaDevice> aylaDevices = getDeviceManager().getDevices(aylaDevice -> deviceDsn.equals(aylaDevice.getDsn()));
        if (aylaDevices == null || aylaDevices.isEmpty()) {
            if (callback != null)
                callback.onCreateDatapointError("NoSuchDevice", "Cannot find a device with specified DSN");
            return;
        }

        // The property goes through AylaDeviceMapper.castProperty before a datapoint is created; a
        // null result is reported as NoSuchProperty.
        final AylaProperty rawProperty = aylaDevices.get(0).getProperty(propertyName);
        final AylaProperty aylaDeviceProperty = rawProperty == null ? null : AylaDeviceMapper.castProperty(rawProperty);
        if (aylaDeviceProperty == null) {
            if (callback != null)
                callback.onCreateDatapointError("NoSuchProperty", "Cannot find a device property with specified name");
            return;
        }

        // options may be null and is passed to createDatapoint unchanged; the outcome reaches the
        // shared callback through this listener.
        final MiteNiaCreateDatapointListener miteNiaCreateDatapointListener = new MiteNiaCreateDatapointListener<>(callback);
        aylaDeviceProperty.createDatapoint(newValue, options, miteNiaCreateDatapointListener, miteNiaCreateDatapointListener);
    }

    /** The session of this adapter's own sign-in, else the one the app's sign-in opened ({@link ZensaLio#setSession}). */
    private String getSessionName() {
        // Example: before any init, with an app session whose country is "IT", the name used is
        // "session_IT".
        if (this.authSessionName == null && ZensaLio.getSession() != null) return "session_" + ZensaLio.getSession().getCountry();
        return this.authSessionName;
    }

    private AylaSessionManager getSessionManager() {
        // When the shared instance is null, getSessionManager returns null, and so do
        // getDeviceManager and every lookup built on it.
        if (MiteNia.sharedInstance() != null)
            return MiteNia.sharedInstance().getSessionManager(getSessionName());
        return null;
    }

    /**
     * Every call goes back through getSessionName, so lookups follow whichever session name is
     * current.
     */
    private AylaDeviceManager getDeviceManager() {
        if (getSessionManager() != null)
            return getSessionManager().getDeviceManager();
        return null;
    }

    // Metodi privati

    private List<AylaDevice> getAylaDevices(final String dsnPattern) {
        // A null or empty result becomes an empty list, so getDevices can loop over it without a
        // null check.
        if (getDeviceManager() == null) return Collections.emptyList();

        List<AylaDevice> devices;
        if (TextUtils.isEmpty(dsnPattern)) devices = getDeviceManager().getDevices();
        else devices = getDeviceManager().getDevices(aylaDevice -> aylaDevice.getDsn().matches(dsnPattern));

        if (devices == null || devices.isEmpty()) return Collections.emptyList();

        return devices;
    }

    private List<AylaDevice> getAylaDevices() {
        return getAylaDevices(null);
    }

}
