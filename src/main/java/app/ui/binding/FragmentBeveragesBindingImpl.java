/*
 * Binds the beverages screen. It holds five nested bindings, for the included
 * view_search_bar_filter, view_header, recipes_banner, part_search_no_result and
 * content_striker_recipes layouts, alongside plain views such as two recycler views, the
 * machine_problem_layout panel and a turn-off button. The constructor maps everything into a
 * 22-slot array, registers each nested binding and clears the binding tags on the containers.
 * After that, executeBindings, hasPendingBindings and invalidateAll each handle this binding's
 * flag first and then forward to the five nested bindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public class FragmentBeveragesBindingImpl extends FragmentBeveragesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * The slot-1 view that hosts the view_search_bar_filter include. The constructor clears its
     * tag.
     */
    @NonNull
    private final AppBarLayout appBarLayout;
    private long mDirtyFlags;

    static {
        // 22 slots: the root at 0, the four views holding includes at 1 to 4, the five nested
        // bindings at 5 to 9, and the id'd views at 10 to 21.
        sIncludes = new ViewDataBinding.IncludedLayouts(22);
        FragmentBeveragesBindingImpl.sIncludes.setIncludes(1, new String[]{"view_search_bar_filter"}, new int[]{7}, new int[]{R.layout.view_search_bar_filter});
        // The view at slot 2 holds two includes, so their bindings land in slots 5 and 6, in the
        // order listed.
        FragmentBeveragesBindingImpl.sIncludes.setIncludes(2, new String[]{"view_header", "recipes_banner"}, new int[]{5, 6}, new int[]{R.layout.view_header, R.layout.recipes_banner});
        FragmentBeveragesBindingImpl.sIncludes.setIncludes(3, new String[]{"part_search_no_result"}, new int[]{8}, new int[]{R.layout.part_search_no_result});
        FragmentBeveragesBindingImpl.sIncludes.setIncludes(4, new String[]{"content_striker_recipes"}, new int[]{9}, new int[]{R.layout.content_striker_recipes});
        sViewsWithIds = new SparseIntArray();
        FragmentBeveragesBindingImpl.sViewsWithIds.put(R.id.machine_problem_layout, 10);
        FragmentBeveragesBindingImpl.sViewsWithIds.put(R.id.central_imageview, 11);
        FragmentBeveragesBindingImpl.sViewsWithIds.put(R.id.info_textview, 12);
        FragmentBeveragesBindingImpl.sViewsWithIds.put(R.id.btn_action, 13);
        FragmentBeveragesBindingImpl.sViewsWithIds.put(R.id.regular_content_layout, 14);
        FragmentBeveragesBindingImpl.sViewsWithIds.put(R.id.number_of_results, 15);
        FragmentBeveragesBindingImpl.sViewsWithIds.put(R.id.results_textview, 16);
        FragmentBeveragesBindingImpl.sViewsWithIds.put(R.id.results_layout, 17);
        FragmentBeveragesBindingImpl.sViewsWithIds.put(R.id.recycler_view_search_results, 18);
        FragmentBeveragesBindingImpl.sViewsWithIds.put(R.id.beveragesContentLayout, 19);
        FragmentBeveragesBindingImpl.sViewsWithIds.put(R.id.turn_off_btn, 20);
        FragmentBeveragesBindingImpl.sViewsWithIds.put(R.id.beverageList, 21);
    }

    public FragmentBeveragesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }

    private FragmentBeveragesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 5 equals the number of nested bindings passed here, at slots 5
        // to 9. The view arguments follow the superclass parameter order, so beverageList at slot
        // 21 comes first.
        super(bindingComponent, root, 5, (RecyclerView) bindings[21], (ConstraintLayout) bindings[19], (CustomFontButton) bindings[13], (ImageView) bindings[11], (CoordinatorLayout) bindings[0], (ViewHeaderBinding) bindings[5], (InputFieldBinding) bindings[7], (CustomFontTextView) bindings[12], (LinearLayout) bindings[2], (ConstraintLayout) bindings[10], (CustomFontTextView) bindings[15], (OverlayLayoutBinding) bindings[6], (RecyclerView) bindings[18], (LinearLayout) bindings[14], (ConstraintLayout) bindings[17], (CustomFontTextView) bindings[16], (AbstractTextIconBinding) bindings[8], (LinearLayout) bindings[3], (ChipListLayoutBinding) bindings[9], (LinearLayout) bindings[4], (Button) bindings[20]);
        // -1 sets every bit. invalidateAll below replaces it with 32.
        this.mDirtyFlags = -1;
        this.coordinatorLayout.setTag(null);
        // Each nested binding is registered with setContainedBinding, so its rebinds are
        // coordinated through this binding rather than on their own.
        this.setContainedBinding(this.header);
        this.setContainedBinding(this.footer);
        this.contentLayout.setTag(null);
        (this.appBarLayout = (AppBarLayout) bindings[1]).setTag(null);
        this.setContainedBinding(this.infoBlock);
        this.setContainedBinding(this.sectionHeader);
        this.listLayout.setTag(null);
        this.setContainedBinding(this.toolbar);
        this.bottomLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
        // All five nested bindings are run in the same pass, after this binding's own flag is
        // cleared.
        executeBindingsOn(this.header);
        executeBindingsOn(this.infoBlock);
        executeBindingsOn(this.footer);
        executeBindingsOn(this.sectionHeader);
        executeBindingsOn(this.toolbar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Checks its own flag under the lock, then each nested binding outside the lock, and
            // returns at the first one with pending work.
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        if (this.header.hasPendingBindings()) {
            return true;
        }
        if (this.infoBlock.hasPendingBindings()) {
            return true;
        }
        if (this.footer.hasPendingBindings()) {
            return true;
        }
        if (this.sectionHeader.hasPendingBindings()) {
            return true;
        }
        if (this.toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 32 is 1 << 5, one bit above the five local fields declared in the constructor. For
            // hasPendingBindings, only non-zero matters.
            this.mDirtyFlags = 32;
        }
        // The nested bindings are invalidated before requestRebind, so the scheduled pass finds
        // them pending as well.
        this.header.invalidateAll();
        this.infoBlock.invalidateAll();
        this.footer.invalidateAll();
        this.sectionHeader.invalidateAll();
        this.toolbar.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id without storing it, because no binding expression here reads a
        // variable.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed field marks this binding dirty, so its flag changes only in the constructor,
        // invalidateAll and executeBindings.
        return false;
    }
}
