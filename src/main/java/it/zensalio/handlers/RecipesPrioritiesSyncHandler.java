/*
 * Reads the recipe priority order of the machine's selected profile and writes it onto the model's
 * recipe objects. start registers on the event bus, takes the selected profile index and asks the
 * ECam service for its priorities. The reply arrives on the main thread as a
 * RecipesPrioritiesEvent, is applied by orderByPriority, and stop posts a
 * RecipesPrioritiesSyncEvent carrying the result. A missing service or machine, a reply with no
 * connected machine, or a timeout of the priority-read request each end with a failure event.
 */
package it.zensalio.handlers;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import it.zensalio.ZensaLio;
import it.zensalio.ZensaLioManager;
import it.zensalio.IECamService;
import it.zensalio.ecam.model.EcamMachine;
import it.zensalio.ecam.model.Profile;
import it.zensalio.ecam.model.RecipeData;
import it.zensalio.ecam.model.enums.BeverageId;
import it.zensalio.ecam.model.enums.RequestType;
import it.zensalio.events.MachineTimeoutEvent;
import it.zensalio.events.RecipesPrioritiesEvent;
import it.zensalio.events.RecipesPrioritiesSyncEvent;
import it.zensalio.utils.DLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecipesPrioritiesSyncHandler {
    private static final String TAG = SynchronizationHandler.class.getName();

    /**
     * Fixed in start from the machine's selected profile and used for the read request.
     */
    private int currentProfileId;
    private IECamService mEcamService;
    private Context mContext;

    public RecipesPrioritiesSyncHandler(Context context) {
        mContext = context;
    }

    private void registerReceiver() {
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            Log.e("RecipesPrioritiesSyncHandler", e.getLocalizedMessage());
        }
    }

    private void unregisterReceiver() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            Log.e("RecipesPrioritiesSyncHandler", e.getLocalizedMessage());
        }
    }

    /**
     * Registration comes first, so the unregister inside stop is paired with it even on the early
     * failure exit.
     */
    public void start(IECamService ecamService) {
        registerReceiver();
        mEcamService = ecamService;
        if (mEcamService == null || ZensaLio.getInstance().getConnectService().ecamMachine() == null) {
            stop(false);
            return;
        }
        currentProfileId = ZensaLio.getInstance().getConnectService().ecamMachine().getSelectedProfileIndex();
        nextStep();
    }

    /**
     * Callers learn the outcome only through the posted event.
     */
    public void stop(boolean result) {
        unregisterReceiver();
        EventBus.getDefault().post(new RecipesPrioritiesSyncEvent(result));
    }

    public void nextStep() {
        mEcamService.readRecipesPriorities(currentProfileId);
    }

    public void onRecipesPrioritiesReceived(int profileId, int[] priorities, EcamMachine machine) {
        if (machine != null) {
            orderByPriority(profileId, priorities, machine);
            stop(true);
        } else {
            stop(false);
        }
    }

    /**
     * Static, so it works on any machine model without a handler; profileId indexes getProfiles(),
     * and a profile with no recipe data is left unchanged.
     */
    public static void orderByPriority(int profileId, int[] priorities, EcamMachine machine) {
        Profile requestedProfile = machine.getProfiles().get(profileId);
        SparseArray<RecipeData> recipesData = requestedProfile.getRecipesData();
        if (null != recipesData) {
            if (machine.getProtocolVersion() > 1) {
                SparseArray<RecipeData> customRecipes = machine.getCustomRecipes();
                SparseArray<String> newPriorityIngredients = new SparseArray<>();
                // Here the array lists recipe ids in order and the position becomes the priority:
                // {7, 3} gives recipe 7 priority 0 and recipe 3 priority 1; ids found in neither
                // map are skipped.
                for (int i = 0; i < priorities.length; i++) {
                    RecipeData recipe = recipesData.get(priorities[i]);
                    if (recipe == null)
                        recipe = customRecipes.get(priorities[i]);
                    if (recipe != null)
                        recipe.setPriority(i);
                }
            } else {
                // Here the array is indexed by recipe id minus one and holds the priority value
                // itself, so priorities[0] belongs to recipe 1.
                for (int i = 1; i <= ZensaLioManager.getInstance().getDefaultBeveragesNumbers(); i++) {
                    RecipeData recipe = recipesData.get(i);
                    if (recipe != null)
                        recipe.setPriority(priorities[i - 1]);
                }

                SparseArray<RecipeData> customRecipes = machine.getCustomRecipes();
                for (int i = 0; i < ZensaLioManager.getInstance().getCustomRecipeNumbers(); i++) {
                    // Custom ids run upward from CUSTOM_01, and each one's priority is read at
                    // that id minus one, so the array must reach the last custom id.
                    int customRecipeId = BeverageId.CUSTOM_01.getValue() + i;
                    RecipeData recipe = customRecipes.get(customRecipeId);
                    if (recipe != null)
                        recipe.setPriority(priorities[customRecipeId - 1]);
                }
            }
        }
    }

    /**
     * Delivered on a background thread; events without a bundle, or for other request ids, are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onTimeoutReceived(MachineTimeoutEvent timeoutEvent) {
        if (timeoutEvent.getBundle() != null) {
            int messageId = timeoutEvent.getBundle().getInt("request_id_extra");
            DLog.d(TAG, "requestId: " + messageId);
            // Both checks compare against the same id; the second is chained with else, so a
            // matching timeout calls stop(false) once and posts one failure event.
            if (messageId == RequestType.RECICPES_PRIORITY_READ.getValue() || messageId == RequestType.RECICPES_PRIORITY_READ.getValue()) {
                stop(false);
            } else if (messageId == RequestType.RECICPES_PRIORITY_READ.getValue()) {
                stop(false);
            }
        }
    }

    /**
     * Runs on the main thread; a null connected machine from the service turns into stop(false) in
     * onRecipesPrioritiesReceived.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecipePriorityReceived(RecipesPrioritiesEvent recipesPrioritiesEvent) {
        if (recipesPrioritiesEvent.getBundle() != null) {
            int profileId = recipesPrioritiesEvent.getBundle().getInt("profile_id_extra");
            int[] priorities = recipesPrioritiesEvent.getBundle().getIntArray("recipes_priorities_extra");
            onRecipesPrioritiesReceived(profileId, priorities, mEcamService.getConnectedEcam());
        }
    }
}
