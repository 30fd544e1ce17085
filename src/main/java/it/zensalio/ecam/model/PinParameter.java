/*
 * Reads and writes a PIN held as parameter 210, where the top bit of byte 2 is an on/off flag kept
 * apart from the number: the getters mask it out, setHighBit changes only that bit, and
 * setIntValue preserves it across a new value.
 */
package it.zensalio.ecam.model;

import app.coffee.BeverageUtils;

public class PinParameter extends Parameter {
    public static String padLeft(String s, int n, char c) {

        StringBuilder builder = new StringBuilder();

        // Pads only up to n; a string already n long or longer comes back unchanged, e.g.
        // padLeft("7", 4, '0') gives "0007".
        while(builder.length() + s.length() < n) {
            builder.append(c);
        }

        builder.append(s);
        return builder.toString();
    }

    public PinParameter() {
        super(210, new byte[]{0x00, 0x00, 0x00, 0x00});
    }

    public int getIntValue() {
        byte[] value = this.getValue();

        // bit 7 of byte 2 is a flag and is not part of the value
        return (value[0] << 24)
                + ((value[1] & 0xFF) << 16)
                + ((value[2] & 0xFF & 0x7F) << 8)
                + (value[3] & 0xFF);
    }

    public String getPinString() {
        byte[] value = this.getValue();

        // Same decoding as getIntValue: bytes 0x00, 0x00, 0x84, 0xD2 give 0x04D2 = 1234, and the
        // dropped 0x80 is the flag.
        int result = (value[0] << 24)
                + ((value[1] & 0xFF) << 16)
                + ((value[2] & 0xFF & 0x7F) << 8)
                + (value[3] & 0xFF);

        String digits = (new Integer(result)).toString();

        return padLeft(digits, 4, '0');
    }

    public boolean isHighBitSet() {
        byte[] value = this.getValue();
        return ((value[2] & 0x80) != 0);
    }

    public void setHighBit(boolean flag) {
        byte[] value = this.getValue();

        if (flag) {
            value[2] |= (1 << 7);
        } else {
            value[2] &= 0x7F;
        }

        this.setValue(value);
    }

    public void setIntValue(int value) {
        // The flag is read before the bytes are replaced and written back after, since the new
        // array would otherwise decide bit 7 of byte 2.
        boolean flag = this.isHighBitSet();
        this.setValue(BeverageUtils.intToBytes(value));
        setHighBit(flag);
    }

    public PinParameter(Parameter parameter) {
        // Shares the source's byte array and keeps its timestamp, but the type is always 210
        // whatever the source's type was.
        super(210, parameter.getValue(), parameter.getTimestamp());
    }

    public void setPin(int pin) { setIntValue(pin); }
    public int getPin() { return getIntValue(); }
    public String getStringPin() { return getPinString(); }
    public void setEnabled(boolean enabled) { setHighBit(enabled); }
    @Override
    public boolean isEnabled() { return isHighBitSet(); }
}
