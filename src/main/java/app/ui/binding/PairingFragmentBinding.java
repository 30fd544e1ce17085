/*
 * Concrete binding on top of PairingActivityBinding for a layout with two includes and a
 * navigation host container. The static tables tell mapBindings which slot of a four-slot array
 * each piece lands in, and the constructor hands those slots to the parent class. The overrides
 * keep a dirty-flag word and the two included bindings in step, so a rebind pass runs their
 * bindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.FragmentContainerView;

import it.zensalio.R;

public class PairingFragmentBinding extends PairingActivityBinding {
  private static final IncludedLayouts includedLayouts;

  private static final SparseIntArray viewIdMap;

  /**
   * -1 sets every bit, so hasPendingBindings reports true even before invalidateAll runs.
   */
  private long dirtyFlags = -1;

  static {
    // Size 4 matches the bindings array length passed to mapBindings() below: root, two includes, nav host.
    includedLayouts = new IncludedLayouts(4);
    // Index 0 is the root layout that holds the includes: the header include fills slot 1 and
    // view_pairing_wifi_timeout fills slot 2.
    includedLayouts.setIncludes(0, new String[] {"header_layout_login_and_registration", "view_pairing_wifi_timeout"},
        new int[] {1, 2}, new int[] {R.layout.header_layout_login_and_registration, R.layout.view_pairing_wifi_timeout});
    viewIdMap = new SparseIntArray();
    // A non-include view with an id, which mapBindings stores in slot 3.
    viewIdMap.put(R.id.pairing_nav_host_fragment, 3);
  }

  public PairingFragmentBinding(@NonNull DataBindingComponent component, @NonNull View root) {
    this(component, root, mapBindings(component, root, 4, includedLayouts, viewIdMap));
  }

  private PairingFragmentBinding(DataBindingComponent component, View root,
      Object[] bindings) {
    // The slots are passed as header binding, root ConstraintLayout, FragmentContainerView and
    // screen binding, with 2 as the local field count.
    super(component, root, 2
        , (HeaderBinding) bindings[1], (ConstraintLayout) bindings[0]
        , (FragmentContainerView) bindings[3], (AbstractScreenBinding) bindings[2]
        );
    // Registers each include as a child binding, so a rebind it requests is forwarded to this
    // binding.
    this.setContainedBinding(this.includedToolbar);
    this.rootLayout.setTag(null);
    this.setContainedBinding(this.includedFooter);
    // Tags the root so that DataBindingUtil.getBinding(root) finds this instance.
    this.setRootTag(root);
     // Runs last, after both includes are registered, because it invalidates them and requests the
     // first rebind.
     this.invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        dirtyFlags = 0;
    }
    executeBindingsOn(includedToolbar);
    executeBindingsOn(includedFooter);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    if (includedToolbar.hasPendingBindings()) {
        return true;
    }
    if (includedFooter.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 4;
    }
    includedToolbar.invalidateAll();
    includedFooter.invalidateAll();
    requestRebind();
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id and stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
