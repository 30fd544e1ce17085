/*
 * Declares the typed view fields for the invalid-code layout, which has a title, a message and two
 * buttons, on top of the data-binding base class. It cannot be built directly; the inflate methods
 * hand the layout resource to ViewDataBinding, which creates the concrete binding.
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

public abstract class CodeNotValidBinding extends ViewDataBinding {
  @NonNull
  public final CustomFontButton primaryButton;

  @NonNull
  public final CustomFontTextView titleText;

  @NonNull
  public final CustomFontButton secondaryButton;

  @NonNull
  public final CustomFontTextView messageText;

  /**
   * Only reachable from a subclass; the base constructor receives the binding component, root view
   * and count of observed fields before the four view references are stored.
   */
  protected CodeNotValidBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomFontButton primaryButton, CustomFontTextView titleText,
      CustomFontButton secondaryButton, CustomFontTextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryButton = primaryButton;
    this.titleText = titleText;
    this.secondaryButton = secondaryButton;
    this.messageText = messageText;
  }

  @NonNull
  public static CodeNotValidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the application's default binding component, so most callers only need this
    // three-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CodeNotValidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding cast to this type; attachToRoot
    // decides whether the new view joins root.
    return ViewDataBinding.<CodeNotValidBinding>inflateInternal(inflater, R.layout.fragment_code_not_valid, root, attachToRoot, component);
  }
}
