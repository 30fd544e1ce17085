/*
 * Binds the academy screen: a header from an included view_header layout, plus a web view, its
 * container and a progress bar. The header has its own nested binding. executeBindings,
 * hasPendingBindings and invalidateAll each handle this binding's flag first and then pass the
 * call down to contentInclude.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;

public class FragmentAcademyBindingImpl extends FragmentAcademyBinding {
    private static final IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    private long mDirtyFlags = -1;

    static {
        // Five slots: the root at 0, the included header's binding at 1, and the three id'd views
        // at 2 to 4.
        IncludedLayouts includedLayouts = new IncludedLayouts(5);
        includes = includedLayouts;
        // The include sits directly inside the view at slot 0, which is the root. Its binding is
        // stored at slot 1.
        includedLayouts.setIncludes(0, new String[]{"view_header"}, new int[]{1}, new int[]{R.layout.view_header});
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.webview_container, 2);
        sparseIntArray.put(R.id.webView, 3);
        sparseIntArray.put(R.id.progress_bar, 4);
    }

    public FragmentAcademyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
        // The nested header binding is executed in this same pass rather than on its own.
        executeBindingsOn(this.contentInclude);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the nested header counts as pending here too.
        if (this.contentInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Uses the value 2 rather than 1. hasPendingBindings only checks for non-zero.
            this.mDirtyFlags = 2;
        }
        this.contentInclude.invalidateAll();
        requestRebind();
    }

    private FragmentAcademyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // Passes a local field count of 1, while the bindings in this package that have no include
        // pass 0. bindings[1] is the nested header binding.
        super(bindingComponent, root, 1, (ConstraintLayout) bindings[0], (ViewHeaderBinding) bindings[1], (ProgressBar) bindings[4], (WebView) bindings[3], (ConstraintLayout) bindings[2]);
        this.rootLayout.setTag(null);
        // Registers contentInclude as a nested binding of this one, so its rebinds are coordinated
        // through this binding.
        setContainedBinding(this.contentInclude);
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
