/*
 * Binds a layout whose root ConstraintLayout holds a bottom navigation view, using the data
 * binding runtime. mapBindings fills a two-slot array with the root in slot 0 and nav_view in slot
 * 1, and the constructor passes both to the superclass. No variables or observed fields exist, so
 * the dirty flag only tracks the one rebind requested at construction.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import it.zensalio.R;

public class NavigationBinding extends NavigationBaseBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 1 because slot 0 is kept for the root; the size 2 passed to mapBindings must stay
        // one more than the highest slot.
        sViewsWithIds.put(R.id.nav_view, 1);
    }

    // non-zero while a rebind is pending
    private long mDirtyFlags = -1L;

    public NavigationBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private NavigationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[0]
                , (BottomNavigationView) bindings[1]
        );
        // Clears the root's tag, then registers this binding on the root view so it can be found
        // from that view later.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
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
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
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
