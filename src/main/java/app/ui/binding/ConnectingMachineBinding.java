/*
 * Binds the connecting-machine layout through the data-binding runtime. The static table maps ten
 * view ids to slots 1 to 10 of an array, and mapBindings fills that array from the root view. The
 * constructor then hands the typed views to the base class, with slot 0 as the root layout. The
 * layout has no variables or observed fields, so a rebind only clears the dirty flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public class ConnectingMachineBinding extends ConnectingMachineBaseBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.text_closing, 1);
    sViewsWithIds.put(R.id.btn_stop, 2);
    sViewsWithIds.put(R.id.btn_close, 3);
    sViewsWithIds.put(R.id.connecting_machine, 4);
    sViewsWithIds.put(R.id.connectedMachine, 5);
    sViewsWithIds.put(R.id.firstPairingConnectedMachine, 6);
    sViewsWithIds.put(R.id.connecting_first_pairing_text, 7);
    sViewsWithIds.put(R.id.complete_text, 8);
    sViewsWithIds.put(R.id.connecting_text, 9);
    sViewsWithIds.put(R.id.connecting_description_text, 10);
  }

  public ConnectingMachineBinding(DataBindingComponent bindingComponent, View root) {
    // There are eleven slots: the root at index 0 plus the ten ids in the table. sIncludes is
    // null, so no included binding layouts are mapped.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private ConnectingMachineBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[3]
        , (CustomFontTextView) bindings[2]
        , (CustomFontTextView) bindings[8]
        , (ImageView) bindings[5]
        , (CustomFontTextView) bindings[10]
        , (CustomFontTextView) bindings[7]
        , (ImageView) bindings[4]
        , (CustomFontTextView) bindings[9]
        , (ImageView) bindings[6]
        , (ConstraintLayout) bindings[0]
        , (CustomFontTextView) bindings[1]
        );
    // The root layout's tag is cleared and the root is tagged with this binding, so the runtime
    // can later find the binding from the view. invalidateAll then schedules the first pass.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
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
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 1;
    }
    requestRebind();
  }

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as handled without storing the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
