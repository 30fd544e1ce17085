/*
 * A data-binding class that fills PairedMachineBinding's view fields from a slot array and has no
 * variables of its own, so each binding pass only clears its dirty flags. The public constructor
 * maps seven slots. The private constructor casts them to the parent's view types, tags the root
 * and schedules a first pass with invalidateAll.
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

public class OfflineMachineItemBinding extends PairedMachineBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    // Maps child view ids to their slots in the bindings array.
    static {
        // Ids map to slots 1 to 6; slot 0 is not listed and is read as the ConstraintLayout passed
        // to the parent, which matches the array size of 7 given to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.offline_label, 1);
        sViewsWithIds.put(R.id.offline_label_text, 2);
        sViewsWithIds.put(R.id.delete_button, 3);
        sViewsWithIds.put(R.id.machine_layout, 4);
        sViewsWithIds.put(R.id.machine_name, 5);
        sViewsWithIds.put(R.id.machine_text, 6);
    }

    /**
     * Starts at -1 with every bit set, so hasPendingBindings reports true until the first
     * executeBindings sets it to 0; it is read and written only under this object's lock.
     */
    private long mDirtyFlags = -1L;

    public OfflineMachineItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting a nonzero value marks the binding pending again, and requestRebind then
            // schedules executeBindings.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    private OfflineMachineItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the parent constructor's order, not slot order, so slot 3 comes
        // first and slot 0 second.
        super(bindingComponent, root, 0, (ImageView) bindings[3], (ConstraintLayout) bindings[0], (ImageView) bindings[4], (CustomFontTextView) bindings[5], (CustomFontTextView) bindings[6], (ImageView) bindings[1], (CustomFontTextView) bindings[2]);
        // Clears the plain tag on rootLayout once mapping is done; setRootTag then records this
        // binding on the root view.
        rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no field change ever marks this binding dirty.
        return false;
    }
}
