/*
 * Binds a dialog layout whose two cards sit inside a MotionLayout, along with a swap image,
 * position and card texts, a title, a message and close and confirm buttons. Construction maps
 * thirteen slots, passes them to the base class in its own parameter order and requests a rebind.
 * Rebinding only clears mDirtyFlags, since the class declares no variables.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;

public class DialogCreateBeverageChangeOrderBindingImpl extends DialogCreateBeverageChangeOrderBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.closeButton, 1);
    sViewsWithIds.put(R.id.dialogTitle, 2);
    sViewsWithIds.put(R.id.dialogMessage, 3);
    sViewsWithIds.put(R.id.orderLayout, 4);
    sViewsWithIds.put(R.id.card1PositionText, 5);
    sViewsWithIds.put(R.id.card1, 6);
    sViewsWithIds.put(R.id.textCard1, 7);
    sViewsWithIds.put(R.id.swapButton, 8);
    sViewsWithIds.put(R.id.card2PositionText, 9);
    sViewsWithIds.put(R.id.card2, 10);
    sViewsWithIds.put(R.id.textCard2, 11);
    sViewsWithIds.put(R.id.confirmButton, 12);
  }

  public DialogCreateBeverageChangeOrderBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Thirteen slots: the root at 0, and the twelve ids at 1 to 12.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }
  private DialogCreateBeverageChangeOrderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Base order pairs each card with its position text: slot 6 with slot 5, then slot 10 with
    // slot 9. The root in slot 0 becomes contentLayout and the MotionLayout in slot 4 follows it.
    super(bindingComponent, root, 0
        , (com.google.android.material.card.MaterialCardView) bindings[6]
        , (it.zensalio.widget.CustomFontTextView) bindings[5]
        , (com.google.android.material.card.MaterialCardView) bindings[10]
        , (it.zensalio.widget.CustomFontTextView) bindings[9]
        , (androidx.appcompat.widget.AppCompatImageButton) bindings[1]
        , (it.zensalio.widget.CustomFontButton) bindings[12]
        , (it.zensalio.widget.CustomFontTextView) bindings[3]
        , (it.zensalio.widget.CustomFontTextView) bindings[2]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (androidx.constraintlayout.motion.widget.MotionLayout) bindings[4]
        , (android.widget.ImageView) bindings[8]
        , (it.zensalio.widget.CustomFontTextView) bindings[7]
        , (it.zensalio.widget.CustomFontTextView) bindings[11]
        );
    // Clears the root's inflation tag after mapping, then attaches this binding to the root.
    this.contentLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Narrows the flag to 1 before requestRebind so a pending check returns true.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True for any non-zero flag.
      return mDirtyFlags != 0;
    }
  }
  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Only the flag is reset, and no view is touched.
      mDirtyFlags = 0L;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts every variable id while keeping nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
