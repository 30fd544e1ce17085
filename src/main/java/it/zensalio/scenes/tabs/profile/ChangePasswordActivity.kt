/*
 * Lets the user change their password. The new-password and confirm fields are checked as the user
 * types, and the confirm button is enabled only when the new password passes Validations and
 * matches the confirmation. Pressing the button sends the old and new passwords to GigyaApi and
 * shows a progress dialog until the callback answers. A one-button dialog then reports success or
 * an error string. Closing the success dialog also finishes the activity, while the failure dialog
 * only dismisses itself and leaves the form open for another attempt.
 */
package it.zensalio.scenes.tabs.profile

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.ImageButton

import com.google.gson.Gson

import it.zensalio.R
import it.zensalio.activities.base.BaseServiceActivity
import ayla.account.GigyaApi
import it.zensalio.gigya.callback.GigyaChangePasswordCB
import it.zensalio.model.GigyaChangePasswordResponseModel
import it.zensalio.scenes.scan.ScanActivity
import it.zensalio.utils.DialogUtils
import it.zensalio.utils.Validations
import it.zensalio.widget.CustomEditText
import it.zensalio.widget.CustomFontButton
import it.zensalio.widget.CustomFontTextView
import it.zensalio.widget.dialogs.DialogSingleButton

class ChangePasswordActivity : BaseServiceActivity() {

    companion object {
        const val TAG = "ChangePasswordActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        val headerTitle = findViewById<CustomFontTextView>(R.id.common_header_title)
        headerTitle.text = "CHANGE_PASSWORD_TITLE"
        findViewById<ImageButton>(R.id.close_btn).setOnClickListener{ finish() }
        // The validator lambda reuses passwordValid, the same check areInputsValid applies when
        // deciding whether to enable the button.
        findViewById<CustomEditText>(R.id.input_new_password).addValidator(
            getString(R.string.msg_doing_right),
            getString(R.string.err_password_length_more)) { text -> passwordValid(text)
        }
        // globalWatcher is a property initialised during construction, so it already exists when
        // onCreate attaches it here.
        findViewById<CustomEditText>(R.id.input_new_password).addTextChangedListener(globalWatcher)

        findViewById<CustomEditText>(R.id.input_confirm_password).addValidator(
            getString(R.string.msg_doing_right),
            getString(R.string.err_password_length_more)) { text -> passwordValid(text)
        }
        findViewById<CustomEditText>(R.id.input_confirm_password).addTextChangedListener(globalWatcher)

        // The old password is sent as typed; it is neither validated nor part of the enable check.
        findViewById<CustomFontButton>(R.id.confirm_change_password).setOnClickListener {
            changeUserPassword(
                    findViewById<CustomEditText>(R.id.input_old_password).text,
                    findViewById<CustomEditText>(R.id.input_new_password).text)
        }
    }

    private fun changeUserPassword(oldPassword: String, newPassword: String) {

        // The progress dialog is hidden on the success-callback paths that parse a response and
        // on the error callback. A null response leaves it showing.
        DialogUtils.setProgressMessage(getString(R.string.CHANGE_PASSWORD_TITLE), R.drawable.connecting, this)
        // Each call builds a new GigyaApi and an anonymous callback that holds this activity.
        GigyaApi().changeProfilePassword(this, oldPassword, newPassword, object: GigyaChangePasswordCB {
            override fun onChangeRequestSuccess(responseString: String?) {
                Log.e("ChangePasswordActivity", "changeUserPassword onChangeProfilePasswordSuccess")
                if (responseString != null) {
                    // Get Service data pack
                    val changePasswordResponse = Gson().fromJson<GigyaChangePasswordResponseModel>(
                            responseString, GigyaChangePasswordResponseModel::class.java)
                    // Only statusCode 200 counts as success. A missing response or result makes
                    // the ?. chain yield null, which leads to the failure branch.
                    if (changePasswordResponse.response?.result?.statusCode == 200) {
                        Log.e("ChangePasswordActivity", "Success")
                        DialogUtils.hideProgress()
                        showSuccessPasswordChange()
                    } else {
                        Log.e("ChangePasswordActivity", "Failed")
                        DialogUtils.hideProgress()
                        // An empty or null errorDetails falls back to the generic alert key.
                        if (!changePasswordResponse.response?.result?.errorDetails.isNullOrEmpty())
                            showFailedPasswordChange(changePasswordResponse.response?.result?.errorDetails)
                        else
                            showFailedPasswordChange("ALERT_GENERIC_ERROR")
                    }
                }
            }
            // A null or empty message falls back to the error_G005_message string.
            override fun onChangeProfileRequestError(responseCode: Int?, errorMessage: String?) {
                Log.e(ScanActivity.TAG, "changeUserPassword onChangeProfilePasswordError")
                DialogUtils.hideProgress()
                if (errorMessage != null && errorMessage != "") showFailedPasswordChange(errorMessage)
                else { showFailedPasswordChange("error_G005_message") }
            }
        })
    }

    private fun showSuccessPasswordChange() {
        val dialog = DialogSingleButton.getInstance("success_title", "success_body",
                "ALERT_BUTTON_OK", DialogInterface.OnClickListener { dialogInterface, _ ->
            dialogInterface.dismiss()
            // Finishing here, rather than when the dialog is shown, keeps the activity open until
            // the user confirms.
            finish()
        })
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.add(dialog, DialogSingleButton::class.java.name)
        // commitAllowingStateLoss lets the dialog be added even when the callback arrives after
        // the activity has saved its state, where commit would throw IllegalStateException.
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * errorCode may be a server message or one of the fallback strings, and it is passed to the
     * dialog unchanged.
     */
    private fun showFailedPasswordChange(errorCode: String?) {
        val dialog = DialogSingleButton.getInstance(
                "failure_title", errorCode,
                "ALERT_BUTTON_OK", DialogInterface.OnClickListener { dialogInterface, _ ->
            dialogInterface.dismiss()
        })
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.add(dialog, DialogSingleButton::class.java.name)
        fragmentTransaction.commitAllowingStateLoss()
    }

    override fun onServiceConnected() { }

    /**
     * Example: a new password that fails Validations gives false without comparing the fields; a
     * valid new password with a different confirmation also gives false.
     */
    private fun areInputsValid(): Boolean = passwordValid(findViewById<CustomEditText>(R.id.input_new_password).text)
        && passwordSame(findViewById<CustomEditText>(R.id.input_new_password).text, findViewById<CustomEditText>(R.id.input_confirm_password).text)

    private fun passwordValid(password: String): Boolean = password.isNotEmpty() && Validations().isPasswordValid(password)

    /**
     * Rejects two empty fields even though they are equal.
     */
    private fun passwordSame(password: String, confirmPassword: String): Boolean = password.isNotEmpty() && (password == confirmPassword)

    private val globalWatcher: TextWatcher = object : TextWatcher {
        // Runs after every edit in either field, since both fields share this watcher, so the
        // button always reflects the current text.
        override fun afterTextChanged(s: Editable?) {
            findViewById<CustomFontButton>(R.id.confirm_change_password).isEnabled = areInputsValid()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

    }
}
