/*
 * Declares what a host activity must provide to the login fragments: background and toolbar setup,
 * progress display, and callbacks for back, close, login, signup and a completed registration.
 */
package it.zensalio.scenes.login

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

interface LoginFragmentInteractionListener {
    fun setBackgroundColor(@ColorRes colorResId: Int)
    fun onRegistrationComplete()
    fun onBackRequested()
    fun closeFlow()
    fun onLoginRequested()
    fun onSignupRequested()
    fun hideProgress()
    /**
     * Every toolbar parameter has a default, so callers name only what they change, as
     * LoginFragment does.
     */
    fun setupToolbar(
        showElevation: Boolean? = true,
        showBackBtn: Boolean? = false,
        showCloseBtn: Boolean? = true,
        @ColorRes closeBtnColorResId: Int? = null,
        @ColorRes headerTitleColorResId: Int? = null,
        headerTitleTextStringResId: String? = null,
        closeBtnClick: (() -> Unit)? = null
    )

    fun showProgress(message: String, @DrawableRes iconResId: Int)
}
