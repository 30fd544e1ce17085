/*
 * Host operations for an ingredient-adding screen: add water, coffee or milk quantities with their
 * settings, abort, read the default temperature and recipe defaults, and show a temperature alert
 * or an order-choice dialog.
 */
package it.zensalio.itf;

import it.zensalio.ecam.model.enums.BeverageTasteValue;
import it.zensalio.ecam.model.enums.Temperature;
import it.zensalio.model.RecipeDefaults;

public interface AddIngredientsCallbacks {

    void addWater(int waterQt);

    void addCoffee(app.beverage.BrewStrength taste, int coffeeQt, Temperature temp, int aroma);

    void addMilk(int milkQt, int froth);

    void abort();

    Temperature getDefaultTemperature();

    void showTemperatureAlert();

    RecipeDefaults getRecipeDefaults();

    void showOrderChoiceDialog();
}
