/*
 * Declares the three views of the machine_item layout and the static helpers that inflate that
 * layout or bind an existing view of it. Each helper passes R.layout.machine_item with the default
 * binding component to the data binding library. The constructor stores the views that the
 * concrete subclass has found.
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
 * Base of the machine_item binding: the views its layout binds.
 */
public abstract class MachineItemBaseBinding extends ViewDataBinding {
  @NonNull
  public final ImageView machineImageview;

  @NonNull
  public final CustomFontTextView recipeTitleTextview;

  @NonNull
  public final ConstraintLayout supportedMachineItemLayout;

  protected MachineItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView machineImageview, CustomFontTextView recipeTitleTextview, ConstraintLayout supportedMachineItemLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.machineImageview = machineImageview;
    this.recipeTitleTextview = recipeTitleTextview;
    this.supportedMachineItemLayout = supportedMachineItemLayout;
  }

  @NonNull
  public static MachineItemBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated view is added to root; root also supplies its
    // layout parameters.
    return ViewDataBinding.<MachineItemBaseBinding>inflateInternal(inflater, R.layout.machine_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MachineItemBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the caller must add the
    // view itself.
    return ViewDataBinding.<MachineItemBaseBinding>inflateInternal(inflater, R.layout.machine_item, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static MachineItemBaseBinding bind(@NonNull View view) {
    return (MachineItemBaseBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.machine_item);
  }
}
