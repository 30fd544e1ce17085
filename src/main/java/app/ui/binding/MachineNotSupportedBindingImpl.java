/*
 * Binds the machine-not-supported layout: four view IDs map to slots 1 to 4 of a five-slot array,
 * and slot 0 is the root ConstraintLayout. The constructor hands the two buttons and two text
 * views to the superclass, clears the root's tag, records this binding on the root and marks
 * everything pending. No variables or observed fields are bound, so the dirty flag, set by
 * invalidateAll and cleared by executeBindings, is the only state.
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
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public class MachineNotSupportedBindingImpl extends MachineNotSupportedBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @NonNull
    private final ConstraintLayout constraintLayout;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Not initialised at its declaration; the constructor sets it right after super returns.
     */
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        MachineNotSupportedBindingImpl.sViewsWithIds.put(R.id.customFontTextView4, 1);
        MachineNotSupportedBindingImpl.sViewsWithIds.put(R.id.customFontTextView5, 2);
        MachineNotSupportedBindingImpl.sViewsWithIds.put(R.id.button_yes_explore, 3);
        MachineNotSupportedBindingImpl.sViewsWithIds.put(R.id.primaryButton, 4);
    }

    public MachineNotSupportedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private MachineNotSupportedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CustomFontButton) bindings[3], (CustomFontTextView) bindings[1], (CustomFontTextView) bindings[2], (CustomFontButton) bindings[4]);
        // The invalidateAll call below overwrites this -1 with 1; both mean pending, since the
        // code only tests zero versus nonzero.
        this.mDirtyFlags = -1;
        (this.constraintLayout = (ConstraintLayout) bindings[0]).setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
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
            // True from invalidateAll until the next executeBindings.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        this.requestRebind();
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
