/*
 * Binds the recipes header layout's four views and keeps no data variables. mapBindings fills a
 * five-slot array from the id table, and the private constructor passes every slot to the parent,
 * with the root at slot 0. The dirty flag starts fully set, becomes 1 in invalidateAll and returns
 * to 0 in executeBindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public class RecipesHeaderBindingImpl extends RecipesHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewIds;

    /**
     * Starts at -1, so a rebind is reported as pending from the moment the object exists.
     */
    private long dirtyFlags = -1L;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.machinename_textview, 1);
        viewIds.put(R.id.title_textview, 2);
        viewIds.put(R.id.prinozo_imageview, 3);
        viewIds.put(R.id.prinozo_textview, 4);
    }

    public RecipesHeaderBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True for any nonzero value; after construction the flag holds 1 until
            // executeBindings runs.
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    private RecipesHeaderBindingImpl(DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // The root layout at slot 0 is the third argument to the parent; the tag is then cleared
        // on the inherited container field.
        super(bindingComponent, root, 0
                , (ImageView) bindings[3]
                , (CustomFontTextView) bindings[4]
                , (ConstraintLayout) bindings[0]
                , (CustomFontTextView) bindings[1]
                , (CustomFontTextView) bindings[2]
        );
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id and keeps nothing, since executeBindings reads no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
