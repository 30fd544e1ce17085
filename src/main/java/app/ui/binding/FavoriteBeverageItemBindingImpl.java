/*
 * Binds the favourite beverage list item. The constructor maps the root and three id'd views into
 * a four-slot array and passes them to FavoriteBeverageItemBinding. No variables are bound, so the
 * dirty flag only records whether a rebind is pending.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public class FavoriteBeverageItemBindingImpl extends FavoriteBeverageItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3. Slot 0 is the root, cast to ConstraintLayout in the private constructor.
        sViewsWithIds.put(R.id.image_container, 1);
        sViewsWithIds.put(R.id.recipe_imageview, 2);
        sViewsWithIds.put(R.id.recipe_title_textview, 3);
    }

    /**
     * Starts with all bits set, so a fresh binding reports pending work until the first
     * executeBindings. The constructor's invalidateAll lowers it to 1.
     */
    private long mDirtyFlags = -1L;

    public FavoriteBeverageItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FavoriteBeverageItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The array order matches the superclass parameters: root, image_container,
        // recipe_imageview, recipe_title_textview.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[0]
                , (FrameLayout) bindings[1]
                , (ImageView) bindings[2]
                , (CustomFontTextView) bindings[3]
        );
        // Clears the binding tag on rootLayout, leaving getTag() for app code. setRootTag then
        // makes this binding retrievable from the root view.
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
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id without storing anything, because no expression here reads a
        // variable.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
