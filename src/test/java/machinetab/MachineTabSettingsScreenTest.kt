/*
 * Drives the home screen's machine settings screens under Robolectric, connected to a
 * CoffeeMachineStandIn, and checks each change twice: as the frame the machine received and as the
 * value read back through the app's connection manager. Before each test, openHomeConnected pairs
 * the machine with PIN 1234, builds HomeRecipeActivity and registers a RalviTecViewModel on the
 * event bus. After each test, tearDown unregisters the view model, destroys every activity kept in
 * screens and clears the selected machine. Some tests first replace that activity with one reached
 * through the pairing screens. Screens are opened through the navigation controller or by clicking
 * rows, and the main looper is idled after each step so that clicks, dialogs and bus events are
 * delivered.
 */
package machinetab

import analytics2.MachineManager
import standin.waitUntil
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.dialogs.TimedMessageDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import androidx.navigation.Navigation
import androidx.test.core.app.ApplicationProvider
import app.coffee.BeverageUtils
import app.ralvitec.RalviTecViewModel
import app.session.Repository
import it.zensalio.R
import it.zensalio.ecam.EcamFrame
import it.zensalio.ZensaLio
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import it.zensalio.widget.ComboSeekBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.BusErrors
import home.ScreenWords
import standin.CoffeeMachineStandIn
import standin.MachineStandInLink
import standin.tap
import it.zensalio.EcamServiceV2
import java.time.Duration

/** The settings screens on the home screen, connected to the stand-in machine: what a screen sets is written to the machine and reads back. */
@RunWith(RobolectricTestRunner::class)
class MachineTabSettingsScreenTest {
    /**
     * Typed as ZensaLio so the tests can reach getConnectionManager and appComponent, which
     * resolves strings and provides the Repository.
     */
    private val app = ApplicationProvider.getApplicationContext<ZensaLio>()
    /** Delta Bean: its model has one temperature for all beverages, so the settings screen has a temperature row */
    private val machine = CoffeeMachineStandIn("00:11:22:33:44:77", "D2468077")
    private lateinit var activity: HomeRecipeActivity
    private lateinit var viewModel: RalviTecViewModel
    /**
     * Every ActivityController the test builds, so that tearDown can pause, stop and destroy each
     * one, including an activity that replaced the first.
     */
    private val screens = mutableListOf<ActivityController<*>>()
    @get:Rule val busErrors = BusErrors()

    @Before
    fun openHomeConnected() {
        // PIN 1234 is the current PIN that the PIN tests type first: typing 1234 is accepted as
        // the current PIN, and typing 4321 is refused.
        MachineStandInLink.pair(app, machine, "1234")
        activity = Robolectric.buildActivity(HomeRecipeActivity::class.java).setup().also { screens += it }.get()
        shadowOf(Looper.getMainLooper()).idle()
        // Taken from the activity's own ViewModelProvider and factory, so it is scoped to this
        // activity; readBack reads its parameter list.
        viewModel = ViewModelProvider(activity, activity.getViewModelFactory()).get(RalviTecViewModel::class.java)
        // Registered so that parameters answered by the machine reach getParameters; tearDown
        // unregisters it before the activities are destroyed.
        viewModel.registerEventBus()
    }

    @After
    fun tearDown() {
        viewModel.unregisterEventBus()
        screens.forEach { it.pause().stop().destroy() } // closed, their view models stop listening to the machine
        // MachineManager is a singleton, so the selection would otherwise carry into the next
        // test.
        MachineManager.getInstance().setSelectedMachine(null)
    }

    /** Paired through the pairing screens' PIN step, then connected from its card on the home screen the pairing opens. */
    private fun connectFromScreens() {
        // Destroys the activity built by openHomeConnected before the pairing screens build a new
        // one, which then becomes the only entry in screens.
        screens.removeAt(0).pause().stop().destroy()
        // This pairing uses PIN 4321, unlike the 1234 used in openHomeConnected.
        activity = MachineStandInLink.pairFromScreens(app, machine, "4321", EcamServiceV2::class.java).also { screens += it }.get()
        MachineStandInLink.connectFromCard(activity)
    }

    private fun open(destination: Int) {
        // Navigates straight to the destination id, skipping the rows that would normally be
        // tapped; the idle runs the fragment transaction and the screen's first reads.
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(destination)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The machine tab's settings row, under its title, opens the settings screen. */
    private fun openSettingsFromTheMachineTab() {
        // Selecting the bottom navigation item switches to the machine tab the way a user tap
        // would.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.navigation_machine
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Machine settings", activity.findViewById<TextView>(R.id.settings_title_tv).text.toString())
        activity.findViewById<View>(R.id.settings_container_cl).performClick()
        // the settings screen's loading dialog holds the screen for its first five seconds (TimedMessageDialog, not cancelable)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
    }

    private fun readBack(id: Int): Int? {
        // Asks the machine for one parameter and idles so its answer reaches the view model over
        // the bus. It then returns the last value the view model holds for that type, or null if
        // no answer has arrived yet.
        app.getConnectionManager()!!.readParameter(id, 1)
        shadowOf(Looper.getMainLooper()).idle()
        return viewModel.getParameters().value?.firstOrNull { it.type == id }?.let { BeverageUtils.bytesToInt(it.value) }
    }

    /**
     * The result of waitUntil is dropped, so a timeout does not fail the test here; the later
     * assert on the same value does.
     */
    private fun waitFor(condition: () -> Boolean) { waitUntil(5, done = condition) }

    /** The value last written to the stand-in machine's parameter. */
    private fun written(id: Int): Int? = machine.received().lastOrNull { EcamFrame.id(it) == 0x90 && BeverageUtils.bytesToShort(EcamFrame.payload(it)[0], EcamFrame.payload(it)[1]).toInt() == id }
        ?.let { BeverageUtils.bytesToInt(EcamFrame.payload(it).copyOfRange(2, 6)) }

    /**
     * Fills one digit per EditText child of the PIN row, in order, so the PIN must not be longer
     * than the row has boxes; the screen reacts after the idle, once every box is filled.
     */
    private fun typePin(pin: String) {
        val boxes = activity.findViewById<LinearLayout>(R.id.pin_input_layout)
        pin.forEachIndexed { i, digit -> (boxes.getChildAt(i) as EditText).setText(digit.toString()) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theChosenWaterHardnessIsWrittenAndShownOneBasedOnBothScreens() {
        open(R.id.ralviTecHomeFragment)
        activity.findViewById<View>(R.id.water_harness_cl).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val seekBar = activity.findViewById<ComboSeekBar>(R.id.hardness_seekbar)
        seekBar.progress = 2
        // Setting progress alone does not write anything; calling onStopTrackingTouch by hand ends
        // the drag as a finger would, and that is what sends the write.
        seekBar.onStopTrackingTouch(seekBar)
        waitFor { written(50) == 2 }
        assertEquals(2, written(50))
        assertEquals(2, seekBar.selectedState) // the thumb stays on the chosen mark
        activity.findViewById<View>(R.id.btn_back).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        waitFor { readBack(50) == 2 }
        // Shown one-based: the machine holds 2 and the row reads "3".
        assertEquals("3", activity.findViewById<TextView>(R.id.water_hardness_value_tv).text.toString())
    }

    @Test
    fun theRowsShowTheirTitlesAndTheBeepSwitchIsWrittenAndReadsBackOn() {
        open(R.id.ralviTecHomeFragment)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)) // the screen's loading dialog
        // The titles are compared in layout order, from beep down to show time.
        assertEquals(listOf("Beep", "Cup lighting", "Cup warmer", "PIN", "Machine name", "Statistics", "Show time"),
            listOf(R.id.beep_function_tv, R.id.cup_lighting_tv, R.id.cup_warmer_tv, R.id.change_pin_tv, R.id.coffee_machine_tv, R.id.statistic_tv, R.id.show_time_tv)
                .map { activity.findViewById<TextView>(it).text.toString() })
        activity.findViewById<View>(R.id.beep_function_toggle).performClick()
        // The beep setting is bit 0x04 of parameter 63. A missing write counts as 0, and the named
        // infix `and` binds tighter than `!=`, so this tests the masked bit.
        waitFor { (written(63) ?: 0) and 0x04 != 0 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        // The read-back is masked the same way, so other bits of parameter 63 do not matter.
        waitFor { readBack(63)?.and(0x04) == 0x04 }
        assertEquals("On", activity.findViewById<TextView>(R.id.beep_function_value).text.toString())
    }

    @Test
    fun theTemperatureRowShowsAndTheChosenTemperatureIsWrittenAndReadsBack() {
        connectFromScreens()
        openSettingsFromTheMachineTab()
        // While values are still arriving from the machine, some texts are not yet words; the wait
        // lasts until every text is.
        waitFor { ScreenWords.notWords(activity).isEmpty() } // the values read from the machine arrive
        assertEquals(emptyList<String>(), ScreenWords.notWords(activity)) // every text of the settings home reads words
        assertTrue(activity.findViewById<View>(R.id.coffee_temp_cl).isShown)
        val row = { activity.findViewById<TextView>(R.id.coffee_temperature_value_tv).text.toString() }
        // TEMP_0 is the label for the value 0 that the machine starts with; the row shows its
        // resolved text, not the raw number.
        assertEquals(app.appComponent.stringResolver.resolve(activity, "VIEW_C12_TEMP_0"), row()) // the row shows the temperature the machine holds (0)
        activity.findViewById<View>(R.id.coffee_temp_cl).performClick()
        val value = { activity.findViewById<TextView?>(R.id.coffee_temp_value_tv)?.text?.toString().orEmpty() }
        waitFor { value().isNotEmpty() }
        assertEquals(listOf("Coffee temperature", "Edit temperature"), listOf(R.id.aut_on_title_tv, R.id.editBtn).map { activity.findViewById<TextView>(it).text.toString() })
        activity.findViewById<View>(R.id.editBtn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The edit sheet is a DialogFragment tagged "TEMP" in the nav host fragment's child
        // fragment manager, not in the activity's.
        val sheet = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.findFragmentByTag("TEMP") as DialogFragment).dialog!!
        assertEquals("Set", sheet.findViewById<TextView>(R.id.setTemperatureBtn).text.toString())
        // Picker value 2 is written to parameter 61 as 2, and is then shown with the TEMP_2 label.
        sheet.findViewById<NumberPicker>(R.id.temperaturePicker).value = 2
        sheet.findViewById<View>(R.id.setTemperatureBtn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().takeIf { it.isShowing }?.findViewById<View>(R.id.confirmButton)?.performClick() // a bean-system machine asks first
        waitFor { written(61) == 2 }
        assertEquals(2, written(61))
        // the settings still read as the screen opened them go on arriving: the row keeps the temperature chosen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(app.appComponent.stringResolver.resolve(activity, "VIEW_C12_TEMP_2"), value())
        // back on the settings screen, the temperature is read from the machine again; the screen shows it
        activity.findViewById<View>(R.id.btn_back).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        // The label for value 2, which both the settings row and the temperature screen must show
        // after the change.
        val high = app.appComponent.stringResolver.resolve(activity, "VIEW_C12_TEMP_2")
        waitFor { row() == high }
        assertEquals(high, row()) // and the one it holds after the change
        activity.findViewById<View>(R.id.coffee_temp_cl).performClick()
        waitUntil(10) { value() == high } // the settings are read one a second, the temperature after three others
        assertEquals(high, value())
    }

    @Test
    fun theChosenAutoOffIsWrittenAsTheValueItsLabelNames() {
        open(R.id.ralviTecAutoOffFragment)
        // Picker value 3 is written to parameter 62 as 3; the row shows it as value and unit
        // joined by a space, "2 hours".
        activity.findViewById<View>(R.id.editBtn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<NumberPicker>(R.id.numberPicker).value = 3
        sheet.findViewById<View>(R.id.setTimerBtn).performClick()
        waitFor { written(62) != null }
        assertEquals(3, written(62))
        assertEquals("2 hours", activity.findViewById<TextView>(R.id.auto_on_time_value_tv).text.toString() + " " +
            activity.findViewById<TextView>(R.id.auto_on_time_format_tv).text)
    }

    @Test
    fun aNewPinThatIsNotRepeatedTheSameIsRefusedAndTheMatchingOneIsWritten() {
        open(R.id.ralviTecPinFragment)
        val title = activity.findViewById<TextView>(R.id.text_title)
        // titled before a PIN is typed, read from the top: the title, its subtitle, then the boxes
        assertEquals(app.appComponent.stringResolver.resolve(activity, "insert_pin_title"), title.text.toString())
        val info = activity.findViewById<View>(R.id.text_info)
        // Compares the top edges, so the title, then its subtitle, then the boxes read from top to
        // bottom.
        assertTrue(title.top < info.top && info.top < activity.findViewById<View>(R.id.pin_input_layout).top)
        // 1234 is accepted as the current PIN, 5678 is the new one, and 5679 fails to repeat it,
        // which sets the title to incorrect_pin.
        typePin("1234")
        typePin("5678")
        typePin("5679")
        assertEquals(app.appComponent.stringResolver.resolve(activity, "incorrect_pin"), title.text.toString())
        // Nothing with the flag was written for the mismatch: 5679 + 32768 = 38447 must not read
        // back.
        assertNotEquals(5679 + 32768, readBack(210))
        typePin("5678")
        // Repeating 5678 writes it with the top bit set: 5678 + 32768 = 38446.
        assertEquals(5678 + 32768, readBack(210))
    }

    /** The new PIN saved, then the screen left by Back before its five seconds' wait is over: the screen before it shows, and nothing throws. */
    @Test
    fun aPinScreenLeftWhileItsNewPinIsSavedLeavesCleanly() {
        val nav = Navigation.findNavController(activity, R.id.nav_host_fragment)
        // The destination before the PIN screen opens, which Back must return to.
        val before = nav.currentDestination?.id
        open(R.id.ralviTecPinFragment)
        typePin("1234")
        typePin("5678")
        typePin("5678")
        // Back on the dialog shown after the save dismisses it first; the activity's Back then
        // leaves the PIN screen.
        ShadowDialog.getLatestDialog().onBackPressed()
        activity.onBackPressedDispatcher.onBackPressed()
        // Six seconds outlasts the screen's five-second wait, so anything it posts runs after the
        // screen is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(before, nav.currentDestination?.id)
        // The save made before leaving still reached the machine.
        assertEquals(5678 + 32768, readBack(210))
    }

    /** Paired through the screens, then disconnected from its card: with nothing connected, the machine tab's settings ask to move closer, and Go back stays on the tab. */
    @Test
    fun settingsWithNothingConnectedAskToMoveCloser() {
        screens.removeAt(0).pause().stop().destroy()
        activity = MachineStandInLink.pairFromScreens(app, machine, "4321", EcamServiceV2::class.java).also { screens += it }.get()
        MachineStandInLink.disconnectFromCard(activity)
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.navigation_machine
        shadowOf(Looper.getMainLooper()).idle()
        // Recorded before the tap so that Go back can be shown to leave the navigation where it
        // was.
        val destination = Navigation.findNavController(activity, R.id.nav_host_fragment).currentDestination?.id
        tap(activity.findViewById(R.id.settings_container_cl))
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog is a CheckboxDialog rather than the settings screen, because nothing is
        // connected.
        assertTrue("the proximity dialog shows", dialog is app.dialogs.CheckboxDialog && dialog.isShowing)
        assertEquals("Too far from the machine", dialog.findViewById<TextView>(R.id.dialogTitle).text.toString())
        val goBack = dialog.findViewById<Button>(R.id.abortButton)
        assertEquals("Go back", goBack.text.toString())
        tap(goBack)
        assertFalse(dialog.isShowing)
        assertEquals(destination, Navigation.findNavController(activity, R.id.nav_host_fragment).currentDestination?.id)
    }

    @Test
    fun aWrongCurrentPinIsRefused() {
        open(R.id.ralviTecPinFragment)
        // 4321 is not the 1234 that openHomeConnected paired with, so it fails as the current PIN.
        typePin("4321")
        val title = activity.findViewById<TextView>(R.id.text_title)
        assertEquals(app.appComponent.stringResolver.resolve(activity, "incorrect_pin"), title.text.toString())
    }

    /** The rows the auto-on list shows: each timer's time and period, with whether its switch is on. */
    private fun timerRows(): List<String> = activity.findViewById<RecyclerView>(R.id.timerRv).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.filter { it.isShown }.map {
            // Each row reads as time, a space and AM or PM, with " on" added only when its switch
            // is checked. Only laid-out, shown children count, which is why the auto-on tests fix
            // the screen size.
            it.findViewById<TextView>(R.id.auto_on_time_value_tv).text.toString() + " " + it.findViewById<TextView>(R.id.auto_on_time_format_tv).text +
                (if (it.findViewById<SwitchCompat>(R.id.toggle).isChecked) " on" else "")
        }
    }

    /**
     * The first laid-out row whose time text equals time; first throws if no row matches.
     */
    private fun row(time: String): View = activity.findViewById<RecyclerView>(R.id.timerRv).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.auto_on_time_value_tv).text == time }
    }

    /**
     * True while any shown TimedMessageDialog is still on screen; the auto-on list must not leave
     * one open.
     */
    private fun sendingDialogShows() = ShadowDialog.getShownDialogs().any { it is TimedMessageDialog && it.isShowing }

    /**
     * The sheet is a DialogFragment tagged "AUTO_ON". The hour picker takes 1 to 12, and the
     * period picker takes 0 for AM and 1 for PM, as the rows' AM/PM text shows.
     */
    private fun addTimer(hour: Int, minute: Int, pm: Boolean) {
        activity.findViewById<Button>(R.id.addTimeBtn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.findFragmentByTag("AUTO_ON") as DialogFragment).dialog!!
        sheet.findViewById<NumberPicker>(R.id.hourPicker).value = hour
        sheet.findViewById<NumberPicker>(R.id.minPicker).value = minute
        sheet.findViewById<NumberPicker>(R.id.timePicker).value = if (pm) 1 else 0
        sheet.findViewById<Button>(R.id.setTimerBtn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Goes back, waits out the settings screen's loading dialog, and reopens auto-on, so the list
     * is rebuilt from what it loads.
     */
    private fun leaveAndComeBack() {
        activity.findViewById<View>(R.id.btn_back).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)) // the settings screen's loading dialog, as on opening it
        activity.findViewById<View>(R.id.auto_on_cl).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // the start command's screen: the list inside the screen's ScrollView lays out the rows that fit it
    fun autoOnListsTheTimersAddedAndTheOneSwitchedOnIsWrittenToTheMachineAndReadsBack() {
        connectFromScreens()
        openSettingsFromTheMachineTab()
        activity.findViewById<View>(R.id.auto_on_cl).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        addTimer(7, 15, pm = false)
        addTimer(9, 40, pm = true)
        waitFor { activity.findViewById<RecyclerView>(R.id.timerRv).adapter?.itemCount == 2 }
        leaveAndComeBack()
        waitFor { timerRows().size == 2 }
        // A timer is listed with its switch off when it is added: neither row ends in " on".
        assertEquals(listOf("07:15 AM", "09:40 PM"), timerRows())
        assertFalse(sendingDialogShows())

        tap(row("09:40").findViewById(R.id.toggle))
        // The hour goes to parameter 64 and the minute to 65. The test waits on the minute, then
        // asserts both: 9:40 PM is hour 21, minute 40.
        waitFor { written(65) == 40 }
        assertEquals(listOf(21, 40), listOf(written(64), written(65)))
        // a second later, the list reloaded, the switch is still on: the list shows the auto-on the machine now holds
        waitUntil(1, Duration.ofMillis(100)) { false }
        assertEquals(listOf("07:15 AM", "09:40 PM on"), timerRows())
        row("07:15").findViewById<View>(R.id.deleteButton).performClick()
        // Deleting asks for confirmation; clicking the confirm button removes the row.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirmButton).performClick()
        waitFor { activity.findViewById<RecyclerView>(R.id.timerRv).adapter?.itemCount == 1 }
        // the switch shows the timer the machine holds: its hour and minute are read back from it
        leaveAndComeBack()
        waitFor { timerRows() == listOf("09:40 PM on") }
        assertEquals(listOf("09:40 PM on"), timerRows())
        // The machine still holds 21 and 40, so deleting the switched-off 7:15 timer wrote
        // nothing.
        assertEquals(listOf(21, 40), listOf(written(64), written(65))) // the deleted timer was not written
        assertFalse(sendingDialogShows())
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun timersAtHalfPastNoonAndAQuarterPastMidnightAreWrittenAsHours12And0AndReadBackAsSet() {
        connectFromScreens()
        openSettingsFromTheMachineTab()
        activity.findViewById<View>(R.id.auto_on_cl).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        addTimer(12, 30, pm = true)
        addTimer(12, 15, pm = false)
        waitFor { activity.findViewById<RecyclerView>(R.id.timerRv).adapter?.itemCount == 2 }
        // Each triple is a row's time, the hour expected in parameter 64, and the row text
        // expected after reloading. For example, 12:15 AM is written as hour 0, and its minute is
        // taken from the time string: substring(3) of "12:15" is 15.
        for ((time, hour, shown) in listOf(Triple("12:30", 12, "12:30 PM on"), Triple("12:15", 0, "12:15 AM on"))) {
            leaveAndComeBack()
            waitFor { timerRows().size == 2 }
            // Clicked after coming back, so each toggle works on a freshly loaded list.
            row(time).findViewById<View>(R.id.toggle).performClick()
            waitFor { written(65) == time.substring(3).toInt() }
            assertEquals(hour, written(64))
            leaveAndComeBack()
            waitFor { shown in timerRows() }
            // Checks containment rather than the whole list, so the state of the other row does
            // not matter.
            assertTrue(timerRows().toString(), shown in timerRows())
        }
    }

    @Test
    fun theNameScreenOpensWithTheMachinesNameAndSavesNoEmptyName() {
        connectFromScreens()
        openSettingsFromTheMachineTab()
        // The name the settings row shows, which the name screen must open with.
        val name = activity.findViewById<TextView>(R.id.coffee_machine_value_tv).text.toString()
        activity.findViewById<View>(R.id.coffee_machine_name_cl).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val field = activity.findViewById<EditText>(R.id.editTextValue_et)
        val save = activity.findViewById<Button>(R.id.btn_save_update)
        // Opened with the current name, the Save button reads "Save" and is enabled.
        assertEquals(listOf(name, "Save", "true"), listOf(field.text.toString(), save.text.toString(), save.isEnabled.toString()))
        field.setText("")
        // An empty name disables Save, so no empty name can be saved.
        assertFalse(save.isEnabled)
        field.setText("Cucina")
        save.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        val repository = app.appComponent.provide(Repository::class.java) as Repository
        // The name is looked up in the Repository by the machine's address, and the wait lasts
        // until the saved name arrives there.
        waitFor { repository.getPairedMachine(machine.address)?.name == "Cucina" }
        assertEquals("Cucina", repository.getPairedMachine(machine.address)?.name)
    }
}
