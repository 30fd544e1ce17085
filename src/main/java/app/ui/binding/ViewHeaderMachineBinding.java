package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

/**
 * Base class for the machine header data binding. The concrete subclass fills in the field views.
 */
public abstract class ViewHeaderMachineBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backImage;

  @NonNull
  public final CustomFontTextView captionLabel;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final CustomFontTextView statusLabel;

  @NonNull
  public final CustomFontTextView subtitleLabel;

  @NonNull
  public final CustomFontTextView titleLabel;

  protected ViewHeaderMachineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backImage, CustomFontTextView captionLabel, ImageView iconImage,
      CustomFontTextView statusLabel, ConstraintLayout rootLayout, CustomFontTextView subtitleLabel,
      CustomFontTextView titleLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backImage = backImage;
    this.captionLabel = captionLabel;
    this.iconImage = iconImage;
    this.rootLayout = rootLayout;
    this.statusLabel = statusLabel;
    this.subtitleLabel = subtitleLabel;
    this.titleLabel = titleLabel;
  }

  /**
   * Binds using the default DataBindingComponent. That component may be null if none was set.
   */
  public static ViewHeaderMachineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewHeaderMachineBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from view_header_machine. The cast only holds for a binding created from
    // that layout.
    return (ViewHeaderMachineBinding)bind(component, view, R.layout.view_header_machine);
  }
}
