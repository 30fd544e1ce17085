/*
 * Binds the auto-on settings screen, rooted in a ScrollView, to typed fields for its header area,
 * titles, buttons, separator and timer list. inflate loads fragment_machine_settings_auto_on
 * without attaching. bind then resolves the eight children in a fixed order and leaves through one
 * shared failure path if any is absent. The header is an included layout, so it is stored as its
 * own ViewHeaderBinding instead of as a plain view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public final class RalviTecAutoOnBinding implements androidx.viewbinding.ViewBinding {
  private final ScrollView rootView;

  public final ConstraintLayout accountDetailsHeaderCl;

  public final CustomFontButton addTimeBtn;

  public final CustomFontTextView autOnTitleTv;

  public final ImageView btnBack;

  /**
   * Holds the binding of the included header; its children are reached through it, not through
   * this class.
   */
  public final ViewHeaderBinding headerLayout;

  /**
   * Kept as a plain View because only its id is required, and any view type satisfies the lookup.
   */
  public final View headerSeparator;

  public final CustomFontTextView textTitle;

  public final RecyclerView timerRv;

  private RalviTecAutoOnBinding(ScrollView rootView,
      ConstraintLayout accountDetailsHeaderCl, CustomFontButton addTimeBtn,
      CustomFontTextView autOnTitleTv, ImageView btnBack,
      ViewHeaderBinding headerLayout, View headerSeparator,
      CustomFontTextView textTitle, RecyclerView timerRv) {
    this.rootView = rootView;
    this.accountDetailsHeaderCl = accountDetailsHeaderCl;
    this.addTimeBtn = addTimeBtn;
    this.autOnTitleTv = autOnTitleTv;
    this.btnBack = btnBack;
    this.headerLayout = headerLayout;
    this.headerSeparator = headerSeparator;
    this.textTitle = textTitle;
    this.timerRv = timerRv;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static RalviTecAutoOnBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RalviTecAutoOnBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true the view is added afterwards,
    // so parent must not be null in that case.
    View root = inflater.inflate(R.layout.fragment_machine_settings_auto_on, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RalviTecAutoOnBinding bind(View rootView) {
    int id;
    // Each step writes id before the lookup, so a break leaves id at the failing child. For
    // example, a tree with every view except timerRv clears seven checks and reports timerRv.
    missingId: {
      id = R.id.account_details_header_cl;
      ConstraintLayout accountDetailsHeaderCl = ViewBindings.findChildViewById(rootView, id);
      if (accountDetailsHeaderCl == null) {
        break missingId;
      }

      id = R.id.addTimeBtn;
      CustomFontButton addTimeBtn = ViewBindings.findChildViewById(rootView, id);
      if (addTimeBtn == null) {
        break missingId;
      }

      id = R.id.aut_on_title_tv;
      CustomFontTextView autOnTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (autOnTitleTv == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.header_layout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      // The included header is bound only after its root view was found. Errors inside
      // ViewHeaderBinding.bind come from that call, not from the message below.
      ViewHeaderBinding binding_headerLayout = ViewHeaderBinding.bind(headerLayout);

      id = R.id.headerSeparator;
      View headerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (headerSeparator == null) {
        break missingId;
      }

      id = R.id.text_title;
      CustomFontTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.timerRv;
      RecyclerView timerRv = ViewBindings.findChildViewById(rootView, id);
      if (timerRv == null) {
        break missingId;
      }

      // All children are checked before the ScrollView cast, so a wrong root type shows up last,
      // as ClassCastException.
      return new RalviTecAutoOnBinding((ScrollView) rootView, accountDetailsHeaderCl, addTimeBtn, autOnTitleTv, btnBack, binding_headerLayout, headerSeparator, textTitle, timerRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
