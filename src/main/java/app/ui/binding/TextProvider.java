package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.checkbox.MaterialCheckBox;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

import it.zensalio.R;

/**
 * Base of the base_dialog_confirmation_reminder binding: the views its layout binds.
 */
public abstract class TextProvider extends ViewDataBinding {
  @NonNull
  public final CustomFontButton abortButton;

  @NonNull
  public final MaterialCheckBox checkBox;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final CustomFontButton confirmButton;

  @NonNull
  public final CustomFontTextView dialogMessage;

  @NonNull
  public final CustomFontTextView dialogTitle;

  @NonNull
  public final ConstraintLayout confirmDialogLayout;

  protected TextProvider(Object _bindingComponent, View _root, int _localFieldCount, CustomFontButton abortButton, MaterialCheckBox checkBox, AppCompatImageButton closeButton, CustomFontButton confirmButton, CustomFontTextView dialogMessage, CustomFontTextView dialogTitle, ConstraintLayout confirmDialogLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.abortButton = abortButton;
    this.checkBox = checkBox;
    this.closeButton = closeButton;
    this.confirmButton = confirmButton;
    this.dialogMessage = dialogMessage;
    this.dialogTitle = dialogTitle;
    this.confirmDialogLayout = confirmDialogLayout;
  }

  @NonNull
  public static TextProvider inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<TextProvider>inflateInternal(inflater, R.layout.base_dialog_confirmation_reminder, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TextProvider inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<TextProvider>inflateInternal(inflater, R.layout.base_dialog_confirmation_reminder, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static TextProvider bind(@NonNull View view) {
    return (TextProvider) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.base_dialog_confirmation_reminder);
  }
}
