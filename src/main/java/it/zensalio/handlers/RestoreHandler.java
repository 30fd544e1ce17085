/*
 * Restores a machine's backed-up user data to the connected machine as a chain of asynchronous
 * writes driven by a small state machine. start() loads the machine defaults and the JSON backups
 * and picks the first step. Each machine reply, arriving as an EventBus event or a local
 * broadcast, calls a completion method that moves the cursor fields (profileId, recipeIdx,
 * parameterId), sets the next RestoreStatus and calls nextStep(), which issues at most one service
 * request. The order is profile names (only when names and icons are customizable), per-profile
 * recipe quantities each preceded by a profile selection, custom recipe quantities, custom recipe
 * names, then machine parameters. A failure or timeout sets RESTORE_KO, and nextStep() then calls
 * stop(), which unregisters both listeners and reports to RestoreCallbacks.
 */
package it.zensalio.handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import it.zensalio.IECamService;
import it.zensalio.ecam.model.EcamMachine;
import it.zensalio.ecam.model.Parameter;
import it.zensalio.ecam.model.Profile;
import it.zensalio.ecam.model.RecipeData;
import it.zensalio.events.BeverageSaveResultEvent;
import it.zensalio.events.MachineTimeoutEvent;
import it.zensalio.events.ParameterWriteEvent;
import it.zensalio.events.ProfileSelectedEvent;
import it.zensalio.events.RecipesNamesWritedEvent;
import it.zensalio.itf.RestoreCallbacks;
import it.zensalio.model.DefaultsTable;
import it.zensalio.model.MachineDefaults;
import it.zensalio.model.RecipeDefaults;
import it.zensalio.model.UserData;
import it.zensalio.utils.DLog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RestoreHandler {

    private static final String TAG = RestoreHandler.class.getName();

    private Context mContext;
    private IECamService mEcamService;
    private RestoreCallbacks mListener;
    /**
     * While false, nextStep() does nothing, so replies that arrive after stop() cannot trigger
     * further requests.
     */
    boolean running;
    /**
     * Current step; reply handlers also read it to decide whether a saved-beverage reply belongs
     * to a per-profile recipe (RESTORE_QUANTITIES) or to a custom recipe.
     */
    private RestoreStatus status;
    private SynchronizationReceiver mSynchronizationReceiver;
    /**
     * Used only for the duration logged by stop().
     */
    private long startTimestamp;
    private EcamMachine mConnectedEcam;

    DefaultsTable defaultsTable;
    MachineDefaults machineDefaults;
    /**
     * List order defines the machine slot: entry i is written and selected as profile i + 1.
     */
    ArrayList<Profile> backupedProfiles;
    ArrayList<Parameter> backupedParams;
    ArrayList<RecipeData> customRecipes;

    /**
     * Zero-based index into backupedProfiles, reset to 0 when a later phase starts.
     */
    private int profileId;
    private int recipeId;
    /**
     * Indexes the current profile's backed-up recipes during RESTORE_QUANTITIES and customRecipes
     * during the custom phases; recipeId, recipeName and recipeImg mirror the current custom
     * recipe.
     */
    private int recipeIdx;
    private int parameterId;
    private String profileName;
    private String recipeName;
    private int recipeImg;
    private int profileImage;

    public RestoreHandler(Context context, IECamService service, RestoreCallbacks listener) {
        mContext = context;
        mEcamService = service;
        mListener = listener;
    }

    /**
     * A registration failure is only logged, so the restore still proceeds.
     */
    private void registerReceiver() {
        try{
            EventBus.getDefault().register(this);
        }catch (Exception ex){
            Log.e("RestoreHandler", ex.getLocalizedMessage());
        }

        // Profile-name results and data-available notifications come as local broadcasts and are
        // routed to the same completion methods as the EventBus handlers.
        mSynchronizationReceiver = new SynchronizationReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_profile_name_write_result");
        filter.addAction("action_data_0_available");
        filter.addAction("action_data_1_available");
        filter.addAction("action_data_2_available");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mSynchronizationReceiver, filter);
    }

    public void unregisterReceiver() {
        try{
            EventBus.getDefault().unregister(this);
        }catch (Exception ex){
            Log.e("Restorehandler", ex.getLocalizedMessage());
        }

        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mSynchronizationReceiver);
    }

    /**
     * Has no effect while a restore is running. Listeners are registered before the first request
     * so its reply cannot be missed.
     */
    public void start() {
        if (!running) {

            mConnectedEcam = mEcamService.getConnectedEcam();
            if (mConnectedEcam != null) {

                defaultsTable = DefaultsTable.getInstance(mContext);
                machineDefaults = defaultsTable.getDefaultValuesForMachine(mConnectedEcam.getOriginalName());

                DLog.d(TAG, "Starting restore");
                running = true;
                registerReceiver();
                retrieveBackupData();

                // Without both customizations, the name phase is skipped and the search for the
                // first restorable per-profile recipe starts here.
                if (machineDefaults.isProfileIconCustomizable() && machineDefaults.isProfileNameCustomizable()) {
                    status = RestoreStatus.RESTORE_PROFILE_NAMES;
                }else {
                    profileId = 0;
                    recipeIdx = 0;
                    // Primes the custom-recipe cursor; the status it sets is overwritten just
                    // below.
                    initCustomRecipesStep();

                    status = RestoreStatus.RESTORE_CUSTOM_QUANTITIES;
                    // Example: profile 0 has no restorable recipe and profile 1 has one at index
                    // 2, so profileId = 1, recipeIdx = 2 and SET_PROFILE selects machine profile 2
                    // first. If no profile matches, the custom phase starts directly.
                    for (int i = profileId; i<backupedProfiles.size(); i++) {
                        int nextRecipeIdx = retrieveNextModifiedRecipe(i, recipeIdx);
                        if (nextRecipeIdx != -1) {
                            profileId = i;
                            recipeIdx = nextRecipeIdx;
                            status = RestoreStatus.SET_PROFILE;
                            break;
                        }else {
                            DLog.e(TAG, "no recipes customized for profile " + i);
                        }
                    }
                }

            }
            else {
                // running is still false here, so nextStep() will not call stop(); the listener is
                // told directly and no listener was registered.
                status = RestoreStatus.RESTORE_KO;
                mListener.onRestoreFailed();
            }

            nextStep();

            // Taken after the first request was issued.
            startTimestamp = System.currentTimeMillis();
        }
    }

    /**
     * The three backups are JSON strings stored per machine original name; the TypeToken lets Gson
     * build lists of the right element type.
     */
    private void retrieveBackupData() {

        profileId = 0;
        recipeIdx = 0;
        parameterId = 0;

        UserData userData = UserData.getInstance(mContext);

        String json = userData.retireveProfiles(mConnectedEcam.getOriginalName());

        String json_recipes = userData.retireveCustomRecipes(mConnectedEcam.getOriginalName());

        String json_params = userData.retireveParameters(mConnectedEcam.getOriginalName());

        Gson gson = new Gson();

        Type listType = new TypeToken<ArrayList<Profile>>() {
        }.getType();
        backupedProfiles = gson.fromJson(json, listType);
        // Entry 0 is read unconditionally, so the backup must hold at least one profile.
        profileName = backupedProfiles.get(profileId).getName();
        profileImage = backupedProfiles.get(profileId).getImageIdx();

        Type recipesListType = new TypeToken<ArrayList<RecipeData>>() {
        }.getType();
        customRecipes = gson.fromJson(json_recipes, recipesListType);
        // The custom-recipe cursor is primed only when there is at least one custom recipe.
        if (customRecipes.size() > 0) {
            recipeId = customRecipes.get(recipeIdx).getId();
            recipeName = customRecipes.get(recipeIdx).getName();
            recipeImg = customRecipes.get(recipeIdx).getImageIndex();
        }

        Type paramsListType = new TypeToken<ArrayList<Parameter>>() {
        }.getType();
        backupedParams = gson.fromJson(json_params, paramsListType);

    }

    /**
     * Resets recipeIdx to 0 and loads the first custom recipe's id, name and image. With no custom
     * recipes, recipeIdx is left as is and the status jumps to machine parameters. Callers
     * sometimes overwrite the status it sets.
     */
    private void initCustomRecipesStep(){
        if (customRecipes.size() > 0) {
            recipeIdx = 0;
            recipeId = customRecipes.get(recipeIdx).getId();
            recipeName = customRecipes.get(recipeIdx).getName();
            recipeImg = customRecipes.get(recipeIdx).getImageIndex();
            status = RestoreStatus.RESTORE_CUSTOM_QUANTITIES;
        }
        else {
            status = RestoreStatus.RESTORE_MACHINE_PARAMS;
        }
    }

    /**
     * Clears running first so no further step can issue a request, then detaches both listeners
     * and calls the listener once with the outcome.
     */
    public void stop(boolean completed) {

        long duration = System.currentTimeMillis() - startTimestamp;
        DLog.d(TAG, "Stop. Duration: " + duration);
        running = false;

        unregisterReceiver();
        if (completed) {
            mListener.onRestoreComplete();
        }else {
            mListener.onRestoreFailed();
        }
    }

    /**
     * Goes through nextStep(), so stop(false) only happens while a restore is running.
     */
    private void restoreFailed() {
        status = RestoreStatus.RESTORE_KO;
        nextStep();
    }

    /**
     * Called after profileId has already been advanced.
     */
    private void profileRestored() {

        // More profiles remain: load the next name and image and stay in the name phase.
        if (profileId<backupedProfiles.size()) {
            profileName = backupedProfiles.get(profileId).getName();
            profileImage = backupedProfiles.get(profileId).getImageIdx();
            status = RestoreStatus.RESTORE_PROFILE_NAMES;
        }
        else {
            // All names written: run the same search for the first restorable recipe as in
            // start().
            profileId = 0;
            recipeIdx = 0;

            status = RestoreStatus.RESTORE_CUSTOM_QUANTITIES;
            for (int i = profileId; i<backupedProfiles.size(); i++) {
                DLog.d(TAG, "serching  customized recipes for profile " + i);
                int nextRecipeIdx = retrieveNextModifiedRecipe(i, recipeIdx);
                if (nextRecipeIdx != -1) {
                    profileId = i;
                    recipeIdx = nextRecipeIdx;
                    status = RestoreStatus.SET_PROFILE;
                    break;
                }
                else {
                    DLog.d(TAG, "no recipes customized for profile " + i);
                }
            }
        }

        nextStep();
    }

    /**
     * After the last name, the machine-parameter phase begins at parameterId 0, set in
     * retrieveBackupData().
     */
    private void customRecipeNamesWritten() {

        DLog.e(TAG, "customRecipeNamesWritten " + recipeIdx);
        recipeIdx++;
        if (recipeIdx<customRecipes.size()) {
            recipeId = customRecipes.get(recipeIdx).getId();
            recipeName = customRecipes.get(recipeIdx).getName();
            recipeImg = customRecipes.get(recipeIdx).getImageIndex();
            status = RestoreStatus.RESTORE_RECIPES_NAMES;
        }
        else {
            status = RestoreStatus.RESTORE_MACHINE_PARAMS;
        }

        nextStep();
    }

    /**
     * Example with 3 parameters: writes happen at 0, 1 and 2; after the third reply parameterId is
     * 3, the status becomes RESTORE_OK and stop(true) follows.
     */
    private void parameterWritten() {

        DLog.e(TAG, "parameterWritten " + parameterId);
        parameterId++;
        if (parameterId<backupedParams.size()) {
            status = RestoreStatus.RESTORE_MACHINE_PARAMS;
        }
        else {
            status = RestoreStatus.RESTORE_OK;
        }

        nextStep();
    }

    /**
     * After the last quantity the cursor is re-primed at the first custom recipe and the names
     * phase starts, so each custom recipe is visited twice: quantity first, then name.
     */
    private void customRecipeQtyWritten() {

        DLog.e(TAG, "customRecipeQtyWritten " + recipeIdx);
        recipeIdx++;
        if (recipeIdx<customRecipes.size()) {
            status = RestoreStatus.RESTORE_CUSTOM_QUANTITIES;
        }
        else {
            profileId = 0;
            initCustomRecipesStep();
            // With no custom recipes the restore goes on to machine parameters.
            if (customRecipes.size() > 0) {
                status = RestoreStatus.RESTORE_RECIPES_NAMES;
            }
            else {
                status = RestoreStatus.RESTORE_MACHINE_PARAMS;
            }
        }

        nextStep();
    }


    /**
     * The search resumes after the current recipe in the current profile (recipeIdx + 1) and from
     * 0 in later profiles. A match in the same profile goes straight to RESTORE_QUANTITIES; a
     * match in another profile goes through SET_PROFILE first.
     */
    private void recipeQuantitiesWritten() {
        DLog.d(TAG, "recipeQuantitiesWritten for profile " + profileId + "recipe " + recipeIdx);
        if (profileId<backupedProfiles.size()) {

            status = RestoreStatus.RESTORE_CUSTOM_QUANTITIES;
            for (int i = profileId; i<backupedProfiles.size(); i++) {
                // Example: profileId 0, recipeIdx 2, nothing after 2 in profile 0, profile 1
                // matches at 3: profileId = 1, recipeIdx = 3, status SET_PROFILE.
                int nextRecipeIdx = retrieveNextModifiedRecipe(i, i == profileId ? recipeIdx + 1 : 0);
                if (nextRecipeIdx != -1) {
                    recipeIdx = nextRecipeIdx;
                    if (profileId != i) {
                        profileId = i;
                        status = RestoreStatus.SET_PROFILE;
                    }
                    else {
                        status = RestoreStatus.RESTORE_QUANTITIES;
                    }
                    break;
                }
                else {
                    // Each profile without a further match sets the custom-phase status, so if no
                    // later profile matches, the loop ends with custom quantities (or parameters,
                    // without custom recipes) as the next step.
                    recipeIdx = 0;
                    initCustomRecipesStep();
                    DLog.e(TAG, "no recipes to customize for profile " + i);
                }
            }
        }
        else {
            // Even with an empty custom list this works, since nextStep() then moves straight on
            // through customRecipeQtyWritten().
            recipeIdx = 0;
            initCustomRecipesStep();
            status = RestoreStatus.RESTORE_CUSTOM_QUANTITIES;
        }

        nextStep();
    }

    /**
     * Returns the index of the first recipe at or after recipIdx in the given profile that is
     * customizable and has defaults present for the connected machine, or -1 if there is none.
     */
    private int retrieveNextModifiedRecipe(int profId, int recipIdx) {
        // -1 is accepted and treated as 0.
        if (recipIdx == -1) {
            recipIdx = 0;
        }
        for (int i=recipIdx; i<backupedProfiles.get(profId).getBackupedRecipesData().size(); i++) {
            RecipeDefaults recipesDefaults = defaultsTable.getDefaultValuesForRecipe(mEcamService.getConnectedEcam().getOriginalName(), backupedProfiles.get(profId).getBackupedRecipesData().get(i).getId());
            // Example: flags from index 0 are [not customizable], [customizable, no defaults],
            // [customizable, defaults present]; the method returns 2.
            if ((backupedProfiles.get(profId).getBackupedRecipesData().get(i).isCustomizable()) && (recipesDefaults.isPresent())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Any parameter list received during a restore ends it as failed.
     */
    private void parametersReceived(ArrayList<Parameter> parameters) {
        status = RestoreStatus.RESTORE_KO;
        nextStep();
    }

    /**
     * profId is only logged; on success the quantity for recipeIdx of the selected profile is
     * written next.
     */
    private void profileSelected(boolean res, int profId) {
        DLog.d(TAG, "profileSelected " + profId);
        if (res) {
            status = RestoreStatus.RESTORE_QUANTITIES;
        }
        else {
            status = RestoreStatus.RESTORE_KO;
        }
        nextStep();
    }

    /**
     * Issues the request for the current step; its reply comes back through one of the handlers,
     * which calls this method again.
     */
    private void nextStep() {
        if (running) {
            DLog.d(TAG, "nextStep " + status.toString());
            switch (status) {
                case RESTORE_PROFILE_NAMES:
                    // A profile without a name is skipped without a write; profileRestored() calls
                    // back into this method, so consecutive unnamed profiles are handled in one
                    // call chain.
                    if (profileName != null) {
                        DLog.d(TAG, "saveProfileName " + profileId + " " + profileName + " " + profileImage);
                        // Machine slots start at 1: profileId 0 is written as profile 1.
                        mEcamService.saveProfileName(profileId + 1, profileName, profileImage);
                    }
                    else {
                        profileId++;
                        profileRestored();
                    }
                    break;
                case RESTORE_RECIPES_NAMES:
                    DLog.d(TAG, "RESTORE_RECIPES_NAMES " + recipeName + " " + recipeId);
                    mEcamService.saveRecipeName(recipeId, recipeName, recipeImg);
                    break;
                case RESTORE_QUANTITIES:
                    RecipeData recipeData = backupedProfiles.get(profileId).getBackupedRecipesData().get(recipeIdx);
                    DLog.d(TAG, "restore RecipesQty  for profile " + profileId + " and recipe " + recipeData.getId() + " name " + recipeData.getName());
                    // The taste is converted between the two enums by constant name, so valueOf
                    // throws IllegalArgumentException if a name has no match in
                    // BeverageTasteValue.
                    mEcamService.saveRecipeData(recipeData.getId(), profileId+1, recipeData.getCoffeeQty(), recipeData.getMilkQty(), recipeData.getIngredients(), it.zensalio.ecam.model.enums.BeverageTasteValue.valueOf(recipeData.getTaste().name()), recipeData.isInversion());

                    break;
                case SET_PROFILE:
                    mEcamService.profileSelection(profileId + 1);
                    break;
                case RESTORE_CUSTOM_QUANTITIES:
                    // Custom recipes use the saveRecipeData overload without a profile number.
                    if (customRecipes.size() > 0) {
                        RecipeData data = customRecipes.get(recipeIdx);
                        DLog.d(TAG, "restore RecipesQty  for CUSTOM recipe " + data.getId());
                        mEcamService.saveRecipeData(data.getId(),  data.getCoffeeQty(), data.getMilkQty(), data.getIngredients(), it.zensalio.ecam.model.enums.BeverageTasteValue.valueOf(data.getTaste().name()), data.isInversion());
                    }
                    else {
                        // With no custom recipes this step completes at once, without a request.
                        customRecipeQtyWritten();
                    }
                    break;

                case RESTORE_MACHINE_PARAMS:
                    // The parameter's long value is cast to int before writing, so values outside
                    // the int range are truncated.
                    int paramId = backupedParams.get(parameterId).getIndex();
                    int value = (int)backupedParams.get(parameterId).getLongValue();
                    mEcamService.writeParameter(paramId, value);
                    break;

                case RESTORE_OK:
                    // Completion goes through stop(), which clears running, unregisters and
                    // calls the listener.
                    stop(true);
                    break;

                case RESTORE_KO:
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
     * POSTING runs the handler on the thread that posted the event, so state changes happen on
     * that thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onParamterWriteResult(ParameterWriteEvent event) {

        // An event without a bundle is ignored and the restore keeps waiting.
        if (event.getBundle() != null) {
            if (event.getBundle().getBoolean("operation_result_extra")) {
                parameterWritten();
            } else {
                restoreFailed();
            }
        }
    }

    /**
     * Any timeout carrying a bundle fails the restore, whatever the current step.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onTimeoutReceived(MachineTimeoutEvent event) {

        if (event.getBundle() != null) {
            restoreFailed();
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onBeverageSavedResult(BeverageSaveResultEvent event) {

        if (event.getBundle() != null) {
            if (event.getBundle().getBoolean("operation_result_extra")) {
                // The status decides which cursor the reply advances.
                if (status == RestoreStatus.RESTORE_QUANTITIES) {
                    recipeQuantitiesWritten();
                }
                else {
                    customRecipeQtyWritten();
                }
            }
            else {
                status = RestoreStatus.RESTORE_KO;
                nextStep();
            }
        }
    }

    /**
     * A false result fails the restore in profileSelected().
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onProfileSelected(ProfileSelectedEvent event) {

        if (event.getBundle() != null) {
           profileSelected(event.getBundle().getBoolean("operation_result_extra"),
                    event.getBundle().getInt("profile_id_extra"));
        }
    }

    /**
     * A missing bundle counts as a failure here, unlike the other handlers, which ignore it.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onRecipesNamesWrited(RecipesNamesWritedEvent event) {

        if (event.getBundle() != null) {
            if (event.getBundle().getBoolean("operation_result_extra")) {
                customRecipeNamesWritten();
            }
            else {
                status = RestoreStatus.RESTORE_KO;
                nextStep();
            }
        } else {
            status = RestoreStatus.RESTORE_KO;
            nextStep();
        }
    }

    /**
     * Holds the handler only through a weak reference; each broadcast is handled only while that
     * reference is set.
     */
    private class SynchronizationReceiver extends BroadcastReceiver {
        private WeakReference<RestoreHandler> mReference;

        public SynchronizationReceiver(RestoreHandler restoreHandler) {
            mReference = new WeakReference<>(restoreHandler);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();

            if (mReference.get() != null) {

                if (action.equals("action_profile_name_write_result")) {
                    if (bundle != null) {
                        if (bundle.getBoolean("operation_result_extra")) {
                            // A name result is accepted only during the name phase; in any other
                            // step it fails the restore.
                            if (mReference.get().status == RestoreStatus.RESTORE_PROFILE_NAMES) {

                                // profileRestored() expects profileId to be advanced before it is
                                // called.
                                profileId++;
                                mReference.get().profileRestored();
                            }
                            else {
                                mReference.get().restoreFailed();
                            }
                        }
                        else {
                            mReference.get().restoreFailed();
                        }
                    }
                }
                else if (action.equals("action_data_0_available") || (action.equals("action_data_1_available"))) {
                    // Same routing rule as onBeverageSavedResult().
                    if (mReference.get().status == RestoreStatus.RESTORE_QUANTITIES) {
                        mReference.get().recipeQuantitiesWritten();
                    } else {
                        mReference.get().customRecipeQtyWritten();
                    }
                }
                else if (action.equals("action_request_timeout") || action.equals("action_request_checksum_ko")) {
                    mReference.get().restoreFailed();
                }
                else if (action.equals("action_parameters_received")) {
                    ArrayList<Parameter> parameters = null;
                    if (bundle != null) {
                        parameters = bundle.getParcelableArrayList("parameters_extras");
                    }
                    mReference.get().parametersReceived(parameters);
                }
                else if (action.equals("action_parameter_write_result")) {
                    if (bundle != null) {
                        bundle.getBoolean("operation_result_extra");
                        bundle.getInt("parameter_id_extra");
                    }
                }
            }
        }
    }

    /**
     * RESTORE_OK and RESTORE_KO are terminal: nextStep() answers both with stop().
     */
    public enum RestoreStatus {
        RESTORE_PROFILE_NAMES,
        RESTORE_RECIPES_NAMES,
        RESTORE_QUANTITIES,
        RESTORE_CUSTOM_QUANTITIES,
        SET_PROFILE,
        RESTORE_MACHINE_PARAMS,
        RESTORE_OK,
        RESTORE_KO,
    }
}
