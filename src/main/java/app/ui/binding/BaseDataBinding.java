/*
 * Declares the view fields shared by bindings of the base_dialog_rinse layout and the static
 * methods that create them. A subclass finds and casts the seven views, then passes them up
 * through the constructor, where each is stored once in a final field. inflate and bind go through
 * ViewDataBinding with the default DataBindingComponent, which chooses the concrete binding for
 * the layout id and returns it typed as this class.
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
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

import it.zensalio.R;

/**
 * Base of the base_dialog_rinse binding: the views its layout binds.
 */
public abstract class BaseDataBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnSkipRinse;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final CustomFontButton confirmButton;

  @NonNull
  public final CustomFontTextView dialogMessage;

  @NonNull
  public final CustomFontTextView dialogTitle;

  @NonNull
  public final ConstraintLayout rinseDialogConstraint;

  @NonNull
  public final ImageView rinseIcon;

  /**
   * Forwards the binding component, the root and _localFieldCount to ViewDataBinding, then stores
   * each view unchanged.
   */
  protected BaseDataBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnSkipRinse, AppCompatImageButton closeButton, CustomFontButton confirmButton, CustomFontTextView dialogMessage, CustomFontTextView dialogTitle, ConstraintLayout rinseDialogConstraint, ImageView rinseIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSkipRinse = btnSkipRinse;
    this.closeButton = closeButton;
    this.confirmButton = confirmButton;
    this.dialogMessage = dialogMessage;
    this.dialogTitle = dialogTitle;
    this.rinseDialogConstraint = rinseDialogConstraint;
    this.rinseIcon = rinseIcon;
  }

  @NonNull
  public static BaseDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes root and attachToRoot straight to the inflater. The result is returned as
    // BaseDataBinding, so the library must map base_dialog_rinse to a subclass of this type.
    return ViewDataBinding.<BaseDataBinding>inflateInternal(inflater, R.layout.base_dialog_rinse, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BaseDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the root view to a
    // hierarchy itself.
    return ViewDataBinding.<BaseDataBinding>inflateInternal(inflater, R.layout.base_dialog_rinse, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static BaseDataBinding bind(@NonNull View view) {
    // Binds a view that is already inflated. The layout id tells the library which binding to
    // build, and the cast narrows the returned ViewDataBinding to this type.
    return (BaseDataBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.base_dialog_rinse);
  }
}
