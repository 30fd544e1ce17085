package it.zensalio;

import android.app.Application;
import android.os.Build;

import java.util.List;

import app.ayla.model.PropertyStore;
import app.di.AppComponent;
import app.di.ModuleAppComponent;
import app.meldenex.connect.EcamConnectionManager;
import app.meldenex.connect.MachineController;
import app.meldenex.connect.WifiConnectService;
import it.zensalio.model.ParameterModel;
import it.zensalio.model.UpdateInfoResponse;
import it.zensalio.networking.delonghicms.response.GetCommonDataResponse;
import it.zensalio.service.IZensaLioConnectService;
import it.zensalio.service.ZensaLioWifiConnectService;
import it.zensalio.service.ZensaLioBleConnectService;

/** The application: the one instance that the rest of the app reaches through {@link #getInstance()}. */
public class ZensaLio extends Application {

    public static ZensaLio instance;

    private static Session session;
    private static AppConfig appConfig;

    private static GetCommonDataResponse commonData;
    private static List<ParameterModel> parameterModels;
    private static UpdateInfoResponse updateInfo;

    private AppComponent appComponent;

    private MachineController machineController;
    private final DeviceManager deviceManager = new DeviceManager();

    private ZensaLioWifiConnectService connectServiceWifi;
    private ZensaLioBleConnectService zensaLioBleConnectService;
    private IZensaLioConnectService connectService;

    public static ZensaLio getInstance() {
        return instance;
    }

    /** The object graph of the app (see {@link AppComponent}). */
    public AppComponent getAppComponent() {
        return appComponent;
    }

    public analytics2.MachineManager getMachineManager() { return analytics2.MachineManager.getInstance(); }

    /** The controller of the current machine: the Bluetooth one from the start, the Wi-Fi one once a Wi-Fi machine is chosen. */
    public MachineController getMachineController() {
        return machineController;
    }

    private EcamConnectionManager bleManager;

    /** The controller of Bluetooth machines; its service is bound by {@link #enableBluetoothMode()}. */
    public EcamConnectionManager getBleManager() {
        if (bleManager == null) bleManager = new EcamConnectionManager(this);
        return bleManager;
    }

    /** The controller the app drives the machine through: the Bluetooth or the Wi-Fi one. */
    public MachineController getConnectionManager() {
        return machineController;
    }

    public void setActiveManager(MachineController manager) {
        machineController = manager;
    }

    private final WifiConnectService wifiManager = new WifiConnectService();

    /** The controller of Wi-Fi machines, reached through the cloud. */
    public WifiConnectService getWifiManager() {
        return wifiManager;
    }

    /** The Wi-Fi controller, as the settings screens name it. */
    public WifiConnectService getWifiService() {
        return wifiManager;
    }

    /** Makes the Wi-Fi controller the active one. */
    public void enableWifiMode() {
        machineController = wifiManager;
    }

    /** Makes the Bluetooth controller the active one and binds its machine service if it is not bound. */
    public void enableBluetoothMode() {
        machineController = getBleManager();
        if (bleManager.getService() == null) bleManager.startService(true);
    }


    /** The service of the current machine, the one its connection type chose; until one is chosen, the Bluetooth one. */
    public IZensaLioConnectService getConnectService() {
        if (connectService == null) connectService = getZensaLioBleConnectService();
        return connectService;
    }

    public ZensaLioBleConnectService getZensaLioBleConnectService() {
        if (zensaLioBleConnectService == null) zensaLioBleConnectService = new ZensaLioBleConnectService(this);
        return zensaLioBleConnectService;
    }

    public void setConnectService(IZensaLioConnectService service) {
        connectService = service;
    }

    public ZensaLioWifiConnectService getConnectServiceWifi() {
        if (connectServiceWifi == null) connectServiceWifi = new ZensaLioWifiConnectService(this);
        return connectServiceWifi;
    }

    /** Starts the connect service of the chosen connection type (the Wi-Fi one, else the Bluetooth one) and makes it the current one. */
    public void startConnectionService(android.content.Context context) {
        ZensaLioManager manager = ZensaLioManager.getInstance();
        connectService = manager.CONNECTION_WIFI.equals(manager.CONNECTION_TYPE) ? getConnectServiceWifi() : getZensaLioBleConnectService();
        connectService.start();
    }

    /** Stops the Bluetooth connect service before the app talks to a Wi-Fi machine. */
    public void switchConnectionToWifi() {
        if (zensaLioBleConnectService != null) zensaLioBleConnectService.stop();
    }

    /** The sign-in SDK's client. */
    public com.gigya.android.sdk.Gigya<com.gigya.android.sdk.account.models.GigyaAccount> getGigyaInstance() {
        return com.gigya.android.sdk.Gigya.getInstance(com.gigya.android.sdk.account.models.GigyaAccount.class);
    }

    /** Readies the machine service before a search: binds the Bluetooth one (the search itself picks Wi-Fi or Bluetooth). */
    public void prepareConnection(android.content.Context context) {
        enableBluetoothMode();
    }

    /** The controller of the current machine, as {@link #getMachineController()}. */
    /** The screen the app opens on once a machine is set up. */
    public Class<?> getHomeScreen() { return it.zensalio.striker.homerecipe.HomeRecipeActivity.class; }

    /** Opens a screen from outside an activity. */
    public void navigateTo(Class<?> screen) {
        startActivity(new android.content.Intent(this, screen).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Readies the machine state for this application. */
    public void initialize(ZensaLio app) {
        analytics2.MachineManager.getInstance().init(app);
    }

    public MachineController getCurrentService() {
        return machineController;
    }

    /**
     * The cloud session the sign-in opens, and the receiver of its events: it hands them on to the
     * screen's listener (the splash or the login screen).
     */
    public static class DeviceManager implements app.ayla.callback.TokenSignInResultCallback<String> {
        private app.ayla.callback.PropertyListener propertyListener;
        private final DeviceService deviceService = new DeviceService();
        private app.network.AylaNetworkHelper cloud;
        /** A cloud sign-in is under way: the readiness of its device list tells the listener. */
        private boolean signingIn;

        /** The connected cloud machine, as the Wi-Fi controller last read it. */
        public PropertyStore getPropertyStore() {
            return instance.wifiManager.getAylaDevice();
        }

        public void setPropertyListener(app.ayla.callback.PropertyListener listener) { propertyListener = listener; }

        public DeviceService getDeviceService() { return deviceService; }

        /** The signed-in cloud session's helper (machines are registered through it); null before a sign-in. */
        public app.network.AylaNetworkHelper getCloud() { return cloud; }

        /** Starts the cloud SDK and signs in to it with the sign-in token, in the session named after the country. */
        void signIn(android.content.Context context, String token, String country) {
            signingIn = true;
            cloud = new app.network.AylaNetworkHelper(context, this);
            cloud.init(com.mitenia.aylasdk.AylaLog.LogLevel.Info,
                    it.zensalio.ayla.constant.MiteNiaDefaultConfiguration.getProductionSettings(context), token, "session_" + country);
        }

        /** Reloads the cloud's devices and tells the listener the list is current. */
        public class DeviceService {
            public void refresh() {
                if (!signingIn && propertyListener != null) propertyListener.onRefresh();
            }
        }

        @Override public void onTokenSignInSuccess(app.ayla.model.AuthResult result) { }

        @Override public void onTokenSignInError(Integer statusCode, String errorMessage) {
            onSignInError(String.valueOf(statusCode), errorMessage);
        }

        /** Signed in to the cloud: the Wi-Fi controller reaches the account's machines through the session, the listener learns it, and the user is fetched. */
        @Override public void onSignInSuccess(app.ayla.model.AuthResult result) {
            com.mitenia.aylasdk.AylaSessionManager signedIn = com.mitenia.aylasdk.MiteNia.sharedInstance().getSessionManager("session_" + session.country);
            if (signedIn != null) instance.wifiManager.setAylaNetwork(signedIn.getDeviceManager());
            if (propertyListener != null) propertyListener.onGroupChanged(result);
            cloud.fetchUserProfile();
        }

        @Override public void onSignInError(String errorType, String errorMessage) {
            signingIn = false;
            if (propertyListener != null) propertyListener.onPropertyValue(errorType, errorMessage);
            deviceService.refresh();
        }

        @Override public void onDeviceManagerReady() {
            signingIn = false;
            deviceService.refresh();
        }

        @Override public void onDeviceManagerInitFailure(String errorType, String errorMessage, String state) {
            onSignInError(errorType, errorMessage);
        }

        @Override public void onDeviceListChanged(List<PropertyStore> added, List<String> removedDsn) {
            if (propertyListener == null) return;
            for (PropertyStore device : added) propertyListener.onDeviceChanged(device);
            for (String dsn : removedDsn) {
                PropertyStore device = new PropertyStore();
                device.setDsn(dsn);
                propertyListener.onDeviceRemoved(device);
            }
        }

        @Override public void onDeviceManagerError(String errorType, String errorMessage) { onError(errorType, errorMessage); }

        @Override public void onDeviceInitErrors(List<app.ayla.model.DeviceError> errors) {
            for (app.ayla.model.DeviceError e : errors) onError(e.getErrorType(), e.getMessage());
        }

        @Override public void onError(String errorType, String errorMessage) {
            if (propertyListener != null) propertyListener.onNameChanged(errorType, errorMessage);
        }

        @Override public void onPropertyChanged(String dsn, com.mitenia.aylasdk.change.PropertyChange<?> change) { }

        @Override public void onDatapointLoaded(app.ayla.model.Datapoint<String> datapoint) {
            if (propertyListener != null) propertyListener.onDataReceived(datapoint);
        }

        @Override public void onDatapointError(String errorType, String errorMessage) { onError(errorType, errorMessage); }
    }

    /** Signs in to the cloud with the sign-in token, country not given. */
    public void callAylaLogintoken(String accessToken) {
        loginToAyla(accessToken, "");
    }

    public void loginToAyla(String accessToken, String country) {
        setSession(accessToken, country);
    }

    /** The cloud user the app last fetched; signed in once there is one. */
    public static class UserManager {
        private com.mitenia.aylasdk.AylaUser user;
        private final androidx.lifecycle.MutableLiveData<com.mitenia.aylasdk.AylaUser> current = new androidx.lifecycle.MutableLiveData<>();
        private androidx.lifecycle.MutableLiveData<com.mitenia.aylasdk.AylaUser> live = current;

        public void setUser(com.mitenia.aylasdk.AylaUser user) {
            this.user = user;
            current.postValue(user);
        }

        public boolean isLoggedIn() {
            return user != null;
        }
    }

    public final UserManager userManager = new UserManager();

    public DeviceManager getDeviceManager() {
        return deviceManager;
    }

    public static ZensaLio instance() {
        return instance;
    }

    public static ZensaLio app() {
        return instance;
    }

    public static ZensaLio p() {
        return instance;
    }

    /** The signed-in session: its access token and the user's country. */
    public static class Session {
        public final String token;
        public final String country;

        Session(String token, String country) {
            this.token = token;
            this.country = country;
        }

        public String getToken() {
            return token;
        }

        public String getCountry() {
            return country;
        }
    }

    public static Session getSession() {
        return session;
    }

    /** Opens the signed-in session: the token signs in to the cloud, whose events reach the screen's listener. */
    public void setSession(String token, String country) {
        session = new Session(token, country);
        deviceManager.signIn(this, token, country);
    }

    /** Settings of the app read from its resources. */
    public static class AppConfig {
        public final String serviceLocatorUrl;

        AppConfig(String serviceLocatorUrl) {
            this.serviceLocatorUrl = serviceLocatorUrl;
        }

        public String getServiceLocatorUrl() {
            return serviceLocatorUrl;
        }
    }

    public static AppConfig getAppConfig() {
        if (appConfig == null) appConfig = new AppConfig(api.ServerUrls.url(instance.getString(R.string.service_locator_url)));
        return appConfig;
    }

    /** The common data the server sent: update information, messages, support contacts. */
    public static GetCommonDataResponse getCommonData() {
        return commonData;
    }

    public static void setCommonData(GetCommonDataResponse data) {
        commonData = data;
    }

    /** The app's configuration from the server: its common data. */
    public static GetCommonDataResponse getConfig() {
        return commonData;
    }

    /** The machine parameters (ingredients) known to the app. */
    public static List<ParameterModel> getParameterModels() {
        return parameterModels;
    }

    public static void setParameters(List<ParameterModel> parameters) {
        parameterModels = parameters;
    }

    /** The update information the splash received from getCommonData. */
    public static void setUpdateInfo(UpdateInfoResponse info) {
        updateInfo = info;
    }

    public static String getUserAgent() {
        return BuildConfig.APPLICATION_ID + "/" + BuildConfig.VERSION_NAME + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appComponent = new ModuleAppComponent(this);
        machineController = getBleManager();
    }

    public androidx.lifecycle.MutableLiveData<com.mitenia.aylasdk.AylaUser> getCurrentUser() { return userManager.current; }

    public androidx.lifecycle.MutableLiveData<com.mitenia.aylasdk.AylaUser> getUserLive() { return userManager.live; }

    public void setUserLive(androidx.lifecycle.MutableLiveData<com.mitenia.aylasdk.AylaUser> userLive) { userManager.live = userLive; }
}
