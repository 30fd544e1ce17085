/*
 * Binds the instruction screen layout: a static table maps nine view IDs to slots 1 to 9 of a
 * ten-slot array, and slot 0 holds the root ConstraintLayout. The private constructor hands the
 * typed views from that array to the superclass. No variables or observable fields are bound, so
 * the only state is a dirty flag that invalidateAll raises, hasPendingBindings reads and
 * executeBindings clears. The public constructor has to run mapBindings first, because the private
 * one expects the filled array.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;

public class InstructionFragmentBindingImpl extends InstructionFragmentBinding {
    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    /**
     * Starts at -1 (all bits set), so the binding counts as pending from construction; the code
     * only ever tests zero versus nonzero.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final ConstraintLayout mboundView0;

    static {
        viewsWithIds.put(R.id.textView7, 1);
        viewsWithIds.put(R.id.imageView17, 2);
        viewsWithIds.put(R.id.instruction_for_machine, 3);
        viewsWithIds.put(R.id.textView8, 4);
        viewsWithIds.put(R.id.imageView18, 5);
        viewsWithIds.put(R.id.instruction_for_smartphone, 6);
        viewsWithIds.put(R.id.button_search, 7);
        viewsWithIds.put(R.id.button_have_not, 8);
        viewsWithIds.put(R.id.btn_connect_later, 9);
    }

    public InstructionFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: index 0 holds the root and indices 1 to 9 come from viewsWithIds; includes is
        // null, so no included layouts are mapped.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includes, viewsWithIds));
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

    private InstructionFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // The superclass parameters follow their own order, not slot order, so each cast picks its
        // own slot; for example btn_connect_later was mapped to 9, so bindings[9] is passed first
        // as a TextView.
        super(bindingComponent, root, 0, (TextView) bindings[9], (CustomFontButton) bindings[8], (CustomFontButton) bindings[7], (ImageView) bindings[2], (ImageView) bindings[5], (TextView) bindings[3], (TextView) bindings[6], (TextView) bindings[1], (TextView) bindings[4]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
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
