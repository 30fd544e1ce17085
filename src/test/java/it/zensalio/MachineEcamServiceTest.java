package it.zensalio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import analytics2.MachineManager;
import app.beverage.BrewStrength;
import it.zensalio.ecam.model.MonitorData;
import it.zensalio.ecam.model.Parameter;
import it.zensalio.events.MonitorData2Event;
import it.zensalio.events.ParameterReceivedEvent;
import it.zensalio.events.ParameterWriteEvent;
import it.zensalio.events.ScanMachineConnectedEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.CoffeeMachineStandIn;
import standin.MachineStandInLink;

@RunWith(RobolectricTestRunner.class)
public class MachineEcamServiceTest {
    private final CoffeeMachineStandIn machine = new CoffeeMachineStandIn("00:11:22:33:44:66", "D1234567");
    /**
     * Shared by all four handlers, so events of every type stay in one sequence.
     */
    private final List<Object> events = new ArrayList<>();
    private EcamService service;

    @Subscribe
    public void on(ScanMachineConnectedEvent event) { events.add(event); }

    @Subscribe
    public void on(MonitorData2Event event) { events.add(event); }

    @Subscribe
    public void on(ParameterReceivedEvent event) { events.add(event); }

    @Subscribe
    public void on(ParameterWriteEvent event) { events.add(event); }

    @Before
    public void setUp() {
        Application app = ApplicationProvider.getApplicationContext();
        MachineStandInLink.install(app, machine);
        service = Robolectric.buildService(EcamServiceV2.class).create().get();
        // Registered after the service is created, so only events posted from here on are
        // recorded.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default bus outlives the test instance; this keeps a finished test from still being
        // registered and recording events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Scans from the end, so it returns the newest matching event, or null when none of that type
     * has arrived.
     */
    private <T> T last(Class<T> type) {
        for (int i = events.size() - 1; i >= 0; i--) {
            if (type.isInstance(events.get(i))) return type.cast(events.get(i));
        }
        return null;
    }

    private void connect() {
        service.startScan();
        MachineStandInLink.advertise(ApplicationProvider.getApplicationContext(), machine);
        assertEquals(1, service.getMachines().size());
        assertTrue(service.isSupported(machine.address));
        // Runs the work the connection posted to the main looper, so the connected and monitor
        // events exist before the assertions read them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectsAndReadsTheMachineStatus() {
        connect();
        assertEquals(machine.address, last(ScanMachineConnectedEvent.class).getData().getString("ecam_machine_address_extra"));
        assertEquals(machine.address, MachineManager.getInstance().getConnectedMachine().getAddress());
        // the machine's name carries its model code: the model table's Bluetooth model
        assertEquals("ALPHA_300", MachineManager.getInstance().getConnectedMachine().getModelId());
        assertEquals("ALPHA_300", MachineManager.getInstance().getConnectedMachine().getModelCode()); // what the statistics compare

        MonitorData monitor = last(MonitorData2Event.class).getData().getParcelable("monitor_data_extra");
        assertNotNull(monitor);
        assertTrue(monitor.isReady());

        machine.state = CoffeeMachineStandIn.STATE_STANDBY;
        // Moves the main looper's clock forward by one monitor period, so a monitor read falling
        // due in that time runs and reports the standby state set just above.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(EcamService.MONITOR_PERIOD));
        assertTrue(last(MonitorData2Event.class).getData().<MonitorData>getParcelable("monitor_data_extra").isIdle());

        service.onRecipeCreated(7, 40, 120, new ArrayList<>(), BrewStrength.STRONG, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, machine.lastBeverage);
    }

    @Test
    public void aWrittenParameterReadsBack() {
        connect();
        // After the looper runs, this call must have produced a write event for parameter 210
        // whose result flag is true.
        service.onCounterChanged(210, 1234);
        shadowOf(Looper.getMainLooper()).idle();
        ParameterWriteEvent written = last(ParameterWriteEvent.class);
        assertEquals(210, written.getData().getInt("parameter_id_extra"));
        assertTrue(written.getData().getBoolean("operation_result_extra"));

        // The read-back event must carry one parameter, id 210, holding the value written above.
        service.onRecipeProgress(210, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<Parameter> read = last(ParameterReceivedEvent.class).getData().getParcelableArrayList("parameters_extras");
        assertEquals(1, read.size());
        assertEquals(210, read.get(0).getType());
        assertEquals(1234, read.get(0).getLongValue());
        // 1234 is 0x04D2 (4 × 256 + 210), so the value is stored big-endian in four bytes as 0, 0,
        // 0x04, 0xD2.
        assertArrayEquals(new byte[]{0, 0, 4, (byte) 0xD2}, read.get(0).getValue());
    }
}
