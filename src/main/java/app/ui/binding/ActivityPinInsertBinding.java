/*
 * Gives typed access to the views of the PIN entry activity layout. inflate creates the tree from
 * activity_pin_insert, attaches it to a parent only when asked, and hands the root to bind. bind
 * looks up each child in a fixed order and throws on the first one that is missing. The included
 * header is wrapped in a HeaderLayoutBinding, so its own views come from that nested binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityPinInsertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Comes from the view with id include12, which is wrapped by HeaderLayoutBinding.bind; the raw
   * included view is not kept as a field.
   */
  @NonNull
  public final HeaderLayoutBinding includeLayout;

  @NonNull
  public final CustomFontTextView infoPowerOn;

  @NonNull
  public final CustomFontTextView insertPinSubtitle;

  @NonNull
  public final CustomFontTextView insertPinTitle;

  @NonNull
  public final LinearLayout pinInputLayout;

  private ActivityPinInsertBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull HeaderLayoutBinding includeLayout,
      @NonNull CustomFontTextView infoPowerOn, @NonNull CustomFontTextView insertPinSubtitle,
      @NonNull CustomFontTextView insertPinTitle, @NonNull LinearLayout pinInputLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.includeLayout = includeLayout;
    this.infoPowerOn = infoPowerOn;
    this.insertPinSubtitle = insertPinSubtitle;
    this.insertPinTitle = insertPinTitle;
    this.pinInputLayout = pinInputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPinInsertBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: with a null parent and false, the caller is responsible for placing the
    // root in a view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPinInsertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it always returns the layout's own root. When attachToParent
    // is true, parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_pin_insert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPinInsertBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is overwritten before every lookup, so when a lookup returns null the break leaves id
    // pointing at that view. For example, a missing insert_pin_title leaves id holding
    // insert_pin_title, not pin_input_layout.
    missingId: {
      id = R.id.constraintLayout6;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.include12;
      View includeLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeLayout == null) {
        break missingId;
      }
      // The nested binding is created in the middle of the sequence, only after include12 was
      // found, so the later lookups still run after it.
      HeaderLayoutBinding binding_includeLayout = HeaderLayoutBinding.bind(includeLayout);

      id = R.id.info_power_on;
      CustomFontTextView infoPowerOn = ViewBindings.findChildViewById(rootView, id);
      if (infoPowerOn == null) {
        break missingId;
      }

      id = R.id.insert_pin_subtitle;
      CustomFontTextView insertPinSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (insertPinSubtitle == null) {
        break missingId;
      }

      id = R.id.insert_pin_title;
      CustomFontTextView insertPinTitle = ViewBindings.findChildViewById(rootView, id);
      if (insertPinTitle == null) {
        break missingId;
      }

      id = R.id.pin_input_layout;
      LinearLayout pinInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (pinInputLayout == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed. The argument order must
      // match the private constructor exactly, because several parameters share the
      // CustomFontTextView type.
      return new ActivityPinInsertBinding((ConstraintLayout) rootView, contentLayout,
          binding_includeLayout, infoPowerOn, insertPinSubtitle, insertPinTitle, pinInputLayout);
    }
    // Only runs after a break and converts id into its resource name, so the message says which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
