/*
 * Lets the user name a new bean system and choose its image during creation, and lets Striker
 * machines save it from this screen. Each time the name or image changes, the pair is pushed to
 * PrinoZoCreationViewModel through setBeanImage: the default image, a crop result, a pre-filled
 * name, a valid keystroke, and just before a save. A save runs only when isBleEnabled holds;
 * otherwise an offline dialog offers a retry. Once the observed state reports SAVE, a timed
 * confirmation leads to a dialog that selects the new system and, after 9000 ms, moves to the home
 * screen. The event bus, text watcher and timeout callback are each added and removed in paired
 * lifecycle callbacks.
 */
package it.zensalio.striker.homerecipe.prinozo.view.creation

import android.app.Dialog
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.coffee.isBleEnabled
import app.dialogs.CheckboxDialog
import app.dialogs.TimedMessageDialog
import state.Resource
import app.ui.binding.PrinoZoNameBinding
import app.ui.binding.ZensalioErrorDialogBinding
import app.ui.restart.BaseFragment
import prinozo.viewmodel.PrinoZoCreationViewModel
import prinozo.viewmodel.PrinoZoViewModel
import prinozo.viewmodel.CustomModelAction
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImageView
import com.canhub.cropper.CropImageContract
import it.zensalio.AnalyticsHelper
import it.zensalio.ZensaLio
import it.zensalio.R
import it.zensalio.model.BeanSystem
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import image.ImageCropper

/**
 * parentFragment defaults to null, and every use is null-safe, so when no parent is passed the
 * Next-button updates from the name watcher are skipped.
 */
class CreationPrinoZoNameFragment(
    private var parentFragment: NewCreationPrinoZoFragment? = null,
) : BaseFragment() {

    private val binding by ViewBindingFragmentPropertyDelegate(this, PrinoZoNameBinding::inflate)
    private val creationViewModel: PrinoZoCreationViewModel by activityViewModels()
    private val prinoZoViewModel: PrinoZoViewModel by activityViewModels()
    /**
     * Image sent to the view model on each update: the default drawable at first, then the RGB_565
     * copy of the latest crop.
     */
    private var bitmap: Bitmap? = null
    private lateinit var errorDialogBinding: ZensalioErrorDialogBinding
    /**
     * Registered as a field initializer so the launcher exists before the fragment is started,
     * which the Activity Result API requires.
     */
    private val cropImageLauncher = registerForActivityResult(CropImageContract()) { result ->
        ImageCropper.handleCropResult(context = requireContext(), result) { resultBitmap ->
            val finalBitmap = resultBitmap.copy(Bitmap.Config.RGB_565, false)
            binding.prinoZoImage.setImageBitmap(finalBitmap)
            bitmap = finalBitmap
            // The view model receives the bitmap as returned by the cropper, while the preview and
            // the bitmap field hold the RGB_565 copy, which has no alpha and uses two bytes per
            // pixel.
            creationViewModel.setBeanImage(resultBitmap, binding.prinoZoName.text.toString())
        }
    }
    private lateinit var loadingDialog: TimedMessageDialog
    /**
     * Both the handler and the runnable are kept as fields so onDestroyView can remove exactly the
     * callback posted in onBeanNowOkClicked.
     */
    private val syncTimeoutHandler = Handler(Looper.getMainLooper())
    private val syncTimeoutRunnable = Runnable { onSyncTimeout() }
    private var nameWatcher: TextWatcher? = null

    /**
     * Set in onCreateView from the connected machine's model id; it decides whether the save
     * button is shown and whether a SAVE state opens the confirmation dialog.
     */
    private var isStriker = false

    /**
     * The binding is inflated again on every call, so each dialog gets its own views; the dialog
     * cannot be cancelled and closes only through its two buttons.
     */
    private fun showErrorDialog() {
        errorDialogBinding = ZensalioErrorDialogBinding.inflate(layoutInflater)
        errorDialogBinding.imageView31.isVisible = true
        errorDialogBinding.subtitleText.text = stringResolver.format(requireContext(), "oh_no_error")
        errorDialogBinding.titleText.text = stringResolver.format(requireContext(), "offline_connect_message")
        errorDialogBinding.dialogTips.isVisible = true
        errorDialogBinding.dialogTips.text = stringResolver.format(requireContext(), "offline_information_text")
        errorDialogBinding.buttonSecondOption.isVisible = true
        errorDialogBinding.positiveButton.text = stringResolver.format(requireContext(), "find_try_again")
        errorDialogBinding.buttonSecondOption.text = stringResolver.format(requireContext(), "go_back_button")
        val dialog = Dialog(requireContext())
        dialog.setContentView(errorDialogBinding.root)
        dialog.setCancelable(false)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        errorDialogBinding.positiveButton.setOnClickListener { onTryAgainClicked(dialog, it) }
        errorDialogBinding.buttonSecondOption.setOnClickListener { onDismissDialogClicked(dialog, it) }
        dialog.create()
        dialog.show()
    }

    private fun onTryAgainClicked(dialog: Dialog, view: View) {
        // If Bluetooth is still off, nothing happens and the non-cancelable dialog stays open for
        // another try.
        if (isBleEnabled(binding.root.context)) {
            dialog.dismiss()
            dialog.hide()
            creationViewModel.setBeanImage(bitmap, binding.prinoZoName.text.toString())
            // The callback shows the loading dialog while the status is Loading and dismisses it
            // for any other status.
            creationViewModel.saveBeanSystem(requireContext(), isStriker) { status ->
                if (status is Resource.Loading) {
                    loadingDialog.show()
                } else {
                    loadingDialog.dismiss()
                }
            }
        }
    }

    private fun onDismissDialogClicked(dialog: Dialog, view: View) {
        dialog.dismiss()
        dialog.hide()
    }

    // Handle edit image button
    private fun onEditImageClicked(view: View) {
        launchCropImage()
    }

    /**
     * Pushes the current name and image before saving, so the saved system matches what is on
     * screen even if the watcher has not yet run.
     */
    private fun onSaveBeanClicked(view: View) {
        if (isBleEnabled(binding.root.context)) {
            creationViewModel.setBeanImage(bitmap, binding.prinoZoName.text.toString())
            creationViewModel.saveBeanSystem(requireContext(), isStriker) { status ->
                if (status is Resource.Loading) {
                    loadingDialog.show()
                } else {
                    loadingDialog.dismiss()
                }
            }
        } else {
            showErrorDialog()
        }
    }

    private fun onSaveStateChanged(action: CustomModelAction?) {
        // Observers are removed first so that later emissions of the same state cannot open the
        // confirmation dialog a second time.
        if (action == CustomModelAction.SAVE && isStriker) {
            creationViewModel.state.removeObservers(viewLifecycleOwner)
            TimedMessageDialog(
                context = binding.root.context,
                bodyText = stringResolver.format(requireContext(), "bean_data_saved"),
                resourceId = R.drawable.loading_bean_system_complete,
                showCountdown = true,
                onTimeout = { showBeanNowDialog() }
            ).show()
        }
    }

    private fun showBeanNowDialog() {
        // With no bean system available there is nothing to select, so the flow goes straight to
        // the home screen.
        val beanSystem = creationViewModel.getBeanSystem()
        if (beanSystem != null) {
            AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.BA_ADDNOW)
            val dialog = CheckboxDialog(binding.root.context).apply {
                setFooterText("bean_now_title")
                setHeaderText("bean_now_subtitle")
                setDismissible(false)
                // Only the OK button starts the selection; the close button just dismisses the
                // dialog and leaves the user on this screen.
                setSecondaryButton("ALERT_BUTTON_OK") { view ->
                    onBeanNowOkClicked(this, beanSystem, view)
                }
                setCloseClickListener { view -> onBeanNowCancelClicked(this, view) }
            }
            dialog.show()
        } else {
            openPrinoZoHome()
        }
    }

    private fun onBeanNowOkClicked(dialog: CheckboxDialog, beanSystem: BeanSystem, view: View) {
        dialog.dismiss()
        loadingDialog.show()
        prinoZoViewModel.selectBeanSystem(true, beanSystem)
        // The callback is cancelled when the view is destroyed; otherwise after 9000 ms the loading
        // dialog closes and navigation runs whether or not the sync has finished.
        syncTimeoutHandler.postDelayed(syncTimeoutRunnable, 9000)
    }

    private fun onSyncTimeout() {
        loadingDialog.dismiss()
        openPrinoZoHome()
    }

    private fun onBeanNowCancelClicked(dialog: CheckboxDialog, view: View) {
        dialog.dismiss()
    }

    private fun openPrinoZoHome() {
        navigateToPrinoZoHome()
    }

    private fun navigateToPrinoZoHome() {
        findNavController().navigate(resId = R.id.action_go_to_prinoZoHomeFragment)
    }

    // Launch crop image
    private fun launchCropImage() {
        // With a null uri the cropper lets the user choose the source image; the crop is fixed at
        // 3:2, so a 1500-pixel-wide crop comes back 1000 pixels high.
        val cropOptions = CropImageContractOptions(
            uri = null,
            cropImageOptions = CropImageOptions(
                guidelines = CropImageView.Guidelines.ON,
                fixAspectRatio = true,
                aspectRatioX = 3,
                aspectRatioY = 2,
                autoZoomEnabled = true
            )
        )
        cropImageLauncher.launch(cropOptions)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view binding is used from onCreate, so the delegate must be able to inflate before
        // onCreateView. tintColor -1 keeps the animation looping until dismiss is called.
        loadingDialog = TimedMessageDialog(
            context = binding.root.context,
            bodyText = "SENDING_DATA_LOADING_TEXT",
            resourceId = R.drawable.loading_bean_system,
            tintColor = -1
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.BA_NAME_CHANGE)
        
        // Check if connected machine is Striker
        val machineManager = ZensaLio.getInstance().machineManager
        // The comparison with true turns a missing manager, machine or model id into false; a
        // model id such as "STRIKER-X" gives true because case is ignored.
        isStriker = machineManager?.connectedMachine?.modelId?.startsWith("striker", ignoreCase = true) == true

        //create a default bitmap in bitmap variable with R.drawable.ba_default_image
        bitmap = ContextCompat.getDrawable(binding.root.context, R.drawable.ba_default_image)?.toBitmap()
        //we set the bitmap image in the creationViewModel
        creationViewModel.setBeanImage(bitmap, binding.prinoZoName.text.toString())

        // Add click listener for the edit image button
        binding.prinoZoEditImage.setOnClickListener(::onEditImageClicked)

        
        // hasCjkCharset decides whether the ASCII-only keyboard flag is added; IME_ACTION_DONE is
        // set in both branches.
        if (!prinoZoViewModel.hasCjkCharset()) {
            // Latin charset: force an ASCII keyboard with the Done action
            binding.prinoZoName.imeOptions = EditorInfo.IME_FLAG_FORCE_ASCII or EditorInfo.IME_ACTION_DONE
        } else {
            binding.prinoZoName.imeOptions = EditorInfo.IME_ACTION_DONE
        }

        // Show Save button only for Striker machines
        binding.saveBeanButton.isVisible = isStriker
        binding.saveBeanButton.setOnClickListener(::onSaveBeanClicked)


        // Among custom models whose bean system is marked deleted, the one with the smallest id is
        // picked; for deleted ids 4 and 2 the name is formatted with 2. With no deleted models the
        // field keeps its layout text.
        val deletedModels = creationViewModel.getCustomModels().filter { it.beanSystem.isDeleted }
        val oldestDeletedModel = deletedModels.minByOrNull { it.beanSystem.id }
        
        oldestDeletedModel?.beanSystem?.let { system ->
            binding.prinoZoName.setText(stringResolver.format(requireContext(), "VIEW_Z10_BEAN_SYSTEM_NAME", system.id))
            // The pre-filled name is pushed again because setText here runs before the watcher is
            // added in onResume, so no text change reaches the view model.
            creationViewModel.setBeanImage(bitmap, binding.prinoZoName.text.toString())
            val lengthBeanName = binding.prinoZoName.length()
            // The counter is set here because the watcher that normally updates it is not yet
            // attached; the 10 in the text is fixed.
            binding.counter.text = "$lengthBeanName/10"
        }

        // Tied to the view lifecycle, so the observer is dropped when the view is destroyed and
        // added again on the next onCreateView.
        creationViewModel.state.observe(viewLifecycleOwner, ::onSaveStateChanged)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // onResume runs every time the fragment comes back; the watcher added here is removed in
        // onPause, so each keystroke runs the validation once.
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val lengthBeanName = binding.prinoZoName.length()
                binding.counter.text = "$lengthBeanName/10"
                // The view model is updated only for a valid name, so after an invalid edit it
                // still holds the last valid name; the save button and the parent's Next button
                // follow the validity.
                if (prinoZoViewModel.isValidBeanName(s)) {
                    binding.inputErrorLayout.isVisible = false
                    binding.saveBeanButton.isEnabled = true
                    parentFragment?.setNextEnabled(true)
                    creationViewModel.setBeanImage(bitmap, s.toString())
                } else {
                    binding.inputErrorLayout.isVisible = true
                    binding.saveBeanButton.isEnabled = false
                    parentFragment?.setNextEnabled(false)
                }
            }

            override fun afterTextChanged(s: Editable) {}
        }
        nameWatcher = watcher
        binding.prinoZoName.addTextChangedListener(watcher)
    }

    override fun onPause() {
        super.onPause()
        // Removing the same instance that was added keeps a single watcher on the field across
        // pause and resume cycles.
        nameWatcher?.let { binding.prinoZoName.removeTextChangedListener(it) }
        nameWatcher = null
    }

    override fun onStart() {
        super.onStart()
        // The view model listens to the event bus only between onStart and onStop.
        creationViewModel.registerEventBus()
    }

    override fun onStop() {
        super.onStop()
        creationViewModel.unregisterEventBus()
    }

    override fun onDestroyView() {
        // Removed before super.onDestroyView so that a pending timeout cannot dismiss dialogs or
        // navigate after the view is gone.
        syncTimeoutHandler.removeCallbacks(syncTimeoutRunnable)
        super.onDestroyView()
    }
}
