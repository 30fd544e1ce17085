/*
 * Shows the login landing page and turns its buttons and links into navigation. Login and register
 * taps are passed to the host activity, which onAttach requires to implement
 * LoginFragmentInteractionListener. The two underlined links either start ScanActivity with the
 * NO_LOGIN flag, or switch the app to demo mode with a fake offline machine and open HomeActivity;
 * both then ask the host to close the flow. onViewCreated sets the texts and starts the machine
 * connection service if it is not active, and onResume restyles the host every time the page comes
 * back.
 */
package it.zensalio.scenes.login

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import it.zensalio.ZensaLio
import it.zensalio.ZensaLioManager
import it.zensalio.R
import it.zensalio.scenes.home.HomeActivity
import it.zensalio.scenes.scan.ScanActivity
import it.zensalio.utils.ContentsRepository
import it.zensalio.widget.CustomFontButton
import it.zensalio.widget.CustomFontTextView

class MainLoginFragment : Fragment() {

    /**
     * The host activity as listener, set in onAttach; calls go through ?. so they are skipped
     * while it is null.
     */
    private var mInteractionListener: LoginFragmentInteractionListener? = null
    /**
     * Kept from onAttach; the mContext!! reads in onViewCreated depend on attach having run first,
     * as it does in the fragment lifecycle.
     */
    private var mContext: Context? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_main_login, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // A host that is not a LoginFragmentInteractionListener makes attach fail at once with
        // ClassCastException, instead of the page later ignoring its buttons.
        if (context is LoginFragmentInteractionListener) {
            this.mInteractionListener = context
        } else {
            throw ClassCastException(context.toString() + " must implement RegistrationFragmentInteractionListener")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mInteractionListener?.setupToolbar(
            headerTitleTextStringResId = "VIEW_LOGIN_TITLE")
        // the machine service is bound while this page shows, so that the demo link finds its demo machine
        if (!ZensaLio.getInstance().zensaLioBleConnectService.isServiceConnectionActive) {
            ZensaLio.getInstance().zensaLioBleConnectService.start()
        }

        requireView().findViewById<CustomFontTextView>(R.id.customer_service_text2).text = "VIEW_LOGIN_SUBTITLE"

        // The header title is looked up from the root view because it is not inside this
        // fragment's own layout.
        view.rootView.findViewById<CustomFontTextView>(R.id.common_header_title).text = "VIEW_LOGIN_TITLE"
        view.findViewById<CustomFontTextView>(R.id.customer_service_text2).text = "VIEW_LOGIN_SUBTITLE"

        requireView().findViewById<CustomFontButton>(R.id.btn_login).setOnClickListener{
            mInteractionListener?.onLoginRequested()
        }
        requireView().findViewById<CustomFontButton>(R.id.btn_register).setOnClickListener{
            mInteractionListener?.onSignupRequested()
        }

        // Underline and bold both cover the whole text, from index 0 to its length; the same bold
        // span object is reused for the demo link below.
        val noLoginText = ContentsRepository.getString(mContext!!, "ENTER_WITHOUT_REGISTRATION")
        val noLoginSpannableText = SpannableString(noLoginText)
        val boldSpan = StyleSpan(Typeface.BOLD)
        noLoginSpannableText.setSpan(UnderlineSpan(), 0, noLoginSpannableText.length, 0)
        noLoginSpannableText.setSpan(boldSpan, 0, noLoginSpannableText.length, 0)
        (requireView().findViewById(R.id.btn_global_scan) as TextView).text = noLoginSpannableText
        requireView().findViewById<TextView>(R.id.btn_global_scan).setOnClickListener {
            val intent = Intent(mContext, ScanActivity::class.java)
            intent.putExtra(NO_LOGIN, true)
            startActivity(intent)
            // closeFlow runs after startActivity, so the scan screen is already requested when the
            // host closes the login flow.
            mInteractionListener?.closeFlow()
        }

        val demoText = ContentsRepository.getString(mContext!!, "demo_mode_title")
        val demoSpannableText = SpannableString(demoText)
        demoSpannableText.setSpan(UnderlineSpan(), 0, demoSpannableText.length, 0)
        demoSpannableText.setSpan(boldSpan, 0, demoSpannableText.length, 0)
        (requireView().findViewById(R.id.btn_demo) as TextView).text = demoSpannableText
        requireView().findViewById<TextView>(R.id.btn_demo).setOnClickListener {
            // Demo entry sets the connection type to demo, starts the connection service and makes
            // the service's fake offline machine the selected one, in that order, before
            // HomeActivity is opened.
            ZensaLioManager.getInstance().CONNECTION_TYPE = ZensaLioManager.getInstance().CONNECTION_DEMO
            ZensaLio.getInstance().startConnectionService(ZensaLio.getInstance())
            ZensaLioManager.getInstance().setCurrentSelectedEcam(ZensaLio.getInstance().zensaLioBleConnectService.fakeOfflineEcam())
            val intent = Intent(mContext, HomeActivity::class.java)
            startActivity(intent)
            mInteractionListener?.closeFlow()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs only when a listener is attached, and reapplies the background and toolbar on every
        // resume, not only the first.
        mInteractionListener?.apply{
            setBackgroundColor(R.color.background_cream)
            setupToolbar(
                showBackBtn = false,
                showElevation = false,
                closeBtnColorResId = R.color.blue,
                headerTitleColorResId = R.color.blue)
        }
    }

    companion object {
        const val NO_LOGIN= "no_login"

        /**
         * Returns a fragment with an empty argument bundle; nothing in this class reads its
         * arguments.
         */
        fun newInstance(): MainLoginFragment {
            val bundle = Bundle()
            val fragment = MainLoginFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
