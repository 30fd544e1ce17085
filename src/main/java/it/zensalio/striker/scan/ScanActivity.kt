package it.zensalio.striker.scan

import app.ui.BaseActivity

/**
 * The screen that finds and connects the paired machines around, driven by app.scan.ScanFlowController.
 * Only what the code in the build uses is here: its log tag.
 */
class ScanActivity : BaseActivity() {
    companion object {
        const val TAG = "ScanActivity"
    }
}
