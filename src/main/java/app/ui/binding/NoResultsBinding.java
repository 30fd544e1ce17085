/*
 * Concrete data binding for a no-results layout. It maps an image, a message and a sub-message by
 * id, with a ConstraintLayout root, and passes all four to the superclass. The layout has no
 * variables or observed fields, so the only state is a dirty flag. invalidateAll sets it and
 * requests a rebind, executeBindings resets it to zero, and hasPendingBindings reports it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public class NoResultsBinding extends FaqSearchNoResultBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;

    static {
        sIncludes = null;
        // Slot assignments: root 0, image 1, message 2, sub-message 3.
        sViewsWithIds = new SparseIntArray();
        NoResultsBinding.sViewsWithIds.put(R.id.xImageView, 1);
        NoResultsBinding.sViewsWithIds.put(R.id.no_found_message, 2);
        NoResultsBinding.sViewsWithIds.put(R.id.no_found_sub_message, 3);
    }

    public NoResultsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A size of 4 matches slots 0 through 3 in the id map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private NoResultsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The array is cast by slot: 2 and 3 are the two texts, 0 is the root layout, and 1 is the
        // image. Changing the id map without updating these casts breaks construction.
        super(bindingComponent, root, 0, (CustomFontTextView) bindings[2], (CustomFontTextView) bindings[3], (ConstraintLayout) bindings[0], (ImageView) bindings[1]);
        // All bits set, so the binding counts as pending until executeBindings first runs.
        this.mDirtyFlags = -1;
        // Clears the binding tag on the inherited noResultLayout field, freeing it for application
        // code, before setRootTag attaches this binding to the root.
        this.noResultLayout.setTag(null);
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
        // Always reports success and ignores the value, because no variable exists to set.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no observed field ever schedules a rebind.
        return false;
    }
}
