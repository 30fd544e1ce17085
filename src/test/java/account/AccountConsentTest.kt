package account

import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import app.coffee.AppPreferences
import it.zensalio.R
import it.zensalio.striker.homerecipe.account.view.AccountConsentSettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The analytics consent screen shows the stored choice and stores the one the user makes. */
@RunWith(RobolectricTestRunner::class)
class AccountConsentTest {

    @Test
    fun consentChoiceIsStored() {
        AppPreferences.setAnalyticsConsent(false)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        val screen = AccountConsentSettingsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()

        val box = screen.requireView().findViewById<CheckBox>(R.id.chk_terms)
        assertFalse(box.isChecked)
        box.performClick()
        assertTrue(box.isChecked)
        assertEquals(true, AppPreferences.getAnalyticsConsent())
        box.performClick()
        assertEquals(false, AppPreferences.getAnalyticsConsent())
    }
}
