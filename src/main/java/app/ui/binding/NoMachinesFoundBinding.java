/*
 * Binds an inflated view with a ScrollView root to its try-again button, illustration image,
 * subtitle, hint text, and a text view used as the no-machines control. Only bind is offered, so
 * the caller must inflate the layout itself and pass the root. bind looks up the five children in
 * order and throws on the first one that is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public final class NoMachinesFoundBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CustomFontButton tryAgainButton;

  @NonNull
  public final ImageView illustration;

  /**
   * Looked up under the id imageView7 but typed as CustomFontTextView, so the view with that id
   * must be a text view or bind throws ClassCastException.
   */
  @NonNull
  public final CustomFontTextView subtitle;

  @NonNull
  public final CustomFontTextView hintInfo;

  /**
   * A CustomFontTextView rather than a CustomFontButton like tryAgainButton, so callers get
   * TextView methods only.
   */
  @NonNull
  public final CustomFontTextView noMachinesFoundButton;

  private NoMachinesFoundBinding(@NonNull ScrollView rootView, @NonNull CustomFontButton tryAgainButton,
      @NonNull ImageView illustration, @NonNull CustomFontTextView subtitle,
      @NonNull CustomFontTextView hintInfo, @NonNull CustomFontTextView noMachinesFoundButton) {
    this.rootView = rootView;
    this.tryAgainButton = tryAgainButton;
    this.illustration = illustration;
    this.subtitle = subtitle;
    this.hintInfo = hintInfo;
    this.noMachinesFoundButton = noMachinesFoundButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static NoMachinesFoundBinding bind(@NonNull View view) {
    // Records the current id so the throw below can report which child was not found.
    int id;
    missingId: {
      id = R.id.btn_try_again;
      CustomFontButton tryAgainButton = ViewBindings.findChildViewById(view, id);
      if (tryAgainButton == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView illustration = ViewBindings.findChildViewById(view, id);
      if (illustration == null) {
        break missingId;
      }

      id = R.id.imageView7;
      CustomFontTextView subtitle = ViewBindings.findChildViewById(view, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.machine_hint_info;
      CustomFontTextView hintInfo = ViewBindings.findChildViewById(view, id);
      if (hintInfo == null) {
        break missingId;
      }

      id = R.id.noMachinesFoundBtn;
      CustomFontTextView noMachinesFoundButton = ViewBindings.findChildViewById(view, id);
      if (noMachinesFoundButton == null) {
        break missingId;
      }

      // The cast requires the passed view to be a ScrollView; any other root fails with
      // ClassCastException.
      return new NoMachinesFoundBinding((ScrollView) view, tryAgainButton, illustration, subtitle,
          hintInfo, noMachinesFoundButton);
    }
    String missingId = view.getResources().getResourceName(id);
    // Reports the resource name, not the integer id, of the first missing child in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
