/*
 * Lets the user pick an app language from a list and, after confirmation, applies it and restarts
 * the app. The list adapter writes each tap into selectedLanguage, which holds a display name. The
 * confirm dialog maps that name back to a locale code, stores locale and country in UserData, and
 * asks the activity-scoped AccountViewModel2 to update localized strings. Only inside that
 * callback is the loading dialog dismissed, the machine disconnected and SplashActivity started,
 * so the restart follows the database update.
 */
package it.zensalio.striker.homerecipe.account.view

import account.AccountViewModel2
import app.adapters.LanguageAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.coffee.LocaleHelper
import app.dialogs.CheckboxDialog
import app.dialogs.TimedMessageDialog
import it.zensalio.AnalyticsHelper
import it.zensalio.ZensaLio
import it.zensalio.R
import app.ui.binding.AccountLanguageSettingsBinding
import it.zensalio.model.UserData
import it.zensalio.striker.SplashActivity
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import androidx.navigation.fragment.NavHostFragment

class AccountLanguageSettingsFragment : Fragment() {

  val binding by ViewBindingFragmentPropertyDelegate(this, AccountLanguageSettingsBinding::inflate)

  private var loadingDialog: TimedMessageDialog? = null

  val viewModel: AccountViewModel2 by activityViewModels()

  /**
   * Starts as the display name of the stored locale code, so the adapter can mark it as chosen; an
   * unknown code falls back to the English (United Kingdom) name.
   */
  private var selectedLanguage: String = getLanguageName(UserData.getInstance(context).locale)

  /**
   * Display names only; codes are recovered from them through getLocaleCode, so a name shared by
   * two codes always maps back to the first.
   */
  private val languages = LocaleHelper.displayNames.values.toList()

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {

    loadingDialog = TimedMessageDialog(
      binding.root.context,
      "Language changed",
      R.drawable.loading_bean_system,
      R.drawable.loading_bean_system_complete,
      -1,
      false
    )

    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding.closeButton.setOnClickListener { onBackClicked() }

    binding.chooseLanguageButton.setOnClickListener {
      showChangeLanguageDialog()
    }

    // The adapter gets a sorted copy while languages keeps map order; the callback only updates
    // the field, and nothing is stored until the dialog is confirmed.
    binding.languageList.adapter = LanguageAdapter(
      languages = languages.sorted().toMutableList(),
      languageSelected = selectedLanguage
    ) {
      selectedLanguage = it
    }
  }

  private fun onBackClicked() {
    NavHostFragment.findNavController(this).navigateUp()
  }

  private fun showChangeLanguageDialog() {

    val dialog = CheckboxDialog(requireContext()).apply {
      setFooterText("change_language_title")
      setHeaderText("change_language_subtitle")
      setSecondaryButton("ALERT_BUTTON_YES") {
        AnalyticsHelper.logLanguageSelection(requireContext(), selectedLanguage)
        // The country slice below needs a code at least five characters long; a name missing from
        // displayNames falls back to en_GB, giving country GB.
        UserData.getInstance(context).locale = getLocaleCode(selectedLanguage)
        // Country part of a locale code such as "en_GB"
        UserData.getInstance(context).country =
          getLocaleCode(selectedLanguage).substring(3,5)
        dismiss()
        loadingDialog?.show()
        // The loading dialog stays up until the view model invokes this callback.
        viewModel.changeLocalizedStringOnDb {
          loadingDialog?.dismiss()
          ZensaLio.getInstance().machineController?.disconnectFromCurrentMachine()
          val intent = Intent(
            context,
            SplashActivity::class.java
          )
          // Restart from the splash screen in a fresh task so the new locale is loaded
          intent.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
          startActivity(intent)
        }
      }
      // Declining drops the choice and leaves for account home.
      setPrimaryButton("ALERT_BUTTON_NO") {
        dismiss()
        NavHostFragment.findNavController(this@AccountLanguageSettingsFragment)
          .navigateToAccountHome()
      }
      setCloseClickListener { dismiss() }
    }
    dialog.show()
  }

  private fun getLanguageName(localeCode: String) =
    LocaleHelper.displayNames
      .entries.firstOrNull { it.key == localeCode }?.value ?: "English (United Kingdom)"

  private fun getLocaleCode(localeName: String) =
    LocaleHelper.displayNames
      .entries.firstOrNull { it.value == localeName }?.key ?: "en_GB"
}
