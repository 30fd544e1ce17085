/*
 * Holds one monitor frame from a machine: its raw bytes together with a frame type and a
 * timestamp. It decodes machine state, status codes, progress and bit flags from those bytes.
 * Frames arrive as byte arrays, from a parcel, or as Base64 text in a cloud property store. The
 * scalar readers return -1 for type 0 or for a frame too short for their offset. The bitmask
 * readers and getTrailingCounter index bytes without a length check, so the frame must reach their
 * offsets.
 */
package it.zensalio.ecam.model;

import app.beverage.MachineAlarm;
import app.beverage.MachineSwitch;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.util.ArrayList;

import app.ayla.model.PropertyStore;

import app.coffee.BeverageUtils;

/**
 * Wraps a raw monitor frame. Type 0 means no usable data; types 1 and 2 place fields at different
 * byte offsets, such as the state at 8 or 19, the status at 9 or 20 and the switches at 12 or 9.
 */
public class MonitorData implements Parcelable {
	private int type;
	private byte[] data;
	/**
	 * Creation time for frames built from bytes alone, or the given or parcelled value; stays 0
	 * for frames built from a property store.
	 */
	private long timestamp;

	public static final Parcelable.Creator<MonitorData> CREATOR = new Parcelable.Creator<MonitorData>() {
		@Override
		public MonitorData createFromParcel(Parcel parcel) {
			return new MonitorData(parcel);
		}

		@Override
		public MonitorData[] newArray(int size) {
			return new MonitorData[size];
		}
	};

	public MonitorData(int type, byte[] data) {
		this.timestamp = System.currentTimeMillis();
		this.type = type;
		this.data = data;
	}

	public int getReserved() {
		return -1;
	}

	/**
	 * Reads a 16-bit word with the low byte first: bytes 4 and 5 on type 1, bytes 11 and 12
	 * otherwise. It lists each set bit position, counting from 0. For example, a low byte of 0x05
	 * and a high byte of 0x01 give 0x0105 and the list [0, 2, 8].
	 */
	public ArrayList<Integer> getActiveFlags() {
		if (type == 0) {
			return null;
		}
		ArrayList<Integer> activeFlags = new ArrayList<>();
		int lowIndex = this.type == 1 ? 4 : 11;
		int highIndex = this.type == 1 ? 5 : 12;
		// The low byte is added as an unsigned value. Only the lowest 16 bits are scanned.
		int bits = BeverageUtils.toUnsignedInt(this.data[lowIndex]) + (this.data[highIndex] << 8);
		int mask = 1;
		for (int bit = 0; bit < 16; bit++) {
			if ((bits & mask) != 0) {
				activeFlags.add(Integer.valueOf(bit));
			}
			mask <<= 1;
		}
		return activeFlags;
	}

	/**
	 * Ignores the frame type and takes the last four bytes in frame order, so the frame needs at
	 * least four bytes.
	 */
	public long getTrailingCounter() {
		byte[] counterBytes = new byte[4];
		byte[] bytes = this.data;
		counterBytes[0] = bytes[bytes.length - 4];
		counterBytes[1] = bytes[bytes.length - 3];
		counterBytes[2] = bytes[bytes.length - 2];
		counterBytes[3] = bytes[bytes.length - 1];
		return BeverageUtils.bytesToInt(counterBytes);
	}

	public int getStatusCode2() {
		if (this.type == 2) {
			// Frames too short for index 25 yield -1, like getStatusCode.
			return this.data.length > 25 ? BeverageUtils.toUnsignedInt(this.data[25]) : -1;
		}
		// type 1 carries the percentage of the beverage at 11
		return this.type == 1 ? getDispensingPercentage() : -1;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * For example, a type-2 frame of 20 bytes has no index 20, so the result is -1.
	 */
	public int getStatusCode() {
		if (this.type == 0) {
			return -1;
		}
		int i = this.type == 1 ? 9 : 20;
		if (this.data.length > i) {
			return BeverageUtils.toUnsignedInt(this.data[i]);
		}
		return -1;
	}

	public int getMachineState() {
		if (this.type == 0) {
			return -1;
		}
		int i = this.type == 1 ? 8 : 19;
		if (this.data.length > i) {
			return BeverageUtils.toUnsignedInt(this.data[i]);
		}
		return -1;
	}

	/**
	 * Reads the word the same way as getActiveFlags, but from bytes 9 and 10. It returns null for
	 * types 0 and 1 and never lists bits 0, 1, 2, 8 or 9. For example, 0x1F at byte 9 and 0x03 at
	 * byte 10 set bits 0 to 4, 8 and 9, leaving [3, 4].
	 */
	public ArrayList<Integer> getEnabledFlags() {
		if (this.type == 0 || this.type == 1) {
			return null;
		}
		ArrayList<Integer> enabledFlags = new ArrayList<>();
		int bits = BeverageUtils.toUnsignedInt(this.data[9]) + (this.data[10] << 8);
		int mask = 1;
		for (int bit = 0; bit < 16; bit++) {
			if (!((bits & mask) == 0 || bit == 8 || bit == 9 || bit <= 2)) {
				enabledFlags.add(Integer.valueOf(bit));
			}
			mask <<= 1;
		}
		return enabledFlags;
	}

	public long getTimestamp() {
		return this.timestamp;
	}

	public int getType() {
		return this.type;
	}

	public byte[] getData() {
		return this.data;
	}

	public boolean hasFeature(int feature) {
		return true;
	}

	/**
	 * The alarm's category picks a byte after the offset and its code picks the bit within it. For
	 * example, on type 2 category 1 and code 3 test bit 3 of byte 12.
	 */
	public boolean isSetBit(MachineAlarm machineAlarm) {
		if (this.type == 0) {
			return false;
		}
		int offset = this.type == 1 ? 4 : 11;
		return ((this.data[offset + machineAlarm.getCategory()] >> machineAlarm.getCode()) & 1) != 0;
	}

	public boolean isError() {
		return this.type != 0 && getMachineState() == 6;
	}

	public boolean isIdle() {
		return this.type != 0 && getMachineState() == 0;
	}

	/**
	 * Needs both state 7 and a zero status code; any other status in state 7 counts as not ready.
	 */
	public boolean isReady() {
		return this.type != 0 && getMachineState() == 7 && getStatusCode() == 0;
	}

	/**
	 * Unlike isSetBit this has no type-0 check, and every type other than 1 uses base 9. For
	 * example, type 1 with group 1 and code 2 tests bit 2 of byte 13.
	 */
	public boolean isFlagSet(MachineSwitch machineSwitch) {
		return ((this.data[machineSwitch.getGroup() + (this.type == 1 ? 12 : 9)] >> machineSwitch.getCode()) & 1) != 0;
	}

	@Override
	public String toString() {
		return this.type + " value " + BeverageUtils.bytesToHexString(this.data);
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The Parcel constructor reads these three fields in this same order.
		parcel.writeInt(this.type);
		parcel.writeByteArray(this.data);
		parcel.writeLong(this.timestamp);
	}

	public MonitorData(int type, byte[] data, long timestamp) {
		this.timestamp = timestamp;
		this.type = type;
		this.data = data;
	}

	public MonitorData(Parcel parcel) {
		this.type = parcel.readInt();
		this.data = parcel.createByteArray();
		this.timestamp = parcel.readLong();
	}

	public MonitorData(int type, PropertyStore propertyStore) {
		this.type = type;
		if (propertyStore != null) {
			// When both properties are present, the machine monitor property wins because it is
			// decoded second. With neither present, data stays null.
			if (!(propertyStore.getProperty("d302_monitor") == null || propertyStore.getProperty("d302_monitor").getValue() == null)) {
				this.data = Base64.decode((String) propertyStore.getProperty("d302_monitor").getValue(), Base64.NO_WRAP);
			}
			if (!(propertyStore.getProperty("d302_monitor_machine") == null || propertyStore.getProperty("d302_monitor_machine").getValue() == null)) {
				this.data = Base64.decode((String) propertyStore.getProperty("d302_monitor_machine").getValue(), Base64.NO_WRAP);
			}
		}
	}

	public boolean isInStandBy() { return isIdle(); }
	public boolean isReadyToWork() { return isReady(); }
	/** State 1 with status 5 to 9: the start-up phase (no empty-tank warning then). */
	public boolean isTurningOn() { return this.type != 0 && getMachineState() == 1 && getStatusCode() >= 5 && getStatusCode() <= 9; }
	public boolean isShuttingDown() { return this.type != 0 && getMachineState() == 2; }
	public boolean isShutDown() { return this.type != 0 && getMachineState() == 3; }
	public int getFunctionOngoing() { return getMachineState(); }
	public ArrayList<Integer> getActiveAlarms() { return getActiveFlags(); }
	public ArrayList<Integer> getOnSwitchesToShowUser() { return getEnabledFlags(); }
	public long getAylaTimestamp() { return this.timestamp; }
	public byte[] getValue() { return this.data; }
	/** The step of the running function, the byte after the status code, and the beverage's percentage (at 25 of type 2, as getStatusCode2 reads it). */
	public int getFunctionExecutionProgress() { int i = this.type == 1 ? 10 : 21; return this.type != 0 && this.data.length > i ? BeverageUtils.toUnsignedInt(this.data[i]) : -1; }
	public int getDispensingPercentage() { int i = this.type == 1 ? 11 : 25; return this.type != 0 && this.data.length > i ? BeverageUtils.toUnsignedInt(this.data[i]) : -1; }
	/**
	 * Converts between the two alarm enums by constant name, so a name missing from
	 * app.beverage.MachineAlarm makes valueOf throw IllegalArgumentException.
	 */
	public boolean isAlarmActive(it.zensalio.ecam.model.enums.MachineAlarm alarm) { return isSetBit(MachineAlarm.valueOf(alarm.name())); }
}
