/*
 * Final registration screen whose only job is to send the user to login. The confirm button logs
 * an event and then navigates. While the screen is resumed, the activity's bottom button is
 * pointed at the same login destination and any custom back handler is cleared.
 */
package it.zensalio.striker.loginreg.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.ui.binding.RegistrationVerificationBinding
import it.zensalio.AnalyticsHelper
import it.zensalio.R

class RegistrationVerificationFragment : Fragment() {
    private val tag = "RegistrationVerificationFragment"

    lateinit var binding: RegistrationVerificationBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        binding = RegistrationVerificationBinding.inflate(inflater, container, false)

        val view = binding.root

        binding.confirmButton.setOnClickListener {
            onGoToLoginClicked(it)
        }

        return view
    }

    /**
     * Only this path logs the analytics event; the bottom button set in onResume navigates without
     * logging.
     */
    private fun onGoToLoginClicked(v: View) {
        AnalyticsHelper.logRegistrationEvent(requireContext(), AnalyticsHelper.RegistrationEventName.GOTO_LOGIN_TAPPED)
        findNavController().navigate(R.id.action_registrationVerificationFragment_to_loginFragment2)
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as? LoginAndRegistrationActivity)?.let {
            it.updateBottomButton(true, text = "BUTTON_REGISTER") {
                findNavController().navigate(R.id.action_registrationVerificationFragment_to_loginFragment2)
            }
            it.backPressHandler = null
        }
    }
}
