/*
 * Binds the favourite recipe list item. Its root container, round image and title text are mapped
 * into a three-slot array and passed to FavoriteRecipeItemBinding. No variables are bound, so
 * executeBindings only clears the pending flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import de.hdodenhof.circleimageview.CircleImageView;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public class FavoriteRecipeItemBindingImpl extends FavoriteRecipeItemBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 and 2. Slot 0 holds the root, which is passed up first as a ConstraintLayout.
        sViewsWithIds.put(R.id.recipe_imageview, 1);
        sViewsWithIds.put(R.id.recipe_title_textview, 2);
    }

    /**
     * All bits are set until the constructor's invalidateAll lowers the flag to 1. Either value
     * reads as pending.
     */
    private long mDirtyFlags = -1L;

    public FavoriteRecipeItemBindingImpl(DataBindingComponent d, View root) {
        // Three slots: the root plus the two ids above.
        this(d, root, mapBindings(d, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
        requestRebind();
    }

    private FavoriteRecipeItemBindingImpl(DataBindingComponent d, View root, Object[] bindings) {
        super(d, root, 0
                , (ConstraintLayout) bindings[0]
                , (CircleImageView) bindings[1]
                , (CustomFontTextView) bindings[2]
        );
        // Clears the binding tag on container, leaving getTag() for app code, before setRootTag
        // attaches this binding to the root view.
        this.container.setTag(null);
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
