/*
 * Holds a beverage recipe's default quantities, ranges and taste. Each value is taken from a list
 * of per-setting ParameterModel entries, and the class falls back to its own int fields when that
 * list is null, empty or has no entry for the setting. The id is turned into a BeverageType, which
 * decides custom use, aroma choice, customisation and visibility when no parameter settles them.
 * The _ml getters pass only the field fallbacks through UnitConverter.halve, while the _s milk
 * getters apply UnitConverter.scaleTenth to both sources. Instances move between Android
 * components as a Parcelable and can be turned into RecipeData.
 */
package it.zensalio.model;

import app.beverage.BeverageType;
import app.beverage.MachineSetting;
import app.coffee.UnitConverter;

import android.os.Parcel;
import android.os.Parcelable;

import it.zensalio.ecam.model.RecipeData;

import java.util.ArrayList;

public class RecipeDefaults implements Parcelable {

    /**
     * Beverage code; BeverageType.fromCode(id) turns it into the type that the custom-use, aroma,
     * customisable and visible rules check.
     */
    private int id;
    /**
     * Fallback coffee quantity, also used as the hot-water fallback; a value of -1 here or in
     * milkQty makes isPresent return false.
     */
    private int coffeeQty;
    private int milkQty;
    private int taste;
    /**
     * minCoffee and maxCoffee are the fallbacks for both the coffee range and the hot-water range.
     */
    private int minCoffee;
    private int maxCoffee;
    private int minMilk;
    private int maxMilk;
    /**
     * Per-setting entries matched on ParameterModel id; when a matching entry exists it wins over
     * the int fields in every getter that looks it up.
     */
    private ArrayList<ParameterModel> ingredients;


	/**
	 * Keeps the list reference as passed, so later changes to that list show through the getters.
	 */
	public RecipeDefaults(int id, int coffeeQty, int milkQty, int taste, int minCoffee, int maxCoffee, int minMilk, int maxMilk, ArrayList<ParameterModel> ingredients, boolean customizable) {
        this.id = id;
        this.coffeeQty = coffeeQty;
        this.milkQty = milkQty;
        this.taste = taste;
        this.minCoffee = minCoffee;
        this.maxCoffee = maxCoffee;
        this.minMilk = minMilk;
        this.maxMilk = maxMilk;
        this.ingredients = ingredients;
    }

    private boolean forCustomUsage;

    /** The older version's copy of {@link #canBeUsedForCustom()} from the local table. */
    public void setForCustomUsage(boolean forCustomUsage) {
        this.forCustomUsage = forCustomUsage;
    }

    /**
     * Resolves id to a BeverageType and returns true only for the ten listed types; the ingredient
     * list plays no part.
     */
    public boolean canBeUsedForCustom(){
        BeverageType beverage = BeverageType.fromCode(id);
        if (beverage == BeverageType.ESPRESSO_COFFEE || beverage ==BeverageType.HOT_MILK || beverage == BeverageType.LATTE_MACCHIATO || beverage == BeverageType.CAFFE_LATTE || beverage == BeverageType.FLAT_WHITE || beverage == BeverageType.CAPPUCCINO || beverage == BeverageType.CORTADO || beverage == BeverageType.LONG_ESPRESSO  || beverage == BeverageType.ESPRESSO_MACCHIATO || beverage == BeverageType.CAPPUCCINO_REVERSE) {
            return true;
        }
        return false;
    }

    /**
     * Extends canBeUsedForCustom with HOT_WATER and TEA, so any type accepted there is accepted
     * here too.
     */
    public boolean canBeUsedForCustomStriker(){
        BeverageType beverage = BeverageType.fromCode(id);
        if (canBeUsedForCustom() || beverage == BeverageType.HOT_WATER || beverage == BeverageType.TEA) {
            return true;
        }
        return false;
    }

    /**
     * Zero tells Android the parcel carries no special objects such as file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the default of the first COFFEE entry, or coffeeQty when the list is null, empty or
     * has no COFFEE entry; the quantity and range getters below follow the same first-match scan
     * and fallback.
     */
    public int getCoffeeQty() {
        if (ingredients != null && !ingredients.isEmpty()) {
            for (ParameterModel ingredient : ingredients) {
                if (ingredient.getId() == MachineSetting.COFFEE.getCode()){
                    return ingredient.getDefValue();
                }
            }
        }
        return coffeeQty;
    }

    /**
     * A COFFEE entry's default is returned unchanged as a double, and only the coffeeQty fallback
     * passes through UnitConverter.halve, so the two sources are not converted alike.
     */
    public double getCoffeeQty_ml() {
        if (ingredients != null && !ingredients.isEmpty()) {
            for (ParameterModel ingredient : ingredients) {
                if (ingredient.getId() == MachineSetting.COFFEE.getCode()){
                    return ingredient.getDefValue();
                }
            }
        }
        return UnitConverter.halve(coffeeQty);
    }

    /**
     * Looks up HOT_WATER but falls back to coffeeQty, because the class keeps no separate
     * hot-water field.
     */
    public int getHotWaterQty() {
        if (ingredients != null && !ingredients.isEmpty()) {
            for (ParameterModel ingredient : ingredients) {
                if (ingredient.getId() == MachineSetting.HOT_WATER.getCode()){
                    return ingredient.getDefValue();
                }
            }
        }
        return coffeeQty;
    }

    /**
     * Same as getCoffeeQty_ml but matched on HOT_WATER; the fallback is
     * UnitConverter.halve(coffeeQty).
     */
    public double getHotWaterQty_ml() {
        if (ingredients != null && !ingredients.isEmpty()) {
            for (ParameterModel ingredient : ingredients) {
                if (ingredient.getId() == MachineSetting.HOT_WATER.getCode()){
                    return ingredient.getDefValue();
                }
            }
        }
        return UnitConverter.halve(coffeeQty);
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the live list, not a copy, and it is null if the object was built or set with null.
     */
    public ArrayList<ParameterModel> getIngredients(){
        return this.ingredients;
    }

    public int getMaxCoffee() {
        if (ingredients != null && !ingredients.isEmpty()) {
            for (ParameterModel ingredient : ingredients) {
                if (ingredient.getId() == MachineSetting.COFFEE.getCode()){
                    return ingredient.getMaxValue();
                }
            }
        }
        return maxCoffee;
    }

    public double getMaxCoffee_ml() {
        if (ingredients != null && !ingredients.isEmpty()) {
            for (ParameterModel ingredient : ingredients) {
                if (ingredient.getId() == MachineSetting.COFFEE.getCode()){
                    return ingredient.getMaxValue();
                }
            }
        }
        return UnitConverter.halve(maxCoffee);
    }

    /**
     * HOT_WATER maximum, with maxCoffee as the fallback; getMinHotWater falls back to minCoffee in
     * the same way.
     */
    public int getMaxHotWater() {
        if (ingredients != null && !ingredients.isEmpty()) {
            for (ParameterModel ingredient : ingredients) {
                if (ingredient.getId() == MachineSetting.HOT_WATER.getCode()){
                    return ingredient.getMaxValue();
                }
            }
        }
        return maxCoffee;
    }

    public double getMaxHotWater_ml() {
        if (ingredients != null && !ingredients.isEmpty()) {
            for (ParameterModel ingredient : ingredients) {
                if (ingredient.getId() == MachineSetting.HOT_WATER.getCode()){
                    return ingredient.getMaxValue();
                }
            }
        }
        return UnitConverter.halve(maxCoffee);
    }

    public int getMaxMilk() {
        if (ingredients != null && !ingredients.isEmpty()) {
            for (ParameterModel ingredient : ingredients) {
                if (ingredient.getId() == MachineSetting.MILK.getCode()){
                    return ingredient.getMaxValue();
                }
            }
        }
        return maxMilk;
    }

    /**
     * Unlike the _ml getters, this passes both the MILK entry's maximum and the maxMilk fallback
     * through UnitConverter.scaleTenth.
     */
    public int getMaxMilk_s() {
        if (ingredients != null && !ingredients.isEmpty()) {
            for (ParameterModel ingredient : ingredients) {
                if (ingredient.getId() == MachineSetting.MILK.getCode()){
                    return UnitConverter.scaleTenth(ingredient.getMaxValue());
                }
            }
        }
        return UnitConverter.scaleTenth(maxMilk);
    }

    public int getMilkQty() {
        if (ingredients != null && !ingredients.isEmpty()) {
            for (ParameterModel ingredient : ingredients) {
                if (ingredient.getId() == MachineSetting.MILK.getCode()){
                    return ingredient.getDefValue();
                }
            }
        }
        return milkQty;
    }

    /**
     * Applies the getMaxMilk_s rule to the default value: scaleTenth of the MILK entry's default
     * or of milkQty.
     */
    public int getMilkQty_s() {
        if (ingredients != null && !ingredients.isEmpty()) {
            for (ParameterModel ingredient : ingredients) {
                if (ingredient.getId() == MachineSetting.MILK.getCode()){
                    return UnitConverter.scaleTenth(ingredient.getDefValue());
                }
            }
        }
        return UnitConverter.scaleTenth(milkQty);
    }

    public int getMinCoffee() {
        if (ingredients != null && !ingredients.isEmpty()) {
            for (ParameterModel ingredient : ingredients) {
                if (ingredient.getId() == MachineSetting.COFFEE.getCode()){
                    return ingredient.getMinValue();
                }
            }
        }
        return minCoffee;
    }

    /**
     * Returns the COFFEE minimum unchanged when listed, otherwise UnitConverter.halve(minCoffee).
     */
    public double getMinCoffee_ml() {
        if (ingredients != null && !ingredients.isEmpty()) {
            for (ParameterModel ingredient : ingredients) {
                if (ingredient.getId() == MachineSetting.COFFEE.getCode()){
                    return ingredient.getMinValue();
                }
            }
        }
        return UnitConverter.halve(minCoffee);
    }    

    public int getMinHotWater() {
        if (ingredients != null && !ingredients.isEmpty()) {
            for (ParameterModel ingredient : ingredients) {
                if (ingredient.getId() == MachineSetting.HOT_WATER.getCode()){
                    return ingredient.getMinValue();
                }
            }
        }
        return minCoffee;
    }

    /**
     * Returns the HOT_WATER minimum unchanged when listed, otherwise
     * UnitConverter.halve(minCoffee).
     */
    public double getMinHotWater_ml() {
        if (ingredients != null && !ingredients.isEmpty()) {
            for (ParameterModel ingredient : ingredients) {
                if (ingredient.getId() == MachineSetting.HOT_WATER.getCode()){
                    return ingredient.getMinValue();
                }
            }
        }
        return UnitConverter.halve(minCoffee);
    }  

    public int getMinMilk() {
        if (ingredients != null && !ingredients.isEmpty()) {
            for (ParameterModel ingredient : ingredients) {
                if (ingredient.getId() == MachineSetting.MILK.getCode()){
                    return ingredient.getMinValue();
                }
            }
        }
        return minMilk;
    }

    public int getMinMilk_s() {
        if (ingredients != null && !ingredients.isEmpty()) {
            for (ParameterModel ingredient : ingredients) {
                if (ingredient.getId() == MachineSetting.MILK.getCode()){
                    return UnitConverter.scaleTenth(ingredient.getMinValue());
                }
            }
        }
        return UnitConverter.scaleTenth(minMilk);
    }

    /**
     * Returns the first entry whose id matches, or null when the list is null, empty or has no
     * match, so callers must check for null.
     */
    public ParameterModel getParameter(int id){
        if (ingredients != null && !ingredients.isEmpty()) {
            for (ParameterModel ingredient : ingredients) {
                if (ingredient.getId() == id){
                    return ingredient;
                }
            }
        }
        return null;
    }

    public int getTaste() {
        if (ingredients != null && !ingredients.isEmpty()) {
            for (ParameterModel ingredient : ingredients) {
                if (ingredient.getId() == MachineSetting.TASTE.getCode()){
                    return ingredient.getDefValue();
                }
            }
        }
        return taste;
    }

    /* 
     * ritorna il valore della seekbar relativo all'intensità
     */
    public int getTasteSeekbarValue() {
        // Integer division, then minus one, turns a taste default into a seekbar step: 48 gives
        // 48/16-1 = 2, 16 gives 0, and any value from 0 to 15 gives -1.
        if (ingredients != null && !ingredients.isEmpty()) {
            for (ParameterModel ingredient : ingredients) {
                if (ingredient.getId() == MachineSetting.TASTE.getCode()){
                    return (ingredient.getDefValue() / 16) -1;
                }
            }
        }
        // The same mapping applied to the taste field when no TASTE entry is listed.
        return (taste / 16) -1;
    }

    /**
     * Default of the first TEMP entry; with no such entry it returns the constant 1, not a field
     * value.
     */
    public int getTemperature(){
        if (ingredients != null && !ingredients.isEmpty()) {
            for (ParameterModel ingredient : ingredients) {
                if (ingredient.getId() == MachineSetting.TEMP.getCode()){
                    return ingredient.getDefValue();
                }
            }
        }
        return 1;
    }

    public boolean isAromaCustomizable() {
        // With a non-empty list, a TASTE entry whose range is exactly 0 to 1 means no aroma
        // choice, any other range means there is one, and a list without TASTE gives false. Only a
        // null or empty list falls back to the beverage type.
        if (ingredients != null && !ingredients.isEmpty()) {
            for (ParameterModel ingredient : ingredients) {
                if (ingredient.getId() == MachineSetting.TASTE.getCode()){
                    if (ingredient.getMinValue() == 0 && ingredient.getMaxValue() == 1)
                        return false;
                    else
                        return true;
                }
            }
            return false;
        }
        else {
            // CAPPUCCINO_DOPPIO_PLUS e DOPPIO_PLUS non possono avere l'intensità
            BeverageType beverage = BeverageType.fromCode(id);
            // Eight types are excluded, and any other result of fromCode returns true.
            if (beverage == BeverageType.ESPRESSO_COFFEE_2X || beverage == BeverageType.CIOCCO || beverage == BeverageType.HOT_WATER || beverage == BeverageType.STEAM || beverage == BeverageType.HOT_MILK || beverage == BeverageType.CAPPUCCINO_DOPPIO_PLUS || beverage == BeverageType.DOPPIO_PLUS || beverage == BeverageType.COLD_MILK)
                return false;
            else
                return true;
        }
    }

    public boolean isCustomizable() {
        // With a non-empty list the result is false unless a PROGRAMABLE entry exists, and any
        // default other than 1 counts as false.
        if (ingredients != null && !ingredients.isEmpty()) {
            // the last PROGRAMABLE parameter decides
            boolean hasPropgrammableValue = false;
            for (ParameterModel ingredient : ingredients) {
                if (ingredient.getId() == MachineSetting.PROGRAMABLE.getCode()){
                    if (ingredient.getDefValue() == 1) {
                        hasPropgrammableValue = true;
                    } else {
                        hasPropgrammableValue = false;
                    }
                }
            }
            return hasPropgrammableValue;
        }
        else {
            BeverageType beverage = BeverageType.fromCode(id);
            // With no parameters, the six listed types are not customisable and every other type
            // is.
            if (beverage == BeverageType.ESPRESSO_COFFEE_2X || beverage == BeverageType.COLD_MILK || beverage == BeverageType.CIOCCO || beverage == BeverageType.COFFEE_CREAM || beverage == BeverageType.TEA || beverage == BeverageType.COFFEE_POT)
                return false;
            else
                return true;
        }
    }

    /**
     * Uses getParameter, so only the first DUExPER entry counts; it returns true only when that
     * entry exists with a range of exactly 0 to 1, and its default value is ignored.
     */
    public boolean isDuePer() {
        ParameterModel dueXPer = getParameter(MachineSetting.DUExPER.getCode());
        if ((dueXPer != null) && (dueXPer.getMinValue() == 0) && (dueXPer.getMaxValue() == 1))
            return true;
        else
            return false;
    }

    /**
     * Reads only the raw fields, never the ingredient list; -1 in either quantity marks the recipe
     * as absent.
     */
    public boolean isPresent() {
        return (!(milkQty == -1 || coffeeQty == -1));
    }

    public boolean isVisible() {
        // As in isCustomizable, a non-empty list with no VISIBLE entry gives false, and only a
        // default of exactly 1 counts as visible.
        if (ingredients != null && !ingredients.isEmpty()) {
            // the last VISIBLE parameter decides
            boolean hasVisibleValue = false;
            for (ParameterModel ingredient : ingredients) {
                if (ingredient.getId() == MachineSetting.VISIBLE.getCode()){
                    if (ingredient.getDefValue() == 1) {
                        hasVisibleValue = true;
                    } else {
                        hasVisibleValue = false;
                    }
                }
            }
            return hasVisibleValue;
        }
        else {
            BeverageType beverage = BeverageType.fromCode(id);
            // With no parameters, the five listed types are hidden and the rest are shown.
            if (beverage == BeverageType.COLD_MILK || beverage == BeverageType.CIOCCO || beverage == BeverageType.COFFEE_CREAM || beverage == BeverageType.TEA || beverage == BeverageType.COFFEE_POT)
                return false;
            else
                return true;
        }
    }

    /**
     * Replaces the list by reference; null or an empty list makes every lookup use the fields or
     * the beverage-type rules.
     */
    public void setIngredients(ArrayList<ParameterModel> ingredients){
        this.ingredients = ingredients;
    }

    /**
     * Draws on mixed sources: coffee and milk come from the raw fields, while hot water comes from
     * getHotWaterQty, so a HOT_WATER entry wins there and coffeeQty is the fallback. The same list
     * reference is passed on as the parameters.
     */
    public RecipeData toRecipedata() {
        RecipeData recipeData = new RecipeData(this.id);
        recipeData.setCoffee(this.coffeeQty);
        recipeData.setHotWater(this.getHotWaterQty());
        recipeData.setMilk(this.milkQty);
        recipeData.setParameters(this.ingredients);
        return recipeData;
    }

    /**
     * Writes eight ints and then the list, and the Parcel constructor must read them back in
     * exactly this order; forCustomUsage is not written, so a copy read from a parcel has it
     * false.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.coffeeQty);
        dest.writeInt(this.milkQty);
        dest.writeInt(this.taste);
        dest.writeInt(this.minCoffee);
        dest.writeInt(this.maxCoffee);
        dest.writeInt(this.minMilk);
        dest.writeInt(this.maxMilk);
        dest.writeTypedList(this.ingredients);
    }

    public RecipeDefaults(Parcel parcel){
        id = parcel.readInt();
        coffeeQty = parcel.readInt();
        milkQty = parcel.readInt();
        taste = parcel.readInt();
        minCoffee = parcel.readInt();
        maxCoffee = parcel.readInt();
        minMilk = parcel.readInt();
        maxMilk = parcel.readInt();
        // A new list is created before readTypedList fills it, so an object read from a parcel
        // never has a null ingredient list.
        ingredients = new ArrayList<ParameterModel>();
        parcel.readTypedList(ingredients, ParameterModel.CREATOR);
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances; createFromParcel hands the parcel
     * to the Parcel constructor.
     */
    public static final Parcelable.Creator<RecipeDefaults> CREATOR = new Parcelable.Creator<RecipeDefaults>() {
        public RecipeDefaults createFromParcel(Parcel in) {
            return new RecipeDefaults(in);
        }

        public RecipeDefaults[] newArray(int size) {
            return new RecipeDefaults[size];
        }
    };
}
