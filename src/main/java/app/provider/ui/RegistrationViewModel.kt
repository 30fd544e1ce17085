/*
 * Keeps the registration state between screens: the chosen country, e-mail, password and consent,
 * plus the country's legal data loaded from the repository. The first screen calls selectCountry
 * and isFormValid, and the second calls isButtonEnabled and setPolicyAccepted. register then sends
 * all of it, and it needs both a selected country and loaded country data. LiveData fields carry
 * the country choice, the duplicate-account flag and the back-navigation event to the screens.
 */
package app.provider.ui

import android.app.Application
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import analytics2.CountryCatalog
import app.account.api.AdditionalDataByCountryResponse
import app.adapters2.ChoiceAdapter
import app.session.Repository
import app.ui.binding.FragmentFinishRegistrationBinding
import app.ui.binding.RegisterBinding
import com.gigya.android.sdk.GigyaLoginCallback
import com.gigya.android.sdk.account.models.GigyaAccount
import com.gigya.android.sdk.network.GigyaError
import it.zensalio.gigya.dto.enums.GigyaResponseCode
import it.zensalio.R
import it.zensalio.ZensaLio
import it.zensalio.utils.Validations
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * State of the registration screens (country and e-mail, then password and consents), shared by
 * the activity's fragments and dialogs; registers the account through the repository.
 */
class RegistrationViewModel(application: Application, private val repository: Repository) : AndroidViewModel(application) {

    enum class LegalDocument { TERMS_AND_CONDITIONS, PRIVACY_POLICY, MARKETING_CONSENTS }

    private val validations = Validations()
    /**
     * Countries are sorted by their names in the device's current language, so list positions
     * follow that order.
     */
    private val countries = CountryCatalog.CountryEntry.values().sortedBy { countryName(it) }
    /**
     * Stays null until selectCountry finds a matching name.
     */
    private var selectedCountry: CountryCatalog.CountryEntry? = null
    private var password = ""
    private var policyAccepted = false
    private var pairingType: String? = null
    private val navigateBack = MutableLiveData(false)
    /**
     * -1 means no country has been picked, and clearState puts it back to -1.
     */
    private val countryResult = MutableLiveData<Int?>(-1)

    var email = ""
    var country = ""
    var documentType = LegalDocument.TERMS_AND_CONDITIONS
    var additionalData: AdditionalDataByCountryResponse? = null
    val accountExists = MutableLiveData(false)
    val countrySelectionResult: LiveData<Int?> = countryResult

    private fun countryName(entry: CountryCatalog.CountryEntry): String =
        Locale("", entry.code).getDisplayCountry(Locale.getDefault())

    fun setPairingType(type: String?) {
        pairingType = type
    }

    fun countryAdapter(context: Context): ChoiceAdapter? =
        ChoiceAdapter(context, ArrayList(countries.map { countryName(it) }), countries.indexOf(selectedCountry))

    /** Takes the chosen country by its shown name and loads that country's legal texts and consent. */
    fun selectCountry(name: String) {
        // The name is matched against the shown names, so it must come from this same list in the
        // same language. An unknown name changes nothing.
        val index = countries.indexOfFirst { countryName(it) == name }
        if (index == -1) return
        selectedCountry = countries[index]
        country = name
        countryResult.value = index
        // The request runs asynchronously, so additionalData keeps its previous value until the
        // answer arrives. A failed call sets it to null, and so does a response with no body.
        repository.loadCommonData(Locale.getDefault().toString(), countries[index].code, object : Callback<AdditionalDataByCountryResponse> {
            override fun onResponse(call: Call<AdditionalDataByCountryResponse>, response: Response<AdditionalDataByCountryResponse>) {
                additionalData = response.body()
            }

            override fun onFailure(call: Call<AdditionalDataByCountryResponse>, t: Throwable) {
                additionalData = null
            }
        })
    }

    fun isEmailValid(value: String): Boolean = validations.checkEmail(value)

    fun isPasswordValid(value: String): Boolean = validations.isPasswordValid(value)

    /**
     * An empty password never matches, even against an empty confirmation.
     */
    fun passwordsMatch(password: String, confirmPassword: String): Boolean =
        password.isNotEmpty() && password == confirmPassword

    /** A country is chosen and the e-mail is well formed; the e-mail is kept for the next screen. */
    fun isFormValid(binding: RegisterBinding): Boolean {
        email = binding.emailEditText.text.toString()
        // The e-mail is stored here even when the form turns out to be invalid.
        return selectedCountry != null && isEmailValid(email)
    }

    /**
     * Password valid and confirmed, terms accepted (the screen's marketingCheckBox is its terms box);
     * the password is kept for register.
     */
    fun isButtonEnabled(binding: FragmentFinishRegistrationBinding): Boolean {
        password = binding.passwordInput.text.toString()
        return isPasswordValid(password) && passwordsMatch(password, binding.emailInput.text.toString())
                && binding.marketingCheckBox.isChecked
    }

    /** The screen's termsCheckBox: the privacy policy and consents box; its choice is the consent register sends. */
    fun setPolicyAccepted(accepted: Boolean) {
        policyAccepted = accepted
    }

    fun selectLegalDocument(document: LegalDocument) {
        documentType = document
    }

    fun register(callback: GigyaLoginCallback<GigyaAccount>) {
        // Without a country, register returns without calling the callback at all. Without loaded
        // country data, it reports a missing-parameter error.
        val entry = selectedCountry ?: return
        val data = additionalData ?: run {
            callback.onError(GigyaError(GigyaResponseCode.MISSING_REQUIRED_PARAMETER.code, "Country data not loaded", null))
            return
        }
        repository.registerAccount(email, password, entry, data, Locale.getDefault(), policyAccepted, callback)
    }

    /** The duplicate e-mail found by registration is shown on the first screen when it comes back. */
    fun navigateBackEvent(): MutableLiveData<Boolean> {
        // Every call sets accountExists to true before it hands out the event.
        accountExists.value = true
        return navigateBack
    }

    fun onRegistrationSuccess() {
        // The password is dropped after success, so a later register call would send an empty one.
        password = ""
        navigateBack.value = false
    }

    fun navigateTo(context: Context, navController: NavController, actionId: Int) {
        navController.navigate(actionId)
    }

    fun navigateToLoginOrRegister(context: Context, navController: NavController, actionId: Int) {
        clearState()
        navController.navigate(actionId)
    }

    fun clearState() {
        countryResult.value = -1
    }

    fun hideAlert(layout: View) {
        layout.visibility = View.GONE
    }

    fun showSuccess(icon: ImageView, text: TextView, layout: View, key: String) =
        showAlert(icon, text, layout, key, R.drawable.atom_icons_alert_ok, R.color.green)

    fun showError(icon: ImageView, text: TextView, layout: View, key: String) =
        showAlert(icon, text, layout, key, R.drawable.atom_icons_alert_not_ok, R.color.red)

    fun showSuccessAlert(icon: ImageView, text: TextView, layout: View, key: String) = showSuccess(icon, text, layout, key)

    fun showErrorAlert(icon: ImageView, text: TextView, layout: View, key: String) = showError(icon, text, layout, key)

    private fun showAlert(icon: ImageView, text: TextView, layout: View, key: String, image: Int, color: Int) {
        val context = layout.context
        icon.setImageDrawable(ContextCompat.getDrawable(context, image))
        // The key is turned into text through the app component's string resolver.
        text.text = ZensaLio.getInstance().getAppComponent().stringResolver.resolve(context, key)
        text.setTextColor(ContextCompat.getColor(context, color))
        layout.visibility = View.VISIBLE
    }
}
