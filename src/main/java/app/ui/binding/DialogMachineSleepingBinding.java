/*
 * Binds the views of the dialog_your_machine_is_sleeping layout to typed fields, with no binding
 * expressions. inflate creates the view tree and passes its root to bind. bind finds each required
 * child by id in a fixed order, binds the included header through HeaderBinding.bind, and creates
 * the instance only once every view has been found. The root must be a ConstraintLayout, because
 * bind casts it and also reuses it as contentLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogMachineSleepingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomFontButton primaryButton;

  @NonNull
  public final CustomFontButton secondaryButton;

  @NonNull
  public final CustomFontTextView primarySubtitle;

  @NonNull
  public final CustomFontTextView secondarySubtitle;

  /**
   * Binding of the included header layout, not the include's root view.
   */
  @NonNull
  public final HeaderBinding header;

  /**
   * Same object as rootView, because bind fills it by casting the root rather than by a lookup.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final CustomFontTextView mainText;

  @NonNull
  public final CustomFontTextView statusText;

  private DialogMachineSleepingBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomFontButton primaryButton, @NonNull CustomFontButton secondaryButton,
      @NonNull CustomFontTextView primarySubtitle, @NonNull CustomFontTextView secondarySubtitle,
      @NonNull HeaderBinding header, @NonNull ConstraintLayout contentLayout,
      @NonNull CustomFontTextView mainText, @NonNull CustomFontTextView statusText) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.primarySubtitle = primarySubtitle;
    this.secondarySubtitle = secondarySubtitle;
    this.header = header;
    this.contentLayout = contentLayout;
    this.mainText = mainText;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMachineSleepingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so that the call returns the layout's own root instead of
    // parent, then attaches it by hand. When attachToParent is true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_your_machine_is_sleeping, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMachineSleepingBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Each lookup first stores its id in id, so a break leaves the id of the view that was not
    // found for the message below. Views after that one are not looked up.
    missingId: {
      id = R.id.button1;
      CustomFontButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.button2;
      CustomFontButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      // primarySubtitle comes from the button2Subtitle id and secondarySubtitle from
      // buttonSubtitle, so when editing the layout, match these by id rather than by field name.
      id = R.id.button2Subtitle;
      CustomFontTextView primarySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (primarySubtitle == null) {
        break missingId;
      }

      id = R.id.buttonSubtitle;
      CustomFontTextView secondarySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (secondarySubtitle == null) {
        break missingId;
      }

      id = R.id.includeHeader;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Only the include's root is checked here, and its inner views are left to
      // HeaderBinding.bind.
      HeaderBinding binding_header = HeaderBinding.bind(header);

      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.mainText;
      CustomFontTextView mainText = ViewBindings.findChildViewById(rootView, id);
      if (mainText == null) {
        break missingId;
      }

      id = R.id.switchStatusText;
      CustomFontTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      return new DialogMachineSleepingBinding((ConstraintLayout) rootView, primaryButton,
          secondaryButton, primarySubtitle, secondarySubtitle, binding_header, contentLayout,
          mainText, statusText);
    }
    // getResourceName turns the int id into its full package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
