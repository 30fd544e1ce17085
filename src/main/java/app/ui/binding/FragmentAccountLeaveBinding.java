/*
 * Gives typed access to the views of the fragment_account_leave layout, whose root is a
 * ScrollView. Both inflate overloads build the view tree and pass its root to bind. bind looks up
 * eleven children by id, turns the header_layout include into a ViewHeaderBinding, and only then
 * calls the private constructor, so a returned instance holds no null view.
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

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentAccountLeaveBinding implements ViewBinding {
  /**
   * Private, so callers reach the root only through getRoot, typed as ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CustomFontTextView titleText;

  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final CustomFontButton confirmButton;

  @NonNull
  public final ImageView checkLogo;

  @NonNull
  public final ConstraintLayout confirmContainer;

  @NonNull
  public final CustomFontTextView confirmText;

  /**
   * Binding of the included header layout, through which that layout's own views are reached.
   */
  @NonNull
  public final ViewHeaderBinding header;

  @NonNull
  public final View headerSeparator;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final CustomFontTextView infoText;

  @NonNull
  public final CustomFontTextView infoType;

  private FragmentAccountLeaveBinding(@NonNull ScrollView rootView,
      @NonNull CustomFontTextView titleText, @NonNull ConstraintLayout headerContainer,
      @NonNull CustomFontButton confirmButton, @NonNull ImageView checkLogo,
      @NonNull ConstraintLayout confirmContainer, @NonNull CustomFontTextView confirmText,
      @NonNull ViewHeaderBinding header, @NonNull View headerSeparator, @NonNull ImageView infoIcon,
      @NonNull CustomFontTextView infoText, @NonNull CustomFontTextView infoType) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.headerContainer = headerContainer;
    this.confirmButton = confirmButton;
    this.checkLogo = checkLogo;
    this.confirmContainer = confirmContainer;
    this.confirmText = confirmText;
    this.header = header;
    this.headerSeparator = headerSeparator;
    this.infoIcon = infoIcon;
    this.infoText = infoText;
    this.infoType = infoType;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountLeaveBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates a detached view: with no parent, the root gets no layout params from a container
    // until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountLeaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params for parent
    // while still returning the layout root itself. Attaching is then done below, which needs
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_account_leave, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountLeaveBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Lookups run top to bottom and id is updated before each one. When a view is missing, the
    // break carries its id out and no later view is searched.
    missingId: {
      id = R.id.account_det_title_tv;
      CustomFontTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.account_header_cl;
      ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.btnGotIt;
      CustomFontButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.check_logo_iw;
      ImageView checkLogo = ViewBindings.findChildViewById(rootView, id);
      if (checkLogo == null) {
        break missingId;
      }

      id = R.id.confirm_check_container;
      ConstraintLayout confirmContainer = ViewBindings.findChildViewById(rootView, id);
      if (confirmContainer == null) {
        break missingId;
      }

      id = R.id.confirm_check_tw;
      CustomFontTextView confirmText = ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      // Only the include root is checked for presence, and its own children are resolved by
      // ViewHeaderBinding.bind.
      id = R.id.header_layout;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      ViewHeaderBinding binding_header = ViewHeaderBinding.bind(header);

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

      id = R.id.info_textview;
      CustomFontTextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.info_type;
      CustomFontTextView infoType = ViewBindings.findChildViewById(rootView, id);
      if (infoType == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ScrollView, and that case
      // does not go through the missing-view message.
      return new FragmentAccountLeaveBinding((ScrollView) rootView, titleText, headerContainer,
          confirmButton, checkLogo, confirmContainer, confirmText, binding_header, headerSeparator,
          infoIcon, infoText, infoType);
    }
    // For example, if info_icon is absent, id still holds R.id.info_icon and the message ends with
    // that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
