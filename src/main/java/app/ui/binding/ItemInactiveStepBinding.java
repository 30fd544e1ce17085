/*
 * Binds the three child views of the item_inactive_step layout: a ConstraintLayout row with a
 * divider and two text views. inflate builds the row and bind resolves each child by id, throwing
 * with the id's resource name as soon as one is absent. A successful bind therefore always yields
 * non-null fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import it.zensalio.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemInactiveStepBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A plain View found through the divisorV id, so only the View API is available on it.
   */
  @NonNull
  public final View divisor;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView numberText;

  private ItemInactiveStepBinding(@NonNull ConstraintLayout rootView, @NonNull View divisor,
      @NonNull TextView labelText, @NonNull TextView numberText) {
    this.rootView = rootView;
    this.divisor = divisor;
    this.labelText = labelText;
    this.numberText = numberText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInactiveStepBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates a detached row, with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInactiveStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that bind receives the inflated row, not parent. The optional
    // attach happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_inactive_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInactiveStepBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.divisorV;
      View divisor = ViewBindings.findChildViewById(rootView, id);
      if (divisor == null) {
        break missingId;
      }

      id = R.id.labelTv;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.numberTv;
      TextView numberText = ViewBindings.findChildViewById(rootView, id);
      if (numberText == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemInactiveStepBinding((ConstraintLayout) rootView, divisor, labelText,
          numberText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
