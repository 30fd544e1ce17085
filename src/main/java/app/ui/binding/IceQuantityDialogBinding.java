/*
 * Concrete data binding for the ice-quantity dialog, extending SelectIceDialogBinding. A static
 * table maps six view ids to slots 1 to 6. mapBindings fills a seven-slot array, with slot 0 for
 * the root, and the private constructor hands those slots to the superclass. The layout has no
 * variables or observed fields, so the only state is dirtyFlags: it starts fully set, is reset to
 * 1 by invalidateAll, and is cleared to 0 by executeBindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public class IceQuantityDialogBinding extends SelectIceDialogBinding {
  /**
   * No included layouts, so mapBindings resolves views only through sViewsWithIds.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes =
      null;

  private static final SparseIntArray sViewsWithIds;

  // view ids mapped to their slot in the bindings array; slot 0 is the root layout
  static {
    // Starts at 1 because slot 0 is taken by the root layout. The six puts below therefore use
    // slots 1 to 6, matching the array size of 7 passed to mapBindings.
    int index = 1;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.closeButton, index++);
    sViewsWithIds.put(R.id.dialogTitle, index++);
    sViewsWithIds.put(R.id.dialogMessage, index++);
    sViewsWithIds.put(R.id.iceQuantityRecyclerView, index++);
    sViewsWithIds.put(R.id.dialogLink, index++);
    sViewsWithIds.put(R.id.confirmButton, index++);
  }

  /**
   * Starting at -1 (all bits set) makes hasPendingBindings report true until the first
   * executeBindings clears it.
   */
  private long dirtyFlags = -1;

  public IceQuantityDialogBinding(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks the view tree and places each view whose id appears in sViewsWithIds into
    // its slot. The array then goes to the private constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  @Override
  protected void executeBindings() {
    // Only clears the flag, because this layout has no expressions to evaluate. The lock matches
    // the other accesses to dirtyFlags.
    synchronized(this) {
        dirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // A single bit is enough to make hasPendingBindings true. requestRebind then schedules
      // executeBindings, which clears it again.
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  private IceQuantityDialogBinding(DataBindingComponent bindingComponent, View root, Object[]
      bindings) {
    // Slot numbers come from the static table: 1 close, 2 title, 3 message, 4 recycler view, 5
    // link, 6 confirm, 0 root. Each cast must match the view type at that id in the layout. The
    // local field count is 0 because nothing is observed.
    super(bindingComponent, root, 0
        , (AppCompatImageButton) bindings[1]
        , (CustomFontButton) bindings[6]
        , (CustomFontTextView) bindings[5]
        , (CustomFontTextView) bindings[3]
        , (CustomFontTextView) bindings[2]
        , (RecyclerView) bindings[4]
        , (ConstraintLayout) bindings[0]
    );
    // Clears the root's tag before setRootTag stores this binding on the root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and requests a first pass, so executeBindings runs once after
    // construction.
    invalidateAll();
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as accepted. The value is not stored anywhere, so
        // executeBindings does not depend on it.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no change ever requires a rebind.
        return false;
    }
}
