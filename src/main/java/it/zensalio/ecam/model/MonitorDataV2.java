package it.zensalio.ecam.model;

/**
 * Monitor data as the cloud holds it: the frame ends with a 4-byte counter that orders updates.
 */
public class MonitorDataV2 extends MonitorData {

    public MonitorDataV2(int type, byte[] data) {
        super(type, data);
    }

    public byte[] getValue() {
        return getData();
    }

    /** The trailing counter; 0 for a frame too short to hold one. */
    public long getAylaTimestamp() {
        return getData() != null && getData().length >= 4 ? getTrailingCounter() : 0;
    }
}
