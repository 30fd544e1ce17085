/*
 * Lets the user name up to two grinders of the connected machine, storing each name in the default
 * shared preferences under a key made from a fixed prefix, the machine serial number and the
 * suffix "_1" or "_2". onCreate reads the grinder count from the launching intent and then calls
 * onServiceConnected, which reads the serial number and runs initPrefs to fill the edit fields
 * from stored names. The close button runs saveChanges, which writes or removes both names, sets
 * the result and finishes. onActivityResult updates the fields and cached names when a chosen name
 * or the reset code comes back.
 */
package it.zensalio.scenes.tabs.device.settingsActivity

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.widget.ImageButton
import android.widget.Toast

import it.zensalio.ZensaLio
import it.zensalio.R
import it.zensalio.activities.base.BaseServiceActivity
import it.zensalio.utils.ContentsRepository
import it.zensalio.widget.CustomFontEditText
import it.zensalio.widget.CustomFontTextView

class GrinderNameSettingActivity : BaseServiceActivity() {

    private var mConnectedEcamSN: String? = null
    protected lateinit var mPrefGrinderI: String
    protected lateinit var mPrefGrinderII: String
    protected lateinit var sp: SharedPreferences

    protected var mGrinderIName: String? = ""
    protected var mGrinderIIName: String? = ""
    /**
     * Stays 0 when the extra is absent, because Bundle.getInt returns 0 for a missing key, so the
     * second name is then not loaded.
     */
    private var nGrinders: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_grinder_name_setting)
        intent.extras?.let {
            nGrinders = it.getInt("machine_grinders_count")
        }
        findViewById<ImageButton>(R.id.close_btn).setOnClickListener {
            saveChanges()
        }
        val header = findViewById<CustomFontTextView>(R.id.common_header_title)
        header.text = "VIEW_F23_HEADER"

        // Runs initPrefs before the close button can be pressed; saveChanges reads the lateinit
        // keys, which throw if they were never assigned.
        onServiceConnected()
    }

    override fun onServiceConnected() {

        // If the service or machine is null this stays null, and the string template in initPrefs
        // then inserts the text "null" into both keys.
        mConnectedEcamSN = ZensaLio.getInstance().connectService?.ecamMachine()?.serialNumber
        initPrefs()
    }

    private fun initPrefs() {
        // For example, serial "ABC" gives the keys "grinder_name_ABC_1" and "grinder_name_ABC_2".
        mPrefGrinderI = "$GRINDER_PREF_STRING$mConnectedEcamSN" + "_1"
        mPrefGrinderII = "$GRINDER_PREF_STRING$mConnectedEcamSN" + "_2"
        sp = PreferenceManager.getDefaultSharedPreferences(this)

        if (sp.contains(mPrefGrinderI)) {
            mGrinderIName = sp.getString(mPrefGrinderI, null)
            // A stored null or empty value leaves the edit field as the layout set it and the
            // cached name as "".
            if (mGrinderIName == null || mGrinderIName!!.isEmpty()) {
                mGrinderIName = ""
            } else {
                findViewById<CustomFontEditText>(R.id.machine_name_edit_i).setText(mGrinderIName)
            }
        }

        if (nGrinders > 1) {
            if (sp.contains(mPrefGrinderII)) {
                mGrinderIIName = sp.getString(mPrefGrinderII, null)
                if (mGrinderIIName == null || mGrinderIIName!!.isEmpty()) {
                    mGrinderIIName = ""
                } else {
                    findViewById<CustomFontEditText>(R.id.machine_name_edit_ii).setText(mGrinderIIName)
                }
            }
        }
    }

    private fun saveChanges() {
        val ctx = this
        val nameI = findViewById<CustomFontEditText>(R.id.machine_name_edit_i).text.toString()
        val spEditor = PreferenceManager.getDefaultSharedPreferences(ctx).edit()
        // An empty field removes the key instead of storing an empty string, and reports
        // RESULT_RESET.
        if (nameI.isEmpty()) {
            spEditor.remove(mPrefGrinderI).apply()
            setResult(RESULT_RESET)
        } else {
            spEditor.putString(mPrefGrinderI, nameI).apply()
            Toast.makeText(ctx, ContentsRepository.getString(ctx, "VIEW_F2_ALERT_MESSAGE"), Toast.LENGTH_SHORT).show()
            setResult(Activity.RESULT_OK, intent)
        }

        // The second field is saved whatever nGrinders is, and because setResult runs again here,
        // the second field alone decides the result the caller receives.
        val nameII = findViewById<CustomFontEditText>(R.id.machine_name_edit_ii).text.toString()
        if (nameII.isEmpty()) {
            spEditor.remove(mPrefGrinderII).apply()
            setResult(RESULT_RESET)
        } else {
            spEditor.putString(mPrefGrinderII, nameII).apply()
            Toast.makeText(ctx, ContentsRepository.getString(ctx, "VIEW_F2_ALERT_MESSAGE"), Toast.LENGTH_SHORT).show()
            setResult(Activity.RESULT_OK, intent)
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // finishing straight away does not lose the values.
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_RESET) {
            if (requestCode == REQUEST_CHANGE_FIRST_GRINDER_NAME) {
                mGrinderIName = ""
                findViewById<CustomFontTextView>(R.id.grinder_i_name).text = "VIEW_F23_NAME_GRINDER_I"
            } else if (requestCode == REQUEST_CHANGE_SECOND_GRINDER_NAME) {
                mGrinderIIName = ""
                findViewById<CustomFontTextView>(R.id.grinder_ii_name).text = "VIEW_F23_NAME_GRINDER_II"
            }
        } else if (resultCode == Activity.RESULT_OK && data != null) {
            val name = data.getStringExtra(SELECTED_GRINDER_NAME)
            if (requestCode == REQUEST_CHANGE_FIRST_GRINDER_NAME) {
                findViewById<CustomFontEditText>(R.id.machine_name_edit_i).setText(name)
                mGrinderIName = name
            } else if (requestCode == REQUEST_CHANGE_SECOND_GRINDER_NAME) {
                findViewById<CustomFontEditText>(R.id.machine_name_edit_ii).setText(name)
                mGrinderIIName = name
            }
        }
    }

    companion object {
        private val TAG = GrinderNameSettingActivity::class.java.name

        val GRINDER_PREF_STRING = "grinder_name_"
        val SELECTED_GRINDER = "selected_grinder"
        val SELECTED_GRINDER_NAME = "selected_grinder_name"
        private const val REQUEST_CHANGE_FIRST_GRINDER_NAME = 1
        private const val REQUEST_CHANGE_SECOND_GRINDER_NAME = 2
        /**
         * Custom result code that differs from RESULT_OK (-1) and RESULT_CANCELED (0), so callers
         * can tell a cleared name apart from a change.
         */
        val RESULT_RESET = 209
    }

}
