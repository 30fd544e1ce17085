package machine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import app.session.Repository;
import it.zensalio.EcamServiceV2;
import it.zensalio.ZensaLio;
import it.zensalio.ecam.model.EcamMachine;
import machine.viewmodel.MachineViewModel;
import model.PairedMachine;
import pairing2.PairingViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.CoffeeMachineStandIn;
import standin.MachineStandInLink;
import standin.MainLooperKt;

/**
 * The machine screen's connect: the view model binds the Bluetooth service and reaches the stand-in machine, whose PIN
 * matches the stored pairing, and the sync runs to its end (serial and profile names read).
 */
@RunWith(RobolectricTestRunner.class)
public class MachineViewModelConnectTest {
    private final CoffeeMachineStandIn machine = new CoffeeMachineStandIn("00:11:22:33:44:88", "D1234567");

    @Test
    public void connectToMachineBindsTheServiceAndConnects() {
        Application app = ApplicationProvider.getApplicationContext();
        // a machine paired before with PIN 4321, which holds a name for its second profile
        machine.setPin(4321);
        machine.profileNames.put(2, "Anna");
        ((Repository) ZensaLio.getInstance().getAppComponent().provide(Repository.class)).savePairedMachine(new PairedMachine(machine.address, "",
                machine.name, "Alpha 300", "Alpha", "ALPHA_300", "A", 2, 6, "BT", "4321", 0L, "", machine.serial));
        MachineStandInLink.install(app, machine);
        EcamServiceV2 service = Robolectric.buildService(EcamServiceV2.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, EcamServiceV2.class), service.onBind(new Intent()));
        service.startScan();
        MachineStandInLink.advertise(app, machine);
        EcamMachine selected = service.findMachine(machine.address);
        PairingViewModel pairing = new PairingViewModel();
        pairing.startPairing(selected);
        pairing.selectMachineAndConnect(false);

        MachineViewModel viewModel = ZensaLio.getInstance().getAppComponent().getViewModelFactory().create(MachineViewModel.class);
        viewModel.registerEventBus();
        viewModel.connectToMachine(selected);
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(ZensaLio.getInstance().getBleManager(), ZensaLio.getInstance().getConnectionManager());
        assertEquals(machine.address, ZensaLio.getInstance().getConnectionManager().getConnectedMachine().getAddress());

        // the PIN read from the machine matches: the sync runs to its end, with the serial and the profile names read from the machine
        MainLooperKt.waitUntil(10, java.time.Duration.ofMillis(100), () -> Boolean.TRUE.equals(viewModel.getMachineConnectedLive().getValue()));
        assertEquals(Boolean.TRUE, viewModel.getMachineConnectedLive().getValue());
        assertEquals(machine.serial, selected.getSerialNumber());
        assertEquals("", service.getProfiles().get(1).getName());
        assertEquals("Anna", service.getProfiles().get(2).getName());
        viewModel.unregisterEventBus();
    }
}
