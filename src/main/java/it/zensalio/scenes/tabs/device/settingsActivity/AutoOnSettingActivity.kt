/*
 * Shows the list of autostart times and lets the user add one through a time picker or delete one
 * by long press after a confirmation. The view model loads the data, hears about the service
 * connection and follows the start and stop lifecycle, while its autoStarts live data feeds the
 * adapter and the empty-state layout. A picked time goes from onTimeSet to the view model, and a
 * delete goes to deleteAutostart by list position. The view model's parameter63 must be non-null
 * once loadData has run, because onCreate and both dialogs dereference it with !!.
 */
package it.zensalio.scenes.tabs.device.settingsActivity

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.google.android.material.floatingactionbutton.FloatingActionButton
import it.zensalio.ZensaLio
import it.zensalio.R
import it.zensalio.activities.base.BaseServiceActivity
import it.zensalio.adapters.AutostartAdapter
import it.zensalio.ecam.EcamUtils
import it.zensalio.ecam.model.Autostart
import it.zensalio.utils.ContentsRepository
import it.zensalio.utils.Utils
import it.zensalio.widget.CustomFontTextView
import it.zensalio.widget.dialogs.DialogTwoButtons
import it.zensalio.widget.dialogs.TimePickerFragment
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

class AutoOnSettingActivity : BaseServiceActivity(), TimePickerDialog.OnTimeSetListener {

    companion object {
        private val TAG = AutoOnSettingActivity::class.java.name
    }

    // Built for this activity alone and not kept through a recreation, as it holds the activity.
    private val autoOnViewModel by lazy {
        AutoOnSettingFactory(this).create(AutoOnSettingViewModel::class.java)
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_autoon_setting)
        // This must run before the adapter is built below, since that reads parameter63!!.
        autoOnViewModel.loadData()
        // The observer is registered before mAutostartAdapter is set, but LiveData only delivers
        // once the activity is started, which comes after onCreate has assigned the adapter.
        bindingUI()
        val addButton = findViewById<FloatingActionButton>(R.id.autoon_fab_button)
        addButton.setOnClickListener {
            val connectService = ZensaLio.getInstance().connectService
            // An autostart can only be added when a connect service exists and has remote control
            // enabled; otherwise an alert is shown instead of the picker.
            if (connectService == null || !connectService!!.isRemoteControlEnabled()) {
                EcamUtils.showNoRemoteControlAlert(this)
            } else {
                addAutostart()
            }
        }

        val closeButton = findViewById<ImageButton>(R.id.close_btn)
        closeButton.setOnClickListener { view -> finish() }

        val titleView = findViewById<CustomFontTextView>(R.id.common_header_title)
        titleView.text = "VIEW_F241_HEADER"

        val listView = findViewById<ListView>(R.id.autostarts_listview)
        // This lets focusable views inside each row take focus without blocking the list's
        // long-click handling.
        listView.setItemsCanFocus(true)
        mAutostartAdapter =
            AutostartAdapter(
                this,
                ArrayList<Autostart>(),
                autoOnViewModel.parameter63!!.isTimeSet24hFormat,
                autoOnViewModel
            )
        listView.adapter = mAutostartAdapter
        listView.onItemLongClickListener = AutostartDeleteListener(this)
    }

    private fun bindingUI() {
        autoOnViewModel.autoStarts.observe(this,  Observer<ArrayList<Autostart>>{ list ->
            mAutostartAdapter?.updateItem(list)
            hideProgress()
            // The empty-state layout is shown only when the list has no entries.
            if(list.size > 0)
                findViewById<LinearLayout>(R.id.layoutAutoOn).visibility = View.GONE
            else
                findViewById<LinearLayout>(R.id.layoutAutoOn).visibility = View.VISIBLE
        })
        // Calling this here tells the view model at setup time as well as through the override
        // below.
        onServiceConnected()
    }

    //Service Connection
    override fun onServiceConnected() {
        autoOnViewModel.onServiceConnect()
    }

    /**
     * Adds a new autostart by showing a time picker.
     * The chosen time is handled in [onTimeSet].
     */
    private fun addAutostart() {
        val timePickerDialog =
            TimePickerFragment.getInstance(autoOnViewModel.parameter63!!.isTimeSet24hFormat)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(timePickerDialog, DialogFragment::class.java.name)
        // Allowing state loss lets the picker open even after state was saved, though such a
        // dialog may not survive a restore.
        transaction.commitAllowingStateLoss()
    }

    /**
     * Shows a popup dialog asking for delete autostart confirmation
     * @param selectedAutostartIndex index of deleting autostart in list shown on the view
     */
    private fun showAutostartDeleteConfirmationDialog(selectedAutostartIndex: Int) {
        // If the live data has no value yet, the long press shows nothing.
        autoOnViewModel.autoStarts.value?.let {
            // The same position is passed to deleteAutostart, so this relies on the adapter rows
            // being in the same order as autoStarts. An out-of-range index throws here.
            val autostart = it.get(selectedAutostartIndex)
            val deleteClickListener = DialogInterface.OnClickListener { dialog, which ->
                autoOnViewModel.deleteAutostart(selectedAutostartIndex)
                dialog.dismiss()
            }

            val noDeleteClickListener = DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() }

            // Only hour and minute are taken from the autostart. The other calendar fields keep
            // the current values, but the time formatter is what decides what is printed.
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.HOUR_OF_DAY, autostart.hour)
            calendar.set(Calendar.MINUTE, autostart.minute)
            val time = calendar.time
            val parameter63 = autoOnViewModel.parameter63
            val formatter: SimpleDateFormat
            formatter =
                if (parameter63!!.isTimeSet24hFormat) Utils.timeFormatter24 else Utils.timeFormatter12
            val timeString = formatter.format(time)
            val dialog = DialogTwoButtons.getInstance(
                null,
                ContentsRepository.getFormattedString(
                    this,
                    "alert_delete_autostart_confirmation_message",
                    timeString
                ),
                "ALERT_BUTTON_YES",
                "ALERT_BUTTON_CANCEL",
                deleteClickListener,
                noDeleteClickListener,
                false
            )
            val ft = supportFragmentManager.beginTransaction()
            ft.add(dialog, DialogTwoButtons::class.java.name)
            ft.commitAllowingStateLoss()
        }
    }

    /**
     * The hour arrives as 0–23 whichever display format is used, and it is passed on unchanged.
     */
    override fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
        autoOnViewModel.onTimeSet(view, hourOfDay, minute)
    }

    private var mAutostartAdapter : AutostartAdapter? = null

    /**
     * The view model is started and stopped with the activity's visible lifetime.
     */
    override fun onStart() {
        super.onStart()
        autoOnViewModel.start()
    }

    override fun onStop() {
        super.onStop()
        autoOnViewModel.stop()
    }

    private inner class AutostartDeleteListener(activity: AutoOnSettingActivity) : AdapterView.OnItemLongClickListener {
        private val mReference: WeakReference<AutoOnSettingActivity?>

        init {
            mReference = WeakReference<AutoOnSettingActivity?>(activity)
        }

        override fun onItemLongClick(
            parent: AdapterView<*>, view: View,
            position: Int, id: Long
        ): Boolean {
            if (mReference.get() != null) {
                mReference.get()!!.showAutostartDeleteConfirmationDialog(position)
            }
            // Returning true consumes the long press, so no item click follows it.
            return true
        }
    }



}
