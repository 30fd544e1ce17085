// Stand-in for the IoT cloud service the SDK talks to: registered users, the tokens it issued and
// each user's devices, all in memory. A run or a test registers users and machines here.
package com.mitenia.aylasdk;

import com.mitenia.aylasdk.auth.AylaAuthorization;
import com.mitenia.aylasdk.change.Change;
import com.mitenia.aylasdk.change.PropertyChange;
import com.mitenia.aylasdk.error.AylaError;
import it.zensalio.ecam.EcamFrame;
import java.nio.ByteBuffer;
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

    /**
     * A Wi-Fi machine as it reports itself to the cloud: no app has claimed it yet (its app id is "0"), its monitor
     * says ready (state 7), it reports its settings (each as a parameter-read answer, 0x95 [id, value]), and it takes
     * requests: a parameter written (0x90 [id, value]) that is one of its settings is reported with its new value. Its
     * seven bean-system slots hold the enabled Default (0) and six free ones; a bean system written (0xB9) takes its slot.
     */
    public static AylaDevice machine(String dsn, String name) {
        AylaDevice device = new AylaDevice(dsn, "DL-millcore", name);
        device.putProperty("app_id", "string", "0");
        byte[] monitor = new byte[30];
        monitor[19] = 7;
        device.putProperty("d302_monitor_machine", "string", Base64.getEncoder().encodeToString(monitor));
        device.putProperty("app_data_request", "string", "");
        int[][] values = {{61, 1}, {62, 2}, {50, 3}, {63, 0x04}};
        for (int[] setting : values) device.putProperty(SETTINGS.get(setting[0]), "string", setting(setting[0], setting[1]));
        for (int id = 0; id <= 6; id++) device.putProperty(beanSlot(id), "string", Base64.getEncoder().encodeToString(EcamFrame.build((byte) 0xB9,
                id == 0 ? new byte[]{0, 1, 3, 2, 2, 'D', 'e', 'f', 'a', 'u', 'l', 't'} : new byte[]{(byte) id, 2, 3, 2, 2})));
        device.addListener(new AylaDevice.DeviceChangeListener() {
            @Override public void deviceChanged(AylaDevice changed, Change change) {
                if (!(change instanceof PropertyChange) || !"app_data_request".equals(((PropertyChange<?>) change).getPropertyName())) return;
                byte[] frame = Base64.getDecoder().decode(String.valueOf(((PropertyChange<?>) change).getValue()));
                if (frame.length >= 6 && EcamFrame.id(frame) == 0xB9) {
                    changed.getProperty(beanSlot(EcamFrame.payload(frame)[0])).updateFrom(Base64.getEncoder().encodeToString(frame), null, AylaDevice.DataSource.CLOUD);
                    return;
                }
                if (frame.length < 6 || EcamFrame.id(frame) != 0x90) return;
                byte[] payload = EcamFrame.payload(frame);
                int id = ((payload[0] & 0xFF) << 8) | (payload[1] & 0xFF);
                if (SETTINGS.containsKey(id)) changed.getProperty(SETTINGS.get(id)).updateFrom(setting(id, ByteBuffer.wrap(payload, 2, 4).getInt()), null, AylaDevice.DataSource.CLOUD);
            }
            @Override public void deviceError(AylaDevice changed, AylaError error) { }
            @Override public void deviceLanStateChanged(AylaDevice changed, boolean lanModeEnabled, AylaError error) { }
        });
        return device;
    }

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
