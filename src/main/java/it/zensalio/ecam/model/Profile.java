/*
 * Holds one user profile of the machine: number, name, icon, selection state, a short counter,
 * flags, two quantity checksums and a map of recipes keyed by beverage id. A new profile starts
 * with non-custom recipes numbered from 1, and putRecipe keeps one entry per beverage id. Profiles
 * travel as a Parcelable whose writer and reader list the fields in the same order; the backup
 * recipe list is not in the parcel. Several short methods are second names for the same fields.
 */
package it.zensalio.ecam.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import java.io.Serializable;

public class Profile implements Parcelable, Serializable {

    private int count;
    private int number;
    private boolean selected;
    private int volume;
    private short counter;
    private short receivedQuantityChecksum;
    private String name;
    private short flags;
    /**
     * Keyed by beverage id; the Parcel constructor leaves it null when the writer recorded a size
     * of -1.
     */
    private SparseArray<RecipeData> recipes;

    public Profile(int number, int recipesCount) {
        this.selected = false;
        this.number = number;
        this.counter = 0;
        this.recipes = new SparseArray<>();

        int i = 0;
        // Pre-increment numbers the recipes 1 to recipesCount, e.g. 3 gives ids 1, 2 and 3; zero
        // or less leaves the map empty.
        while (i < recipesCount) {
            RecipeData recipeData = new RecipeData(++i);
            recipeData.setCustomBeverage(false);
            putRecipe(recipeData);
        }
    }

    public void putRecipe(RecipeData recipeData) {
        boolean found = false;
        // Matches on the stored recipes' ids rather than a key lookup; a match is removed and the
        // new recipe put under its beverage id, and without one the recipe is simply added.
        for (int i = 0; i < this.recipes.size(); i++) {
            if (this.recipes.valueAt(i).getBeverageId() == recipeData.getBeverageId()) {
                this.recipes.removeAt(i);
                this.recipes.put(recipeData.getBeverageId(), recipeData);
                found = true;
            }
        }
        if (!found) {
            this.recipes.put(recipeData.getBeverageId(), recipeData);
        }
    }

    /** The quantity checksum the machine last reported for this profile. */
    public void setReceivedQuantityChecksum(short checksum) {
        this.receivedQuantityChecksum = checksum;
    }

    public int getNumber() {
        return number;
    }

    public int getCount() {
        return count;
    }

    public int getVolume() {
        return volume;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public SparseArray<RecipeData> getRecipes() {
        return recipes;
    }

    public short getCounter() {
        return counter;
    }

    public boolean isSelected() {
        return selected;
    }

    public void incrementCounter() {
        // Being a short, the counter wraps from 32767 to -32768.
        counter++;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFlags(short flags) {
        this.flags = flags;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRecipes(SparseArray<RecipeData> recipes) {
        this.recipes = recipes;
    }

    public void setCounter(short counter) {
        this.counter = counter;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these back in exactly this order; adding or moving a field
        // here without the same change there shifts every later read.
        dest.writeInt(this.number);
        dest.writeInt(this.count);
        dest.writeString(this.name);
        dest.writeByte((byte) (this.selected ? 1 : 0));
        // Number, count, name, selected and counter come first, then volume, flags, checksums,
        // image and recipes.
        dest.writeInt(this.counter);
        dest.writeInt(this.volume);
        // Short fields go out as ints and are cast back to short on reading, so their values
        // return unchanged.
        dest.writeInt(this.flags);
        dest.writeInt(this.receivedQuantityChecksum);
        dest.writeInt(this.imageIdx);
        dest.writeInt(this.recipesQtyChecksum);
        // -1 lets the reader restore a null map rather than an empty one; each entry then follows
        // as its key and the recipe via writeValue.
        dest.writeInt(this.recipes == null ? -1 : this.recipes.size());
        for (int i = 0; this.recipes != null && i < this.recipes.size(); i++) {
            dest.writeInt(this.recipes.keyAt(i));
            dest.writeValue(this.recipes.valueAt(i));
        }
    }

    /**
     * The backup list is not read here, so it is the fresh empty list from its field initializer.
     */
    public Profile(Parcel parcel) {
        this.number = parcel.readInt();
        this.count = parcel.readInt();
        this.name = parcel.readString();
        this.selected = (parcel.readByte() != 0);
        this.counter = (short) parcel.readInt();
        this.volume = parcel.readInt();
        this.flags = (short) parcel.readInt();
        this.receivedQuantityChecksum = (short) parcel.readInt();
        this.imageIdx = parcel.readInt();
        this.recipesQtyChecksum = (short) parcel.readInt();
        int size = parcel.readInt();
        // A negative size restores null and skips the loop; otherwise keys and recipes are read
        // pairwise, using RecipeData's class loader for readValue.
        this.recipes = size < 0 ? null : new SparseArray<RecipeData>();
        for (int i = 0; i < size; i++) {
            int key = parcel.readInt();
            this.recipes.put(key, (RecipeData) parcel.readValue(RecipeData.class.getClassLoader()));
        }
    }

    public static final Creator<Profile> CREATOR = new Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel source) {
            return new Profile(source);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };

    // The older version's names for the same data (it/zensalio/scenes and its services).
    private int imageIdx;
    /**
     * A separate field from receivedQuantityChecksum; only its accessors and the parcel touch it.
     */
    private short recipesQtyChecksum;

    public int getId() { return number; }
    /** The machine's numbered profiles (1 and up) can be renamed and given another icon. */
    public boolean isEditable() { return number >= 1; }
    public int getImageIdx() { return imageIdx; }
    public void setImageIdx(int imageIdx) { this.imageIdx = imageIdx; }
    /**
     * Returns the same map as getRecipes, not a copy.
     */
    public SparseArray<RecipeData> getRecipesData() { return recipes; }
    public void setRecipesData(SparseArray<RecipeData> recipes) { setRecipes(recipes); }
    public short getRecipesQtyChecksum() { return recipesQtyChecksum; }
    public void setRecipesQtyChecksum(short checksum) { recipesQtyChecksum = checksum; }
    /**
     * Writes the same field as setReceivedQuantityChecksum, so the old and new names never
     * diverge.
     */
    public void setLastReceivedRecipesQtyChecksum(short checksum) { setReceivedQuantityChecksum(checksum); }
    public short getLastReceivedRecipesQtyChecksum() { return receivedQuantityChecksum; }
    /** The recipes of this profile as a backup holds them, in the machine's order. */
    private java.util.ArrayList<RecipeData> backupedRecipesData = new java.util.ArrayList<>();
    /**
     * Returns the live list, which a profile rebuilt from a parcel has empty.
     */
    public java.util.ArrayList<RecipeData> getBackupedRecipesData() { return backupedRecipesData; }
    public void setBackupedRecipesData(java.util.ArrayList<RecipeData> recipes) { backupedRecipesData = recipes; }
}
