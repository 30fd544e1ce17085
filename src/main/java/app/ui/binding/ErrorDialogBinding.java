/*
 * Keeps typed references to the seven views of the remote-control dialog layout, so callers reach
 * them without looking each one up. A subclass constructor locates the views and passes them up.
 * inflate is the entry point: it builds the view tree and wraps it in ErrorDialogBindingImpl.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

import it.zensalio.R;

/**
 * Base of the ErrorDialogBindingImpl binding: the views its layout binds.
 */
public abstract class ErrorDialogBinding extends ViewDataBinding {
  @NonNull
  public final CustomFontButton buttonFirstOption;

  @NonNull
  public final CustomFontButton buttonSecondOption;

  @NonNull
  public final CustomFontTextView dialogMessage;

  @NonNull
  public final CustomFontTextView dialogTips;

  @NonNull
  public final CustomFontTextView dialogTitle;

  @NonNull
  public final ImageView imageView31;

  @NonNull
  public final ConstraintLayout remoteControlLayout;

  /**
   * Stores each view exactly as passed, so a subclass must supply them in this parameter order.
   * _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected ErrorDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, CustomFontButton buttonFirstOption, CustomFontButton buttonSecondOption, CustomFontTextView dialogMessage, CustomFontTextView dialogTips, CustomFontTextView dialogTitle, ImageView imageView31, ConstraintLayout remoteControlLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonFirstOption = buttonFirstOption;
    this.buttonSecondOption = buttonSecondOption;
    this.dialogMessage = dialogMessage;
    this.dialogTips = dialogTips;
    this.dialogTitle = dialogTitle;
    this.imageView31 = imageView31;
    this.remoteControlLayout = remoteControlLayout;
  }

  @NonNull
  public static ErrorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with a null parent and attachToRoot false returns a detached root, and the root's
    // own layout attributes are not turned into LayoutParams. The caller must attach it, for
    // instance as a dialog's content view.
    return new ErrorDialogBindingImpl(DataBindingUtil.getDefaultComponent(), inflater.inflate(R.layout.include_remote_control_dialog_binding, null, false));
  }
}
