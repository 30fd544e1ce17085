/*
 * Declares callbacks through which machine state, lists, records and single values are handed to
 * an implementer; the interface holds no state and sets no order in which its methods must be
 * called.
 */
package app.machine2;

import it.zensalio.ecam.model.MonitorData;
import it.zensalio.ecam.model.Parameter;
import it.zensalio.ecam.model.RecipeData;
import it.zensalio.model.BeanSystem;
import it.zensalio.model.RecipeDefaults;

import java.util.ArrayList;

public interface MachineListener {

    public void showMessage(String message);
    public void setBusy(boolean busy);
    public void setRecipeFlag(int flag, boolean enabled);
    public void setBeverageType(byte type);
    public void showDialog(String title, String message);
    public void setPowerState(boolean powerOn);
    public void reset();

    public void setBeanSystem(BeanSystem beanSystem);
    public void showParameters(ArrayList<Parameter> parameters);
    /**
     * Names and their order arrive as two separate lists, and nothing in the signature ties their
     * lengths together, so an implementer cannot rely on them matching.
     */
    public void setRecipeNames(ArrayList<String> names, ArrayList<Integer> order);
    public void setProfileNames(ArrayList<String> names, ArrayList<Integer> order);
    public void setOptions(boolean cup, boolean milk);
    public void setSound(boolean enabled);
    /**
     * Takes three separate lists for names, order and values, with the same caveat about their
     * lengths as setRecipeNames.
     */
    public void showStatistics(ArrayList<String> names, ArrayList<Integer> order, ArrayList<Integer> values);
    public void updateRecipe(int index, RecipeData recipe);
    public void setParameterValue(int index, boolean allowEdit);
    public void removeItem(int index);
    public void updateMonitor(MonitorData data);
    public void setCounters(short profileId, short flags, short values[]);
    public void setDefaults(int id, RecipeDefaults defaults);
    public void showTitle(String title);
    public void setValues(int index, int[] values);
    public void setEnabled(boolean enabled);

    public void updateParameters(ArrayList<Parameter> parameters);
    /**
     * The final modifier on recipeList only stops the implementation from reassigning the
     * parameter and has no effect on callers.
     */
    public void setRecipes(int cancelTimeout, final ArrayList<RecipeData> recipeList);
}
