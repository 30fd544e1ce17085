/*
 * Lets beverage customization reach its host: the connected machine, a progress message to show or
 * hide, recipe and temperature-index updates, and two alerts.
 */
package it.zensalio.itf;

import it.zensalio.ecam.model.EcamMachine;
import it.zensalio.ecam.model.RecipeData;

public interface BeverageCustomizationCallbacks {

    EcamMachine getConnectedEcam();

    void showProgressMessage(String message);

    void hideProgressMessage();

    void recipeUpdated(RecipeData recipeData);

    void updateTemperature(int temperatureIndex);

    void showTemperatureAlert();

    void showMachineNotReadyAlert();
}
