/*
 * Holds typed references to the ten views of the dialog_turn_on_machine layout and provides the
 * ways to get a binding for it. Both inflate overloads go through inflateInternal with that layout
 * id and the default binding component, so the data binding mapper picks and builds the concrete
 * subclass. bind does the same for a view that has already been inflated. The constructor only
 * stores the views it is given, so subclasses must pass them in its parameter order, which is
 * alphabetical by field name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

import it.zensalio.R;

/**
 * Base of the dialog_turn_on_machine binding: the views its layout binds.
 */
public abstract class RemoteControlBindingBase extends ViewDataBinding {
  @NonNull
  public final CustomFontButton buttonGoingBack;

  @NonNull
  public final CustomFontButton buttonKeepOff;

  @NonNull
  public final CustomFontButton buttonTurnOn;

  @NonNull
  public final CustomFontTextView dialogTitle;

  @NonNull
  public final CustomFontTextView dialogTitle2;

  @NonNull
  public final ConstraintLayout noRemoteControlLayout;

  @NonNull
  public final CustomFontTextView pairMachine;

  @NonNull
  public final ConstraintLayout remoteControlLayout;

  @NonNull
  public final CustomFontTextView turnOnText;

  @NonNull
  public final CustomFontTextView turnOnText2;

  protected RemoteControlBindingBase(Object _bindingComponent, View _root, int _localFieldCount, CustomFontButton buttonGoingBack, CustomFontButton buttonKeepOff, CustomFontButton buttonTurnOn, CustomFontTextView dialogTitle, CustomFontTextView dialogTitle2, ConstraintLayout noRemoteControlLayout, CustomFontTextView pairMachine, ConstraintLayout remoteControlLayout, CustomFontTextView turnOnText, CustomFontTextView turnOnText2) {
    // The superclass records the component, the root and the number of observed fields before any
    // view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonGoingBack = buttonGoingBack;
    this.buttonKeepOff = buttonKeepOff;
    this.buttonTurnOn = buttonTurnOn;
    this.dialogTitle = dialogTitle;
    this.dialogTitle2 = dialogTitle2;
    this.noRemoteControlLayout = noRemoteControlLayout;
    this.pairMachine = pairMachine;
    this.remoteControlLayout = remoteControlLayout;
    this.turnOnText = turnOnText;
    this.turnOnText2 = turnOnText2;
  }

  @NonNull
  public static RemoteControlBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated layout is added to root. When it is false, root only
    // supplies layout parameters.
    return ViewDataBinding.<RemoteControlBindingBase>inflateInternal(inflater, R.layout.dialog_turn_on_machine, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RemoteControlBindingBase inflate(@NonNull LayoutInflater inflater) {
    // With no parent and attachToRoot false, the returned root stays detached and its layout
    // parameters are not resolved against any parent.
    return ViewDataBinding.<RemoteControlBindingBase>inflateInternal(inflater, R.layout.dialog_turn_on_machine, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static RemoteControlBindingBase bind(@NonNull View view) {
    // Looks up or creates the binding for a view inflated from dialog_turn_on_machine, using the
    // default component, and narrows it to this type.
    return (RemoteControlBindingBase) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_turn_on_machine);
  }
}
