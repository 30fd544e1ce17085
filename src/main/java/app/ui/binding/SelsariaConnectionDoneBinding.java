/*
 * Binds the layout inflated below, a ConstraintLayout root containing two included result views
 * under result_connection_error and result_connection_ok. bind wraps each of them in its own
 * nested binding, ConnectionResultBinding2 and ConnectionResultBinding3, and creates one immutable
 * instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;

public final class SelsariaConnectionDoneBinding implements androidx.viewbinding.ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, because bind passes the cast root for both parameters.
   */
  public final ConstraintLayout resultLayout;

  public final ConnectionResultBinding2 connectionErrorBinding;

  public final ConnectionResultBinding3 connectionOkBinding;

  private SelsariaConnectionDoneBinding(ConstraintLayout rootView,
      ConstraintLayout resultLayout,
      ConnectionResultBinding2 connectionErrorBinding,
      ConnectionResultBinding3 connectionOkBinding) {
    this.rootView = rootView;
    this.resultLayout = resultLayout;
    this.connectionErrorBinding = connectionErrorBinding;
    this.connectionOkBinding = connectionOkBinding;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SelsariaConnectionDoneBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SelsariaConnectionDoneBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_selsaria_connection_done, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SelsariaConnectionDoneBinding bind(View rootView) {
    // Every child view is required; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The cast runs before any id is assigned, so a root that is not a ConstraintLayout fails
      // with ClassCastException before any lookup.
      ConstraintLayout resultLayout = (ConstraintLayout) rootView;

      id = R.id.result_connection_error;
      // Found as a plain View first, so an absent include is reported by its id before the nested
      // bind runs.
      View resultConnectionError = ViewBindings.findChildViewById(rootView, id);
      if (resultConnectionError == null) {
        break missingId;
      }
      ConnectionResultBinding2 connectionErrorBinding = ConnectionResultBinding2.bind(resultConnectionError);

      // Checked only after the error include was found and bound; if both are absent, the
      // exception names result_connection_error.
      id = R.id.result_connection_ok;
      View resultConnectionOk = ViewBindings.findChildViewById(rootView, id);
      if (resultConnectionOk == null) {
        break missingId;
      }
      ConnectionResultBinding3 connectionOkBinding = ConnectionResultBinding3.bind(resultConnectionOk);

      return new SelsariaConnectionDoneBinding(resultLayout, resultLayout,
          connectionErrorBinding, connectionOkBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
