package app.meldenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import analytics2.MachineManager;
import app.meldenex.connect.EcamConnectionManager;
import it.zensalio.EcamServiceV2;
import it.zensalio.ZensaLio;
import it.zensalio.ecam.model.EcamMachine;
import it.zensalio.ecam.model.Parameter;
import it.zensalio.events.ParameterReceivedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.CoffeeMachineStandIn;
import standin.MachineStandInLink;

@RunWith(RobolectricTestRunner.class)
public class MachineConnectionManagerTest {
    private final CoffeeMachineStandIn machine = new CoffeeMachineStandIn("00:11:22:33:44:77", "D1234567");

    private ParameterReceivedEvent read;

    @Subscribe
    public void on(ParameterReceivedEvent event) { read = event; }

    @Test
    public void connectsThroughTheAppControllerAndWritesToTheMachine() {
        Application app = ApplicationProvider.getApplicationContext();
        EventBus.getDefault().register(this);
        MachineStandInLink.install(app, machine);
        EcamServiceV2 service = Robolectric.buildService(EcamServiceV2.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, EcamServiceV2.class), service.onBind(new Intent()));
        MachineManager.getInstance().setCurrentSelectedEcam(new EcamMachine(2, 1));

        ZensaLio.getInstance().enableBluetoothMode();
        shadowOf(Looper.getMainLooper()).idle();
        EcamConnectionManager manager = ZensaLio.getInstance().getBleManager();
        assertSame(manager, ZensaLio.getInstance().getConnectionManager());
        assertSame(service, manager.getCurrentDevice());
        assertEquals(Integer.valueOf(2), manager.getProfileIndex());

        manager.getCurrentDevice().startScan();
        MachineStandInLink.advertise(app, machine);
        assertEquals(machine.address, manager.getMachineList().get(0).getAddress());
        assertTrue(manager.validateMachineCode(false, machine.address));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(machine.address, manager.getConnectedMachine().getAddress());

        manager.writeParameter(210, 4321);
        manager.readParameter(210, 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4321, read.getData().<Parameter>getParcelableArrayList("parameters_extras").get(0).getLongValue());

        manager.disconnectFromCurrentMachine(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(manager.getConnectedMachine());
        EventBus.getDefault().unregister(this);
    }
}
