/*
 * Signs in through MiteNiaAdapter against the users and devices registered on CloudStandIn, then
 * checks the device list, a property read and a property write by what the adapter reports to a
 * Recorder. Each test registers its account, and device where needed, then calls signIn, and
 * asserts only after that. signIn runs init and drains the main looper, so the sign-in callbacks
 * have been recorded by then. Recorder is the adapter's only callback: it keeps the few events the
 * tests check and ignores the rest.
 */
package it.zensalio.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaLog;
import com.mitenia.aylasdk.CloudStandIn;
import com.mitenia.aylasdk.change.PropertyChange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.ayla.model.AuthResult;
import app.ayla.model.Datapoint;
import app.ayla.model.DeviceError;
import app.ayla.model.Property;
import app.ayla.model.PropertyStore;
import it.zensalio.ayla.adapter.MiteNiaAdapter;
import it.zensalio.ayla.callback.MiteNiaCB;
import it.zensalio.ayla.constant.MiteNiaDefaultConfiguration;

/** A Wi-Fi machine through the cloud adapter: sign in, list it, read its status, send a command. */
@RunWith(RobolectricTestRunner.class)
public class CloudWifiMachineTest {

    /**
     * One serial serves to register the device, to address it in setProperty and getDevice, and to
     * match the listed device's getDsn.
     */
    private static final String DSN = "AC000W000000001";

    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * JUnit builds a new test instance for each test method, so each test gets an empty Recorder
     * and no events carry over between tests.
     */
    private final Recorder events = new Recorder();

    /**
     * The adapter reports to events. After init with the production settings and the given
     * credentials, the main looper is idled so callbacks posted during sign-in and device-manager
     * start-up run before the caller asserts.
     */
    private MiteNiaAdapter signIn(String email, String password) {
        MiteNiaAdapter adapter = new MiteNiaAdapter(context, events);
        adapter.init(AylaLog.LogLevel.Debug, MiteNiaDefaultConfiguration.getProductionSettings(context), email, password, "cloud-test");
        shadowOf(Looper.getMainLooper()).idle();
        return adapter;
    }

    @Test
    public void signsInListsTheMachineReadsItsStatusAndSendsACommand() {
        // The account and its device exist before sign-in, so the list the adapter receives
        // already holds this machine with both string properties.
        CloudStandIn.addUser("wifi@example.com", "s3cret");
        AylaDevice machine = new AylaDevice(DSN, "DL-millcore", "Coffee machine");
        machine.putProperty("d302_monitor_machine", "string", "DwEC");
        machine.putProperty("app_data_request", "string", "");
        CloudStandIn.addDevice("wifi@example.com", machine);

        MiteNiaAdapter adapter = signIn("wifi@example.com", "s3cret");

        // A token arrived through onAuthOk or onTokenAuthOK, the device manager reported ready,
        // and the first list change carried this machine.
        assertNotNull(events.auth.getAccessToken());
        assertTrue(events.ready);
        assertEquals(DSN, events.added.get(0).getDsn());

        List<PropertyStore> devices = adapter.getDevices(true);
        assertEquals(1, devices.size());
        // getDevices(true) returns the one registered device, and its monitor property reads back
        // the value it was registered with.
        Property<String> monitor = devices.get(0).getProperty("d302_monitor_machine");
        assertEquals("DwEC", monitor.getValue());

        // The assertions follow setProperty with no looper idling, so the test expects every
        // callback to have run by the time the call returns. Those callbacks are the new
        // datapoint, a single change naming app_data_request, and the updated value on the stored
        // device.
        adapter.setProperty(DSN, "app_data_request", "0AEC", null);

        assertEquals("0AEC", events.created.getValue());
        assertEquals("app_data_request", events.changes.get(0).getPropertyName());
        assertEquals("0AEC", adapter.getDevice(DSN, true, null).getProperty("app_data_request").getValue());
    }

    @Test
    public void aWrongPasswordIsRefusedAndNoSessionIsOpened() {
        CloudStandIn.addUser("other@example.com", "right");

        MiteNiaAdapter adapter = signIn("other@example.com", "wrong");

        // A refused password shows only through onAuthError with type "AuthError". Neither success
        // callback ran, so auth stays null, and the adapter lists no devices.
        assertEquals("AuthError", events.authErrorType);
        assertNull(events.auth);
        assertTrue(adapter.getDevices(true).isEmpty());
    }

    @Test
    public void aCommandToAnUnknownPropertyIsReportedAndNotSent() {
        CloudStandIn.addUser("third@example.com", "pw");
        // This device is registered with no properties at all, so any property name in a write is
        // unknown to it.
        CloudStandIn.addDevice("third@example.com", new AylaDevice(DSN, "DL-millcore", "Coffee machine"));
        MiteNiaAdapter adapter = signIn("third@example.com", "pw");

        // The unknown name is expected to end in onCreateDatapointError with "NoSuchProperty" and
        // never in onCreateDatapointOk, so created stays null.
        adapter.setProperty(DSN, "no_such_property", "AA==", null);

        assertEquals("NoSuchProperty", events.createErrorType);
        assertNull(events.created);
    }

    /**
     * auth is overwritten by either success callback, and created by each new datapoint. added and
     * changes grow with every call; the other callbacks record nothing.
     */
    private static class Recorder implements MiteNiaCB<String> {
        AuthResult auth;
        String authErrorType;
        boolean ready;
        List<PropertyStore> added = new ArrayList<>();
        Datapoint<String> created;
        String createErrorType;
        List<PropertyChange> changes = new ArrayList<>();

        @Override public void onTokenAuthOK(AuthResult a) { auth = a; }
        @Override public void onTokenAuthError(Integer statusCode, String errorMessage) { }
        @Override public void onAuthOk(AuthResult a) { auth = a; }
        @Override public void onAuthError(String errorType, String errorMessage) { authErrorType = errorType; }
        @Override public void onDeviceManagerInitFailure(String errorType, String errorMessage, String state) { }
        @Override public void onDeviceManagerInitCompleteError(List<DeviceError> errors) { }
        @Override public void onDeviceManagerError(String errorType, String errorMessage) { }
        @Override public void onDeviceManagerReady() { ready = true; }
        @Override public void onDeviceManagerDeviceListChanged(List<PropertyStore> devicesAdded, List<String> devicesRemoved) { added.addAll(devicesAdded); }
        @Override public void onDeviceChange(PropertyStore device) { }
        @Override public void onDeviceChangeList(PropertyStore device) { }
        @Override public void onDeviceChangeField(PropertyStore device) { }
        @Override public void onDeviceChangeProperty(PropertyStore device) { }
        @Override public void onSingleChangeProperty(String deviceDsn, PropertyChange propertyChange) { changes.add(propertyChange); }
        @Override public void onDeviceError(PropertyStore device, String errorType, String errorMessage) { }
        @Override public void onDeviceLanStateChange(PropertyStore device, boolean lanModeEnabled) { }
        @Override public void onDeviceLanStateChangeOk(PropertyStore device, boolean lanModeEnabled) { }
        @Override public void onDeviceLanStateChangeError(PropertyStore device, String errorType, String errorMessage) { }
        @Override public void onFetchDatapointsOk(List<Datapoint<String>> datapointList) { }
        @Override public void onFetchDatapointsError(String errorType, String errorMessage) { }
        @Override public void onCreateDatapointOk(Datapoint<String> datapoint) { created = datapoint; }
        @Override public void onCreateDatapointError(String errorType, String errorMessage) { createErrorType = errorType; }
    }
}
