/*
 * Hosts the login flow by inflating a shared header and content area, letting LoginRouter swap
 * fragments into it, and acting as the LoginFragmentInteractionListener those fragments call back
 * into. The first screen comes from the NAVIGATETO extra. After that, fragments drive navigation,
 * progress dialogs, background color and header styling through the listener methods. The close
 * button finishes the activity unless a fragment supplies its own click handler.
 */
package it.zensalio.scenes.login

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import it.zensalio.Constants
import it.zensalio.R
import it.zensalio.utils.ContentsRepository
import it.zensalio.utils.DialogUtils
import it.zensalio.widget.CustomFontTextView

class GlobalLoginActivity : AppCompatActivity(), LoginFragmentInteractionListener {
  /**
   * Each view property calls findViewById on every access, so none may be read before
   * setContentView in onCreate.
   */
  private val close_btn: ImageButton get() = findViewById(R.id.close_btn)
  private val header_back_btn: ImageButton get() = findViewById(R.id.header_back_btn)
  private val common_header_title: android.widget.TextView get() = findViewById(R.id.common_header_title)
  private val layout_login: ConstraintLayout get() = findViewById(R.id.layout_login)
  private val includeHeader: View get() = findViewById(R.id.includeHeader)
  private var router: LoginRouter? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_login)
    router = LoginRouter(supportFragmentManager)
    findViewById<View>(R.id.common_header_subtitle).visibility = View.GONE
    close_btn.setOnClickListener {
      finish()
    }

    // If extras are present but NAVIGATETO matches none of the three values, no fragment is shown;
    // only a missing extras bundle falls back to the home login screen.
    val extras = intent.extras
    if (extras != null) {
      if (extras.getString(Constants.NAVIGATETO) == Constants.MAIN) {
        router?.navigateToHomeLogin()
      }
      if (extras.getString(Constants.NAVIGATETO) == Constants.LOGIN) {
        router?.navigateToLogin()
      }
      if (extras.getString(Constants.NAVIGATETO) == Constants.REGISTER) {
        router?.navigateToSignup()
      }
    }
    else {
      router?.navigateToHomeLogin()
    }
  }

  override fun onSignupRequested() {
    router?.navigateToSignup()
  }

  override fun onRegistrationComplete() {
    router?.navigateToEmailConfirmation()
  }

  override fun onLoginRequested() {
    router?.navigateToLogin()
  }

  override fun onBackRequested() {
    onBackPressed()
  }

  override fun showProgress(message: String, iconResId: Int) {
    DialogUtils.setProgressMessage(ContentsRepository.getString(this, message), iconResId, this)
  }

  override fun hideProgress() {
    DialogUtils.hideProgress()
  }

  override fun closeFlow() {
    finish()
  }

  override fun setBackgroundColor(colorResId: Int) {
    layout_login.setBackgroundResource(colorResId)

    // Setup the header
    includeHeader.setBackgroundResource(colorResId)

  }

  override fun setupToolbar(
    showElevation: Boolean?,
    showBackBtn: Boolean?,
    showCloseBtn: Boolean?,
    closeBtnColorResId: Int?,
    headerTitleColorResId: Int?,
    headerTitleTextStringResId: String?,
    closeBtnClick: (() -> Unit)?
  ) {

    // Setup the header
    if (showElevation == true) {
      // A null showElevation counts as false, so every call flattens the header unless elevation
      // is requested.
      includeHeader.elevation = 8f
    } else {
      includeHeader.elevation = 0f
    }

    // Other null arguments leave that part of the header unchanged, so a call restyles only what
    // it names.
    showCloseBtn?.let { close_btn.visibility = if (it) View.VISIBLE else View.GONE }
    showBackBtn?.let {
      header_back_btn.visibility = if (it) View.VISIBLE else View.GONE
      // The back button gets closeBtnClick only when showBackBtn is non-null.
      closeBtnClick?.let { header_back_btn.setOnClickListener { closeBtnClick() } }
    }

    headerTitleTextStringResId?.let { common_header_title.text = it }
    headerTitleColorResId?.let { common_header_title.setTextColor(getColor(it)) }
    closeBtnColorResId?.let { close_btn.setColorFilter(getColor(it)) }
    // This replaces the finish() listener set in onCreate, and the replacement stays for later
    // calls that pass no handler.
    closeBtnClick?.let { close_btn.setOnClickListener { closeBtnClick() } }
  }
}
