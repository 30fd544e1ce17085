/*
 * Binds a layout that has six id-tagged views and no variables. The constructor finds the root and
 * those views once, passes them to the base class and marks the binding dirty. With nothing to
 * observe or set, a rebind only resets the dirty flags, and variable and field changes are
 * ignored.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public class AbstractScreenBindingImpl extends AbstractScreenBinding {
  private static final IncludedLayouts includedLayouts = null;

  private static final SparseIntArray viewIdMap;

  static {
    viewIdMap = new SparseIntArray();
    // Each id maps to its slot in the bindings array. Slot 0 is the root, so the array holds seven
    // entries.
    viewIdMap.put(R.id.app_name, 1);
    viewIdMap.put(R.id.remote_control_layout, 2);
    viewIdMap.put(R.id.dialog_title, 3);
    viewIdMap.put(R.id.dialog_subtitle, 4);
    viewIdMap.put(R.id.error_message, 5);
    viewIdMap.put(R.id.button_first_option, 6);
  }

  // views
  @NonNull
  private final ConstraintLayout rootLayout7;

  /**
   * All bits stay set until the constructor runs invalidateAll, so the first check reports pending
   * work.
   */
  private long dirtyFlags = -1;

  public AbstractScreenBindingImpl(@NonNull DataBindingComponent component, @NonNull View root) {
    this(component, root, mapBindings(component, root, 7, includedLayouts, viewIdMap));
  }

  private AbstractScreenBindingImpl(DataBindingComponent component, View root,
      Object[] bindings) {
    // 0 local fields: nothing observable, so executeBindings() only clears flags.
    super(component, root, 0
        , (CustomFontTextView) bindings[1], (CustomFontButton) bindings[6]
        , (TextView) bindings[4], (CustomFontTextView) bindings[3]
        , (CustomFontTextView) bindings[5], (ConstraintLayout) bindings[2]
        );
    this.rootLayout7 = (ConstraintLayout) bindings[0];
    this.rootLayout7.setTag(null);
    // Tags the root so that a later bind on the same view finds this binding.
    this.setRootTag(root);
      this.invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        dirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A single flag bit means invalidate-all; requestRebind() then schedules a rebind.
        dirtyFlags = 1;
    }
    requestRebind();
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports any variable as handled while keeping none.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
