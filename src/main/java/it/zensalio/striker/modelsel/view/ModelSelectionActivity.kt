/*
 * Hosts the model-selection screens, owns the shared toolbar and decides what the back key does. A
 * fragment may install a BackPressHandler, which then receives every back press. Without one, the
 * first press shows an exit toast and a second press within BackPressTimer.timeout() closes the
 * task. The toolbar helpers all go through configureToolbar, which changes only the parts whose
 * arguments are non-null.
 */
package it.zensalio.striker.modelsel.view

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.ModelSelectionBinding
import app.ui.BaseActivity
import backpress.BackPressHandler
import backpress.BackPressTimer
import modelselect.ModelSelectionViewModel

class ModelSelectionActivity : BaseActivity() {

    private val tag = "ModelSelectionActivity"

    /**
     * The setter gets a different JVM name so that the generated property setter does not clash
     * with the explicit setBackPressHandler function below.
     */
    @set:JvmName("assignBackPressHandler")
    var backPressHandler: BackPressHandler? = null

    lateinit var binding: ModelSelectionBinding

    private lateinit var viewModel: ModelSelectionViewModel

    /**
     * Time of the press that showed the exit toast; a later press within BackPressTimer.timeout()
     * of it counts as the confirming second press.
     */
    private var lastBackPressTime = 0L
    private var toast: Toast? = null

    override fun onBackPressed() {
        val handler = backPressHandler
        if (handler == null) {
            val now = System.currentTimeMillis()
            if (now - lastBackPressTime > BackPressTimer.timeout()) {
                toast = Toast.makeText(
                    this,
                    stringResolver.resolve(this, "back_to_exit_app"),
                    Toast.LENGTH_SHORT
                ).also { it.show() }
                lastBackPressTime = now
            } else {
                // finishAffinity runs only while the toast from the first press is still held, and
                // that toast is then cancelled and dropped.
                toast?.let {
                    it.cancel()
                    toast = null
                    finishAffinity()
                }
                super.onBackPressed()
            }
        } else {
            handler.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ModelSelectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Fragments that use activityViewModels get this same instance from the activity's store.
        viewModel = ViewModelProvider(this, viewModelFactory)[ModelSelectionViewModel::class.java]
        // Default close action; configureToolbar replaces this listener whenever it is given
        // onBack.
        binding.toolbar.closeBtn.setOnClickListener { finish() }
    }

    fun configureToolbar(
        visible: Boolean? = null,
        titleColor: Int? = null,
        title: String? = null,
        onBack: (() -> Unit)? = null
    ) {
        // Each argument left null keeps the current toolbar state, so callers can change one part
        // at a time.
        visible?.let {
            binding.toolbar.closeBtn.visibility = if (it) View.VISIBLE else View.GONE
        }
        title?.let { binding.toolbar.commonHeaderTitle.text = it }
        titleColor?.let { binding.toolbar.commonHeaderTitle.setTextColor(getColor(titleColor)) }
        onBack?.let { binding.toolbar.closeBtn.setOnClickListener { onBack() } }
    }

    fun setBackPressHandler(handler: BackPressHandler?) { backPressHandler = handler }

    /**
     * The title is resolved by stringResolver from titleKey, else from title, else from the
     * "app_name" key. onClose defaults to onBackClick, and the title colour is left unchanged.
     */
    fun setupToolbar(
        visible: Boolean,
        titleKey: String? = null,
        title: String? = null,
        onBackClick: (() -> Unit)? = null,
        onClose: (() -> Unit)? = onBackClick
    ) = configureToolbar(visible, null, stringResolver.resolve(this, titleKey ?: title ?: "app_name"), onClose)

    /**
     * Passes title as the titleKey, so it is looked up as a string key rather than shown verbatim.
     */
    fun setupActionBar(closeButtonVisible: Boolean, title: String, closeClickHandler: () -> Unit) =
        setupToolbar(closeButtonVisible, title, onClose = closeClickHandler)

    /**
     * Passing null makes this call change nothing.
     */
    fun showToolbarButton(show: Boolean?) = configureToolbar(visible = show)

    fun setHeaderAction(action: (() -> Unit)?) = configureToolbar(onBack = action)
}
