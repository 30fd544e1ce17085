/*
 * Shows the signed-in user's account details and lets them edit first name, last name and mobile
 * number; when nobody is signed in, it offers login and registration buttons instead. onCreateView
 * reads the stored access token and user key from private preferences and picks one of two layouts
 * from the manager's logged-in flag. onViewCreated then wires the buttons for whichever layout was
 * inflated. On the logged-in path the profile is fetched through GigyaApi, kept in accountInfo and
 * copied into text views by initFields. Saving edits goes through setUserProfile, which fetches
 * the profile again on success, and a successful logout clears the stored tokens before handing
 * control to ProfileActivity.
 */
package it.zensalio.scenes.tabs.profile

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import it.zensalio.Constants
import it.zensalio.ZensaLio
import it.zensalio.ZensaLioManager
import it.zensalio.R
import ayla.account.GigyaApi
import it.zensalio.gigya.callback.GigyaGetProfileCB
import it.zensalio.gigya.callback.GigyaLogoutCB
import it.zensalio.gigya.callback.GigyaSetProfileCB
import it.zensalio.gigya.dto.enums.GigyaAccountInfoDto
import it.zensalio.model.UserAction
import it.zensalio.tracking.UserActionId
import it.zensalio.tracking.UserActionsTrackingManager
import it.zensalio.utils.Utils
import it.zensalio.widget.CustomFontButton
import it.zensalio.widget.CustomFontEditText
import it.zensalio.widget.CustomFontTextView
import it.zensalio.widget.dialogs.DialogSingleButton

class AccountFragment() : Fragment() {
    /**
     * Set only in onAttach when the host is a ProfileActivity, so it stays null under any other
     * host; it shows and hides the progress overlay during logout.
     */
    private var parentActivity: ProfileActivity? = null
    /**
     * Last profile returned by the server, null until the first fetch succeeds; updateUserProfile
     * uses its presence to choose between redrawing and fetching.
     */
    private var accountInfo: GigyaAccountInfoDto? = null
    /**
     * Assigned in onCreateView; the logout success handler writes through it, so that handler
     * depends on onCreateView having run first.
     */
    private lateinit var sharedPrefs: SharedPreferences
    /**
     * Both values are replaced in onCreateView; getString with a default of "" yields "" when the
     * key was never stored.
     */
    var accessToken : String? = ""
    var userID : String? = ""


    companion object{
        val TAG = AccountFragment::class.java.name
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Uses the same file and key names that the logout handler later overwrites, so the token
        // read here and the one cleared there are the same entry.
        sharedPrefs = requireActivity().getSharedPreferences(
           "my_shared_prefs", Context.MODE_PRIVATE)

        accessToken = sharedPrefs.getString("gigya_access_token","")
        userID = sharedPrefs.getString("gigya_user_key_id","")


        // inflateItems checks the same flag again, so the listeners it installs match the layout
        // chosen here.
        return if(ZensaLioManager.getInstance().IS_USER_LOGGED) inflater.inflate(R.layout.fragment_account, container, false)
        else inflater.inflate(R.layout.fragment_no_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        inflateItems(view)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ProfileActivity) {
            this.parentActivity = context
        }
    }

    private fun inflateItems(view: View){
        //logged
        if(ZensaLioManager.getInstance().IS_USER_LOGGED) {
            // The fetch is asynchronous, so the listeners below are installed before any profile
            // data reaches the views.
            getUserProfile()

            view.findViewById<CustomFontButton>(R.id.btn_change_password).setOnClickListener {
                val intent = Intent(requireActivity(), ChangePasswordActivity::class.java)
                startActivity(intent)
            }

            view.findViewById<ImageView>(R.id.editProfileButton).setOnClickListener {
                // The edit button's icon doubles as the mode state: showing icn_check means the
                // fields are in edit mode, so a click saves; any other icon means a click enters
                // edit mode.
                if (view.findViewById<ImageView>(R.id.editProfileButton).drawable.constantState == ContextCompat.getDrawable(requireContext(), R.drawable.icn_check)?.constantState) {
                    // Leaving edit mode hides the editable containers and brings back the
                    // read-only text views.
                    view.findViewById<ConstraintLayout>(R.id.constraintLayout10).visibility = View.GONE
                    view.findViewById<ConstraintLayout>(R.id.constraintLayout11).visibility = View.GONE
                    view.findViewById<ConstraintLayout>(R.id.constraintLayout12).visibility = View.GONE

                    view.findViewById<CustomFontTextView>(R.id.account_name).visibility = View.VISIBLE
                    view.findViewById<CustomFontTextView>(R.id.account_surname).visibility = View.VISIBLE
                    view.findViewById<CustomFontTextView>(R.id.mobile_number).visibility = View.VISIBLE

                    // Blank names are replaced with the placeholders "Firstname" and "Lastname"
                    // before sending, while the mobile number is sent as typed, even when empty.
                    if(Utils.isBlankString(view.findViewById<CustomFontEditText>(R.id.firstname_edit).text.toString())) {
                        view.findViewById<CustomFontEditText>(R.id.firstname_edit).setText("Firstname")
                    }
                    if(Utils.isBlankString(view.findViewById<CustomFontEditText>(R.id.lastname_edit).text.toString())) {
                        view.findViewById<CustomFontEditText>(R.id.lastname_edit).setText("Lastname")
                    }
                    // The read-only text views keep their old values until the fetch that follows
                    // a successful save replaces them through initFields.
                    setUserProfile(accessToken, view.findViewById<CustomFontEditText>(R.id.firstname_edit).text.toString(), view.findViewById<CustomFontEditText>(R.id.lastname_edit).text.toString(), view.findViewById<CustomFontEditText>(R.id.mobile_edit).text.toString())
                    // Restoring edit_btn makes the next click take the enter-edit branch.
                    view.findViewById<ImageView>(R.id.editProfileButton).setImageResource(R.drawable.edit_btn)
                    view.findViewById<CustomFontButton>(R.id.btn_logout).visibility = View.VISIBLE
                    view.findViewById<CustomFontButton>(R.id.btn_change_password).visibility = View.VISIBLE
                } else {
                    // Copies the displayed values into the edit fields so editing starts from what
                    // the user currently sees.
                    view.findViewById<CustomFontEditText>(R.id.firstname_edit).setText((view.findViewById<CustomFontTextView>(R.id.account_name)).text)
                    view.findViewById<CustomFontEditText>(R.id.lastname_edit).setText((view.findViewById<CustomFontTextView>(R.id.account_surname)).text)
                    view.findViewById<CustomFontEditText>(R.id.mobile_edit).setText((view.findViewById<CustomFontTextView>(R.id.mobile_number)).text)
                    view.findViewById<ConstraintLayout>(R.id.constraintLayout10).visibility = View.VISIBLE
                    view.findViewById<ConstraintLayout>(R.id.constraintLayout11).visibility = View.VISIBLE
                    view.findViewById<ConstraintLayout>(R.id.constraintLayout12).visibility = View.VISIBLE

                    view.findViewById<CustomFontTextView>(R.id.account_name).visibility = View.GONE
                    view.findViewById<CustomFontTextView>(R.id.account_surname).visibility = View.GONE
                    view.findViewById<CustomFontTextView>(R.id.mobile_number).visibility = View.GONE
                    // The check icon marks edit mode; logout and change password stay hidden until
                    // the user saves.
                    view.findViewById<ImageView>(R.id.editProfileButton).setImageResource(R.drawable.icn_check)
                    view.findViewById<CustomFontButton>(R.id.btn_logout).visibility = View.GONE
                    view.findViewById<CustomFontButton>(R.id.btn_change_password).visibility = View.GONE

                }

            }
            view.findViewById<CustomFontButton>(R.id.btn_logout).setOnClickListener {
                // The progress overlay is shown before the request, and both logout callbacks hide
                // it again.
                parentActivity!!.setProgressMessage("Logout in corso", R.drawable.profiles_selected)

                if("world" == "cina"
                    && ZensaLioManager.getInstance().UID!=null){
                    ZensaLio.getInstance().gigyaInstance.logout()
                    ZensaLioManager.getInstance().UID = null
                    (activity as ProfileActivity).goToMainLogin(Constants.MAIN)
                } else
                GigyaApi().logout(requireActivity(), accessToken, object :
                    GigyaLogoutCB {
                    override fun onLogoutRequestSuccess(response: String?) {
                        Log.e(TAG, "getAccessToken onTokenRequestSuccess: ")
                        parentActivity?.hideProgress()
                        // Tokens are cleared and navigation happens only for a non-null response;
                        // a null response leaves the user on this screen with the tokens still
                        // stored.
                        if (response != null) {
                            val editor = sharedPrefs.edit()
                            // Stored as "" rather than removed, which is also the default
                            // onCreateView falls back to when it reads the keys.
                            editor.putString("gigya_access_token", "")
                            editor.putString("gigya_refresh_token", "")
                            editor.apply()
                            (activity as ProfileActivity).goToMainLogin(Constants.MAIN)
                        }
                    }

                    override fun onLogoutRequestError(statusCode: Int?, message: String) {
                        Log.e(TAG, "getAccessToken onTokenRequestError: ")
                        parentActivity?.hideProgress()
                        // The dialog is not cancelable, and its only button dismisses it without
                        // repeating the request.
                        val dialog: DialogSingleButton? = DialogSingleButton.getInstance(
                            "ALERT_HEADER_ATTENTION",
                            "error_G006_message",
                            "ALERT_BUTTON_RETRY",
                            DialogInterface.OnClickListener { dialog, _ ->
                                dialog.dismiss()
                            },
                            false
                        )
                        dialog!!.show(childFragmentManager, "error_dialog")
                    }
                })
            }

        }else{
            // In the signed-out layout, both buttons hand off to ProfileActivity.goToMainLogin and
            // differ only in the constant they pass.
            view.findViewById<CustomFontButton>(R.id.btn_login).setOnClickListener {
                (activity as ProfileActivity).goToMainLogin(Constants.LOGIN)
            }
            view.findViewById<CustomFontButton>(R.id.btn_register).setOnClickListener {
                (activity as ProfileActivity).goToMainLogin(Constants.REGISTER)
            }
        }
    }
    /**
     * Results arrive asynchronously; initFields returns without updating when the view has
     * already been destroyed.
     */
    private fun getUserProfile(){
        GigyaApi().getUserProfile(requireActivity(), accessToken, userID,object : GigyaGetProfileCB {
            override fun onGetProfileRequestSuccess(response: GigyaAccountInfoDto?) {
                Log.e(TAG, "getUserProfile onGetProfileRequestSuccess: ")
                // A null response leaves accountInfo and the views unchanged; errors are only
                // logged.
                if(response!=null) {
                    accountInfo=response
                    initFields()
                    Log.e(TAG, "response ${response.response?.user?.profile?.country} ${response.response?.user?.profile?.firstName}")
                }
            }

            override fun onGetProfileRequestError(statusCode: Int?, message: String) {
                Log.e(TAG, "getUserProfile onGetProfileRequestError: ")
            }
        })
    }

    private fun initFields(){
        // Stops requireView from throwing when the response arrives after the view was destroyed.
        if (view == null) return
        val country = requireView().findViewById<CustomFontTextView>(R.id.country_name)
        // The safe call skips a view whose id is absent from the inflated layout instead of
        // failing.
        country?.apply {
            text = accountInfo?.response?.user?.profile?.country
        }
        val email = requireView().findViewById<CustomFontTextView>(R.id.email_address)
        email?.apply {
            text = accountInfo?.response?.user?.profile?.email
        }
        val name = requireView().findViewById<CustomFontTextView>(R.id.account_name)
        name?.apply {
            text = accountInfo?.response?.user?.profile?.firstName
        }
        val surname = requireView().findViewById<CustomFontTextView>(R.id.account_surname)
        surname?.apply {
            text = accountInfo?.response?.user?.profile?.lastName
        }
        val mobile = requireView().findViewById<CustomFontTextView>(R.id.mobile_number)
        mobile?.apply {
            // The mobile number comes from the user's data phones section, not from the profile
            // like the other fields.
            text = accountInfo?.response?.user?.data?.phones?.mobile
        }
    }

    private fun setUserProfile(authtoken: String?, firstname: String, lastname: String, phone: String){
        // The application context is taken up front so the tracking call in the success callback
        // does not need the fragment to be attached.
        val appContext = requireContext().applicationContext
        GigyaApi().setUserProfile(requireActivity(), authtoken, firstname, lastname, phone,object : GigyaSetProfileCB {
            override fun onSetProfileRequestSuccess(response: String?) {
                Log.e(TAG, "getUserProfile onGetProfileRequestSuccess: ")
                // On a successful save the profile is fetched again, while the fragment is
                // attached, so the text views show the server's values, and the customization is
                // tracked with the current machine, if any, and the current time.
                if(response!=null) {
                    if (isAdded) getUserProfile()
                    UserActionsTrackingManager.getInstance(appContext).trackAction(ZensaLio.getInstance().connectService?.ecamMachine(),
                        UserAction(UserActionId.EvAccountCostumization.value, System.currentTimeMillis()))
                }
            }

            override fun onSetProfileRequestError(statusCode: Int?, message: String) {
                Log.e(TAG, "getUserProfile onGetProfileRequestError: ")
                // Same dialog as the logout failure; the edited values stay in the text views
                // already shown, and no retry is made.
                val dialog: DialogSingleButton? = DialogSingleButton.getInstance(
                    "ALERT_HEADER_ATTENTION",
                    "error_G006_message",
                    "ALERT_BUTTON_RETRY",
                    DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                    },
                    false
                )
                dialog!!.show(childFragmentManager, "error_dialog")
            }
        })
    }

    /**
     * Redraws from the cached profile when one is present and otherwise starts a fetch. For
     * example, if called before the first fetch has returned, accountInfo is still null, so a
     * second request is started.
     */
    fun updateUserProfile() {
       if(accountInfo?.response?.user?.profile != null) initFields()
       else getUserProfile()
    }
}
