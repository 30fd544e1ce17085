/*
 * Connects the app to a CoffeeMachineStandIn through MachineStandInLink and checks that both
 * manager getters return one connected manager. It then writes a parameter and reads it back, with
 * the value returned as an EventBus event, and disconnects. The test's own subscriber method
 * stores the event in a field, and idling the main looper lets queued work deliver it before the
 * assertions.
 */
package app.meldenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import app.meldenex.connect.EcamConnectionManager;
import it.zensalio.ZensaLio;
import it.zensalio.ecam.model.Parameter;
import it.zensalio.events.ParameterReceivedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.CoffeeMachineStandIn;
import standin.MachineStandInLink;

@RunWith(RobolectricTestRunner.class)
public class MachineConnectionManagerTest {
    private final CoffeeMachineStandIn machine = new CoffeeMachineStandIn("00:11:22:33:44:77", "D1234567");

    private ParameterReceivedEvent read;

    /**
     * Keeps only the latest event, so read stays null until a ParameterReceivedEvent is posted on
     * the default bus.
     */
    @Subscribe
    public void on(ParameterReceivedEvent event) { read = event; }

    @Test
    public void connectsThroughTheAppControllerAndWritesToTheMachine() {
        Application app = ApplicationProvider.getApplicationContext();
        // Registered before any write or read so the handler above is already listening when the
        // reply is posted.
        EventBus.getDefault().register(this);
        MachineStandInLink.connect((ZensaLio) app, machine);
        EcamConnectionManager manager = ZensaLio.getInstance().getBleManager();
        // The BLE and general getters must hand out the very same object, not two managers.
        assertSame(manager, ZensaLio.getInstance().getConnectionManager());
        assertEquals(Integer.valueOf(1), manager.getProfileIndex());
        assertEquals(machine.address, manager.getConnectedMachine().getAddress());

        manager.writeParameter(210, 4321);
        manager.readParameter(210, 1, false);
        // Runs every task queued on the main looper, so the read's reply arrives before the next
        // line reads it.
        shadowOf(Looper.getMainLooper()).idle();
        // The bundle holds a parcelable list under "parameters_extras", and its first entry must
        // carry the 4321 written to parameter 210.
        assertEquals(4321, read.getData().<Parameter>getParcelableArrayList("parameters_extras").get(0).getLongValue());

        manager.disconnectFromCurrentMachine(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(manager.getConnectedMachine());
        EventBus.getDefault().unregister(this);
    }
}
