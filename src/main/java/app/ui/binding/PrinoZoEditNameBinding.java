/*
 * Binds the fragment_bean_adapt_edit_name layout. It holds a back control, a text input and its
 * TextInputLayout, a counter text view, a title, a header container, and an error row of an alert
 * icon and a message. inflate creates the root and passes it to bind, which resolves eleven
 * children by id in a fixed order. If any child is missing, bind reports the first absent one in
 * that order and returns no binding. Otherwise every public field refers to a view under the
 * ConstraintLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextInputEditText;
import it.zensalio.widget.CustomFontTextView;

public final class PrinoZoEditNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group helper found under id backBtn; setting visibility on a Group applies
   * it to each view the Group lists, rather than drawing anything itself.
   */
  @NonNull
  public final Group backGroup;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final CustomFontTextView backText;

  /**
   * Found under the id prinoZoName.
   */
  @NonNull
  public final CustomFontTextInputEditText beanNameInput;

  @NonNull
  public final CustomFontTextView counter;

  @NonNull
  public final CustomFontTextView editNameText;

  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final ImageView alertImage;

  /**
   * inputErrorLayout, inputErrorText and alertImage are resolved by three separate lookups, and if
   * any one is missing the whole bind fails.
   */
  @NonNull
  public final LinearLayout inputErrorLayout;

  @NonNull
  public final CustomFontTextView inputErrorText;

  /**
   * Bound under id text_input_name, separately from beanNameInput.
   */
  @NonNull
  public final TextInputLayout nameInputLayout;

  private PrinoZoEditNameBinding(@NonNull ConstraintLayout rootView, @NonNull Group backGroup,
      @NonNull ImageView backImage, @NonNull CustomFontTextView backText,
      @NonNull CustomFontTextInputEditText beanNameInput, @NonNull CustomFontTextView counter,
      @NonNull CustomFontTextView editNameText, @NonNull ConstraintLayout headerContainer,
      @NonNull ImageView alertImage, @NonNull LinearLayout inputErrorLayout,
      @NonNull CustomFontTextView inputErrorText, @NonNull TextInputLayout nameInputLayout) {
    this.rootView = rootView;
    this.backGroup = backGroup;
    this.backImage = backImage;
    this.backText = backText;
    this.beanNameInput = beanNameInput;
    this.counter = counter;
    this.editNameText = editNameText;
    this.headerContainer = headerContainer;
    this.alertImage = alertImage;
    this.inputErrorLayout = inputErrorLayout;
    this.inputErrorText = inputErrorText;
    this.nameInputLayout = nameInputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrinoZoEditNameBinding bind(@NonNull View view) {
    // Holds the id being looked up so that the message after the block names the view that failed.
    int id;
    // The order of the checks below decides which id is reported when several are absent: a layout
    // missing both backImage and counter reports backImage, because it is checked first.
    missingId: {
      id = R.id.backBtn;
      Group backGroup = ViewBindings.findChildViewById(view, id);
      if (backGroup == null) {
        break missingId;
      }

      id = R.id.backImage;
      ImageView backImage = ViewBindings.findChildViewById(view, id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.backText;
      CustomFontTextView backText = ViewBindings.findChildViewById(view, id);
      if (backText == null) {
        break missingId;
      }

      id = R.id.prinoZoName;
      // The type comes from the variable, so the view under prinoZoName must be a
      // CustomFontTextInputEditText or this line throws ClassCastException.
      CustomFontTextInputEditText beanNameInput = ViewBindings.findChildViewById(view, id);
      if (beanNameInput == null) {
        break missingId;
      }

      id = R.id.counter;
      CustomFontTextView counter = ViewBindings.findChildViewById(view, id);
      if (counter == null) {
        break missingId;
      }

      id = R.id.edit_name_text;
      CustomFontTextView editNameText = ViewBindings.findChildViewById(view, id);
      if (editNameText == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      ConstraintLayout headerContainer = ViewBindings.findChildViewById(view, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.img_account_alert;
      ImageView alertImage = ViewBindings.findChildViewById(view, id);
      if (alertImage == null) {
        break missingId;
      }

      id = R.id.input_error_layout;
      LinearLayout inputErrorLayout = ViewBindings.findChildViewById(view, id);
      if (inputErrorLayout == null) {
        break missingId;
      }

      id = R.id.text_input_error;
      CustomFontTextView inputErrorText = ViewBindings.findChildViewById(view, id);
      if (inputErrorText == null) {
        break missingId;
      }

      id = R.id.text_input_name;
      TextInputLayout nameInputLayout = ViewBindings.findChildViewById(view, id);
      if (nameInputLayout == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null; the root itself must be a
      // ConstraintLayout.
      return new PrinoZoEditNameBinding((ConstraintLayout) view, backGroup, backImage, backText,
          beanNameInput, counter, editNameText, headerContainer, alertImage, inputErrorLayout,
          inputErrorText, nameInputLayout);
    }
    String missingId = view.getResources().getResourceName(id);
    // Thrown with the full resource name of the first absent child, never its raw integer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PrinoZoEditNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrinoZoEditNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the new root, not the parent, comes back for bind; attaching
    // is done just below.
    View root = inflater.inflate(R.layout.fragment_bean_adapt_edit_name, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }
}
