/*
 * Shows the result screen after a Bluetooth device was asked to join a Wi-Fi network, and on
 * success registers that device and counts down before restarting the app at SplashActivity.
 * newInstance puts its inputs in companion fields rather than in the arguments bundle, so every
 * instance reads the values from the latest call. onCreateView starts observing the view model's
 * registration result, then onViewCreated draws the success or error layout and, on success with a
 * token, asks the view model to register the device. The observer redraws the screen for the
 * outcome and, on success, starts a 50-second timer that onDestroyView cancels.
 */
package it.zensalio.scenes.selsaria.end

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import selsaria.espressif.response.SelsariaScanResult
import it.zensalio.R
import it.zensalio.activities.SplashActivity
import it.zensalio.model.DefaultsTable
import it.zensalio.scenes.selsaria.SelsaRiaScanActivity
import it.zensalio.widget.CustomFontButton
import it.zensalio.widget.CustomFontTextView

/**
 * Keeps no per-instance copy of its inputs, so two instances created one after another both show
 * the second call's device, network, token and result.
 */
class EndProcedureFragment : Fragment() {


    companion object {
        /**
         * Writes the four inputs into the companion fields and attaches an empty Bundle; nothing
         * is read back from arguments later.
         */
        fun newInstance(
                token: String?,
                device: BluetoothDevice,
                wifiNetwork: SelsariaScanResult,
                result: Boolean
        ): EndProcedureFragment {

            val args = Bundle()
            val fragment = EndProcedureFragment()

            this.wifiNetwork = wifiNetwork
            this.device = device
            this.token = token
            this.connected = result

            fragment.arguments = args
            return fragment
        }
        /**
         * These companion fields hold the last values passed to newInstance; parentActivity keeps
         * the last attached SelsaRiaScanActivity past this fragment's detach.
         */
        var parentActivity: SelsaRiaScanActivity? = null
        /**
         * Defaults to false, so a fragment shown without a newInstance call takes the error path.
         */
        var connected: Boolean = false
        /**
         * Reading this before newInstance has set it throws UninitializedPropertyAccessException;
         * the success path reads its name and the retry button passes it on.
         */
        lateinit var device: BluetoothDevice
        /**
         * Only the error layout's retry button reads this, to pass the same network back to the
         * connect step.
         */
        private lateinit var wifiNetwork: SelsariaScanResult
        /**
         * When null, the success path goes back to scanning instead of registering, and the
         * observer starts no countdown.
         */
        var token: String? = null
    }


    /**
     * Built on first access, which happens in bindingViewModel from onCreateView; it is scoped to
     * this fragment and created through EndProcedureFactory.
     */
    private val connectedToWifiViewModel by lazy {
        ViewModelProviders.of(this, EndProcedureFactory())
                .get(EndProcedureViewModel::class.java)
    }

    /**
     * Kept so the countdown can be cancelled when the view is destroyed, or replaced when a new
     * success result arrives.
     */
    private var countdownTimer: CountDownTimer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment

        val rootView = inflater.inflate(R.layout.fragment_selsaria_connection_done, container, false) as ViewGroup

        // Observation starts here, before onViewCreated sends the registration request, so the
        // result callback is already in place when the request goes out.
        bindingViewModel()

        return rootView
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // parentActivity stays unchanged when the host is not a SelsaRiaScanActivity, so it may still
        // point to an earlier activity.
        if (context is SelsaRiaScanActivity) {
            parentActivity = context
        }
    }

    override fun onDetach() {
        // Clears the shared reference only if it still points at this fragment's own host, so an
        // activity stored by a later attach stays in place.
        if (parentActivity === activity) {
            parentActivity = null
        }
        super.onDetach()
    }

    override fun onDestroyView() {
        // Cancelling stops onTick from reaching a view that no longer exists, and stops onFinish
        // from opening SplashActivity after the view is gone.
        countdownTimer?.cancel()
        countdownTimer = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)



        // Both branches set the header text, colour, background and button visibility, so the
        // screen never keeps values from an earlier state.
        if (connected){
            (view.findViewById<View>(R.id.result_connection_ok)).visibility = View.VISIBLE
            (view.findViewById<View>(R.id.result_connection_error)).visibility = View.GONE
            view.rootView.findViewById<CustomFontTextView>(R.id.common_header_title).setTextColor(resources.getColor(R.color.white))
            // The literal string is shown as it is; it is not looked up in the string resources.
            view.rootView.findViewById<CustomFontTextView>(R.id.common_header_title).text =
                "VIEW_WIFI_NETWORK_CONNECT_TITLE"
            view.rootView.findViewById<ConstraintLayout>(R.id.main_selsaria_layout).setBackgroundResource(R.color.blue)
            val defaultsTable = DefaultsTable.getInstance(requireContext())
            // Defaults are looked up by the Bluetooth device name; the !! below throws
            // NullPointerException when no entry matches that name.
            val machineDefaultProperties = defaultsTable.getDefaultValuesForMachine(device.name)
            val mViewResult = view.findViewById<View>(R.id.result_connection_ok)
            mViewResult.findViewById<CustomFontTextView>(R.id.machine_name).text = machineDefaultProperties!!.name

            // On success the subtitle, close and back buttons are hidden, so this screen offers no
            // way out until the registration result or countdown moves on.
            view.rootView.findViewById<CustomFontTextView>(R.id.header_subtitle).visibility = View.GONE
            view.rootView.findViewById<ImageButton>(R.id.close_btn).visibility = View.GONE
            view.rootView.findViewById<ImageView>(R.id.back_btn).visibility = View.GONE



            // With a token, the outcome of the request comes back through the observer set in
            // bindingViewModel; without one, the router returns to scanning, and nothing happens
            // if router is null.
            if (token != null ) {
                // token is a mutable companion property, so the null check above does not
                // smart-cast it and !! is needed.
                connectedToWifiViewModel.deviceRegistration(
                        token!!,
                        device
                )
            } else {
                (requireActivity() as SelsaRiaScanActivity).router?.navigateToScan(null)
            }

        } else {
            (view.findViewById<View>(R.id.result_connection_ok)).visibility = View.GONE
            (view.findViewById<View>(R.id.result_connection_error)).visibility = View.VISIBLE
            view.rootView.findViewById<CustomFontTextView>(R.id.common_header_title).setTextColor(resources.getColor(R.color.blue))
            view.rootView.findViewById<CustomFontTextView>(R.id.common_header_title).text =
                "SELSARIA_ERROR_HEADER"
            view.rootView.findViewById<ConstraintLayout>(R.id.main_selsaria_layout).setBackgroundResource(R.color.background_cream)
            view.rootView.findViewById<CustomFontTextView>(R.id.header_subtitle).visibility = View.GONE
            view.rootView.findViewById<ImageButton>(R.id.close_btn).visibility = View.VISIBLE
            view.rootView.findViewById<ImageView>(R.id.back_btn).visibility = View.GONE
            // On the error layout, closing simply finishes the host activity.
            view.rootView.findViewById<ImageButton>(R.id.close_btn).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    requireActivity().finish()
                }
            })

            val mViewResult = view.findViewById<View>(R.id.result_connection_error)
                        // Retry gives the same device and network back to the router's connect
                        // step, with true as the third argument.
                        mViewResult.findViewById<CustomFontButton>(R.id.btn_connect).setOnClickListener(
                                object : View.OnClickListener {
                                    override fun onClick(view: View) {
                                        (requireActivity() as SelsaRiaScanActivity).router?.navigateToConnect(
                                            device,
                                            wifiNetwork,
                                            true
                                        )
                                    }
                                }
                        )
            mViewResult.findViewById<CustomFontTextView>(R.id.connection_result_message).text =
                "VIEW_NO_POSSIBLE_TO_CONNECT"
        }
    }

    private fun bindingViewModel() {
        // Observing with the view lifecycle as owner removes the observer when the view is
        // destroyed; each callback still reaches the view through nullable calls.
        connectedToWifiViewModel.getDeviceRegistrationResult().observe(viewLifecycleOwner,
                object : Observer<Boolean> {
                    // hideProgress runs first for both outcomes, through the shared
                    // parentActivity, and is skipped when that reference is null.
                    override fun onChanged(value: Boolean) {
                        parentActivity?.hideProgress()
                        if (value) {
                            view?.findViewById<View>(R.id.result_connection_ok)?.visibility = View.VISIBLE
                            view?.findViewById<View>(R.id.result_connection_error)?.visibility = View.GONE
                            view?.rootView?.findViewById<CustomFontTextView>(R.id.common_header_title)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                            view?.rootView?.findViewById<CustomFontTextView>(R.id.common_header_title)?.text =
                                "VIEW_WIFI_NETWORK_CONNECT_TITLE"
                            view?.rootView?.findViewById<ConstraintLayout>(R.id.main_selsaria_layout)?.setBackgroundResource(R.color.blue)
                            view?.rootView?.findViewById<CustomFontTextView>(R.id.header_subtitle)?.visibility = View.GONE
                            view?.rootView?.findViewById<ImageButton>(R.id.close_btn)?.visibility = View.GONE
                            view?.rootView?.findViewById<ImageView>(R.id.back_btn)?.visibility = View.GONE
                            // Without a token the success layout stays on screen with no countdown
                            // and no way to leave.
                            if (token != null) {
                                // Keeps the screen on for the countdown; this flag is never
                                // cleared here, so it lasts until the activity finishes.
                                requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                                // Runs for 50,000 ms and ticks every 1,000 ms. Integer division
                                // truncates the remaining time, so 12,400 ms left shows "12".
                                val timer: CountDownTimer = object : CountDownTimer(50000, 1000) {
                                    override fun onTick(millisUntilFinished: Long) {
                                        // The timer is cancelled in onDestroyView, so ticks only
                                        // arrive while the fragment's view exists.
                                        view!!
                                                .findViewById<CustomFontTextView>(R.id.countdown)
                                                ?.text =
                                                (millisUntilFinished / 1000).toString()

                                    }

                                    // When the timer ends, the app restarts at SplashActivity and
                                    // the host finishes, so going back does not return here.
                                    override fun onFinish() {
                                        val intent = Intent(context, SplashActivity::class.java)
                                        startActivity(intent)
                                        requireActivity().finish()
                                    }
                                }
                                // Cancelling an earlier timer first keeps only one countdown
                                // running if the observer reports success more than once.
                                countdownTimer?.cancel()
                                countdownTimer = timer
                                timer.start()
                            }
                        } else {

                            // A failed registration uses the same error layout as a failed
                            // connection, but with its own message and button action.
                            view?.findViewById<View>(R.id.result_connection_ok)?.visibility = View.GONE
                            view?.findViewById<View>(R.id.result_connection_error)?.visibility = View.VISIBLE
                            view?.rootView?.findViewById<CustomFontTextView>(R.id.common_header_title)?.setTextColor(resources.getColor(R.color.blue))
                            view?.rootView?.findViewById<CustomFontTextView>(R.id.common_header_title)?.text =
                                "SELSARIA_ERROR_HEADER"
                            view?.rootView?.findViewById<ConstraintLayout>(R.id.main_selsaria_layout)?.setBackgroundResource(R.color.background_cream)
                            view?.findViewById<View>(R.id.result_connection_error)?.findViewById<CustomFontTextView>(R.id.connection_result_message)?.text =
                                "error_B006_message"
                            view?.rootView?.findViewById<CustomFontTextView>(R.id.header_subtitle)?.visibility = View.GONE
                            view?.rootView?.findViewById<ImageButton>(R.id.close_btn)?.visibility = View.VISIBLE
                            view?.rootView?.findViewById<ImageView>(R.id.back_btn)?.visibility = View.GONE
                            view?.rootView?.findViewById<ImageButton>(R.id.close_btn)?.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(view: View) {
                                    requireActivity().finish()
                                }
                            })
                            // Here the connect button does not retry. Like the end of the
                            // countdown, it opens SplashActivity and finishes the host.
                            view?.findViewById<View>(R.id.result_connection_error)?.findViewById<CustomFontButton>(R.id.btn_connect)?.setOnClickListener(
                                    object : View.OnClickListener {
                                        override fun onClick(view: View) {
                                            val intent = Intent(context, SplashActivity::class.java)
                                            startActivity(intent)
                                            requireActivity().finish()
                                        }
                                    }
                            )
                        }
                    }
                }
        )
    }
}
