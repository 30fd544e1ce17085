/*
 * Declares the views that the dialog_machine_sharing layout exposes and the static entry points
 * that create or find a binding for it. Both inflate overloads and bind pass that layout ID and
 * the default binding component to the data binding library, which picks the binding class for the
 * layout. The constructor only stores views that the subclass has already located. Every view
 * field is final and set once, so callers read the views straight from the fields after inflate or
 * bind.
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
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

import it.zensalio.R;

/**
 * Base of the dialog_machine_sharing binding: the views its layout binds.
 */
public abstract class MachineAddedBindingBase extends ViewDataBinding {
  @NonNull
  public final AppCompatImageButton appCompatImageButton;

  @NonNull
  public final ConstraintLayout cardView;

  @NonNull
  public final ImageView imageView26;

  @NonNull
  public final ConstraintLayout machineAddedLayout;

  @NonNull
  public final ImageView machineIcon;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final CustomFontTextView newMachineDescription;

  @NonNull
  public final CustomFontTextView newMachineTitle;

  @NonNull
  public final CustomFontButton noButton;

  @NonNull
  public final CustomFontTextView textView5;

  @NonNull
  public final CustomFontTextView textView6;

  @NonNull
  public final CustomFontButton yesButton;

  protected MachineAddedBindingBase(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageButton appCompatImageButton, ConstraintLayout cardView, ImageView imageView26, ConstraintLayout machineAddedLayout, ImageView machineIcon, ConstraintLayout mainLayout, CustomFontTextView newMachineDescription, CustomFontTextView newMachineTitle, CustomFontButton noButton, CustomFontTextView textView5, CustomFontTextView textView6, CustomFontButton yesButton) {
    // _localFieldCount is the number of observable fields the subclass tracks; the views are
    // stored once the base class is set up.
    super(_bindingComponent, _root, _localFieldCount);
    this.appCompatImageButton = appCompatImageButton;
    this.cardView = cardView;
    this.imageView26 = imageView26;
    this.machineAddedLayout = machineAddedLayout;
    this.machineIcon = machineIcon;
    this.mainLayout = mainLayout;
    this.newMachineDescription = newMachineDescription;
    this.newMachineTitle = newMachineTitle;
    this.noButton = noButton;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.yesButton = yesButton;
  }

  @NonNull
  public static MachineAddedBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the inflated view is not
    // added to it.
    return ViewDataBinding.<MachineAddedBindingBase>inflateInternal(inflater, R.layout.dialog_machine_sharing, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MachineAddedBindingBase inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root gets no parent-derived layout parameters, and the
    // caller has to attach the view itself.
    return ViewDataBinding.<MachineAddedBindingBase>inflateInternal(inflater, R.layout.dialog_machine_sharing, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static MachineAddedBindingBase bind(@NonNull View view) {
    // Looks up a binding for an already inflated view of this layout; the cast assumes the
    // returned binding belongs to dialog_machine_sharing.
    return (MachineAddedBindingBase) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_machine_sharing);
  }
}
