/*
 * Data binding for a screen with two text views, a use-anyway button and a go-to-support view,
 * none carrying a binding expression. mapBindings fills five slots from the id table, and the
 * private constructor passes the four child views to the parent class. invalidateAll marks the
 * binding dirty and requests a rebind, and executeBindings only clears that mark.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public class FragmentStillCantFindBindingImpl extends FragmentStillCantFindBinding{

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 4 follow the order of the ids here. Slot 0 is kept for the root, which gives
        // the 5 passed to mapBindings.
        sViewsWithIds.put(R.id.customFontTextView5, 1);
        sViewsWithIds.put(R.id.text2, 2);
        sViewsWithIds.put(R.id.button_use_anyway, 3);
        sViewsWithIds.put(R.id.btn_goto_support, 4);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * -1 sets every bit until invalidateAll in the constructor sets it to 1.
     */
    private long mDirtyFlags = -1L;

    public FragmentStillCantFindBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentStillCantFindBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments run from slot 4 down to slot 1, so reordering the table above means
        // checking each index here.
        super(bindingComponent, root, 0
                , (TextView) bindings[4]
                , (CustomFontButton) bindings[3]
                , (CustomFontTextView) bindings[1]
                , (CustomFontTextView) bindings[2]
        );
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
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
    public void invalidateAll() {
        synchronized(this) {
            // 1 is the only flag in use. hasPendingBindings stays true until executeBindings
            // resets it to 0.
            mDirtyFlags = 1;
        }
        requestRebind();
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
