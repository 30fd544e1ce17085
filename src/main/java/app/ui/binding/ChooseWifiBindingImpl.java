/*
 * Binds a multi-step network-picker layout: ten views, including a RecyclerView for networks and a
 * next button. Construction maps the tagged views into an eleven-slot array, forwards them to the
 * base class in its parameter order, and marks the binding dirty. executeBindings only resets
 * mDirtyFlags, so views show what the layout defines. All flag access is synchronized on this.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public class ChooseWifiBindingImpl extends ChooseWifiBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    // View ids mapped to their slot in the mapped bindings array
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * There is no initializer, so the field is 0 while the base constructor runs. The private
     * constructor sets it to -1 right after super returns.
     */
    private long mDirtyFlags;
    @NonNull
    private final ConstraintLayout rootLayout;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.top_layout, 1);
        sparseIntArray.put(R.id.first_step, 2);
        sparseIntArray.put(R.id.user, 3);
        sparseIntArray.put(R.id.view3, 4);
        sparseIntArray.put(R.id.second_step, 5);
        sparseIntArray.put(R.id.confirm, 6);
        sparseIntArray.put(R.id.register_layout_text, 7);
        sparseIntArray.put(R.id.recycler_view_networks, 8);
        sparseIntArray.put(R.id.bottom_layout, 9);
        sparseIntArray.put(R.id.btn_next, 10);
    }

    public ChooseWifiBindingImpl(DataBindingComponent bindingComponent, @NonNull View view) {
        // Eleven slots: slot 0 is the root, and slots 1 to 10 come from sViewsWithIds.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 11, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The read stays inside the lock so it sees the value written by invalidateAll or
            // executeBindings on another thread.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Set before requestRebind so a pending check made before the rebind runs returns
            // true.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    private ChooseWifiBindingImpl(DataBindingComponent bindingComponent, @NonNull View view, Object[] bindings) {
        // Casts follow the base parameter order, not slot order. Slot 9 (bottom_layout) and slot
        // 10 (btn_next) come first, and slot 4 (view3) is cast to a plain View last.
        super(bindingComponent, view, 0, (ConstraintLayout) bindings[9], (AppCompatButton) bindings[10], (CustomFontTextView) bindings[6], (CustomFontTextView) bindings[2], (RecyclerView) bindings[8], (CustomFontTextView) bindings[7], (CustomFontTextView) bindings[5], (ConstraintLayout) bindings[1], (CustomFontTextView) bindings[3], (View) bindings[4]);
        this.mDirtyFlags = -1;
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.rootLayout = constraintLayout;
        // Clears the root's inflation tag after mapping. setRootTag then attaches this binding to
        // the root view.
        constraintLayout.setTag((Object) null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id, and nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
