/*
 * Gives typed access to the views of the alert error dialog layout and creates them from that
 * layout. The static inflate overloads fill in any missing arguments, such as the default binding
 * component or an absent parent, and end in ViewDataBinding.inflateInternal. That call inflates
 * the layout and returns the binding created for it. The constructor then receives each view and
 * keeps it in a final field for callers to read.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

/**
 * Abstract data binding base for the error dialog, so instances come only from inflateInternal.
 * Each field holds a view that is fixed once construction ends.
 */
public abstract class AlertErrorDialogBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final CustomFontButton negativeButton;

  @NonNull
  public final CustomFontButton positiveButton;

  @NonNull
  public final CustomFontTextView errorCode;

  @NonNull
  public final CustomFontTextView errorDescription;

  @NonNull
  public final CustomFontTextView title;

  @NonNull
  public final TextView message;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView icon;

  /**
   * Views arrive by position in an order unlike the field declarations, so any caller that builds
   * this must follow the parameter order exactly. The local field count goes to the superclass,
   * which uses it to size its tracking of observed fields. The root field is stored apart from the
   * _root view handed to super, and nothing here ties the two together.
   */
  protected AlertErrorDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomFontTextView title, CustomFontButton positiveButton, CustomFontButton negativeButton,
      AppCompatImageButton closeButton, TextView message, CustomFontTextView errorCode,
      CustomFontTextView errorDescription, ImageView icon, ConstraintLayout root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.positiveButton = positiveButton;
    this.negativeButton = negativeButton;
    this.closeButton = closeButton;
    this.message = message;
    this.errorCode = errorCode;
    this.errorDescription = errorDescription;
    this.icon = icon;
    this.root = root;
  }

  @NonNull
  public static AlertErrorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Adds the default binding component to the four-argument overload. With a null parent,
   * LayoutInflater attaches nothing whatever the flag says.
   */
  @NonNull
  public static AlertErrorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * The parent and attach flag go unchanged to inflateInternal, so layout parameters come from the
   * parent when one is given.
   */
  @NonNull
  @Deprecated
  public static AlertErrorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_get_alert_error, parent, attachToParent, component);
  }

  /**
   * Uses a null parent and false for attaching, which leaves the caller to add the returned root
   * view to a window or container.
   */
  @NonNull
  @Deprecated
  public static AlertErrorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_get_alert_error, null, false, component);
  }
}
