/*
 * Binds a ConstraintLayout holding a central image, an info text and an action button to the
 * superclass's typed fields. The public constructor maps the three ids plus the root into a
 * four-slot array. The private constructor casts the slots in the superclass's order, stores the
 * root and marks the binding dirty. Rebinding has nothing to evaluate and only clears mDirtyFlags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public class ButtonImageTextBindingImpl extends ButtonImageTextBinding {
    /**
     * The null value means no included layouts are mapped.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The root takes slot 0, so the three ids fill slots 1 to 3 and btn_action lands in slot
        // 3.
        sViewsWithIds.put(R.id.central_imageview, 1);
        sViewsWithIds.put(R.id.info_textview, 2);
        sViewsWithIds.put(R.id.btn_action, 3);
    }

    private final ConstraintLayout rootLayout;
    /**
     * Holds -1 (all bits set) until the constructor's invalidateAll sets it to 1, and 0 once
     * executeBindings runs.
     */
    private long mDirtyFlags = -1L;

    public ButtonImageTextBindingImpl(DataBindingComponent d, View root) {
        // Allocates 4 slots, the root plus three ids.
        this(d, root, mapBindings(d, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only the flag is reset, because no expressions are bound.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value, including -1 before construction finishes, reads as pending.
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // Schedules the rebind after the lock is released, so executeBindings finds the flag
        // already set.
        requestRebind();
    }

    private ButtonImageTextBindingImpl(DataBindingComponent d, View root, Object[] bindings) {
        // btn_action (slot 3) comes first to match the superclass's parameter order. A mismatched
        // cast throws ClassCastException.
        super(d, root, 0
                , (CustomFontButton) bindings[3]
                , (ImageView) bindings[1]
                , (CustomFontTextView) bindings[2]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's tag before setRootTag registers this binding on it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id without storing the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so this returns false for every change.
        return false;
    }
}
