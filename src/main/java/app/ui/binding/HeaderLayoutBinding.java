/*
 * Exposes the back button, title, subtitle and menu button of the header layout as typed fields on
 * a data-binding base class. Unlike the other abstract bindings in this package, it offers only
 * bind, for a view tree that has already been inflated, and no inflate methods.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public abstract class HeaderLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final CustomFontTextView titleText;

  @NonNull
  public final CustomFontTextView subtitleText;

  @NonNull
  public final ImageButton menuButton;

  protected HeaderLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton backButton, CustomFontTextView titleText, CustomFontTextView subtitleText,
      ImageButton menuButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.menuButton = menuButton;
  }

  /**
   * Binds with the default component from DataBindingUtil.
   */
  @NonNull
  public static HeaderLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Attaches to an existing view inflated from R.layout.header_layout. The result of
   * ViewDataBinding.bind is cast to this type, so the view must come from that layout.
   */
  @NonNull
  @Deprecated
  public static HeaderLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (HeaderLayoutBinding)bind(component, view, R.layout.header_layout);
  }
}
