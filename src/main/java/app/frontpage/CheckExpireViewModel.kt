/*
 * Asks the repository whether the app has expired and, if the response demands a forced redirect,
 * shows a dialog that cannot be cancelled and whose button opens the store listing. The fetch runs
 * in an IO coroutine, and the dialog work runs in a separate Main coroutine launched from it. The
 * loading and dialogVisible LiveData are set with postValue, so they can be updated from either
 * thread. Both start as true, and loading drops to false only when no redirect is needed.
 */
package app.frontpage

import logging.Logger
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dialogs.CheckboxDialog
import app.session.Repository
import it.zensalio.model.AppExpiredResponse
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CheckExpireViewModel(val repository: Repository) :
    ViewModel() {

    private var mutableLoading = MutableLiveData(true)
    var loading: LiveData<Boolean> = mutableLoading
        private set

    private var mutableDialogVisible = MutableLiveData(true)
    var dialogVisible: LiveData<Boolean> = mutableDialogVisible
        private set

    /**
     * The dialog is built on the calling thread before the fetch starts. The try below covers the
     * fetch and the launch only, so an exception thrown inside the inner Main coroutine is not
     * caught by it.
     */
    fun checkAppExpired(activity: Activity) {
        mutableDialogVisible.postValue(true)
        val mDialog = CheckboxDialog(activity)
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // If the repository returns null, the !! throws NullPointerException. The catch
                // below then only logs it and leaves both LiveData unchanged.
                val response = repository.getAppExpired()!!
                CoroutineScope(Dispatchers.Main).launch {
                    if (response.forceRedirect) {
                        mDialog.apply {
                            setCancelable(false)
                            setCloseButtonVisible(false)
                            setFooterText("expired_dialog_title")
                            setHeaderText("expired_dialog_message")
                            setCloseClickListener { dismissDialog(activity, it) }
                            setSecondaryButton("expired_dialog_button") { openPlayStore(activity, response, it) }
                        }


                        //its impossile to cancel this dialog
                        mutableLoading.postValue(true)
                        mDialog.setCancelable(false)
                        mDialog.show()
                    } else {
                        // Only this branch clears loading, so the redirect case leaves observers
                        // seeing a load that never ends.
                        mutableLoading.postValue(false)
                        mDialog.dismiss()
                    }
                }

            } catch (e: Exception) {
                // Every failure is logged; only UnknownHostException also hides the
                // dialog, and other errors leave state as it was.
                Logger.error(e)
                if (e is UnknownHostException) {
                    mutableDialogVisible.postValue(false)
                }
            }

        }

    }

    private fun dismissDialog(activity: Activity, view: View) {
        activity.finish()
    }

    /**
     * The intent is tied to the Play Store package. If no activity there handles the URL,
     * startActivity throws ActivityNotFoundException, and nothing here catches it.
     */
    private fun openPlayStore(activity: Activity, response: AppExpiredResponse, view: View) {
        //open app in play store
        val storeIntent = Intent(Intent.ACTION_VIEW)
        storeIntent.data = Uri.parse(response.androidUrl)
        storeIntent.setPackage("com.android.vending")
        activity.startActivity(storeIntent)
    }
}
