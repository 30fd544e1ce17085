/*
 * Drives the pairing flow's model choice under Robolectric. The first test starts PairingActivity,
 * taps the instruction page's primary button, and replays the intent it sent for a result into new
 * ModelSelectionActivity instances. It then walks the scan screen's links and each serial entry
 * screen's back link, checking every destination and that ScreenWords reports no non-words. The
 * second test delivers one decoded barcode straight to the scanner's callback, confirms the
 * machine-found page, and hands RESULT_OK back to the pairing activity. The pairing activity must
 * then be on the searching page with the model's key. Each step idles the main looper, because
 * navigation and results are posted to it.
 */
package pairing

import analytics2.MachineManager
import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.NavHostFragment
import app.ui.binding.InstructionFragmentBinding
import app.ui.binding.MachineFoundBinding
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import home.ScreenWords
import it.zensalio.R
import it.zensalio.striker.modelsel.view.ModelSelectionActivity
import it.zensalio.striker.pairing.view.PairingActivity
import localserver.ServerTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.tap

/** The model picked from the pairing screen by its label: the label read, the model found, and the pairing's search looking for that model's machines. */
@RunWith(RobolectricTestRunner::class)
class PairingModelLabelTest : ServerTestBase() {
    /**
     * Runs every task queued on the main looper, so posted navigation, fragment transactions and
     * LiveData updates have landed before the next assertion reads them.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theLabelScansSampleImageAndBackOpenTheSerialEntriesWhoseBackLeadsBack() {
        // setup() takes the activity through create, start and resume, so its nav host already
        // shows the start destination when the looper is idled.
        val pairing = Robolectric.buildActivity(PairingActivity::class.java).setup().get()
        idle()
        val host = pairing.supportFragmentManager.findFragmentById(R.id.pairing_nav_host_fragment) as NavHostFragment
        // The instruction page is the nav host's primary navigation fragment, and its data binding
        // is fetched from its root view to reach the primary button. The !! calls fail the test at
        // once if no page is shown or the view has no binding.
        tap(DataBindingUtil.getBinding<InstructionFragmentBinding>(host.childFragmentManager.primaryNavigationFragment!!.requireView())!!.primaryButton)
        // Robolectric records the started activity instead of opening it. The recorded intent is
        // reused below for every ModelSelectionActivity, so each one gets the extras the pairing
        // screen sent.
        val request = shadowOf(pairing).nextStartedActivityForResult.intent
        lateinit var selection: ModelSelectionActivity
        // Each link gets a new selection activity, because a tap navigates away from the scan and
        // the next link must start from the scan again. Both the sample image and the back text
        // must lead to the box's manual serial entry.
        for (link in listOf(R.id.sample_code_imageview, R.id.back_text)) {
            selection = Robolectric.buildActivity(ModelSelectionActivity::class.java, request).setup().get()
            idle()
            // the scan reads as words: its back link, no blank rows (the scanner's own status line the code empties, BarcodeLabelScanFragment.setStatusText(""))
            assertEquals(emptyList<String>(), ScreenWords.notWords(selection) - "blank zxing_status_view")
            tap(selection.findViewById(link))
            val selectionHost = selection.supportFragmentManager.findFragmentById(R.id.model_selection_nav_host_fragment) as NavHostFragment
            assertEquals(R.id.boxManualSerialEntryFragment, selectionHost.navController.currentDestination?.id)
        }
        // the serial entries (box, then display and label from the model choice) read as words with no blank rows, and their
        // back link reads Back and leads back: the box's and the display's to the model choice, the label's to the scan
        val selectionHost = selection.supportFragmentManager.findFragmentById(R.id.model_selection_nav_host_fragment) as NavHostFragment
        // Each triple holds the link to tap first, the view that must read Back, and the
        // destination that view must lead to. A null link means staying on the box serial entry
        // where the first loop ended. The order matters: the first back lands on the model choice,
        // where the display and label links are tapped in turn, and the last back ends on the
        // scan.
        for ((choice, back, to) in listOf(Triple(null, R.id.back_text, R.id.modelSelectionFragment),
            Triple(R.id.display_link_imageview, R.id.non_conn_title, R.id.modelSelectionFragment), Triple(R.id.label_link_imageview, R.id.back_text, R.id.qrLabelScanFragment))) {
            choice?.let { tap(selection.findViewById(it)) }
            assertEquals(emptyList<String>(), ScreenWords.notWords(selection))
            assertEquals("Back", selection.findViewById<TextView>(back).text.toString())
            tap(selection.findViewById(back))
            assertEquals(to, selectionHost.navController.currentDestination?.id)
        }
    }

    @Test
    fun aDecodedLabelIdentifiesTheModelAndThePairingSearchesForIt() {
        val pairing = Robolectric.buildActivity(PairingActivity::class.java).setup().get()
        idle()
        val host = pairing.supportFragmentManager.findFragmentById(R.id.pairing_nav_host_fragment) as NavHostFragment
        DataBindingUtil.getBinding<InstructionFragmentBinding>(host.childFragmentManager.primaryNavigationFragment!!.requireView())!!.primaryButton.performClick()
        val request = shadowOf(pairing).nextStartedActivityForResult
        // The pairing screen must ask for the model with this request code. receiveResult below
        // replays the same intent, so the answer reaches the handler registered for it.
        assertEquals(11000, request.requestCode)

        // the camera reads the label of a machine of the DELTA_BEAN model (product code ...24680)
        val selection = Robolectric.buildActivity(ModelSelectionActivity::class.java, request.intent).setup().get()
        idle()
        val scanner = selection.findViewById<DecoratedBarcodeView>(R.id.qr_scanner).barcodeView
        // BarcodeView holds its decode callback in a private field named callback, and reflection
        // reads it so a result can be delivered as if the camera had decoded a frame.
        // getDeclaredField throws NoSuchFieldException if that field is renamed, and the cast
        // fails if no callback has been set yet.
        val camera = BarcodeView::class.java.getDeclaredField("callback").apply { isAccessible = true }.get(scanner) as BarcodeCallback
        // The Result carries no raw bytes or result points, and the BarcodeResult no source data,
        // so only the text and the DATA_MATRIX format reach the callback. The end of the test
        // checks that this text leads to user key 24680 and model DELTA_BEAN.
        camera.barcodeResult(BarcodeResult(Result("224680AB1234567890C", null, null, BarcodeFormat.DATA_MATRIX), null))
        idle()
        val selectionHost = selection.supportFragmentManager.findFragmentById(R.id.model_selection_nav_host_fragment) as NavHostFragment
        assertEquals(R.id.machineFoundFragment, selectionHost.navController.currentDestination?.id)
        // Confirming the found machine must finish the selection activity with RESULT_OK, as the
        // next two lines check.
        DataBindingUtil.getBinding<MachineFoundBinding>(selectionHost.childFragmentManager.primaryNavigationFragment!!.requireView())!!.primaryButton.performClick()
        assertTrue(selection.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(selection).resultCode)

        // Robolectric does not carry results between activities, so the selection's RESULT_OK is
        // handed over by hand, with the request intent and null data. Because the data is null,
        // the key and model the pairing then uses cannot come from the result's data.
        shadowOf(pairing).receiveResult(request.intent, Activity.RESULT_OK, null)
        idle()
        assertEquals(R.id.searchingFragment, host.navController.currentDestination?.id)
        // The searching destination gets the key as its userKey argument, read from the current
        // back stack entry.
        assertEquals("24680", host.navController.currentBackStackEntry?.arguments?.getString("userKey"))
        assertEquals("DELTA_BEAN", MachineManager.getInstance().ralviTec?.modelId)
    }
}
