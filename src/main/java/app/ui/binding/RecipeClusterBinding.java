/*
 * Data binding implementation of RecipeClusterBaseBinding. Its root is a ConstraintLayout holding
 * a title text and a RecyclerView. mapBindings gathers three slots: the root in slot 0,
 * cluster_title_textview in slot 1 and recycler_view_recipes in slot 2. The constructor passes the
 * two inner views to the superclass and keeps the root in its own field. mDirtyFlags marks a
 * pending rebind, which executeBindings clears, since no variables exist to bind.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public class RecipeClusterBinding extends RecipeClusterBaseBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.cluster_title_textview, 1);
        sViewsWithIds.put(R.id.recycler_view_recipes, 2);
    }

    /**
     * The same view as the root passed to the constructor, because mapBindings places the root in
     * slot 0.
     */
    @NonNull
    private final ConstraintLayout rootView;

    private long mDirtyFlags = 0xffffffffffffffffL;

    public RecipeClusterBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the root slot plus the two IDs in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private RecipeClusterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (CustomFontTextView) bindings[1]  // cluster_title_textview
                , (RecyclerView) bindings[2]  // recycler_view_recipes
        );

        this.rootView = (ConstraintLayout) bindings[0];
        // The plain tag of the root is cleared before setRootTag links the root to this binding.
        this.rootView.setTag(null);

        setRootTag(root);
        // Called last so the first rebind is requested only after all fields are set.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;

        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
