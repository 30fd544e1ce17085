/*
 * Data binding implementation of DialogIntensityBeverageBinding. The constructor has mapBindings
 * gather five views into an array indexed by sViewsWithIds: the root, closeButton, dialogTitle,
 * intensityRV and confirmButton. It then hands them to the superclass constructor in that
 * constructor's parameter order. The dirty flag follows a fixed cycle: invalidateAll sets it,
 * executeBindings clears it, and hasPendingBindings reads it. No variables are stored.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public class IntensityDialogBinding extends DialogIntensityBeverageBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots are not in parameter order. confirmButton is slot 4 but the second view the
        // superclass receives, so each cast must follow this table rather than argument position.
        sViewsWithIds.put(R.id.closeButton, 1);
        sViewsWithIds.put(R.id.dialogTitle, 2);
        sViewsWithIds.put(R.id.intensityRV, 3);
        sViewsWithIds.put(R.id.confirmButton, 4);
    }

    /**
     * All bits set until the constructor's invalidateAll, so a rebind is always pending right
     * after construction.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public IntensityDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the slot count: one for the root plus the four IDs above. Adding an ID means
        // raising this number too.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private IntensityDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppCompatImageButton) bindings[1]  // closeButton
                , (CustomFontButton) bindings[4]  // confirmButton
                , (CustomFontTextView) bindings[2]  // dialogTitle
                , (RecyclerView) bindings[3]  // intensityRV
                , (ConstraintLayout) bindings[0]  // rootLayout
        );

        // The root comes from slot 0, which mapBindings fills with the root view itself. Its plain
        // tag is cleared before setRootTag ties the root to this binding.
        this.rootLayout.setTag(null);

        setRootTag(root);
        // Runs last, once all fields are set: it sets the flag to 1 and calls requestRebind for
        // the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;

        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
