/*
 * Keeps a machine's list of auto-start times in step between the local database and the connected
 * machine. The list is loaded from the database per machine address on service connect and shown
 * through autoStarts. When the auto-start flag in parameter63 is on, the machine's current time is
 * read back to mark the active entry. Choosing a time starts a chain of parameter writes driven by
 * ParameterWriteEvent: hour (64), then minute (65), then the on/off state (63), ending in
 * saveSuccess or, on a failed write or a timeout, operationFailed. loadData must run before
 * onServiceConnect, and start must register for events before any write is issued.
 */
package it.zensalio.scenes.tabs.device.settingsActivity

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.os.AsyncTask
import android.util.Log
import android.widget.TimePicker
import android.widget.Toast

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import it.zensalio.ZensaLio
import it.zensalio.R
import it.zensalio.database.DatabaseAdapter
import it.zensalio.ecam.model.Autostart
import it.zensalio.ecam.model.Parameter
import it.zensalio.events.MachineTimeoutEvent
import it.zensalio.events.ParameterReceivedEvent
import it.zensalio.events.ParameterWriteEvent
import it.zensalio.itf.AutostartCallback
import it.zensalio.utils.ContentsRepository
import it.zensalio.utils.comparators.AutostartComparator

import java.lang.ref.WeakReference
import java.sql.SQLException
import java.util.Collections

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AutoOnSettingViewModel(val activity: AutoOnSettingActivity) : ViewModel(),
        AutostartCallback {

    /**
     * Working list shared by the UI, the event handlers and the database tasks; it is created in
     * loadData, so that must run before any method that touches it.
     */
    private lateinit var mAutostarts: ArrayList<Autostart>

    val autoStarts: MutableLiveData<ArrayList<Autostart>> = MutableLiveData()

    private var mComparator: AutostartComparator? = null
    /**
     * Machine parameter 63 taken from the intent extras; its isAutoStartOn flag is the on/off
     * state written to the machine. Several methods dereference it with !!, so the extra must be
     * present.
     */
    var parameter63: Parameter? = null
        private set

    /**
     * Address of the connected machine, used by the database tasks as the key for every read,
     * insert and delete.
     */
    private var mConnectedEcamAddress: String? = null
    /**
     * Entry being written to or read from the machine; saveSuccess and the hour and minute writers
     * dereference it with !!.
     */
    private var mCurrentAutostart: Autostart? = null

    fun loadData() {
        val extras = activity.intent.extras
        if (extras != null) {
            parameter63 = extras.getParcelable<Parameter>("parameter_extras")
        }

        mAutostarts = ArrayList()

        bindingViewModel()
    }

    fun onServiceConnect() {
        if (ZensaLio.getInstance().connectService?.ecamMachine() != null) {
            mConnectedEcamAddress = ZensaLio.getInstance().connectService?.ecamMachine()!!.address

            // Loading runs off the main thread; onPostExecute replaces the list with the stored
            // entries.
            RetrieveAutostartsFromDb(this).execute(mConnectedEcamAddress)
        }
    }

    /**
     * Marks the machine's reported time as the only active entry, adding it if not yet known.
     * Example: if 6:00 and 7:30 are stored and the machine reports 7:30, then 7:30 becomes active,
     * 6:00 inactive, and nothing is inserted.
     */
    fun updateCurrentAutostart(hour: Parameter, minute: Parameter) {
        mCurrentAutostart = Autostart(hour.longValue.toInt(), minute.longValue.toInt())

        mCurrentAutostart!!.isActive = true

        var addToDb = true
        for (autostart in mAutostarts) {
            if (autostart.isEqual(mCurrentAutostart)) {
                addToDb = false
                autostart.isActive = true
            } else {
                autostart.isActive = false
            }
        }


        // Only a new time is sorted in and persisted; a matching entry was already flagged active
        // in the loop.
        if (addToDb) {
            mAutostarts.add(mCurrentAutostart!!)
            sortAutostarts()

            InsertAutostartInDb(this).execute(mCurrentAutostart)
        }

        autoStarts.postValue(mAutostarts)
    }

    /**
     * Writes parameter 63 only when the flag differs from the wanted state, changing the flag
     * first; onParameterWrited flips it back if the write fails. When nothing differs, no write
     * event will come, so success is reported at once: a flag already on with active true gives
     * xor false.
     */
    private fun setAutostartState(active: Boolean) {
        if (parameter63!!.isAutoStartOn xor active) {
            parameter63!!.isAutoStartOn = active

            ZensaLio.getInstance().connectService?.getBleManager()?.writeParameter(63, parameter63!!.longValue.toInt())
        } else {
            saveSuccess()
        }
    }

    /**
     * Final step of a save: every other entry, compared by identity, is shown inactive, and the
     * current one mirrors the machine's flag, so turning auto-start off leaves no entry active.
     */
    private fun saveSuccess() {
        activity.setResult(RESULT_OK)

        for (autostart in mAutostarts) {
            if (autostart !== mCurrentAutostart) {
                autostart.isActive = false
            }
        }
        mCurrentAutostart!!.isActive = parameter63!!.isAutoStartOn

        autoStarts.postValue(mAutostarts)
    }

    /**
     * The comparator is created on first use and reused; the order itself comes from
     * AutostartComparator.
     */
    fun sortAutostarts() {
        if (mComparator == null) {
            mComparator = AutostartComparator()
        }
        Collections.sort(mAutostarts, mComparator)
    }

    /**
     * Ends a save as failed: the activity result becomes RESULT_CANCELED, the list is re-posted
     * with the flag undone, and the current entry is dropped.
     */
    private fun operationFailed() {
        activity.setResult(RESULT_CANCELED)

        // Flips the flag back to undo the optimistic change; when no entry is current there is
        // nothing to undo.
        mCurrentAutostart?.let { it.isActive = !it.isActive }

        autoStarts.postValue(mAutostarts)

        mCurrentAutostart = null

        Toast.makeText(activity, ContentsRepository.getString(activity, "ALERT_GENERIC_ERROR"), Toast.LENGTH_SHORT).show()
    }

    /**
     * The entry leaves the list at once while the database delete runs in the background. Removing
     * the active entry also turns auto-start off on the machine, which finishes through the
     * parameter 63 write events.
     */
    private fun deleteAutostart(autostart: Autostart) {
        mAutostarts.remove(autostart)

        DeleteAutostartFromDb(this).execute(autostart)

        // if the current autostart was removed, write the state to disable it
        if (autostart.isActive) {
            setAutostartState(false)
        }

        autoStarts.postValue(mAutostarts)
    }

    /**
     * Asks the machine for two parameters starting at 64; the answer arrives in
     * onParameterReceived, which accepts only a list of exactly two, hour then minute.
     */
    fun readParameters() {
        ZensaLio.getInstance().connectService?.readParameter(64, 2, false)
    }

    private fun setCurrentAutostartHourToMachine() {
        ZensaLio.getInstance().connectService?.getBleManager()?.writeParameter(64, mCurrentAutostart!!.hour)
    }

    private fun setCurrentAutostartMinuteToMachine() {
        ZensaLio.getInstance().connectService?.getBleManager()?.writeParameter(65, mCurrentAutostart!!.minute)
    }

    /**
     * Called from the list: enabling an entry makes it current and starts the hour, minute and
     * state write chain; disabling writes only the state, with a progress message shown meanwhile.
     */
    override fun setAutostartState(index: Int, state: Boolean) {
        if (state) {
            mCurrentAutostart = mAutostarts[index]

            setCurrentAutostartHourToMachine()
        } else {
            activity.setProgressMessage(activity.getString(R.string.progress_synchronization), R.drawable.connecting)
            setAutostartState(false)
        }
    }

    override fun deleteAutostart(index: Int) {
        deleteAutostart(mAutostarts[index])
    }

    /**
     * Reuses an existing entry with the same hour and minute, so the identity check in saveSuccess
     * still matches it. A new time is appended without sorting and then persisted. Either way the
     * chain starts with the hour: 7:30 writes 64=7, then 65=30, then the state.
     */
    fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {

        mCurrentAutostart = Autostart(hourOfDay, minute)

        var addToDb = true
        for (autostart in mAutostarts) {
            if (autostart.hour == mCurrentAutostart!!.hour && autostart.minute == mCurrentAutostart!!.minute) {
                addToDb = false
                mCurrentAutostart = autostart

                break
            }
        }

        if (addToDb) {
            mAutostarts.add(mCurrentAutostart!!)

            InsertAutostartInDb(this).execute(mCurrentAutostart)

            autoStarts.postValue(mAutostarts)
        }

        setCurrentAutostartHourToMachine()
    }

    fun start() {
        try {
            // Registration can throw, for example when already registered; the error is only
            // logged.
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
            Log.e("AutoOnSettings", e.localizedMessage)
        }

    }

    fun stop() {
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
            Log.e("AutoOnSettings", e.localizedMessage)
        }

    }

    /**
     * POSTING runs the handler on the thread that posted the event, which is why results go out
     * through postValue.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onParameterReceived(event: ParameterReceivedEvent) {
        if (event.bundle != null) {
            val parameters = event.bundle.getParcelableArrayList<Parameter>("parameters_extras")!!
            // Any other count is ignored and leaves the list unchanged.
            if (parameters.size == 2) {
                val hourParameter = parameters[0]
                val minuteParameter = parameters[1]

                updateCurrentAutostart(hourParameter, minuteParameter)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onParameterWrited(event: ParameterWriteEvent) {
        if (event.bundle != null) {
            val result = event.bundle.getBoolean("operation_result_extra")
            val parameterId = event.bundle.getInt("parameter_id_extra")

            // Each successful write triggers the next step of the chain started by
            // setAutostartState(index, state) or onTimeSet.
            if (result) {
                when (parameterId) {
                    63 -> // autostart state saved
                        saveSuccess()
                    64 -> // hour saved, save minute now
                        setCurrentAutostartMinuteToMachine()
                    65 -> // minute saved, save autostart state now
                        setAutostartState(true)
                }
            } else {
                // Undoes the flag change made before writing 63, so parameter63 again matches the
                // machine.
                if (parameterId == 63) {
                    parameter63?.let { it.isAutoStartOn = !it.isAutoStartOn }
                }
                operationFailed()
            }
        }
    }

    /**
     * A timeout aborts the pending write or read and reverts the current entry like a failed
     * write.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onTimeoutReceived(event: MachineTimeoutEvent) {
        if (event.bundle != null) {
            operationFailed()
        }
    }

    fun bindingViewModel() {

    }

    /**
     * The task holds the view model weakly, so a cleared reference just skips the work.
     */
    private inner class RetrieveAutostartsFromDb internal constructor(model: AutoOnSettingViewModel) : AsyncTask<String, Void, ArrayList<Autostart>>() {

        private val mReference: WeakReference<AutoOnSettingViewModel>

        init {

            mReference = WeakReference(model)
        }

        /**
         * Returns null when the view model is gone or the query throws SQLException; the adapter
         * is closed in every case.
         */
        override fun doInBackground(vararg machineAddress: String): ArrayList<Autostart>? {
            val address = machineAddress[0]

            var result: ArrayList<Autostart>? = null
            if (mReference.get() != null) {
                val context = mReference.get()!!.activity
                val adapter = DatabaseAdapter(context)

                try {
                    adapter.open()

                    result = adapter.retrieveAutostarts(address)
                } catch (ex: SQLException) {
                    ex.printStackTrace()
                } finally {
                    adapter.close()
                }
            }

            return result
        }

        /**
         * A null result leaves the current list untouched. After loading, when auto-start is on,
         * the machine is read to find which stored time is active.
         */
        override fun onPostExecute(result: ArrayList<Autostart>?) {
            if (result != null && mReference.get() != null) {

                mReference.get()?.mAutostarts?.clear()
                mReference.get()?.mAutostarts?.addAll(result)

                mReference.get()?.sortAutostarts()
                mReference.get()?.autoStarts?.postValue(mAutostarts)

                if (mReference.get()?.parameter63!!.isAutoStartOn) {
                    mReference.get()?.activity?.setProgressMessage(mReference.get()!!.activity.getString(R.string.progress_synchronization), R.drawable.connecting)
                    mReference.get()?.readParameters()
                }
            }
        }
    }

    private inner class InsertAutostartInDb internal constructor(model: AutoOnSettingViewModel) : AsyncTask<Autostart, Void, Void>() {

        private val mReference: WeakReference<AutoOnSettingViewModel>

        init {

            mReference = WeakReference(model)
        }

        /**
         * Stored under mConnectedEcamAddress; an SQLException is printed and not reported to the
         * UI.
         */
        override fun doInBackground(vararg items: Autostart): Void? {
            if (mReference.get() != null) {
                val context = mReference.get()!!.activity
                val adapter = DatabaseAdapter(context)

                try {
                    adapter.open()

                    adapter.insertAutostarts(mReference.get()!!.mConnectedEcamAddress, arrayOf(*items))
                } catch (ex: SQLException) {
                    ex.printStackTrace()
                } finally {
                    adapter.close()
                }
            }

            return null
        }
    }

    private inner class DeleteAutostartFromDb internal constructor(model: AutoOnSettingViewModel) : AsyncTask<Autostart, Void, Void>() {

        private val mReference: WeakReference<AutoOnSettingViewModel>

        init {

            mReference = WeakReference(model)
        }

        /**
         * Only the first item passed is removed.
         */
        override fun doInBackground(vararg items: Autostart): Void? {
            if (mReference.get() != null) {
                val context = mReference.get()!!.activity
                val adapter = DatabaseAdapter(context)

                try {
                    adapter.open()

                    adapter.removeAutostart(mReference.get()!!.mConnectedEcamAddress, items[0])
                } catch (ex: SQLException) {
                    ex.printStackTrace()
                } finally {
                    adapter.close()
                }
            }

            return null
        }
    }

}

/**
 * Builds the view model around the activity whatever class is requested, so it is meant only for
 * AutoOnSettingViewModel.
 */
class AutoOnSettingFactory(private val activity: AutoOnSettingActivity) : androidx.lifecycle.ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = AutoOnSettingViewModel(activity) as T
}
