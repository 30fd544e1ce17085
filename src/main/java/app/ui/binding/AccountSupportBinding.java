/*
 * Binds the views of the fragment_account_support layout to typed fields so callers can reach them
 * without repeated lookups. The inflate overloads build the view tree and hand its root to bind,
 * which looks up each child by resource id, wraps the header_layout include in its own binding,
 * and creates one immutable instance. The root must be a ScrollView. Every field is final and set
 * once in the private constructor, so an instance never changes which views it points at.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public final class AccountSupportBinding implements androidx.viewbinding.ViewBinding {
  /**
   * Private and exposed only through getRoot; its type is enforced by the cast in bind, so a
   * layout whose root is not a ScrollView fails there with a ClassCastException.
   */
  private final ScrollView rootView;

  public final ConstraintLayout accountSettingsHeaderCl;

  public final ConstraintLayout appMachineInfoCl;

  /**
   * Holds the ConstraintLayout found under R.id.back_btn, which is a different view from btnBack,
   * the ImageView under R.id.btn_back.
   */
  public final ConstraintLayout backBtnLayout;

  public final ImageView btnBack;

  public final ImageView btnMachineInfo;

  public final MaterialCardView contactUsCw;

  public final CustomFontTextView contactUsHintTw;

  public final ImageView contactUsLogo;

  public final CustomFontTextView contactUsTw;

  public final MaterialCardView faqsCw;

  public final CustomFontTextView faqsHintTw;

  public final CustomFontTextView faqsTw;

  /**
   * A nested binding built over the header_layout view rather than a plain view, so the header's
   * children are reached through this object.
   */
  public final ViewHeaderBinding headerBinding;

  public final View headerSeparator;

  public final ImageView infoIcon;

  public final CustomFontTextView machInfoTv;

  public final ImageView manualLogo;

  public final MaterialCardView openTicketCw;

  public final CustomFontTextView sendTicketHintTw;

  public final ImageView sendTicketLogo;

  public final CustomFontTextView sendTicketTw;

  public final MaterialCardView serviceLocatorCw;

  public final CustomFontTextView serviceLocatorHintTw;

  public final ImageView serviceLocatorLogo;

  public final CustomFontTextView serviceLocatorTw;

  public final CustomFontTextView settingsDetTitleTv;

  /**
   * Private so instances only come from bind, which has already checked that every argument is
   * non-null before calling here.
   */
  private AccountSupportBinding(ScrollView rootView,
      ConstraintLayout accountSettingsHeaderCl, ConstraintLayout appMachineInfoCl,
      ConstraintLayout backBtnLayout, ImageView btnBack,
      ImageView btnMachineInfo, MaterialCardView contactUsCw,
      CustomFontTextView contactUsHintTw, ImageView contactUsLogo,
      CustomFontTextView contactUsTw, MaterialCardView faqsCw,
      CustomFontTextView faqsHintTw, CustomFontTextView faqsTw,
      ViewHeaderBinding headerBinding, View headerSeparator,
      ImageView infoIcon, CustomFontTextView machInfoTv,
      ImageView manualLogo, MaterialCardView openTicketCw,
      CustomFontTextView sendTicketHintTw, ImageView sendTicketLogo,
      CustomFontTextView sendTicketTw, MaterialCardView serviceLocatorCw,
      CustomFontTextView serviceLocatorHintTw, ImageView serviceLocatorLogo,
      CustomFontTextView serviceLocatorTw, CustomFontTextView settingsDetTitleTv) {
    this.rootView = rootView;
    this.accountSettingsHeaderCl = accountSettingsHeaderCl;
    this.appMachineInfoCl = appMachineInfoCl;
    this.backBtnLayout = backBtnLayout;
    this.btnBack = btnBack;
    this.btnMachineInfo = btnMachineInfo;
    this.contactUsCw = contactUsCw;
    this.contactUsHintTw = contactUsHintTw;
    this.contactUsLogo = contactUsLogo;
    this.contactUsTw = contactUsTw;
    this.faqsCw = faqsCw;
    this.faqsHintTw = faqsHintTw;
    this.faqsTw = faqsTw;
    this.headerBinding = headerBinding;
    this.headerSeparator = headerSeparator;
    this.infoIcon = infoIcon;
    this.machInfoTv = machInfoTv;
    this.manualLogo = manualLogo;
    this.openTicketCw = openTicketCw;
    this.sendTicketHintTw = sendTicketHintTw;
    this.sendTicketLogo = sendTicketLogo;
    this.sendTicketTw = sendTicketTw;
    this.serviceLocatorCw = serviceLocatorCw;
    this.serviceLocatorHintTw = serviceLocatorHintTw;
    this.serviceLocatorLogo = serviceLocatorLogo;
    this.serviceLocatorTw = serviceLocatorTw;
    this.settingsDetTitleTv = settingsDetTitleTv;
  }

  /**
   * Returns the same ScrollView given to the constructor, narrowing the View type that the
   * ViewBinding interface declares.
   */
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, layout attributes on the XML root that need a parent are not applied, and the
   * caller must attach the returned root itself.
   */
  public static AccountSupportBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AccountSupportBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because inflating with attach set would return
    // the parent instead of the layout root that bind must search; the parent is still passed so
    // it can supply layout params.
    View root = inflater.inflate(R.layout.fragment_account_support, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent here throws NullPointerException,
      // which the one-argument overload avoids by passing false.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree inflated from this layout, not only one made by inflate; each lookup
   * searches only below rootView through ViewBindings.findChildViewById.
   */
  public static AccountSupportBinding bind(View rootView) {
    // Every child view is required; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labeled block to the shared error path while id still
    // holds the id that failed. Example: if contact_us_cw is absent, the five lookups before it
    // succeed, id is R.id.contact_us_cw at the break, and the message names that entry.
    missingId: {
      id = R.id.account_settings_header_cl;
      ConstraintLayout accountSettingsHeaderCl = ViewBindings.findChildViewById(rootView, id);
      if (accountSettingsHeaderCl == null) {
        break missingId;
      }

      id = R.id.app_machine_info_cl;
      ConstraintLayout appMachineInfoCl = ViewBindings.findChildViewById(rootView, id);
      if (appMachineInfoCl == null) {
        break missingId;
      }

      id = R.id.back_btn;
      ConstraintLayout backBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (backBtnLayout == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_machine_info;
      ImageView btnMachineInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnMachineInfo == null) {
        break missingId;
      }

      id = R.id.contact_us_cw;
      MaterialCardView contactUsCw = ViewBindings.findChildViewById(rootView, id);
      if (contactUsCw == null) {
        break missingId;
      }

      id = R.id.contact_us_hint_tw;
      CustomFontTextView contactUsHintTw = ViewBindings.findChildViewById(rootView, id);
      if (contactUsHintTw == null) {
        break missingId;
      }

      id = R.id.contact_us_logo;
      ImageView contactUsLogo = ViewBindings.findChildViewById(rootView, id);
      if (contactUsLogo == null) {
        break missingId;
      }

      id = R.id.contact_us_tw;
      CustomFontTextView contactUsTw = ViewBindings.findChildViewById(rootView, id);
      if (contactUsTw == null) {
        break missingId;
      }

      id = R.id.faqs_cw;
      MaterialCardView faqsCw = ViewBindings.findChildViewById(rootView, id);
      if (faqsCw == null) {
        break missingId;
      }

      id = R.id.faqs_hint_tw;
      CustomFontTextView faqsHintTw = ViewBindings.findChildViewById(rootView, id);
      if (faqsHintTw == null) {
        break missingId;
      }

      id = R.id.faqs_tw;
      CustomFontTextView faqsTw = ViewBindings.findChildViewById(rootView, id);
      if (faqsTw == null) {
        break missingId;
      }

      // The include is found as a plain View first, so a missing header is reported by its id like
      // any other child before ViewHeaderBinding.bind runs.
      id = R.id.header_layout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      // An exception from this nested bind propagates directly, because id is only read after the
      // labeled block.
      ViewHeaderBinding headerBinding = ViewHeaderBinding.bind(headerLayout);

      id = R.id.headerSeparator;
      View headerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (headerSeparator == null) {
        break missingId;
      }

      id = R.id.info_icon;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.mach_info_tv;
      CustomFontTextView machInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (machInfoTv == null) {
        break missingId;
      }

      id = R.id.manual_logo;
      ImageView manualLogo = ViewBindings.findChildViewById(rootView, id);
      if (manualLogo == null) {
        break missingId;
      }

      id = R.id.open_ticket_cw;
      MaterialCardView openTicketCw = ViewBindings.findChildViewById(rootView, id);
      if (openTicketCw == null) {
        break missingId;
      }

      id = R.id.send_ticket_hint_tw;
      CustomFontTextView sendTicketHintTw = ViewBindings.findChildViewById(rootView, id);
      if (sendTicketHintTw == null) {
        break missingId;
      }

      id = R.id.send_ticket_logo;
      ImageView sendTicketLogo = ViewBindings.findChildViewById(rootView, id);
      if (sendTicketLogo == null) {
        break missingId;
      }

      id = R.id.send_ticket_tw;
      CustomFontTextView sendTicketTw = ViewBindings.findChildViewById(rootView, id);
      if (sendTicketTw == null) {
        break missingId;
      }

      id = R.id.service_locator_cw;
      MaterialCardView serviceLocatorCw = ViewBindings.findChildViewById(rootView, id);
      if (serviceLocatorCw == null) {
        break missingId;
      }

      id = R.id.service_locator_hint_tw;
      CustomFontTextView serviceLocatorHintTw = ViewBindings.findChildViewById(rootView, id);
      if (serviceLocatorHintTw == null) {
        break missingId;
      }

      id = R.id.service_locator_logo;
      ImageView serviceLocatorLogo = ViewBindings.findChildViewById(rootView, id);
      if (serviceLocatorLogo == null) {
        break missingId;
      }

      id = R.id.service_locator_tw;
      CustomFontTextView serviceLocatorTw = ViewBindings.findChildViewById(rootView, id);
      if (serviceLocatorTw == null) {
        break missingId;
      }

      id = R.id.settings_det_title_tv;
      CustomFontTextView settingsDetTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (settingsDetTitleTv == null) {
        break missingId;
      }

      // Reached only when all 26 lookups returned non-null; the ScrollView cast runs last, so a
      // wrong root type is detected only once every child is present.
      return new AccountSupportBinding((ScrollView) rootView, accountSettingsHeaderCl,
          appMachineInfoCl, backBtnLayout, btnBack, btnMachineInfo, contactUsCw, contactUsHintTw,
          contactUsLogo, contactUsTw, faqsCw, faqsHintTw, faqsTw, headerBinding, headerSeparator,
          infoIcon, machInfoTv, manualLogo, openTicketCw, sendTicketHintTw, sendTicketLogo,
          sendTicketTw, serviceLocatorCw, serviceLocatorHintTw, serviceLocatorLogo,
          serviceLocatorTw, settingsDetTitleTv);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message
    // and throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException whenever the layout lacks one of the required children.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
