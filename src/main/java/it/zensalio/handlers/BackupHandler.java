/*
 * Runs a coffee machine backup as a state machine driven by responses from the machine service.
 * start() resets the lists and registers for events, and nextStep() sends the request for the
 * current BackupStatus. Each reply, arriving as a local broadcast for profile names or as an
 * EventBus event for everything else, updates the collected data, picks the next status and calls
 * nextStep() again. The order is profile names, custom recipe names, recipe quantities per
 * profile, then six parameter reads. Profiles, custom recipes and parameters are saved as JSON per
 * machine name, and stop() reports success or failure to the BackupCallbacks listener.
 */
package it.zensalio.handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

import it.zensalio.IECamService;
import it.zensalio.ecam.model.EcamMachine;
import it.zensalio.ecam.model.Parameter;
import it.zensalio.ecam.model.Profile;
import it.zensalio.ecam.model.RecipeData;
import it.zensalio.ecam.model.enums.BeverageId;
import it.zensalio.ecam.model.enums.IngredientsId;
import it.zensalio.events.MachineTimeoutEvent;
import it.zensalio.events.ParameterReceivedEvent;
import it.zensalio.events.ProfileSelectedEvent;
import it.zensalio.events.RecipesNamesReceivedEvent;
import it.zensalio.events.RecipesQtyReceivedEvent;
import it.zensalio.itf.BackupCallbacks;
import it.zensalio.model.DefaultsTable;
import it.zensalio.model.MachineDefaults;
import it.zensalio.model.ParameterModel;
import it.zensalio.model.RecipeDefaults;
import it.zensalio.model.UserData;
import it.zensalio.utils.DLog;
import it.zensalio.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BackupHandler {

    private static final String TAG = BackupHandler.class.getName();
    private IECamService mEcamService;
    private SynchronizationReceiver mSynchronizationReceiver;
    private Context mContext;
    private BackupCallbacks mListener;

    /**
     * Steps in the order they run. The two terminal states end the run through stop() with success
     * or failure.
     */
    public enum BackupStatus {
        SYNC_PROFILE_NAMES_1, SYNC_PROFILE_NAMES_2, SYNC_RECIPES_NAMES_1, SYNC_RECIPES_NAMES_2, SYNC_QUANTITIES, READ_PARAMS, SYNCHRONIZATION_OK, SYNCHRONIZATION_KO
    }

    private EcamMachine mConnectedEcam;

    private MachineDefaults machineDefaults;
    private DefaultsTable defaultsTable;

    /**
     * Zero-based index of the profile whose recipe quantities are requested next. The machine side
     * is one-based, so it is sent as profileId + 1.
     */
    private int profileId;
    /**
     * Guards start() against overlapping runs and makes nextStep() a no-op once stop() has run.
     */
    private boolean running;
    private BackupStatus status;
    /**
     * One Profile per machine profile, in index order. Names and recipe quantities are written
     * into these entries as replies arrive.
     */
    private ArrayList<Profile> backupedProfiles = new ArrayList<>();
    /**
     * Custom recipes whose names were received. Quantity replies later fill or remove entries,
     * matched by recipe id.
     */
    private ArrayList<RecipeData> backupedCustomRecipes = new ArrayList<>();

    private long startTimestamp;

    private ArrayList<Parameter> backupedParams = new ArrayList<>();
    /**
     * Index 0 to 5 of the parameter chunk being read in READ_PARAMS. It selects the request in
     * nextStep() and detects the last reply.
     */
    private int parametersStep = 0;

    /**
     * BackupHandler constructor
     */
    public BackupHandler(Context context, IECamService service, BackupCallbacks listener){
        mContext = context;
        mEcamService = service;
        this.mListener= listener;
    }

    //Registers event bus subscriber and broadcast receiver
    private void registerReceiver() {
        try {
            // EventBus throws if this object is already registered or has no subscriber methods.
            // The exception is logged so the broadcast receiver is still registered.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            Log.e("backupHandler", e.getLocalizedMessage());
        }
        // Profile names come only through these local broadcasts. Recipe names, quantities,
        // parameters and timeouts come through the EventBus subscribers below.
        mSynchronizationReceiver = new SynchronizationReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_profile_names_received");
        intentFilter.addAction("action_def_recipes_qty_received");
        intentFilter.addAction("action_request_checksum_ko");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mSynchronizationReceiver, intentFilter);

    }

    //Unregister broadcast receiver
    public void unregisterReceiver() {
        try {
            // Called from stop(), so both channels are released on success and on failure. An
            // EventBus error, for example when the handler was never registered, is only logged.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            Log.e("backupHandler", e.getLocalizedMessage());
        }
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mSynchronizationReceiver);
    }

    /**
     * Initialize and start the backup process
     */
    public void start() {
        // A second start while a backup is running is ignored. The profile, custom recipe and
        // parameter lists are reset only when a new run begins.
        if (!running) {
            // Without a connected machine the status is set to SYNCHRONIZATION_KO, but running
            // stays false. nextStep() then does nothing, so no request is sent and no listener
            // callback fires.
            mConnectedEcam = mEcamService.getConnectedEcam();
            backupedProfiles.clear();
            backupedCustomRecipes.clear();
            backupedParams.clear();
            if (mConnectedEcam != null) {
                defaultsTable = DefaultsTable.getInstance(mContext);
                // The machine defaults supply the profile count that sizes the two profile-name
                // reads in nextStep().
                machineDefaults = defaultsTable.getDefaultValuesForMachine(mConnectedEcam.getOriginalName());
                for (int p = 0; p < mConnectedEcam.getProfiles().size(); p++) {
                    // Creates placeholder profiles sized with the machine's default beverage
                    // count; later replies fill them in place.
                    backupedProfiles.add(new Profile(p, mConnectedEcam.getDefaultBeveragesNumber()));
                }
                DLog.d(TAG, "Starting backup");
                running = true;
                // Receivers are registered before the first request is sent, so the first reply
                // cannot be missed.
                registerReceiver();
                profileId = 0;
                parametersStep = 0;
                status = BackupStatus.SYNC_PROFILE_NAMES_1;
            } else {
                status = BackupStatus.SYNCHRONIZATION_KO;
            }
            nextStep();
            startTimestamp = System.currentTimeMillis();
        }
    }

    /**
     * Stop backup process
     * @param success it can be true in case of success, false otherwise
     */
    public void stop(boolean success) {
        // Measured from startTimestamp, which start() sets after sending the first request.
        long duration = System.currentTimeMillis()-startTimestamp;
        DLog.d(TAG,"Stop. Duration: "+duration);
        running=false;
        unregisterReceiver();
        // The listener is called after unregistering, so no further events reach this handler
        // during the callback.
        if(success) mListener.onBackupComplete();
        else mListener.onBackupFailed();
    }

    //Called when communication operation fail
    private void syncFailed() {
        // Any timeout ends the backup. nextStep() turns KO into stop(false), and nothing is saved
        // for that run.
        status = BackupStatus.SYNCHRONIZATION_KO;
        nextStep();
    }

    //Called when profiles names are received (both step 1 and 2)
    private void profileNamesReceived(int startIndex, ArrayList<String> names, ArrayList<Integer> icons) {
        Profile profile;
        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i);
            Integer icon = icons.get(i);
            // Maps each reply position to a profile slot. With startIndex 1, names 0 to 2 go to
            // slots 0 to 2; with startIndex 4, name 0 goes to slot 3.
            profile = backupedProfiles.get(i + startIndex - 1);
            if (profile != null) {
                profile.setName(name);
                profile.setImageIdx(icon);
            }
        }
        if (startIndex == 1) {
            // If the first read already returned every profile (at most three), the second
            // profile-name read is skipped.
            if (names.size() == machineDefaults.getnProfiles()) {
                status = BackupStatus.SYNC_RECIPES_NAMES_1;
            } else {
                status = BackupStatus.SYNC_PROFILE_NAMES_2;
            }
        } else {
            status = BackupStatus.SYNC_RECIPES_NAMES_1;
        }
        nextStep();
    }

    //Called when custom recipes names are received (both step 1 and 2)
    private void recipesNamesReceived(int startIndex, ArrayList<String> names, ArrayList<Integer> icons) {
        SparseArray<RecipeData> recipesData = mConnectedEcam.getCustomRecipes();
        int protocolVersion=mConnectedEcam.getProtocolVersion();
        if (protocolVersion > 1) {
            for (int i = 0; i < names.size(); i++) {
                String name = names.get(i);
                int icon = icons.get(i);
                // newer firmware numbers custom recipes from 230 on
                int recipeId = (229 + i) + startIndex;
                if (name != null && recipesData.get(recipeId) != null) {
                    RecipeData data = new RecipeData(recipeId);
                    data.setName(name);
                    data.setImageIndex(icon);
                    backupedCustomRecipes.add(data);
                }
            }
        } else {
            for (int i = 0; i < names.size(); i++) {
                String name = names.get(i);
                int icon = icons.get(i);
                // Older protocol: ids are offset by i + startIndex from the CIOCCO beverage value
                // instead of from 229.
                int recipeId = BeverageId.CIOCCO.getValue() + i + startIndex;
                if (name != null && recipesData.get(recipeId) != null) {
                    RecipeData data = new RecipeData(recipeId);
                    data.setName(name);
                    data.setImageIndex(icon);
                    backupedCustomRecipes.add(data);
                }
            }
        }
        // The second name read (custom recipes 4 to 6) is needed only when the machine reports
        // more than three custom recipes.
        if (startIndex == 1 && recipesData.size() > 3) {
            status = BackupStatus.SYNC_RECIPES_NAMES_2;
        } else {
            status = BackupStatus.SYNC_QUANTITIES;
        }
        nextStep();
    }

    //Calls when recipe quantities are received
    private void recipesQtyReceived(int profileNumber, ArrayList<RecipeData> recipes) {
        DLog.d(TAG, "recipesQtyReceived for profile "+profileNumber);
        // profileNumber is one-based. Replies for profiles 1 to N store data; the extra request
        // for N+1, issued after the last profile, ends the quantity phase.
        if (profileNumber - 1 < mConnectedEcam.getProfiles().size()) {
            Profile profile = backupedProfiles.get(profileNumber - 1);
            ArrayList<RecipeData> recipesData = new ArrayList<>();
            RecipeData recipeData = null;
            RecipeDefaults recipeDefaults = null;
            int protocolVersion=mConnectedEcam.getProtocolVersion();
           if (protocolVersion > 1) {
               for (int i=0; i < recipes.size(); i++) {
                   recipeData=recipes.get(i);
                   recipeDefaults = defaultsTable.getDefaultValuesForRecipe(mConnectedEcam.getOriginalName(), recipeData.getId());
                   // Ids below 230 are regular recipes stored in the profile. Higher ids are
                   // custom recipes merged into backupedCustomRecipes instead.
                   if (recipeData.getId() < 230) {
                       // in case the current device has a defaults table whose list of params is not equal to the
                       // list of the defaults table used to backup
                       for (int j = 0; j < recipeData.getIngredients().size(); j++) {
                           ParameterModel param = recipeData.getIngredients().get(j);
                           // Drops ingredients that this machine's defaults table does not list.
                           // j-- keeps the loop on the element that shifted into the removed slot.
                           if (recipeDefaults != null && recipeDefaults.getParameter(param.getId()) == null) {
                               recipeData.getIngredients().remove(j);
                               j--;
                           }
                       }
                       // A recipe the defaults table lacks is saved as the machine reports it.
                       if (recipeDefaults != null) {
                           // Adds every default ingredient the reply lacks, so the saved recipe
                           // has the full default parameter set.
                           for (ParameterModel paramDefaults : recipeDefaults.getIngredients()) {
                               boolean present = false;
                               for (ParameterModel param : recipeData.getIngredients()) {
                                   if (param.getId() == paramDefaults.getId()) {
                                       present = true;
                                       break;
                                   }
                               }
                               if (!present) {
                                   recipeData.getIngredients().add(paramDefaults);
                               }
                           }
                           // The customized flag is computed only after the ingredient list
                           // matches the defaults.
                           recipeData.setCustomized(Utils.isRecipeCustomized(mConnectedEcam.getProtocolVersion(), recipeData, recipeDefaults));
                       }
                       recipesData.add(recipeData);
                   } else {
                       // A custom recipe is merged only if its name was received earlier;
                       // otherwise its quantities are dropped.
                       RecipeData coreRecipeData = getCustomeRecipe(recipeData.getId());
                       if (recipeDefaults != null && coreRecipeData != null) {
                           for (ParameterModel paramDefaults : recipeDefaults.getIngredients()) {
                               boolean present = false;
                               for (ParameterModel param : recipeData.getIngredients()) {
                                   if (param.getId() == paramDefaults.getId()) {
                                       present = true;
                                       break;
                                   }
                               }
                               if (!present) {
                                   recipeData.getIngredients().add(paramDefaults);
                               }
                           }
                           coreRecipeData.setIngredients(recipeData.getIngredients());
                           coreRecipeData.setCustomized(true);
                           // A custom recipe whose VISIBLE ingredient is not 1 is treated as not
                           // created and removed from the backup.
                           if(!isRecipeCreated(coreRecipeData)) {
                               removeCustomRecipe(recipeData.getId());
                           }
                       }
                   }
               }
           } else {
               /*
                * Older FW: the first 18 entries are the default recipes, the custom
                * recipes quantities follow and are copied into the backuped custom recipes
                */
               for (int i=1; i<=18; i++) {
                   recipeData=recipes.get(i-1);
                   recipeDefaults = defaultsTable.getDefaultValuesForRecipe(mConnectedEcam.getOriginalName(), i);
                   recipeData.setCustomized(Utils.isRecipeCustomized(mConnectedEcam.getProtocolVersion(), recipeData, recipeDefaults));
                   recipesData.add(recipeData);
               }

               if(recipes.size()>18) {
                  // Six custom slots starting at CUSTOM_01 are read at list position id - 1. Only
                  // coffee quantity, milk quantity, taste and inversion are copied into the named
                  // custom recipe.
                  for(int i=BeverageId.CUSTOM_01.getValue();i<BeverageId.CUSTOM_01.getValue()+6;i++) {
                      recipeData=recipes.get(i-1);
                      RecipeData coreRecipeData=getCustomeRecipe(i);
                      if(coreRecipeData!=null){
                          coreRecipeData.setCoffeeQty(recipeData.getCoffeeQty());
                          coreRecipeData.setMilkQty(recipeData.getMilkQty());
                          coreRecipeData.setTaste(recipeData.getTaste());
                          coreRecipeData.setInversion(recipeData.isInversion());
                          coreRecipeData.setCustomized(true);
                          // A custom slot with zero coffee and zero milk is treated as empty and
                          // removed from the backup.
                          if(recipeData.getMilkQty()==0 && recipeData.getCoffeeQty()==0) removeCustomRecipe(recipeData.getId());

                      }
                  }
               }
           }
            // Replaces the profile's stored recipes with the regular recipes only. Custom recipes
            // live in backupedCustomRecipes.
            profile.setBackupedRecipesData(recipesData);
            DLog.d(TAG, "total profiles  " + mConnectedEcam.getProfiles().size() + " current " + profileNumber);
            // Advancing profileId makes the following nextStep() request the next profile.
            profileId++;
        } else {
            //All recipes quantities have been readed, save profiles data
            Gson gson = new Gson();
            String profilesJson = gson.toJson(backupedProfiles);
            // Profiles and custom recipes are saved keyed by the machine's original name before
            // the parameter phase starts.
            UserData.getInstance(mContext).saveBackupedProfiles(profilesJson, mConnectedEcam.getOriginalName());
            String customRecipesJson = gson.toJson(backupedCustomRecipes);
            UserData.getInstance(mContext).saveBackupedCustomRecipes(customRecipesJson,mConnectedEcam.getOriginalName());
            status = BackupStatus.READ_PARAMS;
        }
        nextStep();
    }

    /**
     * Removes only the first entry with the id. The break is needed because removing while
     * iterating would make the for-each throw ConcurrentModificationException.
     */
    private void removeCustomRecipe(int recipeId) {
        int i=0;
        for (RecipeData customRecipe:backupedCustomRecipes) {
            if(customRecipe.getId()==recipeId) {
                backupedCustomRecipes.remove(i);
                break;
            }
            i++;
        }
    }

    /**
     * Returns the VISIBLE ingredient's default value compared with 1, and false when the recipe
     * has no VISIBLE ingredient.
     */
    private boolean isRecipeCreated(RecipeData recipeData) {
        for(ParameterModel param:recipeData.getIngredients()) {
            if(param.getId()== IngredientsId.VISIBLE.getValue()) {
                return (param.getDefValue()==1);
            }
        }
        return false;
    }

    /**
     * Linear search by id; returns null when no custom recipe name was received for that id.
     */
    private RecipeData getCustomeRecipe(int recipeId) {
        for (RecipeData recipe:backupedCustomRecipes) {
            if(recipe.getId()==recipeId) return recipe;
        }
        return null;
    }

    //Parameter read handling
    private void parametersReceived(ArrayList<Parameter> parameters) {
        // A null list, or a reply outside READ_PARAMS, ends the whole backup as failed.
        if (parameters != null && status == BackupStatus.READ_PARAMS) {
            backupedParams.addAll(parameters);
            for (Parameter p : parameters) {
                DLog.d(TAG, "Parameter : " + Utils.byteArrayToString(p.getValue(), "UTF-8"));
            }
            // Replies for steps 0 to 4 only advance the step. The reply to step 5, the sixth
            // chunk, triggers the save and success.
            if (parametersStep < 5) {
                parametersStep++;
                DLog.d(TAG, "parametersReceived step: " + parametersStep);
            } else {
                Gson gson = new Gson();
                String parametersJson = gson.toJson(backupedParams);
                // Parameters are saved with the current time formatted by Utils.simpleFormatter
                // and keyed by machine name.
                UserData.getInstance(mContext).saveBackupedParameters(parametersJson, Utils.simpleFormatter.format(Calendar.getInstance().getTime()), mConnectedEcam.getOriginalName());
                status = BackupStatus.SYNCHRONIZATION_OK;
            }

        } else {
            status = BackupStatus.SYNCHRONIZATION_KO;
        }
        nextStep();
    }
    //Called when profile is selected
    private void profileSelected(
            boolean operationResult, int profileId) {
        // Success only if the machine confirmed the operation and the reported profile is the
        // connected machine's selected profile.
        if (operationResult && profileId == mConnectedEcam.getSelectedProfileIndex()) {
            status = BackupStatus.SYNCHRONIZATION_OK;
        } else {
            status = BackupStatus.SYNCHRONIZATION_KO;
        }
        nextStep();
    }

    private void nextStep() {
        // Late replies after stop() land here and are ignored, because running is false.
        if(running) {
            DLog.d(TAG, "nextStep " + status.toString());
            switch (status) {
                case SYNC_PROFILE_NAMES_1:
                    // Reads profiles 1 up to min(count, 3). With five profiles this is (1, 3), and
                    // the second step sends (4, 5).
                    mEcamService.readProfileNames(1, machineDefaults.getnProfiles() < 3 ? machineDefaults.getnProfiles() : 3);
                    break;
                case SYNC_PROFILE_NAMES_2:
                    mEcamService.readProfileNames(4, machineDefaults.getnProfiles() < 6 ? machineDefaults.getnProfiles() : 6);
                    break;
                case SYNC_RECIPES_NAMES_1:
                    mEcamService.readCustomRecipesNames(1, 3);
                    break;
                case SYNC_RECIPES_NAMES_2:
                    mEcamService.readCustomRecipesNames(4, 6);
                    break;
                case SYNC_QUANTITIES:
                    DLog.d(TAG, "readRecipesQty " + profileId);
                    // The boolean is true only for the first profile (profileId 0).
                    mEcamService.readRecipesQty(profileId + 1, profileId < 1);
                    break;
                case READ_PARAMS:
                    // Each parameter step sends a fixed pair of numbers. parametersReceived()
                    // advances the step and calls back here for the next one.
                    switch (parametersStep) {
                        case 0: {
                            mEcamService.readParameters(0, 2);
                        }
                        break;
                        case 1: {
                            mEcamService.readParameters(50, 10);
                        }
                        break;
                        case 2: {
                            mEcamService.readParameters(60, 10);
                        }
                        break;
                        case 3: {
                            mEcamService.readParameters(70, 4);
                        }
                        break;
                        case 4: {
                            mEcamService.readParameters(205, 6);
                        }
                        break;
                        case 5: {
                            mEcamService.readParameters(215, 1);
                        }
                        break;
                    }
                    break;
                case SYNCHRONIZATION_OK:
                    // Marks a backup as available for this machine only after every phase has
                    // succeeded.
                    UserData.getInstance(mContext).setBackupAvailable(true, mConnectedEcam.getOriginalName());
                    stop(true);
                    break;
                case SYNCHRONIZATION_KO:
                    stop(false);
                    break;
            }
        }
    }

    public boolean isRunning(){
        return running;
    }

    //GREENROBOT EVENTS RECEIVERS. ALL POSTING

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onParameterReceived(ParameterReceivedEvent event) {
        // Events without a bundle are ignored; the state does not change and no next request is
        // sent.
        Bundle bundle = event.getBundle();
        if (bundle != null) {
            parametersReceived(bundle.getParcelableArrayList("parameters_extras"));
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onTimeoutReceived(MachineTimeoutEvent event) {
        syncFailed();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onRecipeQtyReceived(RecipesQtyReceivedEvent event) {
    // Stores quantities for the profile number the reply carries, not the one requested.
    Bundle bundle = event.getBundle();
        if (bundle != null) {
        recipesQtyReceived(bundle.getInt("profile_id_extra"), bundle.getParcelableArrayList("recipes_qty_extra"));
    }
}

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onRecipesNamesReceived(RecipesNamesReceivedEvent event) {
        Bundle bundle = event.getBundle();
        if (bundle != null) {
            // The names list is dereferenced for logging, so a bundle without "names_extra" throws
            // here.
            ArrayList<String> names = bundle.getStringArrayList("names_extra");
            ArrayList<Integer> icons = bundle.getIntegerArrayList("icons_extra");
            DLog.d(TAG, "Names: ");
            for (int i = 0; i<names.size(); i++) { DLog.d(TAG, names.get(i) + " \n");
            }
            // Names are accepted only during one of the two recipe-name steps; otherwise the event
            // is dropped.
            if (status == BackupStatus.SYNC_RECIPES_NAMES_1) {
                recipesNamesReceived(1, names, icons);
            } else if (status == BackupStatus.SYNC_RECIPES_NAMES_2) {
                recipesNamesReceived(4, names, icons);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onProfileSelected(ProfileSelectedEvent event) {
        Bundle bundle = event.getBundle();
        if (bundle != null) {
            // The reply's result and profile index go to profileSelected(), which ends the run as
            // success or failure.
            profileSelected(bundle.getBoolean("operation_result_extra"), bundle.getInt("profile_id_extra"));
        }
    }

    //Broadcast receiver used only to receive profiles names
    private class SynchronizationReceiver extends BroadcastReceiver {

        /**
         * The handler is held weakly, and onReceive() returns once it has been collected.
         */
        private WeakReference<BackupHandler> mReference;

        public SynchronizationReceiver(BackupHandler handler) {
            mReference = new WeakReference<>(handler);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (mReference.get() == null)
                return;

            if (action.equals("action_profile_names_received")) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    ArrayList<String> names = bundle.getStringArrayList("names_extra");
                    ArrayList<Integer> icons = bundle.getIntegerArrayList("icons_extra");
                    DLog.d(TAG, "Names: ");
                    for (int i = 0; i < names.size(); i++) {
                        DLog.d(TAG, names.get(i) + " \n");
                    }
                    // The current status decides whether the names fill profiles from slot 0 or
                    // from slot 3. Broadcasts outside the profile-name steps are ignored.
                    if (mReference.get().status == BackupStatus.SYNC_PROFILE_NAMES_1) {
                        mReference.get().profileNamesReceived(1, names, icons);
                    } else if (mReference.get().status == BackupStatus.SYNC_PROFILE_NAMES_2) {
                        mReference.get().profileNamesReceived(4, names, icons);
                    }
                }
            }
        }
    }
}
