/*
 * Lets the user rename the current custom model's bean system, with a character counter and an
 * error layout driven by the view model's validation. Done or Enter calls saveName, which shows a
 * loading dialog and passes the new name to saveNewBeanName. The observer on
 * prinoZoViewModel.action then waits for SAVE, writes the input into beanSystem, requests the bean
 * list for that id and, five seconds later, dismisses the dialog and navigates up. Both view
 * models are activity-scoped, so the model being edited is shared with the screen that opened this
 * one.
 */
package it.zensalio.striker.homerecipe.prinozo.view

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.coffee.setGroupClickListener
import app.dialogs.TimedMessageDialog
import app.ui.binding.PrinoZoEditNameBinding
import it.zensalio.AnalyticsHelper
import it.zensalio.R
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import prinozo.viewmodel.PrinoZoDetailViewModel
import prinozo.viewmodel.PrinoZoViewModel
import prinozo.viewmodel.CustomModelAction

class PrinoZoEditNameFragment : Fragment() {

    private val binding: PrinoZoEditNameBinding by ViewBindingFragmentPropertyDelegate(this, PrinoZoEditNameBinding::inflate)
    private val nameViewModel by activityViewModels<PrinoZoDetailViewModel>()
    private val prinoZoViewModel by activityViewModels<PrinoZoViewModel>()

    /**
     * Created in onCreate and used later by saveName and the SAVE observer, so both depend on
     * onCreate having run first.
     */
    private lateinit var loadingDialog: TimedMessageDialog
    /**
     * Length of the input as of the last text change, shown as the counter's numerator.
     */
    private var nameLength = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.BA_EDIT_NAME_SCREEN)

        loadingDialog = TimedMessageDialog(
            context = binding.root.context,
            bodyText = "SENDING_DATA_LOADING_TEXT",
            resourceId = R.drawable.loading_bean_system,
            tintColor = Color.WHITE
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        with(binding) {
            backGroup.setGroupClickListener {
                findNavController().navigateUp()
            }
            // When hasAsianCharset is true the field starts empty instead of holding the current
            // name.
            beanNameInput.setText(if (prinoZoViewModel.hasAsianCharset()) "" else nameViewModel.customModel?.name)

            // Returns true for both Done and Enter key-down, so the key is consumed even when the
            // error layout blocks saving.
            beanNameInput.setOnEditorActionListener { _, actionId, event ->
                if ((actionId == EditorInfo.IME_ACTION_DONE) ||
                    (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // The error layout is hidden for valid text and also for empty text, so an
                    // empty field still reaches saveName, which then just navigates up.
                    if (!inputErrorLayout.isVisible) {
                        saveName((beanNameInput.text ?: "").toString())
                    }
                    true
                } else false
            }

            // ASCII input is forced unless hasCjkCharset is true. Done is requested in both cases.
            if (!prinoZoViewModel.hasCjkCharset())
                beanNameInput.imeOptions = EditorInfo.IME_FLAG_FORCE_ASCII or EditorInfo.IME_ACTION_DONE
            else
                beanNameInput.imeOptions = EditorInfo.IME_ACTION_DONE
        }

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Registration in onStart is paired with unregistration in onStop, so the bus is active
        // only while the fragment is started.
        prinoZoViewModel.registerEventBus()
    }

    override fun onStop() {
        super.onStop()
        prinoZoViewModel.unregisterEventBus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.beanNameInput.requestFocus()
        val imm: InputMethodManager =
            binding.root.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding.beanNameInput, InputMethodManager.SHOW_IMPLICIT)

        prinoZoViewModel.action.observe(viewLifecycleOwner) {
            if (it == CustomModelAction.SAVE) {
                // Removing the observers on the first SAVE keeps a later SAVE value from repeating
                // the update, the bean-list request and the delayed navigation.
                prinoZoViewModel.action.removeObservers(viewLifecycleOwner)
                nameViewModel.customModel?.beanSystem?.name = "${binding.beanNameInput.text}"
                prinoZoViewModel.getBeanListFromMachine(nameViewModel.customModel?.beanSystem?.id)

                // Close the loading dialog and go back after a fixed delay
                Handler(Looper.getMainLooper()).postDelayed({
                    // The fragment may be removed during the five-second delay, and navigation
                    // would then fail, so the dialog and navigation are handled only while the
                    // fragment is still added.
                    if (isAdded) {
                        loadingDialog.dismiss()
                        findNavController().navigateUp()
                    }
                }, 5000)
            }
        }

        // The limit 15 appears here, in afterTextChanged and as the field's maxLength; all must change together.
        binding.counter.text = "${binding.beanNameInput.length()}/${15}"

        binding.beanNameInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (prinoZoViewModel.isValidBeanName(s)) {
                    binding.inputErrorLayout.visibility = View.GONE
                    nameLength = binding.beanNameInput.length()
                } else {
                    // Invalid text shows the error only when the field is non-empty, so clearing
                    // the field hides it again.
                    binding.inputErrorLayout.isVisible = binding.beanNameInput.length() > 0
                    nameLength = binding.beanNameInput.length()
                }

                binding.counter.text = "${nameLength}/${15}"
            }
        })
    }

    /**
     * A blank name leaves the screen without saving. Otherwise the dialog stays up until the SAVE
     * observer dismisses it.
     */
    private fun saveName(name: String) {
        if (name.isBlank()) {
            findNavController().navigateUp()
        } else {
            loadingDialog.show()
            nameViewModel.customModel?.let {
                it.beanSystem.name = name
                prinoZoViewModel.saveNewBeanName(it, name)
            }
        }
    }
}
