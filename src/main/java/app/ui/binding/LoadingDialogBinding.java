/*
 * Declares the fields of the loading dialog layout, which are a message text, a loading image and
 * the constraint root, on top of the data-binding base class. Instances come only from the inflate
 * methods, which delegate creation of the concrete binding to ViewDataBinding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public abstract class LoadingDialogBinding extends ViewDataBinding {
  @NonNull
  public final CustomFontTextView messageText;

  @NonNull
  public final ImageView loadingImage;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Protected, so only a concrete subclass can supply the three view references after the base
   * constructor runs.
   */
  protected LoadingDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomFontTextView messageText, ImageView loadingImage, ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.messageText = messageText;
    this.loadingImage = loadingImage;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static LoadingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, so callers can skip the deprecated overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoadingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Delegates inflation of the dialog layout and the choice of binding class to inflateInternal,
    // then casts the result.
    return ViewDataBinding.<LoadingDialogBinding>inflateInternal(inflater, R.layout.dialog_zensalio_loading, root, attachToRoot, component);
  }
}
