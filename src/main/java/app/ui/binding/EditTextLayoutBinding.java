/*
 * Wraps the text-input row layout, with its input field, show icon, divider and alert area, in a
 * plain view-binding holder. inflate builds the tree and passes it to bind. bind resolves six
 * required children by id and throws on the first one it cannot find. Several fields are named
 * differently from their ids (img_alert → alertIcon, img_show → showIcon, input → inputField, line
 * → divider, ll_alert → alertLayout, tv_alert → alertText).
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.zensalio.R;
import it.zensalio.widget.CustomFontEditText;
import it.zensalio.widget.CustomFontTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EditTextLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView alertIcon;

  @NonNull
  public final LinearLayout alertLayout;

  @NonNull
  public final CustomFontTextView alertText;

  @NonNull
  public final ImageView divider;

  @NonNull
  public final CustomFontEditText inputField;

  @NonNull
  public final ImageView showIcon;

  /**
   * Private so that every instance comes from bind with all six views present.
   */
  private EditTextLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView alertIcon,
      @NonNull ImageView showIcon, @NonNull CustomFontEditText inputField,
      @NonNull ImageView divider, @NonNull LinearLayout alertLayout,
      @NonNull CustomFontTextView alertText) {
    this.rootView = rootView;
    this.alertIcon = alertIcon;
    this.showIcon = showIcon;
    this.inputField = inputField;
    this.divider = divider;
    this.alertLayout = alertLayout;
    this.alertText = alertText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only a three-argument inflate exists here, so callers must always pass a parent, possibly
   * null, and an attach flag.
   */
  @NonNull
  public static EditTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so attachment stays under the explicit check below while parent
    // still provides layout parameters.
    View root = inflater.inflate(R.layout.layout_edittext, parent, false);
    // If attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The layout root is cast to LinearLayout at the end, so the root element of layout_edittext
   * must be a LinearLayout.
   */
  @NonNull
  public static EditTextLayoutBinding bind(@NonNull View rootView) {
    int id;
    // On the first failed lookup, control leaves this block with id set to that view's resource
    // id, and the code below throws.
    missingId: {
      id = R.id.img_alert;
      ImageView alertIcon = ViewBindings.findChildViewById(rootView, id);
      if (alertIcon == null) {
        break missingId;
      }

      id = R.id.img_show;
      ImageView showIcon = ViewBindings.findChildViewById(rootView, id);
      if (showIcon == null) {
        break missingId;
      }

      id = R.id.input;
      CustomFontEditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      // The view with id line is bound as an ImageView, so it must be an ImageView (or a subclass)
      // in the layout.
      id = R.id.line;
      ImageView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ll_alert;
      LinearLayout alertLayout = ViewBindings.findChildViewById(rootView, id);
      if (alertLayout == null) {
        break missingId;
      }

      id = R.id.tv_alert;
      CustomFontTextView alertText = ViewBindings.findChildViewById(rootView, id);
      if (alertText == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. Constructor arguments follow the lookup order,
      // not the field declaration order.
      return new EditTextLayoutBinding((LinearLayout) rootView, alertIcon, showIcon, inputField,
          divider, alertLayout, alertText);
    }
    // The resource name, not the raw integer, goes into the message so the missing view can be
    // found in the layout XML.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
