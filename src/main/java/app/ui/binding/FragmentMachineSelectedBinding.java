/*
 * Holds references to the seven views of the selected machine layout, a mix of plain TextViews and
 * custom font widgets, and inflates that layout through the data binding library. inflate forwards
 * to the deprecated inflateWithComponent with the default component. The library's binding for the
 * layout then fills the final fields through the protected constructor.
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

public abstract class FragmentMachineSelectedBinding extends ViewDataBinding {
  @NonNull
  public final CustomFontTextView titleText;

  @NonNull
  public final CustomFontButton actionButton;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final CustomFontTextView valueText;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * labelText comes before actionButton here but after it among the fields; the assignments pair
   * them by name, so argument order is what a caller must match.
   */
  protected FragmentMachineSelectedBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CustomFontTextView titleText, TextView labelText,
      CustomFontButton actionButton, ImageView iconImage, TextView descriptionText,
      CustomFontTextView valueText, ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.actionButton = actionButton;
    this.iconImage = iconImage;
    this.labelText = labelText;
    this.descriptionText = descriptionText;
    this.valueText = valueText;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static FragmentMachineSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMachineSelectedBinding inflateWithComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // R.layout.fragment_machine_selected decides which binding the library builds and returns for
    // this call.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_machine_selected, root, attachToRoot, component);
  }
}
