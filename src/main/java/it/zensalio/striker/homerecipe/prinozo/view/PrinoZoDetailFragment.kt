/*
 * Shows one profile taken from the fragment arguments, with its image, name and parameter list,
 * and lets the user refine it, replace its image or delete it. onCreate stores the profile as
 * customModel in the activity-scoped PrinoZoDetailViewModel, and the later steps read it from
 * there. One loading dialog is shared by resume, image sending and deletion. The resultData
 * observer, the list observer that runs after an image update, and the delayed delete handler each
 * dismiss it. While isSendingSelectedProfile is true, the resultData and list observers leave it
 * open. Bus registration is paired with onStart and onStop.
 */
package it.zensalio.striker.homerecipe.prinozo.view

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImageView
import app.beverage.list.BeverageItemAdapter
import app.coffee.setGroupClickListener
import app.dialogs.CheckboxDialog
import app.dialogs.TimedMessageDialog
import app.ui.binding.PrinoZoDetailBinding
import app.ui.restart.BaseFragment
import image.ImageCropper
import prinozo.viewmodel.PrinoZoCreationViewModel
import prinozo.viewmodel.PrinoZoDetailViewModel
import prinozo.viewmodel.PrinoZoRefineCreationViewModel
import prinozo.viewmodel.PrinoZoViewModel
import prinozo.viewmodel.CustomModelAction
import it.zensalio.AnalyticsHelper
import it.zensalio.ZensaLio
import it.zensalio.R
import it.zensalio.striker.homerecipe.prinozo.model.BeanSystemCustomModel
import it.zensalio.striker.homerecipe.prinozo.view.refine.NewCreationPrinoZoRefineFragment
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate

class PrinoZoDetailFragment : BaseFragment() {

    private val binding by ViewBindingFragmentPropertyDelegate(this, PrinoZoDetailBinding::inflate)

    /**
     * All four view models are scoped to the activity, so their state is shared with the other
     * screens of the same activity and outlives this fragment.
     */
    private val beanViewModel: PrinoZoViewModel by activityViewModels()
    private val beanProfileViewModel: PrinoZoDetailViewModel by activityViewModels()
    private val editViewModel: PrinoZoRefineCreationViewModel by activityViewModels()
    private val brewViewModel: PrinoZoCreationViewModel by activityViewModels()
    /**
     * Set to true when a cropped image has been saved and the update is being written. Cleared 7
     * seconds after the write callback. While it is true, the resultData and list observers do not
     * dismiss the loading dialog.
     */
    var isSendingSelectedProfile = false
    private lateinit var loadingDialog: TimedMessageDialog
    private var deleteDialog: CheckboxDialog? = null
    /**
     * Holds the path of the last saved crop and stays empty until a crop succeeds.
     * imageViewObserver copies it into the profile once the machine list returns.
     */
    private var imagePath: String = ""
    /**
     * Finds the current profile in the refreshed list by matching beanSystem.id. Because the
     * current id must be non-null, a profile without an id never matches. On a match it detaches
     * itself and shows the new image, falling back to the default placeholder while loading.
     */
    private val imageViewObserver = Observer<List<BeanSystemCustomModel>?> { bseas ->
        val currentModel = beanProfileViewModel.customModel
        val foundBSEA = bseas?.find { bsea -> currentModel?.beanSystem?.id != null && bsea.beanSystem.id == currentModel.beanSystem.id }
        foundBSEA?.let {
            // This removes every beanList observer held by this view's lifecycle owner, not only
            // this one, so each image update is handled once.
            beanViewModel.beanList.removeObservers(viewLifecycleOwner)
            if (!isSendingSelectedProfile) {
                loadingDialog.dismiss()
            }
            val bseaRemote = beanProfileViewModel.customModel
            bseaRemote?.beanSystem?.image = imagePath
            Glide.with(binding.prinoZoImage)
                .load(ImageCropper.toUri(imagePath))
                .placeholder(ContextCompat.getDrawable(requireContext(), R.drawable.ba_default_image))
                .into(binding.prinoZoImage)
        }
    }

    /**
     * Registered as a field initializer because AndroidX requires registerForActivityResult to be
     * called before the fragment is started.
     */
    private val cropActivityResultLauncher: ActivityResultLauncher<CropImageContractOptions> =
        registerForActivityResult(CropImageContract()) { result ->
            ImageCropper.crop(
                requireContext(),
                result
            ) { bitmap ->
                imagePath = ImageCropper.saveBitmap(bitmap).also { filePath ->
                    loadingDialog.show()
                    AnalyticsHelper.logNewImageChosen(requireContext())
                    // Raised before the write starts, so resultData or list emissions that arrive
                    // in the meantime keep the dialog up.
                    isSendingSelectedProfile = true
                    beanProfileViewModel.customModel?.let {
                        beanViewModel.writeUpdateImage(filePath, it) {
                            // The list is refreshed only 7000 ms after the write callback, and
                            // only then is the flag cleared and the dialog dismissed.
                            Handler(Looper.getMainLooper()).postDelayed({
                                isSendingSelectedProfile = false
                                loadingDialog.dismiss()
                                beanViewModel.getBeanListFromMachine()
                                // viewLifecycleOwner throws when there is no view, so the list is
                                // observed only while a view exists and the fragment is visible.
                                if (!this.isDetached && this.isVisible && view != null) {
                                    beanViewModel.beanList
                                        .observe(viewLifecycleOwner, imageViewObserver)
                                }
                            }, 7000)
                        }
                    }
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.BA_BLND_SCREEN)
        // Resets the shared edit and creation view models, so values from an earlier flow in the
        // same activity do not carry into this one.
        editViewModel.reset()
        brewViewModel.resetState()
        arguments?.let {
            val beanSystemArgs: BeanSystemCustomModel? = when {
                // From API 33 the type-checked getParcelable is used. Older versions use the
                // deprecated call with a safe cast, which gives null for a value of another type.
                Build.VERSION.SDK_INT >= 33 -> it.getParcelable("BEAN_PROFILE_ARGS", BeanSystemCustomModel::class.java)
                else -> @Suppress("DEPRECATION") (it.getParcelable<Parcelable>("BEAN_PROFILE_ARGS") as? BeanSystemCustomModel)
            }
            beanSystemArgs?.let { bean ->
                beanProfileViewModel.customModel = bean
                AnalyticsHelper.setSelectedBeanSystem(bean)
            }
        }
        // After reading, the arguments are emptied. A recreated fragment then finds no profile
        // there and relies on the customModel already kept by the activity-scoped view model.
        arguments?.clear()

        // Created once per fragment instance and reused by every operation that waits on the
        // machine.
        loadingDialog = TimedMessageDialog(
            binding.root.context,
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
        return binding.root
    }

    override fun onDestroy() {
        AnalyticsHelper.clearScreenName()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The dialog is shown on every resume and is dismissed by the result or list observers
        // once the machine answers (over Wi-Fi or Bluetooth).
        loadingDialog.show()
        beanProfileViewModel.connectWifi()
    }

    override fun onStart() {
        super.onStart()
        // Both view models listen to their buses only between onStart and onStop, so no events
        // reach this screen while it is stopped.
        beanProfileViewModel.registerBus()
        beanViewModel.registerEventBus()
    }

    override fun onStop() {
        super.onStop()
        beanProfileViewModel.unregisterBus()
        beanViewModel.unregisterEventBus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val machine = ZensaLio.getInstance().machineController?.getConnectedMachine()
        // This is a case-insensitive prefix test, so "Striker-2" gives true and a missing machine
        // gives false. The result sets decimal display and the refine analytics flag.
        val isStriker = machine?.modelId?.startsWith("striker", true) == true

        // Setup adapter
        val adapter = BeverageItemAdapter(
            showDecimals = isStriker,
            stringResolver = stringResolver
        )
        binding.prinoZoParams.adapter = adapter

        // Setup back button
        binding.backGroup.setGroupClickListener {
            findNavController().navigateUp()
        }

        // Setup info view
        binding.infoText.text = "bean_detail_info"

        // Setup edit button
        binding.editButton.setOnClickListener {
            findNavController().navigate(R.id.action_prinoZoDetailFragment_to_prinoZoEditNameFragment)
        }

        // Setup edit image event
        binding.prinoZoEditImage.setOnClickListener {
            launchCropper()
        }

        // Setup delete button
        val bms = beanProfileViewModel.customModel
        val isEnable = bms?.beanSystem?.isEnable == true

        // There are three cases. A default profile has no delete button. An enabled profile gets a
        // disabled-looking button that only explains itself. Any other profile can be deleted and
        // waits for the DELETE action.
        if (bms?.isDefault == true) {
            binding.deleteButton.visibility = View.GONE
        } else if (isEnable) {
            setupDeleteImageButton()
        } else {
            // This observer finishes the delete started by showDeleteBeanDialog. It stops
            // observing and clears the pending action so the DELETE is not handled again.
            beanViewModel.action.observe(viewLifecycleOwner) { result ->
                if (result == CustomModelAction.DELETE) {
                    beanViewModel.action.removeObservers(viewLifecycleOwner)
                    beanViewModel.clearPendingAction()
                    // Waits 10000 ms before closing the dialog and leaving the screen. Navigation
                    // is skipped if the fragment has been removed in the meantime.
                    Handler(Looper.getMainLooper()).postDelayed({
                        loadingDialog.dismiss()
                        if (isAdded && view != null) {
                            findNavController().navigateUp()
                        }
                    }, 10000)
                }
            }

            binding.deleteButton.setOnClickListener { showDeleteBeanDialog() }
        }

        // Setup image
        Glide.with(binding.prinoZoImage)
            .asBitmap()
            .load(bms?.getDecodedImage(binding.prinoZoImage.context))
            .placeholder(ContextCompat.getDrawable(requireContext(), R.drawable.ba_default_image))
            .into(binding.prinoZoImage)

        // Setup data
        binding.prinoZoName.text = bms?.name
        adapter.submitList(bms?.paramsAsBeverageParams)

        // Hide infoIcon, infoText e il refine button se il bean non è attivo
        val visibility = if (isEnable) View.VISIBLE else View.GONE
        binding.infoIcon.visibility = visibility
        binding.infoText.visibility = visibility
        binding.prinoZoRefineButton.visibility = visibility
        // Null emissions are ignored. Each non-null value replaces the refine click listener and
        // captures that isReady, so a tap follows the latest value. The button gets no listener
        // here before the first value arrives.
        beanProfileViewModel.resultData.observe(viewLifecycleOwner) {
            it?.let { isReady ->
                if (!isSendingSelectedProfile) {
                    loadingDialog.dismiss()
                }

                binding.prinoZoRefineButton.setOnClickListener {
                    if (isReady) {
                        AnalyticsHelper.logBaRefine(
                            requireContext(),
                            beanProfileViewModel.customModel,
                            !isStriker
                        )
                        // Builds the refine arguments from the shared profile with the "refine"
                        // flow.
                        val beanProfile = beanProfileViewModel.customModel!!
                        val refineArgs = NewCreationPrinoZoRefineFragment.createArgs(
                            beanProfile,
                            "refine"
                        )
                        findNavController().navigate(R.id.action_toNewRefinePrinoZo, refineArgs)
                    } else {
                        AnalyticsHelper.logScreenEvent(
                            requireContext(),
                            AnalyticsHelper.ScreenName.BA_ALMST_READY
                        )
                        val textWarning: String
                        // The warning text and its analytics event depend on the view model's own
                        // isStriker check, not on the connected-machine test made above.
                        if (beanProfileViewModel.isStriker()) {
                            AnalyticsHelper.logBaRefinementThreeWarning(requireContext())
                            textWarning = "new_bean_subtitle"
                        } else {
                            AnalyticsHelper.logRefinementFiveCoffeeWarning(requireContext())
                            textWarning = "bean_tweak_subtitle"
                        }
                        CheckboxDialog(binding.root.context).apply {
                            setFooterText("new_bean_dialog_title")
                            setHeaderText(textWarning)
                            setSecondaryButton("bean_be_back") { dismiss() }
                            setCloseClickListener { dismiss() }
                            show()
                        }
                        AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.BA_TWEAK)
                    }
                }
            }
        }
    }

    private fun launchCropper() {
        // No source image is passed, so the cropper chooses the image itself. The crop window is
        // fixed at 3:2, for example 300 by 200 pixels, with guidelines and auto-zoom on.
        val options = CropImageContractOptions(null, CropImageOptions().apply {
            guidelines = CropImageView.Guidelines.ON
            autoZoomEnabled = true
            aspectRatioX = 3
            aspectRatioY = 2
            fixAspectRatio = true
        })
        cropActivityResultLauncher.launch(options)
    }

    /**
     * For an enabled profile the delete button shows the disabled icon and its click opens an
     * explanation instead of deleting anything.
     */
    private fun setupDeleteImageButton() {
        binding.deleteButton.run {
            setImageResource(R.drawable.ic_molecule_button_delete_disable)
            setOnClickListener { showActiveBeanDialog() }
        }
    }

    /**
     * Both texts are formatted with the profile name. Pressing Yes logs the removal, shows the
     * loading dialog and asks PrinoZoViewModel to delete the profile. The DELETE observer set in
     * onViewCreated then closes the screen.
     */
    private fun showDeleteBeanDialog() {
        AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.BA_DLT_BEAN)
        val ctx = binding.root.context

        val footerText = stringResolver.format(
            ctx,
            "bean_not_active_title",
            beanProfileViewModel.customModel?.name
        )

        val headerText = stringResolver.format(
            ctx,
            "bean_not_active_subtitle",
            beanProfileViewModel.customModel?.name
        )

        CheckboxDialog(ctx).apply {
            setFooterText(footerText)
            setHeaderText(headerText)
            setSecondaryButton("ALERT_BUTTON_YES") {
                AnalyticsHelper.logBeanProfileRemoved(requireContext())
                dismiss()
                loadingDialog.show()
                beanProfileViewModel.customModel?.let { beanViewModel.deleteBeanProfile(it) }
            }
            setPrimaryButton("ALERT_BUTTON_NO") { dismiss() }
            setCloseClickListener { dismiss() }
        }.also {
            // The delete dialog is kept in deleteDialog.
            deleteDialog = it
            it.show()
        }
    }

    /**
     * Informational only: it tells the user the profile is active and offers just OK and close.
     */
    private fun showActiveBeanDialog() {
        AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.BA_ACT_PROFILE)
        CheckboxDialog(binding.root.context).apply {
            setFooterText("bean_active_title")
            setHeaderText("bean_active_subtitle")
            setSecondaryButton("ALERT_BUTTON_OK") { dismiss() }
            setCloseClickListener { dismiss() }
            show()
        }
    }


    companion object {

        /**
         * The profile is stored under BEAN_PROFILE_ARGS, the same key onCreate reads.
         */
        fun createArguments(beanProfile: BeanSystemCustomModel, flow: String) =
            Bundle().apply {
                putParcelable("BEAN_PROFILE_ARGS", beanProfile)
                putString("FLOW_TYPE", flow)
            }
    }
}
