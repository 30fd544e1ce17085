/*
 * Wires a fixed layout of beverage lists to the view fields declared by ChipListLayoutBinding. The
 * public constructor lets mapBindings collect sixteen views into an array: slot 0 is the root
 * ScrollView, and slots 1 to 15 come from sViewsWithIds. The private constructor hands each slot
 * to the superclass in that class's parameter order. No fields are observed (localFieldCount is
 * 0), so executeBindings has nothing to apply and the dirty flag only tracks whether a rebind has
 * been requested.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;

public class BeverageListBinding extends ChipListLayoutBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array built by mapBindings; slot numbers must stay
     * unique and below the count of 16 passed there.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.clustered_lists, 1);
        sViewsWithIds.put(R.id.favorites_layout, 2);
        sViewsWithIds.put(R.id.favorite_title, 3);
        sViewsWithIds.put(R.id.favoriteBeverages, 4);
        sViewsWithIds.put(R.id.hot_label, 5);
        sViewsWithIds.put(R.id.hot_beverages_list, 6);
        sViewsWithIds.put(R.id.divisor1, 7);
        sViewsWithIds.put(R.id.iced_label, 8);
        sViewsWithIds.put(R.id.iced_beverages_list, 9);
        sViewsWithIds.put(R.id.divisor2, 10);
        sViewsWithIds.put(R.id.to_go_beverages_label, 11);
        sViewsWithIds.put(R.id.chip_group, 12);
        sViewsWithIds.put(R.id.hot_to_go_button, 13);
        sViewsWithIds.put(R.id.iced_to_go_button, 14);
        sViewsWithIds.put(R.id.to_go_beverages_list, 15);
    }
    // views
    @NonNull
    private final ScrollView mboundView0;

    public BeverageListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // sIncludes is null, so no included layouts are bound as nested bindings.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private BeverageListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read out of numeric order to match the superclass parameters: for example,
        // chip_group is stored in slot 12 but passed first, cast to ChipGroup.
        super(bindingComponent, root, 0
            , (com.google.android.material.chip.ChipGroup) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (it.zensalio.widget.CustomFontTextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (it.zensalio.widget.CustomFontTextView) bindings[5]
            , (com.google.android.material.chip.Chip) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (it.zensalio.widget.CustomFontTextView) bindings[8]
            , (com.google.android.material.chip.Chip) bindings[14]
            , (it.zensalio.widget.CustomFontTextView) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clears the root's tag before setRootTag records this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    @Override
    protected void executeBindings() {
        // Every access to mDirtyFlags takes the same lock, so a clear here and a set in
        // invalidateAll cannot interleave.
        synchronized(this) {
            mDirtyFlags = 0;
        }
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
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
