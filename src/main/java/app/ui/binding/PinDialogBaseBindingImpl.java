/*
 * Binds the PIN dialog layout's five views and keeps no data variables. mapBindings fills a
 * six-slot array from the id table, and the private constructor passes every slot, including the
 * root at slot 0, to the parent instead of keeping any view here. The dirty flag starts fully set,
 * becomes 1 in invalidateAll and returns to 0 in executeBindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public class PinDialogBaseBindingImpl extends PinDialogBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Five ids in slots 1 to 5 plus the root at slot 0 give the count 6 used in the public
     * constructor.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appCompatImageButton, 1);
        sViewsWithIds.put(R.id.textView5, 2);
        sViewsWithIds.put(R.id.message, 3);
        sViewsWithIds.put(R.id.button_yes, 4);
        sViewsWithIds.put(R.id.button_no, 5);
    }

    private long mDirtyFlags = -1L;

    public PinDialogBaseBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private PinDialogBaseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root layout at slot 0 goes to the parent as the fourth argument rather than into a
        // field here. The tag is then cleared on the inherited headerLayout field.
        super(bindingComponent, root, 0,
                (AppCompatImageButton) bindings[1],
                (CustomFontButton) bindings[5],
                (CustomFontButton) bindings[4],
                (ConstraintLayout) bindings[0],
                (CustomFontTextView) bindings[3],
                (CustomFontTextView) bindings[2]
        );
        this.headerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Only clears the flag; with no expressions to evaluate, a scheduled rebind changes no view.
     */
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id without storing it.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
