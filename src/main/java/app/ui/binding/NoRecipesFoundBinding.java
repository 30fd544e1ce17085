/*
 * Concrete binding for the no-recipes-found layout, built on AbstractTextIconBinding. The public
 * constructor collects the root, an image and a message text into a three-slot array with
 * mapBindings, using the static ID table. That array is handed to the private constructor, which
 * passes the views to the superclass and marks the binding dirty. The binding has no variables, so
 * executeBindings only clears the pending flags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public class NoRecipesFoundBinding extends AbstractTextIconBinding {
    /**
     * Null because the layout includes no other layouts.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps view IDs to array slots 1 and 2; slot 0 is the root, which mapBindings fills from the
     * root view.
     */
    private static final SparseIntArray viewsWithIds;
    /**
     * Starts with every bit set, so the binding counts as pending until invalidateAll and
     * executeBindings run.
     */
    private long pendingFlags = -1;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.xImageView, 1);
        sparseIntArray.put(R.id.no_recipes_found_message, 2);
    }

    public NoRecipesFoundBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
    }

    private NoRecipesFoundBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is the message, 0 the root layout and 1 the image, passed in the superclass's
        // parameter order with zero observed local fields.
        super(bindingComponent, root, 0, (CustomFontTextView) bindings[2], (ConstraintLayout) bindings[0], (ImageView) bindings[1]);
        // Clears the tag on the inherited container view; setRootTag then ties the root view to
        // this binding.
        this.container.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and requests a rebind, so the first frame runs executeBindings.
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            // Only the flags need resetting because there are no expressions to evaluate.
            this.pendingFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero from construction until executeBindings clears it.
            if (this.pendingFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.pendingFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports any variable ID as accepted, although nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a change never triggers a rebind.
        return false;
    }
}
