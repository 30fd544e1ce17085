/*
 * Exposes the views of the confirmation dialog with a reminder checkbox as typed fields on a
 * data-binding base class. Both static inflate methods end in ViewDataBinding.inflateInternal with
 * R.layout.base_dialog_confirmation_reminder, which builds the concrete subclass for that layout.
 * The constructor only keeps the views that subclass passes in.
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

import com.google.android.material.checkbox.MaterialCheckBox;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public abstract class BaseDialogConfirmationReminderBinding extends ViewDataBinding {
  @NonNull
  public final CustomFontButton cancelButton;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final CustomFontButton confirmButton;

  @NonNull
  public final CustomFontTextView messageText;

  @NonNull
  public final MaterialCheckBox reminderCheckBox;

  @NonNull
  public final CustomFontTextView titleText;

  /**
   * Takes views already looked up by the concrete subclass and keeps each reference. The parameter
   * order (cancel, checkbox, close, confirm, title, message, container) differs from the field
   * order, so arguments must be matched by type and name, not by position.
   */
  protected BaseDialogConfirmationReminderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CustomFontButton cancelButton, MaterialCheckBox reminderCheckBox,
      AppCompatImageButton closeButton, CustomFontButton confirmButton,
      CustomFontTextView titleText, CustomFontTextView messageText, ConstraintLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.reminderCheckBox = reminderCheckBox;
    this.closeButton = closeButton;
    this.confirmButton = confirmButton;
    this.titleText = titleText;
    this.messageText = messageText;
    this.container = container;
  }

  /**
   * Uses the default component from DataBindingUtil, so this is the usual entry point. With
   * attachToRoot true, the inflated tree is added to root; with false, root only supplies layout
   * parameters.
   */
  @NonNull
  public static BaseDialogConfirmationReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with an explicit binding component. The returned object is the concrete subclass
   * registered for this layout, upcast to this type.
   */
  @NonNull
  @Deprecated
  public static BaseDialogConfirmationReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.base_dialog_confirmation_reminder, root, attachToRoot, component);
  }

}
