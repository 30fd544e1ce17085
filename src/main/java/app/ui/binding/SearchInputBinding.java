/*
 * Concrete binding for the search bar layout: a constraint root, a TextInputLayout and its edit
 * text, with no variables or observed fields. mapBindings collects the root and two ID'd views
 * into a three-slot array, and the private constructor forwards them to the base class. A single
 * dirty-flag word, guarded by the instance lock, records whether a rebind is pending;
 * invalidateAll sets it and executeBindings clears it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextInputEditText;

public class SearchInputBinding extends FaqSearchBarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, so the two ID'd views take slots 1 and 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.text_input_layout_search, 1);
        sViewsWithIds.put(R.id.edit_text_search, 2);
    }

    public SearchInputBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 3 covers the root in slot 0 plus the two mapped IDs.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SearchInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The zero means no observed fields. Slots are passed in the base constructor's order: the
        // edit text (slot 2), then the root layout (slot 0), then the input layout (slot 1).
        super(bindingComponent, root, 0
            , (CustomFontTextInputEditText) bindings[2]
            , (ConstraintLayout) bindings[0]
            , (TextInputLayout) bindings[1]
            );
        // searchBarLayout is not assigned in this class, so it must come from the base class; its
        // tag is cleared before the binding is attached to the root.
        this.searchBarLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets a single dirty bit, which is enough to make hasPendingBindings true until
                // the scheduled pass runs.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist in this layout, so every ID is reported as accepted and nothing is
        // stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
