/*
 * Holds typed references to the seven views of the dialog_create_beverage_change_size layout so
 * callers can reach them without lookups. The static inflate methods build the view tree through
 * the data binding runtime, which creates the concrete binding subclass and passes the located
 * views into the protected constructor. The overload without a component fills in the library's
 * default binding component and delegates to the deprecated one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

@SuppressWarnings("unchecked")
public abstract class DialogCreateBeverageChangeSizeBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final CustomFontButton confirmButton;

  @NonNull
  public final CustomFontTextView messageText;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView sizeList;

  @NonNull
  public final CustomFontTextView subtitleText;

  @NonNull
  public final CustomFontTextView titleText;

  /**
   * Parameters arrive in a different order from the field declarations, so a subclass must pass
   * views by position exactly as listed here. Swapping two views of the same type, such as two of
   * the three text views, would compile but bind the wrong widgets.
   */
  protected DialogCreateBeverageChangeSizeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageButton closeButton, CustomFontButton confirmButton,
      CustomFontTextView messageText, CustomFontTextView subtitleText,
      CustomFontTextView titleText, ConstraintLayout rootLayout, RecyclerView sizeList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.confirmButton = confirmButton;
    this.messageText = messageText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.rootLayout = rootLayout;
    this.sizeList = sizeList;
  }

  @NonNull
  public static DialogCreateBeverageChangeSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogCreateBeverageChangeSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogCreateBeverageChangeSizeBinding>inflateInternal(inflater, R.layout.dialog_create_beverage_change_size, root, attachToRoot, component);
  }
}
