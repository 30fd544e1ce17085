/*
 * Exposes the views of the interactive-display serial-entry screen as typed fields on a
 * data-binding base class. The concrete subclass for
 * R.layout.fragment_interactive_display_serial_entry is created through
 * ViewDataBinding.inflateInternal and passes fourteen views to the protected constructor, which
 * stores each one. No logic beyond holding references lives here, so the layout XML and this field
 * list must stay in step.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public abstract class InteractiveDisplaySerialEntryBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final CustomFontTextView description;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView image;

  @NonNull
  public final CustomFontTextView label;

  @NonNull
  public final CustomFontTextView status;

  @NonNull
  public final CustomFontTextView subtitle;

  @NonNull
  public final CustomFontTextView summary;

  @NonNull
  public final CustomFontTextView title;

  @NonNull
  public final CustomFontTextView value;

  @NonNull
  public final CustomFontTextView caption;

  @NonNull
  public final CustomFontTextView message;

  @NonNull
  public final CustomFontTextView note;

  /**
   * The parameter order (icon, description, label, status, subtitle, container, image, summary,
   * title, footer, value, caption, message, note) differs from the field declaration order. Many
   * parameters share the type CustomFontTextView, so a swapped argument would not be caught by the
   * compiler, and callers must match arguments by name.
   */
  protected InteractiveDisplaySerialEntryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView icon, CustomFontTextView description,
      CustomFontTextView label, CustomFontTextView status, CustomFontTextView subtitle,
      ConstraintLayout container, ImageView image, CustomFontTextView summary,
      CustomFontTextView title, LinearLayout footer, CustomFontTextView value,
      CustomFontTextView caption, CustomFontTextView message, CustomFontTextView note) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.description = description;
    this.label = label;
    this.status = status;
    this.subtitle = subtitle;
    this.container = container;
    this.image = image;
    this.summary = summary;
    this.title = title;
    this.footer = footer;
    this.value = value;
    this.caption = caption;
    this.message = message;
    this.note = note;
  }

  /**
   * Standard entry point using the default component from DataBindingUtil. attachToRoot decides
   * whether the tree is added to root or root only supplies layout parameters.
   */
  @NonNull
  public static InteractiveDisplaySerialEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Explicit-component overload that does the inflation. The returned binding is the concrete
   * subclass tied to this layout, upcast to this type.
   */
  @NonNull
  @Deprecated
  public static InteractiveDisplaySerialEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_interactive_display_serial_entry, root, attachToRoot, component);
  }

}
