/*
 * Wraps one machine parameter as a numeric type, its raw bytes and a timestamp, and decodes flags
 * from byte 3 of those bytes. Which bits mean what depends on the type: type 0 carries a mode and
 * a running bit, type 63 the enabled, alerting, fault, standby and running flags, and for other
 * types those decoders answer false or -1. It crosses Android components as a Parcelable.
 */
package it.zensalio.ecam.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.coffee.BeverageUtils;

public class Parameter implements Parcelable {

    private int type;
    private byte[] value;
    private long timestamp;

    public Parameter(int type, byte[] value) {
        this.type = type;
        this.value = value;
        // Stamps the moment of creation; the three-argument constructor keeps an earlier stamp
        // instead.
        this.timestamp = System.currentTimeMillis();
    }

    public int getType() {
        return type;
    }

    public long getLongValue() {
        return BeverageUtils.bytesToLong(value, 0);
    }

    public int getMode() {
        if (this.type == 0) {
            // Low five bits of byte 3, e.g. 0x47 gives 7; the value needs at least four bytes.
            return (value[3] & 0x1F);
        }
        return -1;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the stored array itself, so a caller that changes it changes this parameter.
     */
    public byte[] getValue() {
        return value;
    }

    public boolean isEnabled() {
        if (this.type == 63) {
            // Inverted: a clear bit 0 means enabled, so 0x00 is enabled and 0x01 is not.
            return ((this.value[3] & 0x01) == 0);
        }
        return false;
    }

    public boolean isAlerting() {
        if (this.type == 63) {
            return ((this.value[3] & 0x04) != 0);
        }
        return false;
    }

    public boolean isFault() {
        if (this.type == 63) {
            return ((this.value[3] & 0x08) != 0);
        }
        return false;
    }

    public boolean isStandby() {
        if (this.type == 63) {
            return ((this.value[3] & 0x20) == 0x20);
        }
        return false;
    }

    public boolean isRunning() {
        // Type 0 reports running through bit 6 (0x40), type 63 through bit 4 (0x10), so byte 0x47
        // reads as running only for type 0.
        if (this.type == 0 || this.type == 63) {
            if (this.type == 0) {
                return ((this.value[3] & 0x40) != 0);
            }
            return ((this.value[3] & 0x10) != 0);
        }
        return false;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeByteArray(this.value);
        dest.writeLong(this.timestamp);
    }

    public Parameter(int type, byte[] value, long timestamp) {
        this.type = type;
        this.value = value;
        this.timestamp = timestamp;
    }

    public Parameter(Parcel in) {
        this.type = in.readInt();
        // readByteArray needs a target of the written length, so only 4-byte values come back from
        // a parcel.
        this.value = new byte[4];
        in.readByteArray(this.value);
        this.timestamp = in.readLong();
    }

    public static final Parcelable.Creator<Parameter> CREATOR = new Creator<Parameter>() {
        @Override
        public Parameter createFromParcel(Parcel source) {
            return new Parameter(source);
        }

        @Override
        public Parameter[] newArray(int size) {
            return new Parameter[size];
        }
    };

    /** The older version's name for the parameter's type (its index). */
    public int getIndex() { return getType(); }
    // The older screens' names for the user settings flags (parameter 63, byte 3): bit 0 clear is
    // auto start on, bit 1 auto off, bit 7 the 24-hour clock.
    public boolean isAutoStartOn() { return (value[3] & 0x01) == 0; }
    /**
     * Inverted like isEnabled: on clears bit 0 and off sets it, keeping the other bits; unlike the
     * decoders above, these accessors do not check the type.
     */
    public void setAutoStartOn(boolean on) { value[3] = (byte) (on ? value[3] & ~0x01 : value[3] | 0x01); }
    public void setAutoOffOn(boolean on) { value[3] = (byte) (on ? value[3] | 0x02 : value[3] & ~0x02); }
    public boolean isTimeSet24hFormat() { return (value[3] & 0x80) != 0; }
    /** A reply to a write carries the value the machine stored. */
    public boolean isWriteDone() { return value != null && value.length > 0; }
}
