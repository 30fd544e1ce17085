/*
 * Concrete binding for the machine-added dialog layout, with no variables and no observed fields.
 * On construction, mapBindings collects the tagged root and twelve ID'd views into an array, and
 * the private constructor passes them to the base class in the order it expects. Binding state is
 * a single dirty-flag word guarded by the instance lock: invalidateAll sets it and schedules a
 * rebind, and executeBindings only clears it. hasPendingBindings reports true from construction
 * until the first executeBindings run.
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

public class MachineAddedDialogBinding extends MachineAddedBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view ID to its slot in the bindings array; slot 0 is kept for the root, so the
        // IDs start at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cardView, 1);
        sViewsWithIds.put(R.id.appCompatImageButton, 2);
        sViewsWithIds.put(R.id.mainLayout, 3);
        sViewsWithIds.put(R.id.textView5, 4);
        sViewsWithIds.put(R.id.textView6, 5);
        sViewsWithIds.put(R.id.noButton, 6);
        sViewsWithIds.put(R.id.yesButton, 7);
        sViewsWithIds.put(R.id.machineAddedLayout, 8);
        sViewsWithIds.put(R.id.machineIcon, 9);
        sViewsWithIds.put(R.id.newMachineTitle, 10);
        sViewsWithIds.put(R.id.newMachineDescription, 11);
        sViewsWithIds.put(R.id.imageView26, 12);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public MachineAddedDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 13 is the array size: the root in slot 0 plus the twelve IDs mapped above in slots 1
        // to 12.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private MachineAddedDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The zero means no observable fields are tracked. The slots are passed in the base
        // constructor's parameter order, not in slot order; for example, slot 2
        // (appCompatImageButton) comes first and slot 1 (cardView) second.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (it.zensalio.widget.CustomFontTextView) bindings[11]
            , (it.zensalio.widget.CustomFontTextView) bindings[10]
            , (it.zensalio.widget.CustomFontButton) bindings[6]
            , (it.zensalio.widget.CustomFontTextView) bindings[4]
            , (it.zensalio.widget.CustomFontTextView) bindings[5]
            , (it.zensalio.widget.CustomFontButton) bindings[7]
            );
        // Slot 0 holds the layout root, so it is kept here as the root ConstraintLayout.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks everything dirty and requests a rebind, so one executeBindings pass follows
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the initial all-bits-set value with a single bit; either way the flags
                // are non-zero, so a rebind is pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock that invalidateAll and executeBindings use, so it never
            // sees a half-updated value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch has no cases because no observable fields are registered, so every change
        // report returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any ID without storing the value, since the layout declares no
        // variables to bind.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so the pass only clears the flags, which ends
            // the pending state.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
