/*
 * Stands in for the coffee machine at the far end of the Bluetooth LE link (a device that cannot be
 * had here). It advertises the machine's transfer service, answers every frame the app writes to
 * the transfer characteristic with a well-formed reply (checksum as EcamFrame computes it), and
 * keeps the parameters written to it so that they read back, with the flow time (502) and the count
 * (505) of the beverages it brews, each also counted in its beverage counter (black, with milk or
 * milk alone). Its Robolectric wiring is in the tests (MachineStandInLink).
 */
package standin;

import it.zensalio.ecam.EcamFrame;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CoffeeMachineStandIn {
    public static final UUID SERVICE = UUID.fromString("00035B03-58E6-07DD-021A-08123A000300");
    public static final UUID CHARACTERISTIC = UUID.fromString("00035B03-58E6-07DD-021A-08123A000301");

    /** Machine states as the monitor data reports them. */
    public static final int STATE_STANDBY = 0;
    public static final int STATE_BREWING = 1;
    public static final int STATE_READY = 7;
    /** The machine's user profiles, numbered from 1. */
    public static final int PROFILES = 6;
    /** The setting ids of the coffee and milk quantities in a recipe-quantity answer. */
    private static final int COFFEE = 1;
    private static final int MILK = 9;
    private static final int TEMPERATURE = 0;
    private static final int TASTE = 2;
    private static final int INVERSION = 12;
    /** A beverage's settings besides its quantities: it can be changed, it is shown, the accessory it needs (the milk carafe: 2). */
    private static final int PROGRAMMABLE = 24;
    private static final int VISIBLE = 25;
    private static final int ACCESSORY = 28;
    /** Its beverage counters, as the app's statistics table names them (ValuesStatistics): black, with hot milk, hot milk. */
    private static final int BLACK_COUNTER = 3000;
    private static final int WITH_MILK_COUNTER = 3001;
    private static final int MILK_COUNTER = 3003;
    /** Its last parameter: the last counter the app's statistics table names (ValuesStatistics). */
    private static final int LAST_PARAMETER = 3080;
    /** The recipe defaults the machine holds (0xA2), a beverage's settings as id, minimum, default, maximum: espresso and cappuccino have a temperature and a strength, and can be changed and are shown. */
    private static final Map<Integer, int[]> FACTORY = Map.of(
            1, new int[]{TEMPERATURE, 0, 1, 3, COFFEE, 20, 40, 80, TASTE, 1, 3, 5, PROGRAMMABLE, 0, 1, 1, VISIBLE, 0, 1, 1},
            7, new int[]{TEMPERATURE, 0, 1, 3, COFFEE, 20, 60, 180, TASTE, 1, 3, 5, MILK, 3, 20, 60, PROGRAMMABLE, 0, 1, 1, VISIBLE, 0, 1, 1});

    public final String address;
    public final String name;
    public int state = STATE_READY;
    public int status = 0;
    /** Percentage of the beverage being brewed, at 25 of the type 2 monitor data and 11 of type 1. */
    public int progress = 0;
    public final byte[] alarms = new byte[4];
    /** The switches, two bytes as MachineSwitch groups them (the milk carafe in: bit 0 of the second). */
    public final byte[] switches = new byte[2];
    public int lastBeverage = -1;
    /** When the beverage being brewed started, on the device's clock, and the counter it goes on. */
    private long brewStart;
    private int brewCounter = BLACK_COUNTER;
    private final Map<Integer, byte[]> parameters = new HashMap<>();
    /** The seven bean-system slots as written (id, flags, grinder, temperature, aroma, name); 0 is the enabled default, the others free. */
    private final Map<Integer, byte[]> beanSystems = new HashMap<>();
    /** The recipe quantities written to each slot, as the frame carried them. */
    public final Map<Integer, byte[]> recipes = new HashMap<>();
    /** The profile names written, by profile (an empty name: a free slot), and the profile selected. */
    public final Map<Integer, String> profileNames = new HashMap<>();
    private final Map<Integer, Integer> profileIcons = new HashMap<>();
    public int selectedProfile = 1;
    /** The profiles in use from the factory, from the first on; a slot past them, never written, is free (icon 255). */
    public int profilesInUse = PROFILES;
    /** The custom recipe names written (0xB5), by slot, with their icons; the bean system selected (0xB6); the beverages brewed, by beverage. */
    public final Map<Integer, String> customNames = new HashMap<>();
    private final Map<Integer, Integer> customIcons = new HashMap<>();
    public int selectedBeanSystem = 0;
    private final Map<Integer, Integer> brewed = new HashMap<>();
    /** The favourite beverages written to each profile, one byte a beverage. */
    public final Map<Integer, byte[]> favorites = new HashMap<>();
    private final List<byte[]> received = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final EcamFrame.Assembler assembler = new EcamFrame.Assembler();

    /** The serial on the machine's label: "2", the model code its name carries after the "D", two letters, the rest of its name. */
    public final String serial;

    public CoffeeMachineStandIn(String address, String name) {
        this.address = address;
        this.name = name;
        serial = "2" + name.substring(1, 6) + "SN" + String.format("%11s", name.substring(6)).replace(' ', '0');
        // the machine answers its serial as parameters 205 to 209, four characters each
        byte[] text = java.util.Arrays.copyOf(serial.getBytes(), 20);
        for (int i = 0; i < 5; i++) {
            parameters.put(205 + i, java.util.Arrays.copyOfRange(text, 4 * i, 4 * i + 4));
        }
        for (int id = 0; id < 7; id++) {
            beanSystems.put(id, id == 0 ? new byte[]{0, 1, 3, 2, 2, 'D', 'e', 'f', 'a', 'u', 'l', 't'} : new byte[]{(byte) id, 2, 3, 2, 2});
        }
    }

    /** The PIN set on the machine itself (parameter 210), as the pairing asks it of the machine. */
    public void setPin(int pin) {
        parameters.put(210, ByteBuffer.allocate(4).putInt(pin).array());
    }

    /** A parameter as the machine holds it (e.g. its espresso counter, 505). */
    public void setParameter(int id, int value) {
        parameters.put(id, ByteBuffer.allocate(4).putInt(value).array());
    }

    /** The advertising record: the complete list of 128-bit services, then the local name. */
    public byte[] scanRecord() {
        byte[] nameBytes = name.getBytes();
        ByteBuffer record = ByteBuffer.allocate(2 + 16 + 2 + nameBytes.length).order(ByteOrder.LITTLE_ENDIAN);
        record.put((byte) 17).put((byte) 0x07);
        record.putLong(SERVICE.getLeastSignificantBits()).putLong(SERVICE.getMostSignificantBits());
        record.put((byte) (nameBytes.length + 1)).put((byte) 0x09).put(nameBytes);
        return record.array();
    }

    /** The requests that reached the machine, whole frames in arrival order. */
    public List<byte[]> received() {
        return received;
    }

    /** Takes one written piece; returns the replies to every request it completes. */
    public List<byte[]> onWrite(byte[] piece) {
        List<byte[]> replies = new ArrayList<>();
        byte[] frame = assembler.add(piece);
        while (frame != null) {
            received.add(frame);
            try {
                EcamFrame.check(frame);
                replies.add(answer(EcamFrame.id(frame), EcamFrame.payload(frame)));
            } catch (IllegalArgumentException broken) {
                // a broken frame gets no answer, as on the machine
            }
            frame = assembler.add(new byte[0]);
        }
        return replies;
    }

    private byte[] answer(int id, byte[] payload) {
        switch (id) {
            case 0x60:
            case 0x70:
                // a beverage being brewed goes on 25% at each monitor request (0x60 on the first protocol, 0x70 on the second);
                // past 100% the machine is ready again
                if (state == STATE_BREWING && (progress += 25) > 100) {
                    state = STATE_READY;
                    progress = 0;
                    // the beverage brewed: its flow time in ms (502), one espresso more on the counter (505), one more on its beverage counter
                    setParameter(502, (int) (android.os.SystemClock.uptimeMillis() - brewStart));
                    setParameter(505, ByteBuffer.wrap(parameters.getOrDefault(505, new byte[4])).getInt() + 1);
                    setParameter(brewCounter, ByteBuffer.wrap(parameters.getOrDefault(brewCounter, new byte[4])).getInt() + 1);
                }
                return EcamFrame.build((byte) id, monitor(id == 0x60 ? 1 : 2));
            case 0x95:
            case 0xA1: {
                int first = ((payload[0] & 0xFF) << 8) | (payload[1] & 0xFF);
                // its clock runs: parameter 1004 counts the seconds
                setParameter(1004, (int) (android.os.SystemClock.uptimeMillis() / 1000));
                // a read past its last parameter is answered with none
                int count = Math.max(0, Math.min(payload.length > 2 ? payload[2] & 0xFF : 1, LAST_PARAMETER - first + 1));
                ByteBuffer reply = ByteBuffer.allocate(2 + 4 * count);
                reply.put(payload[0]).put(payload[1]);
                for (int i = 0; i < count; i++) {
                    byte[] value = parameters.get(first + i);
                    reply.put(value != null ? value : new byte[4]);
                }
                return EcamFrame.build((byte) id, reply.array());
            }
            case 0x90: {
                int parameter = ((payload[0] & 0xFF) << 8) | (payload[1] & 0xFF);
                byte[] value = new byte[4];
                System.arraycopy(payload, 2, value, 0, Math.min(4, payload.length - 2));
                parameters.put(parameter, value);
                return EcamFrame.build((byte) id, new byte[]{payload[0], payload[1], 0});
            }
            case 0xA7:
                recipes.put(payload[0] & 0xFF, payload.clone());
                return EcamFrame.build((byte) id, new byte[]{payload[0], 0});
            case 0x82:
                // payload: beverage, 1 to start or 2 to stop, then the quantities
                if (payload.length > 1 && payload[1] == 2) {
                    state = STATE_READY;
                    progress = 0;
                    return EcamFrame.build((byte) id, new byte[]{payload[0], 0});
                }
                lastBeverage = payload.length > 0 ? payload[0] & 0xFF : -1;
                brewed.merge(lastBeverage, 1, Integer::sum);
                // its beverage counter, by the quantities started [id, 1, coffee, milk]: black (no milk), milk alone (no coffee), with milk
                brewCounter = payload.length < 6 || (payload[4] == 0 && payload[5] == 0) ? BLACK_COUNTER : payload[2] == 0 && payload[3] == 0 ? MILK_COUNTER : WITH_MILK_COUNTER;
                state = STATE_BREWING;
                progress = 0;
                brewStart = android.os.SystemClock.uptimeMillis();
                return EcamFrame.build((byte) id, new byte[]{(byte) lastBeverage, 0});
            case 0xA5:
                // profile, name in UTF-16, icon
                profileNames.put(payload[0] & 0xFF, new String(payload, 1, payload.length - 2, java.nio.charset.StandardCharsets.UTF_16BE));
                profileIcons.put(payload[0] & 0xFF, payload[payload.length - 1] & 0xFF);
                return EcamFrame.build((byte) id, new byte[]{payload[0], 0});
            case 0xA3: {
                // checksums of what it holds: the profile names, the recipes; the recipes are the same for every profile
                StringBuilder names = new StringBuilder();
                for (int profile = 1; profile <= PROFILES; profile++) {
                    names.append(profileNames.getOrDefault(profile, "")).append('\0');
                }
                ByteBuffer recipeBytes = ByteBuffer.allocate(recipes.size() * 16);
                new java.util.TreeMap<>(recipes).values().forEach(recipe -> recipeBytes.put(recipe, 0, Math.min(16, recipe.length)));
                byte[] text = names.toString().getBytes(java.nio.charset.StandardCharsets.UTF_16BE);
                short recipesChecksum = (short) EcamFrame.checksum(recipeBytes.array(), recipeBytes.position());
                ByteBuffer reply = ByteBuffer.allocate(4 + 2 * PROFILES).putShort((short) EcamFrame.checksum(text, text.length)).putShort(recipesChecksum);
                for (int profile = 1; profile <= PROFILES; profile++) {
                    reply.putShort(recipesChecksum);
                }
                return EcamFrame.build((byte) id, reply.array());
            }
            case 0xA4:
            case 0xAA: {
                // profile names (0xA4) or custom recipe names (0xAA) from first to last: icon, length, UTF-16 name each
                java.io.ByteArrayOutputStream reply = new java.io.ByteArrayOutputStream();
                reply.write(payload[0]);
                for (int slot = payload[0] & 0xFF; slot <= (payload[1] & 0xFF); slot++) {
                    byte[] text = (id == 0xA4 ? profileNames : customNames).getOrDefault(slot, "").getBytes(java.nio.charset.StandardCharsets.UTF_16BE);
                    reply.write((id == 0xA4 ? profileIcons : customIcons).getOrDefault(slot, id == 0xA4 && slot > profilesInUse ? 255 : 0));
                    reply.write(text.length);
                    reply.write(text, 0, text.length);
                }
                return EcamFrame.build((byte) id, reply.toByteArray());
            }
            case 0xA2: {
                // a beverage's defaults: the beverage, then a setting id, minimum, default and maximum (two bytes each) an ingredient it holds
                int[] defaults = FACTORY.getOrDefault(payload[0] & 0xFF, new int[0]);
                ByteBuffer reply = ByteBuffer.allocate(1 + defaults.length / 4 * 7).put(payload[0]);
                for (int i = 0; i < defaults.length; i += 4) {
                    reply.put((byte) defaults[i]).putShort((short) defaults[i + 1]).putShort((short) defaults[i + 2]).putShort((short) defaults[i + 3]);
                }
                return EcamFrame.build((byte) id, reply.array());
            }
            case 0xA6: {
                // a beverage's quantities in a profile: a flag, the profile, the beverage, then coffee, milk, strength (its level), the order (inversion),
                // its other settings and temperature as written (quantities()); a custom slot (from 230) never written is blank, a beverage of its own
                // never written has its factory values, each setting as id and value
                byte[] recipe = recipes.getOrDefault(payload[1] & 0xFF, (payload[1] & 0xFF) >= 230 ? new byte[7] : null);
                int[] factory = FACTORY.get(payload[1] & 0xFF);
                if (recipe == null && factory != null) {
                    ByteBuffer reply = ByteBuffer.allocate(3 + factory.length / 4 * 3).put(new byte[]{0, payload[0], payload[1]});
                    for (int i = 0; i < factory.length; i += 4) {
                        reply.put((byte) factory[i]).putShort((short) factory[i + 2]);
                    }
                    return EcamFrame.build((byte) id, reply.array());
                }
                if (recipe == null || recipe.length < 7) {
                    return EcamFrame.build((byte) id, new byte[]{0, payload[0], payload[1]});
                }
                return quantities(payload[0], payload[1], recipe, TEMPERATURE);
            }
            case 0xA9:
                selectedProfile = payload[0] & 0xFF;
                return EcamFrame.build((byte) id, new byte[]{payload[0], 0});
            case 0xAB: {
                byte[] ids = favorites.getOrDefault(payload[0] & 0xFF, new byte[0]);
                byte[] reply = java.util.Arrays.copyOf(new byte[]{payload[0]}, 1 + ids.length);
                System.arraycopy(ids, 0, reply, 1, ids.length);
                return EcamFrame.build((byte) id, reply);
            }
            case 0xAC:
                favorites.put(payload[0] & 0xFF, java.util.Arrays.copyOfRange(payload, 1, payload.length));
                return EcamFrame.build((byte) id, new byte[]{payload[0], 0});
            case 0xAD:
                // a key pressed: the on/off key (byte 0, its first bit) wakes a machine in standby, ready at the next monitor request
                if (payload[0] == 0 && (payload[1] & 1) != 0 && state == STATE_STANDBY) {
                    state = STATE_READY;
                }
                return EcamFrame.build((byte) id, new byte[]{payload[0], 0});
            case 0xB5:
                // a custom recipe's slot (its number from 1), name in UTF-16, icon
                customNames.put(payload[0] & 0xFF, new String(payload, 1, payload.length - 2, java.nio.charset.StandardCharsets.UTF_16BE));
                customIcons.put(payload[0] & 0xFF, payload[payload.length - 1] & 0xFF);
                return EcamFrame.build((byte) id, new byte[]{payload[0], 0});
            case 0xB6:
                selectedBeanSystem = payload[0] & 0xFF;
                return EcamFrame.build((byte) id, new byte[]{payload[0], 0});
            case 0xA8: {
                // a profile's beverages from the most brewed on: the profile, then one byte a beverage
                byte[] reply = new byte[1 + brewed.size()];
                reply[0] = payload[0];
                int i = 1;
                for (Map.Entry<Integer, Integer> beverage : brewed.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).toList()) {
                    reply[i++] = (byte) (int) beverage.getKey();
                }
                return EcamFrame.build((byte) id, reply);
            }
            case 0xB9:
                // one bean system is enabled: one written enabled leaves the others disabled
                if ((payload[1] & 1) != 0) beanSystems.values().forEach(other -> other[1] &= ~1);
                beanSystems.put(payload[0] & 0xFF, payload);
                return EcamFrame.build((byte) id, new byte[]{payload[0], 0});
            case 0xBA: {
                byte[] beanSystem = beanSystems.get(payload[0] & 0xFF);
                return EcamFrame.build((byte) id, beanSystem != null ? beanSystem : new byte[]{payload[0]});
            }
            default:
                return EcamFrame.build((byte) id, new byte[0]);
        }
    }

    /**
     * A beverage's quantities answer (0xA6) from its recipe as written (0xA7 [beverage, coffee, milk, strength, inversion,
     * temperature]): a flag, the profile, the beverage, then coffee, milk, strength (its level), the order (inversion), that
     * it can be changed and is shown, the accessory it needs (the milk carafe for one with milk) and the temperature, under
     * the setting id [temperature], each setting as id and value.
     */
    public static byte[] quantities(byte profile, byte beverage, byte[] recipe, int temperature) {
        byte accessory = (byte) (recipe[3] != 0 || recipe[4] != 0 ? 2 : 0);
        ByteBuffer reply = ByteBuffer.allocate(recipe.length > 7 ? 27 : 24)
                .put(new byte[]{0, profile, beverage, COFFEE, recipe[1], recipe[2], MILK, recipe[3], recipe[4], TASTE, 0, (byte) ((recipe[5] & 0xFF) / 16), INVERSION, 0, recipe[6],
                        PROGRAMMABLE, 0, 1, VISIBLE, 0, 1, ACCESSORY, 0, accessory});
        if (recipe.length > 7) {
            reply.put(new byte[]{(byte) temperature, 0, recipe[7]});
        }
        return EcamFrame.build((byte) 0xA6, reply.array());
    }

    /**
     * Monitor data laid out as MonitorData reads the whole frame: type 1 has the alarms at 4, the
     * state and status at 8 and 9, the percentage at 11 and the switches at 12; type 2 has the
     * switches at 9, the alarms at 11, the state and status at 19 and 20.
     */
    private byte[] monitor(int type) {
        byte[] frame = new byte[type == 1 ? 16 : 28];
        if (type == 1) {
            frame[4] = alarms[0];
            frame[5] = alarms[1];
            frame[8] = (byte) state;
            frame[9] = (byte) status;
            frame[11] = (byte) progress;
            System.arraycopy(switches, 0, frame, 12, switches.length);
        } else {
            System.arraycopy(switches, 0, frame, 9, switches.length);
            System.arraycopy(alarms, 0, frame, 11, alarms.length);
            frame[19] = (byte) state;
            frame[20] = (byte) status;
            frame[25] = (byte) progress;
        }
        byte[] payload = new byte[frame.length - EcamFrame.OVERHEAD];
        System.arraycopy(frame, 3, payload, 0, payload.length);
        return payload;
    }
}
