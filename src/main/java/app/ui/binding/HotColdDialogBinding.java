/*
 * Abstract data-binding base for the hot/cold dialog. It keeps the close button, the hot and cold
 * titles and the root ConstraintLayout, and its static methods inflate or bind dialog_hot_cold
 * through the default DataBindingComponent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import it.zensalio.widget.CustomFontTextView;

import it.zensalio.R;

/**
 * Base of the dialog_hot_cold binding: the views its layout binds.
 */
public abstract class HotColdDialogBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageButton closeImageView;

  @NonNull
  public final CustomFontTextView coldTitleTextview;

  @NonNull
  public final CustomFontTextView hotTitleTextview;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * The root layout is passed in and kept as a public field next to the three child views.
   */
  protected HotColdDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageButton closeImageView, CustomFontTextView coldTitleTextview, CustomFontTextView hotTitleTextview, ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeImageView = closeImageView;
    this.coldTitleTextview = coldTitleTextview;
    this.hotTitleTextview = hotTitleTextview;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static HotColdDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root. With false, root only supplies
    // layout params.
    return ViewDataBinding.<HotColdDialogBinding>inflateInternal(inflater, R.layout.dialog_hot_cold, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HotColdDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the binding's root is left unattached.
    return ViewDataBinding.<HotColdDialogBinding>inflateInternal(inflater, R.layout.dialog_hot_cold, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static HotColdDialogBinding bind(@NonNull View view) {
    // bind finds the binding for view by the dialog_hot_cold layout id. The cast holds only for
    // views inflated from that layout.
    return (HotColdDialogBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_hot_cold);
  }
}
