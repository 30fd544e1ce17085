package analytics2;

import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

import android.app.Application;
import android.content.Context;

import app.alerts.AlertHelper;
import sku.SkuInfo;
import it.zensalio.AnalyticsHelper;
import it.zensalio.ecam.model.EcamMachine;
import it.zensalio.model.BeanSystem;
import it.zensalio.model.DefaultsTable;
import it.zensalio.model.MachineDefaults;

import java.util.HashMap;


/**
 * Process-wide singleton holding the current and selected machine, the known machines keyed by
 * address, and the feature flags.
 */
public class MachineManager {
    private static MachineManager instance = null;

    private EcamMachine machine;
    private EcamMachine selectedMachine;

    private Application application;

    private HashMap<String, EcamMachine> machinesByName;
    private HashMap<String, EcamMachine> machineSnapshots;



    public boolean ready;

    public int state;

    public Boolean enabled = FALSE;
    public Boolean defaultEnabled;
    public String wifiConnection = "wifi";
    public String bleConnection = "ble";
    public String demoConnection = "demo";

    private String machineName;

    public SkuInfo ralviTec;

    public boolean paused;

    public boolean wifiEnabled;

    public String title = null;
    public int selectedIndex = -1;

    public BeanSystem beanSystem = null;

    private boolean active = false;
    public String name = "";
    public String statusMessage;

    private HashMap<Feature, Boolean> featureFlags;


    public enum Feature { BEVERAGES }

    private MachineManager()
    {
        defaultEnabled = FALSE;
        paused = false;
        wifiEnabled = false;
        application = null;
        state = -1;

        selectedMachine = null;

        initCollections();
    }

    /**
     * Builds the instance on the first call and returns the same one afterwards.
     */
    public static MachineManager getInstance()
    {
        if (instance == null)
            instance = new MachineManager();

        return instance;
    }

    private void initCollections() {
        this.machinesByName = new HashMap<>();
        this.machineSnapshots = new HashMap<>();
        initFeatures();
    }

    /**
     * Null is ignored. Both maps are keyed by getAddress() and receive the same object, so a later
     * machine with the same address replaces the earlier one.
     */
    public void registerMachine(EcamMachine machine) {
        if(machine == null)
            return;

        if(this.machinesByName.get(machine.getAddress()) != null)
            machinesByName.replace(machine.getAddress(), machine);
        else
            machinesByName.put(machine.getAddress(), machine);

        if(machineSnapshots.get(machine.getAddress()) != null)
            machineSnapshots.replace(machine.getAddress(), machine);
        else
            machineSnapshots.put(machine.getAddress(), machine);
    }

    public boolean isFeatureEnabled(Feature feature)
    {
        // A feature that is absent or mapped to FALSE reports false. TRUE.equals also handles a
        // null value.
        return TRUE.equals(featureFlags.get(feature));
    }

    /**
     * Prefers the current machine's address. The name from setMachineName is used only while no
     * machine is set.
     */
    public String getMachineName() {
        if(this.machine != null)
            return this.machine.getAddress();
        else
            return this.machineName;
    }

    public EcamMachine getMachine() {
        return this.machine;
    }

    public int getLowerLimit()
    {
        // Only a set machine with type above 1 supplies its own limit. In every other case,
        // including no machine, 6 is returned.
        return this.machine != null && this.machine.getMachineType() > 1 ? this.machine.getFixedRecipes() : 6;
    }

    public int getUpperLimit()
    {
        return this.machine != null && this.machine.getMachineType() > 1 ? this.machine.getMaxProfiles() : 18;
    }

    public HashMap<String, EcamMachine> getMachinesByName() {
        return machinesByName;
    }

    public EcamMachine getSelectedMachine() {
        return currentSelectedEcam;
    }

    public HashMap<String, EcamMachine> getMachineSnapshots() {
        return machineSnapshots;
    }

    /**
     * Resets every flag to FALSE. It runs from the constructor, and a later call drops features
     * enabled before.
     */
    public void initFeatures()
    {
        this.featureFlags = new HashMap<>();
        this.featureFlags.put(Feature.BEVERAGES, FALSE);
    }


    public boolean isActive()
    {
        return this.active;
    }

    /**
     * Precondition: a machine must be set. Defaults are looked up by the serial prefix of its
     * original name, and an unknown prefix or a flag that isn't TRUE gives false.
     */
    public boolean isRemoteBrewingAllowed(Context context)
    {
        DefaultsTable table = DefaultsTable.getInstance(context);
        String serial = AlertHelper.extractSerialPrefix(this.getMachine().getOriginalName());
        MachineDefaults machineDefaults = table.machines.get(serial);

        if(machineDefaults != null) {
            return TRUE.equals(machineDefaults.isRemoteBrewingAllowed());
        }

        return false;
    }

    /**
     * Uses the same type test as the limit getters.
     */
    public boolean hasMultipleMachines() {
        return this.machine != null && this.machine.getMachineType() > 1;
    }

    public void init(Application application) { setApplication(application); }

    public void setApplication(Application application) {
        this.application = application;
    }

    public void enableFeature(Feature feature)
    {
        // replace changes only keys already present, so only features put by initFeatures can be
        // enabled.
        this.featureFlags.replace(feature, TRUE);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setMachineName(String name) {
        this.machineName = name;
    }


    /**
     * Also passes the machine to AnalyticsHelper. Assigning the field directly would skip that.
     */
    public void setMachine(EcamMachine machine) {
        this.machine = machine;
        AnalyticsHelper.INSTANCE.applyMachineState(machine);
    }

    public void setSelectedMachine(EcamMachine machine) {
        this.currentSelectedEcam = machine;
    }

    // Connection state read across the app: the machine picked for connection, the one in use, the
    // last one picked, and the link that is active.
    private EcamMachine currentSelectedEcam;
    public EcamMachine currentMachine;
    public EcamMachine connectedMachine;
    public EcamMachine lastSelectedEcam;
    public String activeConnection = "";
    public String machineType = "";
    public String ecamType = "ecam";
    public String ecamLatteType = "ecam_latte";
    public int language = -1;
    public String sessionId;
    public String selectedSerial = "";
    public boolean IS_USER_LOGGED;
    public boolean isLoggedIn() { return IS_USER_LOGGED; }
    public boolean pendingPairing;
    public Boolean ownerCheckRequired;
    public String currentSelectedMachineUserID;
    private String selectedAddress;
    private boolean reconnectPending;

    public EcamMachine getCurrentSelectedEcam() { return currentSelectedEcam; }
    public void setCurrentSelectedEcam(EcamMachine machine) { this.currentSelectedEcam = machine; }
    public EcamMachine getCurrentMachine() { return currentMachine; }
    public void setCurrentMachine(EcamMachine machine) { this.currentMachine = machine; }
    public EcamMachine getConnectedMachine() { return connectedMachine; }
    public String getSelectedAddress() { return selectedAddress; }
    public void setSelectedAddress(String address) { this.selectedAddress = address; }
    public boolean isReconnectPending() { return reconnectPending; }
    public void setReconnectPending(boolean pending) { this.reconnectPending = pending; }
    public boolean isReady() { return ready; }
    public String getConnectionType() { return activeConnection; }
    /** Off while a screen drops the machine on purpose, so the link is not reopened. */
    public boolean autoReconnect = true;
    /** Set when the machine reports too little ground coffee rather than empty beans. */
    public boolean coffeeLow;
    public boolean isCoffeeLow() { return coffeeLow; }

    /** Wi-Fi machines are reached through the cloud. */
    public boolean isCloudMode() { return wifiConnection.equals(activeConnection); }

    /** Machines of type 2 and above speak the second protocol (served by EcamServiceV2): the machine connected, else the current one, which the screens show. */
    public boolean isNewProtocol() {
        EcamMachine machine = connectedMachine != null ? connectedMachine : currentMachine;
        return machine != null && machine.getMachineType() > 1;
    }

    /** The second protocol carries the extended beverage table. */
    public boolean hasExtendedBeverages() { return isNewProtocol(); }
    /** Machines of the newer protocol take beverage names of 10 characters, older ones 9. */
    public boolean isLongNameSupported() { return isNewProtocol(); }

    /** Only the second protocol reports the accessory a beverage needs. */
    public boolean usesAccessorySelection() { return isNewProtocol(); }

    public int getStandardRecipeCount() { return connectedMachine != null ? connectedMachine.getFixedRecipes() : 0; }

    public int getCustomRecipeCount() { return connectedMachine != null ? connectedMachine.getCustomRecipeCount() : 0; }

    // Members the home screen (HomeRecipeActivity) uses: the user's standby choice, a pending wake-up, reach and the saved machines.
    public boolean standbyConfirmed;
    public boolean wakeUpRequested;

    /** Whether the current machine is connected now, over Bluetooth or through the cloud (the services set and clear it). */
    public boolean isMachineInRange(android.content.Context context) {
        return connectedMachine != null;
    }

    public void loadMachines() {
        app.meldenex.connect.MachineController controller = it.zensalio.ZensaLio.getInstance().getConnectionManager();
        java.util.List<EcamMachine> machines = controller != null ? controller.getMachineList() : null;
        if (machines != null) {
            for (EcamMachine machine : machines) registerMachine(machine);
        }
    }

    // A machine found while pairing that waits for the user to sign in first.
    public EcamMachine pendingDevice;

    // The app user's id on the machine and the machine's default user; alike when the machine knows no other user.
    public String userId = "";
    public String defaultUserId = "";
}
