/*
 * Wraps the account-deletion screen layout, whose root is a ScrollView, and exposes its child
 * views as typed final fields. The layout can be inflated through either inflate overload, which
 * both end in bind; bind can also be called directly on a view that is already inflated. bind
 * looks up every required child by ID in a fixed order and builds the object only when all of them
 * are found. If any lookup fails, it throws with the resource name of the first missing ID. The
 * included header is wrapped in its own ViewHeaderBinding instead of being kept as a plain view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextInputEditText;
import it.zensalio.widget.CustomFontTextView;

/**
 * Holds no state beyond the view references captured once in the constructor, so one instance
 * stays tied to a single inflated view tree.
 */
public final class AccountDeletionBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CustomFontTextView accountDetTitle;

  @NonNull
  public final ConstraintLayout accountHeader;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final CustomFontButton btnDelete;

  @NonNull
  public final ImageView checkLogo;

  @NonNull
  public final ConstraintLayout confirmCheckContainer;

  @NonNull
  public final CustomFontTextView confirmCheckText;

  @NonNull
  public final CustomFontTextInputEditText editTextValue;

  @NonNull
  public final TextInputLayout editTextValueContainer;

  /**
   * A nested binding rather than a raw view, so callers reach the header's own children through
   * it.
   */
  @NonNull
  public final ViewHeaderBinding headerLayout;

  @NonNull
  public final View headerSeparator;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final CustomFontTextView infoText;

  @NonNull
  public final CustomFontTextView infoType;

  /**
   * Private, so the only way in is bind, which checks that every argument is non-null first.
   */
  private AccountDeletionBinding(@NonNull ScrollView rootView,
      @NonNull CustomFontTextView accountDetTitle, @NonNull ConstraintLayout accountHeader,
      @NonNull ImageView btnBack, @NonNull CustomFontButton btnDelete, @NonNull ImageView checkLogo,
      @NonNull ConstraintLayout confirmCheckContainer,
      @NonNull CustomFontTextView confirmCheckText,
      @NonNull CustomFontTextInputEditText editTextValue,
      @NonNull TextInputLayout editTextValueContainer, @NonNull ViewHeaderBinding headerLayout,
      @NonNull View headerSeparator, @NonNull ImageView infoIcon,
      @NonNull CustomFontTextView infoText, @NonNull CustomFontTextView infoType) {
    this.rootView = rootView;
    this.accountDetTitle = accountDetTitle;
    this.accountHeader = accountHeader;
    this.btnBack = btnBack;
    this.btnDelete = btnDelete;
    this.checkLogo = checkLogo;
    this.confirmCheckContainer = confirmCheckContainer;
    this.confirmCheckText = confirmCheckText;
    this.editTextValue = editTextValue;
    this.editTextValueContainer = editTextValueContainer;
    this.headerLayout = headerLayout;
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

  /**
   * Inflates with no parent and no attachment, so the caller must add getRoot() to a container
   * itself.
   */
  @NonNull
  public static AccountDeletionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountDeletionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when attachment is requested, so that bind
    // runs on the detached view; parent only supplies layout parameters here.
    View root = inflater.inflate(R.layout.fragment_account_delection, parent, false);
    // When attachToParent is true, the caller must pass a non-null parent, because it is used
    // directly here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountDeletionBinding bind(@NonNull View rootView) {
    // Tracks the ID of the lookup in progress, so after a failed lookup it still names the view
    // that was not found.
    int id;
    // Any null lookup breaks out of this labelled block and skips the constructor, which leads
    // straight to the throw below.
    missingId: {
      id = R.id.account_det_title_tv;
      CustomFontTextView accountDetTitle = ViewBindings.findChildViewById(rootView, id);
      if (accountDetTitle == null) {
        break missingId;
      }

      id = R.id.account_header_cl;
      ConstraintLayout accountHeader = ViewBindings.findChildViewById(rootView, id);
      if (accountHeader == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      CustomFontButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.check_logo_iw;
      ImageView checkLogo = ViewBindings.findChildViewById(rootView, id);
      if (checkLogo == null) {
        break missingId;
      }

      id = R.id.confirm_check_container;
      ConstraintLayout confirmCheckContainer = ViewBindings.findChildViewById(rootView, id);
      if (confirmCheckContainer == null) {
        break missingId;
      }

      id = R.id.confirm_check_tw;
      CustomFontTextView confirmCheckText = ViewBindings.findChildViewById(rootView, id);
      if (confirmCheckText == null) {
        break missingId;
      }

      id = R.id.editTextValue_iet;
      CustomFontTextInputEditText editTextValue = ViewBindings.findChildViewById(rootView, id);
      if (editTextValue == null) {
        break missingId;
      }

      id = R.id.editTextValueietContainer;
      TextInputLayout editTextValueContainer = ViewBindings.findChildViewById(rootView, id);
      if (editTextValueContainer == null) {
        break missingId;
      }

      id = R.id.header_layout;
      // Found as a plain View because the header is an included layout, then handed to
      // ViewHeaderBinding.bind to resolve its inner children.
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      ViewHeaderBinding binding_headerLayout = ViewHeaderBinding.bind(headerLayout);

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

      // The cast requires the view passed to bind to be the ScrollView root itself; any other root
      // type fails here with a ClassCastException.
      return new AccountDeletionBinding((ScrollView) rootView, accountDetTitle, accountHeader,
          btnBack, btnDelete, checkLogo, confirmCheckContainer, confirmCheckText, editTextValue,
          editTextValueContainer, binding_headerLayout, headerSeparator, infoIcon, infoText,
          infoType);
    }
    // Turns the numeric ID into its full resource name. For example, if title and header are found
    // but btn_back is absent, id still holds R.id.btn_back and the message ends in that entry's
    // package:id/btn_back name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
