package it.zensalio.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import app.dialogs.CheckboxDialog;
import app.frontpage.CheckExpireViewModel;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the activity the manifest names as launcher, as the home screen would, lets the app run its own flow
 * (each screen it opens is started in turn) and saves a PNG of every screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CoreLauncherTest extends localserver.ServerTestBase {

    private static final int MAX_SCREENS = 5;


    @Test
    public void launcherRunsItsFlowAndSavesItsScreens() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("the manifest names no MAIN/LAUNCHER activity", intent);
        Activity activity = null;
        for (int screen = 0; intent != null && screen < MAX_SCREENS; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            for (int second = 0; second < 30 && !activity.isFinishing(); second++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                Thread.sleep(100);  // the app's server calls and database reads answer from other threads
            }
            save(activity, screen);
            intent = shadowOf(activity).getNextStartedActivity();
        }
        // The splash ran its flow to its last step (the consent sheet before navigation) and the expiry gate holds it there.
        FragmentActivity splash = (FragmentActivity) activity;
        assertNotNull(splash.getSupportFragmentManager().findFragmentByTag("AnalyticsBottomSheetFragment"));
        assertEquals(true, new ViewModelProvider(splash).get(CheckExpireViewModel.class).getLoading().getValue());
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof CheckboxDialog && d.isShowing()));
        // On its way the splash took the server's newer model table in place of the bundled one.
        assertEquals("3", it.zensalio.model.DefaultsTable.getInstance(context).getVersion());
    }

    public static void save(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        assertTrue("not laid out", root.getWidth() > 0 && root.getHeight() > 0);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // the dialogs and sheets showing over the screen, each in its own window: drawn on top, dimmed behind
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing() || dialog.getWindow() == null) continue;
            View window = dialog.getWindow().getDecorView();
            canvas.drawColor(0x66000000);
            canvas.save();
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        File out = new File("target/screens/" + screen + "_" + activity.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream));
        }
        System.out.println("screen: " + out.getPath());
    }
}
