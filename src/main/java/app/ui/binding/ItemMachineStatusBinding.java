/*
 * Binds the machine status item layout, rooted in a ConstraintLayout, to a separator, a status
 * image, a label, a message text and a button. inflate builds the layout detached, adds it to the
 * parent only when asked, and hands it to bind. bind resolves each child by id and throws on the
 * first one that is absent. The root stays private and is reached through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemMachineStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final View separator;

  @NonNull
  public final CustomFontButton statusBtn;

  @NonNull
  public final ImageView statusImage;

  @NonNull
  public final CustomFontTextView statusLabel;

  @NonNull
  public final CustomFontTextView statusMessageText;

  private ItemMachineStatusBinding(@NonNull ConstraintLayout rootLayout, @NonNull View separator,
      @NonNull CustomFontButton statusBtn, @NonNull ImageView statusImage,
      @NonNull CustomFontTextView statusLabel, @NonNull CustomFontTextView statusMessageText) {
    this.rootLayout = rootLayout;
    this.separator = separator;
    this.statusBtn = statusBtn;
    this.statusImage = statusImage;
    this.statusLabel = statusLabel;
    this.statusMessageText = statusMessageText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemMachineStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps parent's layout parameters without attaching, so addView
    // is the single attach point; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_machine_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMachineStatusBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search so that, after a break, it names the missing view; the
    // checks run in the order separator, button, image, label, message.
    missingId: {
      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.statusBtn;
      CustomFontButton statusBtn = ViewBindings.findChildViewById(rootView, id);
      if (statusBtn == null) {
        break missingId;
      }

      id = R.id.status_imageview;
      ImageView statusImage = ViewBindings.findChildViewById(rootView, id);
      if (statusImage == null) {
        break missingId;
      }

      id = R.id.status_label;
      CustomFontTextView statusLabel = ViewBindings.findChildViewById(rootView, id);
      if (statusLabel == null) {
        break missingId;
      }

      id = R.id.status_message_textview;
      CustomFontTextView statusMessageText = ViewBindings.findChildViewById(rootView, id);
      if (statusMessageText == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or the cast throws ClassCastException.
      return new ItemMachineStatusBinding((ConstraintLayout) rootView, separator, statusBtn,
          statusImage, statusLabel, statusMessageText);
    }
    // For example, a layout lacking status_label breaks out at that check, and the message reports
    // the full resource name of R.id.status_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
