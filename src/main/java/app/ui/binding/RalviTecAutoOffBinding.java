/*
 * Binds the fragment_machine_settings_auto_off layout to typed fields. inflate builds the view
 * tree and passes its root to bind, which finds eight required children in a fixed order, wraps
 * the header_layout include in a ViewHeaderMachineBinding, and creates one immutable instance
 * whose root must be a ScrollView. Lookups run from account_details_header_cl to headerSeparator,
 * and the first one that returns null decides which id the exception reports.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public final class RalviTecAutoOffBinding implements androidx.viewbinding.ViewBinding {
  private final ScrollView rootView;

  public final ConstraintLayout accountDetailsHeaderCl;

  public final CustomFontTextView autOffTitleTv;

  public final CustomFontTextView autoOnTimeFormatTv;

  public final CustomFontTextView autoOnTimeValueTv;

  public final ImageView btnBack;

  /**
   * Typed as a CustomFontTextView, found under R.id.editBtn.
   */
  public final CustomFontTextView editBtn;

  /**
   * The header here uses ViewHeaderMachineBinding, built over the header_layout view.
   */
  public final ViewHeaderMachineBinding headerBinding;

  public final View headerSeparator;

  private RalviTecAutoOffBinding(ScrollView rootView,
      ConstraintLayout accountDetailsHeaderCl, CustomFontTextView autOffTitleTv,
      CustomFontTextView autoOnTimeFormatTv, CustomFontTextView autoOnTimeValueTv,
      ImageView btnBack, CustomFontTextView editBtn,
      ViewHeaderMachineBinding headerBinding, View headerSeparator) {
    this.rootView = rootView;
    this.accountDetailsHeaderCl = accountDetailsHeaderCl;
    this.autOffTitleTv = autOffTitleTv;
    this.autoOnTimeFormatTv = autoOnTimeFormatTv;
    this.autoOnTimeValueTv = autoOnTimeValueTv;
    this.btnBack = btnBack;
    this.editBtn = editBtn;
    this.headerBinding = headerBinding;
    this.headerSeparator = headerSeparator;
  }

  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is created detached and the caller attaches it.
   */
  public static RalviTecAutoOffBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RalviTecAutoOffBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach is false even when attachToParent is true, because attaching during inflation would
    // return the parent instead of the layout root that bind must receive.
    View root = inflater.inflate(R.layout.fragment_machine_settings_auto_off, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RalviTecAutoOffBinding bind(View rootView) {
    // Every child view is required; the first missing one is reported by its resource name.
    int id;
    // Each break leaves id set to the lookup that failed. Example: when editBtn is absent, five
    // lookups succeed, id is R.id.editBtn, and the message names that entry.
    missingId: {
      id = R.id.account_details_header_cl;
      ConstraintLayout accountDetailsHeaderCl = ViewBindings.findChildViewById(rootView, id);
      if (accountDetailsHeaderCl == null) {
        break missingId;
      }

      id = R.id.aut_off_title_tv;
      CustomFontTextView autOffTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (autOffTitleTv == null) {
        break missingId;
      }

      id = R.id.auto_on_time_format_tv;
      CustomFontTextView autoOnTimeFormatTv = ViewBindings.findChildViewById(rootView, id);
      if (autoOnTimeFormatTv == null) {
        break missingId;
      }

      id = R.id.auto_on_time_value_tv;
      CustomFontTextView autoOnTimeValueTv = ViewBindings.findChildViewById(rootView, id);
      if (autoOnTimeValueTv == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.editBtn;
      CustomFontTextView editBtn = ViewBindings.findChildViewById(rootView, id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.header_layout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      // Runs only after header_layout was found; an exception from this nested bind propagates as
      // is, since id is only read after the block.
      ViewHeaderMachineBinding headerBinding = ViewHeaderMachineBinding.bind(headerLayout);

      id = R.id.headerSeparator;
      View headerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (headerSeparator == null) {
        break missingId;
      }

      // The ScrollView cast comes last, so a wrong root type throws ClassCastException only once
      // all eight children are present.
      return new RalviTecAutoOffBinding((ScrollView) rootView, accountDetailsHeaderCl,
          autOffTitleTv, autoOnTimeFormatTv, autoOnTimeValueTv, btnBack, editBtn, headerBinding,
          headerSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
