/*
 * Exposes the views of the provider screen (a WebView with a title bar holding left and right
 * icons and a progress bar) as typed fields on a data-binding base class. Inflation goes through
 * ViewDataBinding.inflateInternal with R.layout.fragment_provider, which creates the concrete
 * subclass that fills the protected constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public abstract class ProviderBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final WebView webView;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CustomFontTextView titleText;

  /**
   * Views arrive already resolved. containerLayout and contentLayout are both ConstraintLayout, so
   * their argument order matters and is not checked by type.
   */
  protected ProviderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout containerLayout, ImageView leftIcon, ImageView rightIcon,
      ConstraintLayout contentLayout, ProgressBar progressBar, CustomFontTextView titleText,
      WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerLayout = containerLayout;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.contentLayout = contentLayout;
    this.progressBar = progressBar;
    this.titleText = titleText;
    this.webView = webView;
  }

  /**
   * Uses the default component from DataBindingUtil. With attachToRoot true, the result is already
   * added to root.
   */
  @NonNull
  public static ProviderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Explicit-component overload that both inflate paths reach. It returns the concrete subclass
   * for this layout.
   */
  @NonNull
  @Deprecated
  public static ProviderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_provider, root, attachToRoot, component);
  }

}
