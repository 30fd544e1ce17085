/*
 * Declares the views of the dialog_connecting_machine layout as public final fields and offers
 * factory methods that create or attach a binding for that layout. Both inflate overloads go
 * through inflateInternal with the default binding component. bind wraps a view that already
 * exists. A concrete subclass supplies the views through the protected constructor, which stores
 * them in the fields callers read afterwards.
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
import it.zensalio.widget.CustomFontTextView;

import it.zensalio.R;

/**
 * Base of the dialog_connecting_machine binding: the views its layout binds.
 */
public abstract class ConnectingMachineBaseBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final CustomFontTextView btnStop;

  @NonNull
  public final CustomFontTextView completeText;

  @NonNull
  public final ImageView connectedMachine;

  @NonNull
  public final CustomFontTextView connectingDescriptionText;

  @NonNull
  public final CustomFontTextView connectingFirstPairingText;

  @NonNull
  public final ImageView connectingMachine;

  @NonNull
  public final CustomFontTextView connectingText;

  @NonNull
  public final ImageView firstPairingConnectedMachine;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final CustomFontTextView textClosing;

  /**
   * Passes the binding component, root and local field count to the base class, then stores each
   * view in order. Subclasses must pass views in this exact parameter order, since several
   * neighbours share a type and a swap would not fail to compile.
   */
  protected ConnectingMachineBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView btnClose, CustomFontTextView btnStop, CustomFontTextView completeText, ImageView connectedMachine, CustomFontTextView connectingDescriptionText, CustomFontTextView connectingFirstPairingText, ImageView connectingMachine, CustomFontTextView connectingText, ImageView firstPairingConnectedMachine, ConstraintLayout rootLayout, CustomFontTextView textClosing) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnStop = btnStop;
    this.completeText = completeText;
    this.connectedMachine = connectedMachine;
    this.connectingDescriptionText = connectingDescriptionText;
    this.connectingFirstPairingText = connectingFirstPairingText;
    this.connectingMachine = connectingMachine;
    this.connectingText = connectingText;
    this.firstPairingConnectedMachine = firstPairingConnectedMachine;
    this.rootLayout = rootLayout;
    this.textClosing = textClosing;
  }

  /**
   * Inflates the layout under an optional parent. With attachToRoot true, the inflated view is
   * added to root, which then must not be null.
   */
  @NonNull
  public static ConnectingMachineBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ConnectingMachineBaseBinding>inflateInternal(inflater, R.layout.dialog_connecting_machine, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent and false, so the caller must add binding.getRoot() to a view hierarchy
   * itself.
   */
  @NonNull
  public static ConnectingMachineBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ConnectingMachineBaseBinding>inflateInternal(inflater, R.layout.dialog_connecting_machine, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Uses the default component and casts the result. The view is expected to be the root of a
   * dialog_connecting_machine layout.
   */
  public static ConnectingMachineBaseBinding bind(@NonNull View view) {
    return (ConnectingMachineBaseBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_connecting_machine);
  }
}
