package machine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.DefaultTaskExecutor;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import analytics2.MachineManager;
import dialogs.ConnectionErrorDialogFragment;
import dialogs.WrongPinDialogFragment;
import it.zensalio.EcamService;
import it.zensalio.EcamServiceV2;
import it.zensalio.R;
import it.zensalio.ZensaLio;
import it.zensalio.ecam.EcamFrame;
import it.zensalio.ecam.model.EcamMachine;
import it.zensalio.ecam.model.Parameter;
import it.zensalio.events.ParameterReceivedEvent;
import it.zensalio.start.CoreLauncherTest;
import it.zensalio.striker.homerecipe.HomeRecipeActivity;
import machine.viewmodel.MachineViewModel;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

import standin.BusErrors;
import standin.CoffeeMachineStandIn;
import standin.FingerKt;
import standin.MachineStandInLink;

import static standin.MainLooperKt.waitUntil;

/**
 * Connecting a paired machine from home's machine card, on both machine services: each connect runs the sync to its end
 * (serial, checksums, profile names, quantities, parameter 70, the profile selection) and the card then offers Disconnect;
 * switching to the other paired machine syncs it; the settings' PIN change takes the stored PIN; a reconnect reads the
 * profile names and quantities back from the machine; a PIN changed on the machine asks home's wrong-PIN question, which
 * a turn of the phone keeps; a machine removed from its card leaves the card pager the others.
 */
@RunWith(RobolectricTestRunner.class)
public class MachineViewModelConnectTest {
    @Rule
    public BusErrors busErrors = new BusErrors();

    private final ZensaLio app = ApplicationProvider.getApplicationContext();
    private final CoffeeMachineStandIn alpha = new CoffeeMachineStandIn("00:11:22:33:44:A2", "D1234502");
    private final CoffeeMachineStandIn epsilon = new CoffeeMachineStandIn("00:11:22:33:44:B1", "D1357901");
    private ActivityController<HomeRecipeActivity> home;
    /** The sync of a machine paired through the PIN step, which read its serial. */
    private static final String[] ALL = {"checksums", "names", "quantities", "70", "profile"};

    @After
    public void tearDown() {
        home.pause().stop().destroy();
        ShadowView.setUseRealViewAnimations(false);
        MachineManager.getInstance().setCurrentSelectedEcam(null);
        MachineManager.getInstance().setCurrentMachine(null);
    }

    /** What of the sync reached the machine since its requests were last cleared. */
    private static List<String> steps(CoffeeMachineStandIn machine) {
        return machine.received().stream().map(frame -> {
            int id = EcamFrame.id(frame);
            byte[] payload = EcamFrame.payload(frame);
            int parameter = id == 0x95 ? ((payload[0] & 0xFF) << 8) | (payload[1] & 0xFF) : -1;
            return parameter == 205 ? "serial" : parameter == 70 ? "70" : id == 0xA3 ? "checksums" : id == 0xA4 ? "names"
                    : id == 0xA6 ? "quantities" : id == 0xA9 ? "profile" : null;
        }).filter(step -> step != null).distinct().collect(Collectors.toList());
    }

    /** Asserts that the machine's sync runs to its end: the steps given reach it, and the app holds its serial. */
    private static void assertSynced(CoffeeMachineStandIn machine, EcamMachine connected, String... expected) {
        waitUntil(10, Duration.ofMillis(100), () -> steps(machine).containsAll(List.of(expected)));
        assertTrue(steps(machine).toString(), steps(machine).containsAll(List.of(expected)));
        assertEquals(machine.serial, connected.getSerialNumber());
    }

    /** Asserts that home shows the connection error with the title given; the error. */
    private ConnectionErrorDialogFragment assertConnectionError(String title) {
        ConnectionErrorDialogFragment error = (ConnectionErrorDialogFragment) home.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ConnectionErrorDialogFragment).findFirst().orElse(null);
        assertTrue(error != null && error.getDialog().isShowing());
        assertEquals(title, ((TextView) error.getDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        return error;
    }

    private void typePin(String pin) {
        LinearLayout boxes = home.get().findViewById(R.id.pin_input_layout);
        for (int i = 0; i < pin.length(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(pin.substring(i, i + 1));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theCardConnectsAndSyncsOnBothServicesAndSwitchesMachines() {
        // the machines hold a profile name, an espresso of 50 ml and a cappuccino of 90 and 30, as written on them before
        epsilon.profileNames.put(2, "Anna");
        epsilon.recipes.put(1, new byte[]{1, 0, 50, 0, 0, 48, 0});
        alpha.recipes.put(7, new byte[]{7, 0, 90, 0, 30, 48, 0});
        MachineStandInLink.pairFromScreens(app, alpha, "1357", EcamService.class).pause().stop().destroy();
        home = MachineStandInLink.pairFromScreens(app, epsilon, "2468", EcamServiceV2.class);

        // the second-protocol machine linked since pairing: Disconnect, Yes, Connect
        epsilon.received().clear();
        assertSynced(epsilon, MachineStandInLink.connectFromCard(home.get()), ALL);
        // the card not connected offers Connect and no blank wake button
        assertEquals("Connect", MachineStandInLink.cardOf(home.get(), alpha).firstButton.getText().toString());
        assertEquals(android.view.View.GONE, MachineStandInLink.cardOf(home.get(), alpha).secondButton.getVisibility());

        // switching to the first-protocol machine syncs it
        alpha.received().clear();
        EcamMachine connected = MachineStandInLink.connectFromCard(home.get(), alpha);
        assertSynced(alpha, connected, ALL);
        // each beverage's quantities land on that beverage (the first protocol answers them by position)
        assertEquals(90, connected.getProfiles().get(1).getRecipes().get(7).getCoffee());
        assertEquals(30, connected.getProfiles().get(1).getRecipes().get(7).getMilk());
        assertEquals(alpha.address, MachineManager.getInstance().getCurrentSelectedEcam().getAddress());

        // the settings' PIN change refuses a PIN other than the stored one and takes the stored one
        Navigation.findNavController(home.get(), R.id.nav_host_fragment).navigate(R.id.ralviTecPinFragment);
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = home.get().findViewById(R.id.text_title);
        typePin("2468");
        assertEquals("Incorrect PIN", title.getText().toString());
        typePin("1357");
        assertEquals("Enter the PIN", title.getText().toString());
        Navigation.findNavController(home.get(), R.id.nav_host_fragment).navigateUp();

        // back to the second-protocol machine, then connected again from its card: what it holds reads back (names and
        // quantities are read again unless their checksums tell they are the same)
        MachineStandInLink.connectFromCard(home.get(), epsilon);
        epsilon.received().clear();
        connected = MachineStandInLink.connectFromCard(home.get());
        assertSynced(epsilon, connected, "checksums", "70", "profile");
        assertEquals("Anna", connected.getProfiles().get(2).getName());
        assertEquals(50, connected.getProfiles().get(1).getRecipes().get(1).getCoffee());
    }

    /**
     * Switching to a paired machine out of reach: after Yes the switching dialog shows, and when it times out the
     * connection error naming the machine; "ready" never shows.
     */
    @Test
    public void aSwitchToAMachineOutOfReachEndsInTheConnectionError() {
        MachineStandInLink.pairFromScreens(app, alpha, "1357", EcamService.class).pause().stop().destroy();
        home = MachineStandInLink.pairFromScreens(app, epsilon, "2468", EcamServiceV2.class);
        MachineStandInLink.connectFromCard(home.get());
        // its "ready" closes after five seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        MachineStandInLink.switchOff(app, alpha);
        ShadowView.setUseRealViewAnimations(true);
        MachineStandInLink.tapConnectOnCard(home.get(), alpha);
        for (int second = 0; second < 61; second++) {
            assertTrue("no ready at " + second + " s", ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog.isShowing() && dialog.findViewById(R.id.connecting_text) != null
                    && ((TextView) dialog.findViewById(R.id.connecting_text)).getText().toString().endsWith(" is ready")));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertConnectionError("Could not connect to Alpha 300");
    }

    /** A paired machine out of reach: the card's Connect shows the connecting loader, and when it times out the connection error naming the machine. */
    @Test
    public void aMachineOutOfReachEndsInTheConnectionError() {
        home = MachineStandInLink.pairFromScreens(app, alpha, "1357", EcamService.class);
        MachineStandInLink.disconnectFromCard(home.get());
        MachineStandInLink.switchOff(app, alpha);
        MachineStandInLink.cardOf(home.get(), alpha).firstButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        ConnectionErrorDialogFragment error = assertConnectionError("Could not connect to Alpha 300");
        // its OK ends the attempt
        ((AlertDialog) error.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, app.getConnectionManager().getConnectedMachine());
    }

    /** Home's wrong-PIN question while it shows, else null. */
    private AlertDialog wrongPinQuestion() {
        return home.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof WrongPinDialogFragment
                && ((WrongPinDialogFragment) f).getDialog() != null && ((WrongPinDialogFragment) f).getDialog().isShowing())
                .map(f -> (AlertDialog) ((WrongPinDialogFragment) f).getDialog()).findFirst().orElse(null);
    }

    /** Types the PIN into home's wrong-PIN question and taps its Try again. */
    private void retryWith(String pin) {
        ((EditText) wrongPinQuestion().findViewById(android.R.id.edit)).setText(pin);
        FingerKt.tap(wrongPinQuestion().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Epsilon Top paired through the PIN step, then its PIN changed on the machine: the card's Connect shows home's
     * wrong-PIN question at once; a PIN other than the machine's typed in it is asked again, its Cancel leaves the machine
     * disconnected and the card offering Connect; connected again, the machine's PIN typed in it connects the machine.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPinChangedOnTheMachineAsksTheWrongPinQuestionAtOnce() throws Exception {
        home = MachineStandInLink.pairFromScreens(app, epsilon, "2468", EcamServiceV2.class);
        epsilon.setPin(1357);
        MachineStandInLink.disconnectFromCard(home.get());
        long tapped = SystemClock.uptimeMillis();
        MachineStandInLink.tapConnectOnCard(home.get(), epsilon);
        assertTrue(waitUntil(10, Duration.ofMillis(100), () -> wrongPinQuestion() != null));
        assertTrue(SystemClock.uptimeMillis() - tapped < 10_000);
        CoreLauncherTest.save(home.get(), 1061);
        assertEquals("Wrong PIN", ((TextView) wrongPinQuestion().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // it waits for the user, past the time a connection gets
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(wrongPinQuestion() != null);

        retryWith("2468");
        assertTrue(waitUntil(10, Duration.ofMillis(100), () -> wrongPinQuestion() != null));
        FingerKt.tap(wrongPinQuestion().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(waitUntil(10, Duration.ofMillis(100), () -> "Connect".contentEquals(MachineStandInLink.cardOf(home.get(), epsilon).firstButton.getText())));
        assertEquals(null, app.getConnectionManager().getConnectedMachine());

        MachineStandInLink.tapConnectOnCard(home.get(), epsilon);
        assertTrue(waitUntil(10, Duration.ofMillis(100), () -> wrongPinQuestion() != null));
        epsilon.received().clear();
        retryWith("1357");
        assertTrue(waitUntil(30, Duration.ofMillis(20), () -> "Disconnect".contentEquals(MachineStandInLink.cardOf(home.get(), epsilon).firstButton.getText())));
        assertSynced(epsilon, app.getConnectionManager().getConnectedMachine(), "checksums", "70", "profile");
    }

    /** Turning the phone while home's wrong-PIN question shows keeps home running and the question up: the machine's PIN typed in it connects the machine. */
    @Test
    public void aTurnWhileTheWrongPinQuestionShowsKeepsItAsking() {
        home = MachineStandInLink.pairFromScreens(app, epsilon, "2468", EcamServiceV2.class);
        epsilon.setPin(1357);
        MachineStandInLink.disconnectFromCard(home.get());
        MachineStandInLink.tapConnectOnCard(home.get(), epsilon);
        assertTrue(waitUntil(10, Duration.ofMillis(100), () -> wrongPinQuestion() != null));
        RuntimeEnvironment.setQualifiers("+land");
        home.configurationChange();
        retryWith("1357");
        assertTrue(waitUntil(30, Duration.ofMillis(20), () -> "Disconnect".contentEquals(MachineStandInLink.cardOf(home.get(), epsilon).firstButton.getText())));
    }

    /** [body] run while Room's background work (ArchTaskExecutor's disk IO) is held; what was held runs after it. */
    private static void withDiskIoHeld(Runnable body) {
        ConcurrentLinkedQueue<Runnable> held = new ConcurrentLinkedQueue<>();
        ArchTaskExecutor.getInstance().setDelegate(new DefaultTaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                held.add(runnable);
            }
        });
        try {
            body.run();
        } finally {
            ArchTaskExecutor.getInstance().setDelegate(null);
            held.forEach(ArchTaskExecutor.getInstance()::executeOnDiskIO);
        }
    }

    /** Whether the machine's answer to the PIN read (parameter 210) has reached the app's subscribers on the main thread. */
    private volatile boolean pinAnswered;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onParameterReceived(ParameterReceivedEvent event) {
        List<Parameter> parameters = event.getData().getParcelableArrayList("parameters_extras");
        pinAnswered |= parameters != null && parameters.size() == 1 && parameters.get(0).getType() == 210;
    }

    /**
     * Epsilon Top (PIN 3579) connected from its card, then Delta Bean's Connect: its PIN read from the machine is compared
     * with Delta Bean's stored PIN, though the stored-PIN lookup (Room's background work) answers only after the machine,
     * and its sync runs to the end.
     */
    @Test
    public void aConnectAfterAnotherMachineTakesItsOwnStoredPinWhenTheLookupAnswersLast() {
        CoffeeMachineStandIn delta = new CoffeeMachineStandIn("00:11:22:33:44:D4", "D2468004");
        MachineStandInLink.pairFromScreens(app, delta, "8024", EcamServiceV2.class).pause().stop().destroy();
        home = MachineStandInLink.pairFromScreens(app, epsilon, "3579", EcamServiceV2.class);
        MachineStandInLink.connectFromCard(home.get());
        delta.received().clear();
        EventBus.getDefault().register(this);
        try {
            withDiskIoHeld(() -> {
                ShadowView.setUseRealViewAnimations(true);
                MachineStandInLink.tapConnectOnCard(home.get(), delta);
                assertTrue(waitUntil(10, Duration.ofMillis(20), () -> pinAnswered));
            });
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertTrue(waitUntil(30, Duration.ofMillis(20), () -> MachineStandInLink.cardOf(home.get(), delta) != null
                && "Disconnect".contentEquals(MachineStandInLink.cardOf(home.get(), delta).firstButton.getText())));
        assertSynced(delta, app.getConnectionManager().getConnectedMachine(), ALL);
    }

    /**
     * Three machines paired through the PIN step: Alpha 300 removed from its card (its delete icon, Yes) leaves the card
     * pager the two machines left at once, and a finger's swipe on it, before the database's list of machines arrives,
     * turns to the next card.
     */
    @Test
    public void aMachineRemovedFromItsCardLeavesThePagerTheOthersToSwipeAtOnce() {
        CoffeeMachineStandIn delta = new CoffeeMachineStandIn("00:11:22:33:44:D4", "D2468004");
        MachineStandInLink.pairFromScreens(app, delta, "1470", EcamServiceV2.class).pause().stop().destroy();
        MachineStandInLink.pairFromScreens(app, alpha, "1357", EcamService.class).pause().stop().destroy();
        home = MachineStandInLink.pairFromScreens(app, epsilon, "2468", EcamServiceV2.class);
        ViewPager pager = home.get().findViewById(R.id.machines_viewpager);
        assertTrue(waitUntil(10, Duration.ofMillis(100), () -> pager.getAdapter().getCount() == 3 && MachineStandInLink.cardOf(home.get(), alpha) != null));
        FingerKt.tap(MachineStandInLink.cardOf(home.get(), alpha).leftIcon);
        MachineViewModel machines = new ViewModelProvider(home.get()).get(MachineViewModel.class);
        // the database's list comes through Room's background work (its invalidation, then the list's query), which is held
        // until the swipe is over: the list cannot arrive before it, however the threads run
        withDiskIoHeld(() -> {
            FingerKt.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button_yes));
            // the removal the app reports once its background delete is done: the pager holds the two machines left
            assertTrue(waitUntil(10, Duration.ZERO, () -> pager.getAdapter().getCount() == 2));
            assertEquals(3, machines.getMachineListLive().getValue().size());
            FingerKt.drag(pager, -pager.getWidth() * 0.75f, 0f, null, null);
            assertEquals(1, pager.getCurrentItem());
            assertEquals(null, MachineStandInLink.cardOf(home.get(), alpha));
        });
        assertTrue(waitUntil(10, Duration.ZERO, () -> machines.getMachineListLive().getValue().size() == 2));
        assertEquals(2, pager.getAdapter().getCount());
        // the two left removed the same way, Epsilon Top once disconnected: the tab tells that no machine is left and offers to add one
        MachineStandInLink.disconnectFromCard(home.get());
        for (CoffeeMachineStandIn left : List.of(delta, epsilon)) {
            // once the database's list has come and the dialogs are closed, the cards stay as they are
            int count = left == delta ? 2 : 1;
            assertTrue(waitUntil(10, Duration.ofMillis(100), () -> machines.getMachineListLive().getValue().size() == count
                    && ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing) && MachineStandInLink.cardOf(home.get(), left) != null));
            FingerKt.tap(MachineStandInLink.cardOf(home.get(), left).leftIcon);
            FingerKt.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button_yes));
            assertTrue(waitUntil(10, Duration.ofMillis(100), () -> MachineStandInLink.cardOf(home.get(), left) == null));
        }
        TextView add = home.get().findViewById(R.id.btn_action);
        assertTrue(waitUntil(10, Duration.ofMillis(100), add::isShown));
        assertEquals("No machines found", ((TextView) home.get().findViewById(R.id.info_textview)).getText().toString());
        assertEquals("Add a machine", add.getText().toString());
        // and no blank band of the card pager above it
        assertFalse(pager.isShown());
    }
}
