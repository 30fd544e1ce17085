// Stand-in for the IoT cloud service the SDK talks to: registered users, the tokens it issued and
// each user's devices, all in memory. A run or a test registers users and machines here.
package com.mitenia.aylasdk;

import com.mitenia.aylasdk.auth.AylaAuthorization;
import com.mitenia.aylasdk.change.Change;
import com.mitenia.aylasdk.change.PropertyChange;
import com.mitenia.aylasdk.error.AylaError;
import it.zensalio.ecam.EcamFrame;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class CloudStandIn {
    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<String, AylaUser> users = new HashMap<>();
    private static final Map<String, String> accessTokens = new HashMap<>();
    private static final Map<String, String> refreshTokens = new HashMap<>();
    private static final Map<String, List<AylaDevice>> devices = new HashMap<>();
    private static final Map<String, AylaDevice> waiting = new HashMap<>();

    private CloudStandIn() { }

    public static synchronized void addUser(String email, String password) {
        passwords.put(email, password);
        users.put(email, new AylaUser(email, UUID.randomUUID().toString()));
        devices.put(email, new ArrayList<>());
    }

    public static synchronized AylaDevice addDevice(String email, AylaDevice device) {
        devices.get(email).add(device);
        return device;
    }

    /** The settings properties a Wi-Fi machine reports, each holding one parameter: temperature, auto-off, water hardness, user settings. */
    private static final Map<Integer, String> SETTINGS = Map.of(61, "d281_mchn_sett_temp", 62, "d282_mchn_sett_aoff",
            50, "d283_mchn_sett_water", 63, "d284_mchn_sett_user_conf");
    /** The same settings as a machine of the Striker line names them. */
    private static final Map<Integer, String> STRIKER_SETTINGS = Map.of(61, "d281_mach_sett_temperature", 62, "d282_mach_sett_auto_off",
            50, "d283_mach_sett_water_hard", 63, "d284_mach_sett_user_conf");

    /**
     * A Wi-Fi machine as it reports itself to the cloud: no app has claimed it yet (its app id is "0"), its serial number
     * is its DSN's bytes, its monitor says ready (state 7), it reports its settings (each as a parameter-read answer, 0x95 [id, value]), and it takes
     * requests: it keeps a parameter written (0x90 [id, value]), reporting it with its new value when it is one of its
     * settings, and answers a parameter read (0x95 [id, count]) in its response property (0 for one never written). Its
     * seven bean-system slots hold the enabled Default (0) and six free ones; a bean system written (0xB9) takes its slot,
     * and one written enabled leaves the others disabled. It counts each beverage started (0x82 [id, 1, coffee, milk, ...])
     * in its beverage counters: black, coffee with milk, milk alone, and brews it: its monitor brewing (state 1), on 25 % a second, then ready
     * with the flow time (502, ms) in its bean-system parameters and one more beverage brewed on their counter (505); one stopped (0x82 [id, 2]) leaves it ready. It holds the favourite beverages of each profile (1 to 4)
     * as written to its favourites properties, one byte a beverage (none at first). It keeps the name and icon written to each
     * profile (0xA5 [profile, name in UTF-16BE ended by a NUL, icon, recipes], answered [profile, 0]) and answers the names read (0xA4 [first, last]) as
     * the Bluetooth machine does, a profile never named blank; a profile selected (0xA9 [profile]) is answered [profile, 0].
     * It keeps each beverage's recipe written (0xA7 [id, coffee, milk, strength, inversion, temperature]) and answers the
     * quantity read (0xA6) by reporting each beverage it holds in its property (d, the beverage, the profile selected, _rec)
     * as the Bluetooth machine answers its quantities, the temperature as a bean-system machine's; a read made while it
     * reports is answered by that report. It keeps the name and icon written to each of its first five custom slots (0xB5 [slot
     * from 1, name in UTF-16BE, icon]) in its names properties, slots 1-3 and 4-5: 20 bytes of name, zero-filled, and the icon each.
     * The on/off key pressed (0xAD [0, 1]) wakes it from standby (state 0): its monitor then reads ready.
     */
    public static AylaDevice machine(String dsn, String name) {
        AylaDevice device = machine(dsn, name, SETTINGS, standin.CoffeeMachineStandIn.PROFILES);
        for (String counter : new String[]{"d700_tot_bev_b", "d701_tot_bev_bw", "d703_tot_bev_w"}) device.putProperty(counter, "string", "0");
        return device;
    }

    /** A machine of the Striker line, as {@link #machine}: its settings under the line's names, and its beverage counters. */
    public static AylaDevice striker(String dsn, String name) {
        return striker(dsn, name, standin.CoffeeMachineStandIn.PROFILES);
    }

    /** As {@link #striker(String, String)}, its profiles in use from the factory the first ones given; a slot past them, never written, is free (icon 255). */
    public static AylaDevice striker(String dsn, String name, int profilesInUse) {
        AylaDevice device = machine(dsn, name, STRIKER_SETTINGS, profilesInUse);
        device.putProperty("d701_tot_bev_b", "string", "12");
        device.putProperty("d733_tot_bev_counters", "string", "{\"tot_bev_bw\": 5}");
        return device;
    }

    /** Its monitor with the state (19) and the beverage's percentage (25) given. */
    private static void brewing(AylaDevice device, int state, int percent) {
        byte[] monitor = Base64.getDecoder().decode(String.valueOf(device.getProperty("d302_monitor_machine").getValue()));
        monitor[19] = (byte) state;
        monitor[25] = (byte) percent;
        device.getProperty("d302_monitor_machine").updateFrom(Base64.getEncoder().encodeToString(monitor), null, AylaDevice.DataSource.CLOUD);
    }

    private static AylaDevice machine(String dsn, String name, Map<Integer, String> settings, int profilesInUse) {
        AylaDevice device = new AylaDevice(dsn, "DL-millcore", name);
        device.putProperty("app_id", "string", "0");
        device.putProperty("d270_serialnumber", "string", Base64.getEncoder().encodeToString(dsn.getBytes(StandardCharsets.US_ASCII)));
        byte[] monitor = new byte[30];
        monitor[19] = 7;
        device.putProperty("d302_monitor_machine", "string", Base64.getEncoder().encodeToString(monitor));
        device.putProperty("app_data_request", "string", "");
        device.putProperty("app_data_response", "string", "");
        // its bean-system parameters from the flow time (502) to the count of beverages brewed (505), as a parameter read answers them
        device.putProperty("d260_beansystem_par", "string", Base64.getEncoder().encodeToString(EcamFrame.build((byte) 0x95, ByteBuffer.allocate(18).putShort((short) 502).array())));
        for (int profile = 1; profile <= 4; profile++) device.putProperty("d" + (264 + profile) + "_favorite_priority_" + profile, "string", "");
        Map<Integer, Integer> held = new HashMap<>(Map.of(61, 1, 62, 2, 50, 3, 63, 0x04));
        held.forEach((id, value) -> device.putProperty(settings.get(id), "string", setting(id, value)));
        for (int id = 0; id <= 6; id++) device.putProperty(beanSlot(id), "string", Base64.getEncoder().encodeToString(EcamFrame.build((byte) 0xB9,
                id == 0 ? new byte[]{0, 1, 3, 2, 2, 'D', 'e', 'f', 'a', 'u', 'l', 't'} : new byte[]{(byte) id, 2, 3, 2, 2})));
        device.putProperty(CUSTOM_NAMES[0], "string", Base64.getEncoder().encodeToString(new byte[63]));
        device.putProperty(CUSTOM_NAMES[1], "string", Base64.getEncoder().encodeToString(new byte[42]));
        Map<Integer, String> profileNames = new HashMap<>();
        Map<Integer, Integer> profileIcons = new HashMap<>();
        Map<Integer, byte[]> recipes = new HashMap<>();
        int[] selectedProfile = {1};
        boolean[] reporting = {false};
        long[] brewStart = {0};
        device.addListener(new AylaDevice.DeviceChangeListener() {
            @Override public void deviceChanged(AylaDevice changed, Change change) {
                if (!(change instanceof PropertyChange) || !"app_data_request".equals(((PropertyChange<?>) change).getPropertyName())) return;
                byte[] frame = Base64.getDecoder().decode(String.valueOf(((PropertyChange<?>) change).getValue()));
                if (frame.length >= 6 && EcamFrame.id(frame) == 0xB9) {
                    byte[] written = EcamFrame.payload(frame);
                    if ((written[1] & 1) != 0) for (int slot = 0; slot <= 6; slot++) {
                        byte[] other = EcamFrame.payload(Base64.getDecoder().decode(String.valueOf(changed.getProperty(beanSlot(slot)).getValue())));
                        if (slot != written[0] && (other[1] & 1) != 0) {
                            other[1] &= ~1;
                            changed.getProperty(beanSlot(slot)).updateFrom(Base64.getEncoder().encodeToString(EcamFrame.build((byte) 0xB9, other)), null, AylaDevice.DataSource.CLOUD);
                        }
                    }
                    changed.getProperty(beanSlot(written[0])).updateFrom(Base64.getEncoder().encodeToString(frame), null, AylaDevice.DataSource.CLOUD);
                    return;
                }
                if (frame.length >= 8 && EcamFrame.id(frame) == 0xA5) {
                    // profile, name in UTF-16BE ended by a NUL, icon, then the profile's recipes
                    byte[] written = EcamFrame.payload(frame);
                    int end = 1;
                    while (written[end] != 0 || written[end + 1] != 0) end += 2;
                    profileNames.put(written[0] & 0xFF, new String(written, 1, end - 1, StandardCharsets.UTF_16BE));
                    profileIcons.put(written[0] & 0xFF, written[end + 2] & 0xFF);
                    changed.getProperty("app_data_response").updateFrom(Base64.getEncoder().encodeToString(EcamFrame.build((byte) 0xA5, new byte[]{written[0], 0})), null, AylaDevice.DataSource.CLOUD);
                    return;
                }
                if (frame.length >= 12 && EcamFrame.id(frame) == 0xA7) {
                    recipes.put(EcamFrame.payload(frame)[0] & 0xFF, EcamFrame.payload(frame));
                    return;
                }
                if (frame.length >= 7 && EcamFrame.id(frame) == 0xB5) {
                    byte[] written = EcamFrame.payload(frame);
                    int slot = (written[0] & 0xFF) - 1;
                    if (slot < 0 || slot > 4) return;
                    AylaProperty<?> property = changed.getProperty(CUSTOM_NAMES[slot / 3]);
                    byte[] names = Base64.getDecoder().decode(String.valueOf(property.getValue()));
                    java.util.Arrays.fill(names, slot % 3 * 21, slot % 3 * 21 + 20, (byte) 0);
                    System.arraycopy(written, 1, names, slot % 3 * 21, Math.min(written.length - 2, 20));
                    names[slot % 3 * 21 + 20] = written[written.length - 1];
                    property.updateFrom(Base64.getEncoder().encodeToString(names), null, AylaDevice.DataSource.CLOUD);
                    return;
                }
                if (frame.length >= 5 && EcamFrame.id(frame) == 0xA6) {
                    if (reporting[0]) return;
                    reporting[0] = true;
                    try {
                        recipes.forEach((id, recipe) -> {
                            String name = String.format("d%03d_%d_rec", id, selectedProfile[0]);
                            AylaProperty<?> property = changed.getProperty(name) != null ? changed.getProperty(name) : changed.putProperty(name, "string", "");
                            property.updateFrom(Base64.getEncoder().encodeToString(standin.CoffeeMachineStandIn.quantities((byte) selectedProfile[0], recipe[0], recipe,
                                    app.beverage.MachineSetting.THE_TEMP.getCode())), null, AylaDevice.DataSource.CLOUD);
                        });
                    } finally {
                        reporting[0] = false;
                    }
                    return;
                }
                if (frame.length >= 6 && (EcamFrame.id(frame) == 0xA4 || EcamFrame.id(frame) == 0xA9)) {
                    // the profile selection answered [profile, 0]; the names from the first profile to the last: icon, length, name each
                    byte[] asked = EcamFrame.payload(frame);
                    ByteArrayOutputStream reply = new ByteArrayOutputStream();
                    reply.write(asked[0]);
                    if (EcamFrame.id(frame) == 0xA9) {
                        selectedProfile[0] = asked[0] & 0xFF;
                        reply.write(0);
                    }
                    else for (int profile = asked[0] & 0xFF; profile <= (asked[1] & 0xFF); profile++) {
                        byte[] text = profileNames.getOrDefault(profile, "").getBytes(StandardCharsets.UTF_16BE);
                        reply.write(profileIcons.getOrDefault(profile, profile <= profilesInUse ? 0 : 255));
                        reply.write(text.length);
                        reply.write(text, 0, text.length);
                    }
                    changed.getProperty("app_data_response").updateFrom(Base64.getEncoder().encodeToString(EcamFrame.build((byte) EcamFrame.id(frame), reply.toByteArray())), null, AylaDevice.DataSource.CLOUD);
                    return;
                }
                if (frame.length >= 11 && EcamFrame.id(frame) == 0x82 && EcamFrame.payload(frame)[1] == 1) {
                    byte[] brew = EcamFrame.payload(frame);
                    AylaProperty counter = changed.getProperty(brew[4] == 0 && brew[5] == 0 ? "d700_tot_bev_b" : brew[2] == 0 && brew[3] == 0 ? "d703_tot_bev_w" : "d701_tot_bev_bw");
                    if (counter != null) counter.updateFrom(String.valueOf(Integer.parseInt(String.valueOf(counter.getValue())) + 1), null, AylaDevice.DataSource.CLOUD);
                    // it brews: its monitor tells it brewing, on 25 % a second, then ready again with the flow time in ms (502) and one more beverage brewed (505) in its bean-system parameters
                    long started = android.os.SystemClock.uptimeMillis();
                    brewStart[0] = started;
                    for (int step = 0; step <= 4; step++) {
                        int percent = step * 25;
                        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
                            if (brewStart[0] != started) return;
                            brewing(changed, percent < 100 ? 1 : 7, percent < 100 ? percent : 0);
                            if (percent < 100) return;
                            brewStart[0] = 0;
                            AylaProperty<?> par = changed.getProperty("d260_beansystem_par");
                            ByteBuffer values = ByteBuffer.wrap(EcamFrame.payload(Base64.getDecoder().decode(String.valueOf(par.getValue()))));
                            values.putInt(2, (int) (android.os.SystemClock.uptimeMillis() - started)).putInt(14, values.getInt(14) + 1);
                            par.updateFrom(Base64.getEncoder().encodeToString(EcamFrame.build((byte) 0x95, values.array())), null, AylaDevice.DataSource.CLOUD);
                        }, step * 1000L);
                    }
                    return;
                }
                if (frame.length >= 6 && EcamFrame.id(frame) == 0xAD) {
                    // a key pressed: the on/off key (byte 0, its first bit) wakes it from standby, its monitor then reading ready
                    byte[] key = EcamFrame.payload(frame);
                    if (key[0] == 0 && (key[1] & 1) != 0 && Base64.getDecoder().decode(String.valueOf(changed.getProperty("d302_monitor_machine").getValue()))[19] == 0) brewing(changed, 7, 0);
                    return;
                }
                if (frame.length >= 6 && EcamFrame.id(frame) == 0x82 && EcamFrame.payload(frame)[1] == 2 && brewStart[0] != 0) {
                    // a beverage stopped: ready again
                    brewStart[0] = 0;
                    brewing(changed, 7, 0);
                    return;
                }
                if (frame.length < 6 || (EcamFrame.id(frame) != 0x90 && EcamFrame.id(frame) != 0x95)) return;
                byte[] payload = EcamFrame.payload(frame);
                int id = ((payload[0] & 0xFF) << 8) | (payload[1] & 0xFF);
                if (EcamFrame.id(frame) == 0x95) {
                    changed.getProperty("app_data_response").updateFrom(setting(id, held.getOrDefault(id, 0)), null, AylaDevice.DataSource.CLOUD);
                    return;
                }
                held.put(id, ByteBuffer.wrap(payload, 2, 4).getInt());
                if (settings.containsKey(id)) changed.getProperty(settings.get(id)).updateFrom(setting(id, held.get(id)), null, AylaDevice.DataSource.CLOUD);
            }
            @Override public void deviceError(AylaDevice changed, AylaError error) { }
            @Override public void deviceLanStateChanged(AylaDevice changed, boolean lanModeEnabled, AylaError error) { }
        });
        return device;
    }

    /** The properties that hold the names of the custom slots 1-3 and 4-5. */
    private static final String[] CUSTOM_NAMES = {"d036_recipe_custom_name_1_3", "d037_recipe_custom_name_4_5"};

    /** A bean-system slot (0 to 6): it holds the bean system as written (0xB9 [id, flags, grinder, temperature, aroma, name]). */
    private static String beanSlot(int id) {
        return "d25" + id + "_beansystem_" + id;
    }

    private static String setting(int id, int value) {
        return Base64.getEncoder().encodeToString(EcamFrame.build((byte) 0x95, ByteBuffer.allocate(6).putShort((short) id).putInt(value).array()));
    }

    /** A machine that reached the network with this setup token and waits to be registered. */
    public static synchronized void addWaitingDevice(String setupToken, AylaDevice device) {
        waiting.put(setupToken, device);
    }

    /** Registration: the machine waiting with this setup token joins the signed-in user's devices. */
    public static AylaDevice registerCandidate(AylaDeviceManager deviceManager, String setupToken) {
        AylaDevice device;
        synchronized (CloudStandIn.class) {
            String email = accessTokens.get(deviceManager.getSessionManager().getAccessToken());
            device = email == null || setupToken == null ? null : waiting.remove(setupToken);
            if (device != null) devices.get(email).add(device);
        }
        if (device != null) deviceManager.addDevice(device);
        return device;
    }

    public static synchronized AylaAuthorization signIn(String email, String password) {
        if (password == null || !password.equals(passwords.get(email))) return null;
        return issue(email);
    }

    /** Sign-in with a token another sign-in service vouched for: its user joins the cloud on the first one. */
    public static synchronized AylaAuthorization tokenSignIn(String email) {
        if (!users.containsKey(email)) {
            users.put(email, new AylaUser(email, UUID.randomUUID().toString()));
            devices.put(email, new ArrayList<>());
        }
        return issue(email);
    }

    public static synchronized AylaAuthorization refresh(String refreshToken) {
        String email = refreshTokens.remove(refreshToken);
        return email == null ? null : issue(email);
    }

    static synchronized AylaUser user(String accessToken) {
        String email = accessTokens.get(accessToken);
        return email == null ? null : users.get(email);
    }

    static synchronized List<AylaDevice> devices(String accessToken) {
        String email = accessTokens.get(accessToken);
        return email == null ? null : new ArrayList<>(devices.get(email));
    }

    private static AylaAuthorization issue(String email) {
        AylaAuthorization auth = new AylaAuthorization(UUID.randomUUID().toString(), UUID.randomUUID().toString(), 86400, "EndUser");
        accessTokens.put(auth.getAccessToken(), email);
        refreshTokens.put(auth.getRefreshToken(), email);
        return auth;
    }
}
