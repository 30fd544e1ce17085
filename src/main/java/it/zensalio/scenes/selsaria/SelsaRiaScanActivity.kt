/*
 * Hosts the SelsaRia setup flow: on creation it builds the router and at once asks for the machine
 * PIN in PinInsertActivity, and only a returned PIN starts the scan step. On destruction it
 * disconnects the shared client held in SelsariaManager.
 */
package it.zensalio.scenes.selsaria

import android.content.Intent
import android.os.Bundle
import it.zensalio.R
import it.zensalio.activities.base.BaseServiceActivity
import it.zensalio.scenes.tabs.device.settingsActivity.PinInsertActivity

class SelsaRiaScanActivity: BaseServiceActivity(){

    var router: SelsaRiaRouter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_selsaria)
        router = SelsaRiaRouter(supportFragmentManager)
        openSelsariaPinActivity()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 200 with non-null data moves on to scanning. Missing extras or a
        // missing PIN value throws through the non-null assertions.
        if (resultCode == 200 && data != null) {
            val pin = data.extras!!.getString("current_pin_extra")

            router?.navigateToScan(pin!!)
        }
    }

    override fun onDestroy() {
        // Disconnect failures are printed and swallowed so that super.onDestroy still runs.
        try {
            SelsariaManager.mSelsariaClient?.disconnectFromCurrentDevice()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    override fun onServiceConnected() {
        //do nothing
    }

    fun openSelsariaPinActivity(){
        val selsaria = Intent(this, PinInsertActivity::class.java)
        selsaria.putExtra("stand_by_extra", true)
        selsaria.putExtra("selsaria_machine_pin", true)
        startActivityForResult(selsaria, 200)
    }
}
