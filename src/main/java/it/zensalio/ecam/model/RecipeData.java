/*
 * Holds one beverage recipe and answers questions about it, such as its quantities, taste,
 * visibility, whether it can be programmed and whether it conflicts with another beverage. Most
 * values can live in two places. When the parameter list has an entry whose id equals a
 * MachineSetting code, getters and setters use that entry's defValue; otherwise they fall back to
 * a plain field, so the same call can read different storage depending on what setParameters
 * supplied. Yes/no checks derive from beverageId through BeverageType and from parameter values.
 * Instances are passed between Android components by writeToParcel and the Parcel constructor,
 * which must stay in the same order, and copy() gives an independent duplicate; the accessors at
 * the end only forward to the main methods.
 */
package it.zensalio.ecam.model;

import app.beverage.BeverageType;
import app.beverage.BrewStrength;
import app.beverage.MachineSetting;

import android.os.Parcel;
import android.os.Parcelable;

import analytics2.MachineManager;

import app.coffee.UnitConverter;

import logging.Logger;

import it.zensalio.model.ParameterModel;
import it.zensalio.striker.homerecipe.beverages.model.Beverage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

public class RecipeData implements Parcelable, Serializable {

    /**
     * Fixed at construction; every type check turns it into a BeverageType or compares it with
     * type codes, and it is the first value in the parcel.
     */
    private final int beverageId;
    private String name;
    private int code;
    /**
     * The fields from coffee to intensity are the fallback storage. A setter writes its field only
     * while the parameter list is null or empty, so once a list is set these fields keep whatever
     * they held before.
     */
    private int coffee;
    private int hotWater;
    private int milk;
    private int blend;
    private int milkFroth;
    private int indexLength;
    private int mugAdjust;
    private int numIceCubes;
    private int intensity;
    /**
     * Starts at -1 until setSetting is called; it is copied and parceled but not read by any other
     * method here.
     */
    private int setting = -1;
    private boolean inversion;
    private boolean flagged;
    /**
     * Starts as an empty list so the Parcel constructor can fill it with readTypedList.
     * setParameters may replace it with any list, including null, which is why most readers check
     * for null and emptiness before looping.
     */
    private ArrayList<ParameterModel> parameters = new ArrayList<>();
    private boolean customBeverage;

    /**
     * Only beverageId is set from the argument; the three zero assignments match the Java
     * defaults, name stays null and the parameter list stays empty.
     */
    public RecipeData(int beverageId) {
        this.beverageId = beverageId;
        this.milk = 0;
        this.coffee = 0;
        this.hotWater = 0;
    }

    /**
     * Builds a new ParameterModel for each entry, carrying over exactly six properties, so later
     * edits to the copy's values do not reach this recipe's list. It expects parameters to be
     * non-null.
     */
    private ArrayList<ParameterModel> copyParameters() {
        ArrayList<ParameterModel> newParameters = new ArrayList<>();

        for (ParameterModel p : parameters) {
            ParameterModel copy = new ParameterModel();
            copy.setId(p.getId());
            copy.setDescription(p.getDescription());
            copy.setLength(p.getLength());
            copy.setDefValue(p.getDefValue());
            copy.setMinValue(p.getMinValue());
            copy.setMaxValue(p.getMaxValue());
            newParameters.add(copy);
        }

        return newParameters;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Returns the live entry, not a copy, so changing it changes this recipe. The first entry with
     * the id wins; null comes back when the list is null or empty or nothing matches.
     */
    public ParameterModel getParameter(int id) {
        if (parameters != null && !parameters.isEmpty()) {
            for (ParameterModel p : parameters) {
                if (p.getId() == id) {
                    return p;
                }
            }
        }
        return null;
    }

    public int getSetting() {
        return this.setting;
    }

    /**
     * Maps the first TASTE entry's value through BrewStrength.fromInt, and gives NORMAL when there
     * is no such entry. setTaste stores level plus one, so a level of 2 is written as 3.
     */
    public BrewStrength getTaste() {
        if (parameters != null && !parameters.isEmpty()) {
            for (ParameterModel p : parameters) {
                if (p.getId() == MachineSetting.TASTE.getCode()) {
                    return BrewStrength.fromInt(p.getDefValue());
                }
            }
        }

        return BrewStrength.NORMAL;
    }

    /**
     * Same pattern as the other quantity getters: the first matching parameter wins, and the field
     * is returned whenever no entry matches, including when the list is non-empty but lacks a
     * HOT_WATER entry.
     */
    public int getHotWater() {
        if (parameters != null && !parameters.isEmpty()) {
            for (ParameterModel p : parameters) {
                if (p.getId() == MachineSetting.HOT_WATER.getCode()) {
                    return p.getDefValue();
                }
            }
        }

        return this.hotWater;
    }

    /**
     * Only tests whether a BLEND entry exists, whatever its value; with an empty list it is false
     * even if the blend field is set.
     */
    public boolean hasBlend() {
        if (parameters != null && !parameters.isEmpty()) {
            for (ParameterModel p : parameters) {
                if (p.getId() == MachineSetting.BLEND.getCode()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasMilkFroth() {
        if (parameters != null && !parameters.isEmpty()) {
            for (ParameterModel p : parameters) {
                if (p.getId() == MachineSetting.MILK_FROTH.getCode()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Taste is adjustable unless the type is in the listed set or the taste is PREGROUND. Because
     * getTaste returns NORMAL without a TASTE entry, only a TASTE parameter can block adjustment
     * through the taste.
     */
    public boolean isTasteAdjustable() {
        BeverageType type = BeverageType.fromCode(beverageId);
        return type != BeverageType.CAPPUCCINO_DOPPIO_PLUS &&
                type != BeverageType.DOPPIO_PLUS &&
                type != BeverageType.HOT_MILK &&
                type != BeverageType.CIOCCO &&
                type != BeverageType.STEAM &&
                type != BeverageType.HOT_WATER &&
                type != BeverageType.COLD_MILK &&
                getTaste() != BrewStrength.PREGROUND;
    }

    /**
     * A VISIBLE value of 0 means hidden and 2 means locked (see isLocked); any other value means
     * neither. Without a VISIBLE entry the beverage counts as visible.
     */
    public boolean isHidden() {
        boolean hidden = false;
        if (parameters != null && !parameters.isEmpty()) {
            // The last VISIBLE parameter decides
            for (ParameterModel p : parameters) {
                if (p.getId() == MachineSetting.VISIBLE.getCode()) {
                    hidden = p.getDefValue() == 0;
                }
            }
        }
        return hidden;
    }

    /**
     * True when the beverage's coffee or milk, or a setting below 20 (temperature, strength...) that it shares with the
     * defaults, differs from the defaults' one: what a reset would change.
     */
    public boolean isBeverageModified(Beverage beverage, Beverage defaults) {
        // Uses only the two arguments, not this instance. The coffee and milk getters use
        // parameters where present, then every pair with the same id below 20 is compared.
        // Example: recipe id 3 = 2 against default id 3 = 1 gives true, while a difference at id
        // 25 is ignored.
        RecipeData recipe = beverage.getRecipeData(), def = defaults.getRecipeData();
        if (recipe.getCoffee() != def.getCoffee() || recipe.getMilk() != def.getMilk()) return true;
        if (recipe.parameters != null && def.parameters != null) {
            for (ParameterModel p : recipe.parameters) {
                for (ParameterModel d : def.parameters) {
                    if (p.getId() < 20 && p.getId() == d.getId() && p.getDefValue() != d.getDefValue()) return true;
                }
            }
        }
        return false;
    }

    /**
     * Decides from this recipe whether A and B clash. Non-programmable or custom recipes, or no
     * current machine, give false. Without parameters, the raw coffee and milk fields of A and B
     * are compared. With parameters, an INDEX_LENGTH of 4 counts as a conflict on the connected
     * machine, and otherwise shared parameter values are compared across profiles.
     */
    public Boolean checkConflict(Beverage beverageA, Beverage beverageB) {
        if (!isProgrammable() || customBeverage) {
            return false;
        } else {
            if (MachineManager.getInstance().getCurrentMachine() == null) {
                return false;
            }

            // A null machine name becomes an empty string so the contains test below cannot fail
            // on null.
            String machineName = MachineManager.getInstance().getCurrentMachine().getName() != null ? MachineManager.getInstance().getCurrentMachine().getName() : "";
            if (parameters == null || parameters.isEmpty()) {
                // Only a profile count of exactly 1 enters this comparison; any other count falls
                // through to the final false.
                if (MachineManager.getInstance().getCurrentMachine().getProfileCount() == 1) {
                    // Without parameters only the coffee and milk quantities are compared
                    return beverageA != null && beverageB != null &&
                            !beverageA.getRecipeData().customBeverage &&
                            (beverageA.getRecipeData().coffee != beverageB.getRecipeData().coffee ||
                            beverageA.getRecipeData().milk != beverageB.getRecipeData().milk);
                }
            } else if (Objects.equals(MachineManager.getInstance().connectedMachine, MachineManager.getInstance().currentMachine) || machineName.contains("Maestosa")) {
                // Entered when the connected machine equals the current one, or when the name
                // contains the given text. The INDEX_LENGTH entry searched is in this recipe's own
                // list, not A's; only A's custom flag is checked.
                for (ParameterModel p : parameters) {
                    if (p.getId() == MachineSetting.INDEX_LENGTH.getCode() &&
                            p.getDefValue() == 4 && beverageA != null && !beverageA.getRecipeData().customBeverage) {

                        return true;

                    }
                }
            } else if (beverageA != null  && beverageB != null &&
                    MachineManager.getInstance().getCurrentMachine().getProfileCount() > 1) {
                // Matches A's and B's entries by id; ids present on only one side are ignored.
                // Example: A has id 5 = 1 and B has id 5 = 2, so the result is true.
                for (ParameterModel parameterA : beverageA.getRecipeData().parameters) {
                    for (ParameterModel parameterB : beverageB.getRecipeData().parameters) {
                        if (parameterA.getId() == parameterB.getId()) {
                            if (parameterA.getDefValue() != parameterB.getDefValue()) {
                                return true;
                            }
                        }
                    }
                }
            }
            return false;
        }
    }

    /**
     * Same rule as isHidden, but a VISIBLE value of 2 marks the recipe as locked; the last VISIBLE
     * entry decides.
     */
    public boolean isLocked() {
        boolean locked = false;
        if (parameters != null && !parameters.isEmpty()) {
            // The last VISIBLE parameter decides
            for (ParameterModel p : parameters) {
                if (p.getId() == MachineSetting.VISIBLE.getCode()) {
                    locked = p.getDefValue() == 2;
                }
            }
        }
        return locked;
    }
    /**
     * Compares the raw beverageId with each type's code. Plain COLD_MILK is not in this set;
     * isColdBeverage adds it separately.
     */
    public boolean isIceBeverage() {
        return (beverageId == BeverageType.ICE_CAFFELATTE_STRIKER.getCode() ||
                beverageId == BeverageType.ICE_AMERICANO_STRIKER.getCode() ||
                beverageId == BeverageType.ICE_CAPPUCCINO_STRIKER.getCode() ||
                beverageId == BeverageType.ICE_LATTE_MACCHIATO_STRIKER.getCode() ||
                beverageId == BeverageType.ICE_FLAT_WHITE_STRIKER.getCode() ||
                beverageId == BeverageType.ICE_CAPPUCCINO_MIX_STRIKER.getCode() ||
                beverageId == BeverageType.ICE_COLD_MILK_STRIKER.getCode() ||
                beverageId == BeverageType.BREW_OVER_ICE.getCode()  ||
                beverageId == BeverageType.COLD_BREW_COFFEE.getCode() ||
                beverageId == BeverageType.COLD_BREW_COFFEE_ESSENCE.getCode() ||
                beverageId == BeverageType.COLD_BREW_LATTE.getCode() ||
                beverageId == BeverageType.COLD_BREW_COFFEE_CAPPUCCINO.getCode() ||
                beverageId == BeverageType.COLD_BREW_COFFEE_POT.getCode());
    }

    /**
     * Reads the coffee and milk fields directly, not getCoffee or getMilk, so parameter values are
     * not consulted.
     */
    public boolean hasCoffeeOrMilk() {
        return this.milk != 0 || this.coffee != 0;
    }

    public boolean isCustom() {
        return customBeverage;
    }

    public boolean isProgrammable() {
        // The last PROGRAMABLE parameter decides: 1 means editable, anything else means not programmable.

        if (parameters != null && !parameters.isEmpty()) {
            // Starts false, so a non-empty list without a PROGRAMABLE entry means not
            // programmable, unlike an empty list, which falls back to the type exclusions below.
            boolean programmable = false;
            for (ParameterModel p : parameters) {
                if (p.getId() == MachineSetting.PROGRAMABLE.getCode()) {
                    programmable = p.getDefValue() == 1;
                }
            }
            return programmable;

        } else {
            // Without parameters, every type is programmable except the listed ones.
            BeverageType type = BeverageType.fromCode(beverageId);
            return type != BeverageType.ESPRESSO_COFFEE_2X &&
                    type != BeverageType.COLD_MILK &&
                    type != BeverageType.CIOCCO &&
                    type != BeverageType.COFFEE_CREAM &&
                    type != BeverageType.TEA &&
                    type != BeverageType.COFFEE_POT;
        }
    }

    public boolean isFlagged() {
        return this.flagged;
    }

    /**
     * Uses the first INVERSION entry, where 1 means inverted. A non-empty list without that entry
     * returns false and ignores the field; the field is used only while the list is null or empty.
     */
    public boolean isInverted() {
        if (parameters != null && !parameters.isEmpty()) {
            for (ParameterModel p : parameters) {
                if (p.getId() == MachineSetting.INVERSION.getCode()) {
                    return p.getDefValue() == 1;
                }
            }
            return false;
        }

        return inversion;
    }

    /**
     * Steam also counts as hot water only; hasCoffee and hasMilk return false for both steam and
     * hot water.
     */
    public boolean isHotWaterOnly() {
        return BeverageType.fromCode(beverageId) == BeverageType.STEAM || BeverageType.fromCode(beverageId) == BeverageType.HOT_WATER;
    }

    @SuppressWarnings("RedundantIfStatement")
    public boolean isMug() {
        return (beverageId == BeverageType.MUG_AMERICANO_STRIKER.getCode() ||
                beverageId == BeverageType.MUG_CAPPUCCINO_STRIKER.getCode() ||
                beverageId == BeverageType.MUG_CAFFELATTE_STRIKER.getCode() ||
                beverageId == BeverageType.MUG_FLAT_WHITE_STRIKER.getCode() ||
                beverageId == BeverageType.MUG_LATTE_MACCHIATO_STRIKER.getCode() ||
                beverageId == BeverageType.MUG_HOT_MILK_STRIKER.getCode() ||
                beverageId == BeverageType.MUG_CAPPUCCINO_MIX_STRIKER.getCode() ||
                beverageId == BeverageType.MUG_ICE_CAFFELATTE_STRIKER.getCode() ||
                beverageId == BeverageType.MUG_ICE_COLD_MILK_STRIKER.getCode() ||
                beverageId == BeverageType.MUG_ICE_CAPPUCCINO_STRIKER.getCode() ||
                beverageId == BeverageType.MUG_ICE_OVER_ICE_STRIKER.getCode() ||
                beverageId == BeverageType.MUG_ICE_LATTE_MACCHIATO_STRIKER.getCode() ||
                beverageId == BeverageType.MUG_ICE_AMERICANO_STRIKER.getCode() ||
                beverageId == BeverageType.MUG_ICE_FLAT_WHITE_STRIKER.getCode() ||
                beverageId == BeverageType.MUG_ICE_CAPPUCCINO_MIX_STRIKER.getCode() ||
                beverageId == BeverageType.COLD_BREW_LATTE_MUG.getCode() ||
                beverageId == BeverageType.COLD_BREW_MUG.getCode() ||
                beverageId == BeverageType.COLD_BREW_CAPPUCCINO_MUG.getCode());
    }

    public int getIndexLength() {
        if (parameters != null && !parameters.isEmpty()) {
            for (ParameterModel p : parameters) {
                if (p.getId() == MachineSetting.INDEX_LENGTH.getCode()) {
                    return p.getDefValue();
                }
            }
        }

        return this.indexLength;
    }

    /**
     * With parameters, ids of 230 and above are adjustable when they have milk and no coffee.
     * Without parameters, the same test applies from CUSTOM_01's code upward. Everything else,
     * including parameter-backed ids below 230, is adjustable only when it is steam or hot water.
     * Example: id 230 with coffee 0 and milk 40 gives true.
     */
    public boolean isAdjustable() {
        if (parameters != null && !parameters.isEmpty()) {
            if (beverageId >= 230) {
                return getCoffee() == 0 && getMilk() > 0;
            }
        } else if (beverageId >= BeverageType.CUSTOM_01.getCode()) {
            return coffee == 0 && milk > 0;
        }

        return isHotWaterOnly();
    }

    /**
     * Setter pattern shared by the other quantity setters: every matching entry is updated. A
     * non-empty list with no match changes nothing, and the field is written only when the list is
     * null or empty.
     */
    public void setBlend(int value) {
        if (parameters != null && !parameters.isEmpty()) {
            for (ParameterModel p : parameters) {
                if (p.getId() == MachineSetting.BLEND.getCode()) {
                    p.setDefValue(value);
                }
            }
        } else {
            this.blend = value;
        }
    }

    public void setCoffee(int value) {
        if (parameters != null && !parameters.isEmpty()) {
            for (ParameterModel p : parameters) {
                if (p.getId() == MachineSetting.COFFEE.getCode()) {
                    p.setDefValue(value);
                }
            }
        } else {
            this.coffee = value;
        }
    }

    public boolean isCiocco() {
        return BeverageType.fromCode(beverageId) == BeverageType.CIOCCO;
    }

    /**
     * Both branches end up testing the same stored coffee value, since getCoffee falls back to the
     * field; steam and hot water never count as having coffee.
     */
    public boolean hasCoffee() {
        if (parameters != null && !parameters.isEmpty()) {
            return getCoffee() != 0 && !isHotWaterOnly();
        }
        return this.coffee != 0 && !isHotWaterOnly();
    }

    /**
     * Logs only when the flag is set to true; clearing it is silent.
     */
    public void setCustomBeverage(boolean isCustomBeverage) {
        if (isCustomBeverage) Logger.log("ID " + beverageId + " isCustomBeverage");
        customBeverage = isCustomBeverage;
    }

    /**
     * A custom recipe reads its COFFEE and MILK parameter values, and any matching entry above 0
     * counts. A non-custom one reads only the fields. The argument, not customBeverage, picks the
     * source.
     */
    public boolean hasCoffeeAndMilk(boolean isCustom) {
        boolean hasCoffee;
        boolean hasMilk;

        if (isCustom) {
            hasCoffee = false;
            hasMilk = false;
            // Expects a non-null parameter list when the custom branch is taken.
            for (ParameterModel p : parameters) {
                if (p.getId() == MachineSetting.COFFEE.getCode() && p.getDefValue() > 0) {
                    hasCoffee = true;
                }

                if (p.getId() == MachineSetting.MILK.getCode() && p.getDefValue() > 0) {
                    hasMilk = true;
                }
            }
        } else {
            hasCoffee = this.coffee > 0;
            hasMilk = this.milk > 0;
        }

        return hasCoffee && hasMilk;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    /**
     * Presence check only; it expects a non-null parameter list.
     */
    public boolean hasIntensity() {
        for (ParameterModel p : parameters) {
            if (p.getId() == MachineSetting.INTENSITY.getCode()) {
                return true;
            }
        }
        return false;
    }

    public void setNumIceCubes(int numIceCubes) {
        if (parameters != null && !parameters.isEmpty()) {
            for (ParameterModel p : parameters) {
                if (p.getId() == MachineSetting.NUM_ICE_CUBES.getCode()) {
                    p.setDefValue(numIceCubes);
                }
            }
        } else {
            this.numIceCubes = numIceCubes;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same sources as hasCoffeeAndMilk; true only for milk above 0 with no coffee above 0.
     */
    public boolean hasMilkOnly(boolean isCustom) {
        boolean hasCoffee;
        boolean hasMilk;

        if (isCustom) {
            hasCoffee = false;
            hasMilk = false;
            for (ParameterModel p : parameters) {
                if (p.getId() == MachineSetting.COFFEE.getCode() && p.getDefValue() > 0) {
                    hasCoffee = true;
                }

                if (p.getId() == MachineSetting.MILK.getCode() && p.getDefValue() > 0) {
                    hasMilk = true;
                }
            }
        } else {
            hasCoffee = this.coffee > 0;
            hasMilk = this.milk > 0;
        }

        return (!hasCoffee && hasMilk);
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Same sources as hasCoffeeAndMilk; true only for coffee above 0 with no milk above 0.
     */
    public boolean hasCoffeeOnly(boolean isCustom) {
        boolean hasCoffee;
        boolean hasMilk;

        if (isCustom) {
            hasCoffee = false;
            hasMilk = false;
            for (ParameterModel p : parameters) {
                if (p.getId() == MachineSetting.COFFEE.getCode() && p.getDefValue() > 0) {
                    hasCoffee = true;
                }

                if (p.getId() == MachineSetting.MILK.getCode() && p.getDefValue() > 0) {
                    hasMilk = true;
                }
            }
        } else {
            hasCoffee = this.coffee > 0;
            hasMilk = this.milk > 0;
        }

        return (hasCoffee && !hasMilk);
    }

    /**
     * Stores the caller's list itself, so later setter calls change the caller's ParameterModel
     * objects too.
     */
    public void setParameters(ArrayList<ParameterModel> parameters) {
        this.parameters = parameters;
    }

    /**
     * Milk in steam or hot water is never reported.
     */
    public boolean hasMilk() {
        if (parameters != null && !parameters.isEmpty()) {
            return getMilk() != 0 && !isHotWaterOnly();
        }

        return this.milk != 0 && !isHotWaterOnly();
    }

    public void setIntensity(int intensity) {
        if (parameters != null && !parameters.isEmpty()) {
            for (ParameterModel p : parameters) {
                if (p.getId() == MachineSetting.INTENSITY.getCode()) {
                    p.setDefValue(intensity);
                }
            }
        } else {
            this.intensity = intensity;
        }
    }

    /**
     * Presence check only; with an empty list it is false even when the hotWater field is
     * non-zero.
     */
    public boolean hasHotWater() {
        if (parameters != null && !parameters.isEmpty()) {
            for (ParameterModel p : parameters) {
                if (p.getId() == MachineSetting.HOT_WATER.getCode()) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Stops at the first INVERSION entry. A non-empty list without one leaves both the entries and
     * the field unchanged.
     */
    public void setInversion(boolean inversion) {
        if (parameters != null && !parameters.isEmpty()) {
            for (ParameterModel p : parameters) {
                if (p.getId() == MachineSetting.INVERSION.getCode()) {
                    p.setDefValue(inversion ? 1 : 0);
                    return;
                }
            }
        } else {
            this.inversion = inversion;
        }
    }

    /**
     * Copies every field from name to customBeverage and gets a fresh parameter list from
     * copyParameters. The customized, created, imageIndex and priority fields are not carried over
     * and keep their defaults in the copy.
     */
    public RecipeData copy() {
        RecipeData newInfo = new RecipeData(beverageId);
        newInfo.coffee = this.coffee;
        newInfo.hotWater = this.hotWater;
        newInfo.milk = this.milk;
        newInfo.name = this.name;
        newInfo.code = this.code;
        newInfo.blend = this.blend;
        newInfo.milkFroth = this.milkFroth;
        newInfo.indexLength = this.indexLength;
        newInfo.mugAdjust = this.mugAdjust;
        newInfo.numIceCubes = this.numIceCubes;
        newInfo.intensity = this.intensity;
        newInfo.setting = this.setting;
        newInfo.inversion = this.inversion;
        newInfo.flagged = this.flagged;
        newInfo.customBeverage = this.customBeverage;
        newInfo.parameters = copyParameters();

        return newInfo;
    }

    /**
     * Sets every VISIBLE entry to 0. A recipe without a VISIBLE entry is unchanged, and isHidden
     * stays false for it.
     */
    public void makeHidden() {
        if (parameters != null && !parameters.isEmpty()) {
            for (ParameterModel p : parameters) {
                if (p.getId() == MachineSetting.VISIBLE.getCode()) {
                    p.setDefValue(0);
                }
            }
        }
    }

    public int getBlend() {
        if (parameters != null && !parameters.isEmpty()) {
            for (ParameterModel p : parameters) {
                if (p.getId() == MachineSetting.BLEND.getCode()) {
                    return p.getDefValue();
                }
            }
        }

        return this.blend;
    }

    public void setMilkFroth(int milkFroth) {
        if (parameters != null && !parameters.isEmpty()) {
            for (ParameterModel p : parameters) {
                if (p.getId() == MachineSetting.MILK_FROTH.getCode()) {
                    p.setDefValue(milkFroth);
                }
            }
        } else {
            this.milkFroth = milkFroth;
        }
    }

    public int getCoffee() {
        if (parameters != null && !parameters.isEmpty()) {
            for (ParameterModel p : parameters) {
                if (p.getId() == MachineSetting.COFFEE.getCode()) {
                    return p.getDefValue();
                }
            }
        }

        return this.coffee;
    }

    public void setMilk(int milk) {
        if (parameters != null && !parameters.isEmpty()) {
            for (ParameterModel p : parameters) {
                if (p.getId() == MachineSetting.MILK.getCode()) {
                    p.setDefValue(milk);
                }
            }
        } else {
            this.milk = milk;
        }
    }

    public void setIndexLength(int indexLength) {
        if (parameters != null && !parameters.isEmpty()) {
            for (ParameterModel p : parameters) {
                if (p.getId() == MachineSetting.INDEX_LENGTH.getCode()) {
                    p.setDefValue(indexLength);
                }
            }
        } else {
            this.indexLength = indexLength;
        }
    }

    /**
     * Returns the COFFEE parameter value as stored. If the list is non-empty but has no COFFEE
     * entry, the raw field is returned unconverted. Only when the list is null or empty does the
     * field pass through UnitConverter.halve.
     */
    public double getCoffeeValue() {
        if (parameters != null && !parameters.isEmpty()) {
            for (ParameterModel p : parameters) {
                if (p.getId() == MachineSetting.COFFEE.getCode()) {
                    return p.getDefValue();
                }
            }

            return this.coffee;
        } else {
            return UnitConverter.halve(this.coffee);
        }
    }

    public void setMugAdjust(int mugAdjust) {
        if (parameters != null && !parameters.isEmpty()) {
            for (ParameterModel p : parameters) {
                if (p.getId() == MachineSetting.MUG_ADJUST.getCode()) {
                    p.setDefValue(mugAdjust);
                }
            }
        } else {
            this.mugAdjust = mugAdjust;
        }
    }

    /**
     * Returns the live NUM_ICE_CUBES entry, or null when there is no list or no such entry.
     */
    public ParameterModel getIceCubesParameter() {
        if (parameters != null && !parameters.isEmpty()) {
            for (ParameterModel p : parameters) {
                if (p.getId() == MachineSetting.NUM_ICE_CUBES.getCode()) {
                    return p;
                }
            }
        }

        return null;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumIceCubes() {
        if (parameters != null && !parameters.isEmpty()) {
            for (ParameterModel p : parameters) {
                if (p.getId() == MachineSetting.NUM_ICE_CUBES.getCode()) {
                    return p.getDefValue();
                }
            }
        }

        return this.numIceCubes;
    }

    public int getBeverageId() {
        return this.beverageId;
    }

    public void setSetting(int setting) {
        this.setting = setting;
    }

    public int getCode() {
        return this.code;
    }

    /**
     * Writes level plus one into the first TASTE entry. With no TASTE entry, or an empty list,
     * nothing is stored, since there is no taste field.
     */
    public void setTaste(BrewStrength taste) {
        if (parameters != null && !parameters.isEmpty()) {
            for (ParameterModel p : parameters) {
                if (p.getId() == MachineSetting.TASTE.getCode()) {
                    p.setDefValue(taste.getLevel() + 1);
                    return;
                }
            }
        }
    }

    public ArrayList<ParameterModel> getParameters() {
        return parameters;
    }

    /**
     * Updates every THE_TEMP entry; there is no field fallback, so without such an entry the value
     * is dropped.
     */
    public void setTemperature(int temperature) {
        if (parameters != null && !parameters.isEmpty()) {
            for (ParameterModel p : parameters) {
                if (p.getId() == MachineSetting.THE_TEMP.getCode()) {
                    p.setDefValue(temperature);
                }
            }
        }
    }

    public void setHotWater(int hotWater) {
        if (parameters != null && !parameters.isEmpty()) {
            for (ParameterModel p : parameters) {
                if (p.getId() == MachineSetting.HOT_WATER.getCode()) {
                    p.setDefValue(hotWater);
                }
            }
        } else {
            this.hotWater = hotWater;
        }
    }

    public int getMilkFroth() {
        if (parameters != null && !parameters.isEmpty()) {
            for (ParameterModel p : parameters) {
                if (p.getId() == MachineSetting.MILK_FROTH.getCode()) {
                    return p.getDefValue();
                }
            }
        }

        return this.milkFroth;
    }

    public int getMilk() {
        if (parameters != null && !parameters.isEmpty()) {
            for (ParameterModel p : parameters) {
                if (p.getId() == MachineSetting.MILK.getCode()) {
                    return p.getDefValue();
                }
            }
        }

        return this.milk;
    }

    /**
     * The write order must match the reads in the Parcel constructor exactly. The fields blend,
     * milkFroth, indexLength, mugAdjust, numIceCubes and intensity, and the four extra flags at
     * the end, are not parceled.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.beverageId);
        dest.writeString(this.name);
        dest.writeInt(this.code);
        dest.writeInt(this.coffee);
        dest.writeInt(this.hotWater);
        dest.writeInt(this.milk);
        // Taste is derived rather than stored, so it is NORMAL when there is no TASTE entry.
        dest.writeSerializable(this.getTaste());
        dest.writeInt(this.setting);
        // Booleans travel as strings and are read back with Boolean.parseBoolean, so anything
        // other than true becomes false.
        dest.writeString(Boolean.toString(this.inversion));
        dest.writeString(Boolean.toString(this.flagged));
        // The list goes through ParameterModel's own parceling with writeTypedList.
        dest.writeTypedList(this.parameters);
        dest.writeString(Boolean.toString(this.customBeverage));
    }

    public int getMugAdjust() {
        if (parameters != null && !parameters.isEmpty()) {
            for (ParameterModel p : parameters) {
                if (p.getId() == MachineSetting.MUG_ADJUST.getCode()) {
                    return p.getDefValue();
                }
            }
        }
        return mugAdjust;
    }

    /**
     * Reads values in the same order writeToParcel wrote them; a mismatch would shift every later
     * read.
     */
    public RecipeData(Parcel in) {
        this.beverageId = in.readInt();
        this.name = in.readString();
        this.code = in.readInt();
        this.coffee = in.readInt();
        this.hotWater = in.readInt();
        this.milk = in.readInt();
        // The taste is read here so that the reads after it stay aligned with the written order.
        this.setTaste((BrewStrength) in.readSerializable());
        this.setting = in.readInt();
        this.inversion = Boolean.parseBoolean(in.readString());
        this.flagged = Boolean.parseBoolean(in.readString());
        // Fills the empty list created at declaration.
        in.readTypedList(this.parameters, ParameterModel.CREATOR);
        this.customBeverage = Boolean.parseBoolean(in.readString());
    }

    /**
     * Required by Parcelable so Android can rebuild instances and arrays from a Parcel.
     */
    public static final Creator<RecipeData> CREATOR = new Creator<RecipeData>() {
        @Override
        public RecipeData createFromParcel(Parcel source) {
            return new RecipeData(source);
        }

        @Override
        public RecipeData[] newArray(int size) {
            return new RecipeData[size];
        }
    };

    // The older version's names for the same data (it/zensalio/scenes and its services).
    private boolean customized;
    /**
     * These fields, together with priority below, exist only on this instance: copy() and the
     * parcel leave them out, although Java serialization still includes them.
     */
    private boolean created;
    private int imageIndex;

    /**
     * Each alias forwards to a main method, so they share its parameter-or-field behaviour.
     */
    public int getId() { return beverageId; }
    public int getCoffeeQty() { return getCoffee(); }
    public void setCoffeeQty(int qty) { setCoffee(qty); }
    public int getMilkQty() { return getMilk(); }
    public void setMilkQty(int qty) { setMilk(qty); }
    public ArrayList<ParameterModel> getIngredients() { return parameters; }
    public void setIngredients(ArrayList<ParameterModel> ingredients) { setParameters(ingredients); }
    public boolean isInversion() { return isInverted(); }
    public boolean isCustomized() { return customized; }
    public void setCustomized(boolean customized) { this.customized = customized; }
    /** A custom slot holds a beverage once it is named and has coffee or milk, as the main version lists it (a delete leaves it blank, its name on the machine). */
    public boolean isCreated() { return created || (name != null && !name.isEmpty() && (getCoffee() != 0 || getMilk() != 0)); }
    public void setCreated(boolean created) { this.created = created; }
    public int getImageIndex() { return imageIndex; }
    public void setImageIndex(int imageIndex) { this.imageIndex = imageIndex; }
    public boolean containsMilk() { return hasMilk(); }
    public boolean containsChoco() { return isCiocco(); }
    private int priority;
    public boolean isCustomBeverage() { return customBeverage; }
    public int getBlendType() { return getBlend(); }
    public void setBlendType(int blendType) { setBlend(blendType); }
    public int getPriority() { return priority; }
    public void setPriority(int priority) { this.priority = priority; }
    /** The coffee in ml: the second protocol holds it in ml, the first in half millilitres. */
    public double getCoffeeQty_ml() { return it.zensalio.ZensaLioManager.getInstance().isProtocolV2() ? getCoffee() : UnitConverter.halve(getCoffee()); }
    /**
     * Milk always goes through scaleTenth, and hot water through halve, whatever the protocol;
     * only coffee checks the protocol.
     */
    public int getMilkQty_s() { return UnitConverter.scaleTenth(getMilk()); }
    public double getHotWaterQty_ml() { return UnitConverter.halve(getHotWater()); }
    public int getHotWaterQty() { return getHotWater(); }
    public boolean isWater() { return isHotWaterOnly(); }
    public boolean isSteamOrWater() { return isHotWaterOnly(); }
    public boolean containsWater2() { return hasHotWater(); }
    /**
     * True when this recipe or the given defaults has a BLEND entry; null defaults leave only this
     * recipe's own check.
     */
    public boolean hasCustomBlend(it.zensalio.model.RecipeDefaults defaults) { return hasBlend() || (defaults != null && defaults.getParameter(MachineSetting.BLEND.getCode()) != null); }
    /**
     * Same rule as hasCustomBlend, applied to MILK_FROTH.
     */
    public boolean isMilkFroth(it.zensalio.model.RecipeDefaults defaults) { return hasMilkFroth() || (defaults != null && defaults.getParameter(MachineSetting.MILK_FROTH.getCode()) != null); }
    public boolean isCustomizable() { return isProgrammable(); }
    public boolean isAromaCustomizable() { return isTasteAdjustable(); }
    /**
     * The custom flag chooses between counting parameter values and the raw fields.
     */
    public boolean containsJustCoffee() { return hasCoffeeOnly(customBeverage); }
    public boolean containsJustMilk() { return hasMilkOnly(customBeverage); }
    public boolean containsCoffeeAndMilk() { return hasCoffeeAndMilk(customBeverage); }
    /**
     * Cold means the ice set or plain COLD_MILK; every other type, including steam and hot water,
     * counts as hot.
     */
    public boolean isColdBeverage() { return isIceBeverage() || BeverageType.fromCode(beverageId) == BeverageType.COLD_MILK; }
    public boolean isHotBeverage() { return !isColdBeverage(); }
    public boolean isVisible() { return !isHidden(); }
}
