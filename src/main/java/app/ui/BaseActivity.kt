/*
 * Base for the app's activities: it hands out the app component's view model factory and string
 * resolver, and it keeps one reusable loading dialog. onStart registers with the default EventBus
 * and onStop unregisters, so the subscriber methods run on the main thread only between those two
 * calls. A busy-machine event selects a profile on the machine controller and shows a one-button
 * alert. The session receiver is registered in onResume and unregistered in onPause under the same
 * check, which keeps the two calls paired.
 */
package app.ui

import it.zensalio.events.RecipesRefreshEvent
import it.zensalio.events.BusyMachineAlertEvent as BusyMachinesEvent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import analytics2.MachineManager
import app.coffee.StringResolver
import app.dialog.SingleButtonDialog
import app.di.ViewModelFactory
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import logging.Logger
import it.zensalio.ZensaLio
import it.zensalio.widget.LoadingDialog
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class BaseActivity : AppCompatActivity() {

    companion object {
        private val TAG = BaseActivity::class.java.name
    }

    private var progressDialog: LoadingDialog? = null

    /**
     * Created on first access, so the app component must exist by then. The JvmName gives the
     * getter a JVM name of factory(), so it does not clash with the explicit getViewModelFactory()
     * below.
     */
    @get:JvmName("factory")
    val viewModelFactory: ViewModelFactory by lazy { ZensaLio.getInstance().getAppComponent().viewModelFactory }

    /**
     * Renamed for the same JVM-signature reason as the factory getter.
     */
    @get:JvmName("resolver")
    val stringResolver: StringResolver by lazy { ZensaLio.getInstance().getAppComponent().stringResolver }

    fun getViewModelFactory(): ViewModelFactory = viewModelFactory

    /** Fragments' activityViewModels() build the app's view models through the same factory. */
    override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory get() = viewModelFactory

    fun getStringResolver(): StringResolver = stringResolver

    fun navigate(navigateTo: String) {
    }

    /**
     * Hides the dialog but keeps the instance, so the next showProgress reuses it instead of
     * creating another.
     */
    fun dismissProgressDialog() {
        if (progressDialog != null && progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
        }
    }

    /**
     * Safe to call from any thread, because the dialog work is posted to the UI thread.
     */
    fun showProgress(message: String, type: Int) {
        runOnUiThread { showProgressDialog(this, message, type) }
    }

    public override fun onResume() {
        Logger.log("onResume")
        super.onResume()
        if ("prodWorld".equals("cina", true)) {
            val sessionExpiredFilter = IntentFilter().apply {
                addAction("intent_action_session_expired")
                addAction("intent_action_session_invalid")
            }
            // Registers a copy of the filter, so both session actions reach the same receiver.
            LocalBroadcastManager.getInstance(this)
                .registerReceiver(sessionReceiver, IntentFilter(sessionExpiredFilter))
        }
    }

    public override fun onPause() {
        if ("prodWorld".equals("cina", true)) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(sessionReceiver)
        }
        super.onPause()
    }

    private val sessionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Session broadcasts are ignored unless the machine manager reports a logged-in user.
            if (!MachineManager.getInstance().isLoggedIn) return

            var action: String? = intent
                ?.action
            if (action != null) {
                when (action) {
                    "intent_action_session_expired", "intent_action_session_invalid" -> {
                        // Both session actions lead to the same navigation target.
                        navigate("MAIN")
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemoteControl(event: RecipesRefreshEvent)
    {
    }

    /**
     * Creates the dialog on first use and afterwards only updates its message and type, then shows
     * it if hidden. For example, calling with text A and then with text B leaves one dialog
     * showing B.
     */
    private fun showProgressDialog(activity: BaseActivity, message: String, type: Int) {
        if (activity.progressDialog == null) {
            activity.progressDialog = LoadingDialog.create(activity, message, type)
        } else {
            activity.updateProgressDialog(message, type)
        }
        if (activity.progressDialog != null) {
            if (activity.progressDialog?.isShowing == false) {
                activity.progressDialog?.show()
            }
        }
    }

    private fun updateProgressDialog(message: String, type: Int) {
        // The non-null assertions hold because the only caller reaches this method after finding
        // progressDialog already set.
        progressDialog!!.setMessage(message)
        progressDialog!!.setType(type)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusyMachinesAlert(event: BusyMachinesEvent) {
        // The profile selection is skipped when there is no machine controller, but the alert is
        // still shown.
        ZensaLio.getInstance().machineController?.selectProfile(2)
        SingleButtonDialog.createWithText(
            "VIEW_C21_ALERT_ERROR_TITLE",
            "BT_CONNECTION_MACHINE_BUSY",
            "ALERT_BUTTON_OK"
        ) { dialog, which -> dismissDialog(dialog, which) }
            .show(supportFragmentManager, "")
    }

    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    override fun onStart() {
        super.onStart()
        try {
            // EventBus throws if this object is already registered; the error is logged rather
            // than crashing the activity.
            EventBus.getDefault().register(this)
        }catch(ex : Exception) {
            Log.e(TAG, ex.localizedMessage ?: "")
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            // Pairs with the registration in onStart, so events stop reaching a stopped activity.
            EventBus.getDefault().unregister(this)
        }catch(ex : Exception) {
            Log.e(TAG, ex.localizedMessage ?: "")
        }
    }
}
