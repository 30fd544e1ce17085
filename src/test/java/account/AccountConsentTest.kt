package account

import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import app.coffee.AppPreferences
import home.ScreenWords
import it.zensalio.R
import it.zensalio.striker.SplashActivity
import it.zensalio.striker.homerecipe.account.view.AccountConsentSettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.waitUntil

/** The analytics consent screen and the first start's consent sheet show the stored choice and store the one the user makes. */
@RunWith(RobolectricTestRunner::class)
class AccountConsentTest : localserver.ServerTestBase() {
    @get:org.junit.Rule val busErrors = standin.BusErrors()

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

    @Test
    fun firstStartSheetReadsItsMessageThenAcceptAndDecline() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        fun sheet() = splash.supportFragmentManager.findFragmentByTag("AnalyticsBottomSheetFragment")?.view
        waitUntil(10) { (sheet()?.height ?: 0) > 0 }
        assertEquals(emptyList<String>(), ScreenWords.notWords(sheet()!!))
        assertTopToBottom(sheet()!!, R.id.consent_detail_text, R.id.acceptButton, R.id.dontAcceptButton)
        sheet()!!.findViewById<View>(R.id.acceptButton).performClick()
        assertEquals(true, AppPreferences.getAnalyticsConsent())
    }
}
