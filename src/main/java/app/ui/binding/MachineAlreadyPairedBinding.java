/*
 * Declares the typed view fields for the already-paired machine layout, which has title,
 * description, subtitle, detail and footer texts, two buttons, two images and the constraint root,
 * on top of the data-binding base class. The inflate overloads are the entry points; they pass the
 * layout resource to ViewDataBinding, which creates the concrete subclass and fills in these
 * fields through the protected constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

/**
 * Abstract, so callers get an instance only through inflate and never construct one themselves.
 */
public abstract class MachineAlreadyPairedBinding extends ViewDataBinding {
  @NonNull
  public final CustomFontTextView titleText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final CustomFontButton primaryButton;

  @NonNull
  public final CustomFontButton secondaryButton;

  @NonNull
  public final ImageView machineImage;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final CustomFontTextView footerText;

  /**
   * The ten view arguments are stored exactly as given, after the base class has recorded the
   * component, root and observed-field count.
   */
  protected MachineAlreadyPairedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomFontTextView titleText, TextView descriptionText, CustomFontButton primaryButton,
      CustomFontButton secondaryButton, ImageView machineImage, ImageView closeImage,
      TextView subtitleText, TextView detailText, ConstraintLayout rootLayout,
      CustomFontTextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.descriptionText = descriptionText;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.machineImage = machineImage;
    this.closeImage = closeImage;
    this.subtitleText = subtitleText;
    this.detailText = detailText;
    this.rootLayout = rootLayout;
    this.footerText = footerText;
  }

  @NonNull
  public static MachineAlreadyPairedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component, so the same inflation path runs without the
    // deprecated parameter.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MachineAlreadyPairedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal picks the binding for this layout, inflates it into root if attachToRoot is
    // true, and the result is cast to this type.
    return ViewDataBinding.<MachineAlreadyPairedBinding>inflateInternal(inflater, R.layout.fragment_machine_already_paired, root, attachToRoot, component);
  }
}
