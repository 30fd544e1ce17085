/*
 * Parcelable holder of one recipe parameter's metadata, so it can be put in a Bundle or Intent.
 * Its fields are plain mutable values, set by a constructor or by the setters.
 */
package it.zensalio.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One ingredient parameter of a recipe: its id, byte length and description, with the default value
 * and the range the machine allows.
 */
public class ParameterModel implements Parcelable {
    private int id;
    private int length;
    private String description;
    private int defValue;
    private int minValue;
    private int maxValue;

    /**
     * Rebuilds each instance through the Parcel constructor, which must read fields in exactly the
     * order writeToParcel writes them.
     */
    public static final Parcelable.Creator<ParameterModel> CREATOR = new Parcelable.Creator<ParameterModel>() {
        @Override
        public ParameterModel createFromParcel(Parcel in) {
            return new ParameterModel(in);
        }

        @Override
        public ParameterModel[] newArray(int size) {
            return new ParameterModel[size];
        }
    };

    public ParameterModel() {
    }

    /**
     * Sets only id, length and description. defValue, minValue and maxValue keep Java's default of
     * 0 until their setters run.
     */
    public ParameterModel(int id, int length, String description) {
        this.id = id;
        this.length = length;
        this.description = description;
    }

    /**
     * Reads id, length, description, default, min and max in that order. Reordering here or in
     * writeToParcel would shift values into the wrong fields.
     */
    protected ParameterModel(Parcel in) {
        id = in.readInt();
        length = in.readInt();
        description = in.readString();
        defValue = in.readInt();
        minValue = in.readInt();
        maxValue = in.readInt();
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getLength() { return length; }
    public void setLength(int length) { this.length = length; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public int getDefValue() { return defValue; }
    public void setDefValue(int defValue) { this.defValue = defValue; }
    public int getMinValue() { return minValue; }
    public void setMinValue(int minValue) { this.minValue = minValue; }
    public int getMaxValue() { return maxValue; }
    public void setMaxValue(int maxValue) { this.maxValue = maxValue; }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(length);
        dest.writeString(description);
        dest.writeInt(defValue);
        dest.writeInt(minValue);
        dest.writeInt(maxValue);
    }
}
