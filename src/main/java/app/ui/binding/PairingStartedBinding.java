/*
 * Binds the pairing started layout, whose views are a title, subtitle, description, icon, button
 * and container. Inflating goes through a three-argument method that adds the default binding
 * component and calls the four-argument one. That method hands the parent and attach flag straight
 * to ViewDataBinding.inflateInternal. The constructor keeps each view passed to it in a final
 * field.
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
 * Abstract data binding base. Callers get it from inflate and read the views through its public
 * fields.
 */
public abstract class PairingStartedBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final CustomFontButton button;

  @NonNull
  public final CustomFontTextView description;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final CustomFontTextView title;

  /**
   * Arguments are positional and ordered as title, subtitle, button, icon, container, description,
   * which differs from the field order.
   */
  protected PairingStartedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomFontTextView title, TextView subtitle, CustomFontButton button, ImageView icon,
      ConstraintLayout container, CustomFontTextView description) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.subtitle = subtitle;
    this.button = button;
    this.icon = icon;
    this.container = container;
    this.description = description;
  }

  /**
   * Uses DataBindingUtil's default component, so custom binding adapters registered as the default
   * apply to this layout.
   */
  @NonNull
  public static PairingStartedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Parent and attach flag pass through unchanged. A null parent means nothing is attached and no
   * layout parameters come from a container.
   */
  @NonNull
  @Deprecated
  public static PairingStartedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_pairing_started, parent, attachToParent, component);
  }
}
