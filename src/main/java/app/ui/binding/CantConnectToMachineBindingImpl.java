/*
 * Binds a layout's views for a binding class that declares no variables. The public constructor
 * maps the tagged views under the root into an array and hands seven of them to the base class. It
 * then marks itself dirty and asks for a rebind, which only clears the dirty flag, so the views
 * keep whatever the layout itself set. mDirtyFlags is the only mutable state, and it is read and
 * written under this object's lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public class CantConnectToMachineBindingImpl extends CantConnectToMachineBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  /**
   * All bits set at first, which is -1. Any non-zero value means a rebind is pending.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  @NonNull
  private final ConstraintLayout rootView;

  public CantConnectToMachineBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root
  ) {
    // mapBindings fills an array of 8 slots: slot 0 is the root, and slots 1 to 7 are the views
    // keyed in sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private CantConnectToMachineBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
      @NonNull Object[] bindings) {
    // Arguments follow the base constructor's parameter order, not slot order. Slot 6
    // (access_textview) comes first and slot 7 (button_go_back) second, so a changed id mapping
    // must be matched here.
    super(bindingComponent, root, 0
        , (CustomFontTextView) bindings[6]
        , (CustomFontButton) bindings[7]
        , (CustomFontButton) bindings[5]
        , (CustomFontTextView) bindings[4]
        , (ImageView) bindings[2]
        , (CustomFontTextView) bindings[1]
        , (CustomFontTextView) bindings[3]
    );
    this.rootView = (ConstraintLayout) bindings[0];
    // Clears the tag the root carried from inflation once mapping has used it. setRootTag then
    // stores this binding on the root view.
    this.rootView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The flag is set before requestRebind so hasPendingBindings reports true until
        // executeBindings runs.
        mDirtyFlags = 0x1l;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
        // There are no expressions to apply, so clearing the flag is the whole rebind.
        mDirtyFlags = 0x0l;
    }
  }

  static {
        // Static blocks run in textual order before any instance exists, so sitting below the
        // constructors does not affect the table the constructor reads.
        sIncludes = null
        ;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.message_textview, 1);
        sViewsWithIds.put(R.id.img_account_alert, 2);
        sViewsWithIds.put(R.id.remember_textview, 3);
        sViewsWithIds.put(R.id.configure_textview, 4);
        sViewsWithIds.put(R.id.button_yes, 5);
        sViewsWithIds.put(R.id.access_textview, 6);
        sViewsWithIds.put(R.id.button_go_back, 7);
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any variable id while storing nothing, since the class has no variable
        // fields.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
