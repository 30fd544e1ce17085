/*
 * Concrete data binding for the single filter toggle layout, with no variables and no bound
 * expressions. Construction maps the layout's tagged views into an array. The root
 * ConstraintLayout and the toggle button are taken from that array, the root is tagged with this
 * binding, and a rebind is requested. The dirty flag cycle of invalidateAll, then
 * hasPendingBindings, then executeBindings only sets and clears the flag bits, because there is
 * nothing to write to the views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;

/**
 * The toggle button is handed to SingleFilterItemBinding by the constructor, and this class keeps
 * only the root layout.
 */
public class ToggleSingleFilterBinding extends SingleFilterItemBinding {
  /**
   * Null because the layout has no included layouts that would need separate bindings.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps the toggle view's ID to slot 1 of the bindings array, so mapBindings puts that view at
   * bindings[1].
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.toggle_single_filter, 1);
  }
  // views
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * The array has 2 slots: slot 0 holds the root layout and slot 1 holds the toggle that
   * sViewsWithIds maps there.
   */
  public ToggleSingleFilterBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  /**
   * Private, so bindings are mapped only once, through the public constructor.
   */
  private ToggleSingleFilterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 0 is passed because no observable fields are watched. The cast to
    // CustomToggleButton fails if the view with that ID is of another type.
    super(bindingComponent, root, 0
        , (it.zensalio.widget.CustomToggleButton) bindings[1]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the tag that mapBindings used to find the root, so it is not taken for a binding tag
    // later.
    this.rootLayout.setTag(null);
    // Tags the root view with this binding, which lets DataBindingUtil.getBinding return it from
    // the view.
    setRootTag(root);
    // Leaves one dirty bit set and schedules a rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Replaces every bit with the single bit 0x1, so hasPendingBindings reports true until
      // executeBindings runs.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }
  /**
   * True when any dirty bit is set. The starting value of all ones makes this true even before
   * invalidateAll runs.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }
  /**
   * Only resets the dirty bits, because there are no expressions to evaluate and no views to
   * update.
   */
  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0L;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, and every ID is answered with true while nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a change never calls for a rebind.
        return false;
    }
}
