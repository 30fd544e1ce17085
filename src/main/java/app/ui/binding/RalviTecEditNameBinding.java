/*
 * Binds the machine settings edit-name screen by looking up its eight child views from a
 * ScrollView root; one of them is a header wrapped in its own nested binding. Inflation always
 * creates the tree unattached, adds it to the parent when asked, and passes it to bind, which
 * checks every required ID in a fixed order. The first ID not found stops the search and becomes
 * the message of a NullPointerException, so a half-built binding is never returned.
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

import com.google.android.material.textfield.TextInputLayout;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextInputEditText;
import it.zensalio.widget.CustomFontTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RalviTecEditNameBinding implements ViewBinding {
  @NonNull
  private final ScrollView root;

  @NonNull
  public final ConstraintLayout accountDetailsHeader;

  @NonNull
  public final CustomFontTextView accountTitle;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final CustomFontButton saveButton;

  @NonNull
  public final CustomFontTextInputEditText editTextValue;

  @NonNull
  public final TextInputLayout editTextContainer;

  @NonNull
  public final ViewHeaderMachineBinding header;

  @NonNull
  public final View headerSeparator;

  private RalviTecEditNameBinding(@NonNull ScrollView root,
      @NonNull ConstraintLayout accountDetailsHeader, @NonNull CustomFontTextView accountTitle,
      @NonNull ImageView backButton, @NonNull CustomFontButton saveButton,
      @NonNull CustomFontTextInputEditText editTextValue,
      @NonNull TextInputLayout editTextContainer, @NonNull ViewHeaderMachineBinding header,
      @NonNull View headerSeparator) {
    this.root = root;
    this.accountDetailsHeader = accountDetailsHeader;
    this.accountTitle = accountTitle;
    this.backButton = backButton;
    this.saveButton = saveButton;
    this.editTextValue = editTextValue;
    this.editTextContainer = editTextContainer;
    this.header = header;
    this.headerSeparator = headerSeparator;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static RalviTecEditNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is used directly in addView.
   */
  @NonNull
  public static RalviTecEditNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater derive layout params from it
    // while leaving the add to the step below.
    View root = inflater.inflate(R.layout.fragment_machine_settings_edit_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RalviTecEditNameBinding bind(@NonNull View rootView) {
    // The last looked-up ID is kept so that a missing view can be reported by name.
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the view that
    // was absent. For example, if btn_save_update is missing, the search ends there and the later
    // IDs are never checked.
    missingId: {
      id = R.id.account_details_header_cl;
      ConstraintLayout accountDetailsHeader = ViewBindings.findChildViewById(rootView, id);
      if (accountDetailsHeader == null) {
        break missingId;
      }

      id = R.id.account_title_tv;
      CustomFontTextView accountTitle = ViewBindings.findChildViewById(rootView, id);
      if (accountTitle == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.btn_save_update;
      CustomFontButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.editTextValue_et;
      CustomFontTextInputEditText editTextValue = ViewBindings.findChildViewById(rootView, id);
      if (editTextValue == null) {
        break missingId;
      }

      id = R.id.editTextValueietContainer;
      TextInputLayout editTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (editTextContainer == null) {
        break missingId;
      }

      id = R.id.header_layout;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header is found as a plain View and then passed to the nested binding's bind, and the
      // header field exposes its children through that binding.
      ViewHeaderMachineBinding headerBinding = ViewHeaderMachineBinding.bind(header);

      id = R.id.headerSeparator;
      View headerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (headerSeparator == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView; any other root type fails here with
      // a ClassCastException.
      return new RalviTecEditNameBinding((ScrollView) rootView, accountDetailsHeader,
          accountTitle, backButton, saveButton, editTextValue, editTextContainer, headerBinding,
          headerSeparator);
    }
    // This line is reached only through a break. getResourceName turns the numeric ID into its
    // full resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
