/*
 * View binding for the item_machine_user layout. inflate creates the item and bind finds its
 * action text, separator and user text by ID, throwing if any one is absent. There is only the
 * three-argument inflate, so every caller must choose a parent and an attach flag.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public final class MachineUserItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomFontTextView actionTextTv;

  @NonNull
  public final View separatorView;

  @NonNull
  public final CustomFontTextView userTextTv;

  private MachineUserItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomFontTextView actionTextTv, @NonNull View separatorView,
      @NonNull CustomFontTextView userTextTv) {
    this.rootView = rootView;
    this.actionTextTv = actionTextTv;
    this.separatorView = separatorView;
    this.userTextTv = userTextTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MachineUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false gives the root layout params from that parent
    // while leaving the attaching to the branch below or to the caller.
    View root = inflater.inflate(R.layout.item_machine_user, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MachineUserItemBinding bind(@NonNull View rootView) {
    // Keeps the ID of the latest lookup, so the error below names the first view that was not
    // found.
    int id;
    // A null result breaks out of this labeled block; the return is then skipped and control
    // reaches the throw.
    missingId: {
      id = R.id.actionText;
      CustomFontTextView actionTextTv = ViewBindings.findChildViewById(rootView, id);
      if (actionTextTv == null) {
        break missingId;
      }

      id = R.id.separator;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.userText;
      CustomFontTextView userTextTv = ViewBindings.findChildViewById(rootView, id);
      if (userTextTv == null) {
        break missingId;
      }

      // The cast requires the item's root view to be a ConstraintLayout.
      return new MachineUserItemBinding((ConstraintLayout) rootView, actionTextTv, separatorView,
          userTextTv);
    }
    // Converts the ID to its resource name for a readable message, for example the name of the
    // separator ID when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
