/*
 * Holds typed, final references to six views of the fragment_pin layout for data binding. The
 * static inflate methods inflate that layout through ViewDataBinding.inflateInternal and return
 * the binding it builds. The protected constructor hands the component, root and local field count
 * to ViewDataBinding and stores each view once.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public abstract class PinBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView helpButton;

  @NonNull
  public final ConstraintLayout pinLayout;

  @NonNull
  public final LinearLayout pinDotsLayout;

  @NonNull
  public final CustomFontTextView pinTitleLabel;

  @NonNull
  public final CustomFontTextView pinSubtitleLabel;

  protected PinBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeButton, ImageView helpButton, ConstraintLayout pinLayout,
      LinearLayout pinDotsLayout, CustomFontTextView pinTitleLabel,
      CustomFontTextView pinSubtitleLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.helpButton = helpButton;
    this.pinLayout = pinLayout;
    this.pinDotsLayout = pinDotsLayout;
    this.pinTitleLabel = pinTitleLabel;
    this.pinSubtitleLabel = pinSubtitleLabel;
  }

  @NonNull
  public static PinBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes the default binding component set on DataBindingUtil, so callers need not supply one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent and attachToRoot is false, so the caller must add getRoot() to a
    // container itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_pin, null, false, component);
  }
}
