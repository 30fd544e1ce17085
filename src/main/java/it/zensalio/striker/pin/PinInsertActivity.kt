/*
 * Collects a four-digit PIN in EditTexts inflated at runtime, moving focus forward as each digit
 * is typed and back on backspace. Typing the last digit sends the joined code to
 * PinViewModel.checkPin. The outcome comes back through EventBus: a ParameterWriteEvent for
 * parameter 210 or a MachineTimeoutEvent with request id -112 both end in handlePinResult. The
 * activity is subscribed only between onStart and onStop.
 */
package it.zensalio.striker.pin

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.coffee.BeverageUtils
import app.di.ViewModelFactory
import it.zensalio.events.ParameterWriteEvent
import it.zensalio.events.MachineTimeoutEvent as TimeoutEvent
import logging.Logger
import app.pin.PinViewModel
import it.zensalio.R
import it.zensalio.ZensaLio
import app.ui.binding.ActivityPinInsertBinding
import it.zensalio.utils.ViewBindingActivityPropertyDelegate
import java.lang.ref.WeakReference
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PinInsertActivity : AppCompatActivity() {
private val binding: ActivityPinInsertBinding by ViewBindingActivityPropertyDelegate(this, ActivityPinInsertBinding::inflate)
    private lateinit var pinViewModel: PinViewModel
    @Inject lateinit var viewModelFactory: ViewModelFactory
    /**
     * Holds the boxes in display order, where the index is the digit position (0 to LENGTH-1). It
     * is filled in onCreate.
     */
    private lateinit var pinInputs: Array<EditText>



    private fun onDigitEntered(position: Int) {
        // Positions 0 to 2 pass focus to the next box, and position 3 submits instead. For
        // example, typing in box 1 focuses box 2, and typing in box 3 calls checkPin.
        if (position < LENGTH - 1) pinInputs[position + 1].requestFocus() else checkPin()
    }

    private fun onDigitDeleted(position: Int) {
        val text=pinInputs[position].text
        // Only boxes 1 to 3 get this listener, so position-1 is never negative. If the current box
        // is already empty, the previous box is cleared too. For example, backspace on empty box 2
        // clears box 1 and focuses it.
        if (text.isEmpty()) pinInputs[position - 1].text.clear()
        pinInputs[position - 1].requestFocus()
    }

    private fun checkPin() {
        pinViewModel.checkPin(this, pinCode)
    }

    private val pinCode: String
        get() {
            // Joins the box texts in order, and empty boxes add nothing. For example, boxes "1",
            // "", "3", "" give "13".
            var code = ""
            for (element in pinInputs) {
                code += element.text
            }
            return code
        }

    fun clearPinInputs() {
        for (i in 0 until LENGTH) pinInputs[i].text.clear()
        pinInputs[0].requestFocus()
    }

    override fun finish() {
        BeverageUtils.showKeyboard(this)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Injection must run before ViewModelProvider because viewModelFactory is lateinit.
        // Reading it earlier throws UninitializedPropertyAccessException.
        ZensaLio.getInstance().getAppComponent().viewComponentFactory().create().inject(this)
        pinViewModel = ViewModelProvider(this, viewModelFactory)[PinViewModel::class.java]
        pinViewModel.observeResults(this)

        binding.includeLayout.titleText.setOnClickListener { onBackClicked() }
        binding.includeLayout.subtitleText.text = "VIEW_F20_PINBLUETOOTH"
        // Only the key's presence matters; its value is never read.
        if (intent.extras != null && intent.extras!!.containsKey("selsaria_machine_pin")) {
            // hide title if machine is selsaria
            binding.includeLayout.titleText.visibility = View.INVISIBLE
        }

        // EditTexts inflation
        val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The boxes are inflated without a parent and are added to pinInputLayout in the loop
        // below.
        pinInputs = Array(LENGTH) { inflater.inflate(R.layout.pin_item_layout, null) as EditText }

        // EditTexts listeners
        for (i in 0 until LENGTH) {
            pinInputs[i].addTextChangedListener(PinTextWatcher(this, i))
            pinInputs[i].onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
                onPinFocusChanged(
                    view,
                    hasFocus
                )
            }
            // Box 0 gets no backspace listener because onDigitDeleted reaches for position-1.
            if (i != 0) pinInputs[i].setOnKeyListener(BackspaceKeyListener(this, i))
            binding.pinInputLayout.addView(pinInputs[i])
        }
        // An empty saved PIN shows the new-code title and hides the power-on info. Otherwise the
        // info is shown. The subtitle is hidden either way.
        if (pinViewModel.savedPin == "") { //unique pin is not already saved
            binding.insertPinTitle.text = "PIN_INSERT_NEW_CODE"
            binding.infoPowerOn.visibility = View.GONE
            binding.insertPinSubtitle.visibility = View.GONE
        } else {
            binding.infoPowerOn.visibility = View.VISIBLE
            binding.insertPinTitle.text = "PIN_INSERT_CODE"
            binding.insertPinSubtitle.visibility = View.GONE
        }

        pinInputs[0].requestFocus()
    }

    private fun onPinFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            val pinLength = pinCode.length
            // Any box that gains focus hands it to the first empty slot, or to the last box when
            // all four are filled. For example, code "12" sends focus to box 2. This relies on one
            // character per box.
            if (pinLength == LENGTH) pinInputs[LENGTH - 1].requestFocus() else if (pinCode.isEmpty()) pinInputs[0].requestFocus() else if (pinCode.length < LENGTH) pinInputs[pinCode.length].requestFocus()
        }
    }

    private fun onBackClicked() {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onParameterWrited(parameterWriteEvent: ParameterWriteEvent) {
        val parameterId: Int
        val requestResult: Boolean
        // Events with null extras, and any parameter id other than 210, are ignored. With POSTING,
        // the handler runs on the poster's thread, so submitPin is moved to the UI thread.
        parameterWriteEvent.extras?.let {
            parameterId = it.getInt("parameter_id_extra")
            requestResult = it.getBoolean("operation_result_extra")
            when (parameterId) {
                // parameter 210 carries the written pin
                210 -> runOnUiThread { submitPin(requestResult) }
            }
        }
    }

    private fun submitPin(result: Boolean) {
        pinViewModel.handlePinResult(this, result, pinCode)
    }

    override fun onResume() {
        super.onResume()
        BeverageUtils.hideKeyboard(this)
    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop limits event delivery to the visible
        // period. A failure is logged with its message, or an empty string, rather than thrown.
        try {
            //register to events
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
            Logger.logError(e.localizedMessage?:"")
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            //unregister by events
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
            Logger.logError( e.localizedMessage?:"")
        }
    }



    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onTimeoutReceived(timeoutEvent: TimeoutEvent) {
        timeoutEvent.extras?.let {
            val requestId = timeoutEvent.extras!!.getInt("request_id_extra")
            // a timeout of the pin check request counts as a failed check
            if (requestId == -112) {
                pinViewModel.handlePinResult(this, false, pinCode)
            }
        }
    }

    private inner class PinTextWatcher(activity: PinInsertActivity, private val position: Int) : TextWatcher {
        /**
         * Holds the activity weakly, so a listener that outlives it just skips the callback.
         */
        private val activityRef: WeakReference<PinInsertActivity> =
            WeakReference(activity)

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            Logger.logDebug("beforeTextChanged")
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            Logger.logDebug("onTextChanged")
        }

        override fun afterTextChanged(s: Editable) {
            Logger.logDebug("afterTextChanged")
            // Only non-empty text advances, so clearing a box never moves focus forward or
            // triggers a check.
            if (activityRef.get() != null && s.isNotEmpty()) activityRef.get()!!
                .onDigitEntered(position)
        }
    }

    private inner class BackspaceKeyListener(activity: PinInsertActivity, private val position: Int) : View.OnKeyListener {
        private val activityRef: WeakReference<PinInsertActivity> =
            WeakReference(activity)

        override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
            Logger.logDebug("onKey")
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                activityRef.get()!!.onDigitDeleted(position)
            }
            // Returning false leaves the key event unconsumed, so the normal character deletion
            // still happens.
            return false
        }
    }

    companion object {
        private val  TAG = PinInsertActivity::class.java.name
        /**
         * Sets the number of PIN boxes and bounds every loop and index check above.
         */
        private const val LENGTH = 4

    }
}
