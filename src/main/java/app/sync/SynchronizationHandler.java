/*
 * Runs a step-by-step synchronization of the connected machine's data. The steps are: set the
 * machine clock (only on request), read the serial number, compare the machine's checksums with
 * the ones stored on the local machine object, load default quantities, then read profile names,
 * recipe names and recipe quantities. After that it reads one config parameter, selects the
 * current profile and saves everything in the background. Each step sends one request through
 * machineLink; the EventBus subscribers receive the reply and pass it to a handler. The handler
 * stores the data, sets `step` and calls runNextStep, which sends the next request. start() must
 * run before any reply counts, because it registers the bus and sets `running`; finish() clears
 * both and reports to the StateListener.
 */
package app.sync;

import it.zensalio.events.ChecksumKoEvent;
import it.zensalio.events.ChecksumOkEvent;
import it.zensalio.events.SetMachineTimeEvent;
import it.zensalio.events.ParameterReceivedEvent;
import it.zensalio.events.ProfilesNamesReceivedEvent;
import it.zensalio.events.ProfileSelectedEvent;
import it.zensalio.events.RecipesDefQtyReceivedEvent;
import it.zensalio.events.RecipesNamesReceivedEvent;
import it.zensalio.events.RecipesQtyReceivedEvent;
import it.zensalio.events.MachineTimeoutEvent;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

import api.StateListener;

import app.beverage.BeverageType;
import app.coffee.PrinoZoStatusHelper;
import app.coffee.BeverageUtils;
import app.coffee.StringResolver;
import app.lordenix.MachineDatabase;
import app.session.Repository;
import model.PairedMachine;

import it.zensalio.ZensaLio;
import it.zensalio.MachineService;
import it.zensalio.ecam.model.EcamMachine;
import it.zensalio.ecam.model.Parameter;
import it.zensalio.ecam.model.Profile;
import it.zensalio.ecam.model.RecipeData;
import it.zensalio.model.DefaultsTable;
import it.zensalio.model.MachineDefaults;
import app.beverage.MachineSetting;
import it.zensalio.model.ParameterModel;
import it.zensalio.model.RecipeDefaults;
import it.zensalio.model.UserData;

import java.lang.ref.WeakReference;
import android.database.SQLException;
import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance drives one sync at a time: `running` blocks a second start and silences runNextStep
 * once finish() has run.
 */
public class SynchronizationHandler {

    private static final String TAG = "ef.b";
    /**
     * Filled by the injection in the constructor; it builds the names for profiles the machine
     * answers with a null name.
     */
    StringResolver defaultNameProvider;
    /**
     * namesOk and quantitiesOk decide which reads can be skipped and are also saved by saveToDb.
     * firstParamZero is what finish() passes to callback.setEnabled on success.
     */
    boolean namesOk, quantitiesOk, firstParamZero, running;
    private MachineService machineLink;
    private EcamMachine machine;
    private StateListener callback;
    private SyncStep step;
    private Context context;
    private long startTime;
    /**
     * The three checksums are kept from handleChecksums until the handlers that copy them onto the
     * machine object. That copy makes the next sync's comparison match.
     */
    private short namesChecksum;
    private short customRecipesChecksum;
    private short[] quantityChecksums;
    /**
     * A 1-based profile number; handleChecksums reads quantityChecksums[selectedProfile - 1].
     */
    private int selectedProfile;
    private Calendar calendar;
    /**
     * Set by the first ChecksumOkEvent after each checksum request, so duplicate replies do not
     * run handleChecksums twice.
     */
    boolean checksumHandled;

    public SynchronizationHandler(Context context, MachineService machineLink, StateListener callback) {
        // The injection fills defaultNameProvider, so it must run before any profile names are
        // handled.
        ZensaLio.getInstance().getAppComponent().syncComponentFactory().create().inject(this);
        this.context = context;
        this.machineLink = machineLink;
        this.callback = callback;
        this.checksumHandled = false;
    }

    /**
     * Static entry point so that DbSaveTask, which keeps only a weak reference, can reach the
     * private saveToDb.
     */
    static void persistState(SynchronizationHandler sh) {
        sh.saveToDb();
    }

    /**
     * Merges the received recipes with the defaults table and replaces the profile's recipe map
     * with the result. Machine types above 1 are split by beverage id: below 200 are profile
     * recipes, 200 to 229 go to the extra recipes and above 229 to the custom recipes. Only ids
     * below 200 end up in the profile's map; the other two kinds update the objects already stored
     * on the machine.
     */
    public static void applyRecipeDefaults(int selectedProfile, ArrayList<RecipeData> recipeList, EcamMachine machine, Context context) {
        int i;
        int ii;
        SparseArray<RecipeData> recipeDefFinal = new SparseArray<>();
        SparseArray<RecipeData> customRecipe = machine.getRecipes();
        SparseArray<RecipeData> cremaRecipe = machine.getExtraRecipes();
        Profile profile = machine.getProfiles().get(selectedProfile);
        DefaultsTable defaultsTable = DefaultsTable.getInstance(context);

        // Types above 1 carry the beverage id in each RecipeData. For types 0 and 1 the id comes
        // from the list position.
        if (machine.getMachineType() > 1) {
            for (i = 0; i < recipeList.size(); i++) {
                RecipeData recipeData = recipeList.get(i);
                if (recipeData == null) {
                    continue;
                }
                RecipeDefaults def = defaultsTable.getDefaultValuesForRecipe(machine.getOriginalName(), recipeData.getBeverageId());
                // normal recipe
                if (recipeData.getBeverageId() < 200) {
                    // The received parameters are filtered into a new list, so the received list
                    // itself is not changed.
                    ArrayList<ParameterModel> parameters = new ArrayList<>();
                    for (ii = 0; ii < recipeData.getParameters().size(); ii++) {
                        // With no defaults every parameter is kept; with defaults only ids the
                        // defaults know survive. Example: parameters with ids 1, 2 and 9 against
                        // defaults for 1 and 2 keep only 1 and 2.
                        if (def == null || def.getParameter(recipeData.getParameters().get(ii).getId()) != null) {
                            parameters.add(recipeData.getParameters().get(ii));
                        }
                    }
                    recipeData.setParameters(parameters);

                    if (def != null) {
                        //fill missing default values
                        for (ParameterModel model : def.getIngredients()) {
                            boolean alreadyPresent = false;
                            for (ParameterModel element : recipeData.getParameters()) {
                                if (element.getId() == model.getId()) {
                                    alreadyPresent = true;
                                    break;
                                }
                            }
                            if (!alreadyPresent) {
                                // The default's own ParameterModel object is added, not a copy, so
                                // later changes to it also show up in the defaults table.
                                recipeData.getParameters().add(model);
                            }
                        }

                        // The result of isRecipeModified becomes the customized flag.
                        boolean isModified = BeverageUtils.isRecipeModified(machine.getMachineType(), recipeData, def);
                        // With no defaults the flag is left as it was received.
                        recipeData.setFlagged(isModified);
                    }
                    // Keyed by beverage id, so a second recipe with the same id replaces the
                    // first.
                    recipeDefFinal.put(recipeData.getBeverageId(), recipeData);
                } else if (recipeData.getBeverageId() > 229) {
                    //custom recipe

                    RecipeData myCustom = customRecipe.get(recipeData.getBeverageId());

                    //fill missing default values
                    if (def != null && myCustom != null) {
                        // Custom recipes that already exist on the machine get the missing default
                        // ingredients. The merged list is then shared with the stored custom
                        // recipe.
                        for (ParameterModel model : def.getIngredients()) {
                            boolean alreadyPresent = false;
                            for (ParameterModel element : recipeData.getParameters()) {
                                if (element.getId() == model.getId()) {
                                    alreadyPresent = true;
                                    break;
                                }
                            }
                            if (!alreadyPresent)
                                recipeData.getParameters().add(model);
                        }

                        myCustom.setParameters(recipeData.getParameters());
                        // Custom recipes are always marked as flagged once merged, whatever their
                        // values.
                        myCustom.setFlagged(true);
                    }
                } else {
                    //crema recipe

                    RecipeData myCrema = cremaRecipe.get(recipeData.getBeverageId());
                    //fill missing default values
                    if (def != null && myCrema != null) {
                        // Same merge as the custom branch, for ids 200 to 229. Example: id 215
                        // lands here, while 230 goes to the custom branch.
                        for (ParameterModel model : def.getIngredients()) {
                            boolean alreadyPresent = false;
                            for (ParameterModel element : recipeData.getParameters()) {
                                if (element.getId() == model.getId()) {
                                    alreadyPresent = true;
                                    break;
                                }
                            }
                            if (!alreadyPresent)
                                recipeData.getParameters().add(model);
                        }
                        myCrema.setParameters(recipeData.getParameters());
                        // Extra recipes are always left unflagged after the merge.
                        myCrema.setFlagged(false);
                    }
                }
            }
        } else {
            // For types 0 and 1, the recipe position is its id: the list element at i-1 is matched
            // with the defaults for recipe i. Only recipes with ids below 200 are stored, keyed by
            // their id, as on the other protocol.
            for (i = 1; i <= recipeList.size(); i++) {
                // Example: the first list element (index 0) is matched with the defaults for
                // recipe 1.
                RecipeData recipeData = recipeList.get(i - 1);
                // Recipes with no defaults are neither flagged, bounded nor stored in the final
                // map.
                RecipeDefaults defaults = defaultsTable.getDefaultValuesForRecipe(machine.getOriginalName(), i);
                if (defaults != null) {
                    boolean isModified = BeverageUtils.isRecipeModified(machine.getMachineType(), recipeData, defaults);
                    recipeData.setFlagged(isModified);
                    // the machine answers the quantities alone: their bounds are the model's
                    for (ParameterModel parameter : recipeData.getParameters()) {
                        // Only the coffee and milk parameters get bounds; other parameters keep
                        // the ones they arrived with.
                        if (parameter.getId() == MachineSetting.COFFEE.getCode()) {
                            parameter.setMinValue(defaults.getMinCoffee());
                            parameter.setMaxValue(defaults.getMaxCoffee());
                        } else if (parameter.getId() == MachineSetting.MILK.getCode()) {
                            parameter.setMinValue(defaults.getMinMilk());
                            parameter.setMaxValue(defaults.getMaxMilk());
                        }
                    }
                    // The key is the position `i`, not getBeverageId(); the two are expected to
                    // agree on this protocol.
                    if (recipeData.getBeverageId() < 200) {
                        recipeDefFinal.put(i, recipeData);
                    }
                }
            }
        }

        // The profile's previous map is dropped, so recipes absent from this reply disappear from
        // the profile.
        profile.setRecipes(recipeDefFinal);
    }

    /**
     * The stored counters act as the last known checksums. Names count as current when
     * namesChecksum equals the machine's cycle count. Quantities count as current only when
     * customRecipesChecksum equals the brew count and the selected profile's counter equals its
     * entry in the array.
     */
    private void handleChecksums(short namesChecksum, short customRecipesChecksum, short[] quantityChecksum) {
        Log.d(TAG, "checksumReceived");
        this.namesChecksum = namesChecksum;
        this.customRecipesChecksum = customRecipesChecksum;
        this.quantityChecksums = quantityChecksum;

        for (int i = 1; i < quantityChecksum.length; i++) {
            Log.d(TAG, "Received qties checksum Profile " + i + ": " + quantityChecksum[i - 1]);
        }

        // handleRecipeNames stores namesChecksum as the cycle count, so after one full read this
        // matches until the machine's names change.
        namesOk = (namesChecksum == machine.getCycleCount());
        Log.d(TAG, "namesOk: " + namesOk);

        quantitiesOk = (customRecipesChecksum == machine.getBrewCount());
        Log.d(TAG, "quantitiesOk: " + quantitiesOk);
        if (quantitiesOk) {
            // Profile numbers are 1-based, so profile 2 reads quantityChecksum[1].
            if (machine.getCurrentProfile().getCounter() != quantityChecksum[selectedProfile - 1]) {
                quantitiesOk = false;
            }
        }
        Log.d(TAG, "quantitiesOk: " + quantitiesOk);

        SparseArray<Profile> profileArray = machine.getProfiles();
        // Assumes the profiles are keyed 1..n and that the array holds at least n entries. Each
        // profile keeps its received checksum even when its quantities are not read in this sync.
        for (int i = 1; i <= profileArray.size(); i++) {
            Profile profile = profileArray.get(i);
            profile.setReceivedQuantityChecksum(quantityChecksums[i - 1]);
        }

        // Only when the machine link status is above 1 are the default quantities involved.
        // Defaults not yet saved are read from the machine first; otherwise they are loaded from
        // the database. At status 1 or below both are skipped.
        if (machineLink.getStatus() > 1) {
            if (!machine.isDefaultQuantitiesSaved()) {
                step = SyncStep.READ_DEFAULT_QUANTITIES;
            } else {
                loadRecipeIngredients(context, machine);
                step = SyncStep.SYNC_PROFILE_NAMES_1;
            }
        } else {
            step = SyncStep.SYNC_PROFILE_NAMES_1;
        }
        runNextStep();
    }

    /**
     * Sends the request for the current step, or moves to the next step and recurses when the
     * step's data is already known. Replies arrive later through the subscribers, which advance
     * `step` again.
     */
    private void runNextStep() {
        // After finish() has cleared `running`, late replies that reach a handler change `step`
        // but send nothing more.
        if (!running) {
            return;
        }
        Log.d(TAG, "nextStep " + step.toString());

        switch (step) {
            case SYNC_SET_HOUR:
                // Sends the hour and minute captured in start(). The reply or timeout goes to
                // handleTimeSet.
                machineLink.onValueUpdated(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                break;
            //SYNCHRO
            case SYNC_SERIAL_NUMBER:
                // The serial is read only once per machine object; a known serial goes straight to
                // the checksums.
                if (machine.getSerialNumber() == null) {
                    machineLink.onRecipeProgress(205, 5);
                } else {
                    step = SyncStep.SYNC_CHECKSUMS;
                    runNextStep();
                }
                break;
            //CHECKSUMS
            case SYNC_CHECKSUMS:
                // Reset before the request so that only the first reply to this request is
                // processed.
                checksumHandled = false;
                machineLink.refreshState();
                break;
            case READ_DEFAULT_QUANTITIES:
                machineLink.onConnected();
                break;
            case SYNC_PROFILE_NAMES_1:
                if (!namesOk) {
                    MachineDefaults machineDefaults = DefaultsTable.getInstance(context).getDefaultValuesForMachine(machine.getOriginalName());
                    // Asks for the first block of at most three profiles. Example: a machine with
                    // 5 profiles asks for 1 to 3 here and for 4 to 5 in the next step.
                    machineLink.onRecipeStatus(1, machineDefaults.getnProfiles() < 3 ? machineDefaults.getnProfiles() : 3);
                } else {
                    step = SyncStep.SYNC_QUANTITIES;
                    runNextStep();
                }
                break;
            case SYNC_PROFILE_NAMES_2:
                MachineDefaults machineDefaults = DefaultsTable.getInstance(context).getDefaultValuesForMachine(machine.getOriginalName());
                // Asks for profiles 4 onward, capped at 6.
                machineLink.onRecipeStatus(4, machineDefaults.getnProfiles() < 6 ? machineDefaults.getnProfiles() : 6);
                break;
            case SYNC_RECIPES_NAMES_1:
                // Recipe names are read in blocks 1-3, 4-6, 7-9 and then 10 alone.
                // handleRecipeNames stops early when the machine has fewer recipes.
                machineLink.updateProfile(1, 3);
                break;
            case SYNC_RECIPES_NAMES_2:
                machineLink.updateProfile(4, 6);
                break;
            case SYNC_RECIPES_NAMES_3:
                machineLink.updateProfile(7, 9);
                break;
            case SYNC_RECIPES_NAMES_4:
                machineLink.updateProfile(10, 10);
                break;
            case SYNC_QUANTITIES:
                // Only the selected profile's quantities are read. When they are current, the sync
                // goes straight to the config parameter.
                if (!quantitiesOk) {
                    Log.d(TAG, "quantities KO - readRecipesQty");
                    machineLink.onFlagChanged(selectedProfile, true);
                } else {
                    Log.d(TAG, "quantities OK - readRecipesQty");
                    step = SyncStep.READ_FIRST_CONFIG_PARAM;
                    runNextStep();
                }
                break;
            case READ_FIRST_CONFIG_PARAM:
                // The reply is told apart in handleParameters by its type, 70.
                machineLink.onRecipeProgress(70, 1);
                break;
            case SET_CURRENT_PROFILE:
                // The ProfileSelectedEvent for this request completes or fails the sync in
                // handleProfileSelected.
                machineLink.selectProfile(machine.getSelectedProfile());
                break;
            case SYNCHRONIZATION_OK:
                // The save runs off the calling thread; its onPostExecute ends the sync as
                // successful.
                new DbSaveTask(this).execute();
                break;
            case SYNCHRONIZATION_KO:
                // Sends nothing and ends the sync as failed, which resets the callback.
                stopSync(false);
                break;
        }
    }

    /**
     * Handles parameter replies for two steps. The first config step expects exactly one value,
     * and firstParamZero records whether it is 0. The serial number step expects exactly five
     * chunks. Any other count, or a null list, ends the sync as failed; the answer to another read
     * is passed over, as is one arriving in any other step.
     */
    private void handleParameters(ArrayList<Parameter> params) {
        // the answer to another read of parameters (the statistics, a setting) is not the one this step waits for, nor one
        // that comes while the step waits for another reply (it would send that step's request again)
        int awaited = step == SyncStep.SYNC_SERIAL_NUMBER ? 205 : step == SyncStep.READ_FIRST_CONFIG_PARAM ? 70 : -1;
        // An empty list passes this check, so in both reading steps it then fails on the size
        // check.
        if (params != null && !params.isEmpty() && params.get(0).getType() != awaited) {
            return;
        }
        if (params != null) {
            if (step == SyncStep.READ_FIRST_CONFIG_PARAM) {
                // Any count other than one fails the sync rather than taking the first value.
                if (params.size() == 1) {
                    firstParamZero = (params.get(0).getLongValue() == 0);
                    step = SyncStep.SET_CURRENT_PROFILE;
                } else {
                    step = SyncStep.SYNCHRONIZATION_KO;
                }
            } else if (step == SyncStep.SYNC_SERIAL_NUMBER) {
                if (params.size() == 5) {
                    String serial = BeverageUtils.decodeString(params.get(0).getValue(), "UTF-8")
                            + BeverageUtils.decodeString(params.get(1).getValue(), "UTF-8")
                            + BeverageUtils.decodeString(params.get(2).getValue(), "UTF-8")
                            + BeverageUtils.decodeString(params.get(3).getValue(), "UTF-8")
                            + BeverageUtils.decodeString(params.get(4).getValue(), "UTF-8");

                    serial = (serial.length() > 19) ? serial.substring(0, 19) : serial;
                    machine.setSerialNumber(serial);
                    // the paired row keeps the serial the machine answered, as the machine keeps it
                    Repository repository = (Repository) ZensaLio.getInstance().getAppComponent().provide(Repository.class);
                    // The paired row is looked up by the machine's address; with no row the serial
                    // is kept only on the machine object.
                    PairedMachine paired = repository.getPairedMachine(machine.getAddress());
                    if (paired != null) {
                        paired.setAssociatedUserId(serial);
                        repository.savePairedMachine(paired);
                    }
                    // Moves on to the checksums; the serial is not read again in this sync.
                    step = SyncStep.SYNC_CHECKSUMS;
                } else {
                    step = SyncStep.SYNCHRONIZATION_KO;
                }
            }
        } else {
            step = SyncStep.SYNCHRONIZATION_KO;
        }
        runNextStep();
    }

    /**
     * Replaces each null name with a default name numbered by its profile. Then it applies the
     * names, and the mugs on one device type, to profiles counted from firstProfileNumber. Finally
     * it chooses whether a second block of profile names is needed.
     */
    private void handleProfileNames(int firstProfileNumber, ArrayList<String> names, ArrayList<Integer> icons, ArrayList<Integer> mugs) {
        int startIndex = firstProfileNumber;
        ArrayList<String> finalList = new ArrayList<>();
        for (String name : names) {
            if (name == null) {
                // Example: with firstProfileNumber 4 and a null second name, the default is built
                // with the number 5.
                name = defaultNameProvider.format(ZensaLio.getInstance().getApplicationContext(), "PROFILE_DEFAULT_NAME", startIndex);
            }
            ++startIndex;
            finalList.add(name);
        }
        // Mug data is applied only when PrinoZoStatusHelper.isStriker() is true and mugs were
        // sent; otherwise only names and icons are applied.
        if (PrinoZoStatusHelper.isStriker() && mugs != null) {
            applyProfileNamesWithMugs(machine, finalList, icons, mugs, firstProfileNumber);
        } else {
            applyProfileNames(machine, finalList, icons, firstProfileNumber);
        }
        MachineDefaults machineDefaults = DefaultsTable.getInstance(context).getDefaultValuesForMachine(machine.getOriginalName());

        // A first block holding every profile ends the profile names. Example: nProfiles 5 with 3
        // names received means profiles 4 onward are read next; nProfiles 2 with 2 names goes on
        // to recipe names.
        if (firstProfileNumber == 1) {
            if (names.size() == machineDefaults.getnProfiles())
                step = SyncStep.SYNC_RECIPES_NAMES_1;
            else
                step = SyncStep.SYNC_PROFILE_NAMES_2;
        } else
            step = SyncStep.SYNC_RECIPES_NAMES_1;

        runNextStep();
    }

    /**
     * Succeeds only if the machine both reports success and confirms the very profile that was
     * asked for.
     */
    private void handleProfileSelected(boolean result, int profile) {
        if (result && profile == machine.getSelectedProfile()) {
            step = SyncStep.SYNCHRONIZATION_OK;
        } else {
            step = SyncStep.SYNCHRONIZATION_KO;
        }
        runNextStep();
    }

    /**
     * Replaces the ingredients of every recipe in the machine's defaults with the rows stored
     * under the machine's display name and recipe id. A database error leaves the ingredients not
     * yet replaced as they were.
     */
    public static void loadRecipeIngredients(Context context, EcamMachine machine) {
        // load recipe ingredients from db
        MachineDefaults machineDefaults = DefaultsTable.getInstance(context).getDefaultValuesForMachine(machine.getOriginalName());
        int i;
        RecipeDefaults recipeDefaults;
        MachineDatabase db = MachineDatabase.getInstance(context);
        try {
            db.open();
            for (i = 0; i < machineDefaults.getRecipeDefaults().size(); i++) {
                recipeDefaults = machineDefaults.getRecipeDefaults().valueAt(i);

                recipeDefaults.setIngredients(db.retrieveRecipeDefaults(machine.getDisplayName(), recipeDefaults.getId()));
            }
        } catch (SQLException e) {
            Log.e(TAG, "Failed to read data from Db");
        } finally {
            // The database is closed even after an error, so open and close stay paired.
            db.close();
        }
    }

    /**
     * Runs whenever the default quantities arrive, then continues with the profile names.
     */
    private void handleDefaultQuantities(SparseArray<RecipeDefaults> recipes) {
        saveDefaultQuantities(recipes, context, machine);
        step = SyncStep.SYNC_PROFILE_NAMES_1;
        runNextStep();
    }

    private void handleRecipeNames(int startProfile, ArrayList<String> names, ArrayList<Integer> icons) {
        // Storing the checksum here makes the next sync's namesOk check pass until the machine's
        // names change.
        machine.setCycleCount(namesChecksum);

        // On types above 1, names map to ids 229 plus the position. Example: the block starting at
        // 4 sets recipes 233, 234 and 235.
        applyRecipeNames(names, startProfile, 229, icons, machine.getRecipes(), machine.getMachineType());

        SparseArray<RecipeData> recipes = machine.getRecipes();
        // Another block is read only while the recipe map is larger than the highest id read so
        // far. Example: with 5 recipes the block at 4 is the last one.
        if (startProfile == 1 && recipes.size() > 3) {
            step = SyncStep.SYNC_RECIPES_NAMES_2;
        } else if (startProfile == 4 && recipes.size() > 6) {
            step = SyncStep.SYNC_RECIPES_NAMES_3;
        } else if (startProfile == 7 && recipes.size() > 9) {
            step = SyncStep.SYNC_RECIPES_NAMES_4;
        } else {
            step = SyncStep.SYNC_QUANTITIES;
        }

        runNextStep();
    }

    /**
     * Merges the received quantities, then stores the checksums as the profile counter and brew
     * count. That makes the next sync's quantitiesOk check pass until the machine's values change.
     */
    private void handleRecipeQuantities(int profileNumber, ArrayList<RecipeData> recipes) {
        applyRecipeDefaults(profileNumber, recipes, machine, context);
        SparseArray<RecipeData> customRecipes = machine.getRecipes();
        Profile profile = machine.getProfiles().get(profileNumber);

        if (quantityChecksums != null) {
            // The array exists only after handleChecksums; without it the counter is left
            // unchanged.
            profile.setCounter(quantityChecksums[profileNumber - 1]);
        }

        machine.setBrewCount(customRecipesChecksum);

        if (machine.getMachineType() < 2) {
            // On types 0 and 1 the six custom recipes are read by position. The recipe with id
            // CUSTOM_01 code + i is taken from list index id - 1, in line with the position rule
            // of applyRecipeDefaults.
            for (int i = 0; i < 6; i++) {
                // copy values for custom recipes
                int recipeId = BeverageType.CUSTOM_01.getCode() + i;
                RecipeData recipe = recipes.get(recipeId - 1);
                RecipeData customRecipe = customRecipes.get(recipeId);
                if (customRecipe != null) {
                    // the parameters the machine answered, which the brew screen's rows read on this protocol
                    customRecipe.setParameters(recipe.getParameters());
                    customRecipe.setCoffee(recipe.getCoffee());
                    customRecipe.setMilk(recipe.getMilk());
                    customRecipe.setHotWater(recipe.getHotWater());
                    customRecipe.setTaste(recipe.getTaste());
                    customRecipe.setFlagged(true);
                }
            }
        }

        step = SyncStep.READ_FIRST_CONFIG_PARAM;
        runNextStep();
    }

    /**
     * Reconciles each received recipe default with the defaults table: it keeps the ingredients
     * the table knows and adds the table's ingredients the machine did not send. It then makes the
     * received map the machine's defaults and writes every recipe to the database before marking
     * the defaults as saved.
     */
    public static void saveDefaultQuantities(SparseArray<RecipeDefaults> recipes, Context context, EcamMachine machine) {
        // insert recipe ingredients into db
        MachineDefaults machineDefaults = DefaultsTable.getInstance(context).getDefaultValuesForMachine(machine.getOriginalName());
        int i;
        RecipeDefaults recipeDefaults;
        for (i = 0; i < recipes.size(); i++) {
            RecipeDefaults defaults = recipes.valueAt(i);
            // Recipes unknown to the table keep their received ingredients unchanged, but they are
            // still saved below.
            RecipeDefaults def = machineDefaults.getRecipeDefaults().get(defaults.getId());
            if (def == null)
                continue;
            ArrayList<ParameterModel> parameters = new ArrayList<>();
            for (int j = 0; j < defaults.getIngredients().size(); j++) {
                ParameterModel model = defaults.getIngredients().get(j);
                Log.d(TAG, "RECIPE FLOW: Save Default DB Qty Recipe: " + defaults.getId() + " RecipeID: "
                        + model.getId() + " Def: " + model.getDefValue() + " Min: " + model.getMinValue() + " Max: " + model.getMaxValue());
                try {
                    // A lookup that throws only drops that ingredient; the loop goes on.
                    if (def.getParameter(model.getId()) != null) {
                        parameters.add(model);
                    }
                } catch (Exception e) {
                }
            }

            // add missing parameters to recipe
            for (int j = 0; j < def.getIngredients().size(); j++) {
                ParameterModel model = def.getIngredients().get(j);
                // The check is made against the received set, so a table ingredient is added only
                // when the machine sent no parameter with that id.
                if (defaults.getParameter(model.getId()) == null)
                    parameters.add(model);
            }

            defaults.setIngredients(parameters);
        }

        // The received map replaces the table's map for this machine, so later lookups see the
        // merged ingredients.
        machineDefaults.setRecipeDefaults(recipes);

        MachineDatabase db = MachineDatabase.getInstance(context);
        try {
            db.open();
            for (i = 0; i < recipes.size(); i++) {
                recipeDefaults = recipes.valueAt(i);

                db.insertMachineRecipeDefaults(machine, recipeDefaults.getId(), recipeDefaults.getIngredients());
            }
            // The flag is set only after every insert has succeeded. An SQLException during the
            // inserts leaves it false, and the next sync reads the defaults again.
            machine.setDefaultQuantitiesSaved(true);
            db.updateEcamMachine(machine);
        } catch (SQLException e) {
            Log.e(TAG, "Failed to update data in Db");
        } finally {
            db.close();
        }
    }

    /**
     * The result is not checked: a failed or timed-out time setting still goes on to the serial
     * number.
     */
    private void handleTimeSet(boolean result) {
        Log.d(TAG, "setMachineMinute ");
        step = SyncStep.SYNC_SERIAL_NUMBER;
        runNextStep();
    }

    /**
     * Applies names and icons to the profiles starting at startIndex. Example: startIndex 4 with
     * three names updates profiles 4, 5 and 6. Keys missing from the profile array are skipped,
     * and `icons` must be at least as long as `names`.
     */
    public static void applyProfileNames(EcamMachine machine, ArrayList<String> names, ArrayList<Integer> icons, int startIndex) {
        String name;
        Integer iconRes;
        int i;
        Profile tempProfile;
        SparseArray<Profile> profileArray = machine.getProfiles();
        for (i = 0; i < names.size(); i++) {
            name = names.get(i);
            iconRes = icons.get(i);
            tempProfile = profileArray.get(i + startIndex);
            if (tempProfile != null) {
                tempProfile.setName(name);
                tempProfile.setCount(iconRes);
            }
        }
    }

    /**
     * Same as applyProfileNames, plus each profile's mug value through setVolume; `mugs` must also
     * match the length of `names`.
     */
    public static void applyProfileNamesWithMugs(EcamMachine machine, ArrayList<String> names, ArrayList<Integer> icons, ArrayList<Integer> mugs, int startIndex) {
        String name;
        Integer iconRes, mugRes;
        int i;
        Profile tempProfile;
        SparseArray<Profile> profileArray = machine.getProfiles();
        for (i = 0; i < names.size(); i++) {
            name = names.get(i);
            iconRes = icons.get(i);
            mugRes = mugs.get(i);
            tempProfile = profileArray.get(i + startIndex);
            if (tempProfile != null) {
                tempProfile.setName(name);
                tempProfile.setCount(iconRes);
                tempProfile.setVolume(mugRes);
            }
        }
    }

    /**
     * Used for checksum errors; it runs the KO step so the sync ends through stopSync(false).
     */
    private void failSync() {
        step = SyncStep.SYNCHRONIZATION_KO;
        runNextStep();
    }

    /**
     * Sets name and icon code on recipes whose ids are counted from `startIndex`. Types above 1
     * count from `offset`; types 0 and 1 count from the CIOCCO code. Example: offset 229,
     * startIndex 1, third name gives id 232. A null name or a missing recipe leaves that recipe
     * unchanged.
     */
    public static void applyRecipeNames(ArrayList<String> names, int startIndex, int offset, ArrayList<Integer> icons, SparseArray<RecipeData> recipes, int type) {
        int icon, i, id;
        String name;

        if (type > 1) {
            for (i = 0; i < names.size(); i++) {
                name = names.get(i);
                icon = icons.get(i);
                id = offset + i + startIndex;
                if (name != null && recipes.get(id) != null) {
                    recipes.get(id).setName(name);
                    recipes.get(id).setCode(icon);
                }
            }
        } else {
            for (i = 0; i < names.size(); i++) {
                name = names.get(i);
                icon = icons.get(i);
                id = BeverageType.CIOCCO.getCode() + i + startIndex;
                if (name != null && recipes.get(id) != null) {
                    recipes.get(id).setName(name);
                    recipes.get(id).setCode(icon);
                }
            }
        }
    }

    /**
     * Saves the synced machine together with both check results. It runs on the AsyncTask's
     * background thread, and a database error is only logged.
     */
    private void saveToDb() {
        if (machine != null) {
            MachineDatabase db = MachineDatabase.getInstance(context);
            try {
                db.open();
                db.saveMachineState(machine, quantitiesOk, namesOk);
            } catch (SQLException e) {
                Log.e(TAG, "Failed to update data in Db");
            } finally {
                db.close();
            }
        }
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * A second registration throws inside EventBus and is only logged here.
     */
    public void registerEventBus() {
        try {
            EventBus.getDefault().register(this);
        } catch (Exception ex) {
            Log.e("SyncHandler", ex.getLocalizedMessage());
        }
    }

    /**
     * Takes a fresh machine object and, when no sync is running, starts one at the checksums,
     * skipping the time and serial steps. Unlike start(), it does not register the event bus.
     */
    public void reloadMachine() {
        try {
            this.machine = machineLink.getCurrentMachine();
            this.selectedProfile = machine.getSelectedProfile();
            if (!running) {
                step = SyncStep.SYNC_CHECKSUMS;
                running = true;
                runNextStep();
                startTime = System.currentTimeMillis();
            }
        } catch (Exception ex) {
            Log.d("SynchronizationHandler.java", "reloadBeverageQty failed");
        }
    }

    /**
     * While the clock is being set, a checksum error counts as the end of that step. Otherwise any
     * request id except 117 fails the sync, and an event without data is ignored.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onChecksumKO(ChecksumKoEvent event) {
        if (step == SyncStep.SYNC_SET_HOUR) {
            handleTimeSet(false);
        } else {
            Bundle data = event.getData();
            if (data != null) {
                int id = data.getInt("request_id_extra");
                if (id != 117) {
                    failSync();
                }
            }
        }
    }

    /**
     * Passes the three checksums to handleChecksums in the order the bundle keys name them.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onChecksumReceived(ChecksumOkEvent event) {
        Bundle data = event.getData();

        // Only the first checksum reply per checksum request is processed; the flag is cleared
        // each time the checksums are requested.
        if (data != null && !checksumHandled) {
            checksumHandled = true;
            handleChecksums(
                    data.getShort("names_checksum_extra"),
                    data.getShort("custom_recipes_checksum_extra"),
                    data.getShortArray("recupes_qty_checksum_extra")
            );
        }
    }

    /**
     * An event without data does not advance the sync, which then waits on this step.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMachineSetTime(SetMachineTimeEvent event) {
        Bundle data = event.getData();

        if (data != null)
            handleTimeSet(
                    data.getBoolean("operation_result_extra")
            );
    }

    /**
     * Runs on the posting thread, unlike the other subscribers, which run on a background thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onParameterReceived(ParameterReceivedEvent event) {
        Bundle data = event.getData();
        ArrayList<Parameter> params = null;

        if (data != null)
            params = data.getParcelableArrayList("parameters_extras");

        handleParameters(params);
    }

    /**
     * Only the two profile-name steps use the reply; names arriving in any other step are logged
     * and dropped.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onProfileNamesReceived(ProfilesNamesReceivedEvent event) {
        Bundle data = event.getData();

        if (data != null) {
            ArrayList<String> names = data.getStringArrayList("names_extra");
            ArrayList<Integer> icons = data.getIntegerArrayList("icons_extra");
            ArrayList<Integer> mugs = data.getIntegerArrayList("mugs_extra");

            Log.d(TAG, "Names: ");
            for (int a = 0; a < names.size(); a++) {
                Log.d(TAG, names.get(a) + " \n");
            }
            // The step decides which profile the block starts at: 1 for the first block, 4 for the
            // second.
            if (step == SyncStep.SYNC_PROFILE_NAMES_1)
                handleProfileNames(1, names, icons, mugs);
            else if (step == SyncStep.SYNC_PROFILE_NAMES_2)
                handleProfileNames(4, names, icons, mugs);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onProfileSelected(ProfileSelectedEvent event) {
        Bundle data = event.getData();

        // a profile selected while the sync is at another step (by the account screens, another sync) does not end it
        if (data != null && step == SyncStep.SET_CURRENT_PROFILE)
            handleProfileSelected(
                    data.getBoolean("operation_result_extra"),
                    data.getInt("profile_id_extra")
            );
    }

    /**
     * Matches the reply to the block requested: 1, 4, 7 or 10, according to the current
     * recipe-name step.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onRecipeNamesReceived(RecipesNamesReceivedEvent event) {
        Bundle data = event.getData();

        if (data != null) {
            ArrayList<String> names = data.getStringArrayList("names_extra");
            ArrayList<Integer> icons = data.getIntegerArrayList("icons_extra");
            Log.d(TAG, "Names: ");
            for (int a = 0; a < names.size(); a++) {
                Log.d(TAG, names.get(a) + " \n");
            }

            if (step == SyncStep.SYNC_RECIPES_NAMES_1) {
                handleRecipeNames(1, names, icons);
            } else if (step == SyncStep.SYNC_RECIPES_NAMES_2) {
                handleRecipeNames(4, names, icons);
            } else if (step == SyncStep.SYNC_RECIPES_NAMES_3) {
                handleRecipeNames(7, names, icons);
            } else if (step == SyncStep.SYNC_RECIPES_NAMES_4) {
                handleRecipeNames(10, names, icons);
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onRecipeQtyReceived(RecipesQtyReceivedEvent event) {
        Bundle data = event.getData();

        // quantities answered while the sync is at another step (the read of another sync, of the machine left) do not move it on
        if (data != null && step == SyncStep.SYNC_QUANTITIES) {
            handleRecipeQuantities(
                    data.getInt("profile_id_extra"),
                    data.getParcelableArrayList("recipes_qty_extra")
            );
        }
    }

    /**
     * Unlike the other replies, this one is not checked against the current step.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onRecipesDefQtyReceived(RecipesDefQtyReceivedEvent event) {
        Bundle data = event.getData();

        if (data != null)
            handleDefaultQuantities(data.getSparseParcelableArray("recipes_qty_extra"));
    }

    /**
     * Request id -124 is ignored without logging. Id -30 counts as the end of the time step. Any
     * other id, or a timeout without data, ends the sync as failed.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onTimeoutReceived(MachineTimeoutEvent event) {
        Bundle data = event.getData();
        int id = 0;
        if (data != null) {
            id = data.getInt("request_id_extra");
            if (id == -124)
                return;
            else if (id == -30)
                handleTimeSet(data.getBoolean("operation_result_extra"));
            else
                stopSync(false);
        } else {
            stopSync(false);
        }
        Log.e(TAG, "SYNC TIMEOUT RECEIVED Answer ID: " + id);
    }

    /**
     * Does nothing while a sync runs. Without a current machine it still sets `running` so the KO
     * step runs and resets the callback. With a machine it starts at the clock step only when the
     * machine supports time settings and the user enabled automatic time.
     */
    public void start() {
        BeverageUtils.logDebugTrace("DEBUG_LOG SynchronizationHandler start");
        if (!running) {
            this.machine = machineLink.getCurrentMachine();
            if (machine != null) {
                Log.d(TAG, "Starting");
                running = true;
                // Registered before the first request so that no reply is missed.
                registerEventBus();
                firstParamZero = false;
                selectedProfile = machine.getSelectedProfile();
                MachineDefaults machineDefaults = DefaultsTable.getInstance(context).getDefaultValuesForMachine(machine.getOriginalName());

                if (machineDefaults.isTimeSettings() && UserData.getInstance(context).isAutoSetTime()) {
                    calendar = Calendar.getInstance();
                    step = SyncStep.SYNC_SET_HOUR;
                } else {
                    step = SyncStep.SYNC_SERIAL_NUMBER;
                }
            } else {
                running = true;
                step = SyncStep.SYNCHRONIZATION_KO;
            }

            runNextStep();
            // Set after the first request is sent, so the logged duration starts there; a sync
            // that ends within runNextStep logs a duration measured from the previous start.
            startTime = System.currentTimeMillis();
        }
    }

    /**
     * Ends the sync with notify false, so a failure always resets the callback.
     */
    public void stopSync(boolean result) {
        finish(result, false);
    }

    /**
     * Always clears `running` and unregisters from the bus. On success the callback receives
     * firstParamZero. On failure it is reset only when notify is false; with notify true nothing
     * is reported.
     */
    public void finish(boolean result, boolean notify) {
        BeverageUtils.logDebugTrace("DEBUG_LOG SynchronizationHandler stop");
        long duration = System.currentTimeMillis() - startTime;
        Log.d(TAG, "Stop. Duration: " + duration);
        running = false;
        unregisterEventBus();
        if (result) {
            callback.setEnabled(firstParamZero);
        } else if (!notify) {
            callback.reset();
        }
    }

    public void unregisterEventBus() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception ex) {
            Log.e("SyncHandler", ex.getLocalizedMessage());
        }
    }

    /**
     * The handlers choose the order, not the declaration order: SYNC_SET_HOUR is declared last yet
     * runs first when used.
     */
    public enum SyncStep {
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

    /**
     * Holds the handler weakly so that a pending save does not keep it alive. If the handler is
     * gone, neither the save nor the stop happens.
     */
    private class DbSaveTask extends AsyncTask<Void, Void, Void> {
        private WeakReference<SynchronizationHandler> handlerRef;
        DbSaveTask(SynchronizationHandler sh) {
            handlerRef = new WeakReference<>(sh);
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (handlerRef.get() != null) {
                SynchronizationHandler.persistState(handlerRef.get());
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // AsyncTask runs onPostExecute on the main thread, so the successful stop and the
            // callback happen there.
            if (handlerRef.get() != null) {
                handlerRef.get().stopSync(true);
            }
        }
    }
}
