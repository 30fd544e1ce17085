/*
 * Shows the outcome of a machine connection attempt and then moves on to the home recipe screen by
 * itself. The ViewModel reads its data from the launching intent and publishes it through two
 * LiveData streams. The machine stream fills the text fields, and the image stream loads the
 * picture and schedules navigation two seconds later on a main-thread handler. That handler is
 * cleared in onDestroy, so a pending navigation cannot start once the activity is gone.
 */
package it.zensalio.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import app.ui.BaseActivity
import com.bumptech.glide.Glide
import app.coffee.MessageDialog
import app.alerts.AlertHelper
import app.ui.binding.ConnectionResultBinding
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import it.zensalio.utils.ViewBindingActivityPropertyDelegate
import pairing.ConnectionResultViewModel

class ConnectionResultActivity : BaseActivity() {
    private lateinit var viewModel: ConnectionResultViewModel
    private val binding by ViewBindingActivityPropertyDelegate(this, ConnectionResultBinding::inflate)
    /**
     * Holds the delayed navigation so that onDestroy can cancel it.
     */
    private val navigationHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Initialize ViewModel
        viewModel = ViewModelProvider(this, getViewModelFactory())[ConnectionResultViewModel::class.java]
        MessageDialog.dismissDialog()

        // Observe ViewModel data
        viewModel.machineLiveData.observe(this) { machine ->
            machine?.let { showMachineInfo(it) }
        }

        viewModel.imageUrlLiveData.observe(this) { imageUrl ->
            loadImage(imageUrl)
        }

        // Both observers are registered before loading starts, so the values it publishes reach
        // the UI.
        viewModel.loadFromIntent(this)
    }

    private fun showMachineInfo(machine: EcamMachine) {
        binding.apply {
            // The connectionResult flag picks success or failure text; on failure the name and
            // serial fields are left untouched.
            if (viewModel.connectionResult) {
                connectionResultMessage.text = "VIEW_C13_PREPARING_STATUS_7_0"
                // The display name is used when name is null or empty.
                machineName.text =
                    if (!machine.name.isNullOrEmpty()) machine.name
                    else machine.displayName
                machineSerialNumber.text = AlertHelper.formatSerialNumber(
                    machine.originalName
                )
            } else {
                connectionResultMessage.text = "VIEW_A11_MACHINE_NOT_CONNECTED"
            }
        }
    }

    private fun loadImage(imageUrl: String) {
        Glide.with(this).load(imageUrl).into(binding.machineImage)
        // The 2000 ms delay counts from when the load is requested, not from when the image
        // finishes loading.
        navigationHandler.postDelayed({ navigateToHomeRecipe() }, 2000)
    }

    override fun onDestroy() {
        // A null token removes every pending callback and message on this handler.
        navigationHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun navigateToHomeRecipe() {
        startActivity(Intent(this, HomeRecipeActivity::class.java).also {
            it.putExtra("first_configuration_extra", false)
        })
        // Finishing removes this screen, so pressing back from home recipe does not return here.
        finish()
    }
}
