/*
 * Abstract data-binding base that holds the views making up a single text input field, including
 * its icons, edit text and TextInputLayout. It has no inflate or bind helpers, so an instance
 * exists only through a subclass calling the protected constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import it.zensalio.widget.CustomFontTextInputEditText;

public abstract class InputFieldBinding extends ViewDataBinding {
  @NonNull
  public final ImageView leadingIcon;

  @NonNull
  public final CustomFontTextInputEditText inputEditText;

  @NonNull
  public final ImageView trailingIcon;

  @NonNull
  public final FrameLayout iconContainer;

  @NonNull
  public final ImageView errorIcon;

  @NonNull
  public final ConstraintLayout inputContainer;

  @NonNull
  public final TextInputLayout textInputLayout;

  /**
   * Arguments are stored in the order given. leadingIcon, trailingIcon and errorIcon share the
   * ImageView type, so a swapped argument still compiles and silently crosses the fields. Each
   * field is assigned once and never changes.
   */
  protected InputFieldBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView leadingIcon, CustomFontTextInputEditText inputEditText, ImageView trailingIcon,
      FrameLayout iconContainer, ImageView errorIcon, ConstraintLayout inputContainer,
      TextInputLayout textInputLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leadingIcon = leadingIcon;
    this.inputEditText = inputEditText;
    this.trailingIcon = trailingIcon;
    this.iconContainer = iconContainer;
    this.errorIcon = errorIcon;
    this.inputContainer = inputContainer;
    this.textInputLayout = textInputLayout;
  }

}
