/*
 * Defines the abstract base for the Android service that talks to an Ecam machine: subclasses
 * supply scanning, connecting, reading and writing parameters and recipes, dispensing and the
 * periodic alarm and dispensing batches, while this class keeps the state used when no machine is
 * connected. The offline machine in mOfflineEcam is first filled with fake values, then updated
 * from the database on a background task. getCustomRecipes falls back to that machine when
 * getConnectedEcam returns null, and filters recipes against mDefaultsTable, which is loaded on
 * first use. Bound clients reach the running service through EcamBinder.
 */
package it.zensalio;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Binder;
import android.util.SparseArray;

import app.ble.BleManager;
import it.zensalio.database.DatabaseAdapter;
import it.zensalio.ecam.model.EcamMachine;
import it.zensalio.ecam.model.MonitorData;
import it.zensalio.ecam.model.Profile;
import it.zensalio.ecam.model.RecipeData;
import it.zensalio.ecam.model.enums.BeverageTasteValue;
import it.zensalio.model.BeanSystem;
import it.zensalio.model.DefaultsTable;
import it.zensalio.model.ParameterModel;
import it.zensalio.model.RecipeDefaults;
import it.zensalio.utils.Utils;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;

public abstract class IECamService extends Service {
    public static final long ALARMS_SAMPLING_PERIOD    = 1000;
    public static final long DISPENSING_SAMPLING_PERIOD = 400;
    public static final int MONITOR_DATA_CYCLE = 5;
    
    // Delay of the first request after a connection to Ecam machine in ms
    public static final int FIRST_REQUEST_AFTER_CONNECTION_DELAY = 500;
    
    /**
     * Action names shared with whoever listens for service events; a listener matches on the
     * string value, so changing a value breaks any filter built from the old one.
     */
    public static final String ACTION_BLUETOOTH_MACHINE_FINISHED = "action_bluetooth_scan_finished";
    public static final String ACTION_SCAN_FINISHED = "action_scan_finished";

    public static final String ACTION_DATA_0_AVAILABLE = "action_data_0_available";
    public static final String ACTION_DATA_1_AVAILABLE = "action_data_1_available";
    public static final String ACTION_DATA_2_AVAILABLE = "action_data_2_available";

    public static final String ACTION_BEVERAGE_SAVE_RESULT      = "action_beverage_save_result";
    public static final String ACTION_PROFILE_SELECTED          = "action_profile_selected";
    public static final String ACTION_PARAMETER_WRITE_RESULT    = "action_parameter_write_result";
    public static final String ACTION_PARAMETERS_RECEIVED       = "action_parameters_received";
    public static final String ACTION_RECIPES_NAMES_RECEIVED    = "action_recipes_names_received";
    public static final String ACTION_PROFILE_NAMES_RECEIVED    = "action_profile_names_received";
    public static final String ACTION_RECIPES_NAME_WRITE_RESULT = "action_recipe_name_write_result";
    public static final String ACTION_PROFILE_NAME_WRITE_RESULT = "action_profile_name_write_result";
    public static final String ACTION_RECIPES_QTY_RECEIVED      = "action_recipes_qty_received";
    public static final String ACTION_TIME_SET_RESULT           = "action_time_set_result";
    public static final String ACTION_BEAN_SYSTEM_RECEIVED      = "action_bean_system_received";
    public static final String ACTION_BEAN_SYSTEM_WRITE_RESULT  = "action_bean_system_write_result";
    public static final String ACTION_RECIPES_PRIORITIES_RECEIVED = "action_recipes_priorities_received";    
    public static final String ACTION_CHECKSUMS_RECEIVED = "action_checksums_received";
    public static final String ACTION_REQUEST_CHECKSUM_KO = "action_request_checksum_ko";
    public static final String ACTION_REQUEST_TIMEOUT = "action_request_timeout";
    public static final String ACTION_DEF_RECIPES_QTY_RECEIVED   = "action_def_recipes_qty_received";

    public static final String ACTION_NEW_MACHINE_FOUND = "action_new_machine_found";
    public static final String ACTION_MACHINE_DISCONNECTED = "action_machine_disconnected";
    public static final String ACTION_MACHINE_CONNECTED = "action_machine_connected";

    /** Database adapter */
    public DatabaseAdapter mDbAdapter;
    /**
     * Machine used while nothing is connected; it is created once, by whichever of initOfflineEcam
     * or initOfflineEcamV2 runs first, and read by getCustomRecipes as a fallback.
     */
    public EcamMachine mOfflineEcam;
    
    /**
     * Stays null until getCustomRecipesByEcam first needs it, unless a subclass sets it earlier;
     * once set it is reused across calls.
     */
    public DefaultsTable mDefaultsTable;

    public abstract int getSelectedProfileIndex();

    public abstract SparseArray<Profile> getProfiles();

    public abstract boolean connectToMachine(String address);

    public abstract boolean connectToWifiMachine(String address);

    public abstract void disconnectFromCurrentMachine();

    public abstract boolean isManualDisconnect();

    public abstract void silentDisconnectFromCurrentMachine();

    public abstract void readParameters(int fromId, int toId);

    public abstract void readCustomRecipesNames(int fromId, int toId);
    public abstract void readProfileNames(int fromId, int toId);
    public abstract void readChecksums();
    public abstract void readRecipeQty(int profId, int profIndex);
    public abstract void readFlowTime(int profId, int profIndex);
    
    public abstract void readBeanSystems(int profIndex);

    public abstract void selectBeanSystem(int beanNumber);

    public abstract MonitorData getLastMonitorData(int dataN);

    public abstract void readStatisticalParameters(int fromId, int toId);

    public abstract void turnOnMode();

    public abstract void writeParameter(int parameterId, int value);

    public abstract void saveRecipeName(int recipeId, String name, int profileIndex);

    public abstract void saveProfileName(int profIndex, String profName, int parameterId);

    public abstract void saveBeanSystem(BeanSystem value);

    public abstract ArrayList<EcamMachine> getScannedEcamMachines();

    public abstract ArrayList<EcamMachine> getScannedEcamMachinesNotConnected();

    public abstract void setHour(int hour, int minute);
    
    public abstract void readRecipesQty(int profileId, boolean contiguosArray);
    
    public abstract void readRecipesPriorities(int profileId);
    
    public abstract void readRecipeMinMax();

    public abstract RecipeData getNextCustomRecipe();
    
    public abstract void startEcamScan();

    public abstract void stopEcamScan();

    public abstract boolean isScanning();

    public abstract EcamMachine getConnectedEcam();

    public abstract EcamMachine getDemoEcam();

    public abstract void saveRecipeData(int beverageId, int profileIndex, int coffeeQtyPercent, ArrayList<ParameterModel> parameterSet, BeverageTasteValue aroma, boolean flagTest);
    
    public abstract void saveRecipeData(int beverageId, int profileIndex, int coffeeQtyPercent, int waterQtyPercent, ArrayList<ParameterModel> parameterSet, BeverageTasteValue aroma, boolean flagTest);

    public abstract void updateRecipeData(final RecipeData newBeverage);

    public abstract void dispenseRecipe(int actualBeverageQty1, int tmpId, int profileIndex, 
            ArrayList<ParameterModel> paramValuesSet, BeverageTasteValue taste, boolean flagTest);

    public abstract void stopRecipeDispensing(int actualBeverageQty1, int tmpId, int profileIndex, 
            ArrayList<ParameterModel> paramValuesSet, BeverageTasteValue taste, boolean flagTest);
    
    public abstract void dispenseTestRecipe();
    
    public abstract void readData2();
    
    public abstract void profileSelection(int actualProfileSelection);

    public abstract boolean isBleActive();

    /**
     * Unlike the abstract isBleActive, this asks BleManager about the device's capability using
     * the application context, so the answer does not depend on any connection.
     */
    public boolean isBleSupported() {
        return BleManager.isBleAvailable(getApplicationContext());
    }

    public abstract void startAlarmsBatch();

    public abstract void stopAlarmsBatch();
    
    public abstract void deleteRecipe(int tmpId, ArrayList<ParameterModel> paramValues);

    public abstract void startDispensingBatch();

    public abstract void stopDispensingBatch();

    public abstract ArrayList<RecipeData> getAllClassicRecipes();
    public abstract ArrayList<RecipeData> getClassicRecipes();
    public abstract ArrayList<RecipeData> getBeansystemRecipes();
    public abstract ArrayList<RecipeData> getLastPreparedBeverages();

    public abstract int getProtocolVersion();

    public abstract RecipeData getRecipeData(int beverageId);

    public abstract EcamMachine getEcamMachineFromAddress(String kcwAddress);

    /**
     * While disconnected, one of the offline init methods must have run first; otherwise
     * targetEcam stays null and getCustomRecipesByEcam fails on its first call to it.
     */
    public ArrayList<RecipeData> getCustomRecipes() {
        EcamMachine targetEcam = getConnectedEcam();
        
        // If the ecam is null we are not connected
        if (targetEcam == null)
        {
            targetEcam = mOfflineEcam;
        }
        return getCustomRecipesByEcam(targetEcam, getApplicationContext());
    }
    
    /**
     * Keeps only recipes that have a defaults entry for the machine's original name and the recipe
     * id, whose entry is marked present, and that are themselves flagged as created. The order of
     * targetEcam.getCustomRecipes is kept. For example, a created recipe whose defaults entry is
     * not present is dropped. The result is an empty list when nothing qualifies. targetEcam must
     * not be null.
     */
    public ArrayList<RecipeData> getCustomRecipesByEcam(EcamMachine targetEcam, Context context)
    {
        ArrayList<RecipeData> result = new ArrayList<>();

        for (RecipeData customRecipe : Utils.asList(targetEcam.getCustomRecipes()))
        {
            // Loading the table inside the loop means it is fetched only when at least one custom
            // recipe exists.
            if( mDefaultsTable == null ) {
                mDefaultsTable = DefaultsTable.getInstance(context);
            }
            // A null result means there is no defaults entry for this name and id, and the recipe
            // is skipped.
            RecipeDefaults def = mDefaultsTable.getDefaultValuesForRecipe(targetEcam.getOriginalName(), customRecipe.getId());
            // The recipe is present
            if (def != null && def.isPresent() && customRecipe.isCreated())
            {
                // Add the recipe to the list
                result.add(customRecipe);
            }
        }
        
        return result;
    }

    public abstract void useConnectionManager(Activity activity);

    /**
     * Does nothing when an offline machine already exists, so whichever init method runs first
     * wins. The two methods differ only in the first constructor argument, 1 here and 2 in
     * initOfflineEcamV2. The machine is assigned and filled with fake values before the database
     * task starts, so callers get a usable object at once and the task later replaces its recipes.
     */
    public void initOfflineEcam() {
        if( mOfflineEcam == null ) {
            mOfflineEcam = new EcamMachine(1, 6);
            mOfflineEcam.initWithFakeValues(getApplicationContext());
            new RetrieveOfflineEcamInfo(this).execute();
        }
    }

    public void initOfflineEcamV2() {
        if( mOfflineEcam == null ) {
            mOfflineEcam = new EcamMachine(2, 6);
            mOfflineEcam.initWithFakeValues(getApplicationContext());
            new RetrieveOfflineEcamInfo(this).execute();
        }
    }
    
    /**
     * Holds the service weakly so a pending task does not keep it alive; if the service is gone
     * when the task runs, the task does nothing. The adapter and machine are read from the service
     * at run time, not when the task is created.
     */
    private class RetrieveOfflineEcamInfo extends AsyncTask<Void, Integer, Void> {
        
        private WeakReference<IECamService> mReference;

        public RetrieveOfflineEcamInfo(IECamService service) {
            mReference = new WeakReference<IECamService>(service);
        }

        @Override
        protected Void doInBackground(Void... params) {

            if( mReference.get() != null ) {
                DatabaseAdapter dbAdapter = mReference.get().mDbAdapter;
                EcamMachine ecam = mReference.get().mOfflineEcam;
                try {
                    // If an Ecam is stored under the "offline_ecam_address" key, its recipes are
                    // loaded; otherwise the current machine is written to the database. The
                    // finally block closes the adapter whether this succeeds or throws
                    // SQLException, which is only printed.
                    dbAdapter.open();

                    // Check if the ecam offline is saved in database
                    if (dbAdapter.getEcamMachine("offline_ecam_address") != null)
                    {

                        // Load the custom recipes of the offline ecam

                        int recipeDataSize = 24;
                        // Protocol versions above 1 pass 232 as the size to retrieveRecipesData
                        // and others pass 24; the same rule is repeated for the profile recipes
                        // below.
                        if (ecam.getProtocolVersion() > 1) {
                            recipeDataSize = 232;
                        }
                        
                        // Get the custom recipes values from database
                        SparseArray<RecipeData> customRecipes = dbAdapter.retrieveRecipesData(ecam.getAddress(), -1, recipeDataSize);

                        // A null or empty result leaves the fake-value custom recipes in place and
                        // also skips loading the profile recipes.
                        boolean isErrorTransmission = customRecipes == null || customRecipes.size() == 0;
                        
                        if (!isErrorTransmission)
                        {
                            // Set the custom flag to true
                            for (int i = 0; i < customRecipes.size(); i++)
                            {
                                RecipeData customRecipe = customRecipes.valueAt(i);
                                
                                // Each retrieved entry is flagged as custom before the array is
                                // handed to the machine.
                                customRecipe.setCustomBeverage(true);
                            }

                            // Set the custom recipes
                            ecam.setCustomRecipes(customRecipes);

                            SparseArray<it.zensalio.ecam.model.RecipeData> recipes = null;

                            int recSize = 24;
                            if (ecam.getProtocolVersion() > 1) {
                                recSize = 232;
                            }
                            
                            // The custom set above is fetched with -1 as the index; this call uses
                            // the machine's selected profile index and stores the result on its
                            // current profile.
                            recipes = dbAdapter.retrieveRecipesData(ecam.getAddress(), ecam.getSelectedProfileIndex(), recSize);
                            
                            ecam.getCurrentProfile().setRecipesData(recipes);
                        }
                    } else {
                        // Init the offline ecam in database
                        dbAdapter.initEcamInDb(ecam);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    dbAdapter.close();
                }
            }
            return null;
        }

    }

	/**
	 * Hands a bound client this service object itself, so callers use the service's methods
	 * directly rather than through messages.
	 */
	public class EcamBinder extends Binder {
		public IECamService getService() {
			return IECamService.this;
		}
	}

}
