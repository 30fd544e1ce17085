/*
 * Wraps an inflated list-item row and exposes its two time labels, delete icon, switch and switch
 * label as final fields, so callers avoid repeated view lookups. inflate builds the row from the
 * item layout and passes it to bind. bind resolves each child by ID and constructs the holder only
 * when all five are present. A missing view ends in an exception instead of a partially filled
 * object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public final class AutoOnItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomFontTextView autoOnTimeFormatLabel;

  @NonNull
  public final CustomFontTextView autoOnTimeValueLabel;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final SwitchCompat toggle;

  @NonNull
  public final CustomFontTextView toggleValueLabel;

  private AutoOnItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomFontTextView autoOnTimeFormatLabel,
      @NonNull CustomFontTextView autoOnTimeValueLabel, @NonNull ImageView deleteButton,
      @NonNull SwitchCompat toggle, @NonNull CustomFontTextView toggleValueLabel) {
    this.rootView = rootView;
    this.autoOnTimeFormatLabel = autoOnTimeFormatLabel;
    this.autoOnTimeValueLabel = autoOnTimeValueLabel;
    this.deleteButton = deleteButton;
    this.toggle = toggle;
    this.toggleValueLabel = toggleValueLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutoOnItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still applies the parent's layout params without adding
    // the view. Adding happens below only when asked, and then parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.item_auto_on, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutoOnItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the first child that was not
    // found; later children are never checked.
    missingId: {
      id = R.id.auto_on_time_format_tv;
      CustomFontTextView autoOnTimeFormatLabel = ViewBindings
          .findChildViewById(rootView, R.id.auto_on_time_format_tv);
      if (autoOnTimeFormatLabel == null) {
        break missingId;
      }

      id = R.id.auto_on_time_value_tv;
      CustomFontTextView autoOnTimeValueLabel = ViewBindings
          .findChildViewById(rootView, R.id.auto_on_time_value_tv);
      if (autoOnTimeValueLabel == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, R.id.deleteButton);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.toggle;
      SwitchCompat toggle = ViewBindings.findChildViewById(rootView, R.id.toggle);
      if (toggle == null) {
        break missingId;
      }

      id = R.id.toggle_value;
      CustomFontTextView toggleValueLabel = ViewBindings.findChildViewById(rootView, R.id.toggle_value);
      if (toggleValueLabel == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with a ClassCastException.
      return new AutoOnItemBinding((ConstraintLayout) rootView, autoOnTimeFormatLabel,
          autoOnTimeValueLabel, deleteButton, toggle, toggleValueLabel);
    }
    // Reached only through a break. The ID is turned into its resource name so the message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
