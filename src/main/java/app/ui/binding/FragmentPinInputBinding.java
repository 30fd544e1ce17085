/*
 * Data binding for a PIN input layout that maps six child views by id and hands them to the
 * PinBinding constructor, with no variables or observed fields. mDirtyFlags, guarded by this
 * object's lock, drives the rebind cycle: invalidateAll marks it dirty and requests a rebind,
 * executeBindings clears it, and hasPendingBindings reports whether it is nonzero.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public class FragmentPinInputBinding extends PinBinding {
    private static final IncludedLayouts includes = null;
    /**
     * Maps each child id to its slot in the bindings array; slot 0 is the root, so mapBindings is
     * asked for 7 entries.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    /**
     * Starts at -1, so a binding counts as pending from construction until executeBindings runs.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final ConstraintLayout mboundView0;

    static {
        viewsWithIds.put(R.id.img_wrong_pin, 1);
        viewsWithIds.put(R.id.text_title, 2);
        viewsWithIds.put(R.id.pinContainer, 3);
        viewsWithIds.put(R.id.pin_input_layout, 4);
        viewsWithIds.put(R.id.img_info, 5);
        viewsWithIds.put(R.id.text_info, 6);
    }

    public FragmentPinInputBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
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
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    private FragmentPinInputBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // Slots are reordered to match the super constructor: slot 5 (img_info) goes first and
        // slot 2 (text_title) last; 0 is the local field count.
        super(bindingComponent, root, 0, (ImageView) bindings[5], (ImageView) bindings[1], (ConstraintLayout) bindings[3], (LinearLayout) bindings[4], (CustomFontTextView) bindings[6], (CustomFontTextView) bindings[2]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as handled without storing anything.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
