/*
 * Data-binding class for a chef list layout with a name text view and a recycler view. The
 * constructor collects the tagged views into a three-slot array and passes them to
 * RecyclerListBinding. One dirty-flag word, guarded by the instance lock, records whether a rebind
 * is pending. executeBindings only clears that flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public class ChefListBinding extends RecyclerListBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps each child id to its slot in the array returned by mapBindings. Slot 0 is left for the
    // root, which is passed on as the ConstraintLayout.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.chef_name_textview, 1);
    sViewsWithIds.put(R.id.recycler_view_chefs, 2);
  }

  /**
   * Starts non-zero, so hasPendingBindings is true from the first moment. invalidateAll sets the
   * flag to 1 and executeBindings resets it to 0.
   */
  private long mDirtyFlags = -1L;

  public ChefListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ChefListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 0 matches onFieldChange, which never reports a change.
    super(bindingComponent, root, 0
        , (CustomFontTextView) bindings[1]
        , (ConstraintLayout) bindings[0]
        , (RecyclerView) bindings[2]
        );
    this.rootLayout.setTag(null);
    // Tags the root with this binding after the root layout's own tag was cleared, so the
    // data-binding runtime can find the binding from the view.
    this.setRootTag(root);
    this.invalidateAll();
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 1;
    }
    this.requestRebind();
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
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
