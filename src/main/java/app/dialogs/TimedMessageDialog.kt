/*
 * Shows a full-screen message with an animated GIF that cannot be cancelled and closes itself on
 * timers. The constructor loads the first GIF and, when showCountdown is set, prepares a countdown
 * that swaps in a final image near its end and then fires onTimeout. show starts the animation and
 * the countdown, and also schedules a separate timeout that dismisses the dialog and calls
 * onAction. Every close goes through one dismiss override, which clears the timers and calls the
 * real dismiss only while an attach flag, kept by the window callbacks, is set.
 */
package app.dialogs

import analytics2.MachineManager
import app.coffee.StringResolver
import app.ui.binding.LoadingDialogBinding
import android.app.Dialog
import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import it.zensalio.AnalyticsHelper
import it.zensalio.AnalyticsHelper.ScreenName
import it.zensalio.ZensaLio
import javax.inject.Inject

/**
 * durationMillis is used only when showCountdown is true, and timeoutMillis is read when show
 * runs.
 */
class TimedMessageDialog(
    context: Context,
    bodyText: String,
    private val resourceId: Int,
    private val imageId: Int? = null,
    private val tintColor: Int = 1,
    showCountdown: Boolean = false,
    durationMillis: Long = DEFAULT_DURATION,
    private var timeoutMillis: Long = DEFAULT_TIMEOUT,
    private val onTimeout: (() -> Unit)? = null,
    private val onAction: (() -> Unit)? = null,
    private var pendingAlert: ScreenName? = null,
    private val bodyTemplate: String? = null
) : Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen) {

    companion object {
        /**
         * Passing this as tintColor skips the setLoopCount call on the first GIF.
         */
        const val COLOR_DONT_TINT = -1
        const val DEFAULT_DURATION = 5 * DateUtils.SECOND_IN_MILLIS
        const val DEFAULT_TIMEOUT = 30 * DateUtils.SECOND_IN_MILLIS
    }

    private var countDownTimer: CountDownTimer? = null

    /**
     * Set from the first load's callback. show starts it, and loadImage stops it before loading
     * the final image.
     */
    private var gifDrawable: GifDrawable? = null

    private val binding = LoadingDialogBinding.inflate(LayoutInflater.from(context), null, false)

    private val handler = Handler(Looper.getMainLooper())

    /**
     * True only between onAttachedToWindow and onDetachedFromWindow, and dismiss calls
     * super.dismiss only while it is true.
     */
    private var attached = false

    /**
     * Posted by show after timeoutMillis. It calls onAction, not the onTimeout used by the
     * countdown and by showAutoDismiss.
     */
    private val timeoutAction: () -> Unit = {
        dismiss()
        onAction?.invoke()
    }

    @Inject
    lateinit var stringResolver: StringResolver

    init {
        binding.messageText.text = bodyText

        Glide.with(context)
            .asGif()
            .load(resourceId)
            .listener(object : RequestListener<GifDrawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<GifDrawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }

                override fun onResourceReady(
                    resource: GifDrawable,
                    model: Any,
                    target: Target<GifDrawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    if(tintColor != COLOR_DONT_TINT) {
                        // The loop count is set on the first animation once Glide has loaded
                        // it. A later-loaded image keeps its own.
                        resource?.setLoopCount(tintColor)
                    }
                    gifDrawable = resource
                    return false
                }

            })

            .into(binding.loadingImage)

        // This only creates the timer, and show starts it, so the countdown is measured from show
        // and not from construction.
        startCountdown(durationMillis, showCountdown)
        setContentView(binding.root)
        setCancelable(false)
    }

    /**
     * Pending timers and callbacks are always cleared, but super.dismiss runs only while attached.
     * This guards a dismiss from a late timer after the window is gone; a dialog dismissed while
     * shown but not yet attached (in the same turn as show) closes once its window is attached.
     */
    override fun dismiss() {
        countDownTimer?.cancel()
        handler.removeCallbacksAndMessages(null);
        if (attached) super.dismiss() else if (isShowing) window?.decorView?.post { dismiss() }
    }

    /**
     * Swaps to the final image at once and closes after 2000 ms. The delay goes through a new
     * Handler, not the handler field, so the clearing in dismiss does not remove it.
     */
    fun showAutoDismiss() {
        loadImage()
        Handler(Looper.getMainLooper()).postDelayed({
            dismissAndNotifyTimeout()
        }, 2000)
    }

    /**
     * Dismiss runs before onTimeout. An Exception from either is caught and printed instead of
     * propagating out of the posted callback.
     */
    private fun dismissAndNotifyTimeout() {
        try {
            dismiss()
            onTimeout?.invoke()
        }  catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startCountdown(durationMillis: Long, showCountdown: Boolean) {
        if (showCountdown) {
            binding.messageText.visibility = View.VISIBLE
            countDownTimer = ExpiryCountdown(durationMillis)
        } else {
            binding.messageText.visibility = View.VISIBLE
        }
    }

    /**
     * Affects only a later show call, which reads this value when it schedules the timeout.
     */
    fun setTimeoutMillis(millis: Long) {
        this.timeoutMillis = millis
    }

    fun setBodyText(text: String) {
        binding.messageText.text = text
    }

    /**
     * Ticks every 1000 ms. onFinish calls onTimeout before dismissing.
     */
    private inner class ExpiryCountdown(millis: Long) : CountDownTimer(millis, 1000) {

        override fun onFinish() {
            onTimeout?.invoke()
            this@TimedMessageDialog.dismiss()
        }

        override fun onTick(millisUntilFinished: Long) {
            // Switch to the final image shortly before the countdown ends
            if (millisUntilFinished < 2000 && imageId != null) {
                // Every tick under 2000 ms reloads the image, but pendingAlert is logged only once
                // because loadImage clears it.
                loadImage()
            }
        }
    }

    /**
     * Does nothing without imageId. With a bodyTemplate and a current machine, the body becomes
     * the template formatted with the machine name, which relies on stringResolver, injected only
     * in onAttachedToWindow.
     */
    private fun loadImage() {
        if (imageId != null) {
            if (bodyTemplate != null && MachineManager.getInstance().getCurrentMachine() != null) {
                binding.messageText.text = stringResolver.format(context, bodyTemplate, MachineManager.getInstance().getCurrentMachine()!!.getName())
            }

            pendingAlert?.let {
                AnalyticsHelper.logScreenEvent(context, it)
                pendingAlert = null
            }

            gifDrawable?.stop()

            Glide.with(context.applicationContext)
                .asGif()
                .load(imageId)
                .listener(ImageLoadListener())
                .into(binding.loadingImage)
        }
    }

    /**
     * Starts the final GIF as soon as it is ready. Returning false leaves setting the drawable on
     * the view to Glide.
     */
    private class ImageLoadListener : RequestListener<GifDrawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<GifDrawable>, isFirstResource: Boolean): Boolean {
            return false
        }

        override fun onResourceReady(resource: GifDrawable, model: Any, target: Target<GifDrawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            resource?.start()
            return false
        }

    }

    override fun onAttachedToWindow() {
        // stringResolver is filled here, on each attach to the window.
        ZensaLio.getInstance().getAppComponent()
            .dialogComponentFactory()
            .create()
            .inject(this)

        attached = true
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        attached = false
        super.onDetachedFromWindow()
    }

    /**
     * super.show comes first so the window exists. Clearing callbacks before posting keeps a
     * repeated show from leaving two timeouts queued. With the default 30000 ms the dialog closes
     * 30 s after show, and a timeout of 0 or less schedules none.
     */
    override fun show() {
        super.show()
        gifDrawable?.start()
        countDownTimer?.start()
        handler.removeCallbacksAndMessages(null);
        if (timeoutMillis > 0) {
            handler.postDelayed({ timeoutAction() }, timeoutMillis)
        }
    }

}
