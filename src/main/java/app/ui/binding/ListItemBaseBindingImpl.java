/*
 * Binds the list item base layout: five view IDs, from progressLayout to btn_connect_later, map to
 * slots 1 to 5 of a six-slot array, and slot 0 holds the root ConstraintLayout kept in
 * rootLayout4. The constructor passes the typed views to the superclass, tags the root with this
 * binding and requests a rebind. A rebind binds no data and only clears the dirty flag that
 * hasPendingBindings reads.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ListItemBaseBindingImpl extends ListItemBaseBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Null means the layout has no included layouts to map.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(it.zensalio.R.id.progressLayout, 1);
    sViewsWithIds.put(it.zensalio.R.id.text_title, 2);
    sViewsWithIds.put(it.zensalio.R.id.away, 3);
    sViewsWithIds.put(it.zensalio.R.id.loading_animation, 4);
    sViewsWithIds.put(it.zensalio.R.id.btn_connect_later, 5);
  }

  // views
  @NonNull
  private final ConstraintLayout rootLayout4;

  public ListItemBaseBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ListItemBaseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each slot is cast to the type the superclass expects in its own order; loading_animation,
    // mapped to slot 4, goes in third as an ImageView.
    super(bindingComponent, root, 0
        , (it.zensalio.widget.CustomFontTextView) bindings[3]
        , (android.widget.TextView) bindings[5]
        , (android.widget.ImageView) bindings[4]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (it.zensalio.widget.CustomFontTextView) bindings[2]
        );
    this.rootLayout4 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout4.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Marks the binding pending; any nonzero value counts, and this call in the constructor
        // replaces the initial all-bits value.
        mDirtyFlags = 0x1L;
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
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
