/*
 * Builds the app settings screen: a version label, a language row that opens a bottom sheet of
 * supported locales, and three rows that open terms, privacy and marketing content in a web view.
 * When the view is created it asks the server for country data in the background and keeps the
 * result in commonData. The content rows read commonData only when tapped, so a tap before the
 * response arrives passes null. Tapping the floating button a second time collapses the sheet and
 * applies the selected item, which shows a confirmation dialog. Confirming saves the locale and
 * then restarts the app at the splash screen.
 */
package it.zensalio.scenes.tabs.profile

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import com.google.android.material.bottomsheet.BottomSheetBehavior

import it.zensalio.ZensaLio
import it.zensalio.R
import it.zensalio.activities.GenericWebViewActivity
import it.zensalio.activities.SplashActivity
import it.zensalio.adapters.ChoiceAdapter
import it.zensalio.itf.AppSettingCallbacks
import it.zensalio.model.UserAction
import it.zensalio.model.UserData
import it.zensalio.networking.AdditionalCommonDataByCountry
import it.zensalio.networking.AdditionalDataByCountryRequest
import it.zensalio.networking.AdditionalDataByCountryResponse
import it.zensalio.scenes.home.HomeActivity
import it.zensalio.tracking.UserActionId
import it.zensalio.tracking.UserActionsTrackingManager
import it.zensalio.utils.ContentsRepository
import it.zensalio.utils.DLog
import it.zensalio.utils.HelpManualsUtils
import it.zensalio.utils.Utils
import it.zensalio.widget.dialogs.DialogSingleButton
import it.zensalio.widget.dialogs.DialogTwoButtons

import java.util.Locale


import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements AppSettingCallbacks so a language choice goes through languageSelected, which always
 * asks for confirmation before anything changes. Its context is optional, so that the system can
 * rebuild it with no arguments.
 */
class SettingsFragment(private var mContext: Context? = null) : Fragment(),
        AppSettingCallbacks {
    /**
     * Each getter looks the view up again on every access through requireView, so these work only
     * while the fragment's view exists and throw IllegalStateException outside that time.
     */
    private val version_label: android.widget.TextView get() = requireView().findViewById(R.id.version_label)
    private val bottom_language_layout: View get() = requireView().findViewById(R.id.bottom_language_layout)
    private val app_settings_list: ViewGroup get() = requireView().findViewById(R.id.app_settings_list)
    private val language_setting: View get() = requireView().findViewById(R.id.language_setting)
    private val selection_language_title: android.widget.TextView get() = requireView().findViewById(R.id.selection_language_title)
    private val language_fab_view: View get() = requireView().findViewById(R.id.language_fab_view)
    private val choices_listview: android.widget.ListView get() = requireView().findViewById(R.id.choices_listview)
    /**
     * These extension properties search inside the row view they are called on, so the same ids
     * can be reused in every inflated row.
     */
    private val View.title: android.widget.TextView get() = findViewById(R.id.title)
    private val View.value: android.widget.TextView get() = findViewById(R.id.value)
    private val View.setting_arrow: View? get() = findViewById(R.id.setting_arrow)

    /**
     * Only an expanding click assigns this, and the button's collapse branch reads it. If the
     * sheet is collapsed through the button before any click has expanded it, the access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var choiceAdapter : ChoiceAdapter
    /**
     * Stores the position of the current locale for the first request. showLanguageSelection
     * declares its own local index and does not use this field.
     */
    private var index: Int = 0
    /**
     * Stays null until a response with a body arrives. Each later successful response replaces it.
     */
    private var commonData: AdditionalDataByCountryResponse ?=null

    companion object {
        const val TAG = "SettingsFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_app_settings, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        inflateItems(requireContext())
    }

    private fun inflateItems(context: Context) {

        val mSupportedLocales = Utils.getSupportedLocales()

        version_label.text = ContentsRepository.getFormattedString(this.requireContext(), "VIEW_I13_APP_VERSION", Utils.getAppVersionAndNumber(context))

        val languageLayout = BottomSheetBehavior.from<View>(bottom_language_layout)

        val mUserData: UserData = UserData.getInstance(this.requireContext())
        val currentLocale = Utils.localeFromString(mUserData.language)

        // Clears the rows that addSetting added, so calling inflateItems again does not add the
        // three rows twice.
        app_settings_list.removeAllViewsInLayout()

        // The stored language must be one of the supported locales. Otherwise indexOf returns -1
        // and the get calls below throw IndexOutOfBoundsException.
        index = mSupportedLocales.indexOf(currentLocale)

        // For a locale built from "it" and "IT", this sends toString() "it_IT" together with the
        // country "IT".
        getCommonDataByCountry(
                mSupportedLocales.get(index).toString(),
                mSupportedLocales.get(index).country
        )


        language_setting.title.text = "VIEW_I10_LANGUAGE"

        language_setting.value.text = Utils.getLanguageDisplayableString(currentLocale)
        language_setting.setting_arrow?.visibility = View.VISIBLE

        selection_language_title.text = "VIEW_I10_LANGUAGE"

        language_setting.setOnClickListener {

            // Any state other than expanded, including collapsed, hidden or dragging, expands the
            // sheet and rebuilds the list. Collapsing from this row does not apply a choice; only
            // the floating button does.
            if (languageLayout.state != BottomSheetBehavior.STATE_EXPANDED) {
                languageLayout.state = BottomSheetBehavior.STATE_EXPANDED
                choiceAdapter = showLanguageSelection(mSupportedLocales)
            } else {
                languageLayout.state = BottomSheetBehavior.STATE_COLLAPSED

            }
        }
        language_fab_view.setOnClickListener {

            if (languageLayout.state != BottomSheetBehavior.STATE_EXPANDED) {
                languageLayout.state = BottomSheetBehavior.STATE_EXPANDED
                // The sheet lists the languages as the language row opens it.
                choiceAdapter = showLanguageSelection(mSupportedLocales)
            } else {
                languageLayout.state = BottomSheetBehavior.STATE_COLLAPSED

                // Collapsing via the fab applies the selection of the list that opening the
                // sheet built.
                onChoicePerformed(choiceAdapter.selectedItem, mSupportedLocales)

            }
        }


        // The lambda reads commonData when it is clicked, not when the row is built, so it uses
        // the latest response that has arrived.
        addSetting("VIEW_I10_TERMCOND") {
            startActivity(GenericWebViewActivity.newIntent(it.context, commonData?.termsConditionsLink, pageTitle = "VIEW_I10_TERMCOND"))

        }

        addSetting("VIEW_I10_PRIVACY") {
            startActivity(GenericWebViewActivity.newIntent(it.context, commonData?.privacyPolicyLink, pageTitle = "VIEW_I10_PRIVACY"))

        }

        addSetting("VIEW_I10_MARKETING") {
            startActivity(GenericWebViewActivity.newIntent(it.context, htmlContent = commonData?.marketingConsensText, pageTitle = "VIEW_I10_MARKETING"))

        }

    }

    /**
     * enqueue returns at once and the callback runs later. A failure is only logged. A response
     * without a body, such as an error status, leaves commonData as it was.
     */
    fun getCommonDataByCountry(locale:String,countryCode:String){

        val service = AdditionalCommonDataByCountry.retrofitService
        val data = service.getDataByCountry(AdditionalDataByCountryRequest(locale,countryCode))
        data.enqueue(object : Callback<AdditionalDataByCountryResponse> {

            override fun onFailure(call: Call<AdditionalDataByCountryResponse>, t: Throwable)
            {
                Log.d(TAG, "$t")

            }

            override fun onResponse(
                    call: Call<AdditionalDataByCountryResponse>,
                    response: Response<AdditionalDataByCountryResponse>
            ) {
                Log.d(TAG, "${response}" )

                response.body()?.let{

                    Log.d(TAG, "${it}")
                    commonData = it

                }

            }
        })
    }


    /**
     * The display strings are built in the same order as the locales, so a position in the adapter
     * is also an index into mSupportedLocales. The current language is preselected, or -1 if it is
     * not in the list.
     */
    private fun showLanguageSelection(mSupportedLocales: ArrayList<Locale>): ChoiceAdapter {
        val languages = ArrayList<String>()
        for (i in 0 until mSupportedLocales.size) {
            languages.add(Utils.getLocaleDisplayableString(requireContext(),
                    mSupportedLocales[i]))
        }
        val mUserData: UserData = UserData.getInstance(requireContext())
        val index = mSupportedLocales.indexOf(Utils.localeFromString(mUserData.language))

        val choiceAdapter = ChoiceAdapter(requireActivity(), languages, index)
        choices_listview.adapter = choiceAdapter
        return choiceAdapter
    }
    /**
     * The row is inflated without a parent, so its layout params are set here. It is 60 dp tall
     * with weight 1. The left, top and right margins are 4 raw pixels, and the bottom margin is 8
     * dp converted to pixels.
     */
    private fun addSetting(aTitle: String, onClick: (View) -> Unit) {
        val newView = (requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.app_settings_item, null)

        val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                Utils.convertDpToPixel(60.0f).toInt(),
                1.0f
        )
        params.setMargins(4,4,4, Utils.convertDpToPixel(8.0f).toInt())
        newView.layoutParams = params

        newView.title.text = aTitle

        newView.setOnClickListener { onClick(it) }

        app_settings_list.addView(newView)
    }


    /**
     * Shows the confirmation dialog and starts the data request straight away, before the user
     * confirms. Choosing position 2, for example, requests data for mSupportedLocales[2].
     */
    fun onChoicePerformed(index: Int, mSupportedLocales: ArrayList<Locale>) {
        languageSelected(mSupportedLocales[index])
        getCommonDataByCountry(
                mSupportedLocales.get(index).toString(),
                mSupportedLocales.get(index).country
        )
    }

    override fun languageSelected(locale: Locale) {
        showLanguageChangedDialog(locale)

    }

    /**
     * Records the country-change action, stops the alarm batch and deletes the current help manual
     * version before it switches the locale. The saved language comes from Locale.getDefault(),
     * not from the argument, so it matches the argument only if setCurrentLocale changed the
     * default.
     */
    private fun updateLanguage(locale: Locale){
        UserActionsTrackingManager.getInstance(requireActivity()).trackAction(
                ZensaLio.getInstance().connectService?.ecamMachine(),
                UserAction(UserActionId.EvCountryChange.value, System.currentTimeMillis())
        )

        ZensaLio.getInstance().connectService?.stopAlarmsBatch()

        HelpManualsUtils.deleteCurrentHelpManualVersion(requireActivity())

        Utils.setCurrentLocale(requireActivity(), locale)
        var mUserData: UserData = UserData.getInstance(requireActivity())
        mUserData.language = Locale.getDefault().toString()

        DLog.d(HomeActivity.TAG, "Locale: $locale")

    }

    /**
     * The dialog has a single OK button and cannot be cancelled. Once it is shown, the only way
     * forward is to update the language and restart.
     */
    private fun showLanguageChangedDialog(locale: Locale) {
        val languageDialog = DialogSingleButton.getInstance(
                "ALERT_HEADER_ATTENTION",
                "VIEW_I11_ALERT_MESSAGE_LANGUAGE",
                "ALERT_BUTTON_OK",
                DialogInterface.OnClickListener { dialog, _ ->
                    updateLanguage(locale)
                    dialog.dismiss()

                    restartApp()

                }
        )


        languageDialog.isCancelable = false
        // fragmentManager!! throws if the fragment is not attached. commitAllowingStateLoss still
        // commits after state has been saved, but then the dialog may not be restored.
        val ft = fragmentManager!!.beginTransaction()
        ft.add(languageDialog, DialogTwoButtons::class.java.name)
        ft.commitAllowingStateLoss()
    }

    /**
     * Stops alarms again and disconnects from the current machine before relaunching. CLEAR_TASK
     * together with NEW_TASK starts the splash activity as the root of a fresh task, which
     * finishes the existing activities so they are rebuilt under the new locale.
     */
    fun restartApp(){
        ZensaLio.getInstance().connectService?.stopAlarmsBatch()

        ZensaLio.getInstance().connectService?.disconnectFromCurrentMachine()

        val intent = Intent(requireActivity(), SplashActivity::class.java)
        intent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)

    }

}
