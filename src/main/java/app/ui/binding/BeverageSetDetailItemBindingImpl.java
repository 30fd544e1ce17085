/*
 * Binds one parameter row's views to typed fields: an image and a label, a ComboSeekBar with start
 * and end range icons, a RadioGroup of two RadioButtons, a LinearLayout holding two images, and a
 * description text. The public constructor maps twelve ids plus the ConstraintLayout root into a
 * thirteen-slot array. The private one forwards the views in the superclass's order, keeps the
 * root in its own field, registers on it and marks the binding dirty. No variables or observed
 * fields exist, so the dirty flag only tracks whether a rebind is pending.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;

public class BeverageSetDetailItemBindingImpl extends BeverageSetDetailItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each id to a slot index, with slot 0 left for the root. For example,
        // R.id.param_seekbar is slot 3 and reaches the superclass as a ComboSeekBar.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.param_image, 1);
        sViewsWithIds.put(R.id.param_text, 2);
        sViewsWithIds.put(R.id.param_seekbar, 3);
        sViewsWithIds.put(R.id.startRangeIcon, 4);
        sViewsWithIds.put(R.id.endRangeIcon, 5);
        sViewsWithIds.put(R.id.param_radio_group, 6);
        sViewsWithIds.put(R.id.coffeeType1, 7);
        sViewsWithIds.put(R.id.coffeeType2, 8);
        sViewsWithIds.put(R.id.param_radio_group_icons, 9);
        sViewsWithIds.put(R.id.coffee_1_img, 10);
        sViewsWithIds.put(R.id.coffee_2_img, 11);
        sViewsWithIds.put(R.id.paramDescription, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * Allocates 13 slots, the root plus the twelve mapped ids.
     */
    public BeverageSetDetailItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private BeverageSetDetailItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's parameter order: coffee_1_img (slot 10) comes first
        // and startRangeIcon (slot 4) comes last. A cast that does not match the layout throws
        // ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.RadioButton) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (it.zensalio.widget.CustomFontTextView) bindings[12]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RadioGroup) bindings[6]
            , (android.widget.LinearLayout) bindings[9]
            , (it.zensalio.widget.ComboSeekBar) bindings[3]
            , (it.zensalio.widget.CustomFontTextView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            );
        // The root is not among the views passed to the superclass, so it is held here.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag before setRootTag registers this binding on it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Lowers the all-ones initial value to 1; either value reads as pending until
                // executeBindings resets it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, including the initial all-ones value, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch has no cases, so every call falls through and returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports success for every variable id and discards the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions are bound, so executing only clears the flag, under the same lock as
            // invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
