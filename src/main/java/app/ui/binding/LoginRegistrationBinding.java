/*
 * Concrete data-binding class for a layout whose root ConstraintLayout includes a header layout
 * and holds a FragmentContainerView. mapBindings walks the view tree into a three-slot array, and
 * the private constructor passes those slots to the superclass. The dirty-flag methods forward
 * invalidation, pending checks and execution to the included header binding. No variables or
 * observable fields are bound here.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class LoginRegistrationBinding extends LoginAndRegistrationActivityBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Three slots: 0 is the root, 1 the included header, and 2 the container view found by ID
    // below.
    sIncludes = new ViewDataBinding.IncludedLayouts(3);
    // Registers that the view in slot 0 contains an include with this tag name, whose binding goes
    // into slot 1.
    sIncludes.setIncludes(0,
            new String[] {"header_layout_login_and_registration"},
            new int[] {1},
            new int[] {it.zensalio.R.layout.header_layout_login_and_registration});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(it.zensalio.R.id.login_and_registration_nav_host_fragment, 2);
  }

  public LoginRegistrationBinding(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private LoginRegistrationBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
        , (app.ui.binding.HeaderBinding) bindings[1]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (androidx.fragment.app.FragmentContainerView) bindings[2]
        );
    // Clears the tag on the root once mapBindings has read it.
    this.rootLayout.setTag(null);
    // Links the included header binding to this one as its container.
    setContainedBinding(this.toolbarBinding);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    // Invalidating the header as well means a full rebind refreshes both bindings together.
    toolbarBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the included header also counts, so callers get one combined answer.
    if (toolbarBinding.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
    // Clearing the flag and then rebinding the header through executeBindingsOn is the whole bind
    // pass, since this class binds no expressions of its own.
    executeBindingsOn(toolbarBinding);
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
