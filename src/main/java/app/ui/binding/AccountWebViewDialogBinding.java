/*
 * Wraps the account web-view dialog layout so callers reach its image, web view and inner
 * container through typed fields instead of repeated lookups. Both inflate methods build the view
 * tree and hand it to bind, which finds each required child by id and throws at the first one that
 * is absent. getRoot returns the outer ConstraintLayout that holds all the fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;

public final class AccountWebViewDialogBinding implements androidx.viewbinding.ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView image;

  public final WebView webview;

  public final ConstraintLayout webviewContainer;

  private AccountWebViewDialogBinding(ConstraintLayout rootView,
      ImageView image, WebView webview, ConstraintLayout webviewContainer) {
    this.rootView = rootView;
    this.image = image;
    this.webview = webview;
    this.webviewContainer = webviewContainer;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static AccountWebViewDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AccountWebViewDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, even when attachToParent is true. The parent only supplies
    // layout parameters, and the view is added afterwards by hand, so a true flag with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_account_web_view_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AccountWebViewDialogBinding bind(View rootView) {
    int id;
    // Each step stores its id before the lookup, so after a break id names the first missing view.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      id = R.id.webview_container;
      ConstraintLayout webviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webviewContainer == null) {
        break missingId;
      }

      return new AccountWebViewDialogBinding((ConstraintLayout) rootView, image, webview, webviewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
