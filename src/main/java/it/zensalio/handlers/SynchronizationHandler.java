/*
 * Brings the app's model of a connected machine into line with the machine, one request at a time.
 * start() picks the first step and nextStep() sends the one request that matches the current
 * status. The reply comes back as an EventBus event, and its handler routes it by status, stores
 * the data on the EcamMachine, sets the next status and calls nextStep() again. The steps run in
 * this order: an optional clock setting, the serial number, the checksums, the default quantities
 * on the second protocol, the profile names, the custom recipe names, the quantities, a
 * first-configuration parameter and the profile selection. The checksums decide which of the name
 * and quantity reads can be skipped. SYNCHRONIZATION_OK writes the machine to the database on a
 * background task and reports success to the listener. SYNCHRONIZATION_KO and timeouts report
 * failure, and both outcomes unregister the handler from the bus.
 */
package it.zensalio.handlers;

import app.coffee.BeverageUtils;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

import it.zensalio.ZensaLio;
import it.zensalio.IECamService;
import it.zensalio.database.DatabaseAdapter;
import it.zensalio.ecam.model.EcamMachine;
import it.zensalio.ecam.model.Parameter;
import it.zensalio.ecam.model.Profile;
import it.zensalio.ecam.model.RecipeData;
import it.zensalio.ecam.model.enums.BeverageId;
import it.zensalio.events.ChecksumKoEvent;
import it.zensalio.events.ChecksumOkEvent;
import it.zensalio.events.MachineTimeoutEvent;
import it.zensalio.events.ParameterReceivedEvent;
import it.zensalio.events.ProfileSelectedEvent;
import it.zensalio.events.ProfilesNamesReceivedEvent;
import it.zensalio.events.RecipesDefQtyReceivedEvent;
import it.zensalio.events.RecipesNamesReceivedEvent;
import it.zensalio.events.RecipesQtyReceivedEvent;
import it.zensalio.events.SetMachineTimeEvent;
import it.zensalio.itf.SynchronizationCallbacks;
import it.zensalio.model.DefaultsTable;
import it.zensalio.model.MachineDefaults;
import it.zensalio.model.ParameterModel;
import it.zensalio.model.RecipeDefaults;
import it.zensalio.model.UserData;
import it.zensalio.utils.ContentsRepository;
import it.zensalio.utils.DLog;
import it.zensalio.utils.Utils;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds one sync at a time. Its fields carry state from one reply to the next, so a second start()
 * while running is ignored rather than interleaved.
 */
public class SynchronizationHandler {

    private static final String TAG = SynchronizationHandler.class.getName();

    /**
     * The steps of the sync. Declaration order is not run order: SYNC_SET_HOUR runs first when
     * enabled, and SYNCHRONIZATION_OK and SYNCHRONIZATION_KO are terminal.
     */
    public enum SynchronizationStatus {
        SYNC_SERIAL_NUMBER,
        SYNC_CHECKSUMS,
        READ_DEFAULT_QUANTITIES,
        SYNC_PROFILE_NAMES_1,
        SYNC_PROFILE_NAMES_2,
        SYNC_RECIPES_NAMES_1,
        SYNC_RECIPES_NAMES_2,
        SYNC_RECIPES_NAMES_3,
        SYNC_RECIPES_NAMES_4,
        SYNC_QUANTITIES,
        READ_FIRST_CONFIG_PARAM,
        SET_CURRENT_PROFILE,
        SYNCHRONIZATION_OK,
        SYNCHRONIZATION_KO,
        SYNC_SET_HOUR
    }

    private Context mContext;
    private IECamService mEcamService;
    private EcamMachine mConnectedEcam;
    private SynchronizationCallbacks mListener;
    /**
     * Guards both start() and nextStep(). It is cleared only by stop(), so nextStep() does nothing
     * once a sync has ended.
     */
    boolean running;
    /**
     * True when the machine's names checksum equals the one stored for it. When true, all profile
     * and recipe name reads are skipped. updateDataInDb also passes it to the database.
     */
    boolean namesOk;
    /**
     * True only when both the custom recipes checksum and the selected profile's quantities
     * checksum match the stored ones. When true, the quantities read is skipped.
     */
    boolean quantitiesOk;
    /**
     * Decides both the request nextStep sends and how the handlers route a reply, so every handler
     * sets it before calling nextStep.
     */
    private SynchronizationStatus status;
    /**
     * Kept from the checksum reply until recipe names arrive. It is stored on the machine only
     * then, so a sync that fails earlier leaves the old checksum in place and the names are read
     * again next time.
     */
    private short namesChecksum;
    private short customRecipesChecksum;
    /**
     * One entry per profile, where profile n is at position n - 1.
     */
    private short[] recipesQtyChecksum;
    /**
     * The selected profile index, captured at start and used 1-based. For example, profile 2 reads
     * recipesQtyChecksum[1].
     */
    private int profileId;
    /**
     * Used only for the duration written to the log by stop().
     */
    private long startTimestamp;
    /**
     * Captured at start, so the hour and minute sent in SYNC_SET_HOUR are those at the moment the
     * sync began.
     */
    private Calendar mCalendar;
    /**
     * Set only by the first-configuration parameter, and handed to the listener on success.
     */
    boolean showFirstConfig;

    /**
     * Stores the collaborators only. Nothing is registered on the bus until start() runs.
     */
    public SynchronizationHandler(Context context, IECamService ecamService, SynchronizationCallbacks listener) {
        mContext = context;
        mEcamService = ecamService;
        mListener = listener;
    }

    /**
     * Failures are only logged. For example, EventBus throws when the same object is registered
     * twice, and the sync then goes on with the existing registration.
     */
    private void registerReceiver() {
        try {
            EventBus.getDefault().register(this);
        }catch (Exception ex){
            Log.e("SyncHandler", ex.getLocalizedMessage());
        }
    }

    /**
     * Public so an owner can detach the handler. stop() also calls it, so replies that arrive
     * after a sync ends no longer reach the handlers.
     */
    public void unregisterReceiver() {
        try {
            EventBus.getDefault().unregister(this);
        }catch (Exception ex){
            Log.e("SyncHandler", ex.getLocalizedMessage());
        }
    }

    /**
     * Does nothing while a sync is running. With no connected machine the sync fails at once
     * through the KO step.
     */
    public void start() {
        if (!running) {
            // The connected machine is read again on every start, so a handler reused across
            // connections works on the current one.
            mConnectedEcam = mEcamService.getConnectedEcam();
            if (mConnectedEcam != null) {
                DLog.d(TAG, "Starting");
                running = true;
                registerReceiver();
                showFirstConfig = false;
                // The selected profile at start time. Both the quantities read and the checksum
                // checks use this index, even if the selection changes during the sync.
                profileId = mConnectedEcam.getSelectedProfileIndex();
                // The clock step is taken only when the model's defaults support time setting and
                // the user has turned on automatic time.
                MachineDefaults machineDefaults = DefaultsTable.getInstance(mContext).getDefaultValuesForMachine(mConnectedEcam.getOriginalName());
                if (machineDefaults.isTimeSettings() && UserData.getInstance(mContext).isAutoSetTime()) {
                    mCalendar = Calendar.getInstance();
                    status = SynchronizationStatus.SYNC_SET_HOUR;
                } else {
                    status = SynchronizationStatus.SYNC_SERIAL_NUMBER;
                }
            } else {
                // running is set even with no machine. nextStep() only acts while running, and it
                // must reach the KO case so that stop(false) notifies the listener.
                running = true;
                status = SynchronizationStatus.SYNCHRONIZATION_KO;
            }
            // May pass through several steps at once. For example, a known serial number goes
            // straight to sending the checksum request.
            nextStep();
            // Set after nextStep(). When start() fails at once, stop() has already logged a
            // duration against the previous value.
            startTimestamp = System.currentTimeMillis();
        }
    }

    /**
     * Runs the listener callback on the calling thread. That is the main thread when called from
     * onPostExecute, and the handler's event thread on failures and timeouts.
     */
    public void stop(boolean result) {
        DLog.d(TAG, "Stop. Duration: " + (System.currentTimeMillis() - startTimestamp));
        running = false;
        // Unregisters before notifying the listener, so a new start() from inside the callback can
        // register again.
        unregisterReceiver();
        if (result)
            mListener.onSynchronizationComplete(showFirstConfig);
        else
            mListener.onSynchronizationFailed();
    }

    /**
     * Writes the synced machine to the database off the main thread, then calls stop(true) in
     * onPostExecute. Because of that order, the listener hears of success only after the write has
     * been attempted.
     */
    private class UpdateDbData extends AsyncTask<Void, Void, Void> {

        /**
         * Both callbacks do nothing when the handler is no longer reachable.
         */
        private WeakReference<SynchronizationHandler> mReference;

        UpdateDbData(SynchronizationHandler handler) {
            mReference = new WeakReference<>(handler);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (mReference.get() != null)
                mReference.get().updateDataInDb();
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            if (mReference.get() != null)
                mReference.get().stop(true);
        }
    }

    /**
     * updateEcamInDb receives the two checksum flags. A SQLException is only logged, and
     * UpdateDbData still calls stop(true) afterwards.
     */
    private void updateDataInDb() {
        DatabaseAdapter databaseAdapter;
        if (mConnectedEcam != null) {
            databaseAdapter = DatabaseAdapter.getInstance(mContext);
            try {
                databaseAdapter.open();
                databaseAdapter.updateEcamInDb(mConnectedEcam, quantitiesOk, namesOk);
            } catch (SQLException e) {
                DLog.e(TAG, "Failed to update data in Db");
            } finally {
                databaseAdapter.close();
            }
        }
    }

    private void checksumReceived(short namesChecksum, short customRecipesChecksum, short[] recipesQtyChecksum) {
        DLog.d(TAG, "checksumReceived");
        this.namesChecksum = namesChecksum;
        this.customRecipesChecksum = customRecipesChecksum;
        this.recipesQtyChecksum = recipesQtyChecksum;

        for (int i = 1; i < recipesQtyChecksum.length; i++) {
            DLog.d(TAG, "Received qties checksum Profile " + i + ": " + recipesQtyChecksum[i - 1]);
        }

        // Compared against the values stored on the machine from its last sync.
        namesOk = (namesChecksum == mConnectedEcam.getNamesChecksum());
        DLog.d(TAG, "namesOk: " + namesOk);
        quantitiesOk = (customRecipesChecksum == mConnectedEcam.getCustomRecipesQtyChecksum());
        DLog.d(TAG, "quantitiesOk: " + quantitiesOk);
        // Example: with profileId 2, the selected profile's stored checksum is compared with
        // recipesQtyChecksum[1]. If they differ, quantities are read even when the custom recipes
        // checksum matched.
        if (quantitiesOk && (mConnectedEcam.getCurrentProfile().getRecipesQtyChecksum() != recipesQtyChecksum[profileId - 1]))
            quantitiesOk = false;
        DLog.d(TAG, "quantitiesOk: " + quantitiesOk);

        // Expects profile keys 1 to profiles.size() with no gaps, and an array at least that long.
        // Profile i stores recipesQtyChecksum[i - 1].
        SparseArray<Profile> profiles = mConnectedEcam.getProfiles();
        for (int i = 1; i <= profiles.size(); i++) {
            Profile profile = profiles.get(i);
            profile.setLastReceivedRecipesQtyChecksum(recipesQtyChecksum[i - 1]);
        }

        // Only the second protocol has default quantities. A machine never synced reads them from
        // the machine, while a synced one loads them from the database. The first protocol goes
        // straight to profile names.
        if (mEcamService.getProtocolVersion() > 1) {
            if (!mConnectedEcam.isSynched()) {
                status = SynchronizationStatus.READ_DEFAULT_QUANTITIES;
            } else {
                readMachineDefaults(mContext, mConnectedEcam);
                status = SynchronizationStatus.SYNC_PROFILE_NAMES_1;
            }
        } else
            status = SynchronizationStatus.SYNC_PROFILE_NAMES_1;

        nextStep();
    }

    /**
     * Loads the stored ingredients of each recipe default of the machine's model. The defaults
     * table is keyed by the original name, the database by the model name. If a SQLException
     * occurs, the recipes not reached keep their bundled ingredients.
     */
    public static void readMachineDefaults(Context context, EcamMachine connectedEcam) {
        MachineDefaults machineDefaults = DefaultsTable.getInstance(context).getDefaultValuesForMachine(connectedEcam.getOriginalName());
        DatabaseAdapter databaseAdapter = DatabaseAdapter.getInstance(context);
        try {
            databaseAdapter.open();
            //Read all recipes defaults of this machine
            for (int i = 0; i < machineDefaults.getRecipeDefaults().size(); i++) {
                RecipeDefaults rd = machineDefaults.getRecipeDefaults().valueAt(i);
                ArrayList<ParameterModel> params = databaseAdapter.retrieveRecipeDefaults(connectedEcam.getModelName(), rd.getId());
                rd.setIngredients(params);
            }
        } catch (SQLException e) {
            DLog.e(TAG, "Failed to read data from Db");
        } finally {
            databaseAdapter.close();
        }
    }

    private void syncFailed() {
        status = SynchronizationStatus.SYNCHRONIZATION_KO;
        nextStep();
    }

    /**
     * Pairs names and icon indexes by position, so iconIndexes must be at least as long as names.
     * Name i goes to profile start + i; for example, start 4 with three names fills profiles 4, 5
     * and 6. Keys with no profile are skipped.
     */
    public static void setProfileName(EcamMachine connectedMachine, ArrayList<String> names, ArrayList<Integer> iconIndexes, int start) {
        SparseArray<Profile> profiles = connectedMachine.getProfiles();

        for (int i = 0; i < names.size(); i++) {
            String profileName = names.get(i);
            int iconIndex = iconIndexes.get(i);
            Profile profile = profiles.get(start + i);
            if (profile != null) {
                profile.setName(profileName);
                profile.setImageIdx(iconIndex);
            }
        }
    }

    /**
     * A null name becomes the localized default name, numbered by profile. For example, with
     * startProfile 4, a null second name is formatted with 5.
     */
    private void profileNamesReceived(int startProfile, ArrayList<String> names, ArrayList<Integer> iconIndexes) {
        ArrayList<String> actualNames = new ArrayList<>();
        int index = startProfile;
        for (String name : names) {
            if (name == null) {
                name = ContentsRepository.INSTANCE.getFormattedString(ZensaLio.getInstance().getApplicationContext(), "PROFILE_DEFAULT_NAME", index);
            }
            index++;
            actualNames.add(name);
        }
        setProfileName(mConnectedEcam, actualNames, iconIndexes, startProfile);
        MachineDefaults machineDefaults = DefaultsTable.getInstance(mContext).getDefaultValuesForMachine(mConnectedEcam.getOriginalName());
        // If the first block already covered every profile of the model, the second block is
        // skipped. For example, a 3-profile model asks for up to min(3, 3) in
        // SYNC_PROFILE_NAMES_1, gets 3 names and goes to recipe names. A 5-profile model gets 3
        // and reads again from profile 4.
        if (startProfile == 1) {
            if (names.size() == machineDefaults.getnProfiles()) {
                status = SynchronizationStatus.SYNC_RECIPES_NAMES_1;
            } else {
                status = SynchronizationStatus.SYNC_PROFILE_NAMES_2;
            }
        } else {
            status = SynchronizationStatus.SYNC_RECIPES_NAMES_1;
        }
        nextStep();
    }

    private void recipesNamesReceived(int startRecipe, ArrayList<String> names, ArrayList<Integer> iconIndexes) {
        // Stored on every names block, so it is already saved if a later step fails.
        mConnectedEcam.setNamesChecksum(namesChecksum);
        // 229 is the offset the second protocol uses to reach custom recipe keys. For example,
        // block 4 with i = 0 names recipe 233.
        syncRecipes(names, startRecipe, 229, iconIndexes, mConnectedEcam.getCustomRecipes(), mConnectedEcam.getProtocolVersion());

        // The next names block is chosen by how many custom recipes the machine has, in blocks
        // starting at 1, 4, 7 and 10. For example, with 5 custom recipes, block 1 leads to block
        // 4, and since 5 is not above 6, the sync goes on to quantities. No more than ten custom
        // recipes are named.
        SparseArray<RecipeData> customRecipes = mConnectedEcam.getCustomRecipes();

        //Choose the next block of names to read
        if (startRecipe == 1 && customRecipes.size() > 3)
            status = SynchronizationStatus.SYNC_RECIPES_NAMES_2;
        else if (startRecipe == 4 && customRecipes.size() > 6)
            status = SynchronizationStatus.SYNC_RECIPES_NAMES_3;
        else if (startRecipe == 7 && customRecipes.size() > 9)
            status = SynchronizationStatus.SYNC_RECIPES_NAMES_4;
        else
            status = SynchronizationStatus.SYNC_QUANTITIES;
        nextStep();
    }

    /**
     * Writes names and icons into customRecipes, with icons paired to names by position. A null
     * name leaves that recipe's name and icon as they were, and a key with no recipe is skipped.
     */
    public static void syncRecipes(ArrayList<String> names, int startRecipe, int factor, ArrayList<Integer> iconIndexes, SparseArray<RecipeData> customRecipes, int protocolVersion) {
        if (protocolVersion > 1) {
            for (int i = 0; i < names.size(); i++) {
                String recipeName = names.get(i);
                int iconIndex = iconIndexes.get(i);
                // Second protocol: key = startRecipe + i + factor.
                int recipeIdx = (startRecipe + i + factor);
                if (recipeName != null) {
                    if (customRecipes.get(recipeIdx) != null) {
                        customRecipes.get(recipeIdx).setName(recipeName);
                        customRecipes.get(recipeIdx).setImageIndex(iconIndex);
                    }
                }
            }
        } else {
            for (int i = 0; i < names.size(); i++) {
                String recipeName = names.get(i);
                int iconIndex = iconIndexes.get(i);
                // First protocol: keys run on from BeverageId.CIOCCO's value, shifted by
                // startRecipe, and factor is not used.
                int recipeIdx = (BeverageId.CIOCCO.getValue() + i + startRecipe);
                if (recipeName != null) {
                    if (customRecipes.get(recipeIdx) != null) {
                        customRecipes.get(recipeIdx).setName(recipeName);
                        customRecipes.get(recipeIdx).setImageIndex(iconIndex);
                    }
                }
            }
        }
    }

    /**
     * After the defaults are saved, the sync goes on with profile names, as on the already-synced
     * path.
     */
    private void recipesDefaultQtyReceived(SparseArray<RecipeDefaults> receivedDefaults) {
        saveDefaultQtyOnDB(receivedDefaults, mContext, mConnectedEcam);
        status = SynchronizationStatus.SYNC_PROFILE_NAMES_1;
        nextStep();
    }

    /**
     * Merges each received recipe default with the bundled defaults for the model, then hands the
     * received map to the model's defaults and writes every recipe to the database. A received
     * recipe with no bundled entry is kept exactly as received.
     */
    public static void saveDefaultQtyOnDB(SparseArray<RecipeDefaults> receivedDefaults, Context context, EcamMachine connectedEcam) {
        RecipeDefaults rd;
        MachineDefaults machineDefaults = DefaultsTable.getInstance(context).getDefaultValuesForMachine(connectedEcam.getOriginalName());
        for (int i = 0; i < receivedDefaults.size(); i++) {
            rd = receivedDefaults.valueAt(i);
            RecipeDefaults recipeDefaults = machineDefaults.getRecipeDefaults().get(rd.getId());
            if (recipeDefaults != null) {
                ArrayList<ParameterModel> updatedRecipeDefaults = new ArrayList<>();
                // Keeps only the received ingredients that the bundled recipe knows, in received
                // order. Example: received A, B, X and bundled A, B, C keep A and B here, and C is
                // added below to give A, B, C.
                for (int k = 0; k < rd.getIngredients().size(); k++) {
                    ParameterModel p = rd.getIngredients().get(k);
                    Log.d(TAG, "RECIPE FLOW: Save Default DB Qty Recipe: " + rd.getId() + " RecipeID: " + p.getId() + " Def: " + p.getDefValue() + " Min: " + p.getMinValue() + " Max: " + p.getMaxValue());
                    try {
                        // An exception from the lookup is printed, and that ingredient is left
                        // out.
                        if (recipeDefaults.getParameter(p.getId()) != null) {
                            updatedRecipeDefaults.add(p);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Adds the bundled ingredients the reply lacks, keeping the bundled values for
                // them.
                for (int k = 0; k < recipeDefaults.getIngredients().size(); k++) {
                    ParameterModel pOld = recipeDefaults.getIngredients().get(k);
                    ParameterModel pNew = rd.getParameter(pOld.getId());
                    if (pNew == null) {
                        updatedRecipeDefaults.add(pOld);
                    }
                }

                rd.setIngredients(updatedRecipeDefaults);
                // Whether a recipe may serve for custom recipes comes from the bundled defaults,
                // not from the machine.
                rd.setForCustomUsage(recipeDefaults.canBeUsedForCustom());
            }
        }

        //We update the machine defaults
        machineDefaults.setRecipeDefaults(receivedDefaults);
        //We write the received recipe defaults to db
        DatabaseAdapter databaseAdapter = DatabaseAdapter.getInstance(context);
        try {
            // setSynched(true) comes only after every insert succeeds. If an insert throws, the
            // machine stays unsynced and the next sync reads the defaults from the machine again.
            databaseAdapter.open();
            for (int i = 0; i < receivedDefaults.size(); i++) {
                rd = receivedDefaults.valueAt(i);
                databaseAdapter.insertMachineRecipeDefaults(connectedEcam, rd.getId(), rd.getIngredients());
            }
            //Update in db machine
            connectedEcam.setSynched(true);
            databaseAdapter.updateDefaultsEcamMachine(connectedEcam);
        } catch (SQLException e) {
            DLog.e(TAG, "Failed to update data in Db");
        } finally {
            databaseAdapter.close();
        }
    }

    /**
     * Uses the profile id carried by the reply, not the field.
     */
    private void recipesQtyReceived(int profileId, ArrayList<RecipeData> recipeData) {
        calculateQty(profileId, recipeData, mConnectedEcam, mContext);
        SparseArray<RecipeData> customRecipes = mConnectedEcam.getCustomRecipes();
        // Checksums are stored only after quantities are applied. A sync that fails before this
        // point leaves the old values, so the quantities are read again next time.
        mConnectedEcam.getProfiles().get(profileId).setRecipesQtyChecksum(recipesQtyChecksum[profileId - 1]);
        mConnectedEcam.setCustomRecipesQtyChecksum(customRecipesChecksum);

        // On the first protocol, the custom recipes' coffee, milk, taste and inversion come from
        // the same reply. Recipe id n is read at position n - 1, so the list must reach the sixth
        // custom id.
        if (mConnectedEcam.getProtocolVersion() < 2) {
            for (int i = 0; i < 6; i++) {
                int id = BeverageId.CUSTOM_01.getValue() + i;
                RecipeData recipe = recipeData.get(id - 1);
                RecipeData customRecipe = customRecipes.get(id);
                if (customRecipe != null) {
                    customRecipe.setCoffeeQty(recipe.getCoffeeQty());
                    customRecipe.setMilkQty(recipe.getMilkQty());
                    customRecipe.setTaste(recipe.getTaste());
                    customRecipe.setInversion(recipe.isInversion());
                    customRecipe.setCustomized(true);
                }
            }
        }
        status = SynchronizationStatus.READ_FIRST_CONFIG_PARAM;
        nextStep();
    }

    /**
     * Builds the profile's recipe data from a quantities reply, completing each recipe with the
     * model's default ingredients. On the second protocol, the id picks the kind: below 200 is
     * standard, above 229 is custom, and 200 to 229 is bean system. Only standard recipes go into
     * the profile's map; custom and bean system recipes update the machine's own maps in place.
     */
    public static void calculateQty(int profileId, ArrayList<RecipeData> recipeData, EcamMachine connectedEcam, Context context) {
        SparseArray<RecipeData> customRecipes = connectedEcam.getCustomRecipes();
        SparseArray<RecipeData> beanSystemRecipes = connectedEcam.getBeanSystemRecipes();
        Profile selectedProfile = connectedEcam.getProfiles().get(profileId);
        DefaultsTable defTable = DefaultsTable.getInstance(context);
        SparseArray<RecipeData> updatedRecipes = new SparseArray<>();
        RecipeData recipe;
        ArrayList<ParameterModel> loadedDefaults;
        RecipeDefaults predefRecipeDefault;
        if (connectedEcam.getProtocolVersion() > 1) {
            for (int i = 0; i < recipeData.size(); i++) {

                recipe = recipeData.get(i);
                if (recipe != null) {
                    predefRecipeDefault = defTable.getDefaultValuesForRecipe(connectedEcam.getOriginalName(), recipe.getId());
                    // A missing default is only logged. A standard recipe then keeps all its
                    // ingredients and its customized flag is left untouched, while a custom or
                    // bean system recipe is not updated at all.
                    if (predefRecipeDefault == null) {
                        DLog.e(TAG, "INIT RECIPE FLOW : Recipe def null for mac " + connectedEcam.getOriginalName() + " bev id: " + recipe.getId());
                    }
                    //Standard recipes
                    if (recipe.getId() < 200) {

                        //Keep only the ingredients known to the defaults, or all when there are none
                        loadedDefaults = new ArrayList<>();
                        // Unlike the custom and bean system branches, standard recipes drop
                        // ingredients that the defaults do not know.
                        for (int k = 0; k < recipe.getIngredients().size(); k++) {
                            ParameterModel p = recipe.getIngredients().get(k);
                            ParameterModel defaultParameter = null;
                            if (predefRecipeDefault != null) {
                                defaultParameter = predefRecipeDefault.getParameter(p.getId());
                            }
                            if (defaultParameter != null || predefRecipeDefault == null)
                                loadedDefaults.add(recipe.getIngredients().get(k));
                        }
                        recipe.setIngredients(loadedDefaults);
                        // Appends default ingredients the reply lacks, then marks the recipe
                        // customized when BeverageUtils finds it differs from the defaults.
                        if (predefRecipeDefault != null) {
                            for (ParameterModel p : predefRecipeDefault.getIngredients()) {
                                boolean add = true;
                                for (ParameterModel ingredient : recipe.getIngredients()) {
                                    if (ingredient.getId() == p.getId()) {
                                        add = false;
                                        break;
                                    }
                                }
                                if (add) {
                                    recipe.getIngredients().add(p);
                                }
                            }
                            recipe.setCustomized(BeverageUtils.isRecipeModified(connectedEcam.getProtocolVersion(), recipe, predefRecipeDefault));
                        }
                        updatedRecipes.put(recipe.getId(), recipe);
                    }
                    //Custom recipes
                    else if (recipe.getId() > 229) {
                        // Only custom recipes already on the machine are updated. They are always
                        // marked customized and keep any ingredients the defaults lack.
                        RecipeData recipeActual = customRecipes.get(recipe.getId());
                        if (predefRecipeDefault != null && recipeActual != null) {
                            for (ParameterModel p : predefRecipeDefault.getIngredients()) {
                                boolean add = true;
                                for (ParameterModel ingredient : recipe.getIngredients()) {
                                    if (ingredient.getId() == p.getId()) {
                                        add = false;
                                        break;
                                    }
                                }
                                if (add) {
                                    recipe.getIngredients().add(p);
                                }
                            }
                            recipeActual.setIngredients(recipe.getIngredients());
                            recipeActual.setCustomized(true);
                        }
                    }
                    //Bean system
                    else {
                        // Bean system recipes are filled the same way but are always marked not
                        // customized.
                        RecipeData beanSystemDrink = beanSystemRecipes.get(recipe.getId());
                        if (predefRecipeDefault != null && beanSystemDrink != null) {
                            for (ParameterModel p : predefRecipeDefault.getIngredients()) {
                                boolean add = true;
                                for (ParameterModel ingredient : recipe.getIngredients()) {
                                    if (ingredient.getId() == p.getId()) {
                                        add = false;
                                        break;
                                    }
                                }
                                if (add) {
                                    recipe.getIngredients().add(p);
                                }
                            }
                            beanSystemDrink.setIngredients(recipe.getIngredients());
                            beanSystemDrink.setCustomized(false);
                        }
                    }
                }
            }
        } else {
            // Version 1 replies must hold at least 18 recipes, at positions 0 to 17 for ids 1 to
            // 18; those the model makes are kept.
            for (int i = 1; i <= 18; i++) {
                recipe = recipeData.get(i - 1);
                predefRecipeDefault = defTable.getDefaultValuesForRecipe(connectedEcam.getOriginalName(), i);
                // a beverage the model does not make is not kept, as on the second protocol
                if (predefRecipeDefault == null) {
                    continue;
                }
                // On the first protocol, the customized flag comes from the same comparison, and
                // recipe i is keyed by i.
                recipe.setCustomized(BeverageUtils.isRecipeModified(connectedEcam.getProtocolVersion(), recipe, predefRecipeDefault));
                updatedRecipes.put(i, recipe);
            }
        }
        // Every recipe not placed in updatedRecipes is left out of what the selected profile
        // receives. A reply for a profile key the machine lacks throws here.
        selectedProfile.setRecipesData(updatedRecipes);
    }

    /**
     * The reply is routed by status. The answer to another read of parameters (the PIN asked while
     * connecting, a setting) is passed over: it is not the one the status waits for, and resending
     * the status's request would start its read again.
     */
    private void parametersReceived(ArrayList<Parameter> parameters) {
        // The parameter type expected in each status: 205 for the serial number and 70 for the
        // first-configuration flag. In any other status, -1 makes every non-empty reply fall
        // through to the return.
        int awaited = status == SynchronizationStatus.SYNC_SERIAL_NUMBER ? 205 : status == SynchronizationStatus.READ_FIRST_CONFIG_PARAM ? 70 : -1;
        if (parameters != null && !parameters.isEmpty() && parameters.get(0).getType() != awaited) {
            return;
        }
        // A null list fails the sync in any status.
        if (parameters != null) {
            if (status == SynchronizationStatus.READ_FIRST_CONFIG_PARAM) {
                if (parameters.size() == 1) {
                    // A stored value of 0 means the first-configuration screen should be shown.
                    showFirstConfig = parameters.get(0).getLongValue() == 0;
                    status = SynchronizationStatus.SET_CURRENT_PROFILE;
                } else {
                    status = SynchronizationStatus.SYNCHRONIZATION_KO;
                }
            } else if (status == SynchronizationStatus.SYNC_SERIAL_NUMBER) {
                // The serial number comes from exactly five parameters, joined as UTF-8 text. Any
                // other count fails the sync.
                if (parameters.size() == 5) {
                    String serialNumber = new String("");
                    serialNumber = serialNumber.concat(Utils.byteArrayToString(parameters.get(0).getValue(), "UTF-8"));
                    serialNumber = serialNumber.concat(Utils.byteArrayToString(parameters.get(1).getValue(), "UTF-8"));
                    serialNumber = serialNumber.concat(Utils.byteArrayToString(parameters.get(2).getValue(), "UTF-8"));
                    serialNumber = serialNumber.concat(Utils.byteArrayToString(parameters.get(3).getValue(), "UTF-8"));
                    serialNumber = serialNumber.concat(Utils.byteArrayToString(parameters.get(4).getValue(), "UTF-8"));

                    // Example: five 4-character pieces make 20 characters, and the first 19 are
                    // kept.
                    if (serialNumber.length() > 19) {
                        serialNumber = serialNumber.substring(0, 19);
                    }
                    mConnectedEcam.setSerialNumber(serialNumber);
                    status = SynchronizationStatus.SYNC_CHECKSUMS;
                } else {
                    status = SynchronizationStatus.SYNCHRONIZATION_KO;
                }
            }
        } else {
            status = SynchronizationStatus.SYNCHRONIZATION_KO;
        }
        nextStep();
    }

    /**
     * Success needs the machine to confirm the selection and to echo the profile index that the
     * machine model holds as selected. Either mismatch fails the sync.
     */
    private void profileSelected(boolean result, int profileId) {
        if (result) {
            if (profileId == mConnectedEcam.getSelectedProfileIndex()) {
                status = SynchronizationStatus.SYNCHRONIZATION_OK;
            } else {
                status = SynchronizationStatus.SYNCHRONIZATION_KO;
            }
        } else {
            status = SynchronizationStatus.SYNCHRONIZATION_KO;
        }
        nextStep();
    }

    /**
     * The result is not read. Success, failure and a timeout of the clock request all go on to the
     * serial number, so the clock step never stops a sync.
     */
    private void setMachineMinute(boolean result) {
        DLog.d(TAG, "setMachineMinute " );
        status = SynchronizationStatus.SYNC_SERIAL_NUMBER;
        nextStep();
    }

    /**
     * Each case either sends one request and waits for its reply event, or moves on and recurses
     * when nothing needs reading. The terminal cases end the sync.
     */
    private void nextStep() {
        if (running) {
            DLog.d(TAG, "nextStep " + status.toString());
            switch (status) {

                case SYNC_SERIAL_NUMBER:
                    // The serial number is read only once per machine model, since a stored value
                    // skips the request.
                    if (mConnectedEcam.getSerialNumber() == null) {
                        mEcamService.readParameters(205, 5);
                    } else {
                        status = SynchronizationStatus.SYNC_CHECKSUMS;
                        nextStep();
                    }
                    break;

                case SYNC_SET_HOUR:
                    mEcamService.setHour(mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE));
                    break;

                case SYNC_CHECKSUMS:
                    mEcamService.readChecksums();
                    break;

                case READ_DEFAULT_QUANTITIES:
                    mEcamService.readRecipeMinMax();
                    break;

                case SYNC_PROFILE_NAMES_1:
                    // A matching names checksum skips both profile and recipe names and goes
                    // straight to quantities.
                    if (!namesOk) {
                        MachineDefaults defs = DefaultsTable.getInstance(mContext).getDefaultValuesForMachine(mConnectedEcam.getOriginalName());
                        // The first block asks for at most 3 profiles, fewer when the model has
                        // fewer. For example, a 2-profile model asks with (1, 2).
                        int size = 3;
                        if(defs.getnProfiles() < size) {
                            size = defs.getnProfiles();
                        }
                        mEcamService.readProfileNames(1, size);
                    } else {
                        status = SynchronizationStatus.SYNC_QUANTITIES;
                        nextStep();
                    }
                    break;

                case SYNC_PROFILE_NAMES_2:
                    // The second block starts at profile 4, with its limit capped at the model's
                    // profile count.
                    MachineDefaults defs = DefaultsTable.getInstance(mContext).getDefaultValuesForMachine(mConnectedEcam.getOriginalName());
                    int size = 6;
                    if(defs.getnProfiles() < size)
                        size = defs.getnProfiles();
                    mEcamService.readProfileNames(4, size);
                    break;

                case SYNC_RECIPES_NAMES_1:
                    // The pairs (1,3), (4,6), (7,9) and (10,10) match the blocks that
                    // onRecipeNamesReceived routes to start recipes 1, 4, 7 and 10.
                    mEcamService.readCustomRecipesNames(1, 3);
                    break;

                case SYNC_RECIPES_NAMES_2:
                    mEcamService.readCustomRecipesNames(4, 6);
                    break;

                case SYNC_RECIPES_NAMES_3:
                    mEcamService.readCustomRecipesNames(7, 9);
                    break;

                case SYNC_RECIPES_NAMES_4:
                    mEcamService.readCustomRecipesNames(10, 10);
                    break;

                case SYNC_QUANTITIES:
                    if (!quantitiesOk) {
                        // Only the profile selected at start is read.
                        mEcamService.readRecipesQty(profileId, true);
                    } else {
                        status = SynchronizationStatus.READ_FIRST_CONFIG_PARAM;
                        nextStep();
                    }
                    break;

                case READ_FIRST_CONFIG_PARAM:
                    mEcamService.readParameters(70, 1);
                    break;

                case SET_CURRENT_PROFILE:
                    mEcamService.profileSelection(mConnectedEcam.getSelectedProfileIndex());
                    break;

                case SYNCHRONIZATION_OK:
                    // The database write and stop(true) happen later, on the task.
                    new UpdateDbData(this).execute();
                    break;

                case SYNCHRONIZATION_KO:
                    stop(false);
                    break;

                default:
                    break;
            }
        }
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * POSTING delivers on the thread that posted the event. The other handlers use BACKGROUND,
     * which EventBus moves off the main thread when the event is posted there.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onParameterReceived(ParameterReceivedEvent event) {
        Bundle extras = event.getBundle();
        parametersReceived(extras != null ? extras.getParcelableArrayList("parameters_extras") : null);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onTimeoutReceived(MachineTimeoutEvent event) {
        Bundle extras = event.getBundle();
        // Request id -30 is treated as the end of the clock step. Any other timeout, or one with
        // no bundle, stops the sync with failure directly, without passing through the KO status.
        int id = 0;
        if (extras != null) {
            id = extras.getInt("request_id_extra");
            if (id == -30) {
                setMachineMinute(extras.getBoolean("operation_result_extra"));
            } else {
                stop(false);
            }
        } else {
            stop(false);
        }
        DLog.e(TAG, "SYNC TIMEOUT RECEIVED Answer ID: " + id);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onRecipeQtyReceived(RecipesQtyReceivedEvent event) {
        // There is no status check, so a quantities reply received while registered always moves
        // the sync on to the first-configuration parameter.
        Bundle extras = event.getBundle();
        if (extras != null) {
            recipesQtyReceived(extras.getInt("profile_id_extra"), extras.getParcelableArrayList("recipes_qty_extra"));
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onRecipeNamesReceived(RecipesNamesReceivedEvent event) {
        // The names list must be present, since it is logged before routing.
        Bundle extras = event.getBundle();
        if (extras != null) {
            ArrayList<String> names = extras.getStringArrayList("names_extra");
            ArrayList<Integer> icons = extras.getIntegerArrayList("icons_extra");

            DLog.d(TAG, "Names: ");
            for (int i = 0; i < names.size(); i++) {
                DLog.d(TAG, names.get(i) + " \n");
            }

            // Routed by the block being read. A names reply in any other status is logged and
            // ignored.
            if (status == SynchronizationStatus.SYNC_RECIPES_NAMES_1) {
                recipesNamesReceived(1, names, icons);
            } else if (status == SynchronizationStatus.SYNC_RECIPES_NAMES_2) {
                recipesNamesReceived(4, names, icons);
            } else if (status == SynchronizationStatus.SYNC_RECIPES_NAMES_3) {
                recipesNamesReceived(7, names, icons);
            } else if (status == SynchronizationStatus.SYNC_RECIPES_NAMES_4) {
                recipesNamesReceived(10, names, icons);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onProfileSelected(ProfileSelectedEvent event) {
        Bundle extras = event.getBundle();
        if (extras != null) {
            profileSelected(extras.getBoolean("operation_result_extra"), extras.getInt("profile_id_extra"));
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onChecksumReceived(ChecksumOkEvent event) {
        Bundle extras = event.getBundle();
        if (extras != null) {
            // Keys must match those the sender puts in the bundle, spelled as they stand.
            checksumReceived(extras.getShort("names_checksum_extra"), extras.getShort("custom_recipes_checksum_extra"), extras.getShortArray("recupes_qty_checksum_extra"));
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onProfileNamesReceived(ProfilesNamesReceivedEvent event) {
        // The names list must be present, as in onRecipeNamesReceived.
        Bundle extras = event.getBundle();
        if (extras != null) {
            ArrayList<String> names = extras.getStringArrayList("names_extra");
            ArrayList<Integer> icons = extras.getIntegerArrayList("icons_extra");

            DLog.d(TAG, "Names: ");
            for (int i = 0; i < names.size(); i++) {
                DLog.d(TAG, names.get(i) + " \n");
            }

            // Block 1 starts at profile 1 and block 2 at profile 4. Other statuses ignore the
            // reply.
            if (status == SynchronizationStatus.SYNC_PROFILE_NAMES_1) {
                profileNamesReceived(1, names, icons);
            } else if (status == SynchronizationStatus.SYNC_PROFILE_NAMES_2) {
                profileNamesReceived(4, names, icons);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onRecipesDefQtyReceived(RecipesDefQtyReceivedEvent event) {
        // No status check: any default quantities reply saves the defaults and jumps the sync to
        // profile names.
        Bundle extras = event.getBundle();
        if (extras != null) {
            recipesDefaultQtyReceived(extras.getSparseParcelableArray("recipes_qty_extra"));
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMachineSetTime(SetMachineTimeEvent event) {
        // Both results go on to the serial number.
        Bundle extras = event.getBundle();
        if (extras != null) {
            setMachineMinute(extras.getBoolean("operation_result_extra"));
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onChecksumKO(ChecksumKoEvent event) {
        // During the clock step, a checksum failure counts as its end. Otherwise it fails the
        // sync, except for request id 117 or a missing bundle, which are ignored.
        if(status == SynchronizationStatus.SYNC_SET_HOUR){
            setMachineMinute(false);
        } else {
            Bundle extras = event.getBundle();
            if (extras != null && extras.getInt("request_id_extra") != 117) {
                syncFailed();
            }
        }
    }
}
