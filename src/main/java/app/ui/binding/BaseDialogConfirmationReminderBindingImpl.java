/*
 * Binds a confirmation dialog's views to the typed fields of its superclass: a close button, a
 * title, a message, confirm and abort buttons, a MaterialCheckBox and the root ConstraintLayout.
 * The static block that fills the id table sits at the end of the class but runs when the class
 * loads, before any constructor uses the table. After mapBindings fills a seven-slot array, the
 * instance registers itself on the root and marks itself dirty. With no variables or observed
 * fields, a rebind only clears mDirtyFlags.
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

import com.google.android.material.checkbox.MaterialCheckBox;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public class BaseDialogConfirmationReminderBindingImpl extends BaseDialogConfirmationReminderBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  /**
   * Starts with every bit set, so the binding is dirty from creation until executeBindings clears
   * it to 0.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public BaseDialogConfirmationReminderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root
  ) {
    // Allocates 7 slots, the root at index 0 plus the six ids in sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private BaseDialogConfirmationReminderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
      @NonNull Object[] bindings) {
    // The root, bindings[0], is passed to the superclass as its last view rather than kept in a
    // field here. The other slots follow the superclass's order; for example, abortButton, slot 5,
    // comes first.
    super(bindingComponent, root, 0
        , (CustomFontButton) bindings[5]
        , (MaterialCheckBox) bindings[6]
        , (AppCompatImageButton) bindings[1]
        , (CustomFontButton) bindings[4]
        , (CustomFontTextView) bindings[3]
        , (CustomFontTextView) bindings[2]
        , (ConstraintLayout) bindings[0]
    );
    this.container.setTag(null);
    // Registers this binding on the root view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 1 is the only bit in use, and any nonzero value marks a rebind as pending.
        mDirtyFlags = 0x1l;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Reports pending from creation until executeBindings runs, and again after each
        // invalidateAll.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
        // No expressions are bound, so executing only resets the flag under the lock that
        // invalidateAll also takes.
        mDirtyFlags = 0x0l;
    }
  }

  static {
        // The null value means no included layouts are mapped.
        sIncludes = null
        ;
        sViewsWithIds = new android.util.SparseIntArray();
        // Numbering starts at 1 because slot 0 holds the root; for example, R.id.checkBox lands in
        // bindings[6].
        sViewsWithIds.put(R.id.closeButton, 1);
        sViewsWithIds.put(R.id.dialogTitle, 2);
        sViewsWithIds.put(R.id.dialogMessage, 3);
        sViewsWithIds.put(R.id.confirmButton, 4);
        sViewsWithIds.put(R.id.abortButton, 5);
        sViewsWithIds.put(R.id.checkBox, 6);
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports success for any variable id and ignores the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so this never asks for a rebind.
        return false;
    }
}
