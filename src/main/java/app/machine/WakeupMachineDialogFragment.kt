/*
 * Full-screen, non-cancelable prompt that asks whether to wake a sleeping machine, named in the
 * main text. With the header's close button hidden, the two buttons are the only way out. The
 * primary button only runs the wake-up callback and leaves the dialog open, so closing it is up to
 * the caller; the secondary button runs the decline callback and then dismisses. Callbacks, name
 * and resolver come only through the secondary constructor, so a fragment recreated through the
 * no-argument constructor throws when it reads its lateinit fields.
 */
package app.machine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import it.zensalio.R

import app.ui.binding.DialogMachineSleepingBinding

import app.coffee.StringResolver

class WakeupMachineDialogFragment() : DialogFragment() {
    private lateinit var binding: DialogMachineSleepingBinding

    private lateinit var wakeupMachineCallback: () -> Unit
    private lateinit var dontWakeupMachineCallback: () -> Unit
    private var machineName: String? = null
    private lateinit var stringResolver: StringResolver

    constructor(
        wakeupMachineCallback: () -> Unit,
        dontWakeupMachineCallback: () -> Unit,
        machineName: String?,
        stringResolver: StringResolver
    ) : this() {
        this.wakeupMachineCallback = wakeupMachineCallback
        this.dontWakeupMachineCallback = dontWakeupMachineCallback
        this.machineName = machineName
        this.stringResolver = stringResolver
    }

    override fun getTheme(): Int = R.style.FullScreenDialog

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogMachineSleepingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        isCancelable = false

        binding.header.commonHeaderTitle.text = stringResolver.resolve(requireContext(), "app_name")
        binding.mainText.text = stringResolver.format(
            requireContext(),
            "wake_up_your_machine_tilte",
            machineName
        )

        // Combined with isCancelable = false, this leaves the two buttons as the only exits.
        binding.header.closeBtn.visibility = View.GONE

        binding.primaryButton.setOnClickListener { onWakeupClicked(it) }
        binding.secondaryButton.setOnClickListener { onDontWakeupClicked(it) }
    }

    private fun onWakeupClicked(view: View) {
        // No dismiss here, unlike the decline path.
        wakeupMachineCallback.invoke()
    }

    private fun onDontWakeupClicked(view: View) {
        dontWakeupMachineCallback.invoke()
        dismiss()
    }
}
