/*
 * Recipe-list screen's host: custom, classic, bean-system and last-prepared beverage lists, the
 * connected machine, desired-order callbacks, priority sync and navigation to a beverage's
 * details; dispensing and dialogs come from the two extended interfaces.
 */
package it.zensalio.itf;

import it.zensalio.ecam.model.EcamMachine;
import it.zensalio.ecam.model.RecipeData;

import java.util.ArrayList;

public interface RecipesCallbacks extends RecipeDispensingCallback, ShowDialogCallback {

    ArrayList<RecipeData> getCustomBeverages();

    ArrayList<RecipeData> getClassicBeverages();

    ArrayList<RecipeData> getBeanSystemBeverages();

    EcamMachine getConnectedEcam();

    void registerBeverageCallback(DesiredOrderCallback orderCallback);

    void getDesiredOrder(DesiredOrderCallback orderCallback);

    void syncRecipesPriorities();

    void goToBeverageDetails(RecipeData recipeData);

    ArrayList<RecipeData> getLastPreparedBeverages();
}
