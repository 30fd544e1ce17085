/*
 * Binds the fragment_selsaria_scan layout, a list inside a swipe-to-refresh container, to two
 * typed fields plus its ConstraintLayout root. inflate reads the layout unattached, optionally
 * adds it to the parent, and passes the root to bind. bind checks both ids in turn and throws for
 * the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;

public final class FragmentSelsariaScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under the id recyclerViewNetwork while typed as ListView. If the layout gives that id
   * another view type, the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final ListView networkList;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private FragmentSelsariaScanBinding(@NonNull ConstraintLayout rootView,
      @NonNull ListView networkList, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.networkList = networkList;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelsariaScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelsariaScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the returned view is the layout's own root. With
    // attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_selsaria_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelsariaScanBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // A failed lookup breaks to the throw below with id naming the missing view, so refresh_layout
    // is checked only after recyclerViewNetwork has been found.
    missingId: {
      id = R.id.recyclerViewNetwork;
      ListView networkList = ViewBindings.findChildViewById(rootView, id);
      if (networkList == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      return new FragmentSelsariaScanBinding((ConstraintLayout) rootView, networkList, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
