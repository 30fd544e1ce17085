/*
 * A four-digit PIN entry screen: four single-digit boxes are inflated into pin_input_layout, and
 * typing, deleting and focus changes move the cursor between them. When the last box gets a digit,
 * the joined PIN goes to the view model's pinInserted. Between onStart and onStop the activity is
 * registered on the default EventBus. A write result for parameter 210, or a timeout for request
 * -112, is passed to pinSaveComplete along with the PIN currently in the boxes. The title shown
 * depends on currentPin after loadData.
 */
package it.zensalio.scenes.tabs.device.settingsActivity

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import it.zensalio.R
import it.zensalio.events.MachineTimeoutEvent
import it.zensalio.events.ParameterWriteEvent
import it.zensalio.utils.DLog
import it.zensalio.utils.Utils
import it.zensalio.widget.CustomFontTextView
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PinInsertActivity: AppCompatActivity() {

    // Built for this activity alone and not kept through a recreation, as it holds the activity.
    private val pinViewModel : PinInsertViewModel  by lazy {
        PinInsertFactory(this).create(PinInsertViewModel::class.java) }

    private lateinit var mPinInputs:Array<EditText>

    /**
     * Keeps its box index. After any change that leaves the box non-empty, it asks the activity to
     * move forward, so a digit typed in box 3 submits the PIN rather than moving focus.
     */
    private inner class PinTextWatcher constructor(activity: PinInsertActivity, private val index: Int) : TextWatcher {

        private val mReference = WeakReference<PinInsertActivity>(activity)

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            DLog.d(TAG, "beforeTextChanged")
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            DLog.d(TAG, "onTextChanged")
        }

        override fun afterTextChanged(s: Editable) {
            DLog.d(TAG, "afterTextChanged")
            if (mReference.get() != null && s.isNotEmpty()) {
                mReference.get()!!.focusNext(index)
            }
        }
    }

    /**
     * Joins the four boxes in order, and empty boxes add nothing. With "1", "2", "", "" the result
     * is "12", of length 2, which the focus listener uses as the index of the next box to fill.
     */
    private fun getPin(): String {
        var newPin = ""
        for(i:Int in 0..3){
            newPin = newPin.plus(mPinInputs[i].text.toString())
        }
        return newPin
    }
    /**
     * Attached only to boxes 1 to 3, so focusPrevious never receives index 0 and index - 1 stays
     * in range. Returning false lets the delete key still reach the EditText itself.
     */
    private inner class PinInputKeyListener constructor(activity: PinInsertActivity, private val index: Int) : View.OnKeyListener {

        private val mReference = WeakReference<PinInsertActivity>(activity)

        override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
            DLog.d(TAG, "onKey")
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                mReference.get()!!.focusPrevious(index)
            }
            return false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pin_insert)

        // Must run before the title branch below, which reads currentPin.
        pinViewModel.loadData()

        findViewById<ImageButton>(R.id.close_btn).setOnClickListener { finish() }
        val headerTitle = findViewById<CustomFontTextView>(R.id.common_header_title)
        headerTitle.text = "VIEW_F20_PINBLUETOOTH"
        val extras = intent.extras
        // When opened with the selsaria_machine_pin extra the close button is hidden, so the flow
        // cannot be left from this screen.
        if (extras != null && extras.containsKey("selsaria_machine_pin")) {
            val closeFlowBackbutton = findViewById<ImageButton>(R.id.close_btn)
            closeFlowBackbutton.visibility = View.INVISIBLE
        }
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

         // The array index also matches the position in pin_input_layout, since each box is added
         // in creation order.
         mPinInputs = Array(4) {

            val editText = inflater.inflate(R.layout.pin_item_layout, null) as EditText
            editText.addTextChangedListener(PinTextWatcher(this, it))
            // Redirect focus to the first empty digit (or the last one when the PIN is complete)
            editText.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    when {
                        // Example: with "1" and "2" entered, tapping box 0 gives a length of 2, so
                        // focus moves to box 2.
                        getPin().length == 4 -> mPinInputs[3].requestFocus()
                        getPin().isEmpty() -> mPinInputs[0].requestFocus()
                        getPin().length < 4 -> mPinInputs[getPin().length].requestFocus()
                    }
                }
            }

            if (it != 0) {
                editText.setOnKeyListener(PinInputKeyListener(this, it))
            }
            findViewById<LinearLayout>(R.id.pin_input_layout).addView(editText)
            editText
        }
        // A currentPin of -1 selects the new-code texts and hides both the power-on info and the
        // subtitle.
        if(pinViewModel.currentPin==-1){
            val labelTitle = findViewById<CustomFontTextView>(R.id.insert_pin_title)
            labelTitle.text = "PIN_INSERT_NEW_CODE"
            findViewById<CustomFontTextView>(R.id.info_power_on).visibility = View.GONE
            findViewById<CustomFontTextView>(R.id.insert_pin_subtitle).visibility = View.GONE
        }else{
            val subTextInfo = findViewById<CustomFontTextView>(R.id.info_power_on)
            subTextInfo.visibility = View.VISIBLE
            val labelTitle = findViewById<CustomFontTextView>(R.id.insert_pin_title)
            labelTitle.text = "PIN_INSERT_CODE"
            findViewById<CustomFontTextView>(R.id.insert_pin_subtitle).visibility = View.GONE
        }
        // Through the focus listener, this first focus ends up on the first empty box.
        mPinInputs[0].requestFocus()

    }

    override fun onResume() {
        super.onResume()
        Utils.showKeyboard(this)
    }

    override fun finish() {
        // Hides the keyboard on every finish, including the one from the close button.
        Utils.hideKeyboard(this)
        super.finish()
    }

    /**
     * Empties all four boxes and returns focus to the first, so the next four digits form a fresh
     * PIN.
     */
    internal fun clearPin() {
        for (i in 0..3) {
            mPinInputs[i].text.clear()
        }
        mPinInputs[0].requestFocus()
    }

    /**
     * Delete on an already empty box also clears the previous digit. With "1", "2", "" and focus
     * on box 2, delete clears box 1 and focuses it.
     */
    private fun focusPrevious(index: Int) {
        if (mPinInputs[index].text.isEmpty()) {
            mPinInputs[index - 1].text.clear()
        }
        mPinInputs[index - 1].requestFocus()
    }

    /**
     * Index 3 is the last box, so a digit there hands the full four-character PIN to the view
     * model.
     */
    private fun focusNext(index: Int) {
        if (index < 3) {
            mPinInputs[index + 1].requestFocus()
        } else {
            pinViewModel.pinInserted(getPin())
        }
    }
    override fun onStart() {
        super.onStart()
        // Any registration exception is logged and not rethrown.
        try {
            EventBus.getDefault().register(this)
        } catch (ex: Exception) {
            Log.e(TAG, ex.localizedMessage)
        }

    }

    override fun onStop() {
        super.onStop()
        try {
            EventBus.getDefault().unregister(this)
        } catch (ex: Exception) {
            Log.e(TAG, ex.localizedMessage)
        }

    }
    /**
     * POSTING delivers on the poster's thread, which is why the view-model call below is wrapped
     * in runOnUiThread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onParameterWrited(event: ParameterWriteEvent) {

        if (event.bundle != null) {
            val paramId = event.bundle!!.getInt("parameter_id_extra")
            val result = event.bundle!!.getBoolean("operation_result_extra")
            // Only parameter 210 is handled here; its boolean result and the boxes' current
            // contents go to the view model.
            if(paramId==210){
                runOnUiThread{ pinViewModel.pinSaveComplete(result , getPin()) }
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onTimeoutReceived(event: MachineTimeoutEvent) {
        if (event.bundle != null) {
            val requestId = event.bundle!!.getInt("request_id_extra")
            // A timeout for request id -112 is reported as a failed save.
            if(requestId==-112){
                pinViewModel.pinSaveComplete(false , getPin())
            }

        }
    }


    companion object {

        val TAG: String = PinInsertActivity::class.java.name

        const val MAX_PIN_RETRY = 2

    }


}
