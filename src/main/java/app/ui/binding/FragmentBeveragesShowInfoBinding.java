/*
 * Binds the beverage info screen layout, whose root is a CoordinatorLayout, to typed references
 * for its header, name, description, image and preference button. Both inflate overloads inflate
 * the layout detached, optionally add it to the parent, and pass the root to bind. bind looks up
 * each required child by id and fails fast on the first one it cannot find. The header view is
 * passed to HeaderBinding.bind, so callers reach its views through baseInfoHeader.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentBeveragesShowInfoBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final HeaderBinding baseInfoHeader;

  @NonNull
  public final CustomFontTextView beverageDescription;

  @NonNull
  public final ImageView beverageImage;

  @NonNull
  public final CustomFontTextView beverageName;

  @NonNull
  public final ImageButton prefIconButton;

  private FragmentBeveragesShowInfoBinding(@NonNull CoordinatorLayout rootView,
      @NonNull HeaderBinding baseInfoHeader, @NonNull CustomFontTextView beverageDescription,
      @NonNull ImageView beverageImage, @NonNull CustomFontTextView beverageName,
      @NonNull ImageButton prefIconButton) {
    this.rootView = rootView;
    this.baseInfoHeader = baseInfoHeader;
    this.beverageDescription = beverageDescription;
    this.beverageImage = beverageImage;
    this.beverageName = beverageName;
    this.prefIconButton = prefIconButton;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBeveragesShowInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout parameters are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBeveragesShowInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets parent supply layout parameters while the view stays
    // unattached, so the addView below is the only attach step; attachToParent true therefore
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_beverages_show_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBeveragesShowInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id before searching, so a break leaves id holding the first missing
    // view, checked in the order header, description, image, name, button.
    missingId: {
      id = R.id.base_info_header;
      View baseInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (baseInfoHeader == null) {
        break missingId;
      }
      HeaderBinding binding_baseInfoHeader = HeaderBinding.bind(baseInfoHeader);

      id = R.id.beverageDescription;
      CustomFontTextView beverageDescription = ViewBindings.findChildViewById(rootView, id);
      if (beverageDescription == null) {
        break missingId;
      }

      id = R.id.beverageImage;
      ImageView beverageImage = ViewBindings.findChildViewById(rootView, id);
      if (beverageImage == null) {
        break missingId;
      }

      id = R.id.beverageName;
      CustomFontTextView beverageName = ViewBindings.findChildViewById(rootView, id);
      if (beverageName == null) {
        break missingId;
      }

      id = R.id.prefIconButton;
      ImageButton prefIconButton = ViewBindings.findChildViewById(rootView, id);
      if (prefIconButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a CoordinatorLayout.
      return new FragmentBeveragesShowInfoBinding((CoordinatorLayout) rootView,
          binding_baseInfoHeader, beverageDescription, beverageImage, beverageName, prefIconButton);
    }
    // For example, if only beverageImage is absent, id is R.id.beverageImage here and the message
    // ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
