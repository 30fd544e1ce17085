package account

import analytics2.MachineManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.account.AccountDirections
import app.dialogs.ErrorDialog
import app.dialogs.TimedMessageDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import it.zensalio.R
import it.zensalio.EcamService
import it.zensalio.ZensaLio
import it.zensalio.start.CoreLauncherTest
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import app.meldenex.WifiMachineTab
import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.CloudStandIn
import localserver.ServerTestBase
import org.robolectric.android.controller.ActivityController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import home.ScreenWords
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.freshEventBus
import standin.BusErrors
import standin.CoffeeMachineStandIn
import standin.MachineStandInLink
import standin.tap
import standin.waitUntil
import java.time.Duration

/** The machine's user profiles from the account tab, on the stand-in machine: renamed, selected; on a Striker of the cloud, deleted and added. */
@RunWith(RobolectricTestRunner::class)
class AccountProfilesTest : ServerTestBase() {
    private val app = ApplicationProvider.getApplicationContext<ZensaLio>()
    private lateinit var home: HomeRecipeActivity
    private lateinit var nav: NavController
    @get:Rule val busErrors = BusErrors()

    /** A fresh event bus once the test is over: the screens and the connect's sync of one test stay registered on the shared one. */
    @After
    fun endsWithAFreshEventBus() = freshEventBus()

    private var cloud: ActivityController<HomeRecipeActivity>? = null

    /** A Striker of the cloud connected from its card leaves no machine behind, and Ben's cloud none either. */
    @After
    fun leavesNoCloudStriker() {
        cloud?.pause()?.stop()?.destroy() ?: return
        WifiMachineTab.disconnect()
        CloudStandIn.addUser("u-200@gigyaintegration.com", "-")
    }

    /** The Striker of Ben's cloud connected from its card on the machine tab, then the account tab open. */
    private fun openAccountTab(striker: AylaDevice) {
        cloud = WifiMachineTab.connectScreen(striker)
        home = cloud!!.get()
        home.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.navigation_account
        pass(5) // the connect's "is ready" message closes by itself
        nav = (home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        assertEquals(R.id.navigation_account, nav.currentDestination!!.id)
    }

    /** The name the Striker keeps for [profile]: the last one written to it (UTF-16BE, ended by a NUL). */
    private fun name(striker: AylaDevice, profile: Int): String? = WifiMachineTab.sent(striker, 0xA5).lastOrNull { it[0].toInt() == profile }?.let {
        var end = 1
        while (it[end] != 0.toByte() || it[end + 1] != 0.toByte()) end += 2
        String(it, 1, end - 1, Charsets.UTF_16BE)
    }

    /** The profile the Striker has selected: the last one selected on it. */
    private fun selected(striker: AylaDevice): Int? = WifiMachineTab.sent(striker, 0xA9).lastOrNull()?.get(0)?.toInt()

    private fun pass(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** The row at [position] of [list] as its adapter makes and binds it. */
    private fun row(list: RecyclerView, position: Int): View {
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        assertTrue("${adapter.itemCount} rows", adapter.itemCount > position)
        return adapter.createViewHolder(list, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }.itemView
    }

    private fun openAccountTab(machine: CoffeeMachineStandIn) {
        MachineStandInLink.connect(app, machine)
        home = Robolectric.buildActivity(HomeRecipeActivity::class.java).setup().get()
        pass(0)
        home.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.navigation_account
        pass(1)
        nav = (home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        assertEquals(R.id.navigation_account, nav.currentDestination!!.id)
    }

    /** The edit list (where the tab's edit link leads a signed-in user, with the profile the tab reads as selected), the edit screen of its [row]th profile. */
    private fun edit(row: Int) {
        nav.navigate(AccountDirections.actionToAccountEditProfile(ViewModelProvider(home)[AccountViewModel2::class.java].userProfileSelected))
        pass(0)
        row(home.findViewById(R.id.profile_rw), row).performClick()
        pass(0)
        assertEquals(R.id.accountEditAndSaveProfileFragment, nav.currentDestination!!.id)
        assertEquals(emptyList<String>(), ScreenWords.notWords(home))
        // the avatar with its Change avatar, the name with its counter, then Save
        assertTopToBottom(home, R.id.profile_logo, R.id.change_avatar_tw, R.id.editTextValueietContainer, R.id.counter, R.id.btn_save_update)
    }

    /** Once the machine has answered, the edit screen closes: back to the tab. */
    private fun closed() {
        pass(1)
        assertEquals(R.id.accountEditProfileFragment, nav.currentDestination!!.id)
        nav.navigateUp()
        pass(0)
    }

    private fun rename(row: Int, name: String) {
        edit(row)
        home.findViewById<EditText>(R.id.editTextValue_iet).setText(name)
        home.findViewById<View>(R.id.btn_save_update).performClick()
        closed()
    }

    private fun tapDialogButton(key: String) {
        val text = app.getAppComponent().stringResolver.resolve(app, key)
        ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { buttons(it.window!!.decorView) }.single { it.text == text }.performClick()
    }

    private fun buttons(view: View): List<Button> = when (view) {
        is Button -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theMachinesProfileNamesShowOnTheAccountTabRightAfterPairing() {
        // a machine whose first profile holds a name of its own, paired from the PIN screen; home opens on it
        val machine = CoffeeMachineStandIn("00:11:22:33:44:7C", "D1234503").apply { profileNames[1] = "Giulia" }
        home = MachineStandInLink.pairFromScreens(app, machine, "1234", EcamService::class.java).get()
        tap(home.findViewById(R.id.navigation_account))
        val list = home.findViewById<RecyclerView>(R.id.rw_logo)
        assertTrue(waitUntil(10, Duration.ofMillis(100)) { (list.adapter?.itemCount ?: 0) > 0 && row(list, 0).findViewById<TextView>(R.id.account_name_tv).text.toString() == "Giulia" })
        assertEquals("Giulia's favourites", home.findViewById<TextView>(R.id.profile_fav_title_tv).text.toString())
    }

    @Test
    fun profilesRenamedThenSelectedReachTheMachine() {
        val machine = CoffeeMachineStandIn("00:11:22:33:44:7E", "D123456E")
        openAccountTab(machine)
        rename(0, "Anna")
        rename(1, "Ben")
        assertEquals("Anna", machine.profileNames[1])
        assertEquals("Ben", machine.profileNames[2])

        // the tab lists the names; a tap selects the profile on the machine, and the tab reads it back as selected
        val ben = row(home.findViewById(R.id.rw_logo), 1)
        assertEquals("Ben", ben.findViewById<TextView>(R.id.account_name_tv).text.toString())
        ben.performClick()
        // the welcome shows on the screen, apart from the tab's header
        val welcome = ShadowDialog.getShownDialogs().single { it.isShowing && it is TimedMessageDialog }.findViewById<TextView>(R.id.connecting_text)
        assertTrue(waitUntil(5, Duration.ofMillis(10)) { welcome.height > 0 && !welcome.isLayoutRequested })
        assertEquals("Welcome, Ben", welcome.text.toString())
        val header = home.findViewById<View>(R.id.header_layout)
        assertTrue(welcome.top >= header.bottom && welcome.bottom <= welcome.rootView.height)
        pass(3)
        assertEquals(2, machine.selectedProfile)
        assertEquals(2, MachineManager.getInstance().connectedMachine.selectedProfile)
        assertEquals(2, ViewModelProvider(home)[AccountViewModel2::class.java].userProfileSelected)
    }

    @Test
    fun profilesDeletedAndAddedReachTheMachine() {
        // a Striker, whose profiles can be deleted and added
        val machine = CloudStandIn.striker("AC000W000000006", "D5432206")
        openAccountTab(machine)
        rename(0, "Anna")
        rename(1, "Ben")
        rename(2, "Cleo")

        // a profile not selected: deleted at once, the machine keeps its slot blank
        edit(1)
        home.findViewById<View>(R.id.btn_delete_account).performClick()
        tapDialogButton("ALERT_BUTTON_YES")
        closed()
        assertEquals("", name(machine, 2))

        // the selected one: another is chosen first, then it is deleted
        edit(0)
        home.findViewById<View>(R.id.btn_delete_account).performClick()
        tapDialogButton("ALERT_BUTTON_YES")
        pass(0)
        assertEquals(R.id.accountChooseNewProfileFragment, nav.currentDestination!!.id)
        row(home.findViewById(R.id.profile_rw), 0).performClick()
        home.findViewById<View>(R.id.btn_save).performClick()
        // the app blanks the old profile three seconds after the choice: the time passes in steps, so the machine's
        // answers to the choice (and the profiles' reload they start) come in before it, as on a phone, and no names read
        // from before the blank are kept after it
        assertTrue(waitUntil(10, Duration.ofMillis(50)) { name(machine, 1) == "" })
        pass(9)
        assertEquals(3, selected(machine))
        assertEquals("", name(machine, 1))

        // the tab lists Cleo and the three profiles never named, then the row that adds one: it adds one in the last free
        // slot, which is then selected
        nav.popBackStack(R.id.navigation_account, false)
        val list = home.findViewById<RecyclerView>(R.id.rw_logo)
        assertTrue(waitUntil(5, Duration.ofMillis(200)) { list.adapter?.itemCount == 5 })
        row(list, 4).findViewById<View>(R.id.add_profile_iw).performClick()
        pass(0)
        assertEquals(R.id.accountAddProfileFragment, nav.currentDestination!!.id)
        home.findViewById<EditText>(R.id.editTextNameValue_iet).setText("Dora")
        home.findViewById<View>(R.id.btn_save_profile).performClick()
        pass(9)
        assertEquals("Dora", name(machine, 2))
        assertEquals(2, selected(machine))
        assertEquals(R.id.navigation_account, nav.currentDestination!!.id)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aProfileIsAddedOnAFreshMachineNamedAndSelected() {
        // a fresh Striker: its first profile in use, the others free; connected from its card
        val machine = CloudStandIn.striker("AC000W000000007", "D5432207", 1)
        openAccountTab(machine)

        // the tab lists the profile in use, under the name the sync gives a profile never named, and, after it, the row that
        // adds one; the tab reads as words
        val list = home.findViewById<RecyclerView>(R.id.rw_logo)
        assertTrue(waitUntil(5, Duration.ofMillis(200)) { list.adapter?.itemCount == 2 })
        pass(1)
        assertEquals(emptyList<String>(), ScreenWords.notWords(home))
        assertEquals("Profile 1", row(list, 0).findViewById<TextView>(R.id.account_name_tv).text.toString())
        assertEquals("Profile 1's favourites", home.findViewById<TextView>(R.id.profile_fav_title_tv).text.toString())
        // the control that adds one shows, where a finger can tap it
        val add = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<ImageView>(R.id.add_profile_iw)
        assertTrue("${add.width}x${add.height}", add.isShown && add.width > 0 && add.height > 0 && add.drawable != null)
        add.performClick()
        pass(0)
        assertEquals(R.id.accountAddProfileFragment, nav.currentDestination!!.id)
        assertEquals(emptyList<String>(), ScreenWords.notWords(home))
        // with no name it is refused, with OK alone
        home.findViewById<View>(R.id.btn_save_profile).performClick()
        pass(0)
        val refusal = ShadowDialog.getShownDialogs().single { it.isShowing && it is ErrorDialog }
        assertEquals(listOf("OK"), buttons(refusal.window!!.decorView).filter { it.isShown }.map { it.text.toString() })
        tapDialogButton("ALERT_BUTTON_OK")
        home.findViewById<EditText>(R.id.editTextNameValue_iet).setText("Dora")
        home.findViewById<View>(R.id.btn_save_profile).performClick()
        pass(9)
        assertEquals("Dora", name(machine, 6))
        assertEquals(6, selected(machine))
        assertEquals(R.id.navigation_account, nav.currentDestination!!.id)
        // the tab lists it, selected, before the row that adds another
        assertTrue(waitUntil(5, Duration.ofMillis(200)) { row(home.findViewById(R.id.rw_logo), 1).findViewById<TextView?>(R.id.account_name_tv)?.text.toString() == "Dora" })
        pass(1)
        // the add moved to the tab once, not once for each of the machine's answers to the selection
        assertEquals(R.id.accountAddProfileFragment, nav.previousBackStackEntry!!.destination.id)
        CoreLauncherTest.save(home, 3302)
        // the list "Edit profile" opens (for a signed-in user) shows both from the top, no blank row above them
        nav.navigate(AccountDirections.actionToAccountEditProfile(ViewModelProvider(home)[AccountViewModel2::class.java].userProfileSelected))
        pass(0)
        val profiles = (home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager
            .primaryNavigationFragment!!.requireView().findViewById<RecyclerView>(R.id.profile_rw)
        assertEquals(listOf("Profile 1", "Dora"), (0 until 2).map { row(profiles, it).findViewById<TextView>(R.id.profile_tw).text.toString() })
        assertEquals(emptyList<String>(), ScreenWords.notWords(home))
        CoreLauncherTest.save(home, 3303)
        // the machine keeps its selection after a reconnect from the card
        home.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.navigation_machine
        pass(0)
        MachineStandInLink.disconnectFromCard(home)
        WifiMachineTab.connectFromCard(home, WifiMachineTab.named(machine))
        pass(1)
        assertEquals(6, selected(machine))
    }
}
