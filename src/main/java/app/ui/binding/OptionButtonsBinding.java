/*
 * Stores references to six views: a close image button, positive and negative buttons, a button
 * bar, and title and message texts. The class is abstract with a protected constructor and has no
 * inflate method, so instances come from a concrete subclass that passes the views in.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public abstract class OptionButtonsBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final CustomFontButton positiveButton;

  @NonNull
  public final CustomFontButton negativeButton;

  @NonNull
  public final ConstraintLayout buttonBar;

  @NonNull
  public final CustomFontTextView titleText;

  @NonNull
  public final CustomFontTextView messageText;

  /**
   * Each view argument goes unchanged into its final field, and the first three arguments go to
   * ViewDataBinding.
   */
  protected OptionButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageButton closeButton, CustomFontButton positiveButton,
      CustomFontButton negativeButton, ConstraintLayout buttonBar, CustomFontTextView titleText,
      CustomFontTextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.positiveButton = positiveButton;
    this.negativeButton = negativeButton;
    this.buttonBar = buttonBar;
    this.titleText = titleText;
    this.messageText = messageText;
  }
}
