/*
 * Exposes the views of the ice-intensity dialog layout as typed fields on a data-binding base
 * class. The concrete subclass for R.layout.dialog_ice_intensity_beverage is created through
 * ViewDataBinding.inflateInternal and passes its views to the protected constructor, which only
 * stores them.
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

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public abstract class DialogIceIntensityBeverageBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final CustomFontButton confirmButton;

  @NonNull
  public final CustomFontTextView messageText;

  @NonNull
  public final CustomFontTextView titleText;

  /**
   * Views arrive already resolved by the concrete subclass. The parameter order (close, confirm,
   * title, message, container) differs from the field declaration order.
   */
  protected DialogIceIntensityBeverageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageButton closeButton, CustomFontButton confirmButton,
      CustomFontTextView titleText, CustomFontTextView messageText, ConstraintLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.confirmButton = confirmButton;
    this.titleText = titleText;
    this.messageText = messageText;
    this.container = container;
  }

  /**
   * Delegates with the default component from DataBindingUtil. With attachToRoot false, root only
   * supplies layout parameters.
   */
  @NonNull
  public static DialogIceIntensityBeverageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Explicit-component variant. Both inflate paths converge here and return the concrete subclass
   * for this layout.
   */
  @NonNull
  @Deprecated
  public static DialogIceIntensityBeverageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_ice_intensity_beverage, root, attachToRoot, component);
  }

}
