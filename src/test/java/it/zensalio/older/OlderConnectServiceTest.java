package it.zensalio.older;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import app.ayla.model.Property;
import app.ayla.model.PropertyStore;
import it.zensalio.EcamService;
import it.zensalio.R;
import it.zensalio.ZensaLio;
import it.zensalio.activities.ConnectionResultActivity;
import it.zensalio.scenes.login.GlobalLoginActivity;
import it.zensalio.scenes.scan.ScanActivity;
import it.zensalio.scenes.tabs.device.settingsActivity.PinInsertActivity;
import it.zensalio.ZensaLioManager;
import it.zensalio.ecam.EcamFrame;
import it.zensalio.ecam.model.EcamMachine;
import it.zensalio.service.ZensaLioBleConnectService;
import it.zensalio.service.ZensaLioWifiConnectService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.BusErrors;
import standin.FingerKt;
import standin.CoffeeMachineStandIn;
import standin.MachineStandInLink;

/** The older version's connect services: which one the app uses, and what the Wi-Fi one reads from the cloud device. */
@RunWith(RobolectricTestRunner.class)
public class OlderConnectServiceTest {
    @Rule
    public BusErrors busErrors = new BusErrors();

    /**
     * As a fresh start of the app: no machine chosen yet, the database adapters of both versions open this test's database
     * and no earlier test's subscriber is on the event bus (all are static, so they outlive the tests of one run).
     */
    @Before
    public void startsFresh() throws ReflectiveOperationException {
        freshStart();
    }

    /** The next test, of either version, starts fresh too: it does not reuse this test's databases. */
    @After
    public void endsFresh() throws ReflectiveOperationException {
        freshStart();
    }

    @SuppressWarnings("unchecked")
    static void freshStart() throws ReflectiveOperationException {
        // no screen or view model of an earlier test listens on the event bus any more (the app's own services stay)
        org.greenrobot.eventbus.EventBus bus = org.greenrobot.eventbus.EventBus.getDefault();
        java.lang.reflect.Field subscribers = org.greenrobot.eventbus.EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object subscriber : new java.util.ArrayList<>(((java.util.Map<Object, ?>) subscribers.get(bus)).keySet())) {
            if (subscriber instanceof Activity || subscriber instanceof androidx.fragment.app.Fragment || subscriber instanceof androidx.lifecycle.ViewModel) {
                bus.unregister(subscriber);
            }
        }
        ZensaLioManager.getInstance().setCurrentSelectedEcam(null);
        ZensaLioManager.getInstance().CONNECTION_TYPE = "";
        ZensaLioManager.getInstance().IS_USER_LOGGED = false;
        for (Class<?> database : new Class<?>[]{it.zensalio.database.DatabaseAdapter.class, app.lordenix.MachineDatabase.class}) {
            java.lang.reflect.Field adapter = database.getDeclaredField("instance");
            adapter.setAccessible(true);
            adapter.set(null, null);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets a background task (an AsyncTask) end, then runs what it posted. */
    static void sleepThenIdle() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /** The machine service, for binding as the system creates it: it answers the binds of its own class. */
    static EcamService bindable(Class<? extends EcamService> protocol) {
        ZensaLio app = ZensaLio.getInstance();
        EcamService service = Robolectric.buildService(protocol).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, protocol), new ComponentName(app, protocol), service.onBind(new Intent()));
        return service;
    }

    /**
     * Connects the machine from the older login's scan link as a user does: the scan finds it, connecting it asks
     * the machine's PIN (the terms accepted first), the PIN is typed and the machine synchronised; returns the
     * connection result's intent. The scan screen is closed.
     */
    static Intent connectFromOlderScan(CoffeeMachineStandIn machine, String pinCode) {
        machine.setPin(Integer.parseInt(pinCode));
        MachineStandInLink.install(ZensaLio.getInstance(), machine);
        bindable(EcamService.class);
        ActivityController<GlobalLoginActivity> loginScreen = Robolectric.buildActivity(GlobalLoginActivity.class).setup();
        Activity login = loginScreen.get();
        idle();
        login.findViewById(R.id.btn_global_scan).performClick();
        Intent result = connectInScan(machine, pinCode, shadowOf(login).getNextStartedActivity());
        loginScreen.pause().stop().destroy();
        return result;
    }

    /** The same from the scan screen [scanIntent] opens (after a sign-in, no terms are asked); the scan screen is closed. */
    static Intent connectInScan(CoffeeMachineStandIn machine, String pinCode, Intent scanIntent) {
        ActivityController<ScanActivity> scan = Robolectric.buildActivity(ScanActivity.class, scanIntent).setup();
        idle();
        MachineStandInLink.advertise(ZensaLio.getInstance(), machine);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        return connectInScan(machine, pinCode, scan);
    }

    /** The same on the scan screen [scan], which lists the machine first; the scan screen is closed. */
    static Intent connectInScan(CoffeeMachineStandIn machine, String pinCode, ActivityController<ScanActivity> scan) {
        // the row shows at once, without anything else laying the list out
        ListView machines = scan.get().findViewById(R.id.machines_list);
        assertEquals(machines.getAdapter().getCount(), machines.getChildCount());
        FingerKt.tap(machines.getChildAt(0));
        // a list takes a tap once its row has shown pressed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(android.view.ViewConfiguration.getPressedStateDuration()));
        if (!ZensaLioManager.getInstance().IS_USER_LOGGED) {
            FingerKt.tap(ShadowDialog.getLatestDialog().findViewById(R.id.right_btn));
        }

        // the machine's PIN is asked; the scan is covered by the PIN screen
        // (the screens started before it, the scan itself among them, come first in the list; the machine answers in the background)
        ShadowActivity.IntentForResult asked = shadowOf(scan.get()).getNextStartedActivityForResult();
        for (int i = 0; i < 250 && (asked == null || !PinInsertActivity.class.getName().equals(asked.intent.getComponent().getClassName())); i++) {
            if (asked == null) {
                sleepThenIdle();
            }
            asked = shadowOf(scan.get()).getNextStartedActivityForResult();
        }
        assertEquals(PinInsertActivity.class.getName(), asked.intent.getComponent().getClassName());
        // the PIN screen takes a moment to cover the scan, while the machine answers the monitor's reads: what it holds
        // is not read before its PIN is typed (the synchronisation reads its checksums first)
        scan.pause();
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
            sleepThenIdle();
        }
        assertTrue(machine.received().stream().noneMatch(frame -> EcamFrame.id(frame) == 0xA3));
        scan.stop();
        ActivityController<PinInsertActivity> pin = Robolectric.buildActivity(PinInsertActivity.class, asked.intent).setup();
        LinearLayout fields = pin.get().findViewById(R.id.pin_input_layout);
        for (int i = 0; i < 4; i++) {
            ((EditText) fields.getChildAt(i)).setText(pinCode.substring(i, i + 1));
        }
        assertEquals(Activity.RESULT_OK, shadowOf(pin.get()).getResultCode());
        pin.pause().stop().destroy();
        shadowOf(scan.get()).clearNextStartedActivities();
        scan.restart();
        shadowOf(scan.get()).receiveResult(asked.intent, Activity.RESULT_OK, null);
        scan.resume();
        // the synchronisation's requests go from the event bus's thread while the clock runs: it runs no faster than the
        // wall's, as a user's does, so no answer on its way outlasts its timeout (3 s); the machine stored, the scan reports
        assertTrue(standin.MainLooperKt.waitUntil(20, Duration.ofMillis(10), () -> shadowOf(scan.get()).peekNextStartedActivity() != null));
        Intent result = shadowOf(scan.get()).getNextStartedActivity();
        scan.pause().stop().destroy();
        return result;
    }

    @Test
    public void theOlderScanFindsTheMachineAndConnectsItWithItsPin() {
        CoffeeMachineStandIn machine = new CoffeeMachineStandIn("00:11:22:33:44:37", "D1234537");
        Intent result = connectFromOlderScan(machine, "4826");
        assertEquals(ConnectionResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getBooleanExtra("connection_result_extra", false));
        assertEquals(machine.address, result.getStringExtra("ecam_machine_address_extra"));
        assertEquals("4826", ZensaLio.getInstance().getConnectService().ecamMachine().getPin());
    }

    @Test
    public void theBluetoothServiceIsUsedUntilTheScanChoosesWifi() {
        ZensaLio app = ZensaLio.getInstance();
        assertTrue(app.getConnectService() instanceof ZensaLioBleConnectService);
        app.setConnectService(app.getConnectServiceWifi());
        assertSame(app.getConnectServiceWifi(), app.getConnectService());
    }

    @Test
    public void wifiServiceReadsDatapointsOfTheLastDevice() {
        ZensaLioWifiConnectService wifi = ZensaLio.getInstance().getConnectServiceWifi();
        PropertyStore device = new PropertyStore();
        Property<String> priority = new Property<>();
        priority.setName("d261_1_rec_priority");
        priority.setValue(Base64.encodeToString(new byte[]{3, 1, (byte) 200}, Base64.NO_WRAP));
        device.getProperties().add(priority);
        wifi.setLastAylaDto(device);

        assertArrayEquals(new int[]{3, 1, 200}, wifi.getRecipePriority(1));
        assertEquals(0, wifi.readAylaParameter("d283_mchn_sett_water").length);
    }

    @Test
    public void recipeCountsFollowTheProtocolVersion() {
        ZensaLioManager manager = ZensaLioManager.getInstance();
        manager.setCurrentSelectedEcam(new EcamMachine(1, 6));
        assertEquals(6, manager.getCustomRecipeNumbers());
        assertEquals(18, manager.getDefaultBeveragesNumbers());
        EcamMachine v2 = new EcamMachine(2, 6);
        v2.setCustomRecipeCount(4);
        v2.setFixedRecipes(12);
        manager.setCurrentSelectedEcam(v2);
        assertTrue(manager.isProtocolV2());
        assertEquals(4, manager.getCustomRecipeNumbers());
        assertEquals(12, manager.getDefaultBeveragesNumbers());
    }
}
