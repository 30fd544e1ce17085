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

    /** The cloud machine as the app last saved it. */
    public static class DeviceManager {
        private PropertyStore propertyStore;
        private app.ayla.callback.PropertyListener propertyListener;
        private final DeviceService deviceService = new DeviceService();

        public PropertyStore getPropertyStore() {
            return propertyStore;
        }

        public void setPropertyListener(app.ayla.callback.PropertyListener listener) { propertyListener = listener; }

        public DeviceService getDeviceService() { return deviceService; }

        /** Reloads the cloud's devices and tells the listener the list is current. */
        public class DeviceService {
            public void refresh() {
                if (propertyListener != null) propertyListener.onRefresh();
            }
        }
    }

    /** Signs in to the cloud with the account's token; a refused sign-in ends as a refresh without a user. */
    /** Signs in to the cloud with the sign-in token, country not given. */
    public void callAylaLogintoken(String accessToken) {
        loginToAyla(accessToken, "");
    }

    public void loginToAyla(String accessToken, String country) {
        setSession(accessToken, country);
        com.mitenia.aylasdk.auth.CachedAuthProvider provider = com.mitenia.aylasdk.auth.CachedAuthProvider.getCachedProvider(this);
        if (provider == null || com.mitenia.aylasdk.MiteNia.sharedInstance() == null) {
            deviceManager.getDeviceService().refresh();
            return;
        }
        com.mitenia.aylasdk.MiteNia.sharedInstance().getLoginManager().signIn(provider, "session_" + country, authorization -> {
            app.ayla.model.AuthResult result = new app.ayla.model.AuthResult();
            result.setAccessToken(authorization.getAccessToken());
            result.setRefreshToken(authorization.getRefreshToken());
            result.setExpiresIn(authorization.getExpiresIn());
            result.setRole(authorization.getRole());
            if (deviceManager.propertyListener != null) deviceManager.propertyListener.onGroupChanged(result);
        }, error -> deviceManager.getDeviceService().refresh());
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

    public void setSession(String token, String country) {
        session = new Session(token, country);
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
        if (appConfig == null) appConfig = new AppConfig(instance.getString(R.string.service_locator_url));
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
