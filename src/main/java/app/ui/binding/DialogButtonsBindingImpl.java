/*
 * Binds a yes/no dialog layout: an image button, a title, a message and two buttons under a
 * constraint-layout root. Construction maps six slots, forwards them in the base order and
 * requests a rebind. The rebind only clears mDirtyFlags, which is guarded by this object's lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class DialogButtonsBindingImpl extends DialogButtonsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(it.zensalio.R.id.appCompatImageButton, 1);
        sViewsWithIds.put(it.zensalio.R.id.dialogTitle, 2);
        sViewsWithIds.put(it.zensalio.R.id.dialogMessage, 3);
        sViewsWithIds.put(it.zensalio.R.id.button_yes, 4);
        sViewsWithIds.put(it.zensalio.R.id.button_no, 5);
    }
    /**
     * -1 until the constructor's invalidateAll sets 1. Any non-zero value is pending.
     */
    private long mDirtyFlags = -1L;

    public DialogButtonsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at 0, and the five ids at 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DialogButtonsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 5 (button_no) is passed before slot 4 (button_yes), and slot 3 before slot 2. Each
        // pair shares a type, so a mistaken order would compile and run silently.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[1]
            , (it.zensalio.widget.CustomFontButton) bindings[5]
            , (it.zensalio.widget.CustomFontButton) bindings[4]
            , (it.zensalio.widget.CustomFontTextView) bindings[3]
            , (it.zensalio.widget.CustomFontTextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // The root from slot 0 is the base's rootLayout. Its inflation tag is cleared before
        // setRootTag records this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag set under lock before requestRebind schedules executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the lock so a write from another thread is seen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is reported as set, and nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields passed to the base class, no field is observed, so false is
        // returned.
        return false;
    }
}
