package app.meldenex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import app.dialogs.CheckboxDialog;
import app.dialogs.TimedMessageDialog;
import it.zensalio.ecam.EcamManagerV2;
import it.zensalio.striker.homerecipe.prinozo.PrinoZoActivity;
import it.zensalio.striker.homerecipe.prinozo.view.PrinoZoHomeFragment;
import it.zensalio.striker.homerecipe.prinozo.view.PrinoZoStarterFragment;
import it.zensalio.striker.homerecipe.prinozo.view.creation.CreationPrinoZoCompleteFragment;
import prinozo.viewmodel.PrinoZoViewModel;
import android.widget.TextView;
import it.zensalio.striker.homerecipe.HomeRecipeActivity;
import it.zensalio.start.CoreLauncherTest;
import it.zensalio.widget.ComboSeekBar;

import androidx.navigation.fragment.NavHostFragment;
import androidx.test.core.app.ApplicationProvider;

import com.mitenia.aylasdk.AylaDatapoint;
import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaProperty;
import com.mitenia.aylasdk.CloudStandIn;

import app.beverage.MachineAlarm;
import app.meldenex.connect.WifiConnectService;
import beverages.viewmodel.BeveragesStore;
import beverages.viewmodel.BeveragesViewModel;
import it.zensalio.R;
import it.zensalio.ZensaLio;
import it.zensalio.ecam.EcamFrame;
import it.zensalio.ecam.model.MonitorData;
import it.zensalio.ecam.model.Parameter;
import it.zensalio.events.MachineConnectedEvent;
import it.zensalio.events.MonitorData2Event;
import it.zensalio.events.ParameterReceivedEvent;
import it.zensalio.striker.homerecipe.beverages.BrewBeveragesActivity;
import localserver.ServerTestBase;
import home.ScreenWords;

import analytics2.MachineManager;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import app.ui.binding.FragmentMachineCardBinding;
import it.zensalio.EcamService;
import machine.viewmodel.MachineViewModel;
import standin.CoffeeMachineStandIn;
import standin.MachineStandInLink;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import standin.BusErrors;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import standin.BusErrors;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * A Wi-Fi machine through the app's Wi-Fi controller and the cloud stand-in: what the machine pushes (its monitor with
 * an alarm, a setting) reaches the app; a beverage brewed and stopped from the brewing screen and a setting written go
 * to the machine as datapoints, espresso and cappuccino with the model's quantities.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudWifiControllerTest extends ServerTestBase {
    @Rule
    public BusErrors busErrors = new BusErrors();
    private static final String DSN = "AC000W000000002";
    /** Ben's other machine, of the same model. */
    private final AylaDevice other = CloudStandIn.machine("AC000W000000003", "D6789003");
    private HomeRecipeActivity home;
    private MachineConnectedEvent connected;
    private ParameterReceivedEvent parameters;
    private MonitorData2Event monitor;

    @Subscribe
    public void on(MachineConnectedEvent event) { connected = event; }

    @Subscribe
    public void on(ParameterReceivedEvent event) { parameters = event; }

    @Subscribe
    public void on(MonitorData2Event event) { monitor = event; }

    private static String frame(int id, byte[] payload) {
        return Base64.encodeToString(EcamFrame.build((byte) id, payload), Base64.NO_WRAP);
    }

    /** The machine's monitor datapoint: state (7 ready), the first alarm byte and a counter that grows with each one. */
    private static String monitorValue(int state, int alarms, int counter) {
        byte[] data = new byte[30];
        data[11] = (byte) alarms;
        data[19] = (byte) state;
        data[29] = (byte) counter;
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    private final Context context = ApplicationProvider.getApplicationContext();
    private AylaDevice device;
    private WifiConnectService wifi;

    @SuppressWarnings("unchecked")
    private AylaProperty<String> property(String name) {
        return (AylaProperty<String>) device.getProperty(name);
    }

    /** Ben's machine, connected from the machine tab (WifiMachineTab); his other machine is listed there too. */
    @Before
    public void connect() {
        device = CloudStandIn.machine(DSN, "D6789002");
        EventBus.getDefault().register(this);
        home = WifiMachineTab.INSTANCE.connect(device, other);
        assertNotNull(connected);
        wifi = ZensaLio.getInstance().getWifiManager();
    }

    @After
    public void disconnect() {
        WifiMachineTab.INSTANCE.disconnect();
        CloudStandIn.addUser("u-200@gigyaintegration.com", "-"); // Ben's cloud is left with no machine for the next test
        EventBus.getDefault().unregister(this);
        org.robolectric.shadows.ShadowView.setUseRealViewAnimations(false);
    }

    @Test
    public void theMonitorWithAnAlarmAndASettingThatTheMachinePushesReachTheApp() {
        MonitorData ready = monitor.getData().getParcelable("monitor_data_extra");
        assertTrue(ready.isReady());
        assertTrue(ready.getActiveAlarms().isEmpty());

        property("d302_monitor_machine").updateFrom(monitorValue(7, 1 << MachineAlarm.EMPTY_WATER_TANK.getCode(), 2), null, AylaDevice.DataSource.CLOUD);
        MonitorData alarm = monitor.getData().getParcelable("monitor_data_extra");
        assertTrue(alarm.isSetBit(MachineAlarm.EMPTY_WATER_TANK));

        property("d283_mchn_sett_water").updateFrom(frame(0x95, new byte[]{0, 50, 0, 0, 0, 3}), null, AylaDevice.DataSource.CLOUD);
        Parameter hardness = parameters.getData().<Parameter>getParcelableArrayList("parameters_extras").get(0);
        assertEquals(50, hardness.getType());
        assertArrayEquals(new byte[]{0, 0, 0, 3}, hardness.getValue());
    }

    @Test
    public void aSettingIsWrittenToTheMachineAsADatapoint() {
        wifi.writeParameter(50, 3);
        assertEquals(frame(0x90, new byte[]{0, 50, 0, 0, 0, 3}), property("app_data_request").getValue());
    }

    /** The machine tab's settings screen shows the settings the machine reports and writes the chosen water hardness, which the machine reports back. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theSettingsScreenShowsTheMachinesSettingsAndWritesTheChosenHardness() throws Exception {
        home.findViewById(R.id.settings_container_cl).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // the settings screen's loading dialog
        TextView hardness = home.findViewById(R.id.water_hardness_value_tv);
        standin.MainLooperKt.waitUntil(5, Duration.ofMillis(100), () -> "4".contentEquals(hardness.getText()));
        assertEquals("4", hardness.getText().toString()); // the machine's 3, shown one-based
        standin.MainLooperKt.waitUntil(15, Duration.ofMillis(100), () -> ScreenWords.INSTANCE.notWords(home).isEmpty()); // the other settings read arrive one a second
        CoreLauncherTest.save(home, 90);
        assertEquals(java.util.Collections.emptyList(), ScreenWords.INSTANCE.notWords(home)); // every text of the settings home reads words
        assertTrue(home.findViewById(R.id.coffee_temp_cl).isShown()); // the model has one temperature for all beverages

        home.findViewById(R.id.water_harness_cl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ComboSeekBar seekBar = home.findViewById(R.id.hardness_seekbar);
        seekBar.setProgress(1);
        seekBar.onStopTrackingTouch(seekBar);
        standin.MainLooperKt.waitUntil(5, Duration.ofMillis(100), () -> frame(0x90, new byte[]{0, 50, 0, 0, 0, 1}).equals(property("app_data_request").getValue()));
        assertEquals(frame(0x90, new byte[]{0, 50, 0, 0, 0, 1}), property("app_data_request").getValue());
        home.findViewById(R.id.btn_back).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        standin.MainLooperKt.waitUntil(5, Duration.ofMillis(100), () -> "2".contentEquals(((TextView) home.findViewById(R.id.water_hardness_value_tv)).getText()));
        assertEquals("2", ((TextView) home.findViewById(R.id.water_hardness_value_tv)).getText().toString()); // the machine reports the hardness written
    }

    /**
     * Bean profiles from the beverages tab's header (the machine and recipes tabs' icons show and open them too): a profile created
     * there (Dark, Strong, "Ristretto"; an emptied name refused) is written through the cloud to the first free slot,
     * "Use now" sets its temperature on the machine and the list shows it. A save while the machine is not ready fails
     * and closes its "Sending" message.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // the pages lay out their answers
    public void aBeanProfileCreatedFromTheBeveragesTabsIconReachesTheMachine() {
        NavHostFragment tabs = (NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        android.content.Intent opened = null;
        View tab = null;
        // the machine, recipes and beverages tabs' headers show the icon with its label, and a tap opens the bean profiles
        for (int item : new int[]{R.id.navigation_machine, R.id.navigation_recipes, R.id.navigation_beverages}) {
            home.findViewById(item).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            tab = tabs.getChildFragmentManager().getPrimaryNavigationFragment().requireView();
            View icon = tab.findViewById(R.id.prinozo_imageview);
            assertTrue(icon.isShown() && icon.getWidth() > 0 && icon.getHeight() > 0);
            assertEquals("Bean profiles", ((TextView) tab.findViewById(R.id.prinozo_textview)).getText().toString());
            icon.performClick();
            opened = shadowOf(home).getNextStartedActivity();
            assertEquals(PrinoZoActivity.class.getName(), opened.getComponent().getClassName());
        }
        PrinoZoActivity activity = Robolectric.buildActivity(PrinoZoActivity.class, opened).setup().get();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.prinoZoNavHostFragment);
        PrinoZoViewModel beans = new ViewModelProvider(activity).get(PrinoZoViewModel.class);

        // only Default on the machine: the starter, whose button begins
        waitFor(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof PrinoZoStarterFragment);
        TextView begin = activity.findViewById(R.id.beginBtn);
        assertEquals("Identify your beans", begin.getText().toString());
        begin.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.Fragment pager = host.getChildFragmentManager().getPrimaryNavigationFragment();
        View next = activity.findViewById(R.id.nextButton);
        choose(pager, 0, 2); // Dark
        next.performClick();
        choose(pager, 1, 1); // Strong
        next.performClick();
        ViewPager2 pages = pager.requireView().findViewById(R.id.containerVp);
        pages.setCurrentItem(pages.getCurrentItem(), false);
        waitFor(() -> page(pager, 2).isResumed());
        EditText name = page(pager, 2).requireView().findViewById(R.id.prinoZoName);
        name.setText("");
        assertTrue(!next.isEnabled());
        name.setText("Ristretto");
        assertTrue(next.isEnabled());
        next.performClick();
        waitFor(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof CreationPrinoZoCompleteFragment);

        // the machine in standby: the save fails and its message closes
        property("d302_monitor_machine").updateFrom(monitorValue(0, 0, 1), null, AylaDevice.DataSource.CLOUD);
        activity.findViewById(R.id.saveBtn).performClick();
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof TimedMessageDialog && d.isShowing()));

        property("d302_monitor_machine").updateFrom(monitorValue(7, 0, 2), null, AylaDevice.DataSource.CLOUD);
        activity.findViewById(R.id.saveBtn).performClick();
        waitFor(() -> EcamManagerV2.loadBeanSystems(Base64.decode(property("d251_beansystem_1").getValue(), Base64.NO_WRAP)).getName().equals("Ristretto"));
        it.zensalio.model.BeanSystem created = EcamManagerV2.loadBeanSystems(Base64.decode(property("d251_beansystem_1").getValue(), Base64.NO_WRAP));
        assertTrue(!created.isDeleted());
        // saved: "use it now?" yes; the machine takes its temperature (parameter 61) and the list shows it
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof CheckboxDialog && d.isShowing()));
        ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CheckboxDialog && d.isShowing()).findFirst().get().findViewById(R.id.confirmButton).performClick();
        waitFor(() -> frame(0x95, new byte[]{0, 61, 0, 0, 0, (byte) created.getTemperature()}).equals(property("d281_mchn_sett_temp").getValue()));
        waitFor(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof PrinoZoHomeFragment);
        RecyclerView rows = activity.findViewById(R.id.prinoZoSelection);
        waitFor(() -> rows.getChildCount() == 2 && ((TextView) rows.getChildAt(1).findViewById(R.id.itemBeanTitle)).getText().toString().equals("Ristretto"));
        assertTrue(beans.getBeanList().getValue().stream().anyMatch(p -> p.getBeanSystem().getName().equals("Ristretto") && p.getBeanSystem().isEnable()));
        assertEquals("Details", ((TextView) rows.getChildAt(1).findViewById(R.id.detailButton)).getText().toString());

        // back on the beverages tab, the footer's search opens the recipes with the text typed
        EditText search = tab.findViewById(R.id.edit_text_search);
        search.setText("Latte");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.recipesClusterDetailFragment, tabs.getNavController().getCurrentDestination().getId());
        assertEquals("Latte", ((TextView) home.findViewById(R.id.clusterHeaderName)).getText().toString());
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) {
        assertTrue(standin.MainLooperKt.waitUntil(30, Duration.ofMillis(200), condition::getAsBoolean));
    }

    private static androidx.fragment.app.Fragment page(androidx.fragment.app.Fragment pager, int index) {
        waitFor(() -> pager.getChildFragmentManager().findFragmentByTag("f" + index) != null);
        return pager.getChildFragmentManager().findFragmentByTag("f" + index);
    }

    /** Taps the answer at [row] on the creation's page [index], once the page lists the answers. */
    private static void choose(androidx.fragment.app.Fragment pager, int index, int row) {
        waitFor(() -> { View view = page(pager, index).getView(); return view != null && ((RecyclerView) view.findViewById(R.id.selectionList)).getChildCount() > row; });
        ((RecyclerView) page(pager, index).requireView().findViewById(R.id.selectionList)).getChildAt(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The machine tab reads words; the temperature screen shows the temperature the machine holds, and after a change the one it then holds. */
    @Test
    public void theTemperatureScreenReadsTheMachinesTemperatureBeforeAndAfterAChange() {
        assertEquals(java.util.Collections.emptyList(), ScreenWords.INSTANCE.notWords(home)); // the machine tab reads words
        home.findViewById(R.id.settings_container_cl).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // the settings screen's loading dialog
        home.findViewById(R.id.coffee_temp_cl).performClick();
        java.util.function.Supplier<String> value = () -> { TextView shown = home.findViewById(R.id.coffee_temp_value_tv); return shown == null ? "" : shown.getText().toString(); };
        String held = ZensaLio.getInstance().getAppComponent().getStringResolver().resolve(home, "VIEW_C12_TEMP_1");
        String high = ZensaLio.getInstance().getAppComponent().getStringResolver().resolve(home, "VIEW_C12_TEMP_2");
        standin.MainLooperKt.waitUntil(30, Duration.ofMillis(100), () -> held.equals(value.get())); // the settings are read one a second
        assertEquals(held, value.get()); // the machine holds 1

        home.findViewById(R.id.editBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog sheet = ((androidx.fragment.app.DialogFragment) home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().findFragmentByTag("TEMP")).getDialog();
        ((android.widget.NumberPicker) sheet.findViewById(R.id.temperaturePicker)).setValue(2);
        sheet.findViewById(R.id.setTemperatureBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton).performClick(); // a bean-system machine asks first
        shadowOf(Looper.getMainLooper()).idle();
        // the write goes out off the main thread and the machine takes it once its request is set, so the wait is on what the machine holds
        standin.MainLooperKt.waitUntil(5, Duration.ofMillis(100), () -> frame(0x95, new byte[]{0, 61, 0, 0, 0, 2}).equals(property("d281_mchn_sett_temp").getValue()));
        assertEquals(frame(0x95, new byte[]{0, 61, 0, 0, 0, 2}), property("d281_mchn_sett_temp").getValue()); // the machine holds it
        home.findViewById(R.id.btn_back).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        home.findViewById(R.id.coffee_temp_cl).performClick();
        standin.MainLooperKt.waitUntil(30, Duration.ofMillis(100), () -> high.equals(value.get()));
        assertEquals(high, value.get());
    }

    /** Tapping the other machine's card asks to switch, naming both machines. */
    @Test
    public void theSwitchDialogNamesBothMachines() {
        WifiMachineTab.INSTANCE.connectFromCard(home, WifiMachineTab.INSTANCE.named(other));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        app.ui.binding.ControlPanelBinding panel = androidx.databinding.DataBindingUtil.findBinding(((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals("Switch to Gamma Wi-Fi from Gamma Wi-Fi?", panel.titleText.getText().toString());
    }

    /** Switching from a Bluetooth machine to the Wi-Fi machine: the Wi-Fi machine stays connected once the machine left has gone and its statistics read has ended. */
    @Test
    public void aSwitchFromABluetoothMachineLeavesTheWifiMachineConnected() {
        CoffeeMachineStandIn alpha = new CoffeeMachineStandIn("00:11:22:33:44:E1", "D1234561");
        HomeRecipeActivity bt = MachineStandInLink.pairFromScreens(ZensaLio.getInstance(), alpha, "1357", EcamService.class).get();
        MachineStandInLink.connectFromCard(bt);
        // the Wi-Fi machine's card: Connect, then Yes
        kotlin.jvm.functions.Function1<app.machine.MachineCardFragment, Boolean> gamma = card -> card.getView() != null
                && app.alerts.AlertHelper.formatSerialNumber("D6789002").contentEquals(DataBindingUtil.<FragmentMachineCardBinding>getBinding(card.getView()).subtitleLabel.getText());
        WifiMachineTab.INSTANCE.connectFromCard(bt, gamma);
        // the switching dialog's images pulse as the framework runs them, not as Robolectric's view animations, which go on once it has closed
        org.robolectric.shadows.ShadowView.setUseRealViewAnimations(true);
        tap("Yes");
        MachineViewModel viewModel = new ViewModelProvider(bt).get(MachineViewModel.class);
        standin.MainLooperKt.waitUntil(5, Duration.ofMillis(100), () -> Boolean.TRUE.equals(viewModel.getMachineConnectedLive().getValue()) && DSN.equals(ZensaLio.getInstance().getConnectionManager().getConnectedMachine().getDsn()));
        // the machine left's statistics read (5 s) and its late disconnect have come
        standin.MainLooperKt.waitUntil(7, Duration.ofMillis(100), () -> false);
        assertEquals(DSN, MachineManager.getInstance().getCurrentSelectedEcam().getDsn());
        assertEquals(DSN, ZensaLio.getInstance().getConnectionManager().getConnectedMachine().getDsn());
        assertEquals("Disconnect", WifiMachineTab.INSTANCE.card(bt, gamma).firstButton.getText().toString());
    }

    /**
     * Disconnected from its card: the machine tab's settings and its header's bean icon ask to move closer; Retry, with the
     * machine still not connected, keeps asking, and Go back leaves the tab as it was. Nothing is sent to the machine.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void afterADisconnectTheTabsSettingsAndBeanIconAskToMoveCloser() throws Exception {
        MachineStandInLink.disconnectFromCard(home);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the disconnect's message closes by itself
        androidx.navigation.NavController tabs = ((NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)).getNavController();
        int tab = tabs.getCurrentDestination().getId();
        int requests = requests();
        for (int control : new int[]{R.id.settings_container_cl, R.id.prinozo_imageview}) {
            standin.FingerKt.tap(home.findViewById(control));
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue("the proximity dialog shows", dialog instanceof CheckboxDialog && dialog.isShowing());
            assertEquals("Too far from the machine", ((TextView) dialog.findViewById(R.id.dialogTitle)).getText().toString());
            if (control == R.id.settings_container_cl) CoreLauncherTest.save(home, 1421);
            standin.FingerKt.tap(find(dialog.getWindow().getDecorView(), "Retry"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // Retry looks again after five seconds
            assertTrue(dialog.isShowing());
            standin.FingerKt.tap(find(dialog.getWindow().getDecorView(), "Go back"));
            assertTrue(!dialog.isShowing());
            assertEquals(tab, tabs.getCurrentDestination().getId());
            assertEquals(null, shadowOf(home).getNextStartedActivity());
        }
        assertEquals(requests, requests());
    }

    /** The count of the requests the app sent to the machine. */
    private int requests() {
        int[] count = {0};
        property("app_data_request").fetchDatapoints(1000, null, null, datapoints -> count[0] = datapoints.length, error -> { });
        return count[0];
    }

    private static void tap(String text) {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                View button = find(dialog.getWindow().getDecorView(), text);
                if (button != null) { button.performClick(); return; }
            }
        }
        throw new AssertionError("no button " + text);
    }

    private static View find(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aBeverageBrewedFromTheBrewingScreenIsSentWithTheModelsQuantitiesAndItsStopToo() {
        // espresso and cappuccino: the model's coffee, milk and strength (level 3, normal)
        int[][] expected = {{1, 40, 0}, {7, 60, 20}};
        for (int[] beverage : expected) {
            BeveragesViewModel list = new BeveragesViewModel(ZensaLio.getInstance());
            list.loadAllBeverages();
            for (it.zensalio.striker.homerecipe.beverages.model.Beverage listed : list.getBeveragesLiveData().getValue()) {
                if (listed.getId() == beverage[0]) BeveragesStore.INSTANCE.setSelectedBeverage(listed);
            }

            BrewBeveragesActivity activity = Robolectric.buildActivity(BrewBeveragesActivity.class, BrewBeveragesActivity.Companion.createDirectBrewIntent(context, false, false)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.brewNavHostFragmet);
            assertEquals(R.id.beverageBrewingFragment, host.getNavController().getCurrentDestination().getId());
            tap(ZensaLio.getInstance().getAppComponent().getStringResolver().resolve(context, "lets_brew_text"));
            standin.MainLooperKt.waitUntil(15, Duration.ofMillis(100), () -> EcamFrame.id(sent()) == 0x82 && EcamFrame.payload(sent())[0] == beverage[0] && EcamFrame.payload(sent())[1] == 1);

            byte[] brew = EcamFrame.payload(sent());
            assertArrayEquals(new byte[]{(byte) beverage[0], 1, 0, (byte) beverage[1], 0, (byte) beverage[2], app.beverage.BrewStrength.NORMAL.getValue()},
                    java.util.Arrays.copyOf(brew, 7));

            activity.findViewById(R.id.stopButton).performClick();
            assertArrayEquals(new byte[]{(byte) beverage[0], 2}, EcamFrame.payload(sent()));
            activity.finish();
        }
    }

    /** The beverages tab's list: each beverage by its name (recipe 200's too), none for the custom slots unused. */
    @Test
    public void theBeveragesListedAreNamedAndNoUnusedCustomSlotIs() {
        BeveragesViewModel list = new BeveragesViewModel(ZensaLio.getInstance());
        list.loadAllBeverages();
        java.util.List<String> keys = new java.util.ArrayList<>();
        for (it.zensalio.striker.homerecipe.beverages.model.Beverage listed : list.getBeveragesLiveData().getValue()) {
            String name = ZensaLio.getInstance().getAppComponent().getStringResolver().resolve(context, listed.getName());
            if (name.startsWith("BEVERAGE_")) keys.add(name);
        }
        assertEquals(java.util.Collections.emptyList(), keys);
    }

    /** The last beverage frame (0x82) sent to the machine's request property: the connected app sends other requests too. */
    private byte[] sent() {
        byte[][] last = {{0, 0, 0}};
        property("app_data_request").fetchDatapoints(100, null, null, datapoints -> {
            for (AylaDatapoint<String> datapoint : datapoints) {
                byte[] frame = Base64.decode(datapoint.getValue(), Base64.NO_WRAP);
                if (EcamFrame.id(frame) == 0x82) last[0] = frame;
            }
        }, error -> { });
        return last[0];
    }
}
