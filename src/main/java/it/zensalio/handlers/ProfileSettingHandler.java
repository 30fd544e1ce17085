/*
 * Drives the selection of a profile on the connected machine as a small state machine advanced by
 * nextStep. start registers on the event bus, pauses the service's alarm batch and asks the
 * service to select the profile; the machine's answer comes back as a ProfileSelectedEvent. When
 * quantities are not known to be in sync, they are read again, either loaded directly over Wi-Fi
 * or requested over BLE, whose reply arrives as a RecipesQtyReceivedEvent. The received recipes
 * are merged with the model's defaults and stored on the profile. The machine is then written to
 * the database on a background task before stop(true) runs, while a refused selection or a timeout
 * ends in stop(false).
 */
package it.zensalio.handlers;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseArray;

import it.zensalio.ZensaLioManager;
import it.zensalio.database.DatabaseAdapter;
import it.zensalio.ecam.model.EcamMachine;
import it.zensalio.ecam.model.Profile;
import it.zensalio.ecam.model.RecipeData;
import it.zensalio.events.MachineTimeoutEvent;
import it.zensalio.events.ProfileSelectedEvent;
import it.zensalio.events.RecipesQtyReceivedEvent;
import it.zensalio.itf.ProfileSelectionCallback;
import it.zensalio.model.DefaultsTable;
import it.zensalio.model.ParameterModel;
import it.zensalio.model.RecipeDefaults;
import it.zensalio.service.ZensaLioWifiConnectService;
import it.zensalio.service.IZensaLioConnectService;
import it.zensalio.utils.DLog;
import it.zensalio.utils.Utils;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileSettingHandler {

    /**
     * Normal order is SET_PROFILE, SYNC_QUANTITIES, SETTING_OK; any failure jumps to SETTING_KO,
     * and nextStep acts on whichever value is current.
     */
    private enum ProfileSettingStatus {
        SET_PROFILE,
        SYNC_QUANTITIES,
        SETTING_OK,
        SETTING_KO
    }

    private static final String TAG = ProfileSettingHandler.class.getName();

    private ProfileSettingStatus status;
    /**
     * Guards start against a second run; only stop clears it.
     */
    boolean running;
    /**
     * Set in profileSelected; when true, SYNC_QUANTITIES skips reading quantities, and the value
     * is also passed to updateEcamInDb.
     */
    boolean quantitiesOk;
    private ProfileSelectionCallback mListener;
    private EcamMachine mConnectedEcam;
    private Context mContext;
    private int profileId;
    private IZensaLioConnectService service;

    public ProfileSettingHandler(Context context, IZensaLioConnectService service, ProfileSelectionCallback listener) {
        this.mContext = context;
        this.service = service;
        mListener = listener;
    }

    private void loadLiveData() {

    }

    /**
     * Calls made while a run is in progress are ignored; a failed registration is only logged and
     * the run still starts.
     */
    public void start(int profileId) {
        if (!running) {
            try {
                EventBus.getDefault().register(this);
            } catch (Exception e) {
                Log.e(TAG, e.getLocalizedMessage());
            }
            // Alarms stay paused for the whole run and are resumed in stop.
            service.stopAlarmsBatch();
            // Later steps work on this machine reference; only the Wi-Fi branch of nextStep reads
            // service.ecamMachine() again.
            mConnectedEcam = service.ecamMachine();
            DLog.d(TAG, "Starting");
            running = true;
            this.profileId = profileId;
            loadLiveData();
            status = ProfileSettingStatus.SET_PROFILE;
            nextStep();
        }
    }

    /**
     * Resumes alarms and then reports profileId with its outcome to the listener, whichever state
     * the run ended in.
     */
    public void stop(boolean success) {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
        service.startAlarmsBatch();
        running = false;
        mListener.profileAnswerReceived(profileId, success);
    }

    /**
     * Runs on the AsyncTask background thread; with no machine it does nothing, and an
     * SQLException is only logged, with close still reached through finally.
     */
    private void updateDataInDb() {
        if (mConnectedEcam != null) {
            DatabaseAdapter databaseAdapter = DatabaseAdapter.getInstance(mContext);
            try {
                databaseAdapter.open();
                databaseAdapter.updateEcamInDb(mConnectedEcam, quantitiesOk, true);
            } catch (SQLException e) {
                DLog.e(TAG, "Failed to update data in Db");
            } finally {
                databaseAdapter.close();
            }
        }
    }

    /**
     * Asks the machine to select the index currently stored in mConnectedEcam, then finishes the
     * run as a failure.
     */
    private void profileSettingFailed() {
        service.profileSelection(mConnectedEcam.getSelectedProfileIndex());
        status = ProfileSettingStatus.SETTING_KO;
        nextStep();
    }

    /**
     * profileIndex indexes getProfiles(); the profile's recipe data is replaced by a new
     * SparseArray keyed by recipe id, filled only from this reply.
     */
    private void recipesQtyReceived(int profileIndex, ArrayList<RecipeData> recipesQtyList) {
        Profile profile = mConnectedEcam.getProfiles().get(profileIndex);
        RecipeDefaults defaultsRecipe;
        DefaultsTable defaultsTable = DefaultsTable.getInstance(mContext);
        SparseArray<RecipeData> recipesData = new SparseArray<>();
        if (mConnectedEcam.getProtocolVersion() > 1) {
            for (int i = 1; i <= recipesQtyList.size(); i++) {
                RecipeData recipeData = recipesQtyList.get(i - 1);
                // Recipes with ids of 230 or more are left out of the profile's data.
                if (recipeData.getId() < 230) {

                    defaultsRecipe = defaultsTable.getDefaultValuesForRecipe(mConnectedEcam.getOriginalName(), recipeData.getId());

                    // drop ingredients the machine model has no default for
                    for (int j = 0; j < recipeData.getIngredients().size(); j++) {
                        if (defaultsRecipe.getParameter(recipeData.getIngredients().get(j).getId()) == null) {
                            recipeData.getIngredients().remove(j);
                            // remove shifts the next ingredient into slot j, so j is stepped back;
                            // removing at j=2 from five items makes the loop look at slot 2 again.
                            j--;
                        }
                    }
                    // add default ingredients missing from the received recipe
                    for (int j = 0; j < defaultsRecipe.getIngredients().size(); j++) {
                        ParameterModel defaultIng = defaultsRecipe.getIngredients().get(j);
                        if (recipeData.getParameter(defaultIng.getId()) == null) {
                            recipeData.getIngredients().add(defaultIng);
                        }
                    }
                    // Computed after both reconciliation loops, so it compares the recipe against
                    // the same ingredient set as its defaults.
                    recipeData.setCustomized(Utils.isRecipeCustomized(mConnectedEcam.getProtocolVersion(), recipeData, defaultsRecipe));
                    recipesData.put(recipeData.getId(), recipeData);
                }
            }
        } else {
            // Expects at least getDefaultBeveragesNumbers entries; entry i-1 is stored under key i
            // whatever its own id is, so the first entry becomes recipe 1.
            for (int i = 1; i <= ZensaLioManager.getInstance().getDefaultBeveragesNumbers(); i++) {
                RecipeData recipeData = recipesQtyList.get(i - 1);
                defaultsRecipe = defaultsTable.getDefaultValuesForRecipe(mConnectedEcam.getOriginalName(), i);
                recipeData.setCustomized(Utils.isRecipeCustomized(mConnectedEcam.getProtocolVersion(), recipeData, defaultsRecipe));
                recipesData.put(i, recipeData);
            }
        }

        profile.setRecipesData(recipesData);
        // Once the stored checksum equals the last received one, a later BLE selection of this
        // profile computes quantitiesOk as true and skips the read.
        profile.setRecipesQtyChecksum(profile.getLastReceivedRecipesQtyChecksum());

        status = ProfileSettingStatus.SETTING_OK;
        nextStep();
    }

    private void profileSelected(boolean result, int profileIndex) {
        if (result) {
            mConnectedEcam.setSelectedProfileIndex(profileIndex);
            Profile profile = mConnectedEcam.getCurrentProfile();
            // Over Wi-Fi quantities are always reloaded; otherwise they count as synced only when
            // the two checksums match.
            quantitiesOk = ZensaLioManager.getInstance().CONNECTION_TYPE.equalsIgnoreCase(ZensaLioManager.getInstance().CONNECTION_WIFI) ? false : profile.getRecipesQtyChecksum() == profile.getLastReceivedRecipesQtyChecksum();
            DLog.d(TAG, "quantitiesOk: " + quantitiesOk);
            status = ProfileSettingStatus.SYNC_QUANTITIES;
        } else {
            status = ProfileSettingStatus.SETTING_KO;
        }
        nextStep();
    }

    /**
     * Each case either sends a request and waits for an event to call back into this chain, or
     * moves status on and runs directly.
     */
    private void nextStep() {
        DLog.d(TAG, "nextStep " + status.toString());

        switch (status) {
            case SET_PROFILE:
                service.profileSelection(profileId);
                break;
            case SYNC_QUANTITIES:
                if (!quantitiesOk) {
                    if (ZensaLioManager.getInstance().CONNECTION_TYPE.equals(ZensaLioManager.getInstance().CONNECTION_WIFI)) {
                        ((ZensaLioWifiConnectService) service).loadRecipeByProfile(profileId, false);
                        if (service.ecamMachine() != null) {
                            recipesQtyReceived(profileId, Utils.asList(service.ecamMachine().getWifiRecipe()));
                        }
                    } else {
                        // Without a BLE manager no request is sent, so nothing here moves status
                        // on.
                        if (service.getBleManager() != null) {
                            service.getBleManager().readRecipesQty(profileId, false);
                        }
                    }

                } else {
                    status = ProfileSettingStatus.SETTING_OK;
                    nextStep();
                }
                break;
            case SETTING_OK:
                // The DB write runs off the calling thread; its onPostExecute then calls
                // stop(true), even when the write only logged an error.
                UpdateDbData update = new UpdateDbData(this);
                update.execute();
                break;
            case SETTING_KO:
                stop(false);
                break;
            default:
                break;
        }
    }

    /**
     * Holds the handler weakly, so if it has been collected neither the DB write nor stop runs.
     */
    private class UpdateDbData extends AsyncTask<Void, Void, Void> {
        private WeakReference<ProfileSettingHandler> mReference;

        public UpdateDbData(ProfileSettingHandler handler) {
            mReference = new WeakReference<>(handler);
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (mReference.get() != null) {
                mReference.get().updateDataInDb();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            if (mReference.get() != null) {
                mReference.get().stop(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onTimeoutReceived(MachineTimeoutEvent event) {
        // Once the DB write has been launched, its completion ends the run.
        if (status != ProfileSettingStatus.SETTING_OK)
            profileSettingFailed();
    }


    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onRecipeQtyReceived(RecipesQtyReceivedEvent event) {
        if (event.getBundle() != null) {
            int profileId = event.getBundle().getInt("profile_id_extra");
            ArrayList<RecipeData> recipesData = event.getBundle().getParcelableArrayList("recipes_qty_extra");
            // Replies carrying one recipe or fewer are ignored, and the run keeps waiting.
            if (recipesData.size() > 1)
                recipesQtyReceived(profileId, recipesData);
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onProfileSelected(ProfileSelectedEvent event) {
        if (event.getBundle() != null) {
            boolean result = event.getBundle().getBoolean("operation_result_extra");
            int profileIndex = event.getBundle().getInt("profile_id_extra");
            // Answers for a different profile are ignored, so they cannot move this run on.
            if (profileIndex == profileId)
                profileSelected(result, profileIndex);
        }
    }

}
