/*
 * Shows a picker for the machine's auto-off setting and passes all reads and writes to
 * AutoOffSettingViewModel. The view model reports back through updateCurrentAutooff, saveSuccess,
 * operationFailed and operationTimedOut. onCreate fills the picker and loads the intent's
 * parameter into the view model. onStart and onStop register the view model on the event bus, and
 * each onResume asks the machine for the current value. Saving writes the picked index, and only a
 * confirmed write of parameter 62 closes the screen with RESULT_OK.
 */
package it.zensalio.scenes.tabs.device.settingsActivity

import android.app.Activity
import android.os.Bundle
import android.widget.ImageButton
import android.widget.NumberPicker
import android.widget.Toast


import it.zensalio.ZensaLioManager
import it.zensalio.R
import it.zensalio.activities.base.BaseServiceActivity
import it.zensalio.ecam.EcamUtils
import it.zensalio.ecam.model.Parameter
import it.zensalio.utils.ContentsRepository
import it.zensalio.utils.Utils
import it.zensalio.widget.CustomFontButton
import it.zensalio.widget.CustomFontTextView

class AutoOffSettingActivity : BaseServiceActivity() {

    // Built for this activity alone and not kept through a recreation, as it holds the activity.
    private val autoOffViewModel: AutoOffSettingViewModel by lazy {
        AutoOffSettingFactory(this@AutoOffSettingActivity).create(AutoOffSettingViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_autooff_setting)
        val txt = findViewById<CustomFontTextView>(R.id.common_header_title)
        txt.text = "VIEW_F251_HEADER"
        autoOffViewModel.loadData()
        findViewById<CustomFontButton>(R.id.btn_save).setOnClickListener {
            saveAutoOff()
        }
        findViewById<ImageButton>(R.id.close_btn).setOnClickListener { finish() }

        findViewById<NumberPicker>(R.id.number_picker).minValue = 0
        // The range depends on the connection: wifi allows indices 0 to 3 and other connections 0
        // to 4. The picker index is the value that gets written.
        findViewById<NumberPicker>(R.id.number_picker).maxValue = if (ZensaLioManager.getInstance().CONNECTION_TYPE == ZensaLioManager.getInstance().CONNECTION_WIFI) 3 else 4
        // Labels are built for all five indices in both modes, so the wifi range shows only the
        // first four.
        val displayedValues = arrayOfNulls<String>(5)
        for (i in 0..4) {
            if (ZensaLioManager.getInstance().CONNECTION_TYPE == ZensaLioManager.getInstance().CONNECTION_WIFI) {
                // Utils maps each index to a content key, and ContentsRepository turns that key
                // into the label text.
                displayedValues[i] = ContentsRepository.getString(this, Utils.getAutooffStringFromValueWifi(this, i))
            } else {
                displayedValues[i] = ContentsRepository.getString(this, Utils.getAutooffStringFromValue(this, i))
            }
        }
        findViewById<NumberPicker>(R.id.number_picker).displayedValues = displayedValues
    }


    public override fun onResume() {
        super.onResume()
        // This read happens after onStart has registered the view model, so the answer's event
        // reaches it. When that answer arrives, the picker is reset to the machine's value, even
        // if the user picked another one.
        onServiceConnected()
    }

    override fun onServiceConnected() {
        autoOffViewModel.onServiceConnect()
    }


    internal fun updateCurrentAutooff(parameter: Parameter?) {
        // Only answers for parameter 62 move the picker. The long value is used directly as the
        // index, so a value of 2 selects the third label.
        if (parameter != null && parameter.index == 62) {
            findViewById<NumberPicker>(R.id.number_picker).value = parameter.longValue.toInt()
        }
    }


    internal fun operationFailed() {
        // The screen stays open after a failure, so the user can save again.
        setResult(Activity.RESULT_CANCELED)
        EcamUtils.showToastCommandError(this, 2)
    }

    fun operationTimedOut() {
        EcamUtils.showToastCommandError(this, 1)
    }


    internal fun saveSuccess() {
        setResult(Activity.RESULT_OK)
        autoOffViewModel.writeOff = false
        Toast.makeText(this, ContentsRepository.getString(this, "VIEW_F2_ALERT_MESSAGE"), Toast.LENGTH_SHORT).show()
        findViewById<ImageButton>(R.id.close_btn).isClickable = false
        finish()
    }


    private fun saveAutoOff() {
        autoOffViewModel.saveAutooffValue(findViewById<NumberPicker>(R.id.number_picker).value)
        // saveSuccess is the only place that disables this button, so each new save attempt
        // re-enables it.
        findViewById<ImageButton>(R.id.close_btn).isClickable = true


    }

    override fun onStart() {
        super.onStart()
        autoOffViewModel.start()
    }

    override fun onStop() {
        super.onStop()
        autoOffViewModel.stop()
    }
}
