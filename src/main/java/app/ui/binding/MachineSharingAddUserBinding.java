/*
 * Gives typed access to the views of the fragment_machine_sharing_add_user layout. inflate builds
 * the tree and passes its root to bind. bind resolves eight children by ID in a fixed order and
 * turns the included header into a nested HeaderBinding. It constructs the instance only after
 * every lookup succeeds. A missing child stops the lookups and raises a NullPointerException
 * carrying the resource name of that ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public final class MachineSharingAddUserBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts the given view to ConstraintLayout, so a different root type
   * fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomFontButton addUserButton;

  /**
   * Holds the view with ID editTextValue_iet. Its container below comes from
   * editTextValueietContainer, so field names and IDs do not match one to one.
   */
  @NonNull
  public final CustomFontTextInputEditText editTextValue;

  @NonNull
  public final TextInputLayout editTextValueContainer;

  /**
   * Nested binding for the included layout with ID header, built by HeaderBinding.bind on the
   * found view. The header's own views are reached through this object, not through fields of this
   * class.
   */
  @NonNull
  public final HeaderBinding header;

  @NonNull
  public final ImageView imgAccountAlert;

  @NonNull
  public final CustomFontTextView shareText;

  @NonNull
  public final TextView tvAccountAlert;

  @NonNull
  public final LinearLayout wrongEmailLayout;

  /**
   * Only bind calls this. The order must match the call there exactly: three TextView-derived
   * parameters sit close together, and a swap would compile while pointing fields at the wrong
   * views.
   */
  private MachineSharingAddUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomFontButton addUserButton,
      @NonNull CustomFontTextInputEditText editTextValue,
      @NonNull TextInputLayout editTextValueContainer, @NonNull HeaderBinding header,
      @NonNull ImageView imgAccountAlert, @NonNull CustomFontTextView shareText,
      @NonNull TextView tvAccountAlert, @NonNull LinearLayout wrongEmailLayout) {
    this.rootView = rootView;
    this.addUserButton = addUserButton;
    this.editTextValue = editTextValue;
    this.editTextValueContainer = editTextValueContainer;
    this.header = header;
    this.imgAccountAlert = imgAccountAlert;
    this.shareText = shareText;
    this.tvAccountAlert = tvAccountAlert;
    this.wrongEmailLayout = wrongEmailLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MachineSharingAddUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MachineSharingAddUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params but attaches only by addView below. parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_machine_sharing_add_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MachineSharingAddUserBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // Labelled block: id holds the ID being looked up when a null check breaks out. For example,
    // if tv_account_alert is absent, the block exits with id equal to R.id.tv_account_alert, the
    // header binding already built is dropped, and the throw below names that ID.
    missingId: {
      id = R.id.addUserButton;
      CustomFontButton addUserButton = ViewBindings.findChildViewById(rootView, R.id.addUserButton);
      if (addUserButton == null) {
        break missingId;
      }

      id = R.id.editTextValue_iet;
      CustomFontTextInputEditText editTextValue = ViewBindings.findChildViewById(rootView, R.id.editTextValue_iet);
      if (editTextValue == null) {
        break missingId;
      }

      id = R.id.editTextValueietContainer;
      TextInputLayout editTextValueContainer = ViewBindings.findChildViewById(rootView, R.id.editTextValueietContainer);
      if (editTextValueContainer == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, R.id.header);
      if (header == null) {
        break missingId;
      }
      // The raw header view is needed only to build this nested binding; the constructor receives
      // the binding, not the view.
      HeaderBinding binding_header = HeaderBinding.bind(header);

      id = R.id.img_account_alert;
      ImageView imgAccountAlert = ViewBindings.findChildViewById(rootView, R.id.img_account_alert);
      if (imgAccountAlert == null) {
        break missingId;
      }

      id = R.id.shareText;
      CustomFontTextView shareText = ViewBindings.findChildViewById(rootView, R.id.shareText);
      if (shareText == null) {
        break missingId;
      }

      id = R.id.tv_account_alert;
      TextView tvAccountAlert = ViewBindings.findChildViewById(rootView, R.id.tv_account_alert);
      if (tvAccountAlert == null) {
        break missingId;
      }

      id = R.id.wrong_email_layout;
      LinearLayout wrongEmailLayout = ViewBindings.findChildViewById(rootView, R.id.wrong_email_layout);
      if (wrongEmailLayout == null) {
        break missingId;
      }

      return new MachineSharingAddUserBinding((ConstraintLayout) rootView, addUserButton,
          editTextValue, editTextValueContainer, binding_header, imgAccountAlert, shareText,
          tvAccountAlert, wrongEmailLayout);
    }
    // Runs only when a lookup failed. getResourceName gives the readable name of the stored ID for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
