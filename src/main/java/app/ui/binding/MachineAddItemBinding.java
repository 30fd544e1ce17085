/*
 * Concrete data binding for a machine-add item that has no variables or observable fields; it only
 * maps views and tracks whether a rebind is pending. The public constructor collects the views
 * into a seven-slot array through mapBindings, and the private one passes them by position to
 * ViewHeaderMachineBinding. dirtyFlags records pending work: invalidateAll sets it and asks for a
 * rebind, executeBindings clears it, and hasPendingBindings reports whether it is nonzero.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;

public class MachineAddItemBinding extends ViewHeaderMachineBinding  {

    /**
     * Null because this layout includes no other layouts for mapBindings to bind.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    // view id -> index in the mapped bindings array
    @NonNull
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at -1, with every bit set, so hasPendingBindings reports true from the moment the
     * object exists; the constructor then narrows it to 1 through invalidateAll.
     */
    private long dirtyFlags = -1L;

    static {
        // Slot 0 is taken by the root, so the six ids fill slots 1 to 6, matching the 7 passed to
        // mapBindings.
        sViewsWithIds.put(R.id.machinename_textview, 1);
        sViewsWithIds.put(R.id.title_textview, 2);
        sViewsWithIds.put(R.id.add_imageview, 3);
        sViewsWithIds.put(R.id.add_textview, 4);
        sViewsWithIds.put(R.id.prinozo_imageview, 5);
        sViewsWithIds.put(R.id.prinozo_textview, 6);
    }

    public MachineAddItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The last lookup: 7 is the slot count, slot 0 plus the six mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private MachineAddItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments go to the superclass by position, so each cast must match the type of the view
        // in its slot; 0 is the count of observed local fields, which matches onFieldChange always
        // returning false.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[3]
                , (it.zensalio.widget.CustomFontTextView) bindings[4]
                , (android.widget.ImageView) bindings[5]
                , (it.zensalio.widget.CustomFontTextView) bindings[6]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (it.zensalio.widget.CustomFontTextView) bindings[1]
                , (it.zensalio.widget.CustomFontTextView) bindings[2]
                );
        // Clears the plain tag on the layout root, and setRootTag then links the root view to this
        // binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so the first executeBindings runs and
        // clears the flag.
        invalidateAll();
    }



    @Override
    protected void executeBindings() {
        // dirtyFlags is read and written only while holding this lock, so flag changes from
        // different threads do not interleave.
        synchronized(this) {
            // Nothing is bound to the views; executing bindings only clears the pending state.
            dirtyFlags = 0 ;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any variableId and discards the value, since this binding keeps no
        // variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
