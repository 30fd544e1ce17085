/*
 * Concrete binding for a layout with a CoordinatorLayout root, an app bar, a recipes container,
 * thirteen included layouts and ten views found by id. Construction maps the tree into a 28-slot
 * array and passes most entries to RecipesBinding, keeping the app bar and recipes container
 * privately. It then links the thirteen included bindings as contained ones and marks everything
 * dirty. A single dirty-flag word, guarded by this object's lock, is set or read first by
 * executeBindings, hasPendingBindings and invalidateAll, which then forward the same call to all
 * thirteen included bindings. No variables or observed fields are declared.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public class RecipesSearchResultsBinding extends RecipesBinding {

    private static final IncludedLayouts INCLUDED_LAYOUTS;
    private static final SparseIntArray VIEW_IDS;
    private final AppBarLayout appBar;
    private final LinearLayout recipesContainer;
    private long mDirtyFlags;

    // Included layouts and views with ids, mapped to their slots in the bindings array
    static {
        // 28 slots. Slots 0 to 4 hold tagged views (0 the root, 1 the app bar, 2 the recipes
        // container), slots 5 to 17 the included bindings, and slots 18 to 27 the views found by
        // id.
        INCLUDED_LAYOUTS = new ViewDataBinding.IncludedLayouts(28);
        // Each include is registered under the slot of the view that encloses it; the search bar
        // include inside slot 1 lands in slot 7.
        INCLUDED_LAYOUTS.setIncludes(1, new String[]{"view_search_bar_filter"}, new int[]{7}, new int[]{R.layout.view_search_bar_filter});
        // Header and banner sit inside slot 2 and land in slots 5 and 6.
        INCLUDED_LAYOUTS.setIncludes(2, new String[]{"recipes_header", "recipes_banner"}, new int[]{5, 6}, new int[]{R.layout.recipes_header, R.layout.recipes_banner});
        INCLUDED_LAYOUTS.setIncludes(3, new String[]{"part_search_no_result"}, new int[]{8}, new int[]{R.layout.part_search_no_result});
        // recipes_cluster_layout appears five times, at slots 10, 13, 14, 15 and 16; each use gets
        // its own binding instance and slot.
        INCLUDED_LAYOUTS.setIncludes(4, new String[]{"recipes_moods", "recipes_cluster_layout", "recipes_seasons", "recipes_chefs", "recipes_cluster_layout", "recipes_cluster_layout", "recipes_cluster_layout", "recipes_cluster_layout", "recipes_countries"}, new int[]{9, 10, 11, 12, 13, 14, 15, 16, 17}, new int[]{R.layout.recipes_moods, R.layout.recipes_cluster_layout, R.layout.recipes_seasons, R.layout.recipes_chefs, R.layout.recipes_cluster_layout, R.layout.recipes_cluster_layout, R.layout.recipes_cluster_layout, R.layout.recipes_cluster_layout, R.layout.recipes_countries});
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.hot_cold_layout, 18);
        VIEW_IDS.put(R.id.hot_textview, 19);
        VIEW_IDS.put(R.id.cold_textview, 20);
        VIEW_IDS.put(R.id.number_of_results, 21);
        VIEW_IDS.put(R.id.results_textview, 22);
        VIEW_IDS.put(R.id.results_layout, 23);
        VIEW_IDS.put(R.id.recycler_view_search_results, 24);
        VIEW_IDS.put(R.id.favorites_layout, 25);
        VIEW_IDS.put(R.id.favorite_title_textview, 26);
        VIEW_IDS.put(R.id.recycler_view_favorite_recipes, 27);
    }

    public RecipesSearchResultsBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills all 28 slots in one walk of root, and the private constructor then
        // reads them by fixed index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 28, INCLUDED_LAYOUTS, VIEW_IDS));
    }

    private RecipesSearchResultsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 13 is the local field count given to RecipesBinding. The argument order follows the base
        // constructor, not the slot numbers, so slots are taken out of sequence: for example, slot
        // 20 is the first view argument and slot 0 is the tenth.
        super(bindingComponent, root, 13, (CustomFontTextView) bindings[20], (RecipesHeaderBinding) bindings[5], (RecipeMoodsBinding) bindings[9], (InputFieldBinding) bindings[7], (ActionBarBinding) bindings[11], (CustomFontTextView) bindings[26], (ConstraintLayout) bindings[25], (LinearLayout) bindings[18], (CustomFontTextView) bindings[19], (CoordinatorLayout) bindings[0], (CustomFontTextView) bindings[21], (OverlayLayoutBinding) bindings[6], (ListWithProgressBinding) bindings[10], (RecyclerListBinding) bindings[12], (ListWithProgressBinding) bindings[13], (ListWithProgressBinding) bindings[14], (ListWithProgressBinding) bindings[15], (ListWithProgressBinding) bindings[16], (RecipesCountriesBinding) bindings[17], (RecyclerView) bindings[27], (RecyclerView) bindings[24], (ConstraintLayout) bindings[23], (CustomFontTextView) bindings[22], (LinearLayout) bindings[4], (AbstractTextIconBinding) bindings[8], (LinearLayout) bindings[3]);
        // -1 marks every bit dirty until invalidateAll at the end sets the starting value.
        this.mDirtyFlags = -1;
        // Each included binding is linked so its rebind requests go through this binding. The
        // thirteen linked in this constructor are the same thirteen the methods below forward to.
        setContainedBinding(this.headerIcon);
        setContainedBinding(this.actionIcon);
        setContainedBinding(this.actionBar);
        setContainedBinding(this.actionButton);
        // Clears the tag mapBindings used to place this view in its slot.
        this.coordinatorLayout.setTag(null);
        // Slots 1 and 2 are not passed to the base class, so they are kept in private fields and
        // reachable only inside this class.
        this.appBar = (AppBarLayout) bindings[1];
        this.appBar.setTag(null);
        this.recipesContainer = (LinearLayout) bindings[2];
        this.recipesContainer.setTag(null);
        setContainedBinding(this.emptyIcon);
        setContainedBinding(this.firstCard);
        setContainedBinding(this.sectionCard);
        setContainedBinding(this.secondCard);
        setContainedBinding(this.thirdCard);
        setContainedBinding(this.fourthCard);
        setContainedBinding(this.fifthCard);
        setContainedBinding(this.sixthCard);
        this.listContainer.setTag(null);
        setContainedBinding(this.listFooter);
        this.footerLayout.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Called last because it touches every included binding field and then requests a rebind.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared under the lock before the children run, so an invalidation that arrives
            // during the pass leaves a new bit set.
            this.mDirtyFlags = 0L;
        }
        // No expressions of its own are evaluated; the pass only runs pending bindings on the
        // thirteen included bindings, in a fixed order.
        ViewDataBinding.executeBindingsOn(this.headerIcon);
        ViewDataBinding.executeBindingsOn(this.emptyIcon);
        ViewDataBinding.executeBindingsOn(this.actionBar);
        ViewDataBinding.executeBindingsOn(this.listFooter);
        ViewDataBinding.executeBindingsOn(this.actionIcon);
        ViewDataBinding.executeBindingsOn(this.firstCard);
        ViewDataBinding.executeBindingsOn(this.actionButton);
        ViewDataBinding.executeBindingsOn(this.sectionCard);
        ViewDataBinding.executeBindingsOn(this.secondCard);
        ViewDataBinding.executeBindingsOn(this.thirdCard);
        ViewDataBinding.executeBindingsOn(this.fourthCard);
        ViewDataBinding.executeBindingsOn(this.fifthCard);
        ViewDataBinding.executeBindingsOn(this.sixthCard);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own flags are read under the lock. If they are clear, each included binding is asked
            // in turn, and the first one with pending work ends the scan with true.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.headerIcon.hasPendingBindings()) {
            return true;
        } else if (this.emptyIcon.hasPendingBindings()) {
            return true;
        } else if (this.actionBar.hasPendingBindings()) {
            return true;
        } else if (this.listFooter.hasPendingBindings()) {
            return true;
        } else if (this.actionIcon.hasPendingBindings()) {
            return true;
        } else if (this.firstCard.hasPendingBindings()) {
            return true;
        } else if (this.actionButton.hasPendingBindings()) {
            return true;
        } else if (this.sectionCard.hasPendingBindings()) {
            return true;
        } else if (this.secondCard.hasPendingBindings()) {
            return true;
        } else if (this.thirdCard.hasPendingBindings()) {
            return true;
        } else if (this.fourthCard.hasPendingBindings()) {
            return true;
        } else if (this.fifthCard.hasPendingBindings()) {
            return true;
        } else if (this.sixthCard.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 8192 is 1 << 13, the first bit above the 13 local field slots given to the base
            // class.
            this.mDirtyFlags = 8192L;
        }
        this.headerIcon.invalidateAll();
        this.emptyIcon.invalidateAll();
        this.actionBar.invalidateAll();
        this.listFooter.invalidateAll();
        this.actionIcon.invalidateAll();
        this.firstCard.invalidateAll();
        this.actionButton.invalidateAll();
        this.sectionCard.invalidateAll();
        this.secondCard.invalidateAll();
        this.thirdCard.invalidateAll();
        this.fourthCard.invalidateAll();
        this.fifthCard.invalidateAll();
        this.sixthCard.invalidateAll();
        // Runs after every child has been invalidated, scheduling one executeBindings that then
        // reaches all of them.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Declares no variables: the id and value are ignored and true is returned for any id.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change can mark the binding dirty.
        return false;
    }
}
