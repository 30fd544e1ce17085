/*
 * Binds the account details screen layout to typed view references, so screen code can reach each
 * label, value, row layout and button without its own lookups. Either inflate overload inflates
 * the layout detached, adds it to a parent if asked, and hands the root to bind. bind looks up
 * every required child by id in a fixed order, wraps the header in a ViewHeaderBinding, and only
 * then calls the private constructor. If any lookup comes back null, bind throws instead of
 * returning, so an instance that exists holds every view. The root must be a ScrollView, and
 * getRoot returns it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds one final public reference per required view plus the private root; nothing in this class
 * reads or writes view content, so all behaviour lives in the code that uses these fields.
 */
public final class AccountDetailsBinding implements ViewBinding {
   /**
    * Each public field is assigned exactly once, in the constructor, from a view that bind has
    * already checked is non-null, so callers can use any of them without a null check.
    */
   public final CustomFontTextView accountDetailsTitle;
   public final ConstraintLayout accountDetailsHeader;
   public final ConstraintLayout accountItems;
   public final CustomFontTextView accountText;
   public final ConstraintLayout accountTitle;
   /**
    * backButton (a ConstraintLayout under back_btn) and btnBack (an ImageView under btn_back) are
    * separate lookups, so both ids must stay in the layout or bind throws.
    */
   public final ConstraintLayout backButton;
   public final ImageView btnBack;
   public final ImageView btnNameModify;
   public final ImageView btnSurnameModify;
   public final ImageView btnTelephoneModify;
   public final CustomFontTextView countryText;
   public final CustomFontTextView countryValue;
   public final CustomFontTextView emailText;
   public final CustomFontTextView emailValue;
   /**
    * A nested binding rather than a raw view; bind builds it with ViewHeaderBinding.bind from the
    * child found under header_layout.
    */
   public final ViewHeaderBinding headerLayout;
   /**
    * Typed as a plain View, so widget-specific methods need a cast.
    */
   public final View headerSeparator;
   public final CustomFontTextView informationText;
   public final ConstraintLayout informationTitle;
   public final CustomFontTextView marketingInfoTv;
   public final ConstraintLayout nameLayout;
   public final CustomFontTextView nameText;
   public final CustomFontTextView nameValue;
   /**
    * Four similar password fields map to distinct ids: passwordText to password_text_tv,
    * passwordTitle to password_title, passwordTextView to password_tv and passwordValueModifyTv to
    * password_value_modify_tv; check the id before changing one.
    */
   public final CustomFontTextView passwordText;
   public final ConstraintLayout passwordTitle;
   public final CustomFontTextView passwordTextView;
   public final CustomFontTextView passwordValueModifyTv;
   public final CustomFontTextView privacyTv;
   public final ConstraintLayout surnameLayout;
   public final CustomFontTextView surnameText;
   public final CustomFontTextView surnameValue;
   public final ConstraintLayout telephoneLayout;
   public final CustomFontTextView telephoneText;
   public final CustomFontTextView telephoneValue;
   public final CustomFontTextView termsTv;
   /**
    * Private and reachable only through getRoot; it is the same object bind received, cast to
    * ScrollView.
    */
   private final ScrollView rootView;

   /**
    * Private, so bind is the only way to create an instance; its parameter order must match the
    * argument list bind passes, because many neighbouring parameters share a type and a swap would
    * compile but bind the wrong view.
    */
   private AccountDetailsBinding(ScrollView rootView, CustomFontTextView accountDetailsTitle, ConstraintLayout accountDetailsHeader, ConstraintLayout accountItems, CustomFontTextView accountText, ConstraintLayout accountTitle, ConstraintLayout backButton, ImageView btnBack, ImageView btnNameModify, ImageView btnSurnameModify, ImageView btnTelephoneModify, CustomFontTextView countryText, CustomFontTextView countryValue, CustomFontTextView emailText, CustomFontTextView emailValue, ViewHeaderBinding headerLayout, View headerSeparator, CustomFontTextView informationText, ConstraintLayout informationTitle, CustomFontTextView marketingInfoText, ConstraintLayout nameLayout, CustomFontTextView nameText, CustomFontTextView nameValue, CustomFontTextView passwordText, ConstraintLayout passwordTitle, CustomFontTextView passwordTextView, CustomFontTextView passwordValueModify, CustomFontTextView privacyText, ConstraintLayout surnameLayout, CustomFontTextView surnameText, CustomFontTextView surnameValue, ConstraintLayout telephoneLayout, CustomFontTextView telephoneText, CustomFontTextView telephoneValue, CustomFontTextView termsText) {
      this.rootView = rootView;
      this.accountDetailsTitle = accountDetailsTitle;
      this.accountDetailsHeader = accountDetailsHeader;
      this.accountItems = accountItems;
      this.accountText = accountText;
      this.accountTitle = accountTitle;
      this.backButton = backButton;
      this.btnBack = btnBack;
      this.btnNameModify = btnNameModify;
      this.btnSurnameModify = btnSurnameModify;
      this.btnTelephoneModify = btnTelephoneModify;
      this.countryText = countryText;
      this.countryValue = countryValue;
      this.emailText = emailText;
      this.emailValue = emailValue;
      this.headerLayout = headerLayout;
      this.headerSeparator = headerSeparator;
      this.informationText = informationText;
      this.informationTitle = informationTitle;
      // Parameter and field names differ here and at the password modify, privacy and terms
      // assignments; the field names are the public ones callers use.
      this.marketingInfoTv = marketingInfoText;
      this.nameLayout = nameLayout;
      this.nameText = nameText;
      this.nameValue = nameValue;
      this.passwordText = passwordText;
      this.passwordTitle = passwordTitle;
      this.passwordTextView = passwordTextView;
      this.passwordValueModifyTv = passwordValueModify;
      this.privacyTv = privacyText;
      this.surnameLayout = surnameLayout;
      this.surnameText = surnameText;
      this.surnameValue = surnameValue;
      this.telephoneLayout = telephoneLayout;
      this.telephoneText = telephoneText;
      this.telephoneValue = telephoneValue;
      this.termsTv = termsText;
   }

   // Throws if any required child view is missing from the layout.
   public static AccountDetailsBinding bind(View view) {
      // id always holds the id about to be looked up, so when a lookup fails and control falls out
      // of the nested ifs, it names the first missing view. For example, if account_items is
      // absent, id still holds R.id.account_items at the throw, and no view after it is ever
      // searched for.
      int id = R.id.account_det_title_tv;
      // findChildViewById searches beneath view and returns null when no child matches; a null
      // sends control straight past every remaining check to the throw.
      CustomFontTextView accountDetailsTitle = ViewBindings.findChildViewById(view, R.id.account_det_title_tv);
      // Each non-null check guards the next lookup, one nesting level per required view, so the
      // fixed order of checks decides which missing id gets reported.
      if(accountDetailsTitle != null) {
         id = R.id.account_details_header_cl;
         ConstraintLayout accountDetailsHeader = ViewBindings.findChildViewById(view, R.id.account_details_header_cl);
         if(accountDetailsHeader != null) {
            id = R.id.account_items;
            ConstraintLayout accountItems = ViewBindings.findChildViewById(view, R.id.account_items);
            if(accountItems != null) {
               id = R.id.account_text_tv;
               CustomFontTextView accountText = ViewBindings.findChildViewById(view, R.id.account_text_tv);
               if(accountText != null) {
                  id = R.id.account_title;
                  ConstraintLayout accountTitle = ViewBindings.findChildViewById(view, R.id.account_title);
                  if(accountTitle != null) {
                     id = R.id.back_btn;
                     ConstraintLayout backButton = ViewBindings.findChildViewById(view, R.id.back_btn);
                     if(backButton != null) {
                        id = R.id.btn_back;
                        ImageView btnBack = ViewBindings.findChildViewById(view, R.id.btn_back);
                        if(btnBack != null) {
                           id = R.id.btn_name_modify_iv;
                           ImageView btnNameModify = ViewBindings.findChildViewById(view, R.id.btn_name_modify_iv);
                           if(btnNameModify != null) {
                              id = R.id.btn_surname_modify_iv;
                              ImageView btnSurnameModify = ViewBindings.findChildViewById(view, R.id.btn_surname_modify_iv);
                              if(btnSurnameModify != null) {
                                 id = R.id.btn_telephone_modify_iv;
                                 ImageView btnTelephoneModify = ViewBindings.findChildViewById(view, R.id.btn_telephone_modify_iv);
                                 if(btnTelephoneModify != null) {
                                    id = R.id.country_tv;
                                    CustomFontTextView countryText = ViewBindings.findChildViewById(view, R.id.country_tv);
                                    if(countryText != null) {
                                       id = R.id.country_value_tv;
                                       CustomFontTextView countryValue = ViewBindings.findChildViewById(view, R.id.country_value_tv);
                                       if(countryValue != null) {
                                          id = R.id.email_tv;
                                          CustomFontTextView emailText = ViewBindings.findChildViewById(view, R.id.email_tv);
                                          if(emailText != null) {
                                             id = R.id.email_value_tv;
                                             CustomFontTextView emailValue = ViewBindings.findChildViewById(view, R.id.email_value_tv);
                                             if(emailValue != null) {
                                                id = R.id.header_layout;
                                                // The header is first found as a plain View, so its
                                                // absence gives the same missing-view error as every
                                                // other child.
                                                View headerView = ViewBindings.findChildViewById(view, R.id.header_layout);
                                                if(headerView != null) {
                                                   // Runs only once the header view exists; if
                                                   // ViewHeaderBinding.bind throws, that exception
                                                   // propagates unchanged instead of reaching this
                                                   // method's own throw.
                                                   ViewHeaderBinding headerLayout = ViewHeaderBinding.bind(headerView);
                                                   // id moves past header_layout only after the nested
                                                   // binding has been built.
                                                   id = R.id.headerSeparator;
                                                   View headerSeparator = ViewBindings.findChildViewById(view, R.id.headerSeparator);
                                                   if(headerSeparator != null) {
                                                      id = R.id.information_text_tv;
                                                      CustomFontTextView informationText = ViewBindings.findChildViewById(view, R.id.information_text_tv);
                                                      if(informationText != null) {
                                                         id = R.id.information_title;
                                                         ConstraintLayout informationTitle = ViewBindings.findChildViewById(view, R.id.information_title);
                                                         if(informationTitle != null) {
                                                            id = R.id.marketing_info_tv;
                                                            CustomFontTextView marketingInfoText = ViewBindings.findChildViewById(view, R.id.marketing_info_tv);
                                                            if(marketingInfoText != null) {
                                                               id = R.id.name_layout;
                                                               ConstraintLayout nameLayout = ViewBindings.findChildViewById(view, R.id.name_layout);
                                                               if(nameLayout != null) {
                                                                  id = R.id.name_tv;
                                                                  CustomFontTextView nameText = ViewBindings.findChildViewById(view, R.id.name_tv);
                                                                  if(nameText != null) {
                                                                     id = R.id.name_value_tv;
                                                                     CustomFontTextView nameValue = ViewBindings.findChildViewById(view, R.id.name_value_tv);
                                                                     if(nameValue != null) {
                                                                        id = R.id.password_text_tv;
                                                                        CustomFontTextView passwordText = ViewBindings.findChildViewById(view, R.id.password_text_tv);
                                                                        if(passwordText != null) {
                                                                           id = R.id.password_title;
                                                                           ConstraintLayout passwordTitle = ViewBindings.findChildViewById(view, R.id.password_title);
                                                                           if(passwordTitle != null) {
                                                                              id = R.id.password_tv;
                                                                              CustomFontTextView passwordTextView = ViewBindings.findChildViewById(view, R.id.password_tv);
                                                                              if(passwordTextView != null) {
                                                                                 id = R.id.password_value_modify_tv;
                                                                                 // Found under password_value_modify_tv and later
                                                                                 // stored in the field passwordValueModifyTv.
                                                                                 CustomFontTextView passwordValueModify = ViewBindings.findChildViewById(view, R.id.password_value_modify_tv);
                                                                                 if(passwordValueModify != null) {
                                                                                    id = R.id.privacy_tv;
                                                                                    CustomFontTextView privacyText = ViewBindings.findChildViewById(view, R.id.privacy_tv);
                                                                                    if(privacyText != null) {
                                                                                       id = R.id.surname_layout;
                                                                                       ConstraintLayout surnameLayout = ViewBindings.findChildViewById(view, R.id.surname_layout);
                                                                                       if(surnameLayout != null) {
                                                                                          id = R.id.surname_tv;
                                                                                          CustomFontTextView surnameText = ViewBindings.findChildViewById(view, R.id.surname_tv);
                                                                                          if(surnameText != null) {
                                                                                             id = R.id.surname_value_tv;
                                                                                             CustomFontTextView surnameValue = ViewBindings.findChildViewById(view, R.id.surname_value_tv);
                                                                                             if(surnameValue != null) {
                                                                                                id = R.id.telephone_layout;
                                                                                                ConstraintLayout telephoneLayout = ViewBindings.findChildViewById(view, R.id.telephone_layout);
                                                                                                if(telephoneLayout != null) {
                                                                                                   id = R.id.telephone_tv;
                                                                                                   CustomFontTextView telephoneText = ViewBindings.findChildViewById(view, R.id.telephone_tv);
                                                                                                   if(telephoneText != null) {
                                                                                                      id = R.id.telephone_value_tv;
                                                                                                      CustomFontTextView telephoneValue = ViewBindings.findChildViewById(view, R.id.telephone_value_tv);
                                                                                                      if(telephoneValue != null) {
                                                                                                         id = R.id.terms_tv;
                                                                                                         CustomFontTextView termsText = ViewBindings.findChildViewById(view, R.id.terms_tv);
                                                                                                         if(termsText != null) {
                                                                                                            // Reached only when every lookup succeeded. The cast
                                                                                                            // requires the layout root to be a ScrollView and
                                                                                                            // throws ClassCastException otherwise.
                                                                                                            AccountDetailsBinding binding = new AccountDetailsBinding((ScrollView)view, accountDetailsTitle, accountDetailsHeader, accountItems, accountText, accountTitle, backButton, btnBack, btnNameModify, btnSurnameModify, btnTelephoneModify, countryText, countryValue, emailText, emailValue, headerLayout, headerSeparator, informationText, informationTitle, marketingInfoText, nameLayout, nameText, nameValue, passwordText, passwordTitle, passwordTextView, passwordValueModify, privacyText, surnameLayout, surnameText, surnameValue, telephoneLayout, telephoneText, telephoneValue, termsText);
                                                                                                            return binding;
                                                                                                         }
                                                                                                      }
                                                                                                   }
                                                                                                }
                                                                                             }
                                                                                          }
                                                                                       }
                                                                                    }
                                                                                 }
                                                                              }
                                                                           }
                                                                        }
                                                                     }
                                                                  }
                                                               }
                                                            }
                                                         }
                                                      }
                                                   }
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // getResourceName turns the numeric id into its full resource name, of the form
      // package:id/entry, so the message ends in, for example, id/terms_tv when only the terms
      // text is missing.
      String resourceName = view.getResources().getResourceName(id);
      // Throwing rather than returning null means no caller ever gets a partly bound instance.
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   /**
    * With no parent, the root gets no parent layout params and is not attached; the caller must
    * add getRoot to a hierarchy itself.
    */
   public static AccountDetailsBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static AccountDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // attachToRoot is passed as false so that inflate returns the layout root itself rather than
      // the parent; a non-null parent only supplies layout params.
      View view = inflater.inflate(R.layout.fragment_account_details, parent, false);
      // When attachToParent is true, parent must be non-null or addView throws
      // NullPointerException. The view is added before bind runs, so if bind then throws, the view
      // stays attached to parent.
      if(attachToParent) {
         parent.addView(view);
      }

      // All validation happens in bind, so both inflate paths fail the same way on a missing view.
      return bind(view);
   }

   /**
    * Narrows ViewBinding's View return type to ScrollView, so callers can use scroll methods
    * without casting.
    */
   public ScrollView getRoot() {
      return this.rootView;
   }
}
