/*
 * Shows the machine's current clock and lets the user either turn on automatic time setting or
 * write a new hour and minute to the machine. onCreate reads a Parameter from the launching intent
 * through the view model, wires the switch and buttons, and asks the view model to read the
 * machine's hour, minute and second. The reply arrives as an EventBus event that fills mCalendar,
 * the time picker and the time label. Saving starts a chain of writes driven by write-result
 * events. Events reach this activity only between onStart and onStop. A failed write, a timeout, a
 * mismatched reply or a missing calendar all end in operationFailed.
 */
package it.zensalio.scenes.tabs.device.settingsActivity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TimePicker
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat

import it.zensalio.R
import it.zensalio.activities.listeners.CloseActivityListener
import it.zensalio.ecam.model.Parameter
import it.zensalio.events.MachineTimeoutEvent
import it.zensalio.events.ParameterReceivedEvent
import it.zensalio.events.ParameterWriteEvent
import it.zensalio.model.UserData
import it.zensalio.utils.ContentsRepository
import it.zensalio.utils.DLog
import it.zensalio.utils.Utils
import it.zensalio.widget.CustomFontButton
import it.zensalio.widget.CustomFontTextView
import it.zensalio.widget.dialogs.DialogSingleButton

import java.lang.ref.WeakReference
import java.util.Calendar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShowTimeActivity : AppCompatActivity() {

    // Built for this activity alone and not kept through a recreation, as it holds the activity.
    private val showTimeViewModel: ShowTimeViewModel by lazy {
        // Created lazily on first use, which is the loadData call in onCreate; the factory hands
        // over this activity so the view model can read its intent and report failures back.
        ShowTimeFactory(this).create(ShowTimeViewModel::class.java)
    }

    companion object {
        val TAG: String = ShowTimeActivity::class.java.name
    }

    private var mChangeAutoTimeListener: ChangeSettingListener? = null
    /**
     * Stays null until the machine's time has been received; setMachineTime refuses to write while
     * it is null, and the rest of the save chain reads the minute from it.
     */
    private var mCalendar: Calendar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_showtime)

        // The intent must carry the parameter under "parameter_extras", because the time picker
        // setup below dereferences parameter63 with !!.
        showTimeViewModel.loadData()

        findViewById<ImageButton>(R.id.close_btn).setOnClickListener(){ finish() }
        findViewById<CustomFontTextView>(R.id.common_header_title).text = "VIEW_F20_SET_TIME"

        // The checked state is set before the listener is attached, so this initial value does not
        // run switchChanged or show its toast.
        findViewById<SwitchCompat>(R.id.setting_toggle).isChecked = UserData.getInstance(this).isAutoSetTime
        mChangeAutoTimeListener = ChangeSettingListener(this)
        findViewById<SwitchCompat>(R.id.setting_toggle).setOnCheckedChangeListener(mChangeAutoTimeListener)
        findViewById<CustomFontButton>(R.id.btn_abort).setOnClickListener(CloseActivityListener(this))
        findViewById<CustomFontButton>(R.id.btn_save).setOnClickListener(SetTimeListener(this))

        findViewById<TimePicker>(R.id.time_picker).setIs24HourView(showTimeViewModel.parameter63!!.isTimeSet24hFormat)

        // The manual time controls are shown only when automatic time setting is off.
        findViewById<LinearLayout>(R.id.set_time_layout).visibility = if (UserData.getInstance(this).isAutoSetTime) View.GONE else View.VISIBLE

        // Starts reading the machine's clock; the answer comes back as a ParameterReceivedEvent,
        // which is handled only once onStart has registered this activity with EventBus.
        showTimeViewModel.onServiceConnected()
    }

    /**
     * Internal so the view model can call it when no machine is present; the result it sets is
     * overwritten if a later save succeeds.
     */
    internal fun operationFailed(){
        setResult(Activity.RESULT_CANCELED)
        Toast.makeText(this, ContentsRepository.getString(this,"ALERT_GENERIC_ERROR"), Toast.LENGTH_SHORT).show()
    }

    private fun saveSuccess(){
        setResult(Activity.RESULT_OK)
        updateCurrentTimeText()
        Toast.makeText(this, ContentsRepository.getString(this,"VIEW_F2_ALERT_MESSAGE"), Toast.LENGTH_SHORT).show()
    }

    private fun updateCurrentTimeText(){
        // The 24h or 12h formatter is chosen from parameter63's flag, the same flag that set the
        // picker's mode in onCreate.
        var timeToString = if(showTimeViewModel.parameter63!!.isTimeSet24hFormat) Utils.timeFormatter24.format(mCalendar!!.time) else Utils.timeFormatter12.format(mCalendar!!.time)
        findViewById<CustomFontTextView>(R.id.machine_current_time).text = timeToString
    }

    private fun updateCurrentTime(hour: Parameter, minute: Parameter, second: Parameter) {
        // Parameters 95, 96 and 97 hold the machine's hour, minute and second
        if (hour.index == 95 && minute.index == 96 && second.index == 97) {
            val hourNumber = hour.longValue.toInt()
            val minuteNumber = minute.longValue.toInt()
            val secondNumber = second.longValue.toInt()
            // A fresh Calendar keeps today's date and replaces only the time of day, so a reply of
            // 14, 5 and 30 gives today at 14:05:30.
            mCalendar = Calendar.getInstance()
            mCalendar!!.set(Calendar.HOUR_OF_DAY, hourNumber)
            mCalendar!!.set(Calendar.MINUTE, minuteNumber)
            mCalendar!!.set(Calendar.SECOND, secondNumber)

            // The picker starts at the machine's time, so saving without touching it writes the
            // same hour and minute back.
            findViewById<TimePicker>(R.id.time_picker).currentHour = hourNumber
            findViewById<TimePicker>(R.id.time_picker).currentMinute = minuteNumber

            updateCurrentTimeText()
        } else operationFailed()
    }

    /**
     * Only the local preference and the layout change here; nothing is written to the machine when
     * the switch is toggled.
     */
    private fun switchChanged(checked: Boolean){
        Toast.makeText(this, ContentsRepository.getString(this,"VIEW_F2_ALERT_MESSAGE"), Toast.LENGTH_SHORT).show()
        UserData.getInstance(this).isAutoSetTime = checked
        findViewById<LinearLayout>(R.id.set_time_layout).visibility = if (checked) View.GONE else View.VISIBLE
    }

    private inner class ChangeSettingListener(activity: ShowTimeActivity) : CompoundButton.OnCheckedChangeListener {
        private val mReference: WeakReference<ShowTimeActivity> = WeakReference(activity)
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            // If the activity has already been collected, the toggle is ignored.
            if (mReference.get() != null) mReference.get()!!.switchChanged(isChecked)
        }
    }

    private fun showInfoDialog() {
        val dialogInfo = DialogSingleButton.getInstance(null, "AUTOMATICALLY_SET_TIME_ON_CONNECTION_ALERT", "ALERT_BUTTON_OK", DialogInterface.OnClickListener {
            dialog, _ -> dialog.dismiss()
        }, false)

        supportFragmentManager.beginTransaction().apply {
            add(dialogInfo, DialogSingleButton::class.java.name)
            commitAllowingStateLoss()
        }
    }

    private inner class SetTimeListener(activity: ShowTimeActivity) : View.OnClickListener {
        private val mReference: WeakReference<ShowTimeActivity> = WeakReference(activity)
        override fun onClick(view: View) {
            if (mReference.get() != null) mReference.get()!!.setMachineTime()
        }
    }

    private fun setMachineTime(){
        // No valid time has been received yet, so there is no calendar to update and write from.
        if (mCalendar == null) {
            operationFailed()
            return
        }
        mCalendar!!.set(Calendar.HOUR_OF_DAY, findViewById<TimePicker>(R.id.time_picker).currentHour)
        mCalendar!!.set(Calendar.MINUTE, findViewById<TimePicker>(R.id.time_picker).currentMinute)
        // Only the hour is written here; once that write is confirmed, the minute is taken from
        // mCalendar, so mCalendar must keep the picked values until the chain ends.
        showTimeViewModel.setMachineTime(95, mCalendar!!.get(Calendar.HOUR_OF_DAY))
    }

    override fun onStart() {
        super.onStart()
        try {
            // Because registration lasts only from onStart to onStop, a read or write result
            // posted while the activity is stopped is lost and the chain halts there; registering
            // twice throws, which is only logged.
            EventBus.getDefault().register(this)
        }catch (e: Exception){
            Log.e(TAG, e.localizedMessage)
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            EventBus.getDefault().unregister(this)
        }catch (e: Exception){
            Log.e(TAG, e.localizedMessage)
        }
    }

    /**
     * POSTING runs the handler on whichever thread posted the event, and this handler updates
     * views.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onParameterReceived(event: ParameterReceivedEvent){
        if (event.bundle != null){
            // The bundle must hold this list or the !! throws; a list that does not have exactly
            // three entries is ignored without any message.
            val parameters: ArrayList<Parameter> = event.bundle.getParcelableArrayList<Parameter>("parameters_extras")!!
            if(parameters.size == 3) updateCurrentTime(parameters[0], parameters[1], parameters[2])
        }
    }

    // Each successful write triggers the next one: hour, then minute, then seconds reset to 0
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onParameterWrited(event: ParameterWriteEvent){
        if (event.bundle != null){
            // Missing extras read as false and 0, so a result without a flag counts as a failure,
            // and a success for an id outside 95–97 matches nothing and is ignored.
            val operationResult: Boolean = event.bundle.getBoolean("operation_result_extra")
            val parameterId: Int = event.bundle.getInt("parameter_id_extra")
            if (operationResult) {
                when(parameterId){
                    95 -> showTimeViewModel.setMachineTime(96, mCalendar!!.get(Calendar.MINUTE))
                    // The seconds are always written as 0, so picking 9:30 sets the machine to
                    // 9:30:00.
                    96 -> showTimeViewModel.setMachineTime(97, 0)
                    // This is reached only after all three writes have succeeded; the label is
                    // refreshed from mCalendar and not read back from the machine.
                    97 -> saveSuccess()
                }
            }else operationFailed()
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onTimeoutReceived(event: MachineTimeoutEvent){operationFailed()}

    private inner class TimeReceiver(activity: ShowTimeActivity) : BroadcastReceiver() {
        private val mReference: WeakReference<ShowTimeActivity> = WeakReference(activity)
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            val extras = intent.extras
            DLog.d(TAG, "onReceive: " + action!!)
            if (mReference.get() != null) {
                when (action) {
                    "action_parameters_received" -> {
                    }
                    "action_parameter_write_result" -> {
                    }
                    "action_request_timeout" -> {
                    }
                }
            }
        }
    }
}
