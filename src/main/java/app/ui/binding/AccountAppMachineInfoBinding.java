/*
 * Binds the fragment_account_app_machine_info layout to typed fields so callers can reach its
 * views without repeated lookups. Control enters through either inflate overload, which inflates
 * the layout and passes the root to bind; bind can also be called directly on a view that is
 * already inflated. bind looks up each required child by id in a fixed order and wraps the
 * included header in a ViewHeaderBinding. It builds the binding only once every view is found. The
 * first id that cannot be found ends the lookup and is reported by resource name in a
 * NullPointerException, so a returned binding never holds a null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

/**
 * Holds one final reference per required view plus the root, all set once in the constructor, so
 * the same view objects are returned for the life of the binding.
 */
public final class AccountAppMachineInfoBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the inflated root to this type, so a layout whose
   * root is not a ScrollView fails there with a ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CustomFontTextView detailTitle;

  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final CustomFontTextView appText;

  @NonNull
  public final CustomFontTextView appVersionText;

  @NonNull
  public final CustomFontTextView appVersionValue;

  @NonNull
  public final CustomFontTextView askText;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final CustomFontTextView backValueText;

  @NonNull
  public final CustomFontTextView coffeeMachineText;

  @NonNull
  public final CustomFontButton copyAllButton;

  @NonNull
  public final ConstraintLayout copyToClipboardItems;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  /**
   * Holds a nested binding built from the header_layout view rather than the view itself, giving
   * typed access to the views inside that included header.
   */
  @NonNull
  public final ViewHeaderBinding headerLayout;

  /**
   * Typed as plain View, so bind accepts any view class under this id.
   */
  @NonNull
  public final View headerSeparator;

  @NonNull
  public final CustomFontTextView modelText;

  @NonNull
  public final CustomFontTextView modelValueText;

  @NonNull
  public final CustomFontTextView osText;

  @NonNull
  public final CustomFontTextView osValueText;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, so the only way in is bind, which calls it only after every lookup returned non-null;
   * that is what keeps the NonNull field annotations true.
   */
  private AccountAppMachineInfoBinding(@NonNull ScrollView rootView,
      @NonNull CustomFontTextView detailTitle, @NonNull ConstraintLayout headerContainer,
      @NonNull CustomFontTextView appText, @NonNull CustomFontTextView appVersionText,
      @NonNull CustomFontTextView appVersionValue, @NonNull CustomFontTextView askText,
      @NonNull ImageView backButton, @NonNull CustomFontTextView backValueText,
      @NonNull CustomFontTextView coffeeMachineText, @NonNull CustomFontButton copyAllButton,
      @NonNull ConstraintLayout copyToClipboardItems, @NonNull Guideline guideline1,
      @NonNull Guideline guideline2, @NonNull ViewHeaderBinding headerLayout,
      @NonNull View headerSeparator, @NonNull CustomFontTextView modelText,
      @NonNull CustomFontTextView modelValueText, @NonNull CustomFontTextView osText,
      @NonNull CustomFontTextView osValueText, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.detailTitle = detailTitle;
    this.headerContainer = headerContainer;
    this.appText = appText;
    this.appVersionText = appVersionText;
    this.appVersionValue = appVersionValue;
    this.askText = askText;
    this.backButton = backButton;
    this.backValueText = backValueText;
    this.coffeeMachineText = coffeeMachineText;
    this.copyAllButton = copyAllButton;
    this.copyToClipboardItems = copyToClipboardItems;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.headerLayout = headerLayout;
    this.headerSeparator = headerSeparator;
    this.modelText = modelText;
    this.modelValueText = modelValueText;
    this.osText = osText;
    this.osValueText = osValueText;
    this.viewPager = viewPager;
  }

  /**
   * Narrows ViewBinding's View return type to ScrollView, so callers need no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountAppMachineInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent, so LayoutInflater has no parent to build the root's
    // layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountAppMachineInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, even when attachToParent is true. The parent still lets
    // LayoutInflater build matching layout params, the returned view is the layout root rather
    // than the parent, and addView does the attaching.
    View root = inflater.inflate(R.layout.fragment_account_app_machine_info, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent; with a null parent this call throws a
      // NullPointerException before bind runs. If bind then fails, the root stays added.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountAppMachineInfoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Each found view falls through to the next lookup, and the return at the end is reached only
    // if all lookups succeed. For example, if app_tv is absent, id holds R.id.app_tv when the
    // break jumps past the return, so the error names that id and later views are not checked.
    missingId: {
      id = R.id.app_and_coffee_det_title_tv;
      CustomFontTextView detailTitle = ViewBindings.findChildViewById(rootView, id);
      if (detailTitle == null) {
        break missingId;
      }

      id = R.id.app_and_coffee_header_cl;
      ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.app_tv;
      CustomFontTextView appText = ViewBindings.findChildViewById(rootView, id);
      if (appText == null) {
        break missingId;
      }

      id = R.id.app_version_tv;
      CustomFontTextView appVersionText = ViewBindings.findChildViewById(rootView, id);
      if (appVersionText == null) {
        break missingId;
      }

      id = R.id.app_version_value_tv;
      CustomFontTextView appVersionValue = ViewBindings.findChildViewById(rootView, id);
      if (appVersionValue == null) {
        break missingId;
      }

      id = R.id.ask_tv;
      CustomFontTextView askText = ViewBindings.findChildViewById(rootView, id);
      if (askText == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.btn_back_val;
      CustomFontTextView backValueText = ViewBindings.findChildViewById(rootView, id);
      if (backValueText == null) {
        break missingId;
      }

      id = R.id.coffee_machine_tv;
      CustomFontTextView coffeeMachineText = ViewBindings.findChildViewById(rootView, id);
      if (coffeeMachineText == null) {
        break missingId;
      }

      id = R.id.copyAllBtn;
      CustomFontButton copyAllButton = ViewBindings.findChildViewById(rootView, id);
      if (copyAllButton == null) {
        break missingId;
      }

      id = R.id.copy_to_clipboard_items;
      ConstraintLayout copyToClipboardItems = ViewBindings.findChildViewById(rootView, id);
      if (copyToClipboardItems == null) {
        break missingId;
      }

      id = R.id.guideline1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.header_layout;
      View headerLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (headerLayoutView == null) {
        break missingId;
      }
      // The header view is bound as soon as it is found, so any exception from
      // ViewHeaderBinding.bind propagates before the remaining ids are checked.
      ViewHeaderBinding headerLayout = ViewHeaderBinding.bind(headerLayoutView);

      id = R.id.headerSeparator;
      View headerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (headerSeparator == null) {
        break missingId;
      }

      id = R.id.model_tv;
      CustomFontTextView modelText = ViewBindings.findChildViewById(rootView, id);
      if (modelText == null) {
        break missingId;
      }

      id = R.id.model_value_tv;
      CustomFontTextView modelValueText = ViewBindings.findChildViewById(rootView, id);
      if (modelValueText == null) {
        break missingId;
      }

      id = R.id.os_tv;
      CustomFontTextView osText = ViewBindings.findChildViewById(rootView, id);
      if (osText == null) {
        break missingId;
      }

      id = R.id.os_value_tv;
      CustomFontTextView osValueText = ViewBindings.findChildViewById(rootView, id);
      if (osValueText == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ScrollView; every other argument is a non-null view
      // found above.
      return new AccountAppMachineInfoBinding((ScrollView) rootView, detailTitle, headerContainer,
          appText, appVersionText, appVersionValue, askText, backButton, backValueText,
          coffeeMachineText, copyAllButton, copyToClipboardItems, guideline1, guideline2,
          headerLayout, headerSeparator, modelText, modelValueText, osText, osValueText, viewPager);
    }
    // Converts the numeric id into its resource name, in the package:type/entry form, so the
    // message names the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
