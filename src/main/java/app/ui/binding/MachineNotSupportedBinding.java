/*
 * Abstract data-binding base for the unsupported-machine layout, with a title, a message and two
 * buttons. Instances come from inflateInternal using fragment_machine_not_supported and a binding
 * component.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public abstract class MachineNotSupportedBinding extends ViewDataBinding {
  @NonNull
  public final CustomFontButton primaryButton;

  @NonNull
  public final CustomFontTextView titleText;

  @NonNull
  public final CustomFontTextView messageText;

  @NonNull
  public final CustomFontButton secondaryButton;

  /**
   * Stores the two buttons and two texts in the order given. primaryButton and secondaryButton
   * share a type, so swapping them compiles but crosses the fields.
   */
  protected MachineNotSupportedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomFontButton primaryButton, CustomFontTextView titleText,
      CustomFontTextView messageText, CustomFontButton secondaryButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryButton = primaryButton;
    this.titleText = titleText;
    this.messageText = messageText;
    this.secondaryButton = secondaryButton;
  }

  @NonNull
  public static MachineNotSupportedBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Unlike some other bindings, parent is declared non-null here. Callers are expected to supply
    // a container even when attachToParent is false.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MachineNotSupportedBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Uses the fragment_machine_not_supported layout. The returned binding is added to parent only
    // when attachToParent is true.
    return inflateInternal(inflater, R.layout.fragment_machine_not_supported, parent, attachToParent, component);
  }
}
