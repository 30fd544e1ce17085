/*
 * Declares typed fields for the views of the fragment_cant_connect_to_machine layout on top of the
 * data binding runtime. It inflates that layout through ViewDataBinding.inflateInternal. The class
 * is abstract, so callers get instances from the inflate overloads rather than from a constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public abstract class CantConnectToMachineBinding extends ViewDataBinding {
  @NonNull
  public final CustomFontTextView titleText;

  @NonNull
  public final CustomFontButton retryButton;

  @NonNull
  public final CustomFontButton closeButton;

  @NonNull
  public final CustomFontTextView messageText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final CustomFontTextView helpText;

  @NonNull
  public final CustomFontTextView footerText;

  protected CantConnectToMachineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomFontTextView titleText, CustomFontButton retryButton, CustomFontButton closeButton,
      CustomFontTextView messageText, ImageView iconImage, CustomFontTextView helpText,
      CustomFontTextView footerText) {
    // Passes the binding component, root and local field count straight to ViewDataBinding. The
    // seven view fields below are assigned once and stay fixed.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.retryButton = retryButton;
    this.closeButton = closeButton;
    this.messageText = messageText;
    this.iconImage = iconImage;
    this.helpText = helpText;
    this.footerText = footerText;
  }

  @NonNull
  public static CantConnectToMachineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever default component DataBindingUtil holds and leaves the rest to the
    // four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CantConnectToMachineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Unlike the ViewBinding classes beside it, attaching to root is left to the data binding
    // runtime rather than a separate addView call.
    return ViewDataBinding.<CantConnectToMachineBinding>inflateInternal(inflater, R.layout.fragment_cant_connect_to_machine, root, attachToRoot, component);
  }
}
