/*
 * Concrete data binding for the rinse dialog with no variables and no observed fields. A static
 * table gives each view with an id a slot in a bindings array; the constructor fills that array
 * from the root and hands the slots to BaseDataBinding. Rebinding state is a single dirty-flag
 * value: invalidateAll marks it and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reports whether it is non-zero.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public class RinseDialogBinding extends BaseDataBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // These ids take slots 1 to 6; slot 0 is the root, which is why mapBindings is asked for 7
        // entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.closeButton, 1);
        sViewsWithIds.put(R.id.dialogTitle, 2);
        sViewsWithIds.put(R.id.rinseIcon, 3);
        sViewsWithIds.put(R.id.dialogMessage, 4);
        sViewsWithIds.put(R.id.confirmButton, 5);
        sViewsWithIds.put(R.id.btn_skip_rinse, 6);
    }

    public RinseDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private RinseDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass's parameter order, not slot order: slot 6 (the
        // skip-rinse button) comes first and the root, slot 0, sixth.
        super(bindingComponent, root, 0,
                (TextView) bindings[6],
                (AppCompatImageButton) bindings[1],
                (CustomFontButton) bindings[5],
                (CustomFontTextView) bindings[4],
                (CustomFontTextView) bindings[2],
                (ConstraintLayout) bindings[0],
                (ImageView) bindings[3]);
        // The root's tag is cleared, then setRootTag records this binding on the root view.
        this.rinseDialogConstraint.setTag(null);

        setRootTag(root);

        invalidateAll();
    }
    /**
     * Starts at -1 (every bit set) because this initializer runs before the constructor body;
     * invalidateAll then sets it to 1.
     */
    private long mDirtyFlags = -1;

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so executing only clears the pending state.
            mDirtyFlags = 0;
        }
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
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero tracked fields there is never a change to react to.
        return false;
    }
}
