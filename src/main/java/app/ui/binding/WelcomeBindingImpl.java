/*
 * Concrete binding for the welcome screen: it maps a ScrollView root, an inner ConstraintLayout,
 * six views by ID and an included header layout into one array, then passes them to its
 * superclass. The included header has its own binding. Invalidation, pending checks and rebinds
 * are each forwarded to it after this binding's own dirty flags are handled.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.zensalio.R;

public class WelcomeBindingImpl extends WelcomeActivityBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Nine slots in all. Slot 1, the inner layout, contains one include tagged header_layout,
        // and that include's binding, inflated from R.layout.header_layout, lands in slot 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(1, 
            new String[] {"header_layout"},
            new int[] {2},
            new int[] {R.layout.header_layout});
        // Views with IDs take slots 3 to 8, after the scroll root at 0, the inner layout at 1 and
        // the include at 2.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.pager_indicator, 3);
        sViewsWithIds.put(R.id.logo_image_view, 4);
        sViewsWithIds.put(R.id.txt_welcome, 5);
        sViewsWithIds.put(R.id.constraintLayout14, 6);
        sViewsWithIds.put(R.id.pager, 7);
        sViewsWithIds.put(R.id.btn_start, 8);
    }
    // views
    @NonNull
    private final android.widget.ScrollView scrollRoot;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public WelcomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private WelcomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (it.zensalio.widget.CustomFontButton) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (app.ui.binding.HeaderLayoutBinding) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (androidx.viewpager.widget.ViewPager) bindings[7]
            , (it.zensalio.widget.CirclePageIndicatorWithBiggerCircle) bindings[3]
            , (it.zensalio.widget.CustomFontTextView) bindings[5]
            );
        setContainedBinding(this.pageNavigation);
        // The scroll root and the inner layout have no superclass fields, so they are kept here
        // and the tags left on them by mapping are cleared.
        this.scrollRoot = (android.widget.ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The included header is invalidated as well, so both bindings rebind on the next pass.
        pageNavigation.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work still pending in the included header counts as pending here too, even when this
        // binding's own flags are clear.
        if (pageNavigation.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the header's bindings immediately, after this binding's flags have been reset.
        androidx.databinding.ViewDataBinding.executeBindingsOn(pageNavigation);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
