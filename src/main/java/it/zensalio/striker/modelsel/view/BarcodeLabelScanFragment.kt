/*
 * Runs a camera barcode scan for a box label and routes to the next screen based on the view
 * model's verdict on the code. The camera permission is checked once the fragment attaches. If it
 * is granted, the scanner is shown and the cancel button hidden; otherwise the reverse.
 * onViewCreated sets the scanner to decode a single code and wires the text and button taps.
 * onResume restarts the camera and installs the action bar and back-press handling on the host
 * activity, and onPause stops the camera.
 */
package it.zensalio.striker.modelsel.view

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.google.zxing.ResultPoint
import com.google.zxing.integration.android.IntentIntegrator
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import it.zensalio.R
import app.ui.binding.BarcodeLabelScanBinding
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import logging.Logger
import modelselect.ModelSelectionViewModel
import backpress.BackPressHandler

class BarcodeLabelScanFragment : Fragment() {
    private val logTag = "BarcodeLabelScanFragment"

    /**
     * The delegate builds the binding from the inflate function. onCreateView returns its root,
     * and every other method reaches the views through it.
     */
    private val binding by ViewBindingFragmentPropertyDelegate(this, BarcodeLabelScanBinding::inflate)

    /**
     * The view model is scoped to the activity, so barcode validation uses the same instance as
     * the other screens of this flow.
     */
    private val viewModel: ModelSelectionViewModel by activityViewModels()

    private fun requestCameraPermission() {
        // A new launcher is registered on each call. Its callback applies the same visibility
        // switch as the already-granted branch below.
        val requestPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
                if (isGranted) {
                    binding.run {
                        cancelButton.visibility = View.INVISIBLE
                        barcodeView.visibility = View.VISIBLE
                    }
                } else {
                    binding.run {
                        cancelButton.visibility = View.VISIBLE
                        barcodeView.visibility = View.INVISIBLE
                    }

                }
            }

        // When permission is already held, no dialog is shown and the scanner becomes visible
        // directly.
        if (requireContext().checkCallingOrSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            binding.run {
                cancelButton.visibility = View.INVISIBLE
                barcodeView.visibility = View.VISIBLE
            }
        } else {
            requestPermissionLauncher.launch(android.Manifest.permission.CAMERA)

        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Result launchers must be registered before the fragment is created, so the check starts
        // from onAttach.
        requestCameraPermission()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onPause() {
        binding.run {
            // The camera preview is paused before the superclass call, so it is stopped while the
            // fragment leaves the foreground.
            barcodeView.pause()
        }
        super.onPause()
    }
    override fun onResume() {
        super.onResume()
        binding.run {
            barcodeView.resume()
        }

        // The flash icon, the title text and the back handler all share this listener, and it
        // ignores its View argument.
        val onManualEntryClickedListener = { _: View ->
            findNavController().navigate(R.id.action_barcodeLabelScanFragment_to_boxManualSerialEntryFragment)
        }
        binding.run {
            flashIcon.setOnClickListener { onManualEntryClickedListener(it) }
            titleText.setOnClickListener { onManualEntryClickedListener(it) }
        }

        (requireActivity() as? ModelSelectionActivity)?.run {
            // The close handler finishes the whole activity with RESULT_FIRST_USER. It is set on
            // every resume, so it applies while this screen is in front.
            setupActionBar(closeButtonVisible = true,
                title = "find_box_title",
                closeClickHandler = {
                    setResult(Activity.RESULT_FIRST_USER)
                    finish()
                }
            )
            // Back press leads to the manual serial entry screen.
            setBackPressHandler(object : BackPressHandler {
                override fun onBackPressed() {
                    // A throwaway View is created only to fill the listener's parameter.
                    onManualEntryClickedListener(View(this@BarcodeLabelScanFragment.requireContext()))
                }
            })
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        binding.run {
            // The view model underlines the text for this key, and tapping it opens manual serial
            // entry.
            instructionText.text = viewModel.getUnderlinedText(requireContext(), "find_add_manually")
            instructionText.setOnClickListener {
                findNavController().navigate(R.id.action_barcodeLabelScanFragment_to_boxManualSerialEntryFragment)
            }
            cancelButton.setOnClickListener {
                // Navigating to this same destination makes a new instance, whose onAttach checks
                // the camera permission again.
                findNavController().navigate(R.id.action_barcodeLabelScanFragment_self)
            }

            barcodeView.apply {
                // Scanner settings come from the integrator's default scan intent. The empty
                // status text clears the on-screen prompt.
                initializeFromIntent(IntentIntegrator.forSupportFragment(this@BarcodeLabelScanFragment).createScanIntent())
                setStatusText("")
                // decodeSingle reports only one result, so a scan triggers one navigation.
                decodeSingle(object : BarcodeCallback {
                    override fun barcodeResult(result: BarcodeResult?) {

                        // A null text is still logged, but only non-null text goes on to
                        // validation.
                        result?.text.let {
                            Logger.info("Barcode code found: $it")

                            it?.apply {

                                // Each listed result has its own screen, for example
                                // CODE_NOT_FOUND leads to machine-not-supported. Any other result
                                // goes to machine-found.
                                val destinationId = when (viewModel.validateBarcode(this)) {
                                    ModelSelectionViewModel.ModelSelectionResult.CODE_NOT_FOUND -> {
                                        R.id.action_barcodeLabelScanFragment_to_machineNotSupportedFragment
                                    }

                                    ModelSelectionViewModel.ModelSelectionResult.MACHINE_ALREADY_PAIRED -> {
                                        R.id.action_barcodeLabelScanFragment_to_machineAlreadyPairedFragment
                                    }

                                    ModelSelectionViewModel.ModelSelectionResult.CODE_NOT_CORRECT_FORMAT -> {
                                        R.id.action_barcodeLabelScanFragment_to_codeNotValidFragment
                                    }
                                    else -> {
                                        R.id.action_barcodeLabelScanFragment_to_machineFoundFragment
                                    }
                                }
                                this@BarcodeLabelScanFragment.findNavController().navigate(destinationId)
                            }

                        }
                    }

                    // Candidate points found during scanning are ignored.
                    override fun possibleResultPoints(resultPoints: MutableList<ResultPoint>) {
                    }
                })
            }
        }
    }
}
