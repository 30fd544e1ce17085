package account

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import it.zensalio.R
import it.zensalio.striker.homerecipe.account.view.AccountAppMachineInfoFragment
import model.PairedMachine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pairing2.MachineDatabaseViewModel
import java.time.Duration

/** The app and machine info screen: the app's version and the phone, a page per paired machine, and all of it copied. */
@RunWith(RobolectricTestRunner::class)
class AccountMachineInfoTest {

    @Test
    fun showsThePairedMachineAndCopiesTheInfo() {
        val activity = Robolectric.buildActivity(Account2SessionTest.Host::class.java)
            .also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        ViewModelProvider(activity)[MachineDatabaseViewModel::class.java].savePairedMachine(
            PairedMachine("00:11:22:33:44:7D", "", "D123456D", "Model", "Kitchen", "A1", "ECAM22.110", 2, 4, "BT", "0000", 1L, "", "SN1234567890ABC"))
        val screen = AccountAppMachineInfoFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        val root = screen.requireView()
        val pager = root.findViewById<ViewPager>(R.id.viewPager)
        val end = System.currentTimeMillis() + 10_000
        while (pager.adapter?.count != 1 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
        assertEquals(1, pager.adapter!!.count)

        root.findViewById<Button>(R.id.copyAllBtn).performClick()
        val clip = (ApplicationProvider.getApplicationContext<Context>().getSystemService(ClipboardManager::class.java)).primaryClip!!
        val version = root.findViewById<TextView>(R.id.app_version_value_tv).text
        assertTrue(clip.getItemAt(0).text.startsWith("App version: $version \nOS: Android"))
        assertTrue(clip.getItemAt(0).text.contains("Serial Number:  SN1234567890ABC"))
    }
}
