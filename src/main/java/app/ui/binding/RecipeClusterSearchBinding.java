/*
 * Concrete binding for a layout whose root ConstraintLayout holds two included layouts and five
 * views found by id, and which declares no variables of its own. Construction maps the view tree
 * into an 8-slot array, hands the typed entries to RecipesClusterBodyBinding, links the two
 * included bindings as contained ones and marks everything dirty. Rebind state is one dirty-flag
 * word guarded by this object's lock. executeBindings, hasPendingBindings and invalidateAll each
 * touch that word first and then forward the same operation to the toolbar and footerButtons
 * bindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public class RecipeClusterSearchBinding extends RecipesClusterBodyBinding {

    private static final IncludedLayouts INCLUDED_LAYOUTS;
    private static final SparseIntArray VIEW_IDS;
    private final ConstraintLayout rootLayout;
    private long mDirtyFlags;

    // Included layouts and views with ids, mapped to their slots in the bindings array
    static {
        // Eight slots in all. Slot 0 is the root, slots 1 and 2 receive the view_search_bar_filter
        // and part_search_no_result bindings included directly inside slot 0, and slots 3 to 7
        // hold the views listed by id below.
        INCLUDED_LAYOUTS = new ViewDataBinding.IncludedLayouts(8);
        INCLUDED_LAYOUTS.setIncludes(0, new String[]{"view_search_bar_filter", "part_search_no_result"}, new int[]{1, 2}, new int[]{R.layout.view_search_bar_filter, R.layout.part_search_no_result});
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.resultsCount, 3);
        VIEW_IDS.put(R.id.number_of_results, 4);
        VIEW_IDS.put(R.id.results_textview, 5);
        VIEW_IDS.put(R.id.progress_bar, 6);
        VIEW_IDS.put(R.id.recipeClusterRecyclerView, 7);
    }

    public RecipeClusterSearchBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks root once and fills the 8-slot array, which the private constructor
        // then unpacks by fixed index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, INCLUDED_LAYOUTS, VIEW_IDS));
    }

    private RecipeClusterSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the local field count given to the base class. The casts fix which slot feeds
        // each base constructor parameter, so a change to the slot layout above must be matched
        // here.
        super(bindingComponent, root, 2, (InputFieldBinding) bindings[1], (CustomFontTextView) bindings[4], (ProgressBar) bindings[6], (RecyclerView) bindings[7], (LinearLayout) bindings[3], (CustomFontTextView) bindings[5], (AbstractTextIconBinding) bindings[2]);
        // -1 sets every bit, so the binding counts as dirty until invalidateAll at the end
        // replaces the word.
        this.mDirtyFlags = -1;
        // Linking makes the included binding route its rebind requests through this binding.
        setContainedBinding(this.toolbar);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings read to place this view in slot 0.
        this.rootLayout.setTag(null);
        setContainedBinding(this.footerButtons);
        // Stores this binding on the root view so it can be found again from that view.
        setRootTag(root);
        // Runs last, after every field and contained binding is set, because it touches toolbar
        // and footerButtons and then requests a rebind.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before the children run, so an invalidation that
            // arrives during the child passes sets a fresh bit instead of being wiped.
            this.mDirtyFlags = 0L;
        }
        // No expressions of its own are evaluated; the pass only drives the two included bindings.
        ViewDataBinding.executeBindingsOn(this.toolbar);
        ViewDataBinding.executeBindingsOn(this.footerButtons);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own flags are read under the lock. The children are checked afterwards, outside it,
            // and the first one with pending work ends the check with true.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.toolbar.hasPendingBindings()) {
            return true;
        } else if (this.footerButtons.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 4 is 1 << 2, the first bit above the 2 local field slots passed to the base class.
            this.mDirtyFlags = 4L;
        }
        this.toolbar.invalidateAll();
        this.footerButtons.invalidateAll();
        // Schedules executeBindings rather than running it immediately.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so the id and value are ignored and true is returned for any
        // id.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no change notification can mark this binding dirty.
        return false;
    }
}
