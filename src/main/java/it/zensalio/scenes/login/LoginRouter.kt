/*
 * Routes the login flow into R.id.content_frame through BaseRouter. Login and signup are added
 * with addToStackFragment, while email confirmation and the main login screen are put in with
 * swapFragment.
 */
package it.zensalio.scenes.login

import androidx.fragment.app.FragmentManager

import it.zensalio.R
import it.zensalio.activities.base.BaseRouter

class LoginRouter constructor(fragmentManager: FragmentManager) : BaseRouter(fragmentManager) {

    override fun getFragmentContainer(): Int = R.id.content_frame


    /**
     * Navigation methods.
     * */

    fun navigateToLogin() {
           addToStackFragment(LoginFragment.newInstance())
    }

    fun navigateToSignup() {
            addToStackFragment(SignupFragment.newInstance())
    }




    fun navigateToEmailConfirmation() {
        // Both swap calls pass this router's hashCode as the tag, so they share one tag.
        swapFragment(ConfirmRegistrationFragment.newInstance(), hashCode().toString())
    }

    fun navigateToHomeLogin(){
        swapFragment(MainLoginFragment.newInstance(), hashCode().toString())
    }

}
