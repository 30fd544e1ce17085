/*
 * Shows the profile screen with its header and close button, plus a subtitle that appears only in
 * demo mode. The profile content itself, ProfileMainFragment, is placed in the content frame only
 * when the base activity's service is connected. getConnectedEcam reports the manager's selected
 * machine to the base class.
 */
package it.zensalio.scenes.tabs.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton

import androidx.fragment.app.Fragment

import it.zensalio.ZensaLioManager
import it.zensalio.R
import it.zensalio.activities.base.BaseActivityMachineStatus
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.widget.CustomFontTextView

class ProfileActivity : BaseActivityMachineStatus() {

    /**
     * May be null when the manager has no machine selected.
     */
    override fun getConnectedEcam(): EcamMachine? = ZensaLioManager.getInstance()?.currentSelectedEcam

    companion object {
        private val TAG = ProfileActivity::class.java.name

        fun newIntent(context: Context) = Intent(context, ProfileActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        val headerTitle = findViewById<CustomFontTextView>(R.id.common_header_title)
        headerTitle.text = "VIEW_PROFILE_TITLE"

        findViewById<CustomFontTextView>(R.id.common_header_subtitle).visibility = if (ZensaLioManager.getInstance().isInDemoMode)  View.VISIBLE  else  View.GONE
        findViewById<ImageButton>(R.id.close_btn).setOnClickListener{ finish() }
        // If the service is not yet connected, the fragment is loaded later through onServiceConnected.
        if (isServiceConnected) onServiceConnected()
    }

    override fun onServiceConnected() {
        // Each call builds a new fragment, so a repeated connection replaces the one already
        // shown.
        switchFragment(ProfileMainFragment(this), TAG)
    }

    override fun onResume() {
        super.onResume()
        if (!isServiceConnected) { }
    }

    private fun switchFragment(fragment: Fragment, tag: String) {
        // executePendingTransactions applies the replace immediately rather than on a later pass
        // of the main thread.
        supportFragmentManager.beginTransaction().replace(R.id.content_frame, fragment, tag).commitAllowingStateLoss()
        supportFragmentManager.executePendingTransactions()
    }
}
