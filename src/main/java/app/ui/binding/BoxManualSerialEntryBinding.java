/*
 * Binds the views of the manual box serial entry layout. The views include a keypad container, an
 * input container holding a serial frame with scan and clear icons, and confirm and cancel texts.
 * Both inflate methods need a parent and an attach flag, which suits inflating inside a fragment's
 * container. The three-argument one adds the default binding component and calls the four-argument
 * one, which passes everything to ViewDataBinding.inflateInternal.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

/**
 * Abstract data binding base whose thirteen public view fields are final and are set once by the
 * constructor.
 */
public abstract class BoxManualSerialEntryBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final CustomFontTextView titleText;

  @NonNull
  public final LinearLayout actionsLayout;

  @NonNull
  public final TextView hintText1;

  @NonNull
  public final TextView hintText2;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final CustomFontTextView confirmText;

  @NonNull
  public final CustomFontTextView cancelText;

  @NonNull
  public final ConstraintLayout keypadContainer;

  @NonNull
  public final ImageView scanIcon;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final FrameLayout serialFrame;

  @NonNull
  public final ConstraintLayout inputContainer;

  /**
   * Parameters come in layout order, beginning with the back icon and ending with the cancel text,
   * which is not the field order. A binding that calls this must pass arguments in exactly this
   * sequence or the fields will hold the wrong views.
   */
  protected BoxManualSerialEntryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backIcon, CustomFontTextView titleText, TextView subtitleText,
      ConstraintLayout keypadContainer, ConstraintLayout inputContainer, FrameLayout serialFrame,
      ImageView scanIcon, ImageView clearIcon, LinearLayout actionsLayout, TextView hintText1,
      TextView hintText2, CustomFontTextView confirmText, CustomFontTextView cancelText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backIcon = backIcon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.keypadContainer = keypadContainer;
    this.inputContainer = inputContainer;
    this.serialFrame = serialFrame;
    this.scanIcon = scanIcon;
    this.clearIcon = clearIcon;
    this.actionsLayout = actionsLayout;
    this.hintText1 = hintText1;
    this.hintText2 = hintText2;
    this.confirmText = confirmText;
    this.cancelText = cancelText;
  }

  /**
   * There is no overload without a parent, so callers choose both the container and whether to
   * attach. The default binding component is filled in here.
   */
  @NonNull
  public static BoxManualSerialEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * With a non-null parent and false, the root gets the parent's layout parameters but is not
   * added. With true it is added at once. With a null parent it is never attached.
   */
  @NonNull
  @Deprecated
  public static BoxManualSerialEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_box_manual_serial_entry, parent, attachToParent, component);
  }
}
