/*
 * Shows whether a machine is connected and lists its active alarms and switches, each opening a
 * manual page when tapped. onAttach takes the callbacks from the host activity. onViewCreated then
 * builds the list adapter, picks the connected or disconnected layout, wires the buttons and loads
 * the current alarms. While started, the fragment is registered on EventBus. An ActiveAlarmsEvent
 * is re-posted as MonitorUpdateAlarmsEvent, which runs checkAlarms, which feeds updateAlarms. The
 * view also stores itself in a static field of BaseActivityMachineStatus so that class can reach
 * it.
 */
package it.zensalio.scenes.tabs.device

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide

import it.zensalio.ZensaLio
import it.zensalio.R
import it.zensalio.activities.base.BaseActivityMachineStatus
import it.zensalio.ecam.EcamUtils
import it.zensalio.events.ActiveAlarmsEvent
import it.zensalio.events.MonitorUpdateAlarmsEvent
import it.zensalio.itf.MachineStatusFragmentCallbacks
import it.zensalio.model.DefaultsTable
import it.zensalio.scenes.home.HomeActivity
import it.zensalio.service.IZensaLioConnectService
import it.zensalio.utils.DLog
import it.zensalio.utils.Utils
import it.zensalio.widget.CustomFontButton
import it.zensalio.widget.CustomFontTextView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the alarm list's item click listener, so each tapped row leads to a manual page.
 */
class MachineStatusFragment : Fragment(), AdapterView.OnItemClickListener {

	companion object {
		val TAG: String = MachineStatusFragment::class.java.name
	}

	/**
	 * Created in onViewCreated, so updateAlarms must not run before the view exists.
	 */
	private lateinit var mAlarmsAdapter: AlarmAdapter

	/**
	 * Host activity seen as callbacks; it supplies the connected machine and navigation back to
	 * scanning.
	 */
	private var mListener: MachineStatusFragmentCallbacks? = null

	override fun onAttach(context: Activity) {
		super.onAttach(context)
		// A host that does not implement the interface fails here, with a message naming it,
		// instead of at its first callback use.
		mListener = try {
			context as MachineStatusFragmentCallbacks?
		} catch (e: ClassCastException) {
			throw ClassCastException(
				context.toString() + " must implement MachineStatusFragmentCallbacks "
			)
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		val rootView: View = inflater.inflate(R.layout.fragment_machine_status, container, false)
		BaseActivityMachineStatus.mMachineStatusFragment = this
		return rootView
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		requireView().findViewById<LinearLayout>(R.id.appVersionLayout).visibility =
			View.VISIBLE
		val appVersion = 142
		requireView().findViewById<TextView>(R.id.appVersion).text =
			"$appVersion - 26042021"
		mAlarmsAdapter = AlarmAdapter(
			requireActivity(),
			ArrayList(),
			ArrayList()
		)
		requireView().findViewById<ListView>(R.id.alarms_list).adapter = mAlarmsAdapter
		// A non-null connected machine selects the connected layout; otherwise the no-connection
		// layout is shown and the alarm views are hidden.
		if (mListener?.connectedEcam != null) {
			setMachineLayout(true)
		} else {
			setMachineLayout(false)
		}

		// Disconnect also makes the BLE service the app's active connect service before scanning
		// again, while retry below keeps the current service.
		requireView().findViewById<CustomFontButton>(R.id.btn_disconnect).setOnClickListener {
			ZensaLio.getInstance().connectService?.disconnectFromCurrentMachine()
			ZensaLio.getInstance().connectService = ZensaLio.getInstance().zensaLioBleConnectService
			mListener?.goToScan()
		}
		requireView().findViewById<CustomFontButton>(R.id.btn_retry).setOnClickListener {
			ZensaLio.getInstance().connectService?.disconnectFromCurrentMachine()
			mListener?.goToScan()
		}
		requireView().findViewById<ListView>(R.id.alarms_list).onItemClickListener = this

		// Fills the list from monitor data already held, so the screen is populated before any
		// event arrives.
		checkAlarms()

	}

	/**
	 * Only request code 1 with RESULT_OK restarts scanning; every other result is ignored.
	 */
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				mListener?.goToScan()
				mListener?.startScan()
			}
		}
	}


	override fun onRequestPermissionsResult(
		requestCode: Int, permissions: Array<String>,
		grantResults: IntArray
	) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		// Only the first grant result is checked: anything but PERMISSION_DENIED restarts
		// scanning, and an empty array does nothing.
		if (requestCode == 199) {
			if (grantResults.isNotEmpty()) {
				if (grantResults[0] != PackageManager.PERMISSION_DENIED) {
					//all ok
					mListener?.goToScan()
					mListener?.startScan()
				}
			}
		}
	}


	/**
	 * The !! throws if the machine type has no defaults; the fallback image is set before Glide
	 * loads the URL into the same view.
	 */
	private fun updateImage(machineType: String) {
		val defaults = DefaultsTable.getInstance(requireContext()).getDefaultValuesForMachine(machineType)
		val url = defaults!!.imageUrl
		requireView().findViewById<ImageView>(R.id.machine_image_settings)
			.setImageResource(R.drawable.no_connection)
		Glide.with(requireContext())
			.load(url)
			.into(requireView().findViewById<ImageView>(R.id.machine_image_settings))
	}

	/**
	 * The connected branch reads connectedEcam through mListener!!, so it needs an attached host
	 * that has a connected machine.
	 */
	fun setMachineLayout(connectedMachine: Boolean) {
		if (connectedMachine) {
			requireView().findViewById<View>(R.id.no_connected_machine_layout).visibility =
				View.GONE
			requireView().findViewById<LinearLayout>(R.id.connected_machine_layout).visibility =
				View.VISIBLE
			requireView().findViewById<CustomFontTextView>(R.id.connected_machine_txt)
				?.let {
					it.text = EcamUtils.getMachineNameToDisplay(mListener?.connectedEcam)
				}
			requireView().findViewById<CustomFontTextView>(R.id.connected_machine_subtxt)!!.run {
				text = this@MachineStatusFragment.mListener!!.connectedEcam.serialNumber
			}

			updateImage(
				this@MachineStatusFragment.mListener!!.connectedEcam.originalName
			)
		} else {
			// Hides the alarm title, the list and layout_alarm_fine, so no alarm views remain
			// visible without a machine.
			requireView().findViewById<CustomFontTextView>(R.id.machine_status_title)?.visibility =
				View.GONE
			requireView().findViewById<ListView>(R.id.alarms_list)?.visibility = View.GONE
			requireView().findViewById<LinearLayout>(R.id.layout_alarm_fine)?.visibility =
				View.GONE

			requireView().findViewById<View>(R.id.no_connected_machine_layout).visibility =
				View.VISIBLE
			requireView().findViewById<LinearLayout>(R.id.connected_machine_layout).visibility =
				View.GONE
		}
	}

	fun updateAlarms(
		alarms: ArrayList<Int>?,
		switches: ArrayList<Int>?
	) {
		val items = ArrayList<Int>()
		val additionalItems = ArrayList<Int>()
		// The list is shown when either alarms or switches are non-empty; when both are null or
		// empty, layout_alarm_fine is shown instead.
		if (alarms != null && alarms.size > 0 || switches != null && switches.size > 0) {
			DLog.d(TAG, "Alarms: ")
			alarms?.let {
				// Alarms 5 and 15 are shown only once, whichever comes first
				var firstRemoved = false
				for (alarm in alarms) {
					// For alarms [15, 3, 5] the result is [15, 3]: the first 5 or 15 is kept,
					// later ones are dropped, and other codes keep their order.
					if (!firstRemoved && (alarm == 5 || alarm == 15)) {
						items.add(alarm)
						firstRemoved = true
					} else {
						if (alarm != 5 && alarm != 15)
							items.add(alarm)
					}
					DLog.d(TAG, "" + alarm)
				}
			} ?: throw NullPointerException()
			requireView().findViewById<CustomFontTextView>(R.id.machine_status_title)!!.visibility =
				View.VISIBLE
			requireView().findViewById<ListView>(R.id.alarms_list)!!.visibility = View.VISIBLE
			requireView().findViewById<LinearLayout>(R.id.layout_alarm_fine)!!.visibility =
				View.GONE
		} else {
			requireView().findViewById<CustomFontTextView>(R.id.machine_status_title)!!.visibility =
				View.VISIBLE
			requireView().findViewById<ListView>(R.id.alarms_list)!!.visibility = View.GONE
			requireView().findViewById<LinearLayout>(R.id.layout_alarm_fine)!!.visibility =
				View.VISIBLE
		}
		// Switches pass unfiltered to the adapter as its second list.
		if (switches != null) {
			for (machineSwitch in switches) {
				additionalItems.add(machineSwitch)
			}
		}
		mAlarmsAdapter.updateItems(items, additionalItems)
		mAlarmsAdapter.notifyDataSetChanged()
		// Sizes the list to hold every row, for example 2 alarms and 1 switch give a height of 3 ×
		// 80dp.
		val layoutParams = requireView().findViewById<ListView>(R.id.alarms_list).layoutParams
		//80dp row height per item
		layoutParams?.height = Utils.convertDpToPixel(80).toInt() * (items.size + additionalItems.size)
		requireView().findViewById<ListView>(R.id.alarms_list).layoutParams = layoutParams
	}

	/**
	 * Requires the host to be a HomeActivity, or the cast throws; id 7 opens the query
	 * ParagraphList&alarm=7.
	 */
	fun goToAlarmManual(id: Int, context: Context) {
		DLog.e(TAG, "MANUAL FLOW Alarm ID : $id")
		(activity as HomeActivity).goToHelpManuals(String.format("ParagraphList&alarm=%d", id))
	}

	/**
	 * Alarm rows open their own id. For switch rows, id 4 opens page 0 and every other id opens id
	 * + 16, so switch 2 opens alarm=18.
	 */
	override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, rowId: Long) {
		val adapter = adapterView?.adapter as AlarmAdapter
		val id = adapter.getItem(position) as Int
		if (adapter.isAlarm(position)) {
			goToAlarmManual(id, requireActivity())
		} else if (id == 4) {
			goToAlarmManual(0, requireActivity())
		} else {
			// Switch manual entries follow the alarm ones
			goToAlarmManual(id + 16, requireActivity())
		}
	}

	/**
	 * Subscriptions are live only between onStart and onStop, and registration errors are logged,
	 * not thrown.
	 */
	override fun onStart() {
		super.onStart()
		try {
			EventBus.getDefault().register(this)
		} catch (e: Exception) {
			Log.e(TAG, e.localizedMessage)
		}
	}

	override fun onStop() {
		super.onStop()
		try {
			EventBus.getDefault().unregister(this)
		} catch (e: Exception) {
			Log.e(TAG, e.localizedMessage)
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onMonitorUpdateAlarms(event: MonitorUpdateAlarmsEvent) {
		checkAlarms()
	}

	fun checkAlarms() {
		// With no service or no monitor data, every value here is null: the initial status becomes
		// false and updateAlarms shows layout_alarm_fine. Only alarms, not switches, count toward
		// that status.
		val monitorData = ZensaLio.getInstance().connectService?.getLastMonitorData(2)
		val activeAlarms = monitorData?.activeAlarms
		val activeSwitches = monitorData?.onSwitchesToShowUser
		DLog.d(
			TAG, "Initial status: " + activeAlarms?.size + " active alarms "
					+ activeSwitches?.size + " active switches. MData: "
					+ Utils.byteArrayToHex(monitorData?.value)
		)
		mListener?.setInitialAlarmStatus(
			(activeAlarms?.size ?: 0) > 0
		)
		updateAlarms(
			activeAlarms,
			activeSwitches
		)
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onActiveAlarms(event: ActiveAlarmsEvent) {
		// Re-posts as MonitorUpdateAlarmsEvent, which onMonitorUpdateAlarms turns into
		// checkAlarms, but only when monitor data is available.
		if (ZensaLio.getInstance().connectService?.getLastMonitorData(2) != null) {
			EventBus.getDefault().post(MonitorUpdateAlarmsEvent())
		}
	}

	/**
	 * Starts an alarm batch on the service and refreshes the shown machine name; it does not
	 * itself refresh the alarm list.
	 */
	fun updateMachineInfos() {
		ZensaLio.getInstance()?.connectService?.startAlarmsBatch()
		requireView().findViewById<CustomFontTextView>(R.id.connected_machine_txt)
			?.let {
				it.text = EcamUtils.getMachineNameToDisplay(mListener?.connectedEcam)
			}
	}
}
