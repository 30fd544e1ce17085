/*
 * Hosts the login and registration screens and manages their shared toolbar button and back
 * navigation. onCreate inflates the layout and creates three view models through viewModelFactory
 * with this activity as owner, so fragments that ask for activity view models of the same classes
 * get these instances. It then copies the launch extras (entry mode, destination mode, session
 * flag, pairing type) into them. A fragment can take over back presses through backPressHandler,
 * or leave it null to fall back to the double-press exit, and can restyle the toolbar through
 * updateBottomButton.
 */
package it.zensalio.striker.loginreg.view

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import app.provider.ui.ProviderViewModel
import app.provider.ui.RegistrationViewModel
import app.ui.binding.LoginAndRegistrationActivityBinding
import app.ui.BaseActivity
import pairing2.MachineDatabaseViewModel
import backpress.BackPressHandler
import backpress.BackPressTimer

class LoginAndRegistrationActivity : BaseActivity() {

    /**
     * Public so hosted fragments can reach the toolbar views directly.
     */
    lateinit var binding: LoginAndRegistrationActivityBinding
    private lateinit var loginViewModel: ProviderViewModel
    private lateinit var registrationViewModel: RegistrationViewModel
    private lateinit var accountViewModel : MachineDatabaseViewModel

    /**
     * Time of the press that last showed the exit toast. Starting at 0 makes the first press show
     * the toast.
     */
    private var lastBackPressTime: Long = 0
    private var exitToast: Toast? = null
    private val TAG:String ="LoginAndRegistrationActivity"
    /**
     * When set, it receives every back press and the double-press exit below is skipped.
     */
    var backPressHandler: BackPressHandler? = null

    var direction: String? = null
        private set
    private var pairingType: String? = null

    override fun onBackPressed() {
        // The run block is the fallback when no handler is installed.
        backPressHandler?.onBackPressed() ?: run {
            val currentTime = System.currentTimeMillis()

            // A second press within the timeout closes the app
            if (currentTime - lastBackPressTime > BackPressTimer.timeout()) {
                exitToast = Toast.makeText(this, stringResolver.resolve(this, "back_to_exit_app"), Toast.LENGTH_SHORT)
                exitToast?.show()
                lastBackPressTime = currentTime
            } else {
                // The toast is cancelled and the task's activities are finished only while a toast
                // is tracked. super.onBackPressed runs either way.
                exitToast?.let {
                    it.cancel()
                    exitToast = null
                    finishAffinity()
                }
                super.onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = LoginAndRegistrationActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        direction = intent.getStringExtra("direction")
        loginViewModel = ViewModelProvider(this, viewModelFactory)[ProviderViewModel::class.java]

        registrationViewModel = ViewModelProvider(this, viewModelFactory)[RegistrationViewModel::class.java]

        accountViewModel = ViewModelProvider(this, viewModelFactory)[MachineDatabaseViewModel::class.java]

        // Missing extras fall back to code 0 for both modes and false for the session flag.
        loginViewModel.navigationOrigin = ProviderViewModel.OpenMode.fromCode(intent.getIntExtra("entryPoint", 0))
        loginViewModel.destinationMode = ProviderViewModel.OpenMode.fromCode(intent.getIntExtra("entrypointbev", 0))
        loginViewModel.sessionActive = intent.getBooleanExtra("avoidLoginOrRegister", false)

        // Must follow view model creation, since it writes into two of them.
        applyPairingType()

    }

    /**
     * A missing extra leaves pairingType null, and that null is passed on to both view models.
     */
    private fun applyPairingType() {
        pairingType = intent.getStringExtra("pairingType")
        loginViewModel.navigationSource = pairingType
        registrationViewModel.setPairingType(pairingType)
    }

    /**
     * A null argument leaves that part unchanged, so callers pass only what they change. color is
     * a color resource id resolved through getColor. isVisible switches the close button between
     * VISIBLE and GONE.
     */
    fun updateBottomButton(
        isVisible: Boolean? = null,
        color: Int? = null,
        text: String? = null,
        onClick: (() -> Unit)? = null
    ) {
        isVisible?.let { binding.toolbarBinding.closeBtn.visibility = if (it) View.VISIBLE else View.GONE }
        text?.let { binding.toolbarBinding.commonHeaderTitle.text = it }
        color?.let { binding.toolbarBinding.commonHeaderTitle.setTextColor(getColor(it)) }
        // Each non-null onClick replaces the close button's previous listener.
        onClick?.let { handler ->
            binding.toolbarBinding.closeBtn.setOnClickListener { view ->
                onButtonClick(handler, view)
            }
        }
    }

    private fun onButtonClick(handler: () -> Unit, view: View) {
        handler.invoke()
    }

}
