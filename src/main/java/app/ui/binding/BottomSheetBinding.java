/*
 * Binds the bottom-sheet dialog layout to its close button, title, header separator and a
 * FrameLayout that holds a fragment. inflate creates the root view and passes it to bind. bind
 * resolves the four children in order and throws on the first one missing, so a returned instance
 * always has all of its fields set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public final class BottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final View headerSeparator;

  @NonNull
  public final CustomFontTextView titleView;

  private BottomSheetBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton closeButton,
      @NonNull FrameLayout fragmentContainer, @NonNull View headerSeparator,
      @NonNull CustomFontTextView titleView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.fragmentContainer = fragmentContainer;
    this.headerSeparator = headerSeparator;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetBinding bind(@NonNull View view) {
    // Holds the id of the lookup in progress so the throw can name the view that was missing.
    int id;
    missingId: {
      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(view, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(view, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.headerSeparator;
      View headerSeparator = ViewBindings.findChildViewById(view, id);
      if (headerSeparator == null) {
        break missingId;
      }

      id = R.id.title;
      CustomFontTextView titleView = ViewBindings.findChildViewById(view, id);
      if (titleView == null) {
        break missingId;
      }

      // Reached only after all four lookups returned non-null, and the root must itself be a
      // ConstraintLayout or the cast throws.
      return new BottomSheetBinding((ConstraintLayout) view, closeButton, fragmentContainer,
          headerSeparator, titleView);
    }
    String missingId = view.getResources().getResourceName(id);
    // The message carries the resource name of the first absent child; if closeButton is missing,
    // its name is reported even if later views are missing too.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the new root for bind rather than the
    // parent; attaching happens below.
    View root = inflater.inflate(R.layout.dialog_zensalio_bottom_sheet, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }
}
