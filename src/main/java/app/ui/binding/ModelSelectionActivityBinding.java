/*
 * Concrete binding for the model selection activity layout. It maps the root ConstraintLayout, an
 * included header and a nav host container into ModelSelectionBinding's fields, and keeps the
 * header binding in step with its own. A dirty-flag word records pending work. invalidateAll sets
 * it and requests a rebind, executeBindings clears it and runs the header's bindings, and
 * hasPendingBindings reports work in either binding.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import it.zensalio.R;

public class ModelSelectionActivityBinding extends ModelSelectionBinding  {

    /**
     * Three binding slots: 0 is the root, 1 is the included header layout, and 2 is the view found
     * by id model_selection_nav_host_fragment.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;
    static {
        // the header layout is included at binding index 1, the nav host fragment sits at index 2
        includedLayouts = new ViewDataBinding.IncludedLayouts(3);
        includedLayouts.setIncludes(0, new String[]{"header_layout_login_and_registration"},
                new int[]{1}, new int[] {it.zensalio.R.layout.header_layout_login_and_registration});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.model_selection_nav_host_fragment, 2);
    }
    /**
     * Starts at -1 so that every bit counts as dirty before the first invalidateAll.
     */
    private long dirtyFlags = -1;

    public ModelSelectionActivityBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks root and fills a three-element array using the slot numbers set in the
        // static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
    }

    private ModelSelectionActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count; the casts assume each slot holds the type set up in the
        // static block.
        super(bindingComponent, root, 1
                , (HeaderBinding) bindings[1]
                , (ConstraintLayout) bindings[0]
                , (FragmentContainerView) bindings[2]
        );
        // Registers the header binding as contained in this one, so it is tied to this binding
        // rather than handled as a separate root.
        setContainedBinding(this.toolbar);
        // Clears the mapping tag on the root layout, then tags the root with this binding so the
        // binding can be found from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
                // Flags are cleared under the lock before the header runs, so an invalidation
                // arriving during the run sets them again and is not lost.
                this.dirtyFlags = 0l;
        }
        ViewDataBinding.executeBindingsOn(toolbar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Checked outside the lock: the header may have pending work even when this binding's own
        // flags are clear.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x2l;
        }
        toolbar.invalidateAll();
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
