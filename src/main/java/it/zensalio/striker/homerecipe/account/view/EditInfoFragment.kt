/*
 * Edits one account profile field (name, surname or telephone), chosen by the navigation
 * arguments, through the view model shared with the host activity. onCreateView builds the loading
 * dialog before onViewCreated wires the UI, so the dialog exists before any save callback uses it.
 * onViewCreated prefills the field, keeps a length counter and enables confirm only for valid
 * text. Confirm sends the text to setUserProfile, and its callback shows the dialog, then after a
 * delay hides it and shows a saved message.
 */
package it.zensalio.striker.homerecipe.account.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import account.AccountViewModel2
import app.account.EditInfoFragmentArgs
import app.alerts.AlertHelper
import analytics2.MachineManager
import app.dialogs.TimedMessageDialog
import app.recipes.TypedArgs
import app.ui.binding.FragmentEditInfoBinding
import app.ui.restart.BaseFragment
import it.zensalio.R
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import java.util.regex.Pattern

class EditInfoFragment : BaseFragment() {

    /**
     * Inflates the layout through BindingInflater; the binding property below reads from this
     * delegate.
     */
    private val bindingDelegate: ViewBindingFragmentPropertyDelegate<FragmentEditInfoBinding> =
        ViewBindingFragmentPropertyDelegate(this, BindingInflater)

    private val args: EditInfoFragmentArgs by navArgs()
    /**
     * Scoped to the activity, so fragments in the same activity share this view model.
     */
    private val viewModel: AccountViewModel2 by activityViewModels()
    /**
     * Nullable and called with ?. because it is only assigned in onCreateView.
     */
    private var loadingDialog: TimedMessageDialog? = null
    private var inputLength: Int = 0

    private val binding: FragmentEditInfoBinding by bindingDelegate


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Uses the root view's context, so reading binding here is what first inflates the layout.
        loadingDialog = TimedMessageDialog(
            binding.root.context,
            "SENDING_DATA_LOADING_TEXT",
            R.drawable.loading_bean_system,
            R.drawable.loading_bean_system_complete,
            -1
        )
        return binding.root
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        inputLength = binding.inputField.length()
        binding.confirmButton.isEnabled = false
        // Holds the success message, revealed only after a successful save.
        binding.containerLayout.isVisible = false

        binding.iconImage.setOnClickListener {
            navigateUp(it)
        }
        binding.includedLayout.titleTextview.text = stringResolver.resolve(binding.root.context, "account_tab")


        // The machine label is shown only when a machine is set; otherwise it is hidden and
        // cleared.
        if (MachineManager.getInstance().machine != null) {
            binding.includedLayout.machinenameTextview.isVisible = true
            binding.includedLayout.machinenameTextview.text = AlertHelper.getMachineName(MachineManager.getInstance().machine)
        } else {
            binding.includedLayout.machinenameTextview.isVisible = false
            binding.includedLayout.machinenameTextview.text = ""
        }

        binding.inputField.setText(args.paramValue)
        inputLength = args.paramValue.length
        // The counter shows current length against 15, e.g. "Anna" gives "4/15"; the field's layout
        // takes no more than 15 characters.
        binding.descriptionText.text = "$inputLength/" + "15"

        binding.inputField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                inputLength = binding.inputField.length()
                binding.descriptionText.text = "$inputLength/" + "15"
                // Telephone needs non-empty, digit-only text, e.g. "0123" enables the button and
                // "+39 1" does not. Every other parameter accepts any non-empty text.
                binding.confirmButton.isEnabled =
                    if (args.paramToEdit == "Telephone") {
                        // a telephone number may only contain digits
                        if (s.isNullOrEmpty()) false
                        else {
                            // Anchored with ^ and $, so the whole input must be one or more
                            // digits.
                            Pattern.compile("^\\d+\$").toRegex().matches(s)
                        }
                    } else {
                        if (s.isNullOrEmpty()) false
                        else true
                    }
            }
        })


        // The localized label also fills the success message. An unknown parameter yields "" and
        // leaves the header and hint as the layout set them.
        val paramName =
            when (args.paramToEdit) {
                "Name" -> {
                    binding.headerText.text = stringResolver.resolve(requireContext(), "account_name")
                    binding.inputLayout.hint = stringResolver.resolve(requireContext(), "account_name")
                    stringResolver.resolve(binding.root.context, "account_name")
                }
                "Surname" -> {
                    binding.headerText.text = stringResolver.resolve(requireContext(), "account_surname")
                    binding.inputLayout.hint = stringResolver.resolve(requireContext(), "account_surname")
                    stringResolver.resolve(binding.root.context, "account_surname")
                }
                "Telephone" -> {
                    binding.headerText.text = stringResolver.resolve(requireContext(), "account_telephone")
                    binding.inputLayout.hint = stringResolver.resolve(requireContext(), "account_telephone")
                    stringResolver.resolve(binding.root.context, "account_telephone")
                }

                else -> ""
            }

        binding.confirmButton.setOnClickListener {
            onSaveClicked(paramName, it)
        }

    }

    /**
     * Goes back one destination on the navigation back stack.
     */
    private fun navigateUp(view: View?) {
        findNavController().navigateUp()
    }

    private fun onSaveClicked(paramName: String, view: View?) {
        // Sends the parameter key and the current text. The callback may be called with each
        // TypedArgs case, one per save stage.
        viewModel.setUserProfile(
            requireContext(),
            args.paramToEdit,
            binding.inputField.text.toString()
        ) {
            when (it) {
                is TypedArgs.EmptyArgs -> {
                    // EmptyArgs marks the start of the request and brings up the loading dialog.
                    loadingDialog?.show()
                }
                is TypedArgs.ValueArgs<*> -> {
                    // Disabled so the same value cannot be sent again during the delay.
                    binding.confirmButton.isEnabled = false
                    // Waits 5000 ms on the main thread before the result is shown.
                    Handler(Looper.getMainLooper()).postDelayed(
                        {
                            // Skips the UI update if the fragment has left its activity during the
                            // delay.
                            if (activity != null) {
                                loadingDialog?.hide()
                                binding.containerLayout.isVisible = true
                                // Fills the "params_saved" template with the field label, e.g. the
                                // localized "account_name".
                                binding.footerText.text =
                                    stringResolver.format(
                                        binding.root.context,
                                        stringResolver.resolve(requireContext(), "params_saved"), paramName

                                    )
                            }
                        }, 5000
                    )
                }
                is TypedArgs.KeyedValueArgs<*> -> {
                    // On failure the loading dialog is hidden and a log line is written.
                    loadingDialog?.hide()
                    // The button's enabled state is left unchanged, so the user can retry.
                    Log.d("SHOT", "Fail to edit user Info!")
                }
            }
        }
    }
}
