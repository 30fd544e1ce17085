/*
 * Declares the typed views of a header layout (two images, four labels and a ConstraintLayout) for
 * data binding. It gives two bind entry points that attach an existing view to the layout through
 * the data-binding runtime. Both entry points end in ViewDataBinding.bind with this layout's
 * resource ID.
 */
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

public abstract class ViewHeaderMachineBinding extends ViewDataBinding {
  @NonNull
  public final ImageView addImageview;

  @NonNull
  public final CustomFontTextView addTextview;

  @NonNull
  public final ImageView prinozoImageview;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final CustomFontTextView prinozoTextview;

  @NonNull
  public final CustomFontTextView machinenameTextview;

  @NonNull
  public final CustomFontTextView titleTextview;

  protected ViewHeaderMachineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView addImageview, CustomFontTextView addTextview, ImageView prinozoImageview,
      CustomFontTextView prinozoTextview, ConstraintLayout rootLayout, CustomFontTextView machinenameTextview,
      CustomFontTextView titleTextview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addImageview = addImageview;
    this.addTextview = addTextview;
    this.prinozoImageview = prinozoImageview;
    this.rootLayout = rootLayout;
    this.prinozoTextview = prinozoTextview;
    this.machinenameTextview = machinenameTextview;
    this.titleTextview = titleTextview;
  }

  public static ViewHeaderMachineBinding bind(@NonNull View view) {
    // Uses the default component from DataBindingUtil, which is null unless one was registered.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewHeaderMachineBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the runtime returns a binding of this type for the given layout, so the
    // view must come from that layout.
    return (ViewHeaderMachineBinding)bind(component, view, R.layout.view_header_machine);
  }
}
