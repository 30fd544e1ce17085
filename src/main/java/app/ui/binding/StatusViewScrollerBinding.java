/*
 * Wraps an already-inflated view tree whose root is a ConstraintLayout containing one
 * StatusViewScroller. There is no inflate method, so callers must inflate or include the layout
 * themselves and pass its root to bind, which throws if the scroller is missing.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;

import params.com.stepview.StatusViewScroller;

public final class StatusViewScrollerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StatusViewScroller statusViewScroller;

  private StatusViewScrollerBinding(@NonNull ConstraintLayout rootView,
      @NonNull StatusViewScroller statusViewScroller) {
    this.rootView = rootView;
    this.statusViewScroller = statusViewScroller;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatusViewScrollerBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this labeled block and skips the constructor call, leading to
    // the throw.
    missingId: {
      id = R.id.statusViewScroller;
      StatusViewScroller statusViewScroller = ViewBindings.findChildViewById(rootView, id);
      if (statusViewScroller == null) {
        break missingId;
      }

      // The cast requires the passed view to be a ConstraintLayout.
      return new StatusViewScrollerBinding((ConstraintLayout) rootView, statusViewScroller);
    }
    // Turns the ID into its resource name for a readable error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
