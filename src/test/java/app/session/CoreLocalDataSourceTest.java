/*
 * Checks LocalDataSource against an in-memory ZensalioRoomDatabase and private shared preferences.
 * Labels saved twice under one key keep the newer text and still feed a StringResolver, and
 * clearUserData removes them. Paired machines are saved, looked up by address, listed and removed.
 * A resumed pairing is stored and read back before the machines are cleared.
 */
package app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import androidx.room.Room;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.coffee.StringResolver;
import it.zensalio.striker.database.ZensalioRoomDatabase;
import model.LocalizedString;
import model.PairedMachine;
import model.ResumePairingMachine;

/** The labels and paired machines kept in dl_room_db: a label saved again replaces the stored text; machines are found by address. */
@RunWith(RobolectricTestRunner.class)
public class CoreLocalDataSourceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test, so each test gets its own empty in-memory
     * database. Room rejects main-thread queries unless allowMainThreadQueries is set, and
     * Robolectric runs the test body on the main thread.
     */
    private final ZensalioRoomDatabase db = Room.inMemoryDatabaseBuilder(context, ZensalioRoomDatabase.class).allowMainThreadQueries().build();
    private final LocalDataSource local = new LocalDataSource(context.getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE), db);

    @Test
    public void labelsSavedTwiceKeepTheNewTextAndFeedTheResolver() {
        local.saveLocalizedStrings(Arrays.asList(new LocalizedString("ok", "OK", "en_GB"), new LocalizedString("no", "No", "en_GB")));
        // Saves "ok" again with new text. The assertions below show it replaced the stored row
        // rather than adding a third.
        local.saveLocalizedStrings(Arrays.asList(new LocalizedString("ok", "Fine", "en_GB")));
        assertEquals("Fine", local.getAddressById("ok"));
        // Three saves across two keys leave two entries, so the repeated "ok" was not duplicated.
        assertEquals(2, local.getPairedMachineList().size());
        // The resolver looks up keys through getAddressById. "No" from the first save still
        // resolves, so the second save left other keys alone.
        assertEquals("No", new StringResolver(local::getAddressById).resolve(context, "no"));
        local.clearUserData();
        assertNull(local.getAddressById("ok"));
    }

    @Test
    public void pairedMachinesAndResumedPairing() {
        PairedMachine machine = new PairedMachine("AA:BB", "dsn1", "ECAM1", "Model", "Kitchen", "M1", "owner", 2, 4, "BLE", "0000", 1L, "user", "SN1");
        local.savePairedMachine(machine);
        assertEquals("Kitchen", local.getPairedMachine("AA:BB").getName());
        // An address never saved yields null rather than an exception.
        assertNull(local.getPairedMachine("CC:DD"));
        assertEquals(1, local.getPairedMachinesList().size());
        local.removePairedMachine(machine);
        assertEquals(0, local.getPairedMachinesList().size());
        local.resumePairing(new ResumePairingMachine(1, "AA:BB", "ECAM1", null, null, null, null, 2, "0000", 4, "BLE", 1L, true));
        assertEquals("AA:BB", local.getPairingState().getAddress());
        local.clearMachines();
        // Lets any task queued on the main looper run before the test ends.
        ShadowLooper.idleMainLooper();
    }
}
