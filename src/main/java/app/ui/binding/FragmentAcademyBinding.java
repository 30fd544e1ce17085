/*
 * Gives typed access to the academy screen's views, including a nested binding for an included
 * header, a web view and a progress bar. Instances come from the static inflate methods, which
 * hand the fragment_academy layout to the data binding runtime; the shorter overload supplies the
 * default binding component.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;

@SuppressWarnings("unchecked")
public abstract class FragmentAcademyBinding extends ViewDataBinding {
  @NonNull
  public final ViewHeaderBinding contentInclude;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final WebView webView;

  /**
   * The root layout comes first and the container last in the parameter list, unlike the field
   * order. Callers must match this positional order because both have the ConstraintLayout type,
   * so a swap would not be caught at compile time.
   */
  protected FragmentAcademyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, ViewHeaderBinding contentInclude, ProgressBar progressBar,
      WebView webView, ConstraintLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentInclude = contentInclude;
    this.container = container;
    this.progressBar = progressBar;
    this.rootLayout = rootLayout;
    this.webView = webView;
  }

  @NonNull
  public static FragmentAcademyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAcademyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAcademyBinding>inflateInternal(inflater, R.layout.fragment_academy, root, attachToRoot, component);
  }
}
