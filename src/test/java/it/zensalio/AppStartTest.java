/*
 * Robolectric checks that the manifest's Application is the app singleton and that every activity
 * the manifest declares gets through setup (create, start, resume) and teardown without throwing.
 * The second test first makes binding the machine service hand back a real service's binder, then
 * builds one intent per activity from a map of extras keyed by class name, falling back to an
 * empty intent. Each failure is collected with its innermost cause instead of stopping the loop,
 * so a single run lists every activity that fails.
 */
package it.zensalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import it.zensalio.ecam.model.Parameter;
import it.zensalio.ecam.model.RecipeData;
import it.zensalio.ecam.model.enums.Temperature;
import it.zensalio.model.BeanSystem;
import it.zensalio.scenes.tabs.beanSystem.BeanDetailActivity;
import it.zensalio.scenes.tabs.beverage.BeverageDispensingActivity;
import it.zensalio.scenes.tabs.beverage.create.RecipeSelectionActivity;
import it.zensalio.scenes.tabs.beverage.create.RecipeSettingActivity;
import it.zensalio.scenes.tabs.device.settingsActivity.ShowTimeActivity;
import it.zensalio.scenes.tabs.device.settingsActivity.AutoOnSettingActivity;
import it.zensalio.striker.homerecipe.beverages.BrewBeveragesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends localserver.ServerTestBase {

    @Test
    public void manifestApplicationStartsAsTheSingleton() {
        // The application Robolectric built from the manifest must be the same object the app
        // reaches through its static accessor.
        assertSame(RuntimeEnvironment.getApplication(), ZensaLio.getInstance());
    }

    /**
     * Every activity the manifest declares opens, with the extras its callers hand it (none where a caller gives
     * none); the machine service answers the binding as it does on a device.
     */
    @Test
    public void everyDeclaredActivityOpens() throws Exception {
        ZensaLio app = ZensaLio.getInstance();
        // Any bindService call for EcamServiceV2 is answered with the binder from a real, created
        // service's onBind, so activities that bind the machine service at startup get a
        // connection as on a device.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, EcamServiceV2.class),
                Robolectric.buildService(EcamServiceV2.class).create().get().onBind(new Intent()));
        // Keyed by the activity's class name, which is the same string the manifest's
        // ActivityInfo.name holds, so the lookup at the launch step finds the entry.
        Map<String, Intent> extras = new HashMap<>();
        extras.put(BeanDetailActivity.class.getName(), BeanDetailActivity.Companion.newIntent(app, new BeanSystem(1, "Bean", null, true, false, 3f, 1, 2, 200)));
        extras.put(BeverageDispensingActivity.class.getName(), new Intent().putExtra("recipee_data_extra", (Parcelable) new RecipeData(1)));
        extras.put(RecipeSelectionActivity.class.getName(), new Intent().putExtra("recipee_data_extra", (Parcelable) new RecipeData(20))
                .putParcelableArrayListExtra("recipes_data_extra", new ArrayList<>(List.of(new RecipeData(1), new RecipeData(2)))));
        extras.put(AutoOnSettingActivity.class.getName(), new Intent().putExtra("parameter_extras", new Parameter(63, new byte[] {0, 0, 0, (byte) 0x80})));
        // Copies the AutoOnSettingActivity entry, so it must stay after the line that puts that
        // entry; before it, extras.get would return null.
        extras.put(ShowTimeActivity.class.getName(), new Intent(extras.get(AutoOnSettingActivity.class.getName())));
        extras.put(RecipeSettingActivity.class.getName(), new Intent().putExtra("recipee_data_extra", (Parcelable) new RecipeData(20))
                .putExtra("temperature_extra", (java.io.Serializable) Temperature.values()[0]).putExtra("recipe_type", 0));
        extras.put(BrewBeveragesActivity.class.getName(), BrewBeveragesActivity.Companion.createDirectBrewIntent(app, false, false));
        List<String> failed = new ArrayList<>();
        // Asks the package manager for the package's activities, so any activity added to the
        // manifest is covered with no change here.
        for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            try {
                // asSubclass throws when a declared class is not an Activity, and that is reported
                // like any other failure.
                Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
                // The map's intent is copied before setClass, so the map's entries stay unchanged
                // and the default is a fresh empty intent for each activity.
                Intent intent = new Intent(extras.getOrDefault(info.name, new Intent())).setClass(app, type);
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
                // Runs what startup posted to the main looper inside the try, so an exception
                // thrown there is charged to this activity.
                shadowOf(Looper.getMainLooper()).idle();
                // Each activity is torn down before the next one is built.
                controller.pause().stop().destroy();
            } catch (Throwable e) {
                // Follows getCause to the innermost throwable, so the report names the underlying
                // error and not a wrapper.
                Throwable cause = e;
                while (cause.getCause() != null) cause = cause.getCause();
                failed.add(info.name + ": " + cause);
                e.printStackTrace();
            }
        }
        // Comparing with an empty list makes a failure message print every collected entry.
        assertEquals(new ArrayList<String>(), failed);
    }
}
