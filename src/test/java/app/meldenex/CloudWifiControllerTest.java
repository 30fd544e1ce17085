package app.meldenex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import androidx.test.core.app.ApplicationProvider;

import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaSystemSettings;
import com.mitenia.aylasdk.CloudStandIn;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.auth.UsernameAuthProvider;
import com.mitenia.aylasdk.change.PropertyChange;

import analytics2.MachineManager;
import app.meldenex.connect.WifiConnectService;
import app.property.PropertyChangeHandler;
import it.zensalio.ZensaLio;
import it.zensalio.ecam.EcamFrame;
import it.zensalio.ecam.model.EcamMachine;
import it.zensalio.ecam.model.Parameter;
import it.zensalio.events.MachineConnectedEvent;
import it.zensalio.events.MonitorData2Event;
import it.zensalio.events.ParameterReceivedEvent;
import it.zensalio.model.UserData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A Wi-Fi machine through the app's Wi-Fi controller: connect, send a command as a datapoint, a property change reaching the app. */
@RunWith(RobolectricTestRunner.class)
public class CloudWifiControllerTest {
    private static final String DSN = "AC000W000000002";
    private MachineConnectedEvent connected;
    private ParameterReceivedEvent parameters;

    @Subscribe
    public void on(MachineConnectedEvent event) { connected = event; }

    @Subscribe
    public void on(ParameterReceivedEvent event) { parameters = event; }

    private MonitorData2Event monitor;

    @Subscribe
    public void on(MonitorData2Event event) { monitor = event; }

    private static String frame(int id, byte[] payload) {
        return Base64.encodeToString(EcamFrame.build((byte) id, payload), Base64.NO_WRAP);
    }

    private AylaDevice device;
    private WifiConnectService wifi;

    @Before
    public void connect() {
        Context context = ApplicationProvider.getApplicationContext();
        CloudStandIn.addUser("cafe@example.com", "s3cret");
        device = new AylaDevice(DSN, "DL-millcore", "Coffee machine");
        device.putProperty("app_id", "string", "4321");
        device.putProperty("d302_monitor_machine", "string", "DwEC");
        device.putProperty("app_data_request", "string", "");
        device.putProperty("d283_mchn_sett_water", "string", "");
        CloudStandIn.addDevice("cafe@example.com", device);
        AylaSystemSettings settings = new AylaSystemSettings();
        settings.context = context;
        MiteNia.initialize(settings).getLoginManager().signIn(new UsernameAuthProvider("cafe@example.com", "s3cret"), "wifi-test", a -> { }, e -> { });
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().register(this);

        EcamMachine machine = new EcamMachine(3, 1);
        machine.setDsn(DSN);
        MachineManager.getInstance().setCurrentSelectedEcam(machine);
        UserData userData = UserData.getInstance(context);
        userData.setLastAppIdGenerated("4321");
        ZensaLio.getInstance().enableWifiMode();
        wifi = ZensaLio.getInstance().getWifiManager();
        assertSame(wifi, ZensaLio.getInstance().getConnectionManager());
        wifi.setAylaNetwork(MiteNia.sharedInstance().getSessionManager("wifi-test").getDeviceManager());
        wifi.connect(false, DSN);
        wifi.getFirstAylaProperties(false, 0, userData);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertNotNull(connected);
    }

    @After
    public void disconnect() {
        wifi.disconnectFromCurrentMachine(false);
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void sendsACommandAndHandsAPropertyChangeToTheApp() {
        wifi.readParameter(50, 1, false);
        assertEquals(frame(0x95, new byte[]{0, 50, 1}), device.getProperty("app_data_request").getValue());

        new PropertyChangeHandler().updateDssProperty(new PropertyChange<>("d283_mchn_sett_water", frame(0x95, new byte[]{0, 50, 0, 0, 0, 3})), false);
        Parameter hardness = parameters.getData().<Parameter>getParcelableArrayList("parameters_extras").get(0);
        assertEquals(50, hardness.getType());
        assertArrayEquals(new byte[]{0, 0, 0, 3}, hardness.getValue());
    }

    @Test
    public void aMonitorChangeIsPostedAndANullChangeIsDropped() {
        monitor = null;
        new PropertyChangeHandler().updateDssProperty(new PropertyChange<>("d283_mchn_sett_water", null), false);
        assertNull(parameters);
        assertNull(monitor);

        new PropertyChangeHandler().updateDssProperty(new PropertyChange<>("d302_monitor_machine", "DwED"), false);
        assertNotNull(monitor.getData().getParcelable("monitor_data_extra"));
    }
}
