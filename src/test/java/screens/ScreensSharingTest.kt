package screens

import account.assertTopToBottom
import standin.tap
import standin.waitUntil
import home.HomeLabelsTest
import home.ScreenWords
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import it.zensalio.R
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import localserver.ServerTestBase
import app.meldenex.WifiMachineTab
import com.mitenia.aylasdk.CloudStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Sharing the machine through the sharing screens against the cloud's replacement: a share to a
 * signed-up user's email is added (the cloud knows the user by the id the app looks up), listed
 * with that email, and removed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // the start command's screen
class ScreensSharingTest : ServerTestBase() {
    private lateinit var activity: HomeRecipeActivity

    @Before
    fun openHomeConnected() {
        // a Wi-Fi machine of Ben's cloud: sharing shares it through the cloud
        activity = WifiMachineTab.connect(CloudStandIn.machine("AC000W000000055", "D6789055"))
    }

    @After
    fun tearDown() = WifiMachineTab.disconnect()

    private fun waitFor(condition: () -> Boolean) { waitUntil(10, done = condition) }

    /** A machine shared with no one: its list tells so, with no heading over an empty list. */
    @Test
    fun aMachineSharedWithNoOneSaysSo() {
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.machineSharingFragment)
        shadowOf(Looper.getMainLooper()).idle()
        // both show until the machine's shares are read
        waitFor { !activity.findViewById<View>(R.id.people_connected_text).isShown }
        assertFalse(activity.findViewById<View>(R.id.people_connected_text).isShown)
        assertTrue(activity.findViewById<View>(R.id.noSharedMachineFoundText).isShown)
    }

    @Test
    fun aShareIsAddedListedAndRemoved() {
        val nav = Navigation.findNavController(activity, R.id.nav_host_fragment)
        val machineTab = nav.currentDestination?.id
        nav.navigate(R.id.machineSharingAddUserFragment)
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<EditText>(R.id.editTextValue_iet).setText("ben@")
        val found = HomeLabelsTest.notWords(activity).toMutableList()
        activity.findViewById<EditText>(R.id.editTextValue_iet).setText("ben@example.com")
        found += HomeLabelsTest.notWords(activity)
        tap(activity.findViewById(R.id.addUserButton))
        waitFor { nav.currentDestination?.id != R.id.machineSharingAddUserFragment }
        assertEquals(machineTab, nav.currentDestination?.id)

        nav.navigate(R.id.machineSharingFragment)
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(R.id.connectedUsersRecyclerView)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        shadowOf(Looper.getMainLooper()).idle()
        // in reading order: the title, Add a person, the heading above its list
        assertTopToBottom(activity, R.id.btn_back, R.id.aut_on_title_tv, R.id.addUserButton, R.id.people_connected_text, R.id.connectedUsersRecyclerView)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("ben@example.com", row.findViewById<TextView>(R.id.userText).text.toString())
        assertTrue(row.findViewById<View>(R.id.userText).bottom <= row.findViewById<View>(R.id.actionText).top) // the e-mail, then Remove
        found += ScreenWords.notWords(activity)

        tap(row.findViewById(R.id.actionText))
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton))
        waitFor { list.adapter!!.itemCount == 0 }
        assertEquals(0, list.adapter!!.itemCount)
        // the empty list's message right under Add a person
        val add = activity.findViewById<View>(R.id.addUserButton)
        val message = activity.findViewById<View>(R.id.noSharedMachineFoundText)
        assertTrue(message.isShown && message.top - add.bottom in 0 until add.height)
        found += ScreenWords.notWords(activity)
        assertEquals(emptyList<String>(), found)
    }
}
