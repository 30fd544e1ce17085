/*
 * Starts a QR-code scan as soon as the fragment is asked for its view, then routes on the scan's
 * outcome. The scan is launched through IntentIntegrator bound to this fragment, so the scanner's
 * result returns to this fragment's onActivityResult. A scan that ends without a code goes back; a
 * scan that reads a code moves on to the summary through the host's router. The host must be a
 * NewBeanActivity, or that cast fails.
 */
package it.zensalio.scenes.tabs.beanSystem.creation.qrcodeScan

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.zxing.integration.android.IntentIntegrator
import it.zensalio.scenes.tabs.beanSystem.creation.NewBeanActivity

class QrCodeScanFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?, savedInstanceState:
                              Bundle?
    ): View? {
        // The scan starts here, so each view creation launches it; returning null gives the
        // fragment no UI of its own.
        initiateQrCodeScan()
        return null
    }

    private fun initiateQrCodeScan() {
        // forSupportFragment delivers the scanner's result to this fragment's onActivityResult.
        val integrator = IntentIntegrator.forSupportFragment(this)
        integrator.apply {
            setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
            setPrompt("")
            setBeepEnabled(false)
            setBarcodeImageEnabled(false)
            setOrientationLocked(false)
            initiateScan()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // parseActivityResult returns null when the request code is not the scanner's, and that
        // case is passed to the superclass.
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (result != null) {
            // Null contents means the scan ended without a code, such as a cancel, so the step is
            // left via back.
            if (result.contents == null) {
                requireActivity().onBackPressed()
            } else {
                result.contents //get QRcode data
                (requireActivity() as NewBeanActivity).router?.navigateToSummaryFromQR(true)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {

        fun newInstance(): QrCodeScanFragment {
            val args = Bundle()
            val fragment = QrCodeScanFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
