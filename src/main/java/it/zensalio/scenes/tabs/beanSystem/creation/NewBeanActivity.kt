/*
 * Hosts a step-by-step bean setup flow on screen: NewBeanRouter swaps the step fragments, and this
 * activity answers their callbacks and drives a bottom sheet assistant. While started, it listens
 * on the default EventBus for machine monitor data, parameter write results and timeouts. The
 * pending dispense id, prepareRequest, lives in the companion object and is shared by every
 * instance. Each monitor update calls doPrepareRequest, which fetches the recipe for that id, runs
 * it through BeverageDispensingTask and resets it to -1. onCreate must build the router before it
 * calls onServiceConnected, because all navigation goes through router.
 */
package it.zensalio.scenes.tabs.beanSystem.creation

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton

import it.zensalio.Constants
import it.zensalio.ZensaLio
import it.zensalio.ZensaLioManager
import it.zensalio.R
import it.zensalio.activities.base.BaseActivityMachineStatus
import it.zensalio.activities.listeners.BeanSystemAbortListener
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.events.MachineTimeoutEvent
import it.zensalio.events.MonitorData2Event
import it.zensalio.events.ParameterWriteEvent
import it.zensalio.scenes.beanAssistantInterface.BeanAssistantInterface
import it.zensalio.scenes.tabs.beanSystem.NewBeanRouter
import it.zensalio.scenes.tabs.beanSystem.creation.advance.BeanBrewFragment
import it.zensalio.scenes.tabs.beanSystem.creation.advance.BeanCreamFragment
import it.zensalio.scenes.tabs.beanSystem.creation.advance.BeanFlavourFragment
import it.zensalio.scenes.tabs.beanSystem.creation.standard.BeanBlendFragment
import it.zensalio.scenes.tabs.beanSystem.creation.standard.BeanRoastFragment
import it.zensalio.scenes.tabs.beanSystem.creation.standard.BeanSummaryFragment
import it.zensalio.utils.BeverageDispensingTask
import it.zensalio.utils.ContentsRepository
import it.zensalio.utils.DLog
import it.zensalio.widget.CustomFontTextView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewBeanActivity : BaseActivityMachineStatus(), BeanAssistantInterface,
    BeanBlendFragment.BeanBlendInterface,
    BeanRoastFragment.BeanRoastInterface,
    BeanSummaryFragment.BeanSummaryInterface,
    BeanBrewFragment.BeanBrewInterface,
    BeanCreamFragment.BeanCreamInterface,
    BeanFlavourFragment.BeanFlavourInterface {

    /**
     * Stays null if onCreate returns early on a disconnected service; every use goes through ?.,
     * so navigation then does nothing instead of crashing.
     */
    var router: NewBeanRouter? = null
    // onCreate opens the first step; a start of the screen opens no second one over it
    override val connectsOnStart = false

    /**
     * -1 means no delete is pending; in this class it is only read and cleared by
     * onStatusCheckTimeout.
     */
    private var deleteRequest = -1
    /**
     * Null until onCreate gets past the service check; the toggle handlers use ?. and so leave the
     * sheet untouched while it is null.
     */
    private var assistantLayout: BottomSheetBehavior<CoordinatorLayout>? = null

    /**
     * Returns null when ZensaLioManager has no instance, as well as when no machine is selected.
     */
    override fun getConnectedEcam(): EcamMachine? {
        return ZensaLioManager.getInstance()?.currentSelectedEcam
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_bean)
        // The layout is already set, but router, header, close button and assistantLayout are left
        // unset when the service is not connected.
        if (!isServiceConnected) {
            return
        }
        router = NewBeanRouter(supportFragmentManager)

        // The title gets this literal text; unlike the toasts below, it is not looked up through
        // ContentsRepository.getString.
        findViewById<CustomFontTextView>(R.id.common_header_title)?.text = "VIEW_Z10_BEAN_SYSTEM"

        // The !! throws if ZensaLioManager has no instance; the subtitle is visible only in demo
        // mode.
        findViewById<CustomFontTextView>(R.id.common_header_subtitle)?.visibility =
            if (ZensaLioManager.getInstance()!!.isInDemoMode) View.VISIBLE else View.GONE
        findViewById<ImageButton>(R.id.close_btn)?.setOnClickListener(
            BeanSystemAbortListener(this,
                true)
        )

        // BottomSheetBehavior.from throws if the view's layout params carry no
        // BottomSheetBehavior, so the layout must declare one on this view.
        assistantLayout = BottomSheetBehavior.from(findViewById<CoordinatorLayout>(R.id.bottom_bs_assistant_layout))

        // Must come after router is assigned; otherwise router?. would skip the first navigation
        // with no error.
        onServiceConnected()
    }

    override fun onResume() {
        super.onResume()
        if (!isServiceConnected) {
            return
        }
    }

    /**
     * Fills and shows the bean assistant bottom sheet content
     *
     * @param title
     * - bs_assistant_title
     * @param firstDesc
     * - bs_assistant_description01
     * @param secondDesc
     * - bs_assistant_description02
     * @param firstImage
     * - bs_assistant_image01
     * @param secondImage
     * - bs_assistant_image02
     * @param isGif
     * - shows the brew gif in bs_assistant_image01 when no firstImage is given
     */
    @SuppressLint("CheckResult")
    fun showBeanAssistant(
        title: String?,
        firstDesc: String?,
        secondDesc: String?,
        firstImage: Int?,
        secondImage: Int?,
        isGif: Boolean,
    ) {
        // Every part follows the same rule: a non-null argument shows its view and fills it, and
        // null hides it. This stops content from an earlier call from lingering.
        title?.let {
            findViewById<CustomFontTextView>(R.id.bs_assistant_title)?.visibility = VISIBLE
            findViewById<CustomFontTextView>(R.id.bs_assistant_title)?.text = title
        } ?: kotlin.run {
            findViewById<CustomFontTextView>(R.id.bs_assistant_title)?.visibility = GONE
        }

        firstDesc?.let {
            findViewById<CustomFontTextView>(R.id.bs_assistant_description01)?.visibility = VISIBLE
            findViewById<CustomFontTextView>(R.id.bs_assistant_description01)?.text = firstDesc
        } ?: kotlin.run {
            findViewById<CustomFontTextView>(R.id.bs_assistant_description01)?.visibility = GONE
        }

        secondDesc?.let {
            findViewById<CustomFontTextView>(R.id.bs_assistant_description02)?.visibility = VISIBLE
            findViewById<CustomFontTextView>(R.id.bs_assistant_description02)?.text = secondDesc
        } ?: kotlin.run {
            findViewById<CustomFontTextView>(R.id.bs_assistant_description02)?.visibility = GONE
        }

        firstImage?.let {
            findViewById<ImageView>(R.id.bs_assistant_image01)?.visibility = VISIBLE
            findViewById<ImageView>(R.id.bs_assistant_image01)?.setImageResource(firstImage)
        } ?: kotlin.run {
            findViewById<ImageView>(R.id.bs_assistant_image01)?.visibility = GONE
        }

        secondImage?.let {
            findViewById<ImageView>(R.id.bs_assistant_image02)?.visibility = VISIBLE
            findViewById<ImageView>(R.id.bs_assistant_image02)?.setImageResource(secondImage)
        } ?: kotlin.run {
            findViewById<ImageView>(R.id.bs_assistant_image02)?.visibility = GONE
        }

        // The gif is used only when firstImage is null, so isGif has no effect whenever an image
        // resource is passed. For example, (title, desc, null, null, null, true) hides image01 at
        // the step above and then shows it again here with the brew gif.
        if (isGif) {
            if (firstImage == null) {
                findViewById<ImageView>(R.id.bs_assistant_image01)?.visibility = VISIBLE
                Glide.with(applicationContext).asGif().load(R.drawable.bsa_brew_gif)
                    .into(findViewById<ImageView>(R.id.bs_assistant_image01))
            }
        }

    }


    /**
     * Returns with no navigation when there is no machine and the app is not in demo mode; a
     * missing manager instance counts as not demo, because of != true.
     */
    override fun onServiceConnected() {
        if (ZensaLio.getInstance().connectService?.ecamMachine() == null &&
            ZensaLioManager.getInstance()?.isInDemoMode != true
        ) {
            return
        }
        // With no extras, no step is opened. With navigate_to_brew set, the brew step opens with
        // bean_setting_optimal_id, which Bundle.getInt reads as 0 when absent. Any other extras
        // open the blend step at 0.
        intent?.extras?.let { extras ->
            if (extras.getBoolean("navigate_to_brew")) {
                router?.navigateToBrew(extras.getInt("bean_setting_optimal_id"))
            } else {
                router?.navigateToBlend(0)
            }
        }
    }

    /**
     * Called on each machine status update
     * */
    fun onStatusUpdateReceived() {
        // Driven by MonitorData2Event, so a pending dispense starts on the first machine status
        // update after it is set.
        if (prepareRequest != -1) {
            doPrepareRequest()
        }
    }

    fun doPrepareRequest() {
        if (prepareRequest != -1) {
            val recipeData =
                ZensaLio.getInstance().connectService?.getRecipeData(prepareRequest)
            if (recipeData != null) {
                BeverageDispensingTask(this, ZensaLio.getInstance().connectService, recipeData, true)
                    .execute()
            }
            // Reset whether or not recipe data was found. A request is therefore tried once, and
            // an id with no recipe is dropped without an error.
            prepareRequest = -1
        }
    }

    private fun onStatusCheckTimeout() {
        // A pending prepare takes priority, and only one request is cleared per timeout. With both
        // pending, the first timeout clears prepareRequest and a second is needed to clear
        // deleteRequest.
        if (prepareRequest != -1) {
            prepareRequest = -1
            showGenericError()
        } else if (deleteRequest != -1) {
            deleteRequest = -1
            showGenericError()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        DLog.d(TAG, "onActivityResult $requestCode $resultCode")
        if (requestCode == Constants.REQUESTCODE_BEANSYSTEM_DISPENSING) {
            when (resultCode) {
                RESULT_OK -> {
                    // flow_time is read from the intent this activity was started with, not from
                    // data, and defaults to 0. It becomes the second argument of navigateToCream.
                    val extras = intent?.extras
                    val flowTime = extras?.getInt("flow_time") ?: 0
                    router?.navigateToCream(0, flowTime)
                }
                else -> Unit
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun parameterWriteResult(parameterId: Int, success: Boolean) {
        // Only parameter id 63 is handled; it ends the progress display and then shows a localized
        // success or error toast.
        if (parameterId == 63) {
            hideProgress()
            if (success) {
                Toast.makeText(
                    this,
                    ContentsRepository.getString(this, "VIEW_F2_ALERT_MESSAGE"),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    this,
                    ContentsRepository.getString(this, "ALERT_GENERIC_ERROR"),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    override fun onBeanAssistantShowClicked(
        title: String?,
        firstDesc: String?,
        secondDesc: String?,
        firstImage: Int?,
        secondImage: Int?,
        isGif: Boolean,
    ) {
        // Acts as a toggle: an expanded sheet is only collapsed, and its content is refilled only
        // on the way to expanded.
        if (assistantLayout?.state == BottomSheetBehavior.STATE_EXPANDED) {
            assistantLayout?.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            assistantLayout?.state = BottomSheetBehavior.STATE_EXPANDED
            showBeanAssistant(title,
                firstDesc,
                secondDesc,
                firstImage,
                secondImage, isGif)
        }
    }

    override fun onBeanAssistantCloseClicked() {
        // Also toggles, and keeps bs_assistant_fab_button2 opposite to the sheet: visible when
        // collapsed, gone when expanded.
        if (assistantLayout?.state == BottomSheetBehavior.STATE_EXPANDED) {
            assistantLayout?.state = BottomSheetBehavior.STATE_COLLAPSED
            findViewById<FloatingActionButton>(R.id.bs_assistant_fab_button2)?.visibility = VISIBLE

        } else {
            assistantLayout?.state = BottomSheetBehavior.STATE_EXPANDED
            findViewById<FloatingActionButton>(R.id.bs_assistant_fab_button2)?.visibility = GONE

        }
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop limits event delivery to the started
        // state. A failure such as a repeat registration is logged instead of thrown.
        try {
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
            Log.e(TAG, e.localizedMessage.orEmpty())
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
            Log.e(TAG, e.localizedMessage.orEmpty())
        }
    }

    /**
     * POSTING delivers the event on the thread that posted it, so doPrepareRequest and anything it
     * starts run on that same thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onNewBeanMonitorData2Received(event: MonitorData2Event) {
        onStatusUpdateReceived()
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onParameterWriteResult(event: ParameterWriteEvent) {
        // Events without a bundle are ignored; the id filter here means parameterWriteResult only
        // ever sees id 63.
        if (event.bundle != null) {
            val parameterId = event.bundle!!.getInt("parameter_id_extra")
            val success = event.bundle!!.getBoolean("operation_result_extra")
            if (parameterId == 63) {
                parameterWriteResult(parameterId, success)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onTimeoutReceived(event: MachineTimeoutEvent) {
        // The listed negative request ids each show the generic error, 117 goes to
        // onStatusCheckTimeout, and any other id, or a missing bundle, is ignored.
        if (event.bundle != null) {
            val requestId = event.bundle!!.getInt("request_id_extra")
            when (requestId) {
                -87 -> {
                    showGenericError()
                }
                -126 -> {
                    showGenericError()
                }
                -125 -> {
                    showGenericError()
                }
                -107 -> {
                    showGenericError()
                }
                -95 -> {
                    showGenericError()
                }
                117 -> {
                    onStatusCheckTimeout()
                }
            }
        }
    }

    companion object {
        private val TAG = NewBeanActivity::class.java.name
        /**
         * Shared by all instances and kept while the process lives, so it is not cleared when a
         * new activity instance is created. -1 means no dispense is pending.
         */
        var prepareRequest = -1
        /**
         * Builds a plain explicit intent with no extras, so onServiceConnected will not navigate
         * when it is started this way.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, NewBeanActivity::class.java)
        }

    }
}
