/*
 * Binds the views of the fragment_account_settings layout to final fields so callers can reach
 * them without repeated lookups. inflate builds the view tree and hands its root to bind. bind
 * looks up each required child by ID in a fixed order and wraps the header_layout view in a
 * ViewHeaderBinding. It calls the private constructor only after every lookup succeeds. After
 * construction the instance holds no mutable state; the fields just reference views inside the
 * tree returned by getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public final class AccountSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomFontTextView accountDetailsTitleTv;

  @NonNull
  public final ConstraintLayout accountDetailsHeaderCl;

  @NonNull
  public final CustomFontTextView accountTextTv;

  @NonNull
  public final ConstraintLayout analyticsConsentTitleCl;

  @NonNull
  public final CustomFontTextView analyticsConsentTitleTv;

  @NonNull
  public final ConstraintLayout backButtonCl;

  @NonNull
  public final ImageView backButtonIv;

  @NonNull
  public final ImageView modifyConsentIv;

  @NonNull
  public final ImageView modifyLanguageIv;

  @NonNull
  public final ConstraintLayout consentContainer;

  /**
   * A nested binding for the included header, not a view; its own root is the child with ID
   * header_layout.
   */
  @NonNull
  public final ViewHeaderBinding headerBinding;

  @NonNull
  public final View headerSeparator;

  @NonNull
  public final ConstraintLayout languageContainer;

  @NonNull
  public final ConstraintLayout languageTitleCl;

  @NonNull
  public final CustomFontTextView languageTv;

  @NonNull
  public final CustomFontTextView languageValueTv;

  /**
   * Private so that bind is the only way to build one, which means every field is non-null once an
   * instance exists.
   */
  private AccountSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomFontTextView accountDetailsTitleTv,
      @NonNull ConstraintLayout accountDetailsHeaderCl, @NonNull CustomFontTextView accountTextTv,
      @NonNull ConstraintLayout analyticsConsentTitleCl,
      @NonNull CustomFontTextView analyticsConsentTitleTv,
      @NonNull ConstraintLayout backButtonCl, @NonNull ImageView backButtonIv,
      @NonNull ImageView modifyConsentIv, @NonNull ImageView modifyLanguageIv,
      @NonNull ConstraintLayout consentContainer, @NonNull ViewHeaderBinding headerBinding,
      @NonNull View headerSeparator, @NonNull ConstraintLayout languageContainer,
      @NonNull ConstraintLayout languageTitleCl, @NonNull CustomFontTextView languageTv,
      @NonNull CustomFontTextView languageValueTv) {
    this.rootView = rootView;
    this.accountDetailsTitleTv = accountDetailsTitleTv;
    this.accountDetailsHeaderCl = accountDetailsHeaderCl;
    this.accountTextTv = accountTextTv;
    this.analyticsConsentTitleCl = analyticsConsentTitleCl;
    this.analyticsConsentTitleTv = analyticsConsentTitleTv;
    this.backButtonCl = backButtonCl;
    this.backButtonIv = backButtonIv;
    this.modifyConsentIv = modifyConsentIv;
    this.modifyLanguageIv = modifyLanguageIv;
    this.consentContainer = consentContainer;
    this.headerBinding = headerBinding;
    this.headerSeparator = headerSeparator;
    this.languageContainer = languageContainer;
    this.languageTitleCl = languageTitleCl;
    this.languageTv = languageTv;
    this.languageValueTv = languageValueTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root gets no layout params from a container
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that the explicit addView below does the attaching. Passing
    // parent still lets the inflater build layout params for the root from it.
    View root = inflater.inflate(R.layout.fragment_account_settings, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountSettingsBinding bind(@NonNull View rootView) {
    // Holds the last ID tried, so after a break it names the view that was missing.
    int id;
    // Each failed lookup breaks out of this labeled block, which skips the return and falls
    // through to the throw. Only the first absent ID in this lookup order is reported, even if
    // several are missing.
    missingId: {
      id = R.id.account_det_title_tv;
      CustomFontTextView accountDetailsTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (accountDetailsTitleTv == null) {
        break missingId;
      }

      id = R.id.account_details_header_cl;
      ConstraintLayout accountDetailsHeaderCl = ViewBindings.findChildViewById(rootView, id);
      if (accountDetailsHeaderCl == null) {
        break missingId;
      }

      id = R.id.account_text_tv;
      CustomFontTextView accountTextTv = ViewBindings.findChildViewById(rootView, id);
      if (accountTextTv == null) {
        break missingId;
      }

      id = R.id.analytics_consent_title;
      ConstraintLayout analyticsConsentTitleCl = ViewBindings.findChildViewById(rootView, id);
      if (analyticsConsentTitleCl == null) {
        break missingId;
      }

      id = R.id.analytics_consent_title_tv;
      CustomFontTextView analyticsConsentTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (analyticsConsentTitleTv == null) {
        break missingId;
      }

      id = R.id.back_btn;
      ConstraintLayout backButtonCl = ViewBindings.findChildViewById(rootView, id);
      if (backButtonCl == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView backButtonIv = ViewBindings.findChildViewById(rootView, id);
      if (backButtonIv == null) {
        break missingId;
      }

      id = R.id.btn_consent_modify_iv;
      ImageView modifyConsentIv = ViewBindings.findChildViewById(rootView, id);
      if (modifyConsentIv == null) {
        break missingId;
      }

      id = R.id.btn_language_modify_iv;
      ImageView modifyLanguageIv = ViewBindings.findChildViewById(rootView, id);
      if (modifyLanguageIv == null) {
        break missingId;
      }

      id = R.id.consent_container;
      ConstraintLayout consentContainer = ViewBindings.findChildViewById(rootView, id);
      if (consentContainer == null) {
        break missingId;
      }

      id = R.id.header_layout;
      // The header is looked up as a plain View because only the binding built from it is stored.
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      ViewHeaderBinding headerBinding = ViewHeaderBinding.bind(headerLayout);

      id = R.id.headerSeparator;
      View headerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (headerSeparator == null) {
        break missingId;
      }

      id = R.id.language_container;
      ConstraintLayout languageContainer = ViewBindings.findChildViewById(rootView, id);
      if (languageContainer == null) {
        break missingId;
      }

      id = R.id.language_title;
      ConstraintLayout languageTitleCl = ViewBindings.findChildViewById(rootView, id);
      if (languageTitleCl == null) {
        break missingId;
      }

      id = R.id.language_tv;
      CustomFontTextView languageTv = ViewBindings.findChildViewById(rootView, id);
      if (languageTv == null) {
        break missingId;
      }

      id = R.id.language_value_tv;
      CustomFontTextView languageValueTv = ViewBindings.findChildViewById(rootView, id);
      if (languageValueTv == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; a different root type throws
      // ClassCastException here rather than a missing-view error.
      return new AccountSettingsBinding((ConstraintLayout) rootView, accountDetailsTitleTv,
          accountDetailsHeaderCl, accountTextTv, analyticsConsentTitleCl, analyticsConsentTitleTv,
          backButtonCl, backButtonIv, modifyConsentIv, modifyLanguageIv, consentContainer,
          headerBinding, headerSeparator, languageContainer, languageTitleCl, languageTv,
          languageValueTv);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message reads
    // something like the name of language_value_tv rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
