/*
 * Shows a full-screen, non-cancelable dialog while the app switches from one machine to another.
 * It sets a "disconnecting from" line with the current machine's name, loads pictures of the
 * current and next machines, and pulses both icons in an endless, staggered animation. A
 * main-thread handler holds a timed auto-dismiss that closes the dialog and then runs the caller's
 * callback; onViewCreated clears and re-posts it, and onDestroy clears it. The delay, callback,
 * machines and resolver arrive only through the secondary constructor, so a fragment rebuilt
 * through the no-argument constructor keeps the field defaults and leaves stringResolver
 * uninitialized.
 */
package app.machine

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView

import androidx.fragment.app.DialogFragment

import com.bumptech.glide.Glide

import it.zensalio.R
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.model.DefaultsTable

import app.ui.binding.SwitchingMachineDialogBinding

import app.alerts.AlertHelper

import app.coffee.StringResolver

class DisconnectingDialogFragment() : DialogFragment() {
    private lateinit var binding: SwitchingMachineDialogBinding
    /**
     * Delay in milliseconds; zero or a negative value turns auto-dismiss off, because of the check
     * in onViewCreated.
     */
    private var autoDismissDelayMs: Long = 30000
    /**
     * Carries only the auto-dismiss post; removeCallbacksAndMessages(null) on it does not cancel
     * the 300 ms post in animateImage, which goes through a separate Handler.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val autoDismissAction = Runnable { dismissAndNotify() }
    private var onDismissCallback: (() -> Unit)? = null
    private var currentMachine: EcamMachine? = null
    private var nextMachine: EcamMachine? = null
    private lateinit var stringResolver: StringResolver

    /**
     * Set once on the left icon's first start, so the right icon's loop is launched a single time
     * and not on every restart of the left one.
     */
    private var isAnimating = false

    constructor(
        autoDismissDelayMs: Long,
        onDismissCallback: (() -> Unit)?,
        currentMachine: EcamMachine?,
        nextMachine: EcamMachine?,
        stringResolver: StringResolver
    ) : this() {
        this.autoDismissDelayMs = autoDismissDelayMs
        this.onDismissCallback = onDismissCallback
        this.currentMachine = currentMachine
        this.nextMachine = nextMachine
        this.stringResolver = stringResolver
    }

    override fun getTheme(): Int = R.style.FullScreenDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SwitchingMachineDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        isCancelable = false
        // Clearing before posting keeps a repeated onViewCreated from leaving two dismiss timers
        // pending.
        handler.removeCallbacksAndMessages(null)

        // Auto dismiss the dialog after the configured time (if set)
        if (autoDismissDelayMs > 0) {
            handler.postDelayed(autoDismissAction, autoDismissDelayMs)
        }

        binding.nameTextView.text = stringResolver.format(
            binding.root.context,
            "disconnecting_from",
            currentMachine?.displayName
        )

        val leftImageView = binding.leftIcon
        val rightImageView = binding.rightIcon

        loadMachineImage(leftImageView, currentMachine)
        loadMachineImage(rightImageView, nextMachine)

        animateImage(leftImageView)
    }

    private fun dismissAndNotify() {
        // The timer can end after the app has gone to the background and its state is saved.
        dismissAllowingStateLoss()
        // Runs after the dismiss request, so the caller's follow-up happens once the dialog is
        // already closing.
        onDismissCallback?.invoke()
    }

    private fun animateImage(imageView: ImageView) {
        val animation = AnimationUtils.loadAnimation(binding.root.context, R.anim.pairing_animation)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                // The first start of the left icon schedules the right icon 300 ms later; for
                // example, left begins at 0 ms and right at 300 ms, and both keep looping at about
                // that offset.
                if (binding.leftIcon == imageView && isAnimating.not()) {
                    isAnimating = true
                    // Start the second animation after a delay of 300ms
                    Handler(Looper.getMainLooper()).postDelayed({
                        animateImage(binding.rightIcon)
                    }, 300)
                }

            }

            override fun onAnimationEnd(animation: Animation) {
                // Each end loads a fresh animation carrying this same listener, so the icon loops
                // until the view goes away; the left icon's restarts never reschedule the right
                // one because isAnimating is already true.
                val listener = this
                val newAnimation = AnimationUtils.loadAnimation(
                    binding.root.context, R.anim.pairing_animation
                ).apply {
                    this.setAnimationListener(listener)
                }
                imageView.startAnimation(newAnimation)
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        imageView.startAnimation(animation)
    }

    private fun loadMachineImage(imageView: ImageView, machine: EcamMachine?) {
        // Looks up the defaults entry by the serial prefix of the machine's original name; with no
        // entry or no imageUrl, the image view is left as it is.
        val machineDefaults = DefaultsTable.getInstance(context).machines
        machineDefaults[AlertHelper.extractSerialPrefix(machine?.originalName)]?.apply {
            imageUrl?.let { imageUrl ->
                Glide
                    .with(binding.root.context)
                    .load(imageUrl)
                    .into(imageView)
            }
        }
    }
}
