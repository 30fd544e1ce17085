/*
 * Concrete data-binding class for a ConstraintLayout-rooted dialog layout with three labels, a
 * LinearLayout and two images. The static table maps six view IDs to array slots 1 to 6, and
 * mapBindings fills a seven-slot array with the root at slot 0. The private constructor casts each
 * slot for the superclass. There are no includes, variables or expressions, so a bind pass only
 * clears the dirty flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class MachineSwitchBinding extends SwitchingMachineDialogBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // No included layouts, so mapBindings receives null for includes.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(it.zensalio.R.id.coffeeLinkText, 1);
    sViewsWithIds.put(it.zensalio.R.id.switchText, 2);
    sViewsWithIds.put(it.zensalio.R.id.imageContainer, 3);
    sViewsWithIds.put(it.zensalio.R.id.machine1Image, 4);
    sViewsWithIds.put(it.zensalio.R.id.machine2Image, 5);
    sViewsWithIds.put(it.zensalio.R.id.switchStatusText, 6);
  }

  public MachineSwitchBinding(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Seven slots: the root plus the six IDs registered above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private MachineSwitchBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero observed local fields are passed, which matches onFieldChange never reporting a change.
    super(bindingComponent, root, 0
        , (it.zensalio.widget.CustomFontTextView) bindings[1]
        , (android.widget.LinearLayout) bindings[3]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[5]
        , (it.zensalio.widget.CustomFontTextView) bindings[6]
        , (it.zensalio.widget.CustomFontTextView) bindings[2]
        );
    this.buttonContainer.setTag(null);
    setRootTag(root);
    // Sets the flag to a nonzero value so requestRebind schedules a first executeBindings pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
        // Returns true for any variable ID without storing the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
