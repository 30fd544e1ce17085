/*
 * Shows the screen that follows a finished registration and recolors the host's background and
 * header to blue with white text while it is visible. It talks to the host only through the
 * LoginFragmentInteractionListener captured in onAttach, so onViewCreated and the done button
 * depend on that attach having run. Pressing done asks the host to show login, then restores blue
 * header controls on a cream background.
 */
package it.zensalio.scenes.login

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import it.zensalio.R
import it.zensalio.widget.CustomFontButton

class ConfirmRegistrationFragment : Fragment() {
  private var mInteractionListener: LoginFragmentInteractionListener? = null
  private var mContext : Context? = null

  companion object {
    fun newInstance() : ConfirmRegistrationFragment {
      val args = Bundle()

      val fragment = ConfirmRegistrationFragment()
      fragment.arguments = args
      return fragment
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_confirm_email, container, false)
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    mContext = context
    // A host that does not implement the listener fails here at attach time, instead of failing
    // later when the view calls back.
    if (context is LoginFragmentInteractionListener) {
      mInteractionListener = context
    } else {
      throw ClassCastException("$context must implement RegistrationFragmentInteractionListener")
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    mInteractionListener?.let {
      it.setBackgroundColor(R.color.blue)
      it.setupToolbar(
        closeBtnColorResId = R.color.white,
        headerTitleColorResId = R.color.white,
        headerTitleTextStringResId = "confirm_registration_title"
      )
    }

    view.findViewById<CustomFontButton>(R.id.btn_done).setOnClickListener {
      mInteractionListener?.onLoginRequested()
      // This runs after onLoginRequested, so these colors replace the ones set on entry for
      // whatever screen comes next.
      mInteractionListener?.setupToolbar(closeBtnColorResId = R.color.blue, headerTitleColorResId = R.color.blue)
      mInteractionListener?.setBackgroundColor(R.color.background_cream)
    }
  }
}
