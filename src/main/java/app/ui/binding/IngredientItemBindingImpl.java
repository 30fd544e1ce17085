/*
 * Data binding for one ingredient row: a title, a quantity and a guideline inside a
 * ConstraintLayout root. The constructor maps four slots and hands the root and children to the
 * parent class. It then sets the dirty flags and requests a rebind. The row has no expressions, so
 * executeBindings only clears the flags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public class IngredientItemBindingImpl extends IngredientItemBinding {

    private static final IncludedLayouts INCLUDED_LAYOUTS;
    private static final SparseIntArray VIEW_IDS;
    private long mDirtyFlags;

    static {
        INCLUDED_LAYOUTS = null;
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.ingredient_title_textview, 1);
        VIEW_IDS.put(R.id.guideline8, 2);
        VIEW_IDS.put(R.id.ingredient_quantity_textview, 3);
    }

    public IngredientItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 4 slots: the root at 0, then the title, guideline and quantity at 1 to 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDED_LAYOUTS, VIEW_IDS));
    }

    private IngredientItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root from slot 0 goes to the parent along with the children. It is that inherited
        // rootLayout whose tag is cleared next.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[0], (Guideline) bindings[2], (CustomFontTextView) bindings[3], (CustomFontTextView) bindings[1]);
        // -1 marks every bit dirty, and the invalidateAll call right after narrows it to 1.
        this.mDirtyFlags = -1;
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The row has no variables, so any id returns true without the value being stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
