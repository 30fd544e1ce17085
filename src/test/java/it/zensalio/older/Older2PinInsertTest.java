/*
 * Opens PinInsertActivity as the stand-by PIN prompt, with the machine's PIN and the enabled and
 * stand-by flags in the intent, then types four digits into the fields of pin_input_layout. A
 * matching PIN finishes the screen with RESULT_OK. A wrong one keeps it open, shows the subtitle
 * and empties the fields, which are still four.
 */
package it.zensalio.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.test.core.app.ApplicationProvider;

import it.zensalio.R;
import it.zensalio.scenes.tabs.device.settingsActivity.PinInsertActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** The older version's stand-by PIN check: the machine's PIN comes in the intent, the user types four digits. */
@RunWith(RobolectricTestRunner.class)
public class Older2PinInsertTest {

    private PinInsertActivity open(int machinePin) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PinInsertActivity.class);
        intent.putExtra("current_pin_extra", machinePin);
        intent.putExtra("pin_enabled_extra", true);
        intent.putExtra("stand_by_extra", true);
        ActivityController<PinInsertActivity> c = Robolectric.buildActivity(PinInsertActivity.class, intent);
        // setup runs create, start and resume, so the fields are laid out and listening when the
        // activity is returned.
        return c.setup().get();
    }

    /**
     * Puts one character of pin into each of the first four fields, so pin needs at least four
     * characters. No button is pressed: the tests assert right after typing, so the check runs
     * from the text changes themselves.
     */
    private static void type(Activity a, String pin) {
        LinearLayout fields = a.findViewById(R.id.pin_input_layout);
        for (int i = 0; i < 4; i++) {
            ((EditText) fields.getChildAt(i)).setText(pin.substring(i, i + 1));
        }
    }

    @Test
    public void theMachinesPinLetsTheUserIn() {
        PinInsertActivity a = open(1234);
        type(a, "1234");
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void aWrongPinIsRefusedAndTheFieldsCleared() {
        PinInsertActivity a = open(1234);
        type(a, "4321");
        assertFalse(a.isFinishing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.insert_pin_subtitle).getVisibility());
        LinearLayout fields = a.findViewById(R.id.pin_input_layout);
        assertEquals(4, fields.getChildCount());
        // Only the first field is checked, and it is expected empty after the refusal.
        assertEquals("", ((EditText) fields.getChildAt(0)).getText().toString());
    }
}
