/*
 * Reads the machine's latest monitor data off the main thread, then either shows one blocking
 * alert or opens the dispensing screen. Control runs from doInBackground to onPostExecute and then
 * to one alert, showGlassAlert or dispenseBeverage. An OK on the glass alert goes through
 * onButtonClicked, which starts a fresh task with alreadyCheckedGlass set so the glass check is
 * skipped. The activity is held only weakly, and every UI step first checks that it is still
 * there.
 */
package it.zensalio.utils

import android.content.Intent
import android.os.AsyncTask
import android.os.Parcelable

import androidx.fragment.app.FragmentActivity

import it.zensalio.Constants
import it.zensalio.ecam.EcamUtils
import it.zensalio.ecam.model.MonitorData
import it.zensalio.ecam.model.RecipeData
import it.zensalio.itf.DialogWithFlagCallback
import it.zensalio.model.UserData
import it.zensalio.scenes.tabs.beverage.BeverageDispensingActivity
import it.zensalio.service.IZensaLioConnectService
import it.zensalio.widget.dialogs.DialogTwoButtons
import it.zensalio.widget.dialogs.DialogWithFlag

import java.lang.ref.WeakReference

class BeverageDispensingTask @JvmOverloads constructor(activity: FragmentActivity, val mEcamService: IZensaLioConnectService, val mRecipeData: RecipeData, val isFromBeanSystem: Boolean, val alreadyCheckedGlass: Boolean = false) : AsyncTask<Void, Void, MonitorData>(), DialogWithFlagCallback {
    /**
     * The reference is weak so a task that outlives its activity does not keep the activity in
     * memory; get() returns null once the activity is collected.
     */
    private val mReference: WeakReference<FragmentActivity> = WeakReference(activity)


    /**
     * A null result makes onPostExecute do nothing at all.
     */
    override fun doInBackground(vararg voids: Void): MonitorData? {
        return mEcamService.getLastMonitorData(2)
    }

    /**
     * The checks run in a fixed order: remote control enabled, machine ready, no blocking alarms,
     * then the glass alert. The first check that fails shows its alert and stops there.
     */
    override fun onPostExecute(monitorData: MonitorData?) {
        val activity = mReference.get()
        if(activity != null){
            activity.let { activity->
                monitorData?.let {
                    if (!mEcamService.isRemoteControlEnabled()) {
                        EcamUtils.showNoRemoteControlAlert(activity)
                        return
                    }
                    if (monitorData.isReadyToWork) {
                        val alarmList = EcamUtils.checkAlarmsForBeverageDispensing(activity, mRecipeData, monitorData)
                        // Any returned alarm blocks dispensing, and the whole list goes to one
                        // errors dialog.
                        if (alarmList.size > 0) {
                            EcamUtils.showBeverageDispensingErrorsDialog(activity, alarmList, false, false)
                        } else {
                            // The glass alert appears only when the user's preference asks for it
                            // and this task was not started from the alert's own button.
                            if (UserData.getInstance(activity).showGlassAlert() && !alreadyCheckedGlass) {
                                showGlassAlert()
                            } else {
                                dispenseBeverage()
                            }
                        }
                    } else {
                        EcamUtils.showMachineNotReadyAlert(activity)
                    }
                }

            }
        }

    }

    private fun showGlassAlert() {
        if (mReference.get() != null) {
            val dialogAlert = DialogWithFlag.getInstance("ALERT_HEADER_ATTENTION", "VIEW_C111_ALERT_MESSAGE_GLASS", "ALERT_BUTTON_OK", this)
            val transaction = mReference.get()!!.supportFragmentManager.beginTransaction()
            // commitAllowingStateLoss avoids an exception if the activity has already saved its
            // state, but the dialog may then be lost.
            transaction.add(dialogAlert, DialogTwoButtons::class.java.name)
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * A checked flag turns the alert off for later runs. A new task is then executed because an
     * AsyncTask instance can run only once, so the monitor data is read again.
     */
    override fun onButtonClicked(flagChecked: Boolean) {
        if (mReference.get() != null) {
            UserData.getInstance(mReference.get()).setShowGlassAlert(!flagChecked)
            val task = BeverageDispensingTask(mReference.get()!!, mEcamService, mRecipeData, isFromBeanSystem, true)
            task.execute()
        }
    }

    private fun dispenseBeverage() {
        if (mReference.get() != null) {
            val intent: Intent = Intent(mReference.get(), BeverageDispensingActivity::class.java)
            // The cast succeeds only if RecipeData implements Parcelable; otherwise it throws
            // ClassCastException at run time.
            intent.putExtra("recipee_data_extra", mRecipeData as Parcelable)
            intent.putExtra("is_from_bean_system", isFromBeanSystem)
            // The request code tells the two entry points apart in the result handler:
            // REQUESTCODE_BEANSYSTEM_DISPENSING for bean system, REQUESTCODE_DISPENSE_BEVERAGE
            // otherwise.
            if (isFromBeanSystem) mReference.get()!!.startActivityForResult(intent, Constants.REQUESTCODE_BEANSYSTEM_DISPENSING) else mReference.get()!!.startActivityForResult(intent, Constants.REQUESTCODE_DISPENSE_BEVERAGE)
        }
    }

}
