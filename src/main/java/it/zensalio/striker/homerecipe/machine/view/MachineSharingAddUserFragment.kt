/*
 * Lets the user type an email and share the selected machine with that address, through the
 * MachineViewModel shared with the activity. Each edit is checked by the view model, which turns
 * the add button on or off and shows a green or red hint row. Pressing add shows a cancelable
 * loading dialog and asks the view model to create the share. The outcome arrives on two LiveData
 * streams that are observed for the lifetime of the view.
 */
package it.zensalio.striker.homerecipe.machine.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.ui.binding.MachineSharingAddUserBinding
import app.dialogs.TimedMessageDialog
import it.zensalio.R
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import app.ui.restart.BaseFragment
import machine.viewmodel.MachineViewModel

class MachineSharingAddUserFragment : BaseFragment() {
    private val binding by ViewBindingFragmentPropertyDelegate(this, MachineSharingAddUserBinding::inflate)
    private val viewModel: MachineViewModel by activityViewModels()
    /**
     * This is assigned in onCreateView, so it exists before any click can reach addUser.
     */
    private lateinit var loadingDialog: TimedMessageDialog

    private fun navigateBack(view: View) {
        findNavController().navigateUp()
    }

    /**
     * When no machine is selected, the safe call gives null, which toString turns into the text
     * "null" for the address. The email is sent exactly as typed, with no trimming.
     */
    private fun addUser(view: View) {
        loadingDialog.show()
        viewModel.createShare(
            requireContext(),
            viewModel.selectedMachine?.address.toString(),
            binding.editTextValue.text.toString(),
        )
    }

    /**
     * Only a true result acts. A false result is ignored here.
     */
    private fun onAddUserResult(result: Boolean) {
        if (result) {
            viewModel.hideProcessing()
            findNavController().navigateUp()
        }
    }

    /**
     * A null notification does nothing.
     */
    private fun onAddUserError(notification: String?) {
        notification?.let {
            viewModel.createShare(
                requireContext(),
                viewModel.selectedMachine?.address.toString(),
                it)
        }
    }

    /**
     * The email check uses this to show the hint row with the alert icon, red small text and the
     * given message. showSuccess below does the same with the ok icon and the green style.
     */
    fun showError(img: ImageView, text: TextView, layout: LinearLayout, message: String) {
        layout.visibility = View.VISIBLE
        img.setImageDrawable(
            ContextCompat.getDrawable(binding.root.context, R.drawable.atom_icons_alert_not_ok)
        )
        img.visibility = View.VISIBLE
        text.setTextAppearance(R.style.TextRedSmall)
        text.text = message
    }

    fun showSuccess(img: ImageView, text: TextView, layout: LinearLayout, message: String) {
        layout.visibility = View.VISIBLE
        img.setImageDrawable(
            ContextCompat.getDrawable(binding.root.context, R.drawable.atom_icons_alert_ok)
        )
        img.visibility = View.VISIBLE
        text.setTextAppearance(R.style.TextGreenSmall)
        text.text = message
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = binding.root.context
        // The dialog is built once per view, can be cancelled by the user, and is given a 5000 ms
        // timeout.
        loadingDialog = TimedMessageDialog(
            context,
            "Loading",
            R.drawable.loading_save,
            tintColor = -1,
            timeoutMillis = 5000L,
        ).apply { setCancelable(true) }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.header.closeBtn.setOnClickListener { navigateBack(it) }
        binding.addUserButton.setOnClickListener { addUser(it) }
        binding.header.commonHeaderTitle.text = stringResolver.getString(requireContext(), "share_machine_add_user_title")
        // Android calls onTextChanged before afterTextChanged on each edit. The button state set
        // from the character count is therefore overwritten straight after by the isValidEmail
        // result.
        binding.editTextValue.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (viewModel.isValidEmail(s.toString())) {
                    binding.addUserButton.isEnabled = true
                    showSuccess(
                        binding.imgAccountAlert,
                        binding.tvAccountAlert,
                        binding.wrongEmailLayout,
                        "msg_doing_right",
                    )
                } else {
                    binding.addUserButton.isEnabled = false
                    showError(
                        binding.imgAccountAlert,
                        binding.tvAccountAlert,
                        binding.wrongEmailLayout,
                        "err_valid_email",
                    )
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // count is the number of characters just inserted, so a deletion gives 0 and briefly
            // disables the button.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.addUserButton.isEnabled = count > 0
            }
        })

        // it!! requires every value on this stream to be non-null; a null value throws here.
        viewModel.getMutableObserved().observe(viewLifecycleOwner) { onAddUserResult(it!!) }
        viewModel.getNotificationLive().observe(viewLifecycleOwner) { onAddUserError(it) }
    }
}
