/*
 * Abstract data-binding base for the login-and-registration header. It holds the close button,
 * title, separator and header layout, and its static methods inflate or bind
 * header_layout_login_and_registration through the default DataBindingComponent.
 * FragmentSearchingBindingImpl receives its included header as this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.ImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import it.zensalio.widget.CustomFontTextView;

import it.zensalio.R;

/**
 * Base of the header_layout_login_and_registration binding: the views its layout binds.
 */
public abstract class HeaderBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton closeBtn;

  @NonNull
  public final CustomFontTextView commonHeaderTitle;

  @NonNull
  public final View headerSeparator;

  @NonNull
  public final ConstraintLayout headerLayout;

  /**
   * _localFieldCount is passed straight to ViewDataBinding, which sizes its tracking of observed
   * fields from it. The four views are stored as given.
   */
  protected HeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageButton closeBtn, CustomFontTextView commonHeaderTitle, View headerSeparator, ConstraintLayout headerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeBtn = closeBtn;
    this.commonHeaderTitle = commonHeaderTitle;
    this.headerSeparator = headerSeparator;
    this.headerLayout = headerLayout;
  }

  @NonNull
  public static HeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // inflateInternal inflates the layout and returns the binding created for it. attachToRoot is
    // passed on, so with true the view is added to root.
    return ViewDataBinding.<HeaderBinding>inflateInternal(inflater, R.layout.header_layout_login_and_registration, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<HeaderBinding>inflateInternal(inflater, R.layout.header_layout_login_and_registration, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * bind finds the binding for view by the header_layout_login_and_registration layout id. The
   * cast assumes view was inflated from that layout.
   */
  public static HeaderBinding bind(@NonNull View view) {
    return (HeaderBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.header_layout_login_and_registration);
  }
}
