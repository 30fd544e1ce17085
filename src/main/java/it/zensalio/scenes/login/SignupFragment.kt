/*
 * Runs the sign-up screen: the user picks a registration country, which fetches country-specific
 * links and texts, and then enters an email and password, accepts the terms and submits a
 * registration to the Gigya SDK. The credential fields and register button stay hidden until a
 * country has been confirmed and its data has loaded, because the terms, privacy and marketing
 * links read from that data. A shared text watcher and the terms checkbox re-run one validity
 * check that enables the register button. The result of registration is reported through the
 * host's listener, through inline field hints or through error dialogs.
 */
package it.zensalio.scenes.login

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment

import com.gigya.android.sdk.GigyaLoginCallback
import com.gigya.android.sdk.account.models.GigyaAccount
import com.gigya.android.sdk.account.models.Profile
import com.gigya.android.sdk.network.GigyaError
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.google.gson.JsonObject

import it.zensalio.Constants
import it.zensalio.ZensaLio
import it.zensalio.R
import it.zensalio.activities.GenericWebViewActivity
import it.zensalio.adapters.ChoiceAdapter
import it.zensalio.gigya.dto.enums.GigyaResponseCode
import it.zensalio.model.UserAction
import it.zensalio.model.UserData
import it.zensalio.networking.AdditionalCommonDataByCountry
import it.zensalio.networking.AdditionalDataByCountryRequest
import it.zensalio.networking.AdditionalDataByCountryResponse
import it.zensalio.tracking.UserActionId
import it.zensalio.tracking.UserActionsTrackingManager
import it.zensalio.utils.ContentsRepository
import it.zensalio.utils.DLog
import it.zensalio.utils.DialogUtils
import it.zensalio.utils.FontCache
import it.zensalio.utils.StringUtils
import it.zensalio.utils.Utils
import it.zensalio.utils.Validations
import it.zensalio.widget.CustomEditText
import it.zensalio.widget.CustomFontButton
import it.zensalio.widget.CustomFontTextView
import it.zensalio.widget.dialogs.DialogSingleButton

import org.json.JSONArray
import org.json.JSONObject

import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SignupFragment : Fragment() {

    /**
     * Taken from the host in onAttach and used for the toolbar, the progress indicator, back
     * navigation and the registration-complete signal.
     */
    var mInteractionListener: LoginFragmentInteractionListener? = null

    private var mContext: Context? = null

    /**
     * Country data from the last successful lookup. It stays null until getCommonDataByCountry
     * succeeds, so a link tapped before then passes a null URL or text to the web view.
     */
    var commonData: AdditionalDataByCountryResponse? = null

    /**
     * Built from the stored user language. Its language code, or "en" when it is null, is sent
     * with both the country lookup and the registration.
     */
    var locale: Locale? = null

    /**
     * Changed only by onChoicePerformed. Until then it stays GB, and that value is what the
     * registration preferences and entitlement use.
     */
    var selectedCountry: Constants.RegCountries = Constants.RegCountries.GB

    private var choiceAdapter: ChoiceAdapter? = null
    /**
     * Position of the chosen country in the supported list. The value -1 means none, and then
     * areInputsValid keeps the register button disabled.
     */
    private var mIndex: Int = -1

    companion object {
        const val TAG = "SignupFragment"

        /**
         * Sets an empty argument bundle. No arguments are read back anywhere in this class.
         */
        fun newInstance(): SignupFragment {
            val args = Bundle()
            val fragment = SignupFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Request codes 4001 to 4003 are passed to startActivityForResult when the terms, privacy
         * or marketing page is opened.
         */
        const val REQUEST_CODE_TERMS_AND_CONDITIONS = 4001

        const val REQUEST_CODE_PRIVACY_POLICY = 4002

        const val REQUEST_CODE_MARKETING_COMMUNICATIONS_POLICY = 4003
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // Any host that does not implement the listener fails immediately with a
        // ClassCastException, so later calls can assume a listener is present.
        if (context is LoginFragmentInteractionListener) {
            mInteractionListener = context
        } else {
            throw ClassCastException("$context must implement RegistrationFragmentInteractionListener")
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_sign_up, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    private fun initViews(view: View) {

        val user = UserData.getInstance(mContext)
        locale = Utils.localeFromString(user?.language)

        // Both sections start hidden and appear only in onResponse after a successful country
        // lookup.
        view.findViewById<LinearLayout>(R.id.input_layout).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.register_layout).visibility = View.GONE


        mInteractionListener?.let {
            it.setupToolbar(
                headerTitleTextStringResId = "register",
                closeBtnClick = {
                    mInteractionListener?.onBackRequested()
                }
                )
        }

        // Each field gets a validator for its inline hint and the shared watcher, so every edit
        // also rechecks whether registration is allowed.
        view.findViewById<CustomEditText>(R.id.input_email).addValidator(
            hint = "msg_doing_right",
            errorHint = "err_valid_email") { emailValid(it) }
        view.findViewById<CustomEditText>(R.id.input_email).addTextChangedListener(globalWatcher)

        view.findViewById<CustomEditText>(R.id.input_password).addValidator(
            hint = "msg_doing_right",
            errorHint = "err_password_length_more") { passwordValid(it) }
        view.findViewById<CustomEditText>(R.id.input_password).addTextChangedListener(globalWatcher)

        view.findViewById<CustomEditText>(R.id.input_confirm_password).addValidator(
            hint = "msg_doing_right",
            errorHint = "err_password_not_match") { passwordSame(requireView().findViewById<CustomEditText>(R.id.input_password).text, it) }
        view.findViewById<CustomEditText>(R.id.input_confirm_password).addTextChangedListener(globalWatcher)

        // Checking or unchecking the terms box changes no text, so it must rerun the validity
        // check itself.
        view.findViewById<AppCompatCheckBox>(R.id.chk_terms).setOnClickListener {
            view.findViewById<CustomFontButton>(R.id.btn_register).isEnabled = areInputsValid()
        }

        // The bold font is applied only if the cache returns one. Otherwise the three texts keep
        // their default typeface.
        context!!.let {
            FontCache.get("noto_sans_bold.ttf", it)?.let { typeface ->
                view.findViewById<TextView>(R.id.link_terms)?.typeface = typeface
                view.findViewById<TextView>(R.id.tv_privacy_policy)?.typeface = typeface
                view.findViewById<TextView>(R.id.tv_agree)?.typeface = typeface
            }

        }


        // Makes only the "terms_link" part of the sentence clickable, and that part opens the
        // terms URL from the country data.
        view.findViewById<TextView>(R.id.link_terms).let { tv ->
            StringUtils.makeSubstringAsLink(tv,
                ContentsRepository.getString(requireActivity(), "i_agree_to_the_terms"),
                arrayListOf(ContentsRepository.getString(requireActivity(), "terms_link"))
            ) { _ ->
                mContext?.let {
                    val consentsIntent =
                        GenericWebViewActivity.newIntent(it, commonData?.termsConditionsLink, null, "VIEW_I10_TERMCOND")
                    startActivityForResult(consentsIntent, REQUEST_CODE_TERMS_AND_CONDITIONS)
                }


            }
        }
        // Opens the privacy-policy URL from the country data when the link part of the text is
        // tapped.
        view.findViewById<TextView>(R.id.tv_privacy_policy).let { tv ->
            StringUtils.makeSubstringAsLink(tv,
                ContentsRepository.getString(requireActivity(), "privacy_policy"),
                arrayListOf(ContentsRepository.getString(requireActivity(), "privacy_policy_link"))
                ) { _ ->
                mContext?.let {
                    startActivityForResult(GenericWebViewActivity.newIntent(it, commonData?.privacyPolicyLink, htmlContent = null, "VIEW_I10_PRIVACY"), REQUEST_CODE_PRIVACY_POLICY)
                }

            }
        }

        // The marketing page is passed HTML content rather than a URL, so the web view shows
        // commonData's consent text.
        view.findViewById<TextView>(R.id.tv_agree).let { tv ->
            StringUtils.makeSubstringAsLink(tv,
                ContentsRepository.getString(requireActivity(), "i_agree_to_the_marketing"),
                arrayListOf(ContentsRepository.getString(requireActivity(), "read_more_link"))
            ) { _ ->
                mContext?.let {
                    startActivityForResult(GenericWebViewActivity.newIntent(it, null, commonData?.marketingConsensText, "VIEW_I10_MARKETING"), REQUEST_CODE_MARKETING_COMMUNICATIONS_POLICY)
                }

            }
        }


        view.findViewById<CustomFontButton>(R.id.btn_register).setOnClickListener {

            // The progress indicator is hidden by DialogUtils in both result callbacks.
            mInteractionListener?.showProgress("Signup in progress", R.drawable.profiles_selected)

            val extraData: HashMap<String, Any> = HashMap()
            val account = GigyaAccount()
            val profile = Profile()
            profile.email = requireView().findViewById<CustomEditText>(R.id.input_email).text
            profile.locale = commonData?.gygyaLocale
            // The country sent in the profile is the display name shown in the picker row, not an
            // ISO code.
            profile.country = requireView().findViewById<View>(R.id.language_item).findViewById<CustomFontTextView>(R.id.value).text.toString()
            account.profile = profile
            extraData["profile"] = Gson().toJson(profile)

            // Extra account data marks the origin and sets the zensalio brand flag. It is
            // serialised to a JSON string like the profile.
            val data = JsonObject().apply {
                addProperty("origin", "COFFFELINK")
                val brands = JsonObject().apply {
                    addProperty("zensalio", true)
                }
                add("brands", brands)
            }


            extraData["data"] = Gson().toJson(data)
            val countryCode = selectedCountry
            // When the marketing box is unchecked the entitlement is empty, so the preferences
            // carry isConsentGranted false and an empty entitlements array.
            val entitlement = if(requireView().findViewById<AppCompatCheckBox>(R.id.chk_agree).isChecked) "\"zensalio${countryCode}\"" else ""
            // Marketing consent preferences, keyed by the registration country
            extraData["preferences"] = "{\"profiledCommunication" + ((selectedCountry.registrationCode)?:"GB") + "\":{\"isConsentGranted\":${requireView().findViewById<AppCompatCheckBox>(R.id.chk_agree).isChecked},\"entitlements\":[${entitlement}]}}"

            // Falls back to "en" when no user locale could be parsed.
            extraData["lang"] = locale?.language?:"en"


            // Email and password are read from the fields at tap time. The callback can run after
            // the fragment has left the screen, which the onError guard accounts for.
            ZensaLio.getInstance().gigyaInstance.register(requireView().findViewById<CustomEditText>(R.id.input_email).text, requireView().findViewById<CustomEditText>(R.id.input_password).text, extraData, object : GigyaLoginCallback<GigyaAccount>() {
                override fun onSuccess(obj: GigyaAccount) {
                    DialogUtils.hideProgress()

                    // Returns without tracking if the fragment is no longer attached to a context.
                    val userActionsTrackingManager = UserActionsTrackingManager.getInstance(mContext ?: return)
                    userActionsTrackingManager.trackAction(ZensaLio.getInstance().connectService?.ecamMachine(), UserAction(UserActionId.EvRegistrationComplete.value, System.currentTimeMillis()))
                }

                override fun onError(error: GigyaError) {
                    DialogUtils.hideProgress()
                    DLog.e(TAG, "error: ${error.errorCode}")
                    // Pending verification is still forwarded when the fragment is detached,
                    // because it only calls the listener. Every other code needs the view and is
                    // dropped.
                    if (error.errorCode != GigyaResponseCode.ACCOUNT_PENDING_VERIFICATION.code && (!isAdded || view == null)) return
                    // Error codes not listed here only hide the progress indicator and log the
                    // code.
                    when (error.errorCode) {
                        GigyaResponseCode.ACCOUNT_PENDING_VERIFICATION.code -> mInteractionListener?.onRegistrationComplete()
                        GigyaResponseCode.VALIDATION_ERROR.code -> {
                            // Only the first entry of validationErrors is checked. An
                            // existing-account code marks the email field, and any other code
                            // resets its hint.
                            val errorJson = JSONObject(error.data)
                            val validationErrors: JSONArray = errorJson.get("validationErrors") as JSONArray
                            if (validationErrors.getJSONObject(0).optInt("errorCode") == GigyaResponseCode.UNIQUE_ID_EXISTS.code) {
                                requireView().findViewById<CustomEditText>(R.id.input_email).setErrorHint("err_email_already_registered")
                            } else {
                                requireView().findViewById<CustomEditText>(R.id.input_email).setValidHint("msg_doing_right")
                            }
                        }
                        GigyaResponseCode.PROVIDER_ERROR.code -> {
                            // Provider, expired-request and missing-parameter errors each show a
                            // one-button dialog. The dialog only dismisses itself, and the user
                            // retries by tapping register again.
                            DialogSingleButton.getInstance(
                                "ALERT_HEADER_ATTENTION",
                                "error_G004_message",
                                "ALERT_BUTTON_RETRY",
                                DialogInterface.OnClickListener() { dialog, _ -> dialog.dismiss() },
                                false)!!.show(childFragmentManager, "error_dialog")
                        }
                        GigyaResponseCode.REQUEST_EXPIRED.code -> {
                            DialogSingleButton.getInstance(
                                "ALERT_HEADER_ATTENTION",
                                "error_G002_message",
                                "ALERT_BUTTON_RETRY",
                                DialogInterface.OnClickListener() { dialog, _ -> dialog.dismiss() },
                                false)!!.show(childFragmentManager, "error_dialog")
                        }
                        GigyaResponseCode.MISSING_REQUIRED_PARAMETER.code -> {
                            DialogSingleButton.getInstance(
                                "ALERT_HEADER_ATTENTION",
                                "error_G003_message",
                                "ALERT_BUTTON_RETRY",
                                DialogInterface.OnClickListener() { dialog, _ -> dialog.dismiss() },
                                false)!!.show(childFragmentManager, "error_dialog")
                        }
                    }
                }

            })


        }


        val languageLayout = BottomSheetBehavior.from(view.findViewById<CoordinatorLayout>(R.id.bottom_language_layout))
        val supportedCountries = Utils.getSupportedCountries()
        val deviceLocale = Utils.getDeviceLocale(mContext)
        // This local shadows the field. It only chooses the starting list position from the device
        // locale, and the field stays unchanged until onChoicePerformed.
        var selectedCountry: Constants.RegCountries? = Constants.RegCountries.values().filter { item -> item.countryCode.equals(deviceLocale)}.firstOrNull()
        // If the device country has no enum entry, or is not in the supported list, indexOf gives
        // GB's position or -1.
        mIndex = supportedCountries.indexOf(selectedCountry ?: Constants.RegCountries.GB)
        view.findViewById<View>(R.id.language_item).findViewById<CustomFontTextView>(R.id.title).setText("label_country")
        view.findViewById<View>(R.id.language_item).findViewById<CustomFontTextView>(R.id.value).setText("")
        view.findViewById<View>(R.id.language_item).findViewById<ImageView>(R.id.setting_arrow).visibility = View.VISIBLE
        view.findViewById<CustomFontTextView>(R.id.selection_language_title).setText("label_country")
        // Tapping the button while the sheet is open closes it and confirms the highlighted
        // choice. If the sheet was never filled through the country row, the adapter is null and
        // index 0 is used.
        view.findViewById<FloatingActionButton>(R.id.language_fab_view).setOnClickListener {
            if (languageLayout.state != BottomSheetBehavior.STATE_EXPANDED) {
                languageLayout.state = BottomSheetBehavior.STATE_EXPANDED
            }
            else {
                languageLayout.state = BottomSheetBehavior.STATE_COLLAPSED
                onChoicePerformed(choiceAdapter?.selectedItem ?: 0, supportedCountries)
            }
        }

        // Opening the sheet from the country row rebuilds the list each time, preselecting the
        // last confirmed index.
        view.findViewById<View>(R.id.language_item).setOnClickListener {
            if (languageLayout.state != BottomSheetBehavior.STATE_EXPANDED) {
                languageLayout.state = BottomSheetBehavior.STATE_EXPANDED
                // Keeps the adapter so the floating button can read its selection. Closing the
                // sheet from this row does not confirm a choice.
                choiceAdapter = showCountrySelection(supportedCountries, mIndex)
            }
            else {
                languageLayout.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }

    }

    /**
     * Builds country names in the user's language, or in the device default when none is stored,
     * and binds them to the sheet's list. Returns null when the fragment has no context.
     */
    private fun showCountrySelection(supportedCountries: ArrayList<Constants.RegCountries>,
                                    index: Int): ChoiceAdapter? {

        var listView: ListView
        var adapter: ChoiceAdapter? = null
        var user = UserData.getInstance(activity)
        var userLocale = Utils.localeFromString(user?.language)
        if(userLocale == null) userLocale = Locale.getDefault()
        mContext?.let {
            var countries: ArrayList<String> = arrayListOf<String>()
            for(i in 0..(supportedCountries.size-1)) {
                val country = supportedCountries[i]
                val isoCountry = country.countryCode
                // Hong Kong gets a fixed label instead of the Locale display name.
                if(isoCountry.equals("HK", ignoreCase = true)) {
                    countries.add("Hong Kong SAR")
                } else {
                    countries.add(Locale("", isoCountry).getDisplayCountry(userLocale))
                }
            }
            // The adapter starts highlighting index, which is the previously confirmed position.
            adapter = ChoiceAdapter(it, countries, index)
            listView = requireView().findViewById(R.id.choices_listview)
            listView.setAdapter(adapter)
        }
        return adapter
    }

    /**
     * Confirms a country. An index of -1 falls back to GB. The country code is saved on the user
     * record, the localized name is shown in the picker row, and a fresh country lookup starts.
     */
    fun onChoicePerformed(index: Int, supportedCountries: ArrayList<Constants.RegCountries>) {
        mIndex = index
        selectedCountry = if (index != -1) {
            supportedCountries.get(index)
        } else {
            Constants.RegCountries.GB
        }
        var user = UserData.getInstance(activity)
        user?.setCountry(selectedCountry?.countryCode)

        // The displayed name comes from a Locale made of the screen language and the country code,
        // for example ("en", "IT").
        view?.findViewById<View>(R.id.language_item)?.findViewById<CustomFontTextView>(R.id.value)?.setText(Utils.getCountryDisplayableString(Locale(locale?.language ?: "en", selectedCountry?.countryCode)))
        getCommonDataByCountry(locale?.language?:"en", selectedCountry.countryCode)
    }

    /**
     * Fetches the links and texts for a language and country. The form becomes visible only when a
     * response body arrives.
     */
    fun getCommonDataByCountry(locale: String, countryCode: String) {
        val service = AdditionalCommonDataByCountry.retrofitService
        val call = service.getDataByCountry(AdditionalDataByCountryRequest(locale, countryCode))
        call.enqueue(object : Callback<AdditionalDataByCountryResponse> {
            override fun onFailure(call: Call<AdditionalDataByCountryResponse>, throwable: Throwable) {
                // The toast is shown only while the fragment is attached, because requireActivity
                // would throw otherwise. The failure is logged either way.
                if (isAdded && activity != null) {
                    Toast.makeText(activity, ContentsRepository.getString(requireActivity(), "ALERT_GENERIC_ERROR"), Toast.LENGTH_SHORT)
                            .show()
                }
                Log.d(TAG, throwable.toString())
            }

            override fun onResponse(call: Call<AdditionalDataByCountryResponse>, response: Response<AdditionalDataByCountryResponse>) {
                Log.d(TAG, response.toString())
                if (response.body() != null) {
                    Log.d(TAG, response.body().toString())
                    // A later response replaces the data used by the link handlers and by
                    // profile.locale at registration.
                    commonData = response.body()

                    view?.findViewById<LinearLayout>(R.id.input_layout)?.visibility = View.VISIBLE
                    view?.findViewById<LinearLayout>(R.id.register_layout)?.visibility = View.VISIBLE
                }
                else if (isAdded && activity != null) Toast.makeText(requireActivity(),ContentsRepository.getString(requireActivity(), "ALERT_GENERIC_ERROR"), Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Registration is allowed only with a valid email and password, a matching confirmation, the
     * terms accepted and a country position other than -1. The register button shows the result.
     */
    private fun areInputsValid():Boolean {
        return  emailValid(view?.findViewById<CustomEditText>(R.id.input_email)?.text!!) &&
                passwordValid(view?.findViewById<CustomEditText>(R.id.input_password)?.text!!) &&
                passwordSame(view?.findViewById<CustomEditText>(R.id.input_password)?.text!!, view?.findViewById<CustomEditText>(R.id.input_confirm_password)?.text!!) &&
                view?.findViewById<AppCompatCheckBox>(R.id.chk_terms)?.isChecked!! && mIndex != -1
    }

    private fun emailValid(email: String): Boolean {
        return email.length > 0 && Validations().checkEmail(email) && email.length > 7
    }

    private fun passwordValid(password: String): Boolean {
        return password.length > 0 && Validations().isPasswordValid(password)
    }

    private fun passwordSame(password: String, confirmPassword: String): Boolean {
        // An empty password never counts as a match, even when both fields are empty.
        return password.length > 0 && password == confirmPassword
    }

    /**
     * Shared by all three input fields. Only the after-change callback does work.
     */
    private val globalWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            // Does nothing once the view is gone, because the safe call skips the update.
            view?.findViewById<CustomFontButton>(R.id.btn_register)?.isEnabled = areInputsValid()
        }

    }

}
