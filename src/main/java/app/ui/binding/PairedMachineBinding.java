/*
 * An abstract data-binding base for fragment_paired_machine that exposes seven views. Both inflate
 * overloads end in ViewDataBinding.inflateInternal, which inflates the layout and returns the
 * generated binding for it. The one-argument overload supplies DataBindingUtil's default
 * component. Both pass a null parent and attach false, so the returned root is not attached and
 * gets no parent layout params.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public abstract class PairedMachineBinding extends ViewDataBinding {
  @NonNull
  public final ImageView machineImage;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView statusImage;

  @NonNull
  public final CustomFontTextView machineNameTv;

  @NonNull
  public final CustomFontTextView machineDetailTv;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final CustomFontTextView actionTv;

  /**
   * Subclasses must pass views in this parameter order. machineImage, statusImage and arrowImage
   * share a type, so a swapped argument would still compile.
   */
  protected PairedMachineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView machineImage, ConstraintLayout rootLayout, ImageView statusImage,
      CustomFontTextView machineNameTv, CustomFontTextView machineDetailTv, ImageView arrowImage,
      CustomFontTextView actionTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.machineImage = machineImage;
    this.rootLayout = rootLayout;
    this.statusImage = statusImage;
    this.machineNameTv = machineNameTv;
    this.machineDetailTv = machineDetailTv;
    this.arrowImage = arrowImage;
    this.actionTv = actionTv;
  }

  @NonNull
  public static PairedMachineBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component rather than null, so any default binding adapters stay
    // available.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PairedMachineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The type argument makes the result a PairedMachineBinding; this relies on
    // fragment_paired_machine being a data-binding layout whose generated class extends this one.
    return ViewDataBinding.<PairedMachineBinding>inflateInternal(inflater, R.layout.fragment_paired_machine, null, false, component);
  }
}
