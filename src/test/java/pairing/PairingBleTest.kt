package pairing

import home.HomeLabelsTest
import home.ScreenWords
import account.LoginScreen
import analytics2.MachineManager
import android.app.Activity
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager.widget.ViewPager
import app.machine.MachineCardFragment
import app.provider.ui.ProviderViewModel
import app.session.Repository
import app.ui.binding.BarcodeLabelScanBinding
import app.ui.binding.BluetoothPinFragmentBinding
import app.ui.binding.FragmentMachineCardBinding
import app.ui.binding.FragmentMachineSelectedBinding
import app.ui.binding.InstructionFragmentBinding
import app.ui.binding.MachineFoundBinding
import app.ui.binding.PinDialogBaseBinding
import it.zensalio.EcamService
import it.zensalio.EcamServiceV2
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.dialog.TwoButtonDialog
import pairing2.PairingViewModel
import pairing2.SearchViewModel
import it.zensalio.R
import it.zensalio.ZensaLio
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import it.zensalio.striker.loginreg.view.LoginAndRegistrationActivity
import it.zensalio.striker.modelsel.view.BoxManualSerialEntryFragment
import it.zensalio.striker.modelsel.view.ModelSelectionActivity
import it.zensalio.striker.pairing.resume_pairing.ResumePairingActivity
import it.zensalio.striker.pairing.view.PairingActivity
import java.time.Duration
import localserver.ServerTestBase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import it.zensalio.ecam.EcamFrame
import standin.BusErrors
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import standin.CoffeeMachineStandIn
import standin.MachineStandInLink
import standin.tap
import standin.waitUntil

/** Pairing a Bluetooth machine as a signed-in user: the search finds two machines, the user taps one, the user leaves at the PIN step and goes on from the resume screen, a wrong PIN is refused and the machine's own PIN pairs and saves it; at home, disconnected, the machine's card connects it again and its sync runs to its end; a machine out of reach at the PIN step ends in the connection failure, whose Retry searches again, and the Retry of its PIN read failure pairs it once it is back in reach; a second-protocol one whose PIN could not be read is connected again by that failure's Retry; one paired from the search's card keeps its model's protocol; one of no known model is not offered, nor a device that is no machine; the search says in words that it looks, and that it found nothing. */
@RunWith(RobolectricTestRunner::class)
class PairingBleTest : ServerTestBase() {
    @get:Rule
    val busErrors = BusErrors()
    private val alpha = CoffeeMachineStandIn("00:11:22:33:44:A1", "D1234501")
    private val bean = CoffeeMachineStandIn("00:11:22:33:44:B2", "D2468001").apply { setPin(4321) }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun signIn() {
        val login = Robolectric.buildActivity(LoginAndRegistrationActivity::class.java,
            Intent(ZensaLio.getInstance(), LoginAndRegistrationActivity::class.java).putExtra("entryPoint", ProviderViewModel.OpenMode.DEFAULT.code)).setup().get()
        idle()
        login.findViewById<View>(R.id.btn_login).performClick()
        idle()
        assertTrue(LoginScreen.submit(login, "ben@example.com", "Espresso#7"))
        assertTrue(waitUntil(20, Duration.ofMillis(200)) { shadowOf(login).peekNextStartedActivity() != null })
    }

    /** Lets the search screen's scan see the machines, and the other devices with their advertisements. */
    private fun advertise(vararg machines: CoffeeMachineStandIn, others: Map<String, ByteArray> = emptyMap()) {
        val adapter = (ZensaLio.getInstance().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        for ((address, record) in machines.associate { it.address to it.scanRecord() } + others) {
            shadowOf(adapter.bluetoothLeScanner).scanCallbacks.forEach { it.onScanResult(1, ScanResult(adapter.getRemoteDevice(address), ScanRecord.parseFromBytes(record), -50, 0L)) }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
    }

    /** The PIN step showing on the pairing screen, once it shows. */
    private fun pinStep(pairing: PairingActivity): BluetoothPinFragmentBinding {
        val host = pairing.supportFragmentManager.findFragmentById(R.id.pairing_nav_host_fragment) as NavHostFragment
        assertTrue(waitUntil(10, Duration.ofMillis(100)) { host.navController.currentDestination?.id == R.id.bluetoothPinFragment })
        return DataBindingUtil.getBinding(host.childFragmentManager.primaryNavigationFragment!!.requireView())!!
    }

    /**
     * The machine out of reach at the PIN step, of a pairing after the search and of the pairing resumed: the PIN step's
     * "Loading…" closes when the time a connection gets (60 s) is over, in the connection failure, whose Retry searches
     * again; the PIN typed then can't be read, and with the machine back in reach that dialog's Retry connects it, the
     * failure closes and its PIN pairs it.
     */
    @Test
    fun aMachineOutOfReachAtThePinStepEndsInTheConnectionFailureAndARetryPairsIt() {
        val app = ZensaLio.getInstance()
        signIn()
        MachineStandInLink.install(app, alpha)
        alpha.setPin(2580)
        MachineStandInLink.switchOff(app, alpha)
        val service = Robolectric.buildService(EcamService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, EcamService::class.java), service.onBind(Intent()))
        fun failsOutOfReach(pairing: PairingActivity) {
            val step = pinStep(pairing)
            // the step tells what to type; its loading covers it while the machine is sought, then closes in the failure
            assertEquals("Enter the PIN shown on the machine.", step.subtitleTextView.text.toString())
            assertFalse(MachineStandInLink.pinBoxesInView(step.pinContainer))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
            assertTrue(MachineStandInLink.pinBoxesInView(step.pinContainer))
            // the header's close, which leaves the pairing, is no longer covered
            assertTrue(pairing.binding.includedToolbar.closeBtn.isShown)
            val failure = pairing.binding.includedFooter
            assertTrue(failure.root.isShown)
            assertEquals("Can't connect to your Alpha 300", failure.titleText.text.toString())
            assertEquals("Move your phone closer to the machine and try again.", failure.subtitleText.text.toString())
            // the PIN step under the failure and the failure itself show words, no blank lines
            assertEquals(emptyList<String>(), ScreenWords.notWords(pairing))
        }

        val search = Robolectric.buildActivity(PairingActivity::class.java).setup()
        idle()
        search.get().findViewById<View>(R.id.button_search).performClick()
        idle()
        search.get().findViewById<View>(R.id.button_search).performClick()
        idle()
        advertise(alpha)
        standin.tap(search.get().findViewById<ViewPager>(R.id.viewPager).getChildAt(0))
        failsOutOfReach(search.get())
        // the failure's Retry closes it and searches again; the user leaves, and the resumed pairing fails the same way
        search.get().binding.includedFooter.actionButton.performClick()
        idle()
        assertFalse(search.get().binding.includedFooter.root.isShown)
        assertTrue(search.get().findViewById<View>(R.id.button_search).isShown)
        search.pause().stop().destroy()
        val resume = Robolectric.buildActivity(ResumePairingActivity::class.java).setup().get()
        advertise(alpha)
        resume.binding.cancelButton.performClick()
        val resumed = Robolectric.buildActivity(PairingActivity::class.java, shadowOf(resume).nextStartedActivity).setup()
        val pairing = resumed.get()
        failsOutOfReach(pairing)

        // the PIN typed can't be read from the machine out of reach; back in reach, the dialog's Retry connects it and its PIN pairs it
        val step = pinStep(pairing)
        fun typePin() { "2580".forEachIndexed { i, digit -> (step.pinContainer.getChildAt(i) as EditText).setText(digit.toString()) }; idle() }
        typePin()
        val unread = pairing.supportFragmentManager.findFragmentByTag(TwoButtonDialog::class.java.name) as TwoButtonDialog
        assertEquals("Could not read the PIN from the machine.", unread.requireDialog().findViewById<TextView>(R.id.dialog_title).text.toString())
        MachineStandInLink.install(app, alpha)
        unread.requireDialog().findViewById<View>(R.id.right_btn).performClick()
        idle()
        assertTrue(waitUntil(10, Duration.ofMillis(100)) { MachineStandInLink.pinBoxesInView(step.pinContainer) })
        typePin()
        // the paired screen stays, the failure closed with the machine connected
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        val host = pairing.supportFragmentManager.findFragmentById(R.id.pairing_nav_host_fragment) as NavHostFragment
        assertEquals(R.id.machineSelectedFragment, host.navController.currentDestination?.id)
        assertEquals("2580", (app.appComponent.provide(Repository::class.java) as Repository).getPairedMachine(alpha.address)!!.pin)
        assertFalse(pairing.binding.includedFooter.root.isShown)
        resumed.pause().stop().destroy()
    }

    /**
     * A second-protocol machine out of reach at the PIN step, whose boxes show while its service is bound again: the PIN
     * typed can't be read from it; with the machine back in reach, the failure's Retry connects it and its PIN pairs it.
     */
    @Test
    fun aSecondProtocolMachineOutOfReachIsConnectedByTheRetryOfThePinReadFailure() {
        val app = ZensaLio.getInstance()
        MachineStandInLink.install(app, bean)
        MachineStandInLink.switchOff(app, bean)
        val services = listOf(EcamService::class.java, EcamServiceV2::class.java).map { protocol ->
            Robolectric.buildService(protocol).create().get()
                .also { shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(app, protocol), ComponentName(app, protocol), it.onBind(Intent())) }
        }
        val screen = Robolectric.buildActivity(PairingActivity::class.java).setup()
        val pairing = screen.get()
        idle()
        // the second protocol's scan finds the machine, and the pairing takes it, as MachineStandInLink.pairFromScreens does
        services[1].startScan()
        MachineStandInLink.advertise(app, bean)
        val viewModel = ViewModelProvider(pairing)[PairingViewModel::class.java]
        viewModel.startPairing(services[1].findMachine(bean.address))
        viewModel.selectMachineAndConnect(false)
        (pairing.supportFragmentManager.findFragmentById(R.id.pairing_nav_host_fragment) as NavHostFragment).navController.navigate(R.id.pairingStartedFragment)
        val step = pinStep(pairing)
        assertTrue(waitUntil(10, Duration.ofMillis(100)) { MachineStandInLink.pinBoxesInView(step.pinContainer) })
        fun typePin() { "4321".forEachIndexed { i, digit -> (step.pinContainer.getChildAt(i) as EditText).setText(digit.toString()) }; idle() }
        typePin()
        val failure = pairing.supportFragmentManager.findFragmentByTag(TwoButtonDialog::class.java.name) as TwoButtonDialog
        assertEquals("Could not read the PIN from the machine.", failure.requireDialog().findViewById<TextView>(R.id.dialog_title).text.toString())

        // back in reach, Retry connects the machine; the step's boxes show again, empty, and its PIN pairs it
        MachineStandInLink.install(app, bean)
        failure.requireDialog().findViewById<View>(R.id.right_btn).performClick()
        idle()
        assertTrue(waitUntil(10, Duration.ofMillis(100)) { app.getConnectionManager().getConnectedMachine()?.address == bean.address })
        assertTrue(waitUntil(10, Duration.ofMillis(100)) { MachineStandInLink.pinBoxesInView(step.pinContainer) })
        typePin()
        assertEquals("4321", (app.appComponent.provide(Repository::class.java) as Repository).getPairedMachine(bean.address)!!.pin)
        screen.pause().stop().destroy()
    }

    @Test
    fun aFoundMachineIsPairedWithItsPinAfterAWrongOne() {
        val app = ZensaLio.getInstance()
        signIn()
        MachineStandInLink.install(app, alpha)
        MachineStandInLink.install(app, bean)
        val service = Robolectric.buildService(EcamService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, EcamService::class.java), service.onBind(Intent()))

        val search = Robolectric.buildActivity(PairingActivity::class.java).setup()
        val activity = search.get()
        idle()
        var host = activity.supportFragmentManager.findFragmentById(R.id.pairing_nav_host_fragment) as NavHostFragment
        activity.findViewById<View>(R.id.button_search).performClick()
        idle()
        assertEquals(R.id.searchingFragment, host.navController.currentDestination?.id)
        activity.findViewById<View>(R.id.button_search).performClick()
        idle()
        advertise(alpha, bean)

        // both machines are listed; the user swipes to the second one's card and taps it
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(2, pager.adapter?.count)
        assertEquals(emptyList<String>(), ScreenWords.notWords(activity))
        pager.setCurrentItem(1, false)
        standin.tap(pager.getChildAt(1))
        assertTrue(waitUntil(10, Duration.ofMillis(100)) { host.navController.currentDestination?.id == R.id.bluetoothPinFragment })
        val repository = app.appComponent.provide(Repository::class.java) as Repository

        // the user leaves at the PIN step; the resume screen (the splash's choice with a stored pairing) scans, and "continue" goes on at the PIN step
        search.pause().stop().destroy()
        assertEquals(bean.address, repository.getPairingState()?.address)
        val resume = Robolectric.buildActivity(ResumePairingActivity::class.java).setup().get()
        assertEquals(emptyList<String>(), HomeLabelsTest.notWords(resume))
        advertise(bean)
        resume.binding.cancelButton.performClick()
        val resumed = Robolectric.buildActivity(PairingActivity::class.java, shadowOf(resume).nextStartedActivity).setup()
        val pairing = resumed.get()
        host = pairing.supportFragmentManager.findFragmentById(R.id.pairing_nav_host_fragment) as NavHostFragment
        assertTrue(waitUntil(10, Duration.ofMillis(100)) { host.navController.currentDestination?.id == R.id.bluetoothPinFragment })
        val screen = DataBindingUtil.getBinding<BluetoothPinFragmentBinding>(host.childFragmentManager.primaryNavigationFragment!!.requireView())!!
        fun typePin(pin: String) {
            pin.forEachIndexed { i, digit -> (screen.pinContainer.getChildAt(i) as EditText).setText(digit.toString()) }
            idle()
        }
        // the PIN step's boxes are in view with no loading over them before a digit is typed
        assertTrue(waitUntil(10, Duration.ofMillis(100)) { MachineStandInLink.pinBoxesInView(screen.pinContainer) })
        typePin("1111")
        assertEquals(app.appComponent.stringResolver.resolve(app, "incorrect_pin"), screen.subtitleTextView.text.toString())
        assertNull(repository.getPairedMachine(bean.address))

        typePin("4321")
        assertEquals(R.id.machineSelectedFragment, host.navController.currentDestination?.id)
        val paired = repository.getPairedMachine(bean.address)!!
        assertEquals("4321", paired.pin)
        assertEquals("BT", paired.connectionType)
        assertEquals("DELTA_BEAN", paired.appModelId)
        assertNull(repository.getPairingState())

        // continuing opens home, where the card disconnects the machine linked since pairing; with no link, the card connects it again
        DataBindingUtil.getBinding<FragmentMachineSelectedBinding>(host.childFragmentManager.primaryNavigationFragment!!.requireView())!!.actionButton.performClick()
        val homeScreen = Robolectric.buildActivity(HomeRecipeActivity::class.java, shadowOf(pairing).nextStartedActivity).setup()
        val home = homeScreen.get()
        fun fragments(manager: FragmentManager): List<Fragment> = manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }
        fun cardButton() = fragments(home.supportFragmentManager).filterIsInstance<MachineCardFragment>().firstOrNull { it.view != null }
            ?.let { DataBindingUtil.getBinding<FragmentMachineCardBinding>(it.requireView())!!.firstButton }
        fun label(key: String) = app.appComponent.stringResolver.resolve(app, key)
        assertTrue(waitUntil(10, Duration.ofMillis(100)) { cardButton()?.text == label("VIEW_F10_DISCONNECT_MACHINE") })
        cardButton()!!.performClick()
        val disconnect = DataBindingUtil.findBinding<PinDialogBaseBinding>(ShadowDialog.getLatestDialog().findViewById(R.id.message))!!.primaryButton
        assertEquals(label("yes"), disconnect.text.toString())
        disconnect.performClick()
        assertTrue(waitUntil(10, Duration.ofMillis(100)) { cardButton()?.text == label("VIEW_F102_BUTTON_CONNECT") })
        cardButton()!!.performClick()
        idle()
        // the sync runs to its end (the profile selected on the machine) and the card offers Disconnect
        assertTrue(waitUntil(20, Duration.ofMillis(100)) { bean.received().any { EcamFrame.id(it) == 0xA9 } && cardButton()?.text == label("VIEW_F10_DISCONNECT_MACHINE") })
        assertEquals(bean.address, MachineManager.getInstance().currentSelectedEcam?.address)
        assertEquals("Delta Bean", MachineManager.getInstance().currentMachine.modelName)
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics").any { it.msg == "current_machine_SKU = 24680" })
        // the screens close, so their view models stop listening to the machine
        homeScreen.pause().stop().destroy()
        resumed.pause().stop().destroy()
    }

    /** A Delta Bean (its model speaks the second protocol) paired from the search screen's card keeps its model's protocol: home's card connects it on that protocol's service. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun aMachinePairedFromTheSearchKeepsItsModelsProtocol() {
        val app = ZensaLio.getInstance()
        val delta = CoffeeMachineStandIn("00:11:22:33:44:D4", "D2468004").apply { setPin(1470) }
        signIn()
        MachineStandInLink.install(app, delta)
        for (protocol in listOf(EcamService::class.java, EcamServiceV2::class.java)) {
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(app, protocol), ComponentName(app, protocol), Robolectric.buildService(protocol).create().get().onBind(Intent()))
        }
        val screen = Robolectric.buildActivity(PairingActivity::class.java).setup()
        val pairing = screen.get()
        tap(pairing.findViewById(R.id.button_search))
        // the search screen before its scan: its button to the model choice reads as words
        assertEquals("My machine is not connected", pairing.findViewById<TextView>(R.id.button_have_not).text.toString())
        tap(pairing.findViewById(R.id.button_search))
        advertise(delta)
        tap(pairing.findViewById<ViewPager>(R.id.viewPager).getChildAt(0))
        val step = pinStep(pairing)
        assertTrue(waitUntil(10, Duration.ofMillis(100)) { MachineStandInLink.pinBoxesInView(step.pinContainer) })
        "1470".forEachIndexed { i, digit -> (step.pinContainer.getChildAt(i) as EditText).setText(digit.toString()) }
        idle()
        assertEquals(2, (app.appComponent.provide(Repository::class.java) as Repository).getPairedMachine(delta.address)!!.protocolVersion)
        val host = pairing.supportFragmentManager.findFragmentById(R.id.pairing_nav_host_fragment) as NavHostFragment
        tap(DataBindingUtil.getBinding<FragmentMachineSelectedBinding>(host.childFragmentManager.primaryNavigationFragment!!.requireView())!!.actionButton)
        val home = Robolectric.buildActivity(HomeRecipeActivity::class.java, shadowOf(pairing).nextStartedActivity).setup()
        screen.pause().stop().destroy()
        MachineStandInLink.connectFromCard(home.get())
        assertTrue(app.connectionManager!!.getCurrentDevice() is EcamServiceV2)
        home.pause().stop().destroy()
    }

    /** A machine of a model the model table doesn't hold (product 00000054321) is not offered for pairing: the search says so in words, and offers the machine whose model it knows. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun aMachineOfNoKnownModelIsNotOfferedAndTheSearchSaysSo() {
        val app = ZensaLio.getInstance()
        val unknown = CoffeeMachineStandIn("00:11:22:33:44:E5", "D5432199")
        MachineStandInLink.install(app, unknown)
        MachineStandInLink.install(app, alpha)
        val screen = Robolectric.buildActivity(PairingActivity::class.java).setup()
        val pairing = screen.get()
        tap(pairing.findViewById(R.id.button_search))
        tap(pairing.findViewById(R.id.button_search))
        advertise(unknown, alpha)
        val alert = ShadowDialog.getShownDialogs().single { it.isShowing && it.findViewById<View>(R.id.dialog_message) != null }
        assertEquals(listOf("Attention", "This machine's model is not known to this version of the app. Update the app, then search again.", "OK"),
            listOf(R.id.dialog_title, R.id.dialog_message, R.id.dialog_btn).map { alert.findViewById<TextView>(it).text.toString() })
        tap(alert.findViewById(R.id.dialog_btn))
        assertFalse(alert.isShowing)
        assertEquals(1, pairing.findViewById<ViewPager>(R.id.viewPager).adapter?.count)
        assertEquals(listOf(alpha.address), ViewModelProvider(pairing)[SearchViewModel::class.java].filteredMachines.map { it.address })
        screen.pause().stop().destroy()
    }

    /** A named device whose advertisement lists no machine service (a speaker) found beside Epsilon Top is passed over: the search offers the machine, with no alert. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun aDeviceThatIsNoMachineIsPassedOverWithNoAlert() {
        val epsilon = CoffeeMachineStandIn("00:11:22:33:44:E7", "D1357907")
        MachineStandInLink.install(ZensaLio.getInstance(), epsilon)
        val screen = Robolectric.buildActivity(PairingActivity::class.java).setup()
        val pairing = screen.get()
        tap(pairing.findViewById(R.id.button_search))
        tap(pairing.findViewById(R.id.button_search))
        advertise(epsilon, others = mapOf("00:11:22:33:44:5C" to byteArrayOf(16, 0x09) + "Kitchen Speaker".toByteArray()))
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && it.findViewById<View>(R.id.dialog_message) != null })
        assertEquals(listOf(epsilon.address), ViewModelProvider(pairing)[SearchViewModel::class.java].filteredMachines.map { it.address })
        screen.pause().stop().destroy()
    }

    /** The search says in words that it looks for the machine, and, when it finds none, that none was found and what to try. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun theSearchSaysItLooksAndThatItFoundNothing() {
        MachineStandInLink.install(ZensaLio.getInstance(), alpha)
        val screen = Robolectric.buildActivity(PairingActivity::class.java).setup()
        val pairing = screen.get()
        fun words() = listOf(R.id.text, R.id.no_machine_found_message, R.id.no_machine_found_suggestion)
            .map { pairing.findViewById<TextView>(it) }.filter { it.isShown }.map { it.text.toString() }
        tap(pairing.findViewById(R.id.button_search))
        tap(pairing.findViewById(R.id.button_search))
        assertEquals(listOf("Looking for your machine…"), words())
        advertise()
        assertEquals(listOf("No machines found", "Check that the machine is on and near your phone, then try again."), words())
        screen.pause().stop().destroy()
    }

    @Test
    fun aModelIdentifiedFromTheInstructionsGoesOnToItsMachinesPinStep() {
        val app = ZensaLio.getInstance()
        signIn()
        MachineStandInLink.install(app, alpha)
        MachineStandInLink.install(app, bean)
        val service = Robolectric.buildService(EcamService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, EcamService::class.java), service.onBind(Intent()))

        // "Let's try" on the instructions, then the label typed by hand
        val pairingScreen = Robolectric.buildActivity(PairingActivity::class.java).setup()
        val pairing = pairingScreen.get()
        idle()
        val host = pairing.supportFragmentManager.findFragmentById(R.id.pairing_nav_host_fragment) as NavHostFragment
        DataBindingUtil.getBinding<InstructionFragmentBinding>(host.childFragmentManager.primaryNavigationFragment!!.requireView())!!.primaryButton.performClick()
        val request = shadowOf(pairing).nextStartedActivityForResult
        val selectionScreen = Robolectric.buildActivity(ModelSelectionActivity::class.java, request.intent).setup()
        val selection = selectionScreen.get()
        idle()
        val selectionHost = selection.supportFragmentManager.findFragmentById(R.id.model_selection_nav_host_fragment) as NavHostFragment
        DataBindingUtil.getBinding<BarcodeLabelScanBinding>(selectionHost.childFragmentManager.primaryNavigationFragment!!.requireView())!!.instructionText.performClick()
        idle()
        val entry = (selectionHost.childFragmentManager.primaryNavigationFragment as BoxManualSerialEntryFragment).binding
        // the serial's 19 boxes sit in one row that fits the screen, with "Where is the label?" in view
        val boxes = entry.actionsLayout
        assertEquals(19, boxes.childCount)
        for (i in 0 until boxes.childCount) {
            val box = boxes.getChildAt(i)
            assertTrue(box.width > 0 && box.top == boxes.getChildAt(0).top && box.right <= boxes.width)
        }
        assertTrue(boxes.getGlobalVisibleRect(Rect()) && entry.subtitleText.getGlobalVisibleRect(Rect()))
        "212345".forEachIndexed { i, digit -> (boxes.getChildAt(i) as EditText).setText(digit.toString()) }
        idle()
        assertEquals(R.id.machineFoundFragment, selectionHost.navController.currentDestination?.id)
        DataBindingUtil.getBinding<MachineFoundBinding>(selectionHost.childFragmentManager.primaryNavigationFragment!!.requireView())!!.primaryButton.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(selection).resultCode)
        selectionScreen.pause().stop().destroy()
        shadowOf(pairing).receiveResult(request.intent, Activity.RESULT_OK, null)
        idle()

        // the search finds both machines and goes on to the PIN step of the model's machine, with its boxes in view (no loading over them) and in a row
        assertEquals(R.id.searchingFragment, host.navController.currentDestination?.id)
        pairing.findViewById<View>(R.id.button_search).performClick()
        idle()
        advertise(alpha, bean)
        assertTrue(waitUntil(10, Duration.ofMillis(100)) { host.navController.currentDestination?.id == R.id.bluetoothPinFragment })
        assertEquals(alpha.address, MachineManager.getInstance().currentSelectedEcam?.address)
        val pin = DataBindingUtil.getBinding<BluetoothPinFragmentBinding>(host.childFragmentManager.primaryNavigationFragment!!.requireView())!!.pinContainer
        idle()
        assertTrue(waitUntil(10, Duration.ofMillis(100)) { MachineStandInLink.pinBoxesInView(pin) })
        assertTrue(pin.childCount == 4 && pin.getChildAt(3).top == pin.getChildAt(0).top && pin.getChildAt(3).right <= pin.width)
        pairingScreen.pause().stop().destroy()
    }

    @After
    fun tearDown() {
        MachineManager.getInstance().currentSelectedEcam = null
        MachineManager.getInstance().setCurrentMachine(null)
    }
}
