/*
 * Binds a dialog layout with a close image button, a title, a link text and a confirm button under
 * a constraint-layout root. Construction maps five slots, forwards them in the base parameter
 * order and requests a rebind. The rebind only clears mDirtyFlags, because there are no variables
 * to apply.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public class DialogIceIntensityBeverageBindingImpl extends DialogIceIntensityBeverageBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  /**
   * All bits set (-1) until the constructor's invalidateAll narrows it to 1.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public DialogIceIntensityBeverageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root
  ) {
    // Five slots: the root at 0, and closeButton, dialogTitle, dialogLink and confirmButton at 1
    // to 4.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private DialogIceIntensityBeverageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
      @NonNull Object[] bindings) {
    // Slot 3 (dialogLink) is passed before slot 2 (dialogTitle). Both are CustomFontTextView, so
    // swapping them would compile and run silently.
    super(bindingComponent, root, 0
        , (AppCompatImageButton) bindings[1]
        , (CustomFontButton) bindings[4]
        , (CustomFontTextView) bindings[3]
        , (CustomFontTextView) bindings[2]
        , (ConstraintLayout) bindings[0]
    );
    // The root from slot 0 is container. Its inflation tag is cleared after mapping, then
    // setRootTag records this binding.
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Set under the lock and before requestRebind so pending checks see it.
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
        // Clearing the flag completes the rebind.
        mDirtyFlags = 0x0l;
    }
  }

  static {
        // Though it sits at the end, this static block runs when the class initializes, before any
        // constructor reads the tables.
        sIncludes = null
        ;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.closeButton, 1);
        sViewsWithIds.put(R.id.dialogTitle, 2);
        sViewsWithIds.put(R.id.dialogLink, 3);
        sViewsWithIds.put(R.id.confirmButton, 4);
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // True for every id, and no value is kept.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
